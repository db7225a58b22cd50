/*
 * Default no-op hooks for an Activity's lifecycle and for ad SDK setup; subclasses override only
 * what they need, and isInitSucc reports false unless overridden.
 */
package com.drarelin.base.adcall;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public class AdGDTActvityCallBase {


    public void onInit(Context context) {


    }

    public boolean isInitSucc(Context context) {
        return false;
    }
    public	void onCreateBefore(Bundle savedInstanceState, Activity activity){
    }
    public	void onCreateAfter(Bundle savedInstanceState){}
    public	void onResume(){}

    public	void onConfigurationChanged(Configuration newConfig){}

    public	void onPause(){}

    public	void onStop(){}

    public	void onDestroy(){}

    public	void onBackPressed(){}
}
