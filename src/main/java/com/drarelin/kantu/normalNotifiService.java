/*
 * Turns each start request into at most one status-bar notification, then stops itself. onStart
 * reads the extras and derives a type from a numeric skey. Type 100 with a positive toolnum posts
 * a coin reward through addCoin, and any other non-empty skey posts a caller-supplied title and
 * body through NotifyRecoverLife. Both post under id 0, and both build their pending intent with
 * request code 0 and FLAG_UPDATE_CURRENT, so a newer notification replaces the older one and its
 * extras.
 */
package com.drarelin.kantu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.drarelin.base.StartupActivity;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.cy.kantu.android.R;

public class normalNotifiService extends Service {

	/**
	 * Returning null means clients cannot bind, so the service is reached only through start
	 * requests.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("NotificationService", "onCreate what.....");
	}
	

	/**
	 * Posts the coin notification, whose ticker and content text embed the app name and the gold
	 * amount; the tap intent carries gold and notifytype under the keys gold and type.
	 */
	public void addCoin(String appid,int notifytype,int gold) {
		Log.i("NotificationService", "NotificationService addCoin");
		// 获取NotificationManager实例
		String coinName = "金币";
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化Notification
		Notification notification = new Notification(
				R.drawable.icon,
				getResources().getString(com.drarelin.lib.R.string.app_name) + "发" + coinName +  "啦，快来领取" ,
				System.currentTimeMillis());
		// 设置声音
		notification.defaults = Notification.DEFAULT_SOUND;
		// 设置为消息是否取消
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 获取intent 发notify跳到哪儿
		Context context = getApplicationContext();
		XXAndroidDevice.getAppid();
		Intent notificationIntent = null;
		// NEW_TASK is required to start an activity from a service context, and CLEAR_TOP reuses a
		// running StartupActivity by finishing the activities above it.
		notificationIntent = new Intent(context, StartupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("gold", gold);
		bundle.putInt("type", notifytype);
		notificationIntent.putExtras(bundle);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pendingIntent = null;
		pendingIntent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, "发"+coinName+"啦!", getResources().getString(com.drarelin.lib.R.string.app_name) + "送您" + gold + coinName +"，点击领取！", pendingIntent);
		notificationManager.notify(0, notification);
		XXAndroidDevice.onEvent("notify");
	}
	
	/**
	 * Posts a notification with the given title and body; the tap intent carries them with the
	 * type and skey, the latter under key, and onStart passes its toolkey here rather than its
	 * skey.
	 */
	public void NotifyRecoverLife(String appid,String title,String body,String skey,int notifytype)
	{
		Log.i("NotificationService", "NotificationService NotifyRecoverLife"+" title="+title+",appid="+appid);
		// 获取NotificationManager实例
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化Notification
		Notification notification = new Notification(
				R.drawable.icon,
				getResources().getString(com.drarelin.lib.R.string.app_name) + ": " + title ,
				System.currentTimeMillis());
		// 设置声音
		notification.defaults = Notification.DEFAULT_SOUND;
		// 设置为消息是否取消
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 获取intent 发notify跳到哪儿
		Context context = getApplicationContext();
		XXAndroidDevice.getAppid();

		int localNo = 0;
		if(Math.random() < 0.1)
		{
			localNo = 1;
		}
		else if(Math.random() < 0.5)
		{
			localNo = 1;
		}
		
		Intent notificationIntent = null;
		PendingIntent pendingIntent = null;
		notificationIntent = new Intent(context, StartupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", notifytype);
		bundle.putString("title", title);
		bundle.putString("body", body);
		bundle.putString("key", skey);
		notificationIntent.putExtras(bundle);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pendingIntent = PendingIntent.getActivity(context,0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(context, title, body, pendingIntent);
		notificationManager.notify(0, notification);
		XXAndroidDevice.onEvent("recover");
	}

	/**
	 * Runs through the default onStartCommand for each start. Every value starts as empty or 0, so
	 * a null intent or bundle leaves skey empty and no notification is posted.
	 */
	@Override
	public void onStart(Intent intent, int id) {
		Log.v("NotificationService", "onStart id=" + id);
		Bundle bundle = null;
		String title = new String("");
		String body = new String("");
		String appid = new String("");
		String skey = new String("");
		String toolkey = new String("");
		int notifytype = 0;
		int gold =0; 
		if (intent != null) {
			bundle = intent.getExtras();
			if(bundle!=null)
			{
				gold = bundle.getInt("toolnum", 0);
				title = bundle.getString("title", "");
				skey = bundle.getString("skey", "");
				// A numeric skey becomes the notification type. A named one (GETUI_PUSE_RECEIVER,
				// MAIL_NOTIFY_KEY, ...) or an empty one leaves the type at 0.
				if (skey.matches("\\d+")) {
					notifytype = Integer.parseInt(skey);
				}
				toolkey = bundle.getString("toolkey", "");
				body = bundle.getString("body", "");
				appid = bundle.getString("appid", "");
			}
			Log.e("NotificationService", "存在intent"+" notifytype="+notifytype+",title="+title+",appid="+appid +",gold="+gold);
		} else {
			Log.e("NotificationService", "不存在intent");
		}
		// The amount comes from the toolnum extra. For example, skey "100" with toolnum 50 gives
		// addCoin with 50, while skey "100" with toolnum 0 falls through and posts a recover
		// notification of type 100.
		if(notifytype == 100 && gold>0)
		{
			this.addCoin(appid, notifytype,gold);
		}
		else if(!skey.isEmpty())
		{
			this.NotifyRecoverLife(appid, title,body,toolkey,notifytype);
		}
		// Stops after every request, including those that posted nothing, so the service never
		// stays running between pushes.
		stopSelf(); 
	}

}
