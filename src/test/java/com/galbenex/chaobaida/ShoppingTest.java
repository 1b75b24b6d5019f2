/*
 * Exercises the shopping tab that home opens on. It covers tag slots, the paged item list with
 * load-more, category and tag filters, the more-filters row, the go-top button, error and reload
 * paths, the tag cache, buy links and the pending-upgrade gate. loaded opens home and waits for
 * the first page of items. scrollToEnd drags the list to its last row so that the next page, or
 * the end footer, is reached. The filter cases expect a tag filter to be replaced by a later
 * category click, and a tag clicked after a category to narrow within it.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.bean.Item;
import com.galbenex.chaobaida.bean.UpdateInfo;
import com.galbenex.chaobaida.widget.UpdatePopup;
import com.galbenex.weathermeida.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShoppingTest extends AppCase {
    private HomeActivity home;

    private HomeActivity loaded() throws Exception {
        home = home();
        until(() -> items(home) != null);
        return home;
    }

    private String itemId(int position) {
        // Returns "" when the position is past the count, so wait conditions that compare ids
        // don't throw while a page is still loading.
        return items(home).getCount() > position ? ((Item) items(home).getItem(position)).itemId : "";
    }

    private void scrollToEnd() throws Exception {
        ListView list = home.findViewById(com.huewu.pla.sample.R.id.list);
        // Waits 200 ms before scrolling, then moves up 100 px first.
        run(200);
        list.scrollListBy(-100);
        // At most 50 half-height steps until the last row shows, so a list that never reaches its
        // end still lets the loop finish.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        // Runs 300 ms more after the scroll so the load it starts has time to begin.
        run(300);
    }

    private TextView slot(int id) {
        return home.findViewById(id);
    }

    @Test
    public void showsTagsThenPagesOfItemsUntilAnEmptyPage() throws Exception {
        loaded();
        assertEquals("逛街", ((TextView) home.findViewById(R.id.title)).getText());
        assertEquals("配饰", slot(R.id.category5).getText());
        assertEquals("T恤", slot(R.id.category12).getText());
        assertEquals("针织衫", slot(R.id.category43).getText());
        // The first page holds 10 items.
        assertEquals(10, items(home).getCount());
        scrollToEnd();
        // Scrolling to the end adds the next 10, making 20, with item 1011 at position 10.
        until(() -> items(home).getCount() == 20);
        assertEquals("1011", itemId(10));

        // A tag filter starts again from page one: 2 items, the first being 1003.
        slot(R.id.category22).performClick();
        until(() -> items(home).getCount() == 2);
        assertEquals("1003", itemId(0));
        scrollToEnd();
        // Past the last match the footer reads 已经木有了 and the count stays at 2.
        until(() -> texts(home).contains("已经木有了"));
        assertEquals(2, items(home).getCount());
        serverDown(true);
        scrollToEnd();
        // With the server down the footer instead offers 上拉重新加载.
        until(() -> texts(home).contains("上拉重新加载"));
    }

    @Test
    public void categoryFiltersAndClearsTheTagWhileATagAddsToIt() throws Exception {
        loaded();
        // Tag slot 12 filters the list down to 2 items.
        slot(R.id.category12).performClick();
        until(() -> items(home).getCount() == 2);
        // Category 3 replaces the tag filter: 10 items starting at 1033, and its slot turns pink,
        // rgb(246, 132, 160).
        slot(R.id.category3).performClick();
        until(() -> items(home).getCount() == 10 && itemId(0).equals("1033"));
        assertEquals(Color.rgb(246, 132, 160), slot(R.id.category3).getCurrentTextColor());
        // Slot 12 goes back to the tag_text color and now reads 连衣裙, so the tag row has been
        // relabeled for category 3.
        assertEquals(home.getResources().getColor(R.color.tag_text), slot(R.id.category12).getCurrentTextColor());
        assertEquals("连衣裙", slot(R.id.category12).getText());
        // A tag inside category 3 narrows the list to 2 items starting at 1037, and that tag is
        // highlighted.
        slot(R.id.category32).performClick();
        until(() -> items(home).getCount() == 2 && itemId(0).equals("1037"));
        assertEquals(Color.rgb(246, 132, 160), slot(R.id.category32).getCurrentTextColor());
    }

    @Test
    public void moreFiltersTogglesTheSecondRowAndGoTopReturnsToTheTop() throws Exception {
        loaded();
        TextView more = home.findViewById(R.id.bt_return);
        // Each click toggles the second filter row and swaps the label. The trailing space is part
        // of both labels.
        more.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_return).getVisibility());
        assertEquals("收回去 ", more.getText());
        more.performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_return).getVisibility());
        assertEquals("更多筛选 ", more.getText());

        ListView list = home.findViewById(com.huewu.pla.sample.R.id.list);
        View goTop = home.findViewById(R.id.btn_go_top);
        // Scrolling one list height shows the go-top button.
        list.scrollListBy(list.getHeight());
        assertEquals(View.VISIBLE, goTop.getVisibility());
        goTop.performClick();
        until(() -> list.getFirstVisiblePosition() == 0);
        // Back at the top the button is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, goTop.getVisibility());
    }

    @Test
    public void errorPageReloadsAndAFailedLoadMoreAsksForTheSamePage() throws Exception {
        // Starting with the server down shows the shopping error page and a network toast. Reload
        // with the server back loads items and hides the page again.
        serverDown(true);
        home = home();
        View error = home.findViewById(R.id.shopping_nodata);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
        serverDown(false);
        error.findViewById(R.id.reload).performClick();
        until(() -> items(home) != null);
        assertEquals(View.GONE, error.getVisibility());

        // A failed load-more shows the reload footer.
        serverDown(true);
        scrollToEnd();
        until(() -> texts(home).contains("上拉重新加载"));
        serverDown(false);
        // Scrolling again once the server is back gives 20 items with 1011 at position 10, so the
        // failed page is asked for again rather than skipped.
        scrollToEnd();
        until(() -> items(home).getCount() == 20);
        assertEquals("1011", itemId(10));

        serverDown(true);
        // A category click while the server is down shows the error page.
        slot(R.id.category2).performClick();
        until(() -> error.getVisibility() == View.VISIBLE);
        serverDown(false);
        error.findViewById(R.id.reload).performClick();
        // Reload repeats that category's query, whose first item is 1017, not the unfiltered list.
        until(() -> itemId(0).equals("1017"));
        assertEquals(View.GONE, home.findViewById(R.id.ll_shopping_loading).getVisibility());
    }

    @Test
    public void tagsComeFromTheCacheAndAreReplacedOnlyByANewVersion() throws Exception {
        // Cached tags with a version placeholder: one old category with 8 tags, followed by 4
        // empty categories from repeat(4), which makes the five categories the slots expect.
        String cached = "{\"version\":%d,\"data\":[" + "{\"category\":\"旧分类\",\"appCid\":\"9\",\"tags\":["
                + "{\"name\":\"旧标签\",\"tid\":91},{\"name\":\"b\",\"tid\":92},{\"name\":\"c\",\"tid\":93},"
                + "{\"name\":\"d\",\"tid\":94},{\"name\":\"e\",\"tid\":95},{\"name\":\"f\",\"tid\":96},"
                + "{\"name\":\"g\",\"tid\":97},{\"name\":\"h\",\"tid\":98}]}"
                + ",{\"category\":\"b\",\"appCid\":\"8\",\"tags\":[]}".repeat(4) + "]}";
        // commit writes synchronously, so the cache is in place before home starts.
        host.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("indexTag", String.format(cached, 3)).commit();
        loaded();
        // With cached version 3 the old names stay on screen, so an equal version does not replace
        // the cache.
        assertEquals("旧分类", slot(R.id.category1).getText());
        assertEquals("旧标签", slot(R.id.category12).getText());

        host.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("indexTag", String.format(cached, 2)).commit();
        // With version 2 cached, the server's tags, whose version is 3, replace both the slots and
        // the stored string.
        loaded();
        until(() -> slot(R.id.category1).getText().equals("上衣"));
        assertTrue(host.app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("indexTag", "")
                .startsWith("{\"version\":3,\"data\":[{\"category\":\"上衣\""));
    }

    @Test
    public void buyingOpensTheTaobaoPageOfThatItem() throws Exception {
        loaded();
        // Item position 1 holds item 1002.
        View item = items(home).getView(1, null, null);
        item.findViewById(R.id.iv_item_pic).performClick();
        item.findViewById(R.id.bt_item_buy).performClick();
        run(100);
        // The picture and buy clicks each send one outside intent, both to that item's page URL
        // with id 1002.
        assertEquals(2, host.outside.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("http://item.taobao.com/item.htm?id=1002&type=2", host.outside.get(i).getDataString());
        }
    }

    @Test
    public void pendingUpgradeTwoShowsTheUpdatePopupInsteadOfTheAction() throws Exception {
        // Wi-Fi is switched on before home opens.
        wifi(true);
        loaded();
        MyApplication app = (MyApplication) host.app;
        // An update info with version 1.1 and mode 2 counts as pending.
        app.setUpdateInfo(new UpdateInfo("1.1", 2, "http://www.app.example/download/chaobaida.apk", "<b>新</b>"));
        // A category click is then blocked by the update popup.
        slot(R.id.category2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdatePopup);
        ShadowDialog.getLatestDialog().dismiss();
        // The buy button is blocked the same way. After 200 ms the list still starts at 1001 and
        // no outside intent has been sent.
        items(home).getView(0, null, null).findViewById(R.id.bt_item_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        run(200);
        assertEquals("1001", itemId(0));
        assertTrue(host.outside.isEmpty());

        // Version 1.0 equals the app's own, so nothing is pending and the category click filters
        // as normal, to 1017.
        app.setUpdateInfo(new UpdateInfo("1.0", 2, "", ""));
        slot(R.id.category2).performClick();
        until(() -> itemId(0).equals("1017"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
