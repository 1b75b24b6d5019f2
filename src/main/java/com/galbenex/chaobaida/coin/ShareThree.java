/*
 * Share strategy where the server grants the reward. After the share is recorded, a logged-in
 * user's id is sent with an asynchronous GET, and the response's info text is shown as a toast.
 * Logged-out users get only a login prompt; nothing is added to lackCoins.
 */
package com.galbenex.chaobaida.coin;

import android.widget.Toast;

import com.galbenex.chaobaida.coin.interfac.ShareCoin;
import com.galbenex.chaobaida.util.UrlUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由服务端发放金币，并显示服务端返回的提示语
 * 
 */
public class ShareThree extends Coin implements ShareCoin {

	@Override
	public void getShareCoins(Boolean isPopup) {
		upLoad("share");
		if (app.getLoginUser() == null || app.getLoginUser().getUid() == null) {
			Toast.makeText(mActivity, "登录之后可以增加金币噢",
					Toast.LENGTH_SHORT).show();
		}

		else {
			FinalHttp fh = new FinalHttp();
			String id = app.getLoginUser().getUid();
			fh.get(UrlUtil.getUrl("/mobileapp/sharecoins?_id=") + id,
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							// Malformed JSON only prints a stack trace, so the user sees no
							// message.
							try {
								JSONObject jsonobj = new JSONObject(t);
								String info = (String) jsonobj.get("info");
								Toast.makeText(mActivity, info,
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

}
