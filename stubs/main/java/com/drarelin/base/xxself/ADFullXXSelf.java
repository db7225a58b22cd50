package com.drarelin.base.xxself;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.base.plugin.XXSelfFullAdPluginBase;

/**
 * Stand-in for the self-promotion full-screen plugin that ADXXSelfManager loads by this name. It
 * shows a plain full-screen view promoting the app the game names (m_pushAppid); tapping it is a
 * click, which the base class reports for a download, and its "close" view closes it.
 */
public class ADFullXXSelf extends XXSelfFullAdPluginBase {
	private RelativeLayout m_view = null;

	@Override
	public boolean openAd() {
		if (m_view != null) {
			return false;
		}
		m_view = new RelativeLayout(m_activity);
		m_view.setContentDescription("ADFullXXSelf");
		m_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fullAdClick();
			}
		});
		TextView close = new TextView(m_activity);
		close.setText("X");
		close.setContentDescription("ADFullXXSelf close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_parentlayout.removeView(m_view);
				m_view = null;
				fullAdClose();
			}
		});
		m_view.addView(close);
		m_parentlayout.addView(m_view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		fullOpenAdSucc();
		return true;
	}
}
