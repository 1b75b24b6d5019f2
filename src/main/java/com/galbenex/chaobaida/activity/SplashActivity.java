/*
 * Splash screen that starts a version check on creation; openApp later moves on to HomeActivity
 * after a delay.
 */
package com.galbenex.chaobaida.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galbenex.chaobaida.util.CheckVersion;
import com.galbenex.weathermeida.R;

/**
 * 闪屏：检查版本后进入首页
 * 
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		CheckVersion.checkVersion(this, true);
	}

	/**
	 * 延时进入首页
	 * 
	 * @param delay 毫秒
	 */
	public void openApp(long delay) {
		// new Handler() binds to the calling thread's looper, so openApp must be called on a
		// looper thread such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, HomeActivity.class));
				// Finishing the splash keeps Back from returning to it.
				finish();
			}
		}, delay);
	}
}
