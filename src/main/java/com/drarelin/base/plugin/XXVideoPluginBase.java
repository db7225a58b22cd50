/*
 * Default video ad plugin: init stores the activity, type, two keys, delegate and the caller's
 * layout, then calls initAd for subclasses to override. Readiness and opening return false here.
 * videoStart and videoPlaySucc post delegate callbacks onto the UI thread, and they do nothing
 * until init has set the activity.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.RelativeLayout;

public class XXVideoPluginBase {
	protected Activity m_activity = null;
	protected String m_key1 = new String();
	protected String m_key2 = new String();
	protected int m_ntype = 0;
	protected boolean m_fullisSucc = false;
	protected XXVedioCallBackInterface m_delegate = null;
	protected RelativeLayout m_parentlayout;
	private String TAGNAME = "XXVideoPluginBase";
	
	public  void init(Activity activity,int ntype,String key1,String key2,XXVedioCallBackInterface delegate,RelativeLayout parentlayout)
	{
		m_activity = activity;
		m_delegate = delegate;
		m_ntype = ntype;
		m_key1 = key1;
		m_key2 = key2;
		// Unlike the splash and full-ad bases, the passed layout is used directly, with no new
		// child added.
		m_parentlayout = parentlayout;
		
		initAd();
		Log.i(TAGNAME,"init video plugin base succ");
	}
	public void initAd()
	{
		Log.i(TAGNAME,TAGNAME + "  init video plugin base succ what happen");
	}
	
	public void onPause() {
		
	}

	public  void onResume() {
		
	}
	
	public  boolean IsReady(){
		return false;
	}

	public  boolean openAd(){
		return false;
	}
	
	public  void DestoryAll(){
		
	}
	public  void onAppCreate(){
		
	}


	
	public void initWallInApp(Application app)
	{ 
		
	}
	
	public String getName()
	{
		// Returns the type as text, so type 3 gives "3".
		return  "" + m_ntype;
	}

	public void videoClick() {
		
	}

	public void videoStart() {
		if (m_activity != null) {
			m_activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (m_delegate != null) {
						m_delegate.onVideoAdStart(XXVideoPluginBase.this);
					}
				}
			});
		}
	}

	/**
	 * Success reports progress 1.0 and failure reports 0.1, both with a total time of 1.0. The
	 * delegate null check runs when the posted task executes.
	 */
	public void videoPlaySucc(final boolean succ) {
		if (m_activity != null) {
			m_activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (m_delegate != null) {
						if( succ){
							m_delegate.onVideoView(XXVideoPluginBase.this, 1.0,
									1.0);
						}else {
							m_delegate.onVideoView(XXVideoPluginBase.this, 0.1,
									1.0);
						}
				
					}
				}
			});
		}
	}

}
