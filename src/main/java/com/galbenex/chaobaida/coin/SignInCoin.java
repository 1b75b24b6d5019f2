/*
 * Daily check-in. It asks the server for the day's coins on a separate thread and returns the
 * server's "info" text. If nobody is logged in, or the request fails, it returns a fixed message
 * instead.
 */
package com.galbenex.chaobaida.coin;

import com.galbenex.chaobaida.coin.interfac.DauCoin;
import com.galbenex.chaobaida.net.MyHttpClient;
import com.galbenex.chaobaida.util.Constants;
import com.galbenex.chaobaida.util.UrlUtil;

import org.json.JSONObject;

/**
 * 每日签到，由服务端发放金币，返回服务端的提示语
 * 
 */
public class SignInCoin extends Coin implements DauCoin {

	@Override
	public String getDayCoins() {
		upLoad("checkIn");
		if (app.getLoginUser() == null || app.getLoginUser().getUid() == null) {
			return "登录之后可以增加金币噢";
		}
		// A one-element array lets the inner thread hand back its result. The failure text stays
		// in place if requestByGet returns null, since new JSONObject(null) throws, or if the JSON
		// lacks "info".
		final String[] info = { "签到失败，请检查网络" };
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String jsonStr = MyHttpClient.requestByGet(UrlUtil
							.getUrl(Constants.CHECK_IN_EVERYDAY)
							+ "?_id="
							+ app.getLoginUser().getUid());
					info[0] = new JSONObject(jsonStr).getString("info");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// join makes the call synchronous, so info[0] is read only after the thread has finished
		// writing it.
		try {
			thread.start();
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return info[0];
	}

}
