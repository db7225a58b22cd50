/*
 * Manages offer-wall ad plugins, one per ad type, created by reflection from fixed class names and
 * cached in a SparseArray once initialised. Static helpers work before any instance exists:
 * initWallInApp prepares one wall class at application start, and isSuppuseWall checks whether any
 * wall class is present. After init stores the activity, InitWallInfo and createAdLayoutWall post
 * creation and display to the UI thread, while isSupposeWall and isWallReady answer from the cache
 * on the caller's thread. Every plugin receives the shared m_adwallcall callback, which turns wall
 * events into native calls on AndroidAdManager.m_manager.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXCallBackInterface;
import com.drarelin.base.plugin.XXWallADPluginBase;

public class ADWallManager
{
	static String TAGNAME = ADWallManager.class.getSimpleName();
	
	private Activity m_main_activity = null;
	private SparseArray<XXWallADPluginBase> m_ads_map = new SparseArray<XXWallADPluginBase>();
	
	/**
	 * Handed to each plugin in getAndCreateWallAd. The ints returned by MogoInitSucc and
	 * GainCoinSucc are whatever the native calls return, and callbackHandler ignores its
	 * arguments.
	 */
	private XXCallBackInterface m_adwallcall = new XXCallBackInterface() {
		@Override
		public int MogoInitSucc( int mogonum )
		{
			Log.i(TAGNAME,"MogoInitSucc mogonum=" + mogonum);
			return AndroidAdManager.m_manager.GonativeMogoWallAdNum(mogonum);
		}
		
		@Override
		public void callbackHandler(int what, boolean is_success, int real_price,
				String user_order_id, String error_code, String error_msg) {
			
		}

		@Override
		public int GainCoinSucc( int gaincoin,String type ,int adType)
		{
			Log.i(TAGNAME,"GainCoinSucc gaincoin=" + gaincoin+ ",type="+type+",adtype="+adType);
			XXAndroidDevice.onEvent("wallad", BaseADInfo.adName(adType),gaincoin);
			// Counts the gain under the wall's name before crediting it; the credit always uses
			// AD_SCREEN_TYPE_WALL, an empty string and -1, whatever type string the plugin
			// reported.
			return AndroidAdManager.m_manager.GonativeGainCoin( BaseADInfo.AD_SCREEN_TYPE_WALL, gaincoin , "",-1);
		}
	};
	
	public static void initWallInApp(Application app)
	{
		// The instance is used only for this app-level setup and is not stored in any manager's
		// map.
		XXWallADPluginBase layout = createWallByName("com.drarelin.base.wall.AdWallYoumi");
		if (layout != null)
		{
			layout.initWallInApp(app);
		}
	}
	
	public static boolean isSuppuseWall() 
	{
		// each name is tried alone, so a missing one does not hide the ones after it
		for (String name : new String[] {"com.drarelin.base.wall.AdWallYoumi", "com.drarelin.base.wall.AdWallBaidu",
				"com.drarelin.base.wall.AdWallDmeng", "com.drarelin.base.wall.AdWallWanpu"})
		{
			try
			{
				if (Class.forName(name) != null)
				{
					return true;
				}
			}
			catch ( ClassNotFoundException|NoClassDefFoundError e)
			{
				
			}
		}
		
		// The AdWallMongo class is checked after the loop with its own try, so it counts as
		// support even when none of the four classes above exist.
		try
		{
			if (Class.forName("com.drarelin.base.wall.AdWallMongo") != null)
			{
				return true;
			}
		}
		catch ( ClassNotFoundException e)
		{
			
		}
		
		return false;
	}
	
	public void init(Activity main_activity,RelativeLayout parentLayput)
	{
		Log.i(TAGNAME, "ADWallManager init..." );
		
		m_main_activity = main_activity;
	}
	
	
	/**
	 * For a type not yet cached, builds a throwaway instance only to see whether its class loads;
	 * that instance is neither initialised nor stored, so getAndCreateWallAd later builds its own.
	 */
	public boolean isSupposeWall(int adtype)
	{
		XXWallADPluginBase layout = m_ads_map.get(adtype);
		
		if (layout == null)
		{
			//如果不能创建 则不是认识的类型  否则是可以认识的类型
			layout =  createWallAdPluginByType(adtype);
			if ( layout == null)
			{
				Log.i(TAGNAME, "wall faile isSupposeWall ntype="+adtype);
				return false;
			}
		}
		
		return true;
	}
	
	
	
	/**
	 * Seven types map to class names; any other type, or a class that fails to load, gives null.
	 * The AD_SHOW_TYPE_DUOMENG branch logs nothing before creating.
	 */
	public XXWallADPluginBase createWallAdPluginByType(int adtype)
	{
		XXWallADPluginBase layout = null;
		
		Log.i(TAGNAME, "createWallAdPluginByType, adtype = " + adtype);
		
		if (adtype == BaseADInfo.AD_SHOW_TYPE_YOUMI) {
			Log.i(TAGNAME, "create wall youmi adtype="+adtype);
			layout = createWallByName("com.drarelin.base.wall.AdWallYoumi");
		} else if (adtype == BaseADInfo.AD_SHOW_TYPE_MONGO) {
			Log.i(TAGNAME, "create wall mogo,adtype="+adtype);
			layout = createWallByName("com.drarelin.base.wall.AdWallMongo");
		} else if (adtype == BaseADInfo.AD_SHOW_TYPE_BIDU) {
			Log.i(TAGNAME, "create wall newbd, adtype"+ adtype);
			layout = createWallByName("com.drarelin.base.wall.AdWallBaidu");
		}else if (adtype == BaseADInfo.AD_SHOW_TYPE_ZHONGYI) {
			Log.i(TAGNAME, "create wall newbd, adtype"+ adtype);
			layout = createWallByName("com.drarelin.base.wall.AdWallZhongyi");
		} 
		else if ( adtype == BaseADInfo.AD_SHOW_TYPE_DUOMENG )
		{
			layout = createWallByName("com.drarelin.base.wall.AdWallDmeng");
		}
		else if (adtype == BaseADInfo.AD_SHOW_TYPE_WANPU) {
			Log.i(TAGNAME, "create wall wanpu, adtype = " + adtype);
			layout = createWallByName("com.drarelin.base.wall.AdWallWanpu");
		}
		else if (adtype == BaseADInfo.AD_SHOW_TYPE_ZHANGKONG) {
			Log.i(TAGNAME, "create wall zhangkong, adtype = " + adtype);
			layout = createWallByName("com.drarelin.base.wall.AdWallZhangKong");
		}
		
		if (layout  == null)
		{
			Log.i(TAGNAME,"getWallAdPluginByType faile 不认识的积分墙广告类型 ntype="+adtype);
		}
		
		return layout;
	}
	
	/**
	 * Init runs with the ad info's two keys before caching, so a cached plugin has always been
	 * initialised. Keys passed for a type that is already cached are ignored.
	 */
	public XXWallADPluginBase getAndCreateWallAd(BaseADInfo baseinfo)
	{
		XXWallADPluginBase layout = m_ads_map.get(baseinfo.m_ad_type);
		
		if (layout == null)
		{
			layout =  createWallAdPluginByType(baseinfo.m_ad_type);
			if ( layout == null)
			{
				Log.i(TAGNAME, "wall getAndCreateWallAd faile ntype="+baseinfo.toString());
				return null;
			}
			else
			{
				Log.i(TAGNAME, "ADWallManager getAndCreateWallAd, m_ad_type = " + baseinfo.m_ad_type);
				layout.Init(m_main_activity, baseinfo.m_key1, baseinfo.m_key2,m_adwallcall);
				m_ads_map.put(baseinfo.m_ad_type, layout);
			}
		}
		
		return layout;
	}
	
	/**
	 * Access and instantiation failures and a missing class return null without logging.
	 */
	static XXWallADPluginBase createWallByName(String name) {
		Class pluginClass = null;
		XXWallADPluginBase base = null;
		try {
			pluginClass = Class.forName(name);
			if (pluginClass == null) {
				Log.i(TAGNAME, "name="+name+" 不存在");
			} else
			{
				Log.i(TAGNAME, "name=" + name + " 存在");
				base = (XXWallADPluginBase) pluginClass.newInstance();
			}
	
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		} catch (ClassNotFoundException e) {
		}
		return base;
	}
	
	public void InitWallInfo(final BaseADInfo baseinfo)
	{
		// Posted to the UI thread, so the plugin may not be cached yet when this method returns,
		// and an isWallReady call right after can still see 0.
		m_main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getAndCreateWallAd(baseinfo);		
			}
		});	
		
	}
	
	public void onPause() {
		int size = m_ads_map.size();
		for (int i = 0; i < size; i++)
		{
			int key = m_ads_map.keyAt(i);
			XXWallADPluginBase layout = m_ads_map.get(key);
			if (layout == null)
			{
				Log.d(TAGNAME, "close ad can't find id="+key);
			}
			else
			{
				layout.onPause();
			}
		}
			
	}
	
	public void onResume() {
		int size = m_ads_map.size();
		for (int i = 0; i < size; i++)
		{
			int key = m_ads_map.keyAt(i);
			XXWallADPluginBase layout = m_ads_map.get(key);
			if (layout == null)
			{
				Log.d(TAGNAME, "close ad can't find id="+key);
			}
			else
			{
				layout.onResume();
			}
		}
	}
	
	public void onAppCreate() {
	}
	
	/**
	 * Destroys every cached plugin but keeps the entries, so the same objects stay in the map
	 * afterwards.
	 */
	public void onExit() {
		int size = m_ads_map.size();
		for (int i = 0; i < size; i++)
		{
			int key = m_ads_map.keyAt(i);
			XXWallADPluginBase layout = m_ads_map.get(key);
			if (layout == null)
			{
				Log.d(TAGNAME, "close ad can't find id="+key);
			}
			else
			{
				layout.DestoryAll();
			}
		}
	}
	
	
	public void createAdLayoutWall(final BaseADInfo baseinfo)
	{
		m_main_activity.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				XXWallADPluginBase plugin = getAndCreateWallAd(baseinfo);
				if (plugin == null)
				{
					Log.i(TAGNAME, "InitWallInfo Init wallInfo " + baseinfo.toString());
				}
				else
				{
					Log.i(TAGNAME, "createAdLayout wall show,"+ baseinfo.toString());
					XXAndroidDevice.onEvent("wallad", baseinfo.adName());
					// The show event is logged just before showWall, and only when a plugin was
					// obtained.
					plugin.showWall(baseinfo.m_ad_show_direction);			
				}
			}
		});
	}
	
	
	/**
	 * Returns 0 for an uncached type. Only AD_SHOW_TYPE_YOUMI asks the plugin, through isReady(0);
	 * any other cached type returns 1 at once. For example, a cached AD_SHOW_TYPE_WANPU plugin
	 * reports 1 whether or not it has loaded.
	 */
	public int isWallReady(int ad_type)
	{
		XXWallADPluginBase layout = m_ads_map.get(ad_type);
		if ( layout != null)
		{
			if (ad_type == BaseADInfo.AD_SHOW_TYPE_YOUMI)
			{
				if (layout.isReady(0))
				{
					return (1);
				} 
				else
				{
					return (0);
				}
			}
			return (1);
		} 
		else
		{			
			Log.i(TAGNAME, "createAdLayout wall can't find type=" + ad_type + ",not suppose");
			return(0);
		}
	}
}
