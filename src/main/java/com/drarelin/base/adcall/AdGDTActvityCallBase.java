package com.drarelin.base.adcall;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public class AdGDTActvityCallBase {


    public void onInit(Context paramBundle) {


    }

    public boolean isInitSucc(Context paramBundle) {
        return false;
    }
    public	void onCreateBefore(Bundle paramBundle, Activity activity){
    }
    public	void onCreateAfter(Bundle paramBundle){}
    public	void onResume(){}

    public	void onConfigurationChanged(Configuration paramConfiguration){}

    public	void onPause(){}

    public	void onStop(){}

    public	void onDestroy(){}

    public	void onBackPressed(){}
}
