/*
 * Base for the home screen's tabs. Once the fragment's view exists, onViewCreated caches the view,
 * the host activity, the "config" preferences, the shared Volley queue and the application object.
 * It then calls initViews, initData and fillData in that order. Subclasses can rely on those
 * fields being set before any of their hooks runs.
 */
package com.galbenex.chaobaida.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.util.VolleySingleton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 首页各标签页的基类：视图创建后依次调用initViews、initData、fillData
 */
public abstract class BaseFragment extends Fragment {
    protected View mParent;
    protected Activity mActivity;
    protected SharedPreferences sp;
    protected RequestQueue requestQueue;
    protected MyApplication myApp;
    /** 标签页标题 */
    public String title;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mParent = view;
        // Non-null here, because a view is only created while the fragment is attached.
        mActivity = getActivity();
        sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
        requestQueue = VolleySingleton.getInstance().getRequestQueue();
        myApp = (MyApplication) mActivity.getApplication();
        initViews();
        initData();
        fillData();
    }

    protected abstract void initViews();

    protected abstract void initData();

    /** 请求服务端数据 */
    public abstract void fillData();

    /**
     * Sends a Umeng event whose single "click" parameter carries value. It uses mActivity, so it
     * works only after onViewCreated has run.
     */
    protected void sendStatistics(String event, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("click", value);
        MobclickAgent.onEvent(mActivity, event, map);
    }
}
