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
    long mDownloadId = -1;
    DownloadManager downloadManager = null;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    int step = 1000;
    QueryRunnable runnable = new QueryRunnable();
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager dm = (DownloadManager) context.getSystemService("download");
            String action = intent.getAction();
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
                long downloadId = intent.getLongExtra("extra_download_id", 0);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = dm.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex("status");
                    if (8 == c.getInt(columnIndex)) {
                        String uriString = c.getString(c.getColumnIndex("local_uri"));
                    }
                }
                c.close();
            }
        }
    };
    BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getLongExtra("extra_download_id", 0);
            String action = intent.getAction();
            if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(action)) {
                UseDownloadMessage.this.lookDownload();
            }
        }
    };

    UseDownloadMessage(Context context) {
        this.context = context;
        onInit();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://file.liqucn.com/upload/2013/yizhi/com.kamitu.drawsth.standalone.free.android_2.98_liqucn.com.apk"));
        request.setAllowedNetworkTypes(3).setAllowedOverRoaming(false).setTitle("更新").setDescription("下载apk").setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "com.kamitu.drawsth.standalone.free.android_2.98_liqucn.com.apk");
        this.mDownloadId = this.downloadManager.enqueue(request);
        onResume();
    }

    protected void onInit() {
        this.downloadManager = (DownloadManager) this.context.getSystemService("download");
    }

    protected void onpause() {
        stopQuery();
        this.context.unregisterReceiver(this.receiver);
        this.context.unregisterReceiver(this.receiver2);
    }

    protected void onResume() {
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        this.context.registerReceiver(this.receiver, filter);
        IntentFilter filter22 = new IntentFilter("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        this.context.registerReceiver(this.receiver2, filter22);
        startQuery(this.mDownloadId);
    }

    public void lookDownload() {
        Intent i = new Intent("android.intent.action.VIEW_DOWNLOADS");
        this.context.startActivity(i);
    }

    private int removeDownload(long downloadId) {
        return this.downloadManager.remove(downloadId);
    }

    private void startQuery(long downloadId) {
        if (downloadId != 0) {
            this.runnable.DownID = downloadId;
            this.handler.postDelayed(this.runnable, this.step);
        }
    }

    private void stopQuery() {
        this.handler.removeCallbacks(this.runnable);
    }

    private void queryState(long downID) {
        Cursor c = this.downloadManager.query(new DownloadManager.Query().setFilterById(downID));
        if (c != null) {
            if (!c.moveToFirst()) {
                c.close();
                return;
            }
            long id = c.getLong(c.getColumnIndex("_id"));
            long total_size = c.getLong(c.getColumnIndex("bytes_so_far"));
            long last_modified = c.getLong(c.getColumnIndex("last_modified_timestamp"));
            String local_uri = c.getString(c.getColumnIndex("local_uri"));
            int statue = c.getInt(c.getColumnIndex("status"));
            int reason = c.getInt(c.getColumnIndex("reason"));
            Log.d(TAG, "Column_id : " + id);
            Log.d(TAG, "Column_bytes_downloaded so far : " + total_size);
            Log.d(TAG, "Column last modified timestamp : " + last_modified);
            Log.d(TAG, "Column local uri : " + local_uri);
            Log.d(TAG, "Column statue : " + statue);
            Log.d(TAG, "Column reason : " + reason);
            int st = c.getInt(c.getColumnIndex("status"));
            c.close();
        }
    }

    private String statusMessage(int st) {
        switch (st) {
            case 1:
                return "Download pending";
            case 2:
                return "Download in progress!";
            case 4:
                return "Download paused";
            case 8:
                return "Download finished";
            case 16:
                return "Download failed";
            default:
                return "Unknown Information";
        }
    }

    class QueryRunnable implements Runnable {
        public long DownID;

        QueryRunnable() {
        }

        @Override
        public void run() {
            UseDownloadMessage.this.queryState(this.DownID);
            UseDownloadMessage.this.handler.postDelayed(UseDownloadMessage.this.runnable, UseDownloadMessage.this.step);
        }
    }
}
