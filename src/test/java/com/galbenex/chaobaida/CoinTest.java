/*
 * Drives the home screen's coin features through their buttons and checks the toasts and coin
 * totals that result. startHome resets Coin before the activity opens. shareFromPopup resets it
 * again before each share, so the server share mode set just before the click is the one used.
 * Without a user, share rewards go to Coin's lack-coin count. With one, they go to the user's own
 * total.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.bean.User;
import com.galbenex.chaobaida.coin.Coin;
import com.galbenex.weathermeida.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class CoinTest extends AppCase {
    private HomeActivity home;
    private MyApplication app;

    @Before
    public void startHome() throws Exception {
        // Runs before home(), so the new activity sees no Coin state left over from an earlier
        // case.
        resetCoin();
        home = home();
        app = (MyApplication) host.app;
    }

    /** Coin asks the server for its share mode once per process: each case starts it again. */
    private void resetCoin() throws Exception {
        for (String name : new String[] { "coin", "app" }) {
            Field field = Coin.class.getDeclaredField(name);
            field.setAccessible(true);
            // Both fields are static, so set takes null as its target object; clearing them drops
            // what the earlier case built.
            field.set(null, null);
        }
        // The lack-coin count is cleared too, so each share's amount is read on its own rather
        // than added to the last.
        Coin.clearLackCoins();
    }

    private void shareFromPopup(int mode, String toast) throws Exception {
        resetCoin();
        // Set after the reset, because the reset makes Coin ask for the mode again on the next
        // share.
        host.server.share = mode;
        home.findViewById(R.id.btn_coins).performClick();
        // The coins button opens a dialog, and the share button is looked up on the latest dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharingEarnsTheCoinsOfTheServersShareMode() throws Exception {
        // With no user, mode 1 counts 50 lack coins and mode 2 counts 100. Each figure is separate
        // because shareFromPopup clears the count first.
        shareFromPopup(1, "登录之后可以增加金币噢");
        assertEquals(50, Coin.getLackCoins());
        shareFromPopup(2, "登录之后可以增加金币噢");
        assertEquals(100, Coin.getLackCoins());

        // With a user set, the same modes add to that user's total instead: 0+50=50, then
        // 50+100=150.
        app.setLoginUser(new User("u1"));
        shareFromPopup(1, "分享成功~奖励金币50");
        assertEquals(50, app.getLoginUser().getCoins());
        shareFromPopup(2, "分享成功~奖励金币100");
        assertEquals(150, app.getLoginUser().getCoins());
        // A share-success broadcast on its own adds 60, with no popup involved: 150+60=210.
        host.app.sendBroadcast(new Intent("com.galbenex.activity.SHARE_SUCCESS_ACTION"));
        until(() -> "分享成功~奖励金币60".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(210, app.getLoginUser().getCoins());
        // Only the toast is checked for mode 3; its wording differs from modes 1 and 2.
        shareFromPopup(3, "分享成功，奖励金币80");

        // Mode 0 shows only the waiting toast.
        shareFromPopup(0, "请稍后，正在分享中...");
        // After 300 ms that toast is still the latest one and nothing has been counted.
        run(300);
        assertEquals("请稍后，正在分享中...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Coin.getLackCoins());
    }

    @Test
    public void checkInNeedsAUserAndCountsOnceADay() throws Exception {
        // Without a user, check-in only shows the login toast.
        home.findViewById(R.id.btn_check_in).performClick();
        assertEquals("登录之后可以增加金币噢", ShadowToast.getTextOfLatestToast());
        app.setLoginUser(new User("u2"));
        home.findViewById(R.id.btn_check_in).performClick();
        // The new user starts from 0, so the reward of 10 is also the total in the toast. A second
        // click on the same day gets the already-checked-in message.
        assertEquals("签到成功，奖励金币10，共有金币10", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_check_in).performClick();
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
    }
}
