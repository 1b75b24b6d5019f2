/*
 * ShareSDK result listener. On success it broadcasts a SHARE_SUCCESS_ACTION intent so that
 * registered receivers can react, and records a "share_click" analytics event. Errors and cancels
 * are only logged.
 */
package com.galbenex.chaobaida.share;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class OneKeyShareCallback implements PlatformActionListener {

    Context context;

    public OneKeyShareCallback(Context context){
        this.context = context;
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // 分享成功后的操作或者提示
        Intent intent = new Intent("com.galbenex.activity.SHARE_SUCCESS_ACTION");
        // Only receivers registered for this exact action string will get the success signal.
        context.sendBroadcast(intent);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("share_success", plat.getName() + "分享成功");
        // The event map has one entry: the platform's name followed by the success text.
        MobclickAgent.onEvent(context, "share_click",map);
        Log.i("appdev", "success");

    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // 分享失败的界面或者提示
        t.printStackTrace();
        Log.i("appdev", "error");

    }

    @Override
    public void onCancel(Platform plat, int action) {
        // 分享取消的界面或者提示
        Log.i("appdev", "cancel");

    }
};
