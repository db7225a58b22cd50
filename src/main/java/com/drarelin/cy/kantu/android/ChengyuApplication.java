/*
 * Application subclass whose startup only logs a debug message, then runs the default onCreate.
 */
package com.drarelin.cy.kantu.android;

import android.app.Application;
import android.util.Log;

public class ChengyuApplication extends Application{
	
	@Override
	public void onCreate(){
		Log.d("onCreate", "onCreateonCreateonCreateonCreateonCreateonCreateonCreate..");
		super.onCreate();
	}
}
