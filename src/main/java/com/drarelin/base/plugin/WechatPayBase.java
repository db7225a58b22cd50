/*
 * Base for a payment integration whose order, intent, result and order-check methods do nothing
 * here. They return false where a result is needed, so this class alone places no orders. What it
 * does implement is storing the configuration strings that a subclass can read: an app key, a
 * private key, a partner and a pay app key.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class WechatPayBase {
	protected String m_strAppKey = "";
	protected String m_strAppPrivateKey = "";
	protected String m_strAppPartner = "";
	protected String m_strPayAppKey = "";

	public void Init(Activity ac, XXSocialSdkInterface socail,
			XXCallBackInterface call) {
	}

	/**
	 * Always logs an error and returns false here.
	 */
	public Boolean WechatPayOrder(Activity ac, String productid,
			String subjectp, String body, String price, int uid, int pricenum,
			String strTradeNo, int ctype, XXCallBackInterface call) {
		Log.d("WechatPay", "weixin WechatPayBase pay order error");
		return false;
	}

	public void handleIntent(Intent intent, Object api) {
	}

	public void onPayResult(int status, String TradeNo, Boolean isSucc) {
	}

	public void checkOrders() {
	}

	public Boolean isHasUnFinishOrders() {
		return false;
	}

	public Boolean checkUnFinishOrder() {
		return false;
	}

	/**
	 * An empty key is ignored and the previous value is kept; a null key throws from length().
	 */
	public void setAppKey(String m_strKey) {
		if (m_strKey.length() > 0) {
			m_strAppKey = m_strKey;
			Log.d("WechatPay", "WechatPay key-----" + m_strAppKey);
		}
	}

	/**
	 * Example: "k|p" sets private key k and partner p, and "k|p|n" also sets the pay app key n.
	 * Input with no "|" changes nothing, and split drops trailing empties, so "k|p|" leaves the
	 * pay app key untouched.
	 */
	public void setAppPrivateKeyAndPartner(String m_strKey) {
		if (m_strKey.length() > 0) {
			String[] strList = m_strKey.split("\\|");
			if (strList.length >= 2) {
				m_strAppPrivateKey = strList[0];
				m_strAppPartner = strList[1];
				Log.d("WechatPay", "WechatPay private key ------ set");
				Log.d("WechatPay", "WechatPay partner --------"
						+ m_strAppPartner);
				if (strList.length >= 3) {
					m_strPayAppKey = strList[2];
					Log.d("WechatPay",
							"WechatPay new key -------- set");
				}
			}
		}
	}

}
