/*
 * Update prompt that cannot be cancelled. The later button only dismisses it. The update button
 * starts UpdateService with an apk name and the download path from UpdateInfo, then dismisses.
 * Every construction sends a page-view event to Umeng analytics, and a unique-view event is added
 * only while the "uv" flag in the "config" preferences is unset. Events are grouped by the upgrade
 * scheme number. With isForce, the later button and the title change text only.
 */
package com.galbenex.chaobaida.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galbenex.chaobaida.bean.UpdateInfo;
import com.galbenex.chaobaida.service.UpdateService;
import com.galbenex.weathermeida.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UpdatePopup extends Dialog {

	TextView tv_whatBug;

	public UpdatePopup(final Context context, int theme,
			final UpdateInfo updateInfo, boolean isForce) {
		super(context, theme);
		// The back key cannot close it, so one of the two buttons must be used.
		setCancelable(false);
		setContentView(R.layout.update_popup);
		Button btn_nextTime = (Button) findViewById(R.id.btn_nexttime);
		tv_whatBug = (TextView) findViewById(R.id.tv_whatbug);
		if (isForce) {
			btn_nextTime.setText("退出应用");
			((TextView)findViewById(R.id.tv_title)).setText("【紧急】");
		}
		btn_nextTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		findViewById(R.id.btn_updatenow).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, UpdateService.class);
						// The service receives a fixed file name and the URL from
						// updateInfo.getPath().
						i.putExtra("name", "chaobaida.apk");
						i.putExtra("url", updateInfo.getPath());
						context.startService(i);
						Toast.makeText(context, "正在后台下载新版本~",
								Toast.LENGTH_SHORT).show();
						// 友盟
						sendUpdateEvent("下载点击", updateInfo.getUpgrade());
						dismiss();
					}
				});

		// 友盟
		sendUpdateEvent("升级框PV", updateInfo.getUpgrade());
		// 为了统计UV
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// The flag is set after the first unique-view event, so later dialogs send only the
		// page-view event.
		if (!sp.getBoolean("uv", false)) {
			sendUpdateEvent("升级框UV", updateInfo.getUpgrade());
			sp.edit().putBoolean("uv", true).commit();
		}
	}

	/**
	 * 发送升级框的统计事件
	 * 
	 * @param eventName
	 * @param upgrade
	 */
	private void sendUpdateEvent(String eventName, int upgrade) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The key is "方案" plus the scheme number. For example, upgrade 2 gives {"方案2": eventName}
		// under event id "update".
		map.put("方案" + upgrade, eventName);
		MobclickAgent.onEvent(getContext(), "update", map);
	}

	public void setMessage(String desc) {
		// desc is parsed as HTML, so tags in the update description show as formatting.
		tv_whatBug.setText(Html.fromHtml(desc));
	}
}
