/*
 * Loads a full-screen ad plugin by class name through reflection and gives it a RelativeLayout of
 * its own inside the caller's layout. It then relays the plugin's show, close and click callbacks
 * to the shared AndroidAdManager.m_manager. init must run before openXXSelfAd, because
 * openXXSelfAd posts to the stored activity's UI thread. If the plugin class cannot be loaded,
 * every later open does nothing. All callbacks report ad id 0 and ad type 233.
 */
package com.drarelin.base.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXSelfADCallBackInterface;
import com.drarelin.base.plugin.XXSelfFullAdPluginBase;

public class ADXXSelfManager  implements XXSelfADCallBackInterface
{

	 private XXSelfFullAdPluginBase m_xxself_ad=null;

	 RelativeLayout m_parentLayput=null;	
	 Activity m_activity=null;
	 private static final String TAGNAME= "ADXXSelfManager";
	
	public void init(Activity main_activity,RelativeLayout parentLayput)
	{		
		m_activity=main_activity;
		// The plugin is created at most once; while loading fails, m_xxself_ad stays null and a
		// later init tries again.
		if (m_xxself_ad==null ) 
		{			
			if (m_parentLayput==null)
			{
				m_parentLayput=new RelativeLayout(main_activity);
			}
			parentLayput.addView(m_parentLayput);
			m_xxself_ad=this.createfullByName("com.drarelin.base.xxself.ADFullXXSelf");
			if (m_xxself_ad!=null)
			{       			   
				m_xxself_ad.init(main_activity, 0, "", m_parentLayput, AndroidAdManager.m_manager.m_gdt_area);
				m_xxself_ad.setDelegate(this);
			}
		}
	}	
			
	/**
	 * Needs init to have set m_activity; the plugin is only touched on the UI thread, and a
	 * missing plugin makes the call a no-op.
	 */
	public void openXXSelfAd(final int screen_type,final String appid)
	{
		m_activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (m_xxself_ad!=null) 
				{
					m_xxself_ad.updateScreenAndPushAppid(screen_type, appid);
		            m_xxself_ad.openAd();					
				}
			}
		});
	}

	/**
	 * Returns null instead of throwing when the class is absent, cannot be linked, or has no
	 * accessible no-argument constructor.
	 */
	private  XXSelfFullAdPluginBase createfullByName(String name) {
		Class<?> pluginClass;
		XXSelfFullAdPluginBase instance=null;
		try {
			pluginClass = Class.forName(name);

			if (pluginClass == null) {
				Log.i(TAGNAME, "name=" + name + " 不存在");
			} else {
				Log.i(TAGNAME, "name=" + name + " 存在");
				instance = (XXSelfFullAdPluginBase) pluginClass.newInstance();
			}
		} catch (IllegalAccessException | InstantiationException | ClassNotFoundException |NoClassDefFoundError e) {
			instance = null;
		} 
		return instance;
	}
	
	
	//关闭广告
	@Override
	public void XXCloseSelfAd(final int screen_type)
	{
		// The BaseADInfo only bundles the three values passed on; the same object then goes to
		// userCloseAD.
		BaseADInfo baseinfo = new BaseADInfo();
        baseinfo.m_ad_id = 0;
        baseinfo.m_ad_show_type =screen_type;
		baseinfo.m_ad_type =233;
		
		AndroidAdManager.m_manager.GonativeADClose(baseinfo.m_ad_id, baseinfo.m_ad_show_type, baseinfo.m_ad_type);
		AndroidAdManager.m_manager.userCloseAD(baseinfo);		
	}
	
	//广告打开成功
	@Override
	public void XXOpenSelfAdSucc(final int screen_type)
	{
		BaseADInfo baseinfo = new BaseADInfo();
        baseinfo.m_ad_id = 0;
        baseinfo.m_ad_show_type =screen_type;
		baseinfo.m_ad_type =233;		
		AndroidAdManager.m_manager.GonativeadShowSucc(baseinfo.m_ad_id, baseinfo.m_ad_show_type, baseinfo.m_ad_type, baseinfo.m_cur_retry_times);
	}
	//点击广告
	@Override
	public void XXClickSelfAd(final int screen_type,String surl,String sname,String appid)
	{
		// A click is reported by screen type alone, then the link, name and app id are handed on
		// for download.
		AndroidAdManager.m_manager.GonativeADClick(screen_type);	
		AndroidAdManager.Notify_downApps(surl,sname,appid);		
	} 
	
}
