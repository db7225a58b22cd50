package com.drarelin.base.full;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.base.plugin.XXADPluginBase;

/**
 * Stand-in for the Google (AdMob) full-screen plugin, ad types 4 and 102, that ADFullManager loads
 * by this name. There is no ad server: the plugin loads an ad when it is set up, and again after
 * each showing; the answer comes on the main looper, an ad while s_fill is set (the default) and
 * "no fill" otherwise. A shown ad covers the screen; tapping it is a click, and its "close" view,
 * like the game's close, closes it.
 */
public class AdFullGad extends XXADPluginBase {
	public static boolean s_fill = true;
	private final Handler m_net = new Handler(Looper.getMainLooper());
	private RelativeLayout m_view = null;

	@Override
	public void initAd() {
		load();
	}

	private void load() {
		adRequest();
		final boolean fill = s_fill;
		m_net.post(new Runnable() {
			@Override
			public void run() {
				if (fill) {
					fullAdComplete();
				} else {
					fullOpenAdFailed("no fill");
				}
			}
		});
	}

	// shows the loaded ad; without one it loads
	@Override
	public boolean openAd() {
		if (m_view != null) {
			return false;
		}
		if (!isFullSucc()) {
			load();
			return false;
		}
		m_view = new RelativeLayout(m_activity);
		m_view.setContentDescription("AdFullGad");
		m_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fullAdClick();
			}
		});
		TextView close = new TextView(m_activity);
		close.setText("X");
		close.setContentDescription("AdFullGad close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		m_view.addView(close);
		m_parentlayout.addView(m_view, m_adlayoutParams);
		fullOpenAdSucc();
		return true;
	}

	@Override
	public void goBack() {
		if (m_view != null) {
			m_parentlayout.removeView(m_view);
			m_view = null;
			fullAdClose();
			load();
		}
	}
}
