// Stand-in for afinal's HTTP client (outside code no registry serves): a real GET on its own
// thread, whose body reaches the callback on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
	public <T> void get(final String url, final AjaxCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					@SuppressWarnings("unchecked")
					final T body = (T) new String(in.readAllBytes(), "UTF-8");
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (Exception e) {
					Log.w("FinalHttp", url, e);
				}
			}
		}.start();
	}
}
