/*
 * Feedback dialog. The send button checks the network and that the text is not blank, shows a
 * blocking progress dialog and starts SendFeedbackInfoThread, which posts the app version and the
 * text as JSON to the feedback URL. The thread passes the raw response to handler as message 0.
 * The handler runs on the thread that created the dialog, closes the progress dialog and parses
 * the reply. Only code "200" clears the field and closes the dialog. Other codes leave it open
 * with no message, and a null response shows a network error toast.
 */
package com.galbenex.chaobaida.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galbenex.chaobaida.net.MyHttpClient;
import com.galbenex.chaobaida.net.NetUtil;
import com.galbenex.chaobaida.util.Constants;
import com.galbenex.chaobaida.util.GetAppVersion;
import com.galbenex.chaobaida.util.UrlUtil;
import com.galbenex.weathermeida.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PopUpView extends Dialog {

	private EditText et_content;
	private ProgressDialog mProgressDialog;
	/**
	 * Created in the constructor, so messages are delivered on the thread that built the dialog.
	 */
	private Handler handler;

	public PopUpView(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.popup_dialog);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					String result = (String) msg.obj;
					// Dismissed before parsing, so the progress dialog closes whatever the reply
					// is.
					mProgressDialog.dismiss();
					if (result != null) {
						try {
							JSONObject resultJson = new JSONObject(result);
							// getString throws JSONException when "code" is missing; the catch
							// below prints it and the dialog stays open.
							String code = resultJson.getString("code");
							if ("200".equals(code)) {
								et_content.setText("");
								et_content.setHint("亲，发送成功,谢谢你的建议。");
								Toast.makeText(context, "发送成功,谢谢你的建议", Toast.LENGTH_SHORT).show();
								dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(context, "网络异常，发送失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}

		};

		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clears the hint on any touch. Returning false lets the EditText still handle the
				// touch and take focus.
				et_content.setHint("");
				return false;
			}
		});

		Button btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setText("发送");
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetUtil.isNetConnected(context)) {
					String content_str = et_content.getText().toString().trim();
					if (TextUtils.isEmpty(content_str)) {
						Toast.makeText(context, "请填写反馈内容", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// A new progress dialog is created for each send; the handler dismisses
						// the latest one.
						mProgressDialog = new ProgressDialog(context);
						mProgressDialog.setTitle("提示");
						mProgressDialog.setMessage("正在发送...");
						mProgressDialog.setIndeterminate(true);
						// Not cancellable, so the user waits until the handler receives the
						// thread's result.
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
						new SendFeedbackInfoThread().start();
						// 关闭输入法
						InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						IBinder binder = getCurrentFocus().getWindowToken();
						manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} else {
					Toast.makeText(context, "网络连接异常，请检查网络", Toast.LENGTH_SHORT).show();
				}

			}

		});

		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	    TextView title=(TextView) findViewById(R.id.title);
	    title.setText("意见板");
	}

	public class SendFeedbackInfoThread extends Thread {
		@Override
		public void run() {
			// Reads the text again on the worker thread instead of receiving it from the click
			// handler.
			String content_str = et_content.getText().toString().trim();
			JSONObject obj = new JSONObject();
			try {
				obj.put("version", GetAppVersion.getAppVersion(getContext()));
				obj.put("content", content_str);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Blocking POST on this worker thread; the handler treats a null result as a network
			// failure.
			String result = MyHttpClient.requestByPost(UrlUtil.getUrl(Constants.FEED_BACK), obj.toString());
			Message msg = new Message();
			msg.what = 0;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

}
