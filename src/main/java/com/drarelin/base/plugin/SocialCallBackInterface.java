package com.drarelin.base.plugin;

/**
 * Callback class with empty defaults. Callers override onComplete for results that carry a token
 * and user-info JSON, and ShareComplete for share results.
 */
public class SocialCallBackInterface {
	public void onComplete(boolean bSucc, String access_token, String sUserInfoJson){

	}

	public void ShareComplete(int isSucc){

	}
}
