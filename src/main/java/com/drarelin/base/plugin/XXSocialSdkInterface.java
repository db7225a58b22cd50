/*
 * Default social SDK plugin: it holds the app key, secret and a pay key, plus openId and
 * accessToken fields. Its login, share, pay and result hooks do nothing or return false here, for
 * subclasses to override. The setters only store values, and each handler takes a
 * SocialCallBackInterface through which it reports results.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.content.Intent;

public class XXSocialSdkInterface {
	public SocialCallBackInterface m_callback = null;
	//app info
	public String m_app_key = "";
	public String m_app_secret = "";
	public String m_app_new_key = "";
	
	//parnter info
	public Activity m_context = null;
	public String openId = "";
	public String accessToken = "";
	public int m_share_type = 0;
	public void init(Activity _context)
	{}
	
	public void setAppKey(String _key)
	{
		m_app_key = _key;
	}
	public void setAppSecret(String _secret)
	{
		m_app_secret = _secret;
	}
	/**
	 * Keeps the third '|'-separated field: "a|b|c" sets m_app_new_key to "c", while "a|b" or an
	 * empty key leave it unchanged. A null key throws NullPointerException.
	 */
	public void setAppPayKey(String _key)
	{
		if(_key.length() > 0)
		{
			// The pipe is escaped because split takes a regular expression.
			String[] strList = _key.split("\\|");
			if(strList.length >= 3)
			{
				m_app_new_key = strList[2];
			}
		}
	}

	public void handleIntent(Intent data,Object obj)
	{
		
	}

	public void login(SocialCallBackInterface _callback) 
	{}
	public void logout(SocialCallBackInterface _callback) 
	{}
	public  boolean checkInstall()
	{
		return false;
	}

	public void shareTextContent(int _stype,String textString,SocialCallBackInterface _callback)
	{
		
	}
	public void shareImageContent(int _stype,String _iconImage,String shareTextString,SocialCallBackInterface _callback)
	{
		
	}
	public void shareWebContent(int _stype,String shareTitle,String shareText,String iconImage,String urlString,SocialCallBackInterface _callback)
	{	
	}
	public void shareSpecialWebContent(int _stype,String shareTitle,String shareText,String iconImage,String urlString,SocialCallBackInterface _callback)
	{		
	}
	public void shareMusicContent(int _stype,String shareTitle,String shareText,String iconImage,String webURL,String dataURL,SocialCallBackInterface _callback)
	{
	}

	public void wxsendReq(XXPay req) {
		
	}

	public boolean isWcInstalled() {
		
		return false;
	}

	public boolean isSupportWcPay() {
		return false;
	}

	 public void onActivityResult(int requestCode, int resultCode, Intent data){}
}
