package com.drarelin.base.plugin;

/**
 * Plain string holder for the fields of a WeChat app payment request.
 */
public class XXPay {
	public String appId; // 公众帐号ID
	public String partnerId; // 商户号
	public String prepayId; // 预支付交易会话标识
	public String packageValue; // 扩展字段,暂填写固定值Sign=WXPay
	public String nonceStr; // 随机字符串
	public String timeStamp; // 时间戳
	public String sign; // 签名
	
	//从后台取出的订单附加字符串
	public String extData;
}
