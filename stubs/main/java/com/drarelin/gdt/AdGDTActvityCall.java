package com.drarelin.gdt;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.drarelin.base.adcall.AdGDTActvityCallBase;

/**
 * Stand-in for the GDT SDK's activity plugin that MagicActivity finds through getGdtClass. The SDK
 * shows an ad's landing page in MagicActivity; here the page is a WebView on the intent's data,
 * and the activity's lifecycle reaches it.
 */
public class AdGDTActvityCall extends AdGDTActvityCallBase {
	private Activity m_activity = null;
	private WebView m_page = null;

	@Override
	public void onCreateBefore(Bundle savedInstanceState, Activity activity) {
		m_activity = activity;
	}

	@Override
	public void onCreateAfter(Bundle savedInstanceState) {
		m_page = new WebView(m_activity);
		m_activity.setContentView(m_page);
		Uri page = m_activity.getIntent().getData();
		if (page != null) {
			m_page.loadUrl(page.toString());
		}
	}

	@Override
	public void onResume() {
		m_page.onResume();
	}

	@Override
	public void onPause() {
		m_page.onPause();
	}

	@Override
	public void onDestroy() {
		m_page.destroy();
	}
}
