/*
 * Packs an update's download path and a file name into an Intent for UpdateService and starts that
 * service. Instances come only from newInstance and hold their inputs until downLoadAndInstall
 * runs.
 */
package com.galbenex.chaobaida.util;

import android.content.Context;
import android.content.Intent;

import com.galbenex.chaobaida.bean.UpdateInfo;
import com.galbenex.chaobaida.service.UpdateService;

/**
 * 后台下载新版本，下载完成后由UpdateService安装
 * 
 */
public class DownLoadInstall {
    private final Context context;
    private final UpdateInfo updateInfo;
    private final String name;

    private DownLoadInstall(Context context, UpdateInfo updateInfo, String name) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.name = name;
    }

    public static DownLoadInstall newInstance(Context context, UpdateInfo updateInfo, String name) {
        return new DownLoadInstall(context, updateInfo, name);
    }

    public void downLoadAndInstall() {
        Intent intent = new Intent(context, UpdateService.class);
        // The service receives the name with ".apk" appended, so callers pass it without an
        // extension: "app" becomes "app.apk".
        intent.putExtra("name", name + ".apk");
        intent.putExtra("url", updateInfo.getPath());
        context.startService(intent);
    }
}
