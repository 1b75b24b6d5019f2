/*
 * Shows a category menu built from cached search-tag JSON, with a grid of the chosen category's
 * entries beside it. The search bar opens a separate search screen and passes it the same JSON.
 * initData builds the menu from the stored copy straight away. fillData then fetches the tags from
 * the server, stores them, and rebuilds the menu when the version differs. The result string and
 * version field are shared between the network callback and initCategory, and isLoad stops further
 * fetches once one valid response has arrived.
 */
package com.galbenex.chaobaida.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbenex.chaobaida.activity.SearchActivity;
import com.galbenex.chaobaida.adapter.GridAdapter;
import com.galbenex.chaobaida.bean.Category;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.util.JsonTools;
import com.galbenex.weathermeida.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 搜索页面
 */

public class SearchFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Parsed from the cached JSON by initCategory; each index equals the id of the radio button
     * built for it, which is how onCheckedChanged finds the category.
     */
    List<Category> categories = new ArrayList<Category>();
    LinearLayout go_search;
    RadioGroup rd_category;
    GridView gridView;
    LinearLayout loading;
    GridAdapter adapter;
    private LinearLayout search_nodata;
    /**
     * Raw JSON last read from preferences; null or empty means nothing is cached, which the error
     * callback uses to decide whether to show the failure view.
     */
    String result;
    /**
     * Version of the cached JSON; a server response is stored and the menu rebuilt only when its
     * version differs from this.
     */
    int version = 0;
    /**
     * Set once a response with a nonzero version arrives; after that fillData sends no more
     * requests.
     */
    boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    protected void initViews() {
        rd_category = (RadioGroup) mParent.findViewById(R.id.rd_category);
        gridView = (GridView) mParent.findViewById(R.id.grid_right);
        loading = (LinearLayout) mParent.findViewById(R.id.ll_shopping_loading);
        search_nodata = (LinearLayout) mParent.findViewById(R.id.search_nodata);
        go_search = (LinearLayout) mParent.findViewById(R.id.go_search);
        go_search.setOnClickListener(this);

        side_slide_bar = mParent.findViewById(R.id.side_slip_bar);
        search_nodata.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the failure view for the loading view before retrying, so a second failure
                // shows the failure view again.
                search_nodata.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                fillData();
            }
        });
    }

    @Override
    protected void initData() {
        slideBar_height = getResources().getDimension(R.dimen.search_side_slide);
        // Starts at 0 to match check(0) in initCategory, so the first slide animation begins at
        // the top slot.
        mCurrentSideItem = 0;
        title = "搜衣";
        initCategory();
    }

    @Override
    public void fillData() {
        if (!isLoad) {
            StringRequest request = new StringRequest(Method.GET, "http://api.example/api/config/getSearchTags",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String result) {
                            int ver = JsonTools.getVersion(result);
                            // A version of 0 is treated as an unusable response: isLoad stays
                            // false, so the next fillData call requests again.
                            if (ver != 0) {
                                isLoad = true;
                                if (ver != version) {
                                    // Stored under the key that initCategory reads, so the rebuild
                                    // below and later launches both use the new data.
                                    sp.edit().putString("searchInfoNew", result).commit();
                                    initCategory();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // With a cached menu already on screen, a failed refresh stays silent;
                            // the failure view appears only when nothing was cached.
                            if (TextUtils.isEmpty(result)) {
                                firstLoadDataFail();
                                Toast.makeText(mActivity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            requestQueue.add(request);
        }
    }


    private void firstLoadDataFail() {
        search_nodata.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    private void initCategory() {
        // With no cached value nothing is built and the loading view stays visible until a fetch
        // stores data.
        result = sp.getString("searchInfoNew", null);// 从缓存中获取数据
        if (!TextUtils.isEmpty(result)) {
            version = JsonTools.getVersion(result);
            categories = JsonTools.getCategories(result);
            // The listener is detached so that clearing, removing and re-adding buttons cannot
            // call onCheckedChanged with an id of -1 or an index into the old list.
            rd_category.setOnCheckedChangeListener(null);
            rd_category.clearCheck();// 新按钮的id与旧的相同，否则check(0)会被忽略
            rd_category.removeAllViews();
            int len = categories.size();
            // 动态添加单选按钮
            for (int i = 0; i < len; i++) {
                RadioButton dotButton = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.search_radio,
                        null);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtil.dip2px(mActivity, 68.0f),
                        DensityUtil.dip2px(mActivity, 52.0f));
                dotButton.setLayoutParams(params);
                // The id equals the list index: for example, the third button gets id 2, and
                // onCheckedChanged reads categories.get(2).
                dotButton.setId(i);
                dotButton.setText(categories.get(i).category);
                rd_category.addView(dotButton);
            }
            // Reattached before check(0) so that selecting the first button fills the grid and
            // moves the slide bar.
            rd_category.setOnCheckedChangeListener(this);
            if (len > 0) {
                rd_category.check(0);
            }
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        sendStatistics("category_click", categories.get(checkedId).category);
        adapter = new GridAdapter(mActivity, categories.get(checkedId));
        gridView.setAdapter(adapter);

        // 开启滑动图片动画效果
        Animation animation = new TranslateAnimation(0, 0, mCurrentSideItem * slideBar_height, checkedId
                * slideBar_height);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(animationDuration);
        // Moves the bar from the old slot to the new one in steps of slideBar_height; for example,
        // going from item 1 to item 3 with a height of 60px translates Y from 60 to 180.
        side_slide_bar.startAnimation(animation);
        // Recorded so the next animation starts where this one ended.
        mCurrentSideItem = checkedId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_search:
                Intent intent = new Intent(mActivity, SearchActivity.class);
                // Passes the raw cached JSON, which is null when nothing has been cached yet.
                intent.putExtra("result", result);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
        }
    }

    private View side_slide_bar;
    private float slideBar_height;
    private int mCurrentSideItem;
    private int animationDuration = 150;
}
