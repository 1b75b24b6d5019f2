/*
 * Dialog whose share button posts a web page to WeChat Moments through ShareSDK and then closes.
 * Share content comes from the first entry of the application's shareInfos when there is one, and
 * otherwise from Constants and a fixed link. A static flag records that a share was started.
 * getIsShare reads and resets it, so each started share is reported once, to the first caller that
 * asks.
 */
package com.galbenex.chaobaida.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.share.OneKeyShareCallback;
import com.galbenex.chaobaida.util.Constants;
import com.galbenex.weathermeida.R;

public class ShareCoinsPopup extends Dialog{

	private HomeActivity homeActivity;
	private MyApplication myApp;
	/**
	 * Static, so it is shared by every instance and outlives the dialog.
	 */
	private static Boolean isShare=false;

	public ShareCoinsPopup(final Context context, int theme) {
		super(context, theme);
		// The context must be a HomeActivity; any other context throws ClassCastException here.
		homeActivity=(HomeActivity)context;
		setContentView(R.layout.coinspopup);
				
		myApp=(MyApplication)context.getApplicationContext();
		
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWechatMoments();
				dismiss();
			}
		});
	}
	
	/***
	 * 微信分享
	 */
	public void shareWechatMoments() {
		isShare = true;
		Toast.makeText(homeActivity, "请稍后，正在分享中...", Toast.LENGTH_LONG).show();
		ShareSDK.initSDK(homeActivity);
		Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		// The first entry is used when the list exists and that entry is non-null; otherwise the
		// defaults below are used.
		if(myApp.shareInfos!=null&&myApp.shareInfos.get(0)!=null){
			sp.setTitle(myApp.shareInfos.get(0).title);
			sp.setText(myApp.shareInfos.get(0).content);
			sp.setImageUrl(myApp.shareInfos.get(0).pic);
			sp.setUrl(myApp.shareInfos.get(0).url);
		}else{
			sp.setTitle(Constants.SHARE_TITLE);
			sp.setText(Constants.SHARE_CONTENT);
			sp.setUrl("http://www.shop.example/qz/statics/jump?url=http%3A%2F%2Fwww.shop.example%2Fstatic%2Fshop%2Fgetcoins.html&channel=app1230");
			sp.setImageUrl(Constants.SHARE_IMAGE);
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Share results are reported to OneKeyShareCallback, built with the activity.
		plat.setPlatformActionListener(new OneKeyShareCallback(homeActivity));
		plat.share(sp);
	}
	
	/**
	 * Read-and-clear: returns true only on the first call after shareWechatMoments, then false
	 * until another share starts.
	 */
	public static Boolean getIsShare(){
		Boolean wasShared=isShare;
		isShare=false;
		return wasShared;
	}

}
