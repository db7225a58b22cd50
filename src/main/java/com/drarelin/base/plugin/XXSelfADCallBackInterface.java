/*
 * Callbacks through which a self-run full-screen ad reports a click, an open and a close for each
 * screen.
 */
package com.drarelin.base.plugin;

public interface XXSelfADCallBackInterface 
{
	public void XXClickSelfAd(int screen,String surl,String sname,String appid);
	public void XXOpenSelfAdSucc(int screen);
	public void XXCloseSelfAd(int screen);
}
