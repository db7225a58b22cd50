/*
 * Activity shell that hands its lifecycle to a plugin object created by reflection, and finishes
 * at once if the plugin cannot be loaded. The plugin gets onCreateBefore ahead of super.onCreate
 * and onCreateAfter after it; pause and stop reach it before the superclass, while resume, destroy
 * and back press reach it after.
 */
package com.evdavex.pixel.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drarelin.base.adcall.AdGDTActvityCallBase;
import com.drarelin.base.adcall.PluginCallManagerBase;

public final class MagicActivity extends Activity {
    AdGDTActvityCallBase adCall = null;
    /**
     * Loads and instantiates the plugin once through its no-argument constructor; later calls
     * return the cached instance, and any failure leaves adCall null and returns false.
     */
    private boolean createActivbase(){
    	if(adCall != null) return true;

    	Class<?> gdtClass = PluginCallManagerBase.getGdtClass(getApplicationContext(), "com.drarelin.gdt.AdGDTActvityCall");
    	if(gdtClass == null) return false;
    	try {
			adCall = (AdGDTActvityCallBase)gdtClass.newInstance();
			if(adCall != null) return true;
		} catch (InstantiationException e) {
			adCall = null;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			adCall = null;
			e.printStackTrace();
		}
    	return false;    	
    }
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		if(!createActivbase()) {
			// super.onCreate must still run before finish, because Android rejects an activity
			// whose onCreate skips it.
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
    	if(adCall != null) adCall.onCreateBefore(savedInstanceState,this);
		super.onCreate(savedInstanceState);
    	if(adCall != null) adCall.onCreateAfter(savedInstanceState);
	}
	@Override
    protected void onResume() {
        super.onResume();
    	if(adCall != null) adCall.onResume();
    }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
    	if(adCall != null) adCall.onConfigurationChanged(newConfig);
   }

   @Override
   public void onPause() {
    	if(adCall != null) adCall.onPause();
       super.onPause();
   }

   @Override
   protected void onStop() {
    	if(adCall != null) adCall.onStop();
       super.onStop();
   }
   @Override
   protected void onDestroy() {
       super.onDestroy();
    	if(adCall != null) adCall.onDestroy();
   }
   @Override
	public void onBackPressed(){
	   super.onBackPressed();
	   
   	if(adCall != null) adCall.onBackPressed();
  }
}
