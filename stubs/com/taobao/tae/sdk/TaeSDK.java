// Stand-in for the Taobao TAE SDK (billing, outside code no registry serves): opens the item's
// Taobao page and answers unpaid, since no payment can be made here.
package com.taobao.tae.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class TaeSDK {
	/** The code of the answer "not paid". */
	public static final int UNPAID = 0;

	public static void showTaokeItemDetail(Activity activity, TradeProcessCallback callback,
			TaeWebViewUiSettings settings, String itemId, int itemType, Map<String, String> exParams,
			TaokeParams taokeParams) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://item.taobao.com/item.htm?id=" + itemId + "&type=" + itemType)));
		callback.onFailure(UNPAID, "unpaid");
	}
}
