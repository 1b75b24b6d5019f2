/*
 * Covers the version check at launch and from Home, the update popup for each upgrade mode, and
 * the APK download service. launchReachesHome starts the app and reports whether Home is reached
 * within the given limit; this is false when a popup holds the launch. popup gives the latest
 * dialog only when it is an UpdatePopup that is showing. Each case sets the server's version,
 * upgrade mode and Wi-Fi state, and the install checks read the first outside intent and the first
 * notification.
 */
package com.galbenex.chaobaida;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galbenex.chaobaida.activity.HomeActivity;
import com.galbenex.chaobaida.activity.SplashActivity;
import com.galbenex.chaobaida.service.UpdateService;
import com.galbenex.chaobaida.util.CheckVersion;
import com.galbenex.chaobaida.widget.UpdatePopup;
import com.galbenex.weathermeida.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VersionTest extends AppCase {
    private Activity splash;

    /** Launches the app; true when it goes on to Home. */
    private boolean launchReachesHome() throws Exception {
        splash = host.launch();
        // Both conditions are checked, and 1500 is the limit passed to runUntil.
        return host.runUntil(() -> host.top() != splash && host.top() instanceof HomeActivity, 1500);
    }

    private Dialog popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null means no update popup is showing, which is what assertEquals(null, popup()) tests.
        return dialog instanceof UpdatePopup && dialog.isShowing() ? dialog : null;
    }

    private long events(String name) {
        // Counts the log lines under the analytics tag whose message contains the event name.
        return ShadowLog.getLogsForTag("MobclickAgent").stream().filter(log -> log.msg.contains(name)).count();
    }

    @Test
    public void sameVersionNoVersionOrAFailedCheckGoOnToHome() throws Exception {
        // A matching version, an empty version and a failed check all continue to Home.
        assertTrue(launchReachesHome());
        host.server.version = "";
        assertTrue(launchReachesHome());
        // The failed check also shows the network toast and finishes the splash.
        serverDown(true);
        assertTrue(launchReachesHome());
        assertTrue(ShadowToast.showedToast("网络连接异常，请检查网络是否正确连接"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewerVersionShowsThePopupOfItsUpgradeMode() throws Exception {
        host.server.version = "1.1";
        // Off Wi-Fi, modes 1 and 2 continue to Home without a popup.
        for (int mode : new int[] { 1, 2 }) {
            host.server.upgrade = mode;
            assertTrue(launchReachesHome());
            assertEquals(null, popup());
        }
        // On Wi-Fi, mode 2, still set from the loop, stops at a popup whose next-time button goes
        // on to Home.
        wifi(true);
        assertFalse(launchReachesHome());
        Dialog popup = popup();
        assertEquals("发现新版本", ((TextView) popup.findViewById(R.id.tv_title)).getText());
        assertEquals("新版本\n更多潮品，更快加载", ((TextView) popup.findViewById(R.id.tv_whatbug)).getText().toString());
        popup.findViewById(R.id.btn_nexttime).performClick();
        until(() -> host.top() instanceof HomeActivity);

        // Mode 1 is urgent: the title reads 【紧急】 and the button exits the app instead.
        host.server.upgrade = 1;
        assertFalse(launchReachesHome());
        assertEquals("【紧急】", ((TextView) popup().findViewById(R.id.tv_title)).getText());
        TextView exit = popup().findViewById(R.id.btn_nexttime);
        assertEquals("退出应用", exit.getText());
        exit.performClick();
        // After exiting, the splash is finishing and is still the top activity, so Home never
        // opens.
        run(1000);
        assertTrue(splash.isFinishing());
        assertEquals(splash, host.top());

        wifi(false);
        // Mode 0 shows the popup even off Wi-Fi.
        host.server.upgrade = 0;
        assertFalse(launchReachesHome());
        Dialog shown = popup();
        assertTrue(shown != null);
        // This case has shown three popups (modes 2, 1 and 0), so there are three page-view events
        // but a single unique-visitor event.
        assertEquals(3, events("升级框PV"));
        assertEquals(1, events("升级框UV"));

        Activity home = home();
        // A check started from Home with false shows a new popup. Next time leaves Home on top and
        // not finishing, unlike the splash.
        CheckVersion.checkVersion(home, false);
        until(() -> popup() != null && popup() != shown);
        popup().findViewById(R.id.btn_nexttime).performClick();
        // Waits 600 ms after next time before checking Home.
        run(600);
        assertEquals(home, host.top());
        assertFalse(home.isFinishing());
    }

    private void assertInstalls() throws Exception {
        // The APK is expected under the app's external files directory, with the same name as the
        // download.
        File apk = new File(host.app.getExternalFilesDir(null), "chaobaida.apk");
        until(() -> !host.outside.isEmpty());
        // The first outside intent is expected to be the installer, with the APK type and the
        // file's path.
        Intent install = host.outside.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The downloaded bytes must equal the server's update.apk.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/appserver/update.apk")), Files.readAllBytes(apk.toPath()));
        // The first notification ends reading download finished, tap to install.
        assertEquals("下载完成,点击安装。", shadowOf(notification()).getContentText());
    }

    private Notification notification() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void updateNowDownloadsTheApkAndOpensTheInstaller() throws Exception {
        host.server.version = "1.1";
        assertFalse(launchReachesHome());
        // Update now shows the background-download toast. The install follows, and then the launch
        // goes on to Home.
        popup().findViewById(R.id.btn_updatenow).performClick();
        assertEquals("正在后台下载新版本~", ShadowToast.getTextOfLatestToast());
        assertInstalls();
        until(() -> host.top() instanceof HomeActivity);
    }

    @Test
    public void silentModeDownloadsAtTheSplashOnWifiWithoutAPopup() throws Exception {
        host.server.version = "1.1";
        // Mode 3 on Wi-Fi reaches Home with no popup and still downloads and installs.
        host.server.upgrade = 3;
        wifi(true);
        assertTrue(launchReachesHome());
        assertEquals(null, popup());
        assertInstalls();
    }

    @Test
    public void aFailedDownloadOffersARetry() throws Exception {
        // Starts the download service directly with a URL that the case expects to fail.
        Intent intent = new Intent(host.app, UpdateService.class);
        intent.putExtra("name", "chaobaida.apk");
        intent.putExtra("url", "http://www.app.example/download/none.apk");
        host.app.startService(intent);
        // After the failure the notification offers a retry.
        until(() -> notification() != null && "下载失败，点击重试".equals(shadowOf(notification()).getContentText()));
        // Its content intent starts UpdateService again with the same url.
        Intent retry = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(UpdateService.class.getName(), retry.getComponent().getClassName());
        assertEquals("http://www.app.example/download/none.apk", retry.getStringExtra("url"));
        // A failed download sends no install intent.
        assertTrue(host.outside.isEmpty());
    }
}
