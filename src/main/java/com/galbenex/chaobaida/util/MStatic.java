/*
 * Reports coin events to Umeng analytics under the event name "coin".
 */
package com.galbenex.chaobaida.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计事件
 * 
 */
public class MStatic {

    /**
     * 金币统计：获得方式及当时的分享、签到模式
     */
    public static void coinStat(Context context, String way, int shareMode, int checkInMode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("way", way);
        // The modes are sent as strings because the event parameters form a string-to-string map.
        map.put("shareMode", String.valueOf(shareMode));
        map.put("checkInMode", String.valueOf(checkInMode));
        MobclickAgent.onEvent(context, "coin", map);
    }
}
