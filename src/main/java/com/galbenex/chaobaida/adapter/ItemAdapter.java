/*
 * Shows a list of Items as product cards with a picture sized to the item's aspect ratio, a price
 * and a badge. Tapping the picture or the buy button opens the item's detail page through the
 * trade SDK. Each tap first reads the application's update info. If the app is not the newest
 * version and the upgrade mode is CheckVersion.UPGRADE_MODE_FIRSTPOPUP, the update popup is shown
 * instead of the item. The context must be an Activity, and its application context must be a
 * MyApplication, since both are cast.
 */
package com.galbenex.chaobaida.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.bean.Item;
import com.galbenex.chaobaida.util.CheckVersion;
import com.galbenex.weathermeida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.constant.ResultCode;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.model.TradeResult;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 主题商品图片Adapter
 * 
 */
public class ItemAdapter extends BaseAdapter {

	Context mActivity;
	DisplayImageOptions options;
	FinalBitmap fb;
	ImageLoader imageLoader = ImageLoader.getInstance();
	List<Item> items;
	int item_width;
	MyApplication myApp;

	public ItemAdapter(List<Item> itemInfos, Context mActivity, int item_width) {
		super();
		items = itemInfos;
		this.item_width = item_width;
		this.mActivity = mActivity;
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.showImageOnLoading(R.drawable.empty_photo).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300, true, true, false))
				.build();
		// One FinalBitmap per adapter; getView loads every card picture through it.
		fb = FinalBitmap.create(mActivity);
		// The application holds the version and update state that the click handlers check.
		myApp = (MyApplication) mActivity.getApplicationContext();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.item_theme_selling, null);
			holder = new ViewHolder();
			holder.bigPic = (ImageView) view.findViewById(R.id.iv_item_pic);
			holder.tag = (ImageView) view.findViewById(R.id.iv_tag);
			holder.price = (TextView) view.findViewById(R.id.tv_item_iprice);
			holder.buy = (Button) view.findViewById(R.id.bt_item_buy);
			view.setTag(holder);
		}
		// The picture width is fixed to item_width, and the height keeps the item's aspect ratio.
		final Item item = items.get(position);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bigPic
				.getLayoutParams();
		params.width = item_width;
		// A zero width would divide by zero, so such items fall back to a square picture.
		if (item.width == 0) {
			params.height = item_width;
		} else {
			// Integer math multiplies before dividing; item_width 300 with a 400x600 item gives
			// 300*600/400 = 450, and fractions are truncated.
			params.height = item_width * item.height / item.width;
		}
		holder.bigPic.setLayoutParams(params);
		// The price string is shown unchanged after the currency sign.
		holder.price.setText("￥" + item.price);
		fb.display(holder.bigPic, item.img);
		// The badge shows only for items from one fixed shop name. INVISIBLE rather than GONE
		// keeps the badge's space, so cards keep the same layout.
		if (item.sName.equals("示例小店")) {
			holder.tag.setVisibility(View.VISIBLE);
		} else {
			holder.tag.setVisibility(View.INVISIBLE);
		}

		// Both listeners run the update check at click time, so update info loaded after binding
		// still takes effect without rebinding the row.
		holder.buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!myApp.isNewVersion() && myApp.getUpdateInfo() != null
						&& myApp.getUpdateInfo().getUpgrade() == CheckVersion.UPGRADE_MODE_FIRSTPOPUP) {
					CheckVersion.showUpdatePopup(mActivity,
							myApp.getUpdateInfo(), false);
				} else
					showTaokeItemDetail((Activity) mActivity, item);
			}
		});
		holder.bigPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!myApp.isNewVersion() && myApp.getUpdateInfo() != null
						&& myApp.getUpdateInfo().getUpgrade() == CheckVersion.UPGRADE_MODE_FIRSTPOPUP) {
					CheckVersion.showUpdatePopup(mActivity,
							myApp.getUpdateInfo(), false);
				} else
					showTaokeItemDetail((Activity) mActivity, item);
			}
		});

		return view;
	}

	static class ViewHolder {
		ImageView bigPic, tag;
		TextView price;
		Button buy;
	}

	// 按item跳转
	public void showTaokeItemDetail(Activity activity, Item item) {

		// ------------设置淘宝页面效果-----------
		TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
		// ---------设置淘客参数---------------
		TaokeParams taokeParams = new TaokeParams();
		taokeParams.pid = "YOUR_TAOKE_PID";
		taokeParams.unionId = "null";
		// Opens the detail page by the item's id and type. The callback toasts on payment success;
		// among failures, only the QUERY_ORDER_RESULT_EXCEPTION code shows a toast, and every
		// other code is silent.
		TaeSDK.showTaokeItemDetail(activity, new TradeProcessCallback() {

			@Override
			public void onPaySuccess(TradeResult tradeResult) {
				Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int code, String msg) {
				if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code)
					Toast.makeText(mActivity, "确认交易订单失败", Toast.LENGTH_SHORT)
							.show();
			}
		}, taeWebViewUiSettings, item.itemId, item.type, null, taokeParams);
	}
}
