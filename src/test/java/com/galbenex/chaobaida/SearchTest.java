/*
 * Covers the home screen's search tab: its category radio buttons and tag grid, the error page
 * shown when tags cannot load, opening a tag's items, and keyword search. searchTab opens the tab
 * and waits for its five category buttons. The cases read tags by asking the grid's adapter to
 * build the view for a position rather than relying on laid-out children. Item screens are checked
 * through items(...), which gives their adapter once loaded.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.CategoryActivity;
import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.SearchActivity;
import com.galbenex.chaobaida.bean.Item;
import com.galbenex.weathermeida.R;

import org.junit.Test;

public class SearchTest extends AppCase {
    private HomeActivity home;
    private RadioGroup radios;

    /**
     * Opens home, switches to the search tab and waits until the categories have been built.
     */
    private void searchTab() throws Exception {
        home = home();
        home.findViewById(R.id.tab_search).performClick();
        radios = home.findViewById(R.id.rd_category);
        // Five category buttons mark the tags as loaded.
        until(() -> radios.getChildCount() == 5);
    }

    private GridView grid() {
        return home.findViewById(R.id.grid_right);
    }

    @Test
    public void searchTabShowsTheCategoriesAndThePickedOnesTags() throws Exception {
        searchTab();
        assertEquals("搜衣", ((TextView) home.findViewById(R.id.title)).getText());
        assertEquals("裙装", ((TextView) radios.getChildAt(2)).getText());
        // The first category shows 8 tags.
        assertEquals(8, grid().getAdapter().getCount());
        // The loaded tags are stored in the config preferences under searchInfoNew, carrying
        // version 3.
        assertTrue(host.app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("searchInfoNew", "")
                .contains("\"version\":3"));
        // RadioGroup.check takes a view id, so this relies on the category buttons having the ids
        // 1 and 3. The third tag under category 3 is 运动鞋.
        radios.check(3);
        assertEquals("运动鞋", ((TextView) grid().getAdapter().getView(2, null, grid()).findViewById(R.id.tv_category))
                .getText());
        // Switching to the shopping tab sets the title back to that tab's.
        home.findViewById(R.id.tab_shopping).performClick();
        assertEquals("逛街", ((TextView) home.findViewById(R.id.title)).getText());
    }

    @Test
    public void withNothingCachedAnErrorShowsTheErrorPageWhoseReloadLoadsAgain() throws Exception {
        // The server is down before home opens, so no tags are cached and the search tab shows its
        // error page.
        serverDown(true);
        home = home();
        home.findViewById(R.id.tab_search).performClick();
        View error = home.findViewById(R.id.search_nodata);
        until(() -> error.getVisibility() == View.VISIBLE);
        serverDown(false);
        // Reload with the server back builds the five categories and hides the loading view.
        error.findViewById(R.id.reload).performClick();
        radios = home.findViewById(R.id.rd_category);
        until(() -> radios.getChildCount() == 5);
        assertEquals(View.GONE, home.findViewById(R.id.ll_shopping_loading).getVisibility());
    }

    @Test
    public void tappingATagOpensItsItems() throws Exception {
        searchTab();
        radios.check(1);
        // Clicking the picture of the third tag under category 1 opens CategoryActivity titled
        // with the tag name. It shows 2 items, the first being 1021.
        grid().getAdapter().getView(2, null, grid()).findViewById(R.id.iv_category).performClick();
        until(() -> host.top() instanceof CategoryActivity && items(host.top()) != null);
        assertEquals("短裤", ((TextView) host.top().findViewById(R.id.title)).getText());
        assertEquals(2, items(host.top()).getCount());
        assertEquals("1021", ((Item) items(host.top()).getItem(0)).itemId);
    }

    @Test
    public void keywordSearchShowsTheMatchingItems() throws Exception {
        searchTab();
        home.findViewById(R.id.go_search).performClick();
        until(() -> host.top() instanceof SearchActivity);
        SearchActivity search = (SearchActivity) host.top();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("连衣裙");
        // Searching the keyword 连衣裙 returns 2 items, the first being 1033.
        search.findViewById(R.id.btn_search).performClick();
        until(() -> items(search) != null);
        assertEquals(2, items(search).getCount());
        assertEquals("1033", ((Item) items(search).getItem(0)).itemId);
    }
}
