package com.drarelin.base.wall;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.base.plugin.XXWallADPluginBase;

/**
 * Stand-in for the Youmi offer wall plugin, ad type 10, that ADWallManager loads by this name.
 * There is no wall server: its offers load on the main looper after Init, while s_fill is set (the
 * default). The wall is a view over the game with one offer worth s_offerCoins coins; tapping the
 * offer is the user completing it, and the coins are credited through the callback; "close" leaves.
 */
public class AdWallYoumi extends XXWallADPluginBase {
	public static boolean s_fill = true;
	public static int s_offerCoins = 10;
	private boolean m_ready = false;
	private LinearLayout m_view = null;

	@Override
	public void InitWallInfo() {
		final boolean fill = s_fill;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				m_ready = fill;
			}
		});
	}

	@Override
	public boolean isReady(int ntype) {
		return m_ready;
	}

	@Override
	public void showWall(int ntype) {
		if (m_view != null) {
			return;
		}
		m_view = new LinearLayout(m_activity);
		m_view.setContentDescription("AdWallYoumi");
		TextView offer = new TextView(m_activity);
		offer.setText("+" + s_offerCoins);
		offer.setContentDescription("AdWallYoumi offer");
		offer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_callback.GainCoinSucc(s_offerCoins, "youmi", 10);
			}
		});
		TextView close = new TextView(m_activity);
		close.setText("X");
		close.setContentDescription("AdWallYoumi close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) m_view.getParent()).removeView(m_view);
				m_view = null;
			}
		});
		m_view.addView(offer);
		m_view.addView(close);
		m_activity.addContentView(m_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
