/*
 * Empty statistics hooks: init takes a key and channel, and resume and pause follow the activity
 * lifecycle.
 */
package com.drarelin.base.plugin;

import android.app.Activity;

public class TDBaseSDK {

	//td统计
	public void init(Activity ct, String tdKey, String channel) {
		
	}

	public void resume() {

	}

	public void pause() {
		
	}
}
