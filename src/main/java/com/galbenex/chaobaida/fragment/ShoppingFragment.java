/*
 * Shows a paged two-column waterfall of items, filtered by a first-level category and a
 * second-level tag chosen from a header of 13 labels. The label texts and ids come from JSON
 * cached under "indexTag", which is refreshed from the server until one valid response arrives.
 * Item pages are requested 10 at a time, with currPage, appCids and tags forming each URL.
 * onLoadMore advances the page, while a label click resets the page, cancels pending item requests
 * tagged with this fragment and reloads. A first load replaces the adapter, and later pages append
 * to the same list.
 */
package com.galbenex.chaobaida.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbenex.chaobaida.adapter.ItemAdapter;
import com.galbenex.chaobaida.bean.Category;
import com.galbenex.chaobaida.bean.Item;
import com.galbenex.chaobaida.util.CheckVersion;
import com.galbenex.chaobaida.util.DensityUtil;
import com.galbenex.chaobaida.util.JsonTools;
import com.galbenex.chaobaida.widget.MyMultiColumnListView;
import com.galbenex.weathermeida.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @Description 逛街Fragment
 * @Type ShoppingFragment
 */
public class ShoppingFragment extends BaseFragment implements View.OnClickListener,
        MyMultiColumnListView.OnLoadMoreListener, MyMultiColumnListView.OnScroll {
    /**
     * Five first-level categories, each holding its own second-level tag list; positions 0 to 4
     * map to label slots 0 to 4.
     */
    private List<Category> categorys;

    /**
     * Items held by the adapter; null until the first page arrives, and load-more pages are
     * appended to it.
     */
    private List<Item> itemInfos;
    private MyMultiColumnListView mWaterfallView;
    ItemAdapter adapter;
    /**
     * Label i is found through resId[i] and carries its filter id in tag[i].
     */
    private TextView[] cats;
    int tag_color;


    Button btn_go_top;

    private int item_width;

    private LinearLayout progressbar;
    private Button bt_return;
    View category;
    public static final int column = 2;
    TextView tv_loadMore;

    /**
     * Zero-based page number; the request skips currPage * count items, so page 2 gives skip=20.
     */
    private int currPage = 0;
    private int indexCategroy = 0;// 标签中的分类的下标（默认第一个）
    private String appCids = "";// 一级分类ID
    private String tags = "";// 二级标签ID
    private LinearLayout ll_return;

    private LinearLayout shopping_nodata;

    FinalBitmap fb;
    /**
     * Index of the last clicked label, read by initCategoryData to highlight it.
     */
    int selected;
    boolean isLoad;
    /**
     * Filter ids behind each label: appCid values for slots 0 to 4 and tid values for slots 5 to
     * 12; while null, label clicks are ignored.
     */
    String[] tag;
    int version;
    public static final int count = 10;
    /**
     * The first 5 ids are first-level categories and the last 8 are second-level tags; onClick and
     * initTagData rely on this order.
     */
    int[] resId = {R.id.category1, R.id.category2, R.id.category3, R.id.category4, R.id.category5,
            R.id.category12, R.id.category22, R.id.category32, R.id.category42, R.id.category13, R.id.category23,
            R.id.category33, R.id.category43};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }

    @Override
    protected void initViews() {
        mWaterfallView = (MyMultiColumnListView) mParent.findViewById(com.huewu.pla.sample.R.id.list);
        btn_go_top = (Button) mParent.findViewById(R.id.btn_go_top);
        progressbar = (LinearLayout) mParent.findViewById(R.id.ll_shopping_loading);
        shopping_nodata = (LinearLayout) mParent.findViewById(R.id.shopping_nodata);
        Button button = (Button) shopping_nodata.findViewById(R.id.reload);
        button.setOnClickListener(this);
        category = View.inflate(mActivity, R.layout.item_class, null);
        ll_return = (LinearLayout) category.findViewById(R.id.ll_return);
        bt_return = (Button) category.findViewById(R.id.bt_return);
        // The size matches resId, and each label's view tag is its own index, so onClick can map a
        // click back to its slot.
        cats = new TextView[13];
        for (int i = 0; i < cats.length; i++) {
            cats[i] = (TextView) category.findViewById(resId[i]);
            cats[i].setTag(i);
            cats[i].setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        tag_color = getResources().getColor(R.color.tag_text);
        title = "逛街";
        item_width = mActivity.getWindowManager().getDefaultDisplay().getWidth() / 2;
        float padding = getResources().getDimension(R.dimen.item_shopping_padding);
        // For example, a 1080px-wide screen with 16px padding gives 540 - 24 = 516px per column
        // item.
        item_width = (int) (item_width - 1.5 * padding);
        margin = DensityUtil.dip2px(mActivity, 8);
        btn_go_top.setOnClickListener(this);
        mWaterfallView.setOnLoadMoreListener(this);
        mWaterfallView.setOnScroll(this);
        bt_return.setOnClickListener(this);
        mWaterfallView.addHeaderView(category);
        tv_loadMore = new TextView(mActivity);
        tv_loadMore.setText("上拉加载更多潮品");// 设置文字
        tv_loadMore.setGravity(Gravity.CENTER);// 居中
        tv_loadMore.setTextColor(Color.parseColor("#f26c8f"));// 字体颜色
        tv_loadMore.setPadding(margin, margin, margin, margin);
        mWaterfallView.addFooterView(tv_loadMore);
        fb = FinalBitmap.create(mActivity);
        // Uses up to five load threads and shows empty_photo both while an image loads and when it
        // fails.
        fb.configBitmapLoadThreadSize(5)
                .configLoadingImage(com.galbenex.weathermeida.R.drawable.empty_photo)
                .configLoadfailImage(com.galbenex.weathermeida.R.drawable.empty_photo);
        iniTags();// 初始化分类
    }

    private void iniTags() {
        // With nothing cached, the labels keep their layout text until the tag response arrives.
        String result = sp.getString("indexTag", null);// 从缓存中获取数据
        if (!TextUtils.isEmpty(result)) {
            version = JsonTools.getVersion(result);
            categorys = JsonTools.getTags(result);
            initTagData(categorys);// 初始化二级标签数据

        }
    }

    @Override
    public void fillData() {
        // Runs only while no items are shown. Tags are requested only until one valid tag
        // response has set isLoad.
        if (itemInfos == null || itemInfos.isEmpty()) {
            if (!isLoad) {
                fillTagsData("http://api.example/api/config/getTags");
            }
            // The item request is sent alongside the tag request, using whatever filters are
            // currently set.
            fillData(getItemUrl(), false);
        }
    }

    private void fillTagsData(String url) {
        StringRequest request = new StringRequest(Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                int ver = JsonTools.getVersion(response);
                // A version of 0 is treated as an unusable response, so tags are requested again
                // on the next fillData.
                if (ver != 0) {
                    isLoad = true;
                    if (ver != version) {
                        sp.edit().putString("indexTag", response).commit();
                        categorys = JsonTools.getTags(response);
                        initTagData(categorys);// 初始化二级标签数据
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The failure view is shown only before any item page has loaded; the toast is
                // shown in every case.
                if (itemInfos == null) {
                    firstLoadDataFail();
                }
                Toast.makeText(mActivity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    private String getItemUrl() {
        // For example, currPage=1 gives limit=10&skip=10; appCids and tags are appended only when
        // non-empty.
        String url = "http://api.example/api/items/getItems" + "?limit=" + count + "&skip=" + currPage * count
                + "&did=" + myApp.did + "&mobType=" + myApp.mobType;
        if (!TextUtils.isEmpty(appCids)) {
            url += "&appCids=" + appCids;
        }
        if (!TextUtils.isEmpty(tags)) {
            url += "&tags=" + tags;
        }
        return url;
    }

    private void fillData(String url, final boolean loadMore) {
        Log.v("ShoppingFragment", url);
        if (tv_loadMore != null) {
            tv_loadMore.setText("正在加载...");
        }
        StringRequest request = new StringRequest(Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("ShoppingFragment", "fillData---------" + response);
                List<Item> infos = JsonTools.getItemInfo(response);
                tv_loadMore.setText("上拉加载更多潮品");
                // A null parse result counts as a failure only for a first load.
                if (infos != null) {
                    Log.v("ShoppingFragment", infos.size() + "---");
                    if (infos.size() > 0) {
                        if (loadMore) {
                            // This path expects itemInfos and adapter to exist from an earlier
                            // first load.
                            itemInfos.addAll(infos);
                            adapter.notifyDataSetChanged();
                            mWaterfallView.onLoadMoreComplete();
                        } else {
                            // The old list is emptied before being replaced by the new list and a
                            // new adapter.
                            if (itemInfos != null) {
                                itemInfos.clear();
                            }
                            itemInfos = infos;
                            adapter = new ItemAdapter(itemInfos, mActivity, item_width);
                            mWaterfallView.setAdapter(adapter);
                            progressbar.setVisibility(View.GONE);
                            shopping_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page ends the loading and leaves the shown items as they are.
                        tv_loadMore.setText("已经木有了"); // 设置文字
                        mWaterfallView.onLoadMoreComplete();
                        progressbar.setVisibility(View.GONE);
                    }
                } else if (!loadMore) {
                    firstLoadDataFail();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (loadMore) {
                    tv_loadMore.setText("上拉重新加载"); // 设置文字
                    mWaterfallView.onLoadMoreComplete();
                    // Rolls the page back so the next pull retries the same page, never going
                    // below 0.
                    currPage--;
                    if (currPage <= 0)
                        currPage = 0;
                } else {
                    firstLoadDataFail();
                }
                Toast.makeText(mActivity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        // The tag lets initCategoryData cancelAll(this) drop outstanding item requests; tag
        // requests from fillTagsData carry no tag and are not affected.
        request.setTag(this);
        requestQueue.add(request);
    }

    private void firstLoadDataFail() {
        shopping_nodata.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }

    int margin;

    private void initCategoryData() {
        // A new filter always starts again from the first page.
        currPage = 0;
        initNullBg();
        // Relies on selected having been set by onClick to the clicked slot.
        cats[selected].setBackgroundResource(R.drawable.rectangle_category);
        cats[selected].setTextColor(Color.rgb(246, 132, 160));

        // Empties the visible list right away so items from the old filter are not shown while the
        // new page loads.
        if (itemInfos != null) {
            itemInfos.clear();
            adapter.notifyDataSetChanged();
        }
        requestQueue.cancelAll(this);// 旧筛选条件的请求不再送达
        // Refills the labels so the second-level row follows indexCategroy after a first-level
        // click.
        initTagData(categorys);// 初始化二级标签数据
        fillData(getItemUrl(), false);// 刷新数据

    }

    private void initTagData(List<Category> result) {// 初始化二级标签数据
        // Expects at least five categories, and at least eight tags in the category at
        // indexCategroy.
        if (result != null && result.size() > 0) {
            tag = new String[13];
            for (int i = 0; i < cats.length; i++) {
                if (i < 5) {
                    cats[i].setText(result.get(i).category);
                    tag[i] = result.get(i).appCid;
                }
            }
            for (int i = 0; i < 8; i++) {
                // Tag ids are stored as strings so that onClick can put them straight into the
                // URL.
                cats[i + 5].setText(result.get(indexCategroy).tags.get(i).name);
                tag[i + 5] = result.get(indexCategroy).tags.get(i).tid + "";
            }
        }
    }

    private void initNullBg() {
        for (TextView cat : cats) {
            // Removes every highlight so that only the clicked label is marked afterwards.
            cat.setBackgroundDrawable(null);
            cat.setTextColor(tag_color);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and the error callback rolls it back.
        currPage++;
        // 请求服务端数据
        fillData(getItemUrl(), true);
    }

    @Override
    public void onScrollUp() {
        btn_go_top.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollDown() {
        btn_go_top.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // While this is not the new version and the update info asks for a first-time popup, every
        // click shows the update popup instead of its own action.
        if (!myApp.isNewVersion() && myApp.getUpdateInfo() != null
                && myApp.getUpdateInfo().getUpgrade() == CheckVersion.UPGRADE_MODE_FIRSTPOPUP) {
            CheckVersion.showUpdatePopup(mActivity, myApp.getUpdateInfo(), false);
        } else {
            switch (v.getId()) {
                case R.id.btn_go_top:
                    mWaterfallView.smoothScrollToPosition(0);
                    btn_go_top.setVisibility(View.INVISIBLE);
                    break;
                case R.id.bt_return:
                    // Toggles the extra filter rows and swaps the arrow icon; setBounds is
                    // required because setCompoundDrawables uses the drawable's own bounds.
                    if (ll_return.getVisibility() == View.VISIBLE) {
                        ll_return.setVisibility(View.GONE);
                        bt_return.setText("更多筛选 ");
                        Drawable nav_up = this.getResources().getDrawable(R.drawable.search_down);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        bt_return.setCompoundDrawables(null, null, nav_up, null);
                    } else {
                        ll_return.setVisibility(View.VISIBLE);
                        bt_return.setText("收回去 ");
                        Drawable nav_up = this.getResources().getDrawable(R.drawable.search_up);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        bt_return.setCompoundDrawables(null, null, nav_up, null);
                    }
                    break;
                case R.id.reload:
                    shopping_nodata.setVisibility(View.GONE);
                    progressbar.setVisibility(View.VISIBLE);
                    // 加载目录数据
                    fillData();
                    break;
                default:
                    // Label clicks land here; they are ignored until initTagData has filled tag.
                    if (tag != null) {
                        sendStatistics("tag_click", ((TextView) v).getText().toString());
                        selected = (Integer) v.getTag();
                        // A first-level click, for example on slot 2, sets indexCategroy=2 and
                        // appCids=tag[2] and clears tags; a later click on slot 7 keeps appCids
                        // and sets tags=tag[7].
                        if (selected < 5) {
                            indexCategroy = selected;
                            tags = "";
                            appCids = tag[selected];
                        } else {
                            tags = tag[selected];
                        }
                        initCategoryData();
                    }
                    break;
            }
        }
    }
}
