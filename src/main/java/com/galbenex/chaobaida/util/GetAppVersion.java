/*
 * Reads the installed app's version name from the package manager.
 */
package com.galbenex.chaobaida.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 获取应用版本名
 * 
 */
public class GetAppVersion {

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // With an empty string, a comparison with the server's version fails unless that
            // version is empty too.
            return "";
        }
    }
}
