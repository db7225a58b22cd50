package com.drarelin.base.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXSplashADBase;

/**
 * Stand-in for the GDT splash plugin, ad type 81, that ADSplashManager loads by this name. There is
 * no ad server: a request is answered on the main looper s_loadMs later, with an ad if s_fill was
 * set when it was made (the default) and as failed otherwise. The ad is a full-screen view, shown for the splash
 * time (BaseADInfo.m_splash_interval seconds) and then closed; tapping it is a click.
 */
public class AdSplashGdt extends XXSplashADBase {
	public static boolean s_fill = true;
	public static long s_loadMs = 0;
	private final Handler m_net = new Handler(Looper.getMainLooper());

	@Override
	public boolean openAd() {
		final boolean fill = s_fill;
		m_net.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (fill) {
					show();
				} else {
					SplashFailed(m_adinfo.adName());
				}
			}
		}, s_loadMs);
		return true;
	}

	private void show() {
		TextView view = new TextView(m_activity);
		view.setContentDescription("AdSplashGdt");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SplashClick(m_adinfo.adName());
			}
		});
		m_parentlayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		SplashShow(m_adinfo.adName());
		m_net.postDelayed(new Runnable() {
			@Override
			public void run() {
				SplashClose(m_adinfo.adName());
			}
		}, BaseADInfo.m_splash_interval * 1000L);
	}

	@Override
	public void stopAd() {
		m_net.removeCallbacksAndMessages(null);
	}
}
