/*
 * Share strategy paying 100 coins when the share came from a popup and 60 otherwise. The coins are
 * added for a logged-in user, or banked in lackCoins with a login prompt.
 */
package com.galbenex.chaobaida.coin;

import android.widget.Toast;

import com.galbenex.chaobaida.coin.interfac.ShareCoin;

/**
 * 弹窗返回金币数目
 * 
 */
public class ShareTwo extends Coin implements ShareCoin {

	public ShareTwo() {
		shareCoins = 60;
	}

	@Override
	public void getShareCoins(Boolean isPopup) {
		upLoad("share");
		// The amount is chosen before the login check, so lackCoins also gets 100 for a popup
		// share.
		if (isPopup) {
			shareCoins = 100;
		} else
			shareCoins = 60;

		if (app.getLoginUser() == null || app.getLoginUser().getUid() == null) {
			lackCoins += shareCoins;
			Toast.makeText(mActivity, "登录之后可以增加金币噢",
					Toast.LENGTH_SHORT).show();
		}

		else
			addCoins(shareCoins);
	}

}
