/*
 * getPlugin first asks a class loader built for the named dex asset and then, if asked, the app's
 * own loader. Each loader is made once per asset name: the asset is copied to private storage and
 * cached in a static map under the class lock, so threads share it. init keeps the application
 * context, which stands in for a null context. runInMain and runInThread hand one int and one
 * string to a callback, later on the main thread or at once on a new thread.
 */
package com.drarelin.base.adcall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.drarelin.base.callback.XXHandlerCallBack;
import com.drarelin.base.plugin.WechatPayBase;
import com.drarelin.base.plugin.XXSocialSdkInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Finds plugin classes, from a dex file the app ships in its assets or from the app itself, and
 * runs plugin callbacks on the main thread or on a worker thread.
 */
public class PluginCallManagerBase {
	private static String TAGNAME = "PluginCallManagerBase";
	public static String WECHAT_KEY = "";
	public static String WECHAT_SECRET = "";
	public static String WECHAT_PAY_KEY = "";
	// set on the UI thread once set up, and read from the game's thread
	public static volatile XXSocialSdkInterface m_wechat = null;
	public static volatile WechatPayBase m_wechatpay = null;
	// WeChat pay is offered unless setAndroidPara type 6 turns it off
	public static boolean m_useSvPlugin = true;
	/**
	 * The application context, which does not hold on to an activity.
	 */
	private static Context m_context = null;
	/**
	 * Only loaders that were built are stored, so a missing asset is looked for again on every
	 * call.
	 */
	private static Map<String, ClassLoader> m_dex_loaders = new HashMap<String, ClassLoader>();

	public static void init(Activity activity) {
		m_context = activity.getApplicationContext();
	}

	/**
	 * Loads className from the dex asset dexName when the app ships it, else from the app's own
	 * classes when bFindInApp is set. Null when neither has the class.
	 */
	public static Class<?> getPlugin(Context context, String dexName, String className, boolean bFindInApp) {
		if (context == null) {
			context = m_context;
		}
		// A null dexName gives no loader, so the lookup goes straight to the app when allowed.
		ClassLoader loader = getDexLoader(context, dexName);
		try {
			if (loader != null) {
				return loader.loadClass(className);
			}
		} catch (ClassNotFoundException e) {
			// A class missing from the dex falls through to the app lookup.
			Log.i(TAGNAME, className + " not in " + dexName);
		}
		if (!bFindInApp) {
			return null;
		}
		try {
			// Class.forName uses the loader of this class, which is the app's.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			Log.i(TAGNAME, className + " not found");
			return null;
		}
	}

	// the ad network plugins run in MagicActivity and MagicService come with the gdt dex
	public static Class<?> getGdtClass(Context context, String className) {
		return getPlugin(context, "nrgdt.png", className, true);
	}

	/**
	 * The dex asset is copied as it is to private storage and loaded once; null when the app has
	 * no such asset.
	 */
	private static synchronized ClassLoader getDexLoader(Context context, String dexName) {
		// Synchronized so two threads never copy the same asset at once or build two loaders for
		// it.
		if (dexName == null || context == null) {
			return null;
		}
		ClassLoader loader = m_dex_loaders.get(dexName);
		if (loader != null) {
			return loader;
		}
		try {
			InputStream is = context.getAssets().open(dexName);
			// The name keeps the asset's own name and adds ".dex": the asset "nrgdt.png" is copied
			// to "nrgdt.png.dex" in the private "plugin" directory.
			File dexFile = new File(context.getDir("plugin", Context.MODE_PRIVATE), dexName + ".dex");
			OutputStream os = new FileOutputStream(dexFile);
			byte[] b = new byte[4096];
			int count;
			while ((count = is.read(b)) > 0) {
				os.write(b, 0, count);
			}
			os.close();
			is.close();
			// Newer Android releases refuse to load dex files that can still be written to.
			dexFile.setReadOnly();
			// The app's loader is the parent, so plugin classes resolve the app's base classes and
			// the cast to XXADPluginBase works.
			loader = new DexClassLoader(dexFile.getPath(), context.getCodeCacheDir().getPath(), null,
					context.getClassLoader());
			m_dex_loaders.put(dexName, loader);
		} catch (Exception e) {
			// Any failure, including a missing asset, leaves the loader null and caches nothing.
			Log.i(TAGNAME, "no plugin dex " + dexName);
		}
		return loader;
	}

	public static void runInMain(Activity activity, final XXHandlerCallBack callback, final int arg,
			final String sarg, long delayMs) {
		// Posting to the main looper works from any thread, and a delay of 0 still posts rather
		// than running at once.
		new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.callBackIntString(arg, sarg);
			}
		}, delayMs);
	}

	public static void runInThread(final XXHandlerCallBack callback, final int arg, final String sarg) {
		// A new thread for every call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.callBackIntString(arg, sarg);
			}
		}).start();
	}
}
