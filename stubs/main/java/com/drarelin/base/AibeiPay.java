package com.drarelin.base;

import android.content.Context;

import com.drarelin.base.plugin.AiBeiPayBase;
import com.drarelin.base.plugin.XXCallBackInterface;

/**
 * Stand-in for the Aibei (iapppay) pay plugin that PluginAction loads by this name. There is no
 * Aibei service here: an order answers unpaid through the callback's callbackHandler, unless a
 * test called payNextOrder() first.
 */
public class AibeiPay extends AiBeiPayBase {
	private static boolean m_payNext = false;

	public static void payNextOrder() {
		m_payNext = true;
	}

	@Override
	public Boolean AIBEIPayOrder(Context ct, String productid, String subject, String body,
								 String price, int coins, int paytype, XXCallBackInterface callback,
								 String appid, String appkey) {
		boolean paid = m_payNext;
		m_payNext = false;
		int fen = paid ? (int) Math.round(Double.parseDouble(price) * 100) : 0;
		callback.callbackHandler(0, paid, fen, productid, paid ? "" : "cancel", paid ? "" : "not paid");
		return true;
	}
}
