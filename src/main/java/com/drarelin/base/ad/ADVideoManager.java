/*
 * Creates and caches one video ad plugin per integer type, forwards lifecycle events to them, and
 * relays their playback callbacks to AndroidAdManager.m_manager. The expected order is init, then
 * initVideo for each type, then canPlayVideo to pick a type, then openAd, which plays whichever
 * type canPlayVideo checked last. Plugins are loaded through PluginCallManagerBase.getPlugin and
 * receive this manager as their XXVedioCallBackInterface, so their start, end and view events come
 * back through the three overrides at the bottom.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.XXVedioCallBackInterface;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXVideoPluginBase;

public class ADVideoManager implements XXVedioCallBackInterface
{
	private SparseArray<XXVideoPluginBase> m_ads_map = new SparseArray<XXVideoPluginBase>();
	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput  = null;
	/**
	 * Written by canPlayVideo and read by openAd; it stays 0 until a check runs, so openAd before
	 * any check looks up key 0.
	 */
	private int m_last_check_type = 0;
	String TAGNAME = ADVideoManager.class.getSimpleName();
	
	public void init(Activity main_activity,RelativeLayout parentLayput)
	{
		m_main_activity = main_activity;
		m_parentLayput = parentLayput;
	}
	
	
	/**
	 * Walks the SparseArray by index, reading each key with keyAt and looking it up again;
	 * onResume follows the same walk.
	 */
	public void onPause() {
		int size = m_ads_map.size();
		for (int i = 0; i < size; i++)
		{
			int key = m_ads_map.keyAt(i);
			XXVideoPluginBase layout = m_ads_map.get(key);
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
			XXVideoPluginBase layout = m_ads_map.get(key);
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
	
	/**
	 * Only the AD_SHOW_TYPE_YOUMI plugin, if already created, gets the app-create call; onExit
	 * likewise destroys only that one.
	 */
	public void onAppCreate()
	{
		XXVideoPluginBase plugin = m_ads_map.get(BaseADInfo.AD_SHOW_TYPE_YOUMI);
		if (plugin != null)
		{
			plugin.onAppCreate();
		}
	}
	
	public void onExit() {
		XXVideoPluginBase plugin = m_ads_map.get(BaseADInfo.AD_SHOW_TYPE_YOUMI);
		if (plugin != null)
		{
			plugin.DestoryAll();
		}
	}
	//////////////////////////////////////////////////////////////////////////
	private XXVideoPluginBase createVideoByName(String name,String dexname) {
		Class<?> pluginClass = null;
		XXVideoPluginBase base = null;
		try {
			// Most types pass a null dex name, while the SNMI types pass one, and the class is
			// resolved through getPlugin with it.
			pluginClass = PluginCallManagerBase.getPlugin(m_main_activity, dexname,name,true);
			if (pluginClass == null) {
				Log.i(TAGNAME, "name="+name+" 不存在");
			} else
			{
				Log.i(TAGNAME, "name=" + name + " 存在");
				base = (XXVideoPluginBase) pluginClass.newInstance();
			}
	
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		} 
		catch (NoClassDefFoundError e)
		{
			
		}
		
		// A null here means the class was not found or could not be instantiated; those errors are
		// swallowed without logging.
		return base;
	}
	
	
	/**
	 * skey and ssecret reach the plugin only on first creation; later calls for a cached type
	 * return it unchanged whatever keys are passed. An unknown type, or one whose class fails to
	 * load, is logged and not cached, so it is tried again on each call.
	 */
	public XXVideoPluginBase getAndCreateVideoAd(int ntype,String skey,String ssecret)
	{
		XXVideoPluginBase base = null;
		XXVideoPluginBase layout = m_ads_map.get(ntype);
		if (layout != null)
		{
			base = layout;
		}
		else
		{
			switch (ntype)
			{
			case BaseADInfo.AD_SHOW_TYPE_YOUMI:
				layout = createVideoByName("com.drarelin.base.video.AdVideoYoumi",null);
				break;
			case BaseADInfo.AD_SHOW_TYPE_VUNGLE:
				layout = createVideoByName("com.drarelin.base.video.AdVideoVungle",null);
				break;
			case BaseADInfo.AD_SHOW_TYPE_APPCOACH:
				layout = createVideoByName("com.drarelin.base.video.AdVideoAppcoach",null);
				break;
			case BaseADInfo.AD_SHOW_TYPE_SNMI:
				layout = createVideoByName("com.drarelin.base.video.AdVideoVPopSnmi","nrsnmi.png");
				break;
			case BaseADInfo.AD_SHOW_TYPE_ADVIEW:
				layout = createVideoByName("com.drarelin.base.video.AdVideoAdView",null);
				break;
			case BaseADInfo.AD_SHOW_TYPE_SNMI_VFULL:
				layout = createVideoByName("com.drarelin.base.video.AdVideoVSnmi","nrsnmi.png");
				break;
			case BaseADInfo.AD_SHOW_TYPE_SNMI_SPFULL:
				layout = createVideoByName("com.drarelin.base.video.AdVideoSpSnmi","nrsnmi.png");
				break;
			case BaseADInfo.AD_SHOW_TYPE_SNMI_V:
				layout = createVideoByName("com.drarelin.base.video.AdVideoSnmi","nrsnmi.png");
				break;
			}
			
			if (layout  == null)
			{
				Log.i(TAGNAME,"getAndCreateVideoAd faile 不认识的视频广告类型 ntype="+ntype);
			}
			else
			{
				layout.init(m_main_activity, ntype, skey, ssecret,this,m_parentLayput);
				m_ads_map.put(ntype, layout);
				base = layout;
			}
		}
		
		return base;
	}
	
	//初始化
	public boolean initVideo(int ntype,String skey,String ssecret)
	{
		XXVideoPluginBase layout = getAndCreateVideoAd(ntype,skey,ssecret);
		if (layout != null)
			return true;
		
		return false;
	}
	
	public int canPlayVideo(int ntype)
	{
		// Recorded before the lookup, so even an unregistered type becomes the target of the next
		// openAd. The result is 1 only when the plugin exists and IsReady; for example, a
		// registered but unready plugin gives 0.
		m_last_check_type = ntype;
		
		int flag =0 ;
		
		XXVideoPluginBase plugin = m_ads_map.get(ntype);
		if (plugin == null)
		{
			Log.i(TAGNAME,"canPlayVideo fail "+ntype);
		}
		else
		{
			if (plugin.IsReady())
			{
				flag =1;
			}
			Log.i(TAGNAME,"canPlayVideo succ type="+ntype+",result="+flag);
		}
		
		return flag;
	}
	
	public void openAd()
	{
		
		// Runs later on the UI thread, so it reads m_last_check_type at that point, not at call
		// time; if that type has no plugin, nothing is shown or counted.
		m_main_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				XXVideoPluginBase plugin = m_ads_map.get(m_last_check_type);
				if (plugin != null)
				{
					plugin.openAd();
		
					XXAndroidDevice.onEventSingleMap("vad", "show", plugin.getName());
				}
			}
		});
		
	}
	
	

	@Override
	public void onVideoAdStart(XXVideoPluginBase plugin) {
		AndroidAdManager.m_manager.GonativeonVungleAdStart();
	}

	@Override
	public void onVideoAdEnd(XXVideoPluginBase plugin) {
		AndroidAdManager.m_manager.GonativeonVungleAdEnd();
	}
	
	@Override
	public void onVideoView(XXVideoPluginBase plugin ,double watched, double length) 
	{
		// Besides forwarding the watched and total lengths, records a finish event named after the
		// plugin, pairing with the show event from openAd.
		AndroidAdManager.m_manager.GonativeonVungleView(watched, length);
		XXAndroidDevice.onEventSingleMap("vad", "finish", plugin.getName());
	}

}
