package com.drarelin.base;

import android.app.Activity;

import com.drarelin.base.plugin.TDBaseSDK;
import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the TalkingData statistics plugin that PluginAction loads by this name. There is no
 * TalkingData service here: its session calls go to the analytics stand-in's list.
 */
public class XXTDPluginSDK extends TDBaseSDK {
	private Activity m_activity = null;

	@Override
	public void init(Activity ct, String tdKey, String channel) {
		m_activity = ct;
		MobclickAgent.onEvent(ct, "td_init", tdKey + "/" + channel);
	}

	@Override
	public void resume() {
		MobclickAgent.onEvent(m_activity, "td_resume");
	}

	@Override
	public void pause() {
		MobclickAgent.onEvent(m_activity, "td_pause");
	}
}
