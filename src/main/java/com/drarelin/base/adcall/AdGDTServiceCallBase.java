package com.drarelin.base.adcall;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public class AdGDTServiceCallBase {

    public void onConfigurationChanged(Configuration paramConfiguration) {

    }

    public IBinder onBind(Service call, Intent paramIntent){
        return null;
    }
    public void onLowMemory(){
    }
    public void onTrimMemory(int paramInt){
    }
    public boolean onUnbind(Intent paramIntent){
        return false;
    }

    public void onRebind(Intent paramIntent){
    }
    public void onTaskRemoved(Intent paramIntent){}

    public void onDestroy(){
    }

    public int onStartCommand(Service call, Intent paramIntent, int paramInt1, int paramInt2){
        return 0;
    }


}
