/*
 * Starts one DownloadManager download of an APK into the public Downloads directory as soon as it
 * is constructed, then watches it. The constructor gets the manager in onInit, enqueues the
 * request and calls onResume. onResume registers a completion receiver and a notification-click
 * receiver on the supplied context and starts polling. Polling is the shared QueryRunnable posted
 * on handler every step milliseconds; each run logs the download row and reposts itself until
 * stopQuery removes it. onpause undoes onResume and must only follow it, because unregistering a
 * receiver that is not registered throws.
 */
package com.drarelin.base;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class UseDownloadMessage {
    private static final String TAG = "PDWY";
    private Context context = null;
    /**
     * Holds the id returned by enqueue; the poller reads it through runnable.downloadId.
     */
    long mDownloadId = -1;
    DownloadManager downloadManager = null;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so construction must
     * happen on a looper thread such as the main one; it serves only as a timer queue.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Poll interval in ms: 1000 gives one queryState call per second.
     */
    int step = 1000;
    /**
     * A single shared instance, so removeCallbacks in stopQuery cancels every pending poll.
     */
    QueryRunnable runnable = new QueryRunnable();
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // The id from the broadcast (0 if absent) selects the row; the cursor is closed
                // whether or not a row was found.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = dm.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    }
                }
                c.close();
            }
        }
    };
    BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            String action = intent.getAction();
            // A click on the system download notification opens the system downloads list.
            if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                UseDownloadMessage.this.lookDownload();
            }
        }
    };

    UseDownloadMessage(Context context) {
        this.context = context;
        // onInit must run first because enqueue uses downloadManager.
        onInit();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://file.liqucn.com/upload/2013/yizhi/com.kamitu.drawsth.standalone.free.android_2.98_liqucn.com.apk"));
        // Limited to mobile and Wi-Fi networks with no roaming; the file is saved in the public
        // Downloads directory under a fixed name.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI).setAllowedOverRoaming(false).setTitle("更新").setDescription("下载apk").setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "com.kamitu.drawsth.standalone.free.android_2.98_liqucn.com.apk");
        this.mDownloadId = this.downloadManager.enqueue(request);
        // Receivers and polling start at once; the owner must call onpause to undo them.
        onResume();
    }

    protected void onInit() {
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    protected void onpause() {
        stopQuery();
        this.context.unregisterReceiver(this.receiver);
        this.context.unregisterReceiver(this.receiver2);
    }

    protected void onResume() {
        IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        this.context.registerReceiver(this.receiver, completeFilter);
        IntentFilter clickFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        this.context.registerReceiver(this.receiver2, clickFilter);
        startQuery(this.mDownloadId);
    }

    public void lookDownload() {
        Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        this.context.startActivity(i);
    }

    private int removeDownload(long downloadId) {
        return this.downloadManager.remove(downloadId);
    }

    private void startQuery(long downloadId) {
        // Only the value 0 is rejected.
        if (downloadId != 0) {
            this.runnable.downloadId = downloadId;
            // The first poll runs one step later, and QueryRunnable then reposts itself.
            this.handler.postDelayed(this.runnable, this.step);
        }
    }

    private void stopQuery() {
        this.handler.removeCallbacks(this.runnable);
    }

    private void queryState(long downID) {
        Cursor c = this.downloadManager.query(new DownloadManager.Query().setFilterById(downID));
        if (c != null) {
            // An empty result ends the call early, after the cursor is closed.
            if (!c.moveToFirst()) {
                c.close();
                return;
            }
            long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            long bytesSoFar = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long last_modified = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
            String local_uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
            Log.d(TAG, "Column_id : " + id);
            Log.d(TAG, "Column_bytes_downloaded so far : " + bytesSoFar);
            Log.d(TAG, "Column last modified timestamp : " + last_modified);
            Log.d(TAG, "Column local uri : " + local_uri);
            Log.d(TAG, "Column statue : " + status);
            Log.d(TAG, "Column reason : " + reason);
            int st = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
        }
    }

    /**
     * Maps DownloadManager status constants to text; any other value yields "Unknown Information".
     */
    private String statusMessage(int st) {
        switch (st) {
            case DownloadManager.STATUS_PENDING:
                return "Download pending";
            case DownloadManager.STATUS_RUNNING:
                return "Download in progress!";
            case DownloadManager.STATUS_PAUSED:
                return "Download paused";
            case DownloadManager.STATUS_SUCCESSFUL:
                return "Download finished";
            case DownloadManager.STATUS_FAILED:
                return "Download failed";
            default:
                return "Unknown Information";
        }
    }

    class QueryRunnable implements Runnable {
        /**
         * Set by startQuery before the first post.
         */
        public long downloadId;

        QueryRunnable() {
        }

        @Override
        public void run() {
            UseDownloadMessage.this.queryState(this.downloadId);
            // The runnable reposts itself every time, even after success or failure, so polling
            // continues each second until stopQuery runs.
            UseDownloadMessage.this.handler.postDelayed(UseDownloadMessage.this.runnable, UseDownloadMessage.this.step);
        }
    }
}
