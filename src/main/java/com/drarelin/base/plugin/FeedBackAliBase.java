/*
 * Empty feedback hooks; FeedBackAli overrides both to call the Alibaba feedback SDK.
 */
package com.drarelin.base.plugin;

import android.app.Application;

public class FeedBackAliBase {

	public void initFeedBack(Application app, String strAppKey) {

	}

	public void openFeedBack() {

	}
}
