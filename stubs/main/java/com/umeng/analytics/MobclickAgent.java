package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics (MobclickAgent). Nothing is sent anywhere: each event, error and
 * session call is kept, in order, as one line in {@link #events}.
 */
public class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();

	private static void keep(String line) {
		synchronized (events) {
			events.add(line);
		}
	}

	public static void onEvent(Context context, String eventId) {
		keep(eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		keep(eventId + ":" + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		keep(eventId + ":" + map);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		keep(eventId + ":" + map + "=" + value);
	}

	public static void reportError(Context context, String error) {
		keep("error:" + error);
	}

	public static void onResume(Context context) {
		keep("resume");
	}

	public static void onPause(Context context) {
		keep("pause");
	}

	/**
	 * The body is empty, so debug logging is never switched on, whereas Umeng's setDebugMode turns
	 * on the SDK's log output.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void setSessionContinueMillis(long millis) {
		keep("session:" + millis);
	}
}
