package com.drarelin.base.video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.base.plugin.XXVideoPluginBase;

/**
 * Stand-in for the Vungle video plugin, ad type 201, that ADVideoManager loads by this name. There
 * is no ad server: a video loads on the main looper when the plugin is set up and after each
 * showing, while s_fill is set (the default). A video plays for PLAY_MS and then ends as watched;
 * its "close" view ends it early, not watched.
 */
public class AdVideoVungle extends XXVideoPluginBase {
	public static boolean s_fill = true;
	public static final long PLAY_MS = 15000;
	private final Handler m_net = new Handler(Looper.getMainLooper());
	private RelativeLayout m_view = null;

	@Override
	public void initAd() {
		load();
	}

	private void load() {
		final boolean fill = s_fill;
		m_net.post(new Runnable() {
			@Override
			public void run() {
				m_fullisSucc = fill;
			}
		});
	}

	@Override
	public boolean IsReady() {
		return m_fullisSucc;
	}

	@Override
	public boolean openAd() {
		if (!m_fullisSucc || m_view != null) {
			return false;
		}
		m_fullisSucc = false;
		m_view = new RelativeLayout(m_activity);
		m_view.setContentDescription("AdVideoVungle");
		TextView close = new TextView(m_activity);
		close.setText("X");
		close.setContentDescription("AdVideoVungle close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				end(false);
			}
		});
		m_view.addView(close);
		m_parentlayout.addView(m_view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		videoStart();
		m_net.postDelayed(new Runnable() {
			@Override
			public void run() {
				end(true);
			}
		}, PLAY_MS);
		return true;
	}

	private void end(boolean watched) {
		m_net.removeCallbacksAndMessages(null);
		m_parentlayout.removeView(m_view);
		m_view = null;
		videoPlaySucc(watched);
		if (m_delegate != null) {
			m_delegate.onVideoAdEnd(this);
		}
		load();
	}
}
