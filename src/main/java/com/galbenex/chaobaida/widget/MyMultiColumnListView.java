/*
 * Waterfall list that listens to its own scroll events. It reports whether the first row has left
 * the top, and asks for the next page when the last row becomes visible. isLoadingMore blocks
 * repeated requests until onLoadMoreComplete or a new adapter clears it.
 */
package com.galbenex.chaobaida.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.huewu.pla.lib.MultiColumnListView;

/**
 * 瀑布流：滑到底部时加载更多，并报告是否已离开顶部
 * 
 */
public class MyMultiColumnListView extends MultiColumnListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnScroll {
		/** 回到顶部 */
		void onScrollUp();

		/** 离开顶部 */
		void onScrollDown();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private OnScroll onScroll;
	/**
	 * Set when a load is requested. It stays set until onLoadMoreComplete is called, so a listener
	 * that never calls it gets no further pages for the current adapter.
	 */
	private boolean isLoadingMore;

	public MyMultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void setOnScroll(OnScroll scroll) {
		onScroll = scroll;
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 新的列表重新允许加载更多
		isLoadingMore = false;
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScroll != null) {
			// The callback fires on every scroll event, not only on changes: any first row past
			// index 0 counts as scrolled down.
			if (firstVisibleItem > 0) {
				onScroll.onScrollDown();
			} else {
				onScroll.onScrollUp();
			}
		}
		// 只有列表中有商品时，最后一项可见才加载下一页
		if (onLoadMoreListener != null && !isLoadingMore
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Example: with one header and one footer, a total of 2 never loads. A total of 12
			// with first 8 and 4 visible reaches 12 and loads once.
			isLoadingMore = true;
			onLoadMoreListener.onLoadMore();
		}
	}
}
