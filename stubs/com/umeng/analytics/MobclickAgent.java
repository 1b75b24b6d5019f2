// Stand-in for Umeng analytics (outside code no registry serves): logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.i("MobclickAgent", eventId + " " + map);
	}
}
