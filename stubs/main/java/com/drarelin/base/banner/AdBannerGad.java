package com.drarelin.base.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.base.XXAdCreater;
import com.drarelin.base.plugin.XXADPluginBase;

/**
 * Stand-in for the Google (AdMob) banner plugin, ad types 4 and 102, that ADBannerManager loads by
 * this name. There is no ad server: a request is answered on the main looper s_loadMs later, with
 * an ad while s_fill is set (the default) and with "no fill" otherwise; the last request wins. The
 * ad is a plain view 50 dip high, placed by the slot's direction; tapping it is a click, and the
 * base class's close button shows.
 */
public class AdBannerGad extends XXADPluginBase {
	public static boolean s_fill = true;
	public static long s_loadMs = 0;
	private final Handler m_net = new Handler(Looper.getMainLooper());
	private TextView m_view = null;

	@Override
	public void initAd() {
		m_view = new TextView(m_activity);
		m_view.setText(getADName());
		m_view.setMinHeight(dip2px(m_activity, 50));
		m_view.setContentDescription("AdBannerGad");
		m_view.setVisibility(View.INVISIBLE);
		m_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adClick();
			}
		});
		m_parentlayout.addView(m_view, m_adlayoutParams);
		m_close_bt.setContentDescription("AdBannerGad close");
	}

	@Override
	public boolean openAd() {
		super.openAd();
		final boolean fill = s_fill;
		m_net.removeCallbacksAndMessages(null);
		m_net.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (fill) {
					m_iAdHeight = dip2px(m_activity, 50);
					m_view.setVisibility(View.VISIBLE);
					bannerOpenAdSucc();
				} else {
					bannerOpenAdFailed("no fill");
				}
			}
		}, s_loadMs);
		return true;
	}

	@Override
	public void stopAd() {
		m_net.removeCallbacksAndMessages(null);
		super.stopAd();
	}

	// shows the ad where the slot's direction puts it now
	@Override
	public void goad() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		XXAdCreater.createLayoutParams(m_adinfo, 0, params);
		m_view.setLayoutParams(params);
		super.goad();
	}

	@Override
	public boolean IsSupposeClose() {
		return true;
	}
}
