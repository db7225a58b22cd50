/*
 * Default wall ad plugin: Init stores the activity, two keys and the callback, then calls
 * InitWallInfo for subclasses to override. The other hooks do nothing here.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.app.Application;

public class XXWallADPluginBase {
	protected Activity m_activity = null;
	protected XXCallBackInterface m_callback = null;
	
	
	protected String m_key1;
	protected String m_key2;
	public void Init(Activity _context,String _key1,String _key2, XXCallBackInterface _callback)
	{
		m_activity = _context;
		m_key1 = _key1;
		m_key2 = _key2;
		m_callback = _callback;
		InitWallInfo();
	}
	public void InitWallInfo()
	{
		
	}
	
	/**
	 * Defaults to ready, unlike the video and splash bases, whose checks return false.
	 */
	public boolean isReady(int ntype)
	{
		return true;
	}
	
	public void showWall(int ntype)
	{
		
	}
	public void WallUpdateScore()
	{
		
	}
	
	public void onResume() {
		
	}
	public void onPause() {
		
	}
	public void onAppCreate()
	{
		
	}
	
	public void DestoryAll()
	{}
	
	public void initWallInApp(Application app)
	{ 
		
	}

}
