/*
 * Default full-screen self-ad plugin: init records the activity, screen type and app id, inserts a
 * new full-size RelativeLayout into the caller's layout, then calls initAd, which subclasses
 * override. The fullAd* methods forward events to the delegate given by setDelegate, tagged with
 * the current m_screen_type, which updateScreenAndPushAppid can change later.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

public class XXSelfFullAdPluginBase {
	
	protected Activity m_activity = null;
	protected RelativeLayout m_parentlayout;
	protected int m_screen_type;
	protected String m_pushAppid = "";
	protected int m_gdt_area;
	protected XXSelfADCallBackInterface m_delegate = null;
	private String TAGNAME = "XXSelfFullAdPluginBase";
	public void init(Activity activity,int screen,String pushAppid,RelativeLayout layout,int gdt_area)
	{
		
		Log.i(TAGNAME,TAGNAME + "init");
		m_activity = activity;
	
		m_screen_type = screen;
		
		m_pushAppid = pushAppid;
		
		// m_parentlayout is this new child, which fills the given layout, not the given layout
		// itself.
		m_parentlayout = new RelativeLayout(m_activity);
		RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView( m_parentlayout , parentLayputParams);
		m_gdt_area = gdt_area;
		
		initAd();
	}
	public void updateScreenAndPushAppid(int screen,String pappid)
	{
		m_screen_type = screen;
		m_pushAppid = pappid;
	}
	public void setDelegate(XXSelfADCallBackInterface _delegate)
	{
		m_delegate = _delegate;
	}
	
	public void initAd()
	{
		Log.i(TAGNAME, TAGNAME + "initAd" );
	}
	
	public boolean openAd()
	{
		return false;
	}
	public void fullAdClick()
	{
		// Needs setDelegate to have been called first; it reports an empty URL and a fixed name
		// string.
		m_delegate.XXClickSelfAd(m_screen_type, "", "疯狂猜成语3", m_pushAppid);
	}

	public void goBack()
	{
		
	}
	public void fullOpenAdSucc()
	{
		
		m_delegate.XXOpenSelfAdSucc(m_screen_type);
	}
	public void fullAdClose()
	{
		
		m_delegate.XXCloseSelfAd(m_screen_type);
	}

}
