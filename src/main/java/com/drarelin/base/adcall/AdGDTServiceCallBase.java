/*
 * Default hooks mirroring Service callbacks, all doing nothing; unless overridden, onBind returns
 * null so binding is refused, onUnbind returns false, and onStartCommand returns 0, the value of
 * Service.START_STICKY_COMPATIBILITY.
 */
package com.drarelin.base.adcall;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public class AdGDTServiceCallBase {

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public IBinder onBind(Service service, Intent intent){
        return null;
    }
    public void onLowMemory(){
    }
    public void onTrimMemory(int level){
    }
    public boolean onUnbind(Intent intent){
        return false;
    }

    public void onRebind(Intent intent){
    }
    public void onTaskRemoved(Intent rootIntent){}

    public void onDestroy(){
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId){
        return 0;
    }


}
