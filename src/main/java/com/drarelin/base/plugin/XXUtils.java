/*
 * Logging, app id and channel lookups passed on to other classes, and a blocking HTTP GET with a
 * retry wrapper for reporting a url. Both network calls block their thread.
 */
package com.drarelin.base.plugin;

import android.util.Log;

import com.drarelin.base.XXAndroidDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XXUtils {
	private static String TAGNAME = "XXUtils";
	private static int SAFE_URL_TRIES = 3;
	/**
	 * The pause between failed tries, 2000 ms.
	 */
	private static int SAFE_URL_RETRY_TIME = 2 * 1000;

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static String getAppid() {
		return XXAndroidDevice.getAppid();
	}

	public static String getUmengChannel() {
		return PluginAction.getDrarelinColonConf("UMENG_CHANNEL");
	}

	/**
	 * The body of a 200 answer, or null when the request fails or answers anything else.
	 */
	public static byte[] httpGet(String surl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(surl).openConnection();
			// Up to 10 s to connect and another 10 s for each read.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// The second getResponseCode returns the code already read and does not ask again.
				LogD(TAGNAME, "httpGet " + surl + " code=" + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[2048];
			int count;
			// Reading stops at -1, the end of the stream.
			while ((count = is.read(b)) > 0) {
				out.write(b, 0, count);
			}
			is.close();
			return out.toByteArray();
		} catch (Exception e) {
			LogD(TAGNAME, "httpGet " + surl + " error " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on success, on a non-200 answer and after an exception alike.
				conn.disconnect();
			}
		}
	}

	/**
	 * Reports the url to the pay server, trying again after a pause when a try fails. Runs on the
	 * caller's thread, which must not be the main one.
	 */
	public static boolean addSafeUrl(String surl) {
		// It also sleeps after the last failed try, so the worst case is 3 tries of up to 20 s
		// plus 3 pauses of 2 s, about 66 s; an interrupt during a pause ends it with false.
		for (int i = 0; i < SAFE_URL_TRIES; i++) {
			if (httpGet(surl) != null) {
				return true;
			}
			try {
				Thread.sleep(SAFE_URL_RETRY_TIME);
			} catch (InterruptedException e) {
				return false;
			}
		}
		LogD(TAGNAME, "addSafeUrl failed " + surl);
		return false;
	}
}
