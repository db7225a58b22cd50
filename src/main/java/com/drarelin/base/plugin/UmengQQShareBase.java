/*
 * Default share and login plugin in which only init does anything, by storing the activity in
 * m_context. Sharing, login, data setup and result forwarding are empty, and isInstall always
 * returns false. A subclass overrides these, and callbacks passed in get nothing from this class.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.content.Intent;

public class UmengQQShareBase {
	/**
	 * Null until init stores the activity.
	 */
	public Activity m_context = null;

	public void init(Activity context){
		m_context = context;
	}

	public void onStop(){

	}

	public void shareImageContent(int shareType, String imgFile, String textString, SocialCallBackInterface callback, String url){
	}


	public void shareWebContent(int shareType, String title, String body, String sicon, String surl, SocialCallBackInterface callback){

	}

	public void doShareCallBack(){

	}

	public void initUmengShareData(int shareType, String appId, String appKey){

	}

	public void login(int loginType, SocialCallBackInterface call) {

	}

	public boolean isInstall(int loginType) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
