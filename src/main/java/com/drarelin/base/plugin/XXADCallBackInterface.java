/*
 * Events an ad plugin reports to its host: ad requests, the banner lifecycle, full-screen show,
 * failure, click and close, and timed stat events. XXADPluginBase posts most of these calls
 * through runOnUiThread.
 */
package com.drarelin.base.plugin;

public interface XXADCallBackInterface {
	/**
	 * From XXADPluginBase, duration is the number of seconds since the previous report.
	 */
	public void onEventDuration(String event, String label, int duration);

	public void XXAdRequest(XXADPluginBase ad);

	public void XXBannerSetFocus();

	public void XXBannerInitFinish(XXADPluginBase ad);

	public void XXBannerDidReceive(XXADPluginBase ad);

	public void XXBannerFailToReceive(XXADPluginBase ad, String msg);

	public void XXBannerDidClose(XXADPluginBase ad);

	public void XXBannerDelete(XXADPluginBase ad);

	public void XXBannerClick(XXADPluginBase ad);

	public void XXBannerDidStart(XXADPluginBase ad);

	public void XXFullShowSucc(XXADPluginBase ad);

	public void XXFullFailedReceive(XXADPluginBase ad, String msg);

	public void XXFullClick(XXADPluginBase ad);

	public void XXFullClosed(XXADPluginBase ad);
}
