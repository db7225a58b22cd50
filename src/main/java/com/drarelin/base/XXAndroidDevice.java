/*
 * Static state for the whole app, filled by init from the main activity: the screen size and
 * density from its display metrics, and a Handler on the calling thread's looper. The pixel
 * helpers, ad heights, shares and gold delivery read that state, so init must run before them;
 * before it, sizes are 0 and density 1. Function checks and config reads forward to PluginAction,
 * and analytics goes to MobclickAgent with the activity as context. Shares move to the UI thread
 * and send their result back to the game through AndroidAdManager, and gold that arrives early is
 * polled out once cocos reports it is up.
 */
package com.drarelin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.AliPayBase;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.PluginAction;
import com.drarelin.base.plugin.SocialCallBackInterface;
import com.drarelin.base.plugin.XXUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

/**
 * The device as the game sees it: the main activity and its screen, the app's settings, the
 * supported functions, analytics, and the shares the game asks for.
 */
public class XXAndroidDevice {
	private static String TAGNAME = "XXAndroidDevice";
	// the standard banner is 50 dip high
	private static int BANNER_HEIGHT_DIP = 50;
	// isSupposeFun ids
	private static int FUN_ALIPAY = 5;
	private static int FUN_WECHAT_PAY = 9;

	/**
	 * Null until init; every share, event and pref read below uses it.
	 */
	private static Activity m_activity = null;
	private static int m_screen_width = 0;
	private static int m_screen_height = 0;
	/**
	 * Stays 1 until init, so dip2px and px2dip return their input unchanged before then.
	 */
	private static float m_density = 1;
	// gold that arrived before cocos was up
	private static int m_init_gold = 0;
	/**
	 * Built in init with no looper given, so it posts to the looper of the thread that called
	 * init.
	 */
	private static Handler m_handler = null;

	/**
	 * The activity is stored before initOtherData runs, because initOtherData returns without
	 * reading metrics while it is null.
	 */
	public static void init(Activity activity) {
		m_activity = activity;
		m_handler = new Handler();
		initOtherData();
	}

	/**
	 * Returns without changing anything when init has not run; otherwise it reads the sizes again
	 * and overwrites the old ones.
	 */
	public static void initOtherData() {
		if (m_activity == null) {
			return;
		}
		DisplayMetrics dm = m_activity.getResources().getDisplayMetrics();
		m_screen_width = dm.widthPixels;
		m_screen_height = dm.heightPixels;
		m_density = dm.density;
	}

	/**
	 * The package name; before any activity, when only a receiver or service runs, the package of
	 * the app's R.
	 */
	public static String getAppid() {
		String appid = PluginAction.getAppid();
		// Only an empty answer falls back; the fallback is the package that R is declared in.
		if (appid.isEmpty()) {
			appid = com.drarelin.cy.kantu.android.R.class.getPackage().getName();
		}
		return appid;
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static String getDrarelinColonConf(String key) {
		return PluginAction.getDrarelinColonConf(key);
	}

	/**
	 * Reads the same key through the same getter as getDrarelinColonConf, so the two always return
	 * the same value.
	 */
	public static String getDrarelinConfData(String key) {
		return PluginAction.getDrarelinColonConf(key);
	}

	public static int getScreenWidth() {
		return m_screen_width;
	}

	public static int getScreenHeight() {
		return m_screen_height;
	}

	public static int dip2px(int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 50 dip at density 2.75 is 137.5,
		// plus 0.5 is 138.
		return (int) (dip * m_density + 0.5f);
	}

	public static int px2dip(int px) {
		// Same rounding the other way: 138 px at density 2.75 is about 50.2, plus 0.5 gives 50.
		return (int) (px / m_density + 0.5f);
	}

	public static int getAdHeight(int showType) {
		// A banner is 50 dip, for example 150 px at density 3; every other screen type reports 0.
		if (showType == BaseADInfo.AD_SCREEN_TYPE_BANNER) {
			return dip2px(BANNER_HEIGHT_DIP);
		}
		return 0;
	}

	/**
	 * 1 when the function is there, else 0: 5 Alipay, 9 WeChat pay (unless switched off by
	 * setAndroidPara type 6). Nothing here pays by Google (10).
	 */
	public static int isSupposeFun(int fun) {
		boolean bsupport = false;
		if (fun == FUN_ALIPAY) {
			bsupport = PluginAction.isSupposeAli();
		} else if (fun == FUN_WECHAT_PAY) {
			// Both must hold: the flag in PluginCallManagerBase and the plugin's own check.
			bsupport = PluginCallManagerBase.m_useSvPlugin && PluginAction.isSupposeWechatPay();
		}
		return bsupport ? 1 : 0;
	}

	// SetMMPayParaInfo saves both or neither
	public static Boolean isSupposeMMPay() {
		// Without an activity there are no prefs to read, so MM pay counts as unsupported.
		if (m_activity == null) {
			return false;
		}
		// A missing key and an empty value both give the default "", so both count as unsupported.
		return !m_activity.getSharedPreferences("mmpay", Context.MODE_PRIVATE).getString("appid", "").isEmpty();
	}

	public static void onEvent(String eventId) {
		MobclickAgent.onEvent(m_activity, eventId);
	}

	public static void onEvent(String eventId, String label) {
		MobclickAgent.onEvent(m_activity, eventId, label);
	}

	public static void onEvent(String eventId, String label, int value) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The label is put under the event id as its key, and value becomes the event's numeric
		// value.
		map.put(eventId, label);
		MobclickAgent.onEventValue(m_activity, eventId, map, value);
	}

	public static void onEventSingleMap(String eventId, String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEvent(m_activity, eventId, map);
	}

	// the share's result goes to the game as NATIVIE_MSG_SHARE: success, share type
	private static SocialCallBackInterface shareCallBack(final int sharetype) {
		// A new callback for every share; it keeps sharetype so the game learns which share
		// finished, and it always sends 0 as the last argument.
		return new SocialCallBackInterface() {
			@Override
			public void ShareComplete(int isSucc) {
				AndroidAdManager.m_manager.GonativeNotifyIntResult(AndroidAdManager.NATIVIE_MSG_SHARE, isSucc, sharetype, 0);
			}
		};
	}

	public static void shareTextData(final String text, final int sharetype) {
		// runOnUiThread runs the share at once when already on the UI thread, and otherwise posts
		// it there; the game may call from its own thread.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PluginAction.shareTextData(m_activity, sharetype, text, shareCallBack(sharetype));
			}
		});
	}

	public static void sendWebDataReq(final String title, final String body, final String surl, final String sicon, final int sharetype) {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PluginAction.sendWebDataReq(m_activity, sharetype, title, body, surl, sicon, shareCallBack(sharetype));
			}
		});
	}

	public static void sendSpecialWebDataReq(final String title, final String body, final String surl, final String sicon, final int sharetype) {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PluginAction.sendSpecialWebDataReq(m_activity, sharetype, title, body, surl, sicon, shareCallBack(sharetype));
			}
		});
	}

	public static void sendMusicData(final String title, final String body, final String imagename, final String surl1, final String surl2, final int sharetype) {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PluginAction.sendMusicData(m_activity, sharetype, title, body, imagename, surl1, surl2, shareCallBack(sharetype));
			}
		});
	}

	// gives the kept gold to the game once cocos is up, asking again every 500 ms until then
	private static Runnable m_give_init_gold = new Runnable() {
		@Override
		public void run() {
			if (AndroidAdManager.m_manager.mcocosInitFinished) {
				// Delivers once and stops: nothing is posted again on this branch.
				AndroidAdManager.m_manager.GonativeGainCoin(-1, m_init_gold, "", -1);
			} else {
				// Re-posts itself, so the poll repeats every 500 ms for as long as cocos is not
				// up.
				m_handler.postDelayed(this, 500);
			}
		}
	};

	// the same gift can come from the intent and again from the "notify" prefs: it is kept once
	public static void setInitGold(int gold) {
		XXUtils.LogD(TAGNAME, "setInitGold " + gold);
		m_init_gold = gold;
		// Removing a pending run first keeps a single poll chain; otherwise two calls would leave
		// two chains that each deliver the gold. A second call with 200 after one with 100
		// therefore gives 200 once.
		m_handler.removeCallbacks(m_give_init_gold);
		m_handler.postDelayed(m_give_init_gold, 500);
	}

	// results of the pay screens go back to the pay plugin
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		AliPayBase ali = PluginAction.getAliPayBase();
		// With no Alipay plugin the result is dropped.
		if (ali != null) {
			ali.onActivityResult(requestCode, resultCode, data);
		}
	}

	// the newest intent is the activity's from now on
	public static void onNewIntent(Intent intent) {
		if (m_activity != null) {
			m_activity.setIntent(intent);
		}
	}

	// a restored screen without gold to give: the restore is counted
	public static void onSavedInstanceState(Intent intent) {
		// A null action still concatenates, as the label "null".
		onEvent("restore", "" + intent.getAction());
	}
}
