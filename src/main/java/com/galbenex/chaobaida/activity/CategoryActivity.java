/*
 * Shows the goods of one tag in a two-column waterfall. onCreate reads the Tag passed as the "tag"
 * extra, puts its name in the title and requests that tag's items. loadItems queues a GET on the
 * shared Volley queue. The response is parsed by JsonTools and set as a new adapter on the list.
 * SearchActivity reuses the layout and loadItems with its own URL.
 */
package com.galbenex.chaobaida.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbenex.chaobaida.adapter.ItemAdapter;
import com.galbenex.chaobaida.bean.Item;
import com.galbenex.chaobaida.bean.Tag;
import com.galbenex.chaobaida.util.Constants;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.util.JsonTools;
import com.galbenex.chaobaida.util.VolleySingleton;
import com.galbenex.chaobaida.widget.MyMultiColumnListView;
import com.galbenex.weathermeida.R;

import java.util.List;

/**
 * 标签页：显示所选标签的商品
 * 
 */
public class CategoryActivity extends Activity {
	protected TextView tv_title;
	protected MyMultiColumnListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_items);
		tv_title = (TextView) findViewById(R.id.title);
		// The list id comes from the waterfall library's resources, not the app's R.
		listView = (MyMultiColumnListView) findViewById(com.huewu.pla.sample.R.id.list);
		Tag tag = (Tag) getIntent().getSerializableExtra("tag");
		// Without a tag nothing is requested and the list keeps no adapter; SearchActivity starts
		// in this state.
		if (tag != null) {
			tv_title.setText(tag.name);
			loadItems(Constants.GET_ITEM + "?tags=" + tag.tid);
		}
	}

	/**
	 * 请求商品并显示在瀑布流中
	 */
	protected void loadItems(String url) {
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<Item> items = JsonTools.getItemInfo(response);
				// A response that cannot be parsed leaves the current adapter in place. An empty
				// "data" array still replaces it with an empty list.
				if (items != null) {
					// Each column gets half the screen width in pixels, for example 1080 px wide
					// gives 540.
					int width = DensityUtil.getScreenPix(CategoryActivity.this)[0] / 2;
					listView.setAdapter(new ItemAdapter(items, CategoryActivity.this, width));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley failure, such as a timeout or a non-2xx answer, only shows a toast
				// and leaves the list as it was.
				Toast.makeText(CategoryActivity.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
		VolleySingleton.getInstance().getRequestQueue().add(request);
	}
}
