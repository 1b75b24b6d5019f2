/*
 * Chooses and holds the share-reward strategy and the sign-in strategy, using static state shared
 * by Coin and every subclass. The first getInstance call runs init, which fetches the share mode
 * from the server and waits for it. init then builds ShareZero, ShareOne, ShareTwo or ShareThree
 * for modes 0 to 3, plus a SignInCoin. Every getInstance call replaces mActivity, so toasts go to
 * the latest caller. Subclasses grant coins through addCoins, which calls the server on a worker
 * thread and reports back through handler.
 */
package com.galbenex.chaobaida.coin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.coin.interfac.DauCoin;
import com.galbenex.chaobaida.coin.interfac.ShareCoin;
import com.galbenex.chaobaida.net.MyHttpClient;
import com.galbenex.chaobaida.util.Constants;
import com.galbenex.chaobaida.util.MStatic;
import com.galbenex.chaobaida.util.UrlUtil;

import org.json.JSONObject;

/**
 * 金币工厂，按服务端配置的模式选择金币获取方式
 * 
 */
public class Coin {
	protected static MyApplication app;
	protected static Activity mActivity;
	/**
	 * Coins earned while logged out; ShareOne and ShareTwo add to it, getLackCoins reads it and
	 * clearLackCoins resets it to zero.
	 */
	protected static int lackCoins;
	private static Coin coin;
	/**
	 * 分享模式
	 */
	private static int shareMode = 0;
	private static DauCoin dauCoin;
	private static ShareCoin shareCoin;
	/**
	 * Reward amount passed to addCoins and shown in the success toast; the subclass constructors
	 * set it, and ShareTwo also sets it on each share.
	 */
	protected static int shareCoins;
	protected static int checkInMode = 1;
	/**
	 * Callers set this before shareSuccess; ShareTwo pays more when it is true, and shareSuccess
	 * resets it to false afterwards.
	 */
	public static Boolean isPopup=false;
	/**
	 * 增加金币结果的消息类型，用于更新UI
	 */
	private static final int SHARE_SUCCESS = 1, SHARE_FAILURE = 2;

	/**
	 * The Handler binds to the looper of the thread that constructs the instance, so results sent
	 * from addCoins' worker thread show their toasts on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				Toast.makeText(mActivity, "分享成功~奖励金币" + shareCoins,
						Toast.LENGTH_SHORT).show();
				break;
			case SHARE_FAILURE:
				Toast.makeText(mActivity, "分享失败，请检查网络", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * 生成对象前初始化，获得工厂模式
	 */
	private static void init() {
		coin = new Coin();
		getShareMode();
		switch (shareMode) {
		case 0:
			shareCoin = new ShareZero();
			break;
		case 1:
			shareCoin = new ShareOne();
			break;
		case 2:
			shareCoin = new ShareTwo();
			break;
		case 3:
			shareCoin = new ShareThree();
			break;
		default:
			;
		}
		dauCoin = new SignInCoin();
	}

	/**
	 * 从服务端获取分享模式
	 */
	private static void getShareMode() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String jsonStr = MyHttpClient.requestByGet(UrlUtil
							.getUrl("/mobileapp/system/change_project"));
					JSONObject jsonobj = new JSONObject(jsonStr);
					JSONObject subObj = jsonobj.getJSONObject("data");
					shareMode = subObj.getInt("share");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		try {
			thread.start();
			// join blocks the caller until the request ends; on any error, shareMode keeps its
			// previous value, which is 0 on the first run.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享成功后按当前分享模式发放金币
	 */
	public void shareSuccess() {
		shareCoin.getShareCoins(isPopup);
		isPopup = false;//重置状态。
	}

	/**
	 * 签到调用接口，返回签到显示信息
	 * 
	 * @return
	 */
	public String signInSuccess() {
		return dauCoin.getDayCoins();
	}

	/**
	 * 返回对象，第一次调用需要初始化工厂
	 * 
	 * @param activity
	 */
	public static Coin getInstance(Activity activity) {
		mActivity = activity;
		if (coin == null) {
			init();
		}
		// app is taken only from the first activity passed in and is kept after that.
		if (app == null) {
			app = (MyApplication) activity.getApplication();
		}
		return coin;
	}

	/**
	 * 直接增加金币数目
	 * 
	 * @param num
	 */
	protected final void addCoins(final int num) {
		if (num != 0) {
			// The message is obtained before the thread starts, so the worker only sets what and
			// sends it.
			final Message msg = handler.obtainMessage();
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// The URL is the GET_COINS path followed by the user id and "&coins=" with
						// num. The response's coins field replaces the logged-in user's total. Any
						// exception, including a network, parse or missing-user error, sends the
						// failure toast instead.
						String jsonStr = MyHttpClient
								.requestByGet(UrlUtil
										.getUrl(Constants.GET_COINS)
										+ app.getLoginUser().getUid()
										+ "&coins=" + num);
						JSONObject jsonobj = new JSONObject(jsonStr);
						app.getLoginUser().setCoins(jsonobj.getInt("coins"));
						msg.what = SHARE_SUCCESS;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = SHARE_FAILURE;
						handler.sendMessage(msg);
					}
				}
			};
			thread.start();
		}

	}

	/**
	 * 上报金币统计
	 */
	protected void upLoad(String way) {
		// Reports the reward way together with the current shareMode and checkInMode.
		MStatic.coinStat(app, way, shareMode, checkInMode);
	}

	public static int getLackCoins() {
		return lackCoins;
	}

	public static void clearLackCoins() {
		lackCoins = 0;
	}

}
