/*
 * Shows a loading layout, then after 800 ms relaunches its launch intent aimed at
 * XXAndroidActivityBase and finishes itself. The redirection lives in the overridden setIntent. It
 * copies the original extras onto the intent and, when extras exist, records type, key and gold in
 * the private "notify" preferences with isValid set to true.
 */
package com.drarelin.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarelin.lib.R;

public class StartupActivity extends Activity {
    private static Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("StartupActivity", "begin onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz_loading_page);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Zero transitions before the start and again after finish suppress the animations
                // both for opening the next activity and for closing this one.
                StartupActivity.this.overridePendingTransition(0, 0);
                Intent intent = StartupActivity.this.getIntent();
                // setIntent is called only to run the override, which sets the target class;
                // without this call startActivity would relaunch StartupActivity itself.
                StartupActivity.this.setIntent(intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                StartupActivity.this.startActivity(intent);
                StartupActivity.this.finish();
                StartupActivity.this.overridePendingTransition(0, 0);
            }
        };
        mHandler.sendEmptyMessageDelayed(100, 800L);
    }

    @Override
    public void setIntent(Intent intent) {
        // Extras always come from the current getIntent(), because the override never calls
        // super.setIntent.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            intent.putExtras(b);
            SharedPreferences settings = getSharedPreferences("notify", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isValid", true);
            editor.putInt("notifytype", b.getInt("type"));
            editor.putString("key", b.getString("key"));
            editor.putInt("gold", b.getInt("gold"));
            editor.commit();
        }
        // The target class is set whether or not there were extras.
        intent.setClass(getApplicationContext(), XXAndroidActivityBase.class);
    }
}
