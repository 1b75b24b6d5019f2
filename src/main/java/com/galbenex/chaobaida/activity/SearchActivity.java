/*
 * Keyword search on the tag screen's layout. It reveals the search bar, and each non-empty keyword
 * reloads the waterfall through the inherited loadItems.
 */
package com.galbenex.chaobaida.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galbenex.chaobaida.util.Constants;
import com.galbenex.weathermeida.R;

/**
 * 关键字搜索：显示与关键字匹配的商品
 * 
 */
public class SearchActivity extends CategoryActivity implements View.OnClickListener {
	private EditText et_keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the title after super.onCreate, which found no tag and so requested nothing.
		tv_title.setText("搜索");
		findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String keyword = et_keyword.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			// The trimmed keyword is URL-encoded before it is appended; each search replaces the
			// list's adapter.
			loadItems(Constants.GET_SEARCH_ITEM + Uri.encode(keyword));
		}
	}
}
