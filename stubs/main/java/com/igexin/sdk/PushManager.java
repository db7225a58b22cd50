package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the GeTui push SDK. There is no push server: initialize gives this install a client
 * id and delivers it to the app's push receiver as the SDK does, a broadcast with the action
 * "com.igexin.sdk.action." + package and the extras action=10002 and clientid. Feedback receipts
 * are kept in {@link #feedbacks}.
 */
public class PushManager {
	public static final int GET_CLIENTID = 10002;
	private static final PushManager m_instance = new PushManager();
	public final List<String> feedbacks = new ArrayList<String>();
	private String m_clientid = null;

	public static PushManager getInstance() {
		return m_instance;
	}

	public void initialize(Context context) {
		if (m_clientid == null) {
			// The id lives only in this object, so each new process gets a fresh random one,
			// whereas GeTui keeps one client id per install.
			m_clientid = UUID.randomUUID().toString().replace("-", "");
		}
		Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", m_clientid);
		context.sendBroadcast(intent);
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		if (taskid == null || messageid == null) {
			return false;
		}
		feedbacks.add(taskid + "/" + messageid + "/" + actionid);
		return true;
	}
}
