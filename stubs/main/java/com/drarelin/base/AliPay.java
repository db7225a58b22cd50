package com.drarelin.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.drarelin.base.plugin.AliPayBase;
import com.drarelin.base.plugin.XXCallBackInterface;
import com.drarelin.base.plugin.XXUtils;

/**
 * Stand-in for the Alipay pay plugin that PluginAction loads by this name. There is no Alipay app
 * here: an order answers unpaid (-1) unless a test called payNextOrder() first (0); after
 * leaveNextOrder() the next order never hears back from Alipay and stays unfinished. An order is
 * kept in prefs "ali_pay_info" (trade_no, price, coins, paytype), as AliPayBase.checkUnFinishOrder
 * reads it, until its result is known; a result goes to the game through the order's callback
 * (aliPayFinish). An order of an earlier run, paid, gives its coins through the Init callback
 * (addCoins); unpaid, nothing reaches the game.
 * Setting: the pay-check server (m_strPayUrl) is the Java system property "kantu.payurl", by
 * default http://localhost:8080.
 */
public class AliPay extends AliPayBase {
	private static int MSG_PAY_RESULT = 1;
	private static volatile boolean m_payNext = false;
	private static volatile boolean m_leaveNext = false;
	private XXCallBackInterface m_initCallback = null;
	// the callback of this run's order; null until one is made
	private XXCallBackInterface m_callback = null;
	private int m_orders = 0;

	public static void payNextOrder() {
		m_payNext = true;
	}

	public static void leaveNextOrder() {
		m_leaveNext = true;
	}

	private SharedPreferences orderPrefs() {
		return m_Context.getSharedPreferences("ali_pay_info", Context.MODE_PRIVATE);
	}

	@Override
	public void Init(Activity context, XXCallBackInterface callback) {
		m_Context = context;
		m_initCallback = callback;
		m_strPayUrl = System.getProperty("kantu.payurl", "http://localhost:8080");
	}

	@Override
	public String createAliPInfo(String productid, String subject, String body, String price,
								 int coins, int paytype, String receipt, int uid) {
		m_strNowTradeNo = "ali" + System.currentTimeMillis() + "_" + (++m_orders);
		m_strPrice = price;
		m_iCoins = coins;
		m_iPayType = paytype;
		m_bEndPay = false;
		m_iRetryTimes = 0;
		return "out_trade_no=" + m_strNowTradeNo + "&subject=" + subject + "&total_fee=" + price;
	}

	// runs on PluginAction's pay thread; the answer comes back through handler to handlemsg
	@Override
	public Boolean AliPayOrder(Activity context, String payInfo, XXCallBackInterface callback, Handler handler) {
		m_callback = callback;
		callback.setPayTradeNo(m_strNowTradeNo);
		orderPrefs().edit().putString("trade_no", m_strNowTradeNo).putString("price", m_strPrice)
				.putInt("coins", m_iCoins).putInt("paytype", m_iPayType).commit();
		if (m_leaveNext) {
			m_leaveNext = false;
			return true;
		}
		handler.obtainMessage(MSG_PAY_RESULT, m_payNext ? 0 : -1, 0).sendToTarget();
		m_payNext = false;
		return true;
	}

	@Override
	public void handlemsg(Message msg) {
		if (msg.what == MSG_PAY_RESULT) {
			onPayResult(msg.arg1, false);
		}
	}

	@Override
	public Boolean isHasUnFinishOrders() {
		return orderPrefs().getString("trade_no", "").length() > 0;
	}

	/**
	 * flag 0 paid, else the failure; bChecked: the answer came from the pay-check server. The
	 * order stays kept when the server could not confirm it, for a later check.
	 */
	@Override
	public void onPayResult(int flag, Boolean bChecked) {
		m_bEndPay = true;
		m_bChecking = false;
		m_iRetryTimes = 0;
		if (flag == 0 || !bChecked) {
			orderPrefs().edit().clear().commit();
		}
		if (flag == 0) {
			sendOurServerOrderUsed(XXUtils.getAppid(), m_strNowTradeNo, m_iCoins);
		}
		if (m_callback != null) {
			m_callback.aliPayFinish(flag);
		} else if (flag == 0) {
			m_initCallback.addCoins(-1, m_strPrice, m_iCoins, m_strNowTradeNo, -1);
		}
	}
}
