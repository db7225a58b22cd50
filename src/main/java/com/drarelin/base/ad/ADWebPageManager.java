/*
 * Keeps at most one web page ad plugin per m_ad_type, built by reflection on first request and
 * cached in a HashMap. init must come first, since each plugin is wired to the activity and layout
 * stored there rather than to the arguments of getAndCreateWebPage. initWebPageAd and openAd both
 * create or reuse a plugin through getAndCreateWebPage; hideAll stops plugins but keeps them for
 * reuse, while closeAd empties the map. Only AD_SHOW_TYPE_BIDU maps to a class, so any other type
 * returns null and nothing is stored.
 */
package com.drarelin.base.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drarelin.base.XXAdCreater;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXADPluginBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ADWebPageManager
{
	private Activity m_main_activity = null;
	private RelativeLayout m_parentLayput = null;
	
	String TAGNAME = ADWebPageManager.class.getSimpleName();
	
	@SuppressLint("UseSparseArrays")
	Map<Integer, XXADPluginBase> m_web_page_ads_map = new HashMap();
	

	public void init (Activity main_activity, RelativeLayout parentLayput)
	{
		m_main_activity = main_activity;
		m_parentLayput = parentLayput;
	}
	
	
	public Boolean initWebPageAd(BaseADInfo adinfo)
	{
		XXADPluginBase ad = getAndCreateWebPage(m_main_activity,adinfo,m_parentLayput);
		if (ad != null)
			return true;
		
		return false;
	}
	
	/**
	 * 如果返回nul不一定就有问题 只是页面不喜欢支持就返回null了
	 */
	public XXADPluginBase getAndCreateWebPage(Activity activity,BaseADInfo baseinfo,RelativeLayout parentlayout)
	{
		// A type missing from the map goes through the switch on every call until a plugin is
		// created. The plugin is initialised with initAd before it is cached, so a cached entry
		// has always been initialised.
		Log.i(TAGNAME," 创建webpage  baseinfo="+baseinfo.m_ad_type);
		XXADPluginBase layout = m_web_page_ads_map.get(baseinfo.m_ad_type);
		if (layout == null)
		{
			XXADPluginBase ad= null;
			switch (baseinfo.m_ad_type)
			{
			case BaseADInfo.AD_SHOW_TYPE_BIDU: //目前就baidu
				ad = createWebPageByName("com.drarelin.base.webpage.AdWebpageBaidu");
				break;
			}
			
			if (ad != null)
			{
				Log.i(TAGNAME,"begin 创建 webpage  baseinfo="+baseinfo.toString());
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// Begins as full-parent and is then adjusted by XXAdCreater from baseinfo before
				// the plugin receives it.
				XXAdCreater.createLayoutParams(baseinfo, 0, layoutParams);
				
				ad.setDelegateAndKey(m_main_activity,m_parentLayput,baseinfo,null,layoutParams);
				ad.initAd();
				
				m_web_page_ads_map.put(baseinfo.m_ad_type, ad);
			}
			
			layout = ad;
		}
		
		return layout;
	}
	
	public XXADPluginBase createWebPageByName(String name) {
		Class<?> pluginClass = null;
		XXADPluginBase base = null;
		// Access and instantiation failures, a missing class and a missing class definition all
		// return null without logging.
		try {
			pluginClass = Class.forName(name);
			if (pluginClass == null) {
				Log.i("XXADPluginManager", "name="+name+" 不存在");
			} else
			{
				Log.i("XXADPluginManager", "name=" + name + " 存在");
				base = (XXADPluginBase) pluginClass.newInstance();
			}
	
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		} catch (ClassNotFoundException e) {
		}
		catch (NoClassDefFoundError e)
		{
			
		}
		
		return base;
	}
	
	
	public void openAd(BaseADInfo adinfo)
	{
		XXADPluginBase layout = getAndCreateWebPage(m_main_activity,adinfo,m_parentLayput);
		if (layout != null)
		{
			layout.openAd();
		}
	}
	
	/**
	 * Always returns true. Each plugin is stopped before it is destroyed, and dropped so that the
	 * next open makes a new one.
	 */
	public boolean closeAd()
	{
		Log.i(TAGNAME,"closeAd");
		Iterator<Map.Entry<Integer, XXADPluginBase>> iter = m_web_page_ads_map.entrySet().iterator(); 
		while (iter.hasNext()) 
		{  
		    Map.Entry<Integer, XXADPluginBase> entry = iter.next(); 
		    XXADPluginBase layout = entry.getValue();  
		    if (layout != null)
		    {
		    	Log.i(TAGNAME,"closeAd by id:"+layout.m_adinfo.m_ad_type);
		    	layout.stopAd();
		    	layout.Destory();
		    }
		    // Removing through the iterator rather than the map keeps the loop valid while entries
		    // are dropped.
		    iter.remove();
		} 
		
		return true;
	}
	
	public void hideAll()
	{
		Iterator<Map.Entry<Integer, XXADPluginBase>> iter = m_web_page_ads_map.entrySet().iterator(); 
		while (iter.hasNext()) 
		{  
		    Map.Entry<Integer, XXADPluginBase> entry = iter.next(); 
		    XXADPluginBase layout = entry.getValue();  
		    if (layout != null)
		    {
		    	Log.i(TAGNAME,"hideAd by id:"+layout.m_adinfo.m_ad_type);
		    	layout.stopAd();
		    }
		} 
	}
}
