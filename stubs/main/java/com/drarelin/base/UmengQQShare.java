package com.drarelin.base;

import com.drarelin.base.plugin.SocialCallBackInterface;
import com.drarelin.base.plugin.UmengQQShareBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng share plugin (QQ, QQ zone and Weibo share and sign-in through Umeng's
 * social SDK) that PluginAction loads by this name. There are no QQ or Weibo apps here: it keeps
 * each platform's app id and key, keeps each request it would send in sent, as
 * "kind type: part|part...", and answers as the apps would. installed (the apps are on the device)
 * and userCompletes (the user finishes rather than cancels) are true unless a test says otherwise.
 */
public class UmengQQShare extends UmengQQShareBase {
	public static boolean installed = true;
	public static boolean userCompletes = true;
	public static final List<String> sent = new ArrayList<String>();
	// "id/key" by share type
	public final Map<Integer, String> m_platforms = new HashMap<Integer, String>();

	@Override
	public void initUmengShareData(int shareType, String appId, String appKey) {
		m_platforms.put(shareType, appId + "/" + appKey);
	}

	private void send(String kind, int shareType, SocialCallBackInterface callback, String... parts) {
		if (installed) {
			sent.add(kind + " " + shareType + ": " + String.join("|", parts));
		}
		if (callback != null) {
			callback.ShareComplete(installed && userCompletes ? 1 : 0);
		}
	}

	@Override
	public void shareImageContent(int shareType, String imgFile, String textString, SocialCallBackInterface callback, String url) {
		send("image", shareType, callback, imgFile, textString, url);
	}

	@Override
	public void shareWebContent(int shareType, String title, String body, String sicon, String surl, SocialCallBackInterface callback) {
		send("web", shareType, callback, title, body, sicon, surl);
	}

	@Override
	public void login(int loginType, SocialCallBackInterface call) {
		if (!installed || !userCompletes) {
			call.onComplete(false, "1", "");
			return;
		}
		call.onComplete(true, UUID.randomUUID().toString(), "{\"uid\":\"" + UUID.randomUUID() + "\",\"type\":" + loginType + "}");
	}

	@Override
	public boolean isInstall(int loginType) {
		return installed;
	}
}
