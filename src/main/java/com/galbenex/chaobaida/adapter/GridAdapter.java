/*
 * Binds a Category's tags to grid cells, each showing the tag's picture and name through the
 * shared image loader. getView recycles cells by keeping a ViewHolder in the view's tag. Tapping a
 * picture logs an analytics event, then opens CategoryActivity with the Tag passed as a
 * serializable extra. The context must be an Activity, because the click handler casts it to set
 * the transition animation.
 */
package com.galbenex.chaobaida.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.CategoryActivity;
import com.galbenex.chaobaida.bean.Category;
import com.galbenex.chaobaida.bean.Tag;
import com.galbenex.weathermeida.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GridAdapter extends BaseAdapter {
	private Context context;
	Category category;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public GridAdapter(Context context, Category category) {
		this.context = context;
		this.category = category;
		// Options are built once and reused for every cell: memory and disk caching, exact
		// scaling, RGB_565 bitmaps (half the memory of ARGB_8888) and a 20 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(20)).build();

	}

	@Override
	public int getCount() {
		return category.tags.size();
	}

	@Override
	public Object getItem(int position) {
		return category.tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled view already carries its ViewHolder, so the findViewById lookups run only
		// when a cell is first inflated.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_category, null);
			holder = new ViewHolder();
			holder.iv_category = (ImageView) view
					.findViewById(R.id.iv_category);
			holder.tv_category = (TextView) view
					.findViewById(R.id.tv_category);
			view.setTag(holder);
		}
		final Tag tag = category.tags.get(position);
		imageLoader.displayImage(tag.picUrl, holder.iv_category, options);
		holder.tv_category.setText(tag.name);
		// The listener is replaced on every bind so that the captured tag matches the current
		// position, not the one the recycled view showed before.
		holder.iv_category.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendStatistics(tag.name);
				Intent intent = new Intent(context, CategoryActivity.class);
				intent.putExtra("tag", tag);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.activity_fade_in,
						R.anim.activity_fade_out);
			}
		});
		return view;
	}

	static class ViewHolder {
		ImageView iv_category;
		TextView tv_category;
	}
	private void sendStatistics(String name){
		HashMap<String, String> map = new HashMap<String, String>();
		// The event value joins category and tag name with a hyphen; for example, category "Shoes"
		// with tag "Boots" gives "Shoes-Boots".
		map.put("click", category.category + "-" + name);
		MobclickAgent.onEvent(context, "category_click", map);
	}
}
