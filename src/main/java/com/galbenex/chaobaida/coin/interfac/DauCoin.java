package com.galbenex.chaobaida.coin.interfac;

/**
 * 每日签到获得金币的方式
 * 
 */
public interface DauCoin {
	/**
	 * @return 签到显示信息
	 */
	String getDayCoins();
}
