/*
 * Wraps the Alibaba feedback SDK: initFeedBack sets it up at most once per process, and
 * openFeedBack works only after that. Each open blocks further opens for two seconds, until a
 * one-shot Timer sets the flag back and cancels itself.
 */
package com.drarelin.base.feedback;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.drarelin.base.plugin.FeedBackAliBase;

import java.util.Timer;
import java.util.TimerTask;

public class FeedBackAli extends FeedBackAliBase {
	private static Boolean m_bInited = false;
	private static Boolean m_bCanOpen = true;

	@Override
	public void initFeedBack(Application app, String strAppKey) {
		if (!m_bInited && app != null && strAppKey.length() >= 1) {
			m_bInited = true;
			FeedbackAPI.init(app,strAppKey);
		}
	}

	@Override
	public void openFeedBack() {
		if (m_bInited && m_bCanOpen) {
			// Cleared before opening so repeated taps within the two seconds are ignored; the
			// timer thread restores it.
			m_bCanOpen = false;
			FeedbackAPI.openFeedbackActivity();

			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					m_bCanOpen = true;
					timer.cancel();
				}
			}, 2000);
		}
	}

}
