package com.drarelin.base.webpage;

import com.drarelin.base.plugin.WebBaseActivity;
import com.drarelin.base.plugin.XXADPluginBase;

import java.util.HashMap;

/**
 * Stand-in for the Baidu web-page ad plugin, ad type 19, that ADWebPageManager loads by this name.
 * There is no ad server: showing opens the app's WebBaseActivity on the network's page, s_pageUrl,
 * with the slot's keys as the appid and apid parameters and the slot's view name as title, and
 * hands itself to WebBaseActivity.m_Plugin so that closing the page stops it.
 */
public class AdWebpageBaidu extends XXADPluginBase {
	public static String s_pageUrl = "about:blank";

	@Override
	public boolean openAd() {
		super.openAd();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", m_adinfo.m_key1);
		params.put("apid", m_adinfo.m_key2);
		WebBaseActivity.m_Plugin = this;
		WebBaseActivity.actionWeb(m_activity, m_adinfo.m_viewname, s_pageUrl, params);
		return true;
	}
}
