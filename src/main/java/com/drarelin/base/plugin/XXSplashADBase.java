/*
 * Default splash ad plugin: setDelegateAndKey stores the activity, ad info and delegate, adds a
 * full-size child layout to the splash container and records the open time. Subclasses call the
 * protected Splash* methods to forward events to the delegate along with m_adinfo. Destory
 * detaches the child and drops the delegate, after which those methods only update m_isFinished.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.widget.RelativeLayout;

public class XXSplashADBase {
	protected Activity m_activity = null;
	protected SplashCaInterface m_delegate = null;
	protected String TAGNAME = "XXADPluginBase";
	protected RelativeLayout m_parentlayout = null;
	protected RelativeLayout m_ll = null;
	protected long m_openad_time = 0;
	public BaseADInfo m_adinfo = null;
	public boolean m_isFinished = false;

	public void setDelegateAndKey(Activity activity,BaseADInfo adinfo,SplashCaInterface delegate,RelativeLayout splashContainer)
	{
		m_activity = activity;
		m_adinfo = adinfo;
		m_delegate = delegate;
		m_ll = splashContainer;
		m_parentlayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		splashContainer.addView( m_parentlayout , parentLayputParams);
		// open time in seconds, compared against in isTimeout
		m_openad_time = System.currentTimeMillis() / 1000;
	}
	
	void reportUmengStat(String sname)
	{
	}
	public boolean checkTimeout(int timeout)
	{
		return false;
	}
	
	public void initAd()
	{
		
	}
	
	public boolean openAd()
	{
		return false;
	}
	
	public boolean gocheckTimeout()
	{
		return false;
	}

	public void stopAd()
	{
		
	}
	/**
	 * Needs m_adinfo to be set, since it is logged through toString. Nulling the delegate turns
	 * later Splash* calls into no-ops apart from the flag.
	 */
	public void Destory()
	{
		m_isFinished = true;
		XXUtils.LogD("XXADPluginManager" , "splash destory ad=" + m_adinfo.toString());
		m_delegate = null;
		if(m_ll != null && m_parentlayout != null)
		{
			m_ll.removeView(m_parentlayout);
		}
		m_ll = null;
		m_parentlayout = null;
	}
	/**
	 * Show and Receive mark the ad unfinished, Close and Failed mark it finished, and Click leaves
	 * the flag alone.
	 */
	protected void SplashShow(String sname)
	{
		m_isFinished = false;
		if (m_delegate != null)
		{
			m_delegate.SplashShow(m_adinfo,sname);
		}
	}
	protected void SplashClose(String sname)
	{
		m_isFinished = true;
		if (m_delegate != null)
		{
			m_delegate.SplashClose(m_adinfo,sname);
		}
	}
	protected void SplashReceive(String sname)
	{
		m_isFinished = false;
		if (m_delegate != null)
		{
			m_delegate.SplashReceive(m_adinfo,sname);
		}
	}
	protected void SplashFailed(String sname)
	{
		m_isFinished = true;
		if (m_delegate != null)
		{
			m_delegate.SplashFailed(m_adinfo,sname);
		}
	}
	protected void SplashClick(String sname)
	{
		if (m_delegate != null)
		{
			m_delegate.SplashClicked(m_adinfo,sname);
		}
	}
	/**
	 * The comparison is strictly greater: an ad opened at 1000 s with timeout 5 is true at 1006
	 * but false at 1005. It stays false until setDelegateAndKey has set the open time.
	 */
	protected boolean isTimeout(int timeout)
	{
		boolean bret = false;
		if(m_openad_time >= 1)
		{
			long ctime = System.currentTimeMillis() / 1000;
			if(ctime - m_openad_time > timeout)
			{
				bret = true;
			}
		}
		return bret;
	}
	
}
