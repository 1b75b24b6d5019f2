/*
 * Logged-in user: the uid is fixed at construction, and the coin count starts at 0 and changes
 * through setCoins.
 */
package com.galbenex.chaobaida.bean;

/**
 * 登录用户
 * 
 */
public class User {
	private String uid;
	private int coins;

	public User(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}
}
