/*
 * Shows one ongoing download-progress notification under a fixed id, rebuilt from a RemoteViews
 * layout on every update. The Notification object and the init flag are static, so every instance
 * updates the same notification. Only the first instance created in the process cancels any
 * notification left over from earlier.
 */
package com.drarelin.base.down;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.drarelin.base.XXAndroidActivityBase;
import com.drarelin.lib.R;

public class SipNotifications {

    public static final int CALL_NOTIF_ID = 12235;
    private static boolean isInit = false;

    private final NotificationManager notificationManager;

    private static Notification notificationInCall;
    private final Context context;

    public SipNotifications(Context aContext) {
        context = aContext;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (isInit == false) {
            cancelCalls();
            isInit = true;
        }
    }

    public Notification getInCallNotification() {
        return notificationInCall;
    }

    public int getInCallNotificationId() {
        return CALL_NOTIF_ID;
    }

    public final void cancelCalls() {
        notificationManager.cancel(CALL_NOTIF_ID);
    }

    public void showNotificationForCall(String name, int percent) {

        // Created once and then reused; its icon stays the download-done one after any 100 percent
        // update.
        if (notificationInCall == null) {
            notificationInCall = new Notification();

            notificationInCall.icon = android.R.drawable.stat_sys_download;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.call_notification);

        rv.setTextViewText(R.id.tv_name, name);

        // Set the progress bar position
        rv.setProgressBar(R.id.pb, 100, percent, false);

        // At exactly 100 the bar is hidden and the icon changes; DownloadBack also sends 100 with
        // its finished-download text.
        if (percent == 100) {
            notificationInCall.icon = android.R.drawable.stat_sys_download_done;
            rv.setViewVisibility(R.id.pb, View.INVISIBLE);
        }

        notificationInCall.contentView = rv;

        // Ongoing notifications cannot be swiped away, so only cancelCalls removes this one.
        notificationInCall.flags = Notification.FLAG_ONGOING_EVENT;

        // Set the info for the views that show in the notification panel.
        Intent notificationIntent = new Intent(context, XXAndroidActivityBase.class);

        // FLAG_CANCEL_CURRENT replaces the previous PendingIntent on each update; tapping opens
        // XXAndroidActivityBase.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationInCall.contentIntent = contentIntent;

        notificationManager.notify(CALL_NOTIF_ID, notificationInCall);
    }
}
