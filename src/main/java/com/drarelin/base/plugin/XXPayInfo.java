/*
 * Mutable record of one purchase: coins, local trade number, price, body, a state starting at -1,
 * a callback and prepay ids.
 */
package com.drarelin.base.plugin;

public class XXPayInfo {
	public int m_iCoins;
	public String m_strNowTradeNo;// 本地订单ID
	public String m_strPrice;
	public String m_strBody;
	public int m_iState = -1;
	public XXCallBackInterface m_callback = null;

	public String m_strPrePayId;
	public String prepayId;
}
