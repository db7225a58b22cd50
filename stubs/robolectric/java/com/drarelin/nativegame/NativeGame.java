/*
 * Each @Implementation method replaces the AndroidAdManager native method with the same name and
 * signature and passes its arguments to told; the void ones drop told's 0. Every add, copy and
 * clear locks the shared list on itself, so calls() returns a snapshot that later calls do not
 * change, and reset() empties the list, for instance between tests.
 */
package com.drarelin.nativegame;

import com.drarelin.base.AndroidAdManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game (cocos2d-x engine and game logic), which implements
 * AndroidAdManager's native methods. Registered as a Robolectric shadow for every test and run, it
 * answers each native call with 0 and keeps it, in order, as "name(arg, arg, ...)", so a run can
 * read what the Java code told the game.
 */
@Implements(AndroidAdManager.class)
public class NativeGame {
	private static final List<String> m_calls = new ArrayList<String>();

	public static List<String> calls() {
		synchronized (m_calls) {
			return new ArrayList<String>(m_calls);
		}
	}

	public static void reset() {
		synchronized (m_calls) {
			m_calls.clear();
		}
	}

	private static int told(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i == 0 ? "" : ", ").append(args[i]);
		}
		synchronized (m_calls) {
			m_calls.add(sb.append(')').toString());
		}
		return 0;
	}

	@Implementation
	protected int nativeadShowFail(int ad_id, int ad_showtype, int ad_type, int retrytimes) {
		return told("nativeadShowFail", ad_id, ad_showtype, ad_type, retrytimes);
	}

	@Implementation
	protected int nativeadShowSucc(int ad_id, int ad_showtype, int ad_type, int retrytimes) {
		return told("nativeadShowSucc", ad_id, ad_showtype, ad_type, retrytimes);
	}

	@Implementation
	protected int nativeGameExit(int exitflag) {
		return told("nativeGameExit", exitflag);
	}

	@Implementation
	protected int nativeADClose(int ad_id, int ad_showtype, int ad_type) {
		return told("nativeADClose", ad_id, ad_showtype, ad_type);
	}

	@Implementation
	protected int nativeADClick(int ad_showtype) {
		return told("nativeADClick", ad_showtype);
	}

	@Implementation
	protected int nativeAliPayFinish(int result, double cost, int paycoins, int paytype, String strTradeNo) {
		return told("nativeAliPayFinish", result, cost, paycoins, paytype, strTradeNo);
	}

	@Implementation
	protected int nativeMogoWallAdNum(int num) {
		return told("nativeMogoWallAdNum", num);
	}

	@Implementation
	protected int nativeGeTuiData(String sdata) {
		return told("nativeGeTuiData", sdata);
	}

	@Implementation
	protected int nativeGeTuiGetCid(String cid) {
		return told("nativeGeTuiGetCid", cid);
	}

	@Implementation
	protected int nativeGainCoin(int ad_screen_type, int gaincoin, String tradeNo, int result) {
		return told("nativeGainCoin", ad_screen_type, gaincoin, tradeNo, result);
	}

	@Implementation
	protected int onVungleAdStart() {
		return told("onVungleAdStart");
	}

	@Implementation
	protected int onVungleAdEnd() {
		return told("onVungleAdEnd");
	}

	@Implementation
	protected int onVungleView(double watched, double length) {
		return told("onVungleView", watched, length);
	}

	@Implementation
	protected int nativeInitFinish() {
		return told("nativeInitFinish");
	}

	@Implementation
	protected int nativeMessageBoxResult(int tagid, int result) {
		return told("nativeMessageBoxResult", tagid, result);
	}

	@Implementation
	protected void nativeAvatarGetFinish(String fileName) {
		told("nativeAvatarGetFinish", fileName);
	}

	@Implementation
	protected void nativeLocalPosUpdate(int nflag, double la, double lo) {
		told("nativeLocalPosUpdate", nflag, la, lo);
	}

	@Implementation
	protected int nativeNotifyResult(int type, String skey1, String skey2, String sKey3) {
		return told("nativeNotifyResult", type, skey1, skey2, sKey3);
	}

	@Implementation
	protected int nativeNotifyBannerSuccess(int bannerId) {
		return told("nativeNotifyBannerSuccess", bannerId);
	}

	@Implementation
	protected void nativeNotifyGetPasteBoardContent(String pbContent) {
		told("nativeNotifyGetPasteBoardContent", pbContent);
	}

	@Implementation
	protected void nativeTellDownloadPercent(double percent) {
		told("nativeTellDownloadPercent", percent);
	}

	@Implementation
	protected int nativeIsSupportPay(int paytype) {
		return told("nativeIsSupportPay", paytype);
	}

	@Implementation
	protected void nativeJoinQQ() {
		told("nativeJoinQQ");
	}

	@Implementation
	protected void nativeStatisticsADTime(int statisticsType, String statisticsId, String statisticsName) {
		told("nativeStatisticsADTime", statisticsType, statisticsId, statisticsName);
	}
}
