/*
 * Service shell that forwards binding, starts and lifecycle callbacks to a plugin object created
 * by reflection. Only onBind and onStartCommand try to load the plugin. The other callbacks
 * forward only once it exists and otherwise do nothing, apart from onUnbind, which falls back to
 * the superclass.
 */
package com.evdavex.pixel.android;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.drarelin.base.adcall.AdGDTServiceCallBase;
import com.drarelin.base.adcall.PluginCallManagerBase;

public final class MagicService extends Service {
    AdGDTServiceCallBase adCall = null;
    /**
     * Creates the plugin once via its no-argument constructor and caches it; failure leaves adCall
     * null and returns false.
     */
    private boolean createActivbase(){
    	if(adCall != null) return true;

    	Class<?> gdtClass = PluginCallManagerBase.getGdtClass(getApplicationContext(), "com.drarelin.gdt.AdGDTServiceCall");
    	if(gdtClass == null) return false;
    	try {
			adCall = (AdGDTServiceCallBase)gdtClass.newInstance();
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
	public IBinder onBind(Intent intent) {
		// The plugin is loaded here or at the first start command, whichever comes first.
		if(!createActivbase()) return null;
		return adCall.onBind(this,intent);
	}
	
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
     	// If loading fails the request is dropped, but the service still asks the system to
     	// restart it after it is killed.
     	if(createActivbase()) adCall.onStartCommand(this,intent,flags,startId);
        // The plugin's own return value is ignored.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
     	if(adCall != null) adCall.onDestroy();
    }

    @Override
    public void onLowMemory() {
     	if(adCall != null) adCall.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
     	if(adCall != null) adCall.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
     	if(adCall != null) adCall.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
     	if(adCall != null) adCall.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
     	if(adCall != null) adCall.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onUnbind(Intent intent) {
     	// The plugin's answer decides whether the system later calls onRebind when new clients
     	// bind.
     	if(adCall != null) return adCall.onUnbind(intent);
        return super.onUnbind(intent);
    }

}
