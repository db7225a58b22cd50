/*
 * Drives WebBaseActivity under Robolectric. open() starts the activity through actionWeb from the
 * game activity, builds it from the recorded intent, and returns the WebView's shadow so a test
 * can read loads and fake history. The tests check the title, how params join the URL, the loading
 * dialog closing when the page finishes, and the back path. That path walks history first, then
 * finishes the page and stops the ad held in the static m_Plugin.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarelin.base.plugin.WebBaseActivity;
import com.drarelin.base.plugin.XXADPluginBase;
import com.plugin.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

/** Job 21 Web page screen. */
public class WebBaseActivityTest extends GameTestBase {
	/** The ad that opened the page. */
	static class PageAd extends XXADPluginBase {
		/**
		 * Counts stopAd calls, so the test can tell the ad stops once when the page closes, and
		 * not while history is walked.
		 */
		int stopped = 0;

		@Override
		public void stopAd() {
			stopped++;
		}
	}

	private WebBaseActivity web;

	private ShadowWebView open(String url, Map<String, String> params) {
		WebBaseActivity.actionWeb(game, "Help", url, params);
		// setup() runs create, start and resume, so the views exist; each call replaces web with
		// the newest page.
		web = Robolectric.buildActivity(WebBaseActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		return shadowOf((WebView) web.findViewById(R.id.web_view));
	}

	@Test
	public void actionWebShowsTitleAndLoadsUrlWithParams() {
		startCocos();
		// A URL already ending in "?" gets the param right after it, with no extra separator.
		ShadowWebView page = open("http://localhost/help?", Collections.singletonMap("uid", "7"));
		assertEquals("Help", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://localhost/help?uid=7", page.getLastLoadedUrl());
	}

	@Test
	public void paramsJoinBackWalksHistoryThenClosesAndStopsTheAd() {
		startCocos();
		// No params leave the URL as given. An existing query gets "&uid=7", and a bare path gets
		// "?uid=7".
		assertEquals("http://localhost/a", open("http://localhost/a", null).getLastLoadedUrl());
		assertEquals("http://localhost/a?x=1&uid=7", open("http://localhost/a?x=1", Collections.singletonMap("uid", "7")).getLastLoadedUrl());
		assertEquals("http://localhost/a?uid=7", open("http://localhost/a", Collections.singletonMap("uid", "7")).getLastLoadedUrl());

		PageAd ad = new PageAd();
		WebBaseActivity.m_Plugin = ad;
		ShadowWebView page = open("http://localhost/a", null);
		// The loading dialog shows as the page opens and stays up until the WebViewClient reports
		// the page finished.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		WebView view = web.findViewById(R.id.web_view);
		// Robolectric's WebView loads nothing, so the test calls the client's onPageFinished
		// itself.
		page.getWebViewClient().onPageFinished(view, "http://localhost/a");
		assertFalse(loading.isShowing());

		// the pages the user went through
		for (String url : new String[] {"http://localhost/a", "http://localhost/b", "http://localhost/c"}) {
			// Three entries leave the WebView on the last one, with two pages behind it.
			page.pushEntryToHistory(url);
		}
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(WebSettings.LOAD_NO_CACHE, view.getSettings().getCacheMode());
		web.back(null);
		// The back key and this call went back once each, which reaches the first page while the
		// activity stays open.
		assertEquals(2, page.getGoBackInvocations());
		assertFalse(web.isFinishing());
		assertEquals(0, ad.stopped);
		// No history is left, so this back finishes the page and stops the ad once.
		web.back(null);
		assertTrue(web.isFinishing());
		assertEquals(1, ad.stopped);
		// m_Plugin is static, so it would otherwise reach later tests.
		WebBaseActivity.m_Plugin = null;
	}
}
