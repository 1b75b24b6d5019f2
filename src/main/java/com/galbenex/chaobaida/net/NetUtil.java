/*
 * Reports whether the device has an active network that is both connected and available, asking
 * the system ConnectivityManager on every call.
 */
package com.galbenex.chaobaida.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接检测类
 * 
 */
public class NetUtil {

    /**
     * 是否有网络
     * 
     * @param context 获得系统访问权限
     * @return 是否已连接且可用
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Being connected is not enough, since isAvailable must also hold. A null active
            // network falls through to false.
            return info.isAvailable();
        }
        return false;
    }

}
