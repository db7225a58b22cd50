package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/**
 * Stand-in for Ali's feedback SDK. There is no feedback service here: it keeps the key it was
 * initialised with and counts the times the feedback screen was asked for.
 */
public class FeedbackAPI {
	public static String appKey = null;
	public static int opened = 0;

	public static void init(Application app, String key) {
		appKey = key;
	}

	public static void openFeedbackActivity() {
		if (appKey != null) {
			opened++;
		}
	}
}
