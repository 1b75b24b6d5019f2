/*
 * Share strategy that always pays 50 coins. It records the share, then adds the coins for a
 * logged-in user; otherwise it banks them in lackCoins and shows a login prompt.
 */
package com.galbenex.chaobaida.coin;

import android.widget.Toast;

import com.galbenex.chaobaida.coin.interfac.ShareCoin;

/**
 *第一种情况，总是返回金币数目
 */
public class ShareOne extends Coin implements ShareCoin {
	public ShareOne() {
		shareCoins = 50;
	}

	@Override
	public void getShareCoins(Boolean isPopup) {
		upLoad("share");
		if (app.getLoginUser() == null || app.getLoginUser().getUid() == null) {
			lackCoins += shareCoins;
			Toast.makeText(mActivity, "登录之后可以增加金币噢",
					Toast.LENGTH_SHORT).show();
		}

		else
			addCoins(shareCoins);
	}

}
