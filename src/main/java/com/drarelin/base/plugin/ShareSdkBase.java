/*
 * Default share plugin whose methods all do nothing, so the SocialCallBackInterface passed in is
 * never called here. A subclass overrides them to share images, music and web pages on a named
 * platform, read user info and list friends.
 */
package com.drarelin.base.plugin;

import android.content.Context;

public class ShareSdkBase {
	public void init(Context ct) {

	}

	public void onStop(Context ct){

	}

	public void sendImgData(Context context,String imgFile,String platform,final SocialCallBackInterface call){

	}
	public void sendMusicData(Context context,String title,String body,String imagename, String surl1 , String platform,SocialCallBackInterface call){

	}

	public void sendWebDataReq(Context context,String title,String body,String surl,String sicon,String platform,SocialCallBackInterface call){

	}

	public void getWeiboUserInfo(Context context, int uid, SocialCallBackInterface call) {

	}

	public void get_frinends(Context ct, SocialCallBackInterface call) {

	}
}
