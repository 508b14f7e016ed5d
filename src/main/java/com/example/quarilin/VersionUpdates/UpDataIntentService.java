/*
 * Downloads the update package on the IntentService worker thread. Progress is shown in a
 * notification when isBackstage is true, or sent by broadcasts otherwise. startActionDownload must
 * run first, since it sets the static context, application and HTTP helper that the worker uses.
 * The worker reads the server's content length and skips the download when a matching package from
 * the last day is already on disk. Otherwise it streams the package into the file while a
 * main-thread runnable reposts itself every 500 ms to publish the percentage. The result code goes
 * to messageHandler, which opens the installer or reports the error.
 */
package com.example.quarilin.VersionUpdates;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.MainApplication;
import com.quarilin.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UpDataIntentService extends IntentService {
    // 下载和创建通知广播的常量
    private final int DOWN_OK = 1;
    /**
     * Message codes for messageHandler: 0 means failure, and DOWN_OK (1) means the package is
     * finished or already present.
     */
    private final int DOWN_ERROR = 0;
    /**
     * Every notify call uses this one id, so progress, success and error all replace the same
     * notification entry.
     */
    private final int notification_id = 1;
    private final int HTTP_OK = HttpURLConnection.HTTP_OK;
    private final int HTTP_PARTIAL = HttpURLConnection.HTTP_PARTIAL;
    //下载统计
    private int downloadSize, fileSize;
    // 当前的时间
    private String now_time;
    //一天的毫秒数
    private static long dayMillis = 86400000;
    /**
     * Set in handleActionDownload with minute precision; downloadFile reuses it to parse the
     * stored time, so it must be set first.
     */
    private SimpleDateFormat simpleDateFormat;
    //通知栏
    private PendingIntent pendingIntent;
    public static NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Intent updateIntent;
    private Notification notification;
    //访问http接口
    private static HttpURLConnections httpURLConnections;
    //获取全局变量
    private static MainApplication application;
    //存储地址
    private static File file;
    //启动专用
    private static Context appContext;
    /**
     * True picks the notification path and false the broadcast path. messageHandler and onDestroy
     * read it after onHandleIntent has returned.
     */
    private boolean isBackstage;//后台启动
    /**
     * Created while the service is constructed on the main thread, so posted runnables run on the
     * main looper while downloadFile loops on the worker thread.
     */
    private Handler handler = new Handler();
    //广播发送
    private final String BROADCAST_ACTION = "com.welcome.quarilin";
    private final String TRANSFER_CONTENT = "content";
    private final String TRANSFER_PERCENTAGE = "percentage";
    private final String TRANSFER_SCHEDULE = "schedule";
    /**
     * runnable_dialog keeps putting new extras into this one instance; handleActionDownload
     * creates it before any progress is posted.
     */
    private Intent intent;
    private static final String ACTION_DOWNLOAD = "com.example.whithers.VersionUpdates.action.FOO";

    private static final String DOWNLOAD_URL = "com.example.whithers.VersionUpdates.extra.PARAM1";
    private static final String IS_BACKSTAGE = "com.example.whithers.ServiceClass.extra.PARAM2";

    public UpDataIntentService() {
        super("UpDataIntentService");
    }

    /**
     * Must be called from an activity before the service handles the intent, because the static
     * context, application and HTTP helper are set only here.
     */
    public static void startActionDownload(Activity activity, String url, boolean isBackstage) {
        appContext = activity.getApplicationContext();
        application = (MainApplication) activity.getApplication();
        httpURLConnections = new HttpURLConnections(activity);
        Intent intent = new Intent(activity, UpDataIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(DOWNLOAD_URL, url);
        intent.putExtra(IS_BACKSTAGE, isBackstage);
        activity.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                final String url = intent.getStringExtra(DOWNLOAD_URL);
                isBackstage = intent.getBooleanExtra(IS_BACKSTAGE, false);
                handleActionDownload(url);
            }
        }
    }

    /**
     * Handle action Download in the provided background thread with the provided
     * parameters.
     */
    private void handleActionDownload(String url) {
        // 获得当前时间
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        now_time = simpleDateFormat.format(new Date());
        // This connection only reads the content length, which getContentLength reports as -1 when
        // the server sends none. fileSize then serves for the cache check and as the percentage
        // divisor.
        HttpURLConnection httpURLConnection = httpURLConnections.openConnection(url);
        fileSize = httpURLConnection.getContentLength();
        httpURLConnection.disconnect();
        intent = new Intent();
        if (isBackstage) {
            createNotification(url);
        } else {
            intent.putExtra(TRANSFER_CONTENT, "open");
            intent.putExtra(TRANSFER_PERCENTAGE, "-");
            intent.putExtra(TRANSFER_SCHEDULE, 0);
            intent.setAction(BROADCAST_ACTION);
            sendBroadcast(intent);
            downloadFile(url);
        }
    }

    private void createNotification(String url) {
        // 通知栏布局
        remoteViews = new RemoteViews(getPackageName(), R.layout.activity_update_version_layout);
        // 通知进度文本
        remoteViews.setTextViewText(R.id.notificationTitle, getString(R.string.app_name) + "--" + getString(R.string.download));
        remoteViews.setTextViewText(R.id.notificationPercent, "0%");
        // 设置通知栏进度条
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        //点击通知返回主界面
        updateIntent = new Intent();
        updateIntent.setClass(this, MainActivity.class);
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification brings up MainActivity; SINGLE_TOP reuses it when it is already
        // on top.
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        // 设置通知栏显示内容
        String tickerText = getString(R.string.start_download) + " " + getString(R.string.app_name);
        notification = new Notification(R.mipmap.icon, tickerText, System.currentTimeMillis());
        // FLAG_NO_CLEAR keeps the notification from being swiped away while the download runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        // 发出通知
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notification_id, notification);
        downloadFile(url);
    }

    private void downloadFile(String url) {
        boolean isDownloaded = false, isResuming = false, isResponseOk = false;
        HttpURLConnection conn = null;
        InputStream inStream = null;
        RandomAccessFile threadFile = null;
        // file is static so that messageHandler can hand the same path to the installer once
        // DOWN_OK arrives.
        file = FileUtil.createFile();
        try {
            // 上一次的下载时间
            String previousTime = SharedpreferencesTools.getVersionTime(appContext);
            // Counts whole days since the last recorded download. For example, 10:00 yesterday to
            // 09:00 today is 23 hours, which gives 0. A stored time that fails to parse throws,
            // and the run ends in DOWN_ERROR.
            long days = (simpleDateFormat.parse(now_time).getTime() - simpleDateFormat.parse(previousTime).getTime()) / dayMillis;
            downloadSize = FileUtil.getFileSize(file, appContext);
            int versionSize = SharedpreferencesTools.getVersionSize(appContext);
            if (days <= 1 && days >= 0) {
                // The package is reused only when the disk bytes, saved size and server length all
                // agree. With 5,000,000 for each and days of 0 or 1, no request is made and
                // DOWN_OK is sent directly.
                if (versionSize > 0 && downloadSize == versionSize && versionSize == fileSize && downloadSize == fileSize) {
                    isDownloaded = true;
                    messageHandler.sendEmptyMessage(DOWN_OK);
                }
            }
            if (!isDownloaded) {
                conn = httpURLConnections.openConnection(url);
                if (isResuming) {
                    conn.setRequestProperty("Range", "bytes=" + downloadSize + "-" + fileSize);
                } else {
                    // With isResuming false, any partial file is deleted and writing restarts at
                    // byte 0.
                    downloadSize = 0;
                    FileUtil.deleteFile(file);
                }
                conn.setRequestMethod("GET");
                // getInputStream throws for error statuses, which lands in the IOException branch
                // and sends DOWN_ERROR.
                inStream = conn.getInputStream();
                threadFile = new RandomAccessFile(file, "rw");
                byte[] buffer = new byte[1024];
                int length = 0;
                // Progress reporting starts only after a 200 or 206 answer, and the mode decides
                // which runnable is posted.
                if (conn.getResponseCode() == HTTP_OK || conn.getResponseCode() == HTTP_PARTIAL) {
                    isResponseOk = true;
                    if (isBackstage) {
                        handler.post(runnable);
                    } else {
                        handler.post(runnable_dialog);
                    }
                }
                if (!isResponseOk) {
                    throw new Exception("fail!");
                }
                threadFile.seek(downloadSize);
                // Size and time are saved before copying, so an interrupted copy leaves a shorter
                // file that will not match the saved size on the next run.
                SharedpreferencesTools.saveVersionSize(appContext, fileSize);
                SharedpreferencesTools.saveVersionTime(appContext, now_time);
                // downloadSize grows here on the worker thread while the progress runnables read
                // it on the main thread.
                while ((length = inStream.read(buffer)) != -1) {
                    threadFile.write(buffer, 0, length);
                    downloadSize += length;
                }
                messageHandler.sendEmptyMessage(DOWN_OK);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            messageHandler.sendEmptyMessage(DOWN_ERROR);
            e.printStackTrace();
        } catch (Exception e) {
            messageHandler.sendEmptyMessage(DOWN_ERROR);
            e.printStackTrace();
        } finally {
            try {
                if (threadFile != null) {
                    threadFile.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Runs on the main thread and turns the worker's result codes into notification updates or a
     * close broadcast.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_ERROR:
                    // 下载失败
                    if (isBackstage) {
                        notification.tickerText = getString(R.string.app_name) + " " + getString(R.string.download_errer);
                        notification.setLatestEventInfo(UpDataIntentService.this, getString(R.string.app_name), getString(R.string.download_errer), pendingIntent);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(notification_id, notification);
                        // Clears the application's isupdated flag once the background attempt has
                        // ended.
                        application.isupdated = false;
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(TRANSFER_CONTENT, "close");
                        intent.putExtra(TRANSFER_PERCENTAGE, "-");
                        intent.putExtra(TRANSFER_SCHEDULE, 0);
                        intent.setAction(BROADCAST_ACTION);
                        sendBroadcast(intent);
                    }
                    break;
                case DOWN_OK:

                    // 下载成功
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    if (isBackstage) {
                        // The notification's tap target becomes this same installer intent, so
                        // tapping it opens the install again.
                        pendingIntent = PendingIntent.getActivity(UpDataIntentService.this, 0, intent, 0);
                        notification.tickerText = getString(R.string.app_name) + " " + getString(R.string.complete);
                        notification.setLatestEventInfo(UpDataIntentService.this, getString(R.string.app_name), getString(R.string.download_ok), pendingIntent);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(notification_id, notification);
                        application.isupdated = false;
                    } else {
                        Intent intents = new Intent();
                        intents.putExtra(TRANSFER_CONTENT, "close");
                        intents.putExtra(TRANSFER_PERCENTAGE, "-");
                        intents.putExtra(TRANSFER_SCHEDULE, 0);
                        intents.setAction(BROADCAST_ACTION);
                        sendBroadcast(intents);
                        // In foreground mode the progress UI is closed by broadcast, and then
                        // delALLActivity is called on the application.
                        application.delALLActivity();
                    }
                    break;

            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 设置进度
            remoteViews.setTextViewText(R.id.notificationPercent,
                    (int) (downloadSize * 100L / fileSize) + "%");
            remoteViews.setProgressBar(R.id.notificationProgress, 100,
                    (int) (downloadSize * 100L / fileSize), false);
            notification.contentView = remoteViews;
            notificationManager.notify(notification_id, notification);
            // Reposts itself, so updates continue every 500 ms until onDestroy removes the
            // callback.
            handler.postDelayed(runnable, 500);//每0.5s更新UI
        }
    };
    private Runnable runnable_dialog = new Runnable() {
        @Override
        public void run() {
            intent.putExtra(TRANSFER_CONTENT, "renewal");
            // Uses the same percentage formula as runnable and sends the result both as text and
            // as an int.
            intent.putExtra(TRANSFER_PERCENTAGE, (int) (downloadSize * 100L / fileSize) + "%");
            intent.putExtra(TRANSFER_SCHEDULE, (int) (downloadSize * 100L / fileSize));
            intent.setAction(BROADCAST_ACTION);
            sendBroadcast(intent);
            handler.postDelayed(runnable_dialog, 500);
        }
    };

    @Override
    public void onDestroy() {
        // Only the runnable for the current mode was ever posted, so only that one is removed;
        // otherwise it would keep reposting after the service ends.
        if (isBackstage) {
            handler.removeCallbacks(runnable);
        } else {
            handler.removeCallbacks(runnable_dialog);
        }
        super.onDestroy();
    }
}
