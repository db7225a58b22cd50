/*
 * Plays a splash ad from up to ten candidates saved in the "splash" SharedPreferences, trying them
 * one at a time until one shows. goShowSplashs loads the list, opens the first candidate and
 * starts a one-second tick; each opened candidate also queues a check 1.2 seconds later that opens
 * the next candidate unless SplashShow has recorded a display, and SplashFailed runs the same
 * check at once. Opened plugins live in m_ads_map keyed by m_ad_id, and callers poll
 * isSplashFinished and isSplashTimeout, or end everything with clearAllSplash.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.SplashCaInterface;
import com.drarelin.base.plugin.XXSplashADBase;
import com.drarelin.base.plugin.XXUtils;

import java.util.ArrayList;

public class ADSplashManager implements SplashCaInterface
{

	/**
	 * Static, so it outlives the instance. loadSplashs clears it before reading the saved slots,
	 * and ShowSplashs consumes from the front.
	 */
	private static ArrayList<BaseADInfo> m_adinfo_list = new ArrayList<BaseADInfo>();
	/**
	 * Keyed by m_ad_id, which loadSplashs sets to slot index plus 909.
	 */
	private SparseArray<XXSplashADBase> m_ads_map = new SparseArray<XXSplashADBase>();
	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput = null;
	String TAGNAME = "ADSplashManager";
	/**
	 * These three hold whole seconds (milliseconds divided by 1000); 0 means the event has not
	 * happened yet, which isSplashTimeout, isSplashFinished and checkSplashs rely on.
	 */
	private long m_first_splash_time = 0;// 第一次开始load
	private long m_show_splash_time = 0;// 广告展示时间
	private long m_close_splash_time = 0; // splash 结束时间

	/**
	 * NEXTAD triggers the move to the next candidate; TICK is the once-a-second timeout poll.
	 */
	private static final int MSGID_SPLASH_NEXTAD = 1995;
	private static final int MSGID_SPLASH_TICK = 1996;

	public void init(Activity main_activity, RelativeLayout parentLayput)
	{
		m_main_activity = main_activity;
		m_parentLayput = parentLayput;
	}

	/**
	 * Records the start time, then either fails (no saved candidates, or the first one would not
	 * open), setting the close time so isSplashFinished turns true at once, or starts the tick and
	 * returns true.
	 */
	public boolean goShowSplashs()
	{
		boolean result = false;
		m_first_splash_time = System.currentTimeMillis() / 1000;
		int num = loadSplashs();
		if (num <= 0)
		{
			XXUtils.LogD(TAGNAME, "goShowSplashs splash fail,can't load adinfo ");
			m_close_splash_time = System.currentTimeMillis() / 1000;
		} else if (!ShowSplashs())
		{
			XXUtils.LogD(TAGNAME, "goShowSplashs splash fail,so skip it");
			m_close_splash_time = System.currentTimeMillis() / 1000;
		} else
		{
			Message msg = new Message();
			msg.what = MSGID_SPLASH_TICK;
			m_handler.sendMessageDelayed(msg, 1000);
			result = true;
		}

		return result;
	}

	// check splash timeout
	public boolean isSplashTimeout(int timeout)
	{
		long ctime = System.currentTimeMillis() / 1000;

		// True only after goShowSplashs has run and more than timeout whole seconds have passed;
		// with start 100 and timeout 5 it is false at 105 and true at 106.
		if (ctime - m_first_splash_time > timeout && m_first_splash_time > 0)
		{
			return true;
		} else
		{
			return false;
		}
	}

	public boolean isSplashFinished()
	{

		// Also true when the map is empty, for example before any candidate opened or after all
		// were closed.
		if (m_close_splash_time > 0)
			return true;
		else if (haveSplashAds() == false)
		{
			XXUtils.LogD(TAGNAME, "splash all ad have closed");
			return true;
		}
		return false;
	}

	public void clearAllSplash()
	{
		XXUtils.LogD(TAGNAME, "splash clearAllSplash");
		// Stops the tick before destroying the plugins so the poll does not touch them afterwards.
		m_handler.removeMessages(MSGID_SPLASH_TICK);
		closeAllAd(null);
	}

	/**
	 * A plain Handler binds to the looper of the thread that builds this manager; exceptions are
	 * reported to MobclickAgent with an "r3" prefix instead of propagating.
	 */
	private Handler m_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				if (msg.what == MSGID_SPLASH_NEXTAD)
				{
					XXUtils.LogD(TAGNAME, "splash tick,check splashs");
					checkSplashs();

				} else if (msg.what == MSGID_SPLASH_TICK)
				{
					// The tick is not rescheduled once the splash has finished, which ends the
					// polling loop.
					if (isSplashFinished())
					{
						return;
					}

					checkAdTimeout();

					// Removing first keeps at most one tick queued.
					m_handler.removeMessages(MSGID_SPLASH_TICK);
					Message newmsg = new Message();
					newmsg.what = MSGID_SPLASH_TICK;
					m_handler.sendMessageDelayed(newmsg, 1000);
				}

			} catch (Exception e)
			{
				MobclickAgent.reportError(m_main_activity,
						"r3" + e.toString());
			}
		}
	};

	/**
	 * Each open plugin is asked checkTimeout(5) once per tick; any action on timeout happens
	 * inside the plugin.
	 */
	private void checkAdTimeout()
	{
		if (m_ads_map.size() > 0)
		{
		}

		int size = m_ads_map.size();
		for (int i = 0; i < size; i++)
		{
			int key = m_ads_map.keyAt(i);

			XXSplashADBase adPlugin = m_ads_map.get(key);
			if (adPlugin == null)
			{
				XXUtils.LogD(TAGNAME, "splash close ad can't find id=" + key);
				continue;
			}
			if (adPlugin.checkTimeout(5))
			{

			}
		}
	}

	private boolean ShowSplashs()
	{
		if (m_adinfo_list.size() == 0)
		{
			XXUtils.LogD(TAGNAME, "ShowSplashs splash fail");
			return false;
		} else
		{
			// Taking the head off the list means each candidate is tried at most once per load.
			BaseADInfo adinfo = m_adinfo_list.get(0);
			m_adinfo_list.remove(0);
			XXSplashADBase ad = openSplashAd(adinfo);
			if (ad != null)
			{
				// only the newest candidate's check stays queued
				m_handler.removeMessages(MSGID_SPLASH_NEXTAD);
				Message query_ad = new Message();
				query_ad.what = MSGID_SPLASH_NEXTAD;
				m_handler.sendMessageDelayed(query_ad, 1200);
				return true;
			}
		}
		// A candidate that fails to open stops the chain: no NEXTAD check is queued, so the
		// remaining candidates are not tried from here.
		return false;
	}

	/**
	 * Reads slots 0 to 9 and stops at the first slot whose type is 0 or less, so slots after a gap
	 * are never read. Returns the number of slots read.
	 */
	private int loadSplashs()
	{
		SharedPreferences settings = m_main_activity.getSharedPreferences(
				"splash", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		m_adinfo_list.clear();
		for (int i = 0; i < 10; i++)
		{
			// The type is stored as a long under "atime" plus the slot index and narrowed to int.
			int adtype = (int) settings.getLong("atime" + i, 0);
			if (adtype <= 0)
			{
				XXUtils.LogD(TAGNAME,
						"load " + i + " splash adtype=" + adtype
								+ " get none ad");
				break;
			}
			String skey1 = settings.getString("key1" + i, "");
			String skey2 = settings.getString("key2" + i, "");
			BaseADInfo adinfo = new BaseADInfo();
			adinfo.m_ad_type = adtype;
			adinfo.m_key1 = skey1;
			adinfo.m_key2 = skey2;
			// Gives slots 0 to 9 the ids 909 to 918, which key m_ads_map.
			adinfo.m_ad_id = i + 909;

			XXUtils.LogD(TAGNAME, "load " + i + " splash adtype=" + adtype
					+ " succ,key=" + skey1 + ",key2=" + skey2);
			m_adinfo_list.add(adinfo);
		}
		XXUtils.LogD(TAGNAME, "load splash succ,get num=" + m_adinfo_list.size());
		return m_adinfo_list.size();
	}

	/**
	 * Once a display has been recorded no further candidates open; otherwise the next one is
	 * tried, and the result is false when the list is empty or opening fails.
	 */
	private boolean checkSplashs()
	{
		if (m_show_splash_time > 0)
		{
			XXUtils.LogD(TAGNAME,
					"check splash succ,no need next,m_show_splash_time="
							+ m_show_splash_time);
			return true;
		} else
		{
			XXUtils.LogD(TAGNAME,
					"check splash need next,m_show_splash_time="
							+ m_show_splash_time);
			return ShowSplashs();
		}
	}

	private XXSplashADBase createSplash(Activity activity, BaseADInfo adinfo,
			RelativeLayout parentlayout)
	{
		XXUtils.LogD(TAGNAME, "create splash adinfo=" + adinfo.toString());
		XXSplashADBase ad = null;
		// Only four types map to a class; a type of 0 or less, or any other type, returns null,
		// which openSplashAd treats as failure.
		if (adinfo.m_ad_type > 0)
		{
			switch (adinfo.m_ad_type)
			{
			case BaseADInfo.AD_SHOW_TYPE_GUANGDIANTONG:
				ad = createPluginByName("com.drarelin.base.splash.AdSplashGdt",
						"nrgdt.png");
				break;
			case BaseADInfo.AD_SHOW_TYPE_SNMI:
				ad = createPluginByName(
						"com.drarelin.base.splash.AdSplashSnmi", "nrsnmi.png");
				break;
			case BaseADInfo.AD_SHOW_TYPE_ADVIEW:
				ad = createPluginByName(
						"com.drarelin.base.splash.AdSplashAdview", null);
				break;
			case BaseADInfo.AD_SHOW_TYPE_JESGOO:
				ad = createPluginByName(
						"com.drarelin.base.splash.AdSplashJesgoo", null);
				break;
			default:
				break;
			}

			if (ad != null)
			{
				ad.setDelegateAndKey(m_main_activity, adinfo, this,
						parentlayout);
				ad.initAd();
			}
		}
		return ad;
	}

	/**
	 * Loads the class from the named dex and builds it with the no-argument constructor; a missing
	 * class or failed construction yields null.
	 */
	private XXSplashADBase createPluginByName(String name, String dexname)
	{

		XXSplashADBase plugin = null;
		try
		{
			// 声明相应的对象,该对象对应XXADPlugin接口
			Class<?> pluginClass = null;
			pluginClass = PluginCallManagerBase.getPlugin(m_main_activity,
					dexname, name, true);
			// 1:判断类是否存在
			if (pluginClass == null)
			{
				Log.i(TAGNAME, "name=" + name + " 不存在");
				return null;
			}

			// 2:创建一个对象
			plugin = (XXSplashADBase) pluginClass.newInstance();
		} catch (IllegalAccessException | InstantiationException
				| NoClassDefFoundError e)
		{
			return null;
		}
		return plugin;
	}

	// maybe null
	private XXSplashADBase openSplashAd(BaseADInfo adinfo)
	{
		XXUtils.LogD(TAGNAME, "splash begin open .... adinfo="
				+ adinfo.toString());
		XXSplashADBase adPlugin = createSplash(m_main_activity, adinfo,
				m_parentLayput);
		if (adPlugin == null)
		{
			XXUtils.LogD("XXADPluginManager", "banner init fail.... adinfo="
					+ adinfo.toString());
			adFailed(adinfo);
			return null;
		}
		// The plugin is registered before openAd and, if openAd returns false, removed, stopped
		// and destroyed.
		m_ads_map.put(adinfo.m_ad_id, adPlugin);

		boolean succ = adPlugin.openAd();
		if (!succ)
		{
			m_ads_map.remove(adinfo.m_ad_id);
			XXUtils.LogD("XXADPluginManager", "splash open fail.... adinfo="
					+ adinfo.toString());
			adPlugin.stopAd();
			adPlugin.Destory();
			adFailed(adinfo);
			return null;
		}

		XXUtils.LogD("XXADPluginManager", "splash open succ .... adinfo="
				+ adinfo.toString());

		return adPlugin;
	}

	/**
	 * Stops and destroys every plugin except the one whose m_adinfo is the very object passed
	 * (compared by reference), then rebuilds the map with only that one; null destroys all.
	 */
	public void closeAllAd(BaseADInfo exce_ad)
	{

		if (exce_ad != null)
			XXUtils.LogD("XXADPluginManager", "splash close other .... num="
					+ m_ads_map.size());
		else
			XXUtils.LogD("XXADPluginManager", "splash closeAllAd .... num="
					+ m_ads_map.size());

		XXSplashADBase otherad = null;
		int size = m_ads_map.size();
		for (int i = 0; i < size; i++)
		{
			int key = m_ads_map.keyAt(i);

			XXSplashADBase adPlugin = m_ads_map.get(key);
			if (adPlugin == null)
			{
				XXUtils.LogD(TAGNAME, "close splash ad can't find id=" + key);
				continue;
			}

			if (exce_ad != null && exce_ad == adPlugin.m_adinfo)
			{
				otherad = adPlugin;
			} else
			{
				XXUtils.LogD(TAGNAME, "close splash ad succ close"
						+ adPlugin.m_adinfo.toString());
				adPlugin.stopAd();
				adPlugin.Destory();
			}
		}
		m_ads_map.clear();
		if (otherad != null)
		{
			m_ads_map.put(otherad.m_adinfo.m_ad_id, otherad);
		}
	}

	private void closeFingerAd(BaseADInfo adinfo)
	{
		if (adinfo == null)
		{
			return;
		}

		XXUtils.LogD("XXADPluginManager", "splash close finger .... adinfo="
				+ adinfo.toString());
		// Nothing happens when no plugin is registered under this id, for example after closeAllAd
		// already removed it.
		XXSplashADBase adPlugin = m_ads_map.get(adinfo.m_ad_id);
		if (adPlugin != null)
		{
			adPlugin.stopAd();
			adPlugin.Destory();
			m_ads_map.remove(adinfo.m_ad_id);
		}
	}

	/**
	 * True as soon as any registered plugin has m_isFinished false; an empty map gives false.
	 */
	public boolean haveSplashAds()
	{
		boolean haveunfinish = false;

		int size = m_ads_map.size();
		for (int i = 0; i < size; i++)
		{
			int key = m_ads_map.keyAt(i);

			XXSplashADBase adPlugin = m_ads_map.get(key);
			if (adPlugin == null)
			{
				XXUtils.LogD(TAGNAME, "close splash ad can't find id=" + key);
				continue;
			}

			if (adPlugin.m_isFinished == false)
			{
				return true;
			}
		}
		return haveunfinish;
	}

	private void adFailed(BaseADInfo baseinfo)
	{

	}

	@Override
	public void SplashShow(BaseADInfo adinfo, String status)
	{
		XXAndroidDevice.onEventSingleMap("splash", "show", status);
		
		XXUtils.LogD(TAGNAME, "splash showed ad=" + adinfo.toString()
				+ ",time=" + System.currentTimeMillis());
		// Once set, checkSplashs stops opening further candidates.
		m_show_splash_time = System.currentTimeMillis() / 1000;
	}

	@Override
	public void SplashClose(BaseADInfo adinfo, String status)
	{
		XXAndroidDevice.onEventSingleMap("splash", "close", status);
		
		XXUtils.LogD(TAGNAME, "splash close ad=" + adinfo.toString() + ",t="
				+ System.currentTimeMillis());
		// Only the ad that reported the close is destroyed and removed.
		closeFingerAd(adinfo);
	}

	@Override
	public void SplashReceive(BaseADInfo adinfo, String status)
	{
		XXUtils.LogD(TAGNAME, "splash receive ad=" + adinfo.toString() + ",t="
				+ System.currentTimeMillis());
	}

	@Override
	public void SplashFailed(BaseADInfo adinfo, String status)
	{
		XXUtils.LogD(TAGNAME, "splash fail ad=" + adinfo.toString() + ",t="
				+ System.currentTimeMillis());
		XXAndroidDevice.onEventSingleMap("splash", "fail", status);
		
		// Moves straight to the next candidate unless some ad has already shown.
		checkSplashs();
	}

	@Override
	public void SplashClicked(BaseADInfo adinfo, String status)
	{
		XXUtils.LogD(TAGNAME, "splash click ad=" + adinfo.toString() + ",t="
				+ System.currentTimeMillis());
		XXAndroidDevice.onEventSingleMap("splash", "click", status);
	}

}
