/*
 * Package-private log wrappers that reach android.util.Log only when the public m_needlog flag is
 * true, which it is not by default.
 */
package com.drarelin.base.down;

import android.util.Log;

public class LogUtil {

	public static boolean m_needlog = false;

	static void d(String tag, String msg) {
		if (m_needlog == true) {
			Log.d(tag, msg);
		}
	}

	static void i(String tag, String msg) {
		if (m_needlog == true) {
			Log.i(tag, msg);
		}
	}

	static void e(String tag, String msg) {
		if (m_needlog == true) {
			Log.e(tag, msg);
		}
	}
}
