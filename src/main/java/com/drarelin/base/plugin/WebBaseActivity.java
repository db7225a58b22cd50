/*
 * Opens a web page inside an activity. actionWeb packs a title, a URL and optional string
 * parameters into an Intent. On create, init appends those parameters to the URL as a query
 * string, sets the WebView to JavaScript, cache-first loading and zoom, and shows a cancelable
 * loading dialog before loadWeb starts the load. The dialog lives in a static field and is closed
 * when a page finishes or fails, or on back navigation. The back key and back(View) step back
 * through WebView history, or else finish the activity and call stopAd on the static plugin when
 * one is set.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.plugin.sdk.R;

import java.util.Map;
import java.util.Set;

public class WebBaseActivity extends Activity {
	protected TextView tvTitle;
	protected WebView webView;
	protected String url;
	/**
	 * Static, so one dialog is shared by every instance of this activity; closeLoading nulls it,
	 * so repeated calls do nothing.
	 */
	private static ProgressDialog m_loading = null;
	/**
	 * Public and static, and never assigned in this class; when the page is left for good, its
	 * stopAd is called only if it is non-null.
	 */
	public static XXADPluginBase m_Plugin = null;

	/**
	 * A null map leaves the "params" extra absent, so init keeps the URL unchanged; an empty map
	 * adds an empty bundle, which also yields no query string.
	 */
	public static void actionWeb(Context context, String title, String url, Map<String, String> params) {
		Intent intent = new Intent(context, WebBaseActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		Bundle bundle = new Bundle();
		if (params != null) {
			Set<String> sets = params.keySet();
			for (String key : sets) {
				bundle.putString(key, params.get(key));
			}
			intent.putExtra("params", bundle);
		}
		context.startActivity(intent);
	}

	private void closeLoading() {
		if (m_loading != null) {
			m_loading.dismiss();
			m_loading = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// init must run first because it computes url, which loadWeb reads.
		init();
		loadWeb();
	}

	private void init() {
		webView = (WebView) findViewById(R.id.web_view);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		tvTitle.setText(title);
		String srcUrl = intent.getStringExtra("url");
		Bundle bundle = intent.getBundleExtra("params");
		// Example: keys a=1 and b=2 give "a=1&b=2", values URL-encoded; the order follows the
		// Bundle key set, and empty keys are skipped.
		String paramsString = "";
		if (bundle != null) {
			Set<String> sets = bundle.keySet();
			if (sets != null && sets.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				for (String key : sets) {
					if (!TextUtils.isEmpty(key))
						buffer.append(key + "=" + Uri.encode(String.valueOf(bundle.get(key))) + "&");
				}
				paramsString = buffer.toString();
			}
			// Every appended pair ends with '&', so the last one is trimmed here.
			if (paramsString.endsWith("&")) {
				paramsString = paramsString.substring(0, paramsString.length() - 1);
			}
		}
		if (!TextUtils.isEmpty(paramsString)) {
			if (srcUrl.endsWith("?")) {
				url = srcUrl + paramsString;
			} else {
				url = srcUrl + (srcUrl.contains("?") ? "&" : "?") + paramsString;
			}
		} else {
			url = srcUrl;
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Cached copies are used even when stale, and the network is used only when no cache
		// exists.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);
		// 启用内置缩放装置
		webSettings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new CustomWebClient());
		// Indeterminate and cancelable; it is shown before loadWeb so the client's finish or error
		// callbacks can dismiss it.
		m_loading = ProgressDialog.show(WebBaseActivity.this, "", "加载中,请稍后...", true, true);
	}

	private void loadWeb() {
		webView.loadUrl(url);
	}

	/**
	 * The back key is always consumed (returns true); other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				// Once set, LOAD_NO_CACHE stays for the rest of this activity's life, because
				// nothing restores the earlier mode.
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.goBack();
				closeLoading();
			} else {
				closeLoading();
				finish();
				if (m_Plugin != null) {
					m_Plugin.stopAd();
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Behaves like the back key, except that it leaves the cache mode unchanged.
	 */
	public void back(View view) {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			closeLoading();
		} else {
			closeLoading();
			finish();
			if (m_Plugin != null) {
				m_Plugin.stopAd();
			}
		}
	}

	/**
	 * Hands link decisions to customShouldOverrideUrlLoading, makes the WebView visible when a
	 * page starts, and closes the loading dialog when a page finishes or fails.
	 */
	private class CustomWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return customShouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			closeLoading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			closeLoading();
		}
	}

	/**
	 * Returning true stops the WebView from loading the link itself; the default false lets every
	 * link load in place.
	 */
	public boolean customShouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
