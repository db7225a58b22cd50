package com.drarelin.base.suspension;

import android.view.View;
import android.widget.TextView;

import com.drarelin.base.plugin.XXADPluginBase;

/**
 * Stand-in for the Baidu floating-icon (suspension) plugin, ad type 19, that ADSuspensionManager
 * loads by this name. There is no ad server: showing puts a plain icon view where the slot's
 * direction places it; stopping hides it, and the base class's Destory removes it.
 */
public class AdSuspensionBaidu extends XXADPluginBase {
	private TextView m_view = null;

	@Override
	public boolean openAd() {
		if (m_parentlayout == null) {
			return false;
		}
		super.openAd();
		if (m_view == null) {
			m_view = new TextView(m_activity);
			m_view.setText(getADName());
			m_view.setContentDescription("AdSuspensionBaidu");
			m_parentlayout.addView(m_view, m_adlayoutParams);
		}
		m_view.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public void stopAd() {
		super.stopAd();
		if (m_view != null) {
			m_view.setVisibility(View.GONE);
		}
	}
}
