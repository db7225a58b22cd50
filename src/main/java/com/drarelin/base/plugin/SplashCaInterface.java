/*
 * Callbacks for splash ad events: shown, failed, clicked, closed and received. Each passes the
 * ad's BaseADInfo and a status string.
 */
package com.drarelin.base.plugin;

// 开屏广告回调
public interface SplashCaInterface {

	void SplashShow(BaseADInfo info, String status);

	void SplashFailed(BaseADInfo info, String status);

	void SplashClicked(BaseADInfo info, String status);

	void SplashClose(BaseADInfo info, String status);

	void SplashReceive(BaseADInfo info, String status);
}
