/*
 * Share strategy that only records the share statistic and grants no coins.
 */
package com.galbenex.chaobaida.coin;

import com.galbenex.chaobaida.coin.interfac.ShareCoin;

/**
 *不获得奖励，不返回任何信息
 */
public class ShareZero extends Coin implements ShareCoin {
	@Override
	public void getShareCoins(Boolean isPopup) {
		upLoad("share");
	}

}
