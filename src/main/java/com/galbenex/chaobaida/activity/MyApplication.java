/*
 * Holds the app-wide state. onCreate records the device ID and model, URL-encoded for use as
 * request parameters, and initialises the image loader. It also keeps the logged-in user and the
 * server's version info set by other code. isNewVersion compares that version info with the
 * installed version name.
 */
package com.galbenex.chaobaida.activity;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.galbenex.chaobaida.bean.ShareInfo;
import com.galbenex.chaobaida.bean.UpdateInfo;
import com.galbenex.chaobaida.bean.User;
import com.galbenex.chaobaida.util.GetAppVersion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 全局状态：设备信息、登录用户、服务端版本信息
 * 
 */
public class MyApplication extends Application {
	/** 设备ID，用于请求参数 */
	public String did;
	/** 机型，用于请求参数 */
	public String mobType;
	/** 服务端下发的分享内容 */
	public List<ShareInfo> shareInfos;
	private User loginUser;
	private UpdateInfo updateInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// If there is no Android ID, String.valueOf turns null into the text "null", which is what
		// gets encoded.
		did = Uri.encode(String.valueOf(Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID)));
		mobType = Uri.encode(Build.MODEL);
		// Application.onCreate runs before any activity, so the image loader is configured before
		// any screen loads pictures.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * @return 登录用户，未登录时为null
	 */
	public User getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(User user) {
		loginUser = user;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	/**
	 * @return 已安装的版本是否就是服务端的版本
	 */
	public boolean isNewVersion() {
		// With no version info from the server yet, the app counts as up to date. Otherwise the
		// installed version name must equal the server's string exactly, so "1.0" and "1.0.0"
		// count as different.
		return updateInfo == null
				|| GetAppVersion.getAppVersion(this).equals(updateInfo.getVersion());
	}
}
