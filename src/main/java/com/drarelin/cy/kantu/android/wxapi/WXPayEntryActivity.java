/*
 * Without a pay plugin set up the intent is dropped, and the activity finishes either way.
 */
package com.drarelin.cy.kantu.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.drarelin.base.adcall.PluginCallManagerBase;

/**
 * The activity through which WeChat returns a pay result to the app (<appid>.wxapi, which
 * PluginAction.isSupposeWechatPay needs declared): it hands the intent to the pay plugin and closes.
 */
public class WXPayEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PluginCallManagerBase.m_wechatpay != null) {
			PluginCallManagerBase.m_wechatpay.handleIntent(getIntent(), null);
		}
		finish();
	}
}
