/*
 * Home screen with two tabs (shopping and search) plus buttons for feedback, coin sharing and
 * daily check-in. Tab fragments are created lazily, and switching tabs only hides and shows them,
 * so each keeps its state. A receiver registered in onCreate and removed in onDestroy grants coins
 * whenever the share-success broadcast arrives. On first use a PK popup is shown until the "isPk"
 * preference is stored as false.
 */
package com.galbenex.chaobaida.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbenex.chaobaida.coin.Coin;
import com.galbenex.chaobaida.fragment.BaseFragment;
import com.galbenex.chaobaida.fragment.SearchFragment;
import com.galbenex.chaobaida.fragment.ShoppingFragment;
import com.galbenex.chaobaida.widget.PKPopup;
import com.galbenex.chaobaida.widget.PopUpView;
import com.galbenex.chaobaida.widget.ShareCoinsPopup;
import com.galbenex.weathermeida.R;

/**
 * 首页：逛街、搜衣两个标签页，以及反馈、分享赚金币、每日签到
 * 
 */
public class HomeActivity extends Activity implements View.OnClickListener {
	private TextView tv_title;
	/**
	 * Index 0 is ShoppingFragment and index 1 is SearchFragment; a slot stays null until its tab
	 * is first shown.
	 */
	private final BaseFragment[] fragments = new BaseFragment[2];
	/**
	 * -1 means no tab is shown yet; showTab(0) in onCreate sets it before onResume reads
	 * fragments[current].
	 */
	private int current = -1;

	/** 分享成功后按分享模式发放金币 */
	private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Coin.isPopup = ShareCoinsPopup.getIsShare();
			Coin.getInstance(HomeActivity.this).shareSuccess();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		tv_title = (TextView) findViewById(R.id.title);
		int[] ids = { R.id.tab_shopping, R.id.tab_search, R.id.btn_feedback, R.id.btn_coins, R.id.btn_check_in };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
		// Only broadcasts whose action is exactly this string reach shareReceiver.
		registerReceiver(shareReceiver, new IntentFilter("com.galbenex.activity.SHARE_SUCCESS_ACTION"));
		// The flag defaults to true, so the popup shows on every start until something writes
		// false under "isPk".
		if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("isPk", true)) {
			new PKPopup(this).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 标签页的标题在其initData中设置
		tv_title.setText(fragments[current].title);
	}

	@Override
	protected void onDestroy() {
		// Unregistered here because the receiver was registered in onCreate; registering and
		// unregistering in this pairing keeps the receiver from outliving the activity.
		unregisterReceiver(shareReceiver);
		super.onDestroy();
	}

	/**
	 * 显示第index个标签页，每个标签页只创建一次
	 */
	private void showTab(int index) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The previous tab is hidden, not removed, so its views and loaded data survive the
		// switch.
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new ShoppingFragment() : new SearchFragment();
			ft.add(R.id.container, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		// Runs the commit at once, so the fragment is attached before its title is read on the
		// next lines.
		getFragmentManager().executePendingTransactions();
		current = index;
		tv_title.setText(fragments[index].title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_shopping:
			showTab(0);
			break;
		case R.id.tab_search:
			showTab(1);
			break;
		case R.id.btn_feedback:
			new PopUpView(this, R.style.MyDialog).show();
			break;
		case R.id.btn_coins:
			new ShareCoinsPopup(this, R.style.MyDialog).show();
			break;
		case R.id.btn_check_in:
			Toast.makeText(this, Coin.getInstance(this).signInSuccess(), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
