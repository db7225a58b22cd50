/*
 * Host-side callbacks for coin, payment, stat and other host events. Every method is a no-op, and
 * those returning int return 0, so a subclass can override just the ones it needs.
 */
package com.drarelin.base.plugin;

public class XXCallBackInterface {
	public int MogoInitSucc(int mogonum) {
		return 0;
	}
	public int GainCoinSucc(int gaincoin , String type , int adtype) {
		return 0;
	}

	public void addCoins(int dataType, String purchaseAt, int coinNum, String purchaseTimes, int paidStatus) {
		
	}
	
	public void aliPayFinish(int flag) {
		
	}
	
	public void wechatPayFinish(int flag) {

	}
	
	public void reportUmeng(String key1 , String key2  , String value  ){
		
	}
	
	public void gotoJoinQQ(){
		
	}
	

	public void callbackHandler(int dataType, boolean paidStatus, int paidAmount, String coinId, String errorCode, String errorText) {
		
	}
	
	public void setPayTradeNo(String strTradeNo ){
		
	}

}
