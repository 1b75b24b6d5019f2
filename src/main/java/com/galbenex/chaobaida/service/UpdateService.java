/*
 * Downloads an update APK in the background and shows its progress in a single status-bar
 * notification (id 0). onStartCommand reads the "url" and "name" extras, prepares the target file
 * and the notification, then starts updateRunnable on a new thread. That thread calls
 * downloadUpdateFile and posts one message to updateHandler, which routes it to handleMessage on
 * the thread that created the handler. On success the notification opens the installer, the
 * installer is also launched directly, and the service stops. On failure the notification is
 * rearmed to restart this service with the same URL.
 */
package com.galbenex.chaobaida.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huewu.pla.sample.R;
import com.galbenex.chaobaida.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台服务，用于下载更新的APK
 * 
 */
public class UpdateService extends Service implements Handler.Callback {
    // 下载更新成功和下载更新失败的常量值
    private final static int DOWNLOAD_COMPLETE = 0;
    /**
     * These are the only two message codes updateRunnable posts. handleMessage switches on them.
     */
    private final static int DOWNLOAD_FAIL = 1;

    // 用于标识APK更新的URL，以及APK放在本地的名称
    String url;
    /**
     * The "name" extra becomes the file name under the app's external files directory. The retry
     * intent built on failure always uses "chaobaida.apk" instead.
     */
    String apkName;

    // 创建一个File（文件），Handler（消息处理者），NotificationManager（状态栏通知的管理类），Notification（状态栏通知），PendingIntent（挂起的Intent）
    private File updateDir = null;
    private File updateFile = null;
    /**
     * The file, notification and intent fields are set in onStartCommand. They are then read from
     * both the download thread and handleMessage, so they must be ready before the thread starts.
     */
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * Because the handler is built with this service as its Callback, messages from the worker
     * thread run in handleMessage on the thread that built it. That is where the Toast and
     * startActivity calls happen.
     */
    private Handler updateHandler;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On the early exits, 0 is returned unchanged. 0 is the value of
        // START_STICKY_COMPATIBILITY.
        int ret = 0;
        // 本地化updateHandler
        updateHandler = new Handler(this);
        // A sticky service can be restarted with a null intent. With no URL there is nothing to
        // download, so the service stops.
        if (intent == null) {
            stopSelf();
            return ret;
        }
        apkName = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return ret;
        }
        // The APK is written under external storage, so without mounted media the service shows a
        // toast and stops instead of downloading.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            updateDir = getExternalFilesDir(null);
            updateFile = new File(updateDir, apkName);
            Log.v("appdev", updateFile.getAbsolutePath());
            updateNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            updateNotification = new Notification();
            // 设置下载过程中，点击通知栏，回到主界面
            Intent updateIntent = new Intent(this, HomeActivity.class);
            updatePendingIntent = PendingIntent.getActivity(this, 0,
                    updateIntent, 0);
            // 设置通知栏显示内容
            updateNotification.icon = R.drawable.ic_launcher;
            updateNotification.tickerText = "开始下载";
            updateNotification.contentIntent = updatePendingIntent;
            updateNotification.setLatestEventInfo(this, getResources()
                    .getString(R.string.app_name), "0%", updatePendingIntent);
            // 发出通知
            updateNotificationManager.notify(0, updateNotification);
            // 开启一个新的线程下载，如果使用Service同步下载，会导致ANR问题，Service本身也会阻塞
            new Thread(new updateRunnable()).start();// 这个是下载的重点，是下载的过程
            // This returns Service's default start mode, so only the download path uses it.
            ret = super.onStartCommand(intent, flags, startId);
        } else {
            Toast.makeText(this, "SD卡不可用，请检查SD卡！", Toast.LENGTH_SHORT)
                    .show();
            stopSelf();
        }
        return ret;
    }

    /**
     * 下载更新的APK并保存到文件
     * 
     * @param url
     * @param updateFile
     * @return 下载的字节数
     * @throws Exception
     */
    public long downloadUpdateFile(String url, File updateFile)
            throws Exception {
        int readsize = 0;
        int updateTotalSize = 0;
        int updateProgress = 0;
        long totalSize = 0;
        HttpURLConnection urlConn = null;
        // 声明输入输出流
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // 通过HttpURLConnection打开连接
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            // 设置请求的通信格式
            urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
            // 如果更新过程中断，则继续下载
            if (totalSize > 0) {
                urlConn.setRequestProperty("RANGE", "bytes=" + totalSize + "-");
            }
            // 设置连接超时和读取超时
            urlConn.setConnectTimeout(10000);
            urlConn.setReadTimeout(20000);
            // 获取下载文件的大小
            updateTotalSize = urlConn.getContentLength();
            // Only 404 is rejected here. Other error statuses surface when getInputStream throws,
            // and either way the exception reaches updateRunnable's catch.
            if (urlConn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = urlConn.getInputStream();// 输入流
            // Passing false truncates the file, so any earlier partial download is overwritten.
            fos = new FileOutputStream(updateFile, false);// 输出流
            byte[] buffer = new byte[4096];// 缓冲数组
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // 为了防止频繁的通知导致应用吃紧，百分比增加5才通知一次
                if (updateTotalSize > 0 && ((updateProgress == 0)
                        || ((totalSize * 100 / updateTotalSize) - 5 > updateProgress))) {
                    updateProgress += 5;
                    // 通知栏进度提示
                    updateNotification.setLatestEventInfo(this, "正在下载",
                            (int) (totalSize * 100 / updateTotalSize) + "%", null);
                    updateNotificationManager.notify(0, updateNotification);
                }
            }

        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // An empty body returns 0, which the caller treats as failure.
        return totalSize;

    }

    /**
     * 该进程中分装成一个Runnable，因为异步加载，尝试过程中做了一个UI更新，则使用Handler或者Activity下的runOnUiThread()
     */
    class updateRunnable implements Runnable {
        /**
         * The message is obtained when the runnable is constructed, so updateHandler must already
         * be assigned. onStartCommand does this before creating the thread. Each path in run()
         * sends this one message exactly once.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            // COMPLETE is the default, and it is overwritten on each failure path.
            message.what = DOWNLOAD_COMPLETE;
            try {
                // 如果文件夹不存在，则创建文件夹
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                // 如果文件不存在，则在文件夹内创建文件
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                long downloadSize = downloadUpdateFile(url, updateFile);
                if (downloadSize > 0) {
                    // 下载成功
                    updateHandler.sendMessage(message);
                } else {
                    message.what = DOWNLOAD_FAIL;
                    updateHandler.sendMessage(message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                // 下载失败
                updateHandler.sendMessage(message);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case DOWNLOAD_COMPLETE:
            // 点击安装PendingIntent
            Uri uri = Uri.fromFile(updateFile);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent
                    .setDataAndType(uri, "application/vnd.android.package-archive");
            // The notification's intent is replaced, so tapping it now opens the package installer
            // on the downloaded file instead of HomeActivity.
            updatePendingIntent = PendingIntent.getActivity(this, 0,
                    installIntent, 0);

            updateNotification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
            updateNotification.setLatestEventInfo(this, getResources()
                    .getString(R.string.app_name), "下载完成,点击安装。",
                    updatePendingIntent);
            updateNotificationManager.notify(0, updateNotification);

            // 提示下载完成，启动安装并停止服务
            Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_SHORT)
                    .show();
            // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installIntent);
            // The service stops right after handing off to the installer. The notification stays
            // so the user can install later.
            stopSelf();
            break;
        case DOWNLOAD_FAIL:
            // 下载失败
            Intent intent = new Intent(this, UpdateService.class);
            intent.putExtra("name", "chaobaida.apk");
            intent.putExtra("url", url);
            updatePendingIntent = PendingIntent.getService(this, 0, intent, 0);
            updateNotification.setLatestEventInfo(this, getResources()
                    .getString(R.string.app_name), "下载失败，点击重试",
                    updatePendingIntent);
            updateNotificationManager.notify(0, updateNotification);
            break;
        // Any other what value simply stops the service.
        default:
            // 停止服务
            stopSelf();
            break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }
}
