/*
 * Receives push broadcasts and branches on the integer "action" extra. For a payload action it
 * acknowledges the task and message id to PushManager, then decodes the payload bytes as text. If
 * AndroidAdManager.m_manager is running, the text is forwarded to it. Otherwise the title and info
 * are read from JSON, and an alarm is set that starts a service carrying them. The client-id
 * action hands the id string straight to AndroidAdManager.m_manager.
 */
package com.drarelin.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GexinSdkMsgReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // The feedback call is made before the payload is checked, so it is sent even when
                // the payload is null; its result is only printed.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "Got Payload:" + data);
                    // A null manager or m_init_succ false both mean the app side cannot take the
                    // data now, so it is routed to a service through an alarm instead.
                    if (AndroidAdManager.m_manager == null || !AndroidAdManager.m_manager.m_init_succ) {
                        Log.d("GetuiSdkDemo", "应用未启动！");
                        try {
                            // The payload must be a JSON object with string fields title and info;
                            // a missing field or bad JSON throws JSONException, which is printed
                            // and the message is dropped.
                            JSONObject tempJson = new JSONObject(data);
                            String title = tempJson.getString("title");
                            String body = tempJson.getString("info");
                            Bundle tempBundle = new Bundle();
                            tempBundle.putString("skey", "GETUI_PUSE_RECEIVER");
                            tempBundle.putString("title", title);
                            tempBundle.putString("body", body);
                            tempBundle.putString("appid", XXAndroidDevice.getAppid());
                            // The action string is built from the app id, so the target service is
                            // chosen per app.
                            Intent tempIntent = new Intent("android.intent.getui." + XXAndroidDevice.getAppid());
                            tempIntent.putExtras(tempBundle);
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                            // every such push, and the newest title and body overwrite earlier
                            // extras.
                            PendingIntent pendingIntent = PendingIntent.getService(context, 0, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            // RTC_WAKEUP with a start 10000 ms from now wakes the device for the
                            // first delivery; later deliveries follow the given interval
                            // inexactly.
                            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000L, 999999990L, pendingIntent);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    Log.d("GetuiSdkDemo", "应用已经启动！");
                    AndroidAdManager.m_manager.SendGeTuiData(data);
                    return;
                }
                return;
            case 10002:
                String cid = bundle.getString("clientid");
                AndroidAdManager.m_manager.SendGeTuiCid(cid);
                return;
            default:
                return;
        }
    }
}
