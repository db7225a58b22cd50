/*
 * Default payment plugin whose two methods do nothing but return false, so a subclass must
 * override them to load its config and send pay orders.
 */
package com.drarelin.base.plugin;

import android.content.Context;

//安贝支付
public class AiBeiPayBase {
	// 初始化安贝配置文件
	public boolean initAibei(Context ct) {
		return false;
	}

	// 发送支付命令
	public Boolean AIBEIPayOrder(Context ct, String productid, String subject, String body,
								 String price, int coins, int paytype, XXCallBackInterface callback,
									String appid, String appkey) {
		return false;
	}
}
