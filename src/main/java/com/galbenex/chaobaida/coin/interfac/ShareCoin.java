/*
 * Contract for a way of granting coins for sharing, given a boxed popup flag.
 */
package com.galbenex.chaobaida.coin.interfac;

/**
 * 分享获得金币的方式
 * 
 */
public interface ShareCoin {
	void getShareCoins(Boolean isPopup);
}
