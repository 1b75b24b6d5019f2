/*
 * Fetches the server's version record and decides whether to prompt, force, silently download or
 * skip an upgrade, then lets a splash screen continue. checkVersion queues a GET, parses the reply
 * into UpdateInfo and stores it on the application. When the server version string differs from
 * the installed one, it calls showUpdatePopup. showUpdatePopup maps the upgrade mode to showPopup
 * flags or to a background DownLoadInstall. The splash then either continues through goRedirect or
 * is finished when a forced dialog closes. When isSplash is true, the context must be a
 * SplashActivity, since goRedirect and the dismiss listener both cast it.
 */
package com.galbenex.chaobaida.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galbenex.chaobaida.activity.MyApplication;
import com.galbenex.chaobaida.activity.SplashActivity;
import com.galbenex.chaobaida.bean.UpdateInfo;
import com.galbenex.chaobaida.widget.UpdatePopup;
import com.galbenex.weathermeida.R;

public class CheckVersion {
    /**
     * 升级方式：0.弹出升级弹框；1.强制升级弹框，仅WIFI环境；2.普通升级弹框，仅WIFI环境；3.闪屏时无弹窗后台下载安装，仅WIFI环境.
     */
    public final static int UPGRADE_MODE_DEFULT = 0;
    /**
     * Upgrade values outside 0 to 3 match no case in showUpdatePopup, so nothing is shown and
     * goRedirect is not called.
     */
    public final static int UPGRADE_MODE_SPLASH_FORCE = 1;
    public final static int UPGRADE_MODE_FIRSTPOPUP = 2;
    public final static int UPGRADE_MODE_SPLASH_FORCE_AUTO = 3;

    /**
     * Returns true only if an active network exists and its type is WiFi.
     */
    private static Boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 版本检查
     */
    public static void checkVersion(final Context context, final boolean isSplash) {
        RequestQueue mQueue = VolleySingleton.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                UrlUtil.getUrl(Constants.UPDATE_VERSION_URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("appdev", response);
                        UpdateInfo updateInfo = JsonTools
                                .getUpdateInfo(response);
                        MyApplication app = (MyApplication) context
                                .getApplicationContext();
                        // The parsed info is stored even when it is null, so later readers of
                        // MyApplication must handle null.
                        app.setUpdateInfo(updateInfo);
                        if (updateInfo == null) {
                            goRedirect(context, isSplash);
                        } else {
                            String ver = GetAppVersion.getAppVersion(context);
                            // Any difference counts, not just a newer version. An installed "1.3"
                            // against a server "1.2" still opens the popup.
                            if (!TextUtils.isEmpty(updateInfo.getVersion())
                                    && !TextUtils.isEmpty(ver)
                                    && !ver.equals(updateInfo.getVersion())) {
                                showUpdatePopup(context, updateInfo, isSplash);
                            } else {
                                // Outside the splash, a matching version does nothing at all.
                                if (isSplash) {
                                    goRedirect(context, isSplash);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request does not block startup: the splash still proceeds, and
                        // a toast reports the error.
                        goRedirect(context, isSplash);
                        Toast.makeText(context, "网络连接异常，请检查网络是否正确连接",
                                Toast.LENGTH_SHORT).show();
                    }
                });
        mQueue.add(stringRequest);

    }

    /**
     * 版本弹窗提示类型
     * 
     * @param context
     * @param updateInfo
     * @param isSplash
     */
    public static void showUpdatePopup(final Context context,
            final UpdateInfo updateInfo, final boolean isSplash) {
        // The flags passed to showPopup are: mode 0 not forced and shown on any network, mode 1
        // forced and WiFi only, mode 2 not forced and WiFi only.
        switch (updateInfo.getUpgrade()) {
        case UPGRADE_MODE_DEFULT:
            showPopup(context, updateInfo, isSplash, false, true);
            break;
        case UPGRADE_MODE_SPLASH_FORCE:
            showPopup(context, updateInfo, isSplash, true, false);
            break;
        case UPGRADE_MODE_FIRSTPOPUP:
            showPopup(context, updateInfo, isSplash, false, false);
            break;
        case UPGRADE_MODE_SPLASH_FORCE_AUTO:// 无弹框升级
            // A silent download needs the splash, WiFi and a non-empty path. The redirect below
            // runs in every case, so the splash does not wait for the download.
            if (isSplash && isWifi(context)) {
                if (updateInfo.getPath() != null
                        && !updateInfo.getPath().equals("")) {
                    DownLoadInstall.newInstance(context, updateInfo, "chaobaida")
                            .downLoadAndInstall();// 后台下载文件，并安装
                }
            }
            goRedirect(context, isSplash);
            break;
        }
    }

    private static void showPopup(final Context context,
            final UpdateInfo updateInfo, final boolean isSplash,
            final boolean isForce, boolean isDefault) {
        // isDefault skips the WiFi check. Otherwise a non-WiFi network skips the dialog and just
        // redirects.
        if (isDefault || isWifi(context)) {
            UpdatePopup popup = new UpdatePopup(context, R.style.MyDialog,
                    updateInfo, isForce);
            popup.setMessage(updateInfo.getDescription());
            popup.show();
            popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing a forced dialog on the splash finishes the splash instead of opening
                    // the app.
                    if (isSplash && isForce) {
                        SplashActivity splash = (SplashActivity) context;
                        splash.finish();
                    } else {
                        goRedirect(context, isSplash);
                    }
                }
            });
        } else {
            goRedirect(context, isSplash);
        }
    }

    /**
     * When isSplash is false, this does nothing. When it is true, the context is cast and openApp
     * is called with 500.
     */
    private static void goRedirect(Context context, boolean isSplash) {
        if (isSplash) {
            SplashActivity splash = (SplashActivity) context;
            splash.openApp(500);
        }
    }
}
