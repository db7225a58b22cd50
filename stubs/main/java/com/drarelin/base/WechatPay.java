package com.drarelin.base;

import android.app.Activity;

import com.drarelin.base.plugin.WechatPayBase;
import com.drarelin.base.plugin.XXCallBackInterface;

/**
 * Stand-in for the WeChat pay plugin that PluginAction loads by this name. There is no WeChat app
 * here: an order gets a trade number and answers unpaid (-1) through the order's callback, unless
 * a test called payNextOrder() first (0).
 */
public class WechatPay extends WechatPayBase {
	private static boolean m_payNext = false;
	private int m_orders = 0;

	public static void payNextOrder() {
		m_payNext = true;
	}

	@Override
	public Boolean WechatPayOrder(Activity ac, String productid, String subjectp, String body, String price,
			int uid, int pricenum, String strTradeNo, int ctype, XXCallBackInterface call) {
		call.setPayTradeNo("wx" + System.currentTimeMillis() + "_" + (++m_orders));
		call.wechatPayFinish(m_payNext ? 0 : -1);
		m_payNext = false;
		return true;
	}
}
