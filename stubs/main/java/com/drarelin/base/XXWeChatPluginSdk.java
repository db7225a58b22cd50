package com.drarelin.base;

import android.app.Activity;

import com.drarelin.base.plugin.SocialCallBackInterface;
import com.drarelin.base.plugin.XXSocialSdkInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the WeChat social plugin (WeChat SDK share and sign-in) that PluginAction loads by
 * this name. There is no WeChat app here: each request it would send to WeChat is kept in sent, as
 * "kind type: part|part...", and answered as WeChat would. installed (WeChat is on the device) and
 * userCompletes (the user finishes rather than cancels) are true unless a test says otherwise.
 */
public class XXWeChatPluginSdk extends XXSocialSdkInterface {
	public static boolean installed = true;
	public static boolean userCompletes = true;
	public static final List<String> sent = new ArrayList<String>();

	@Override
	public void init(Activity _context) {
		m_context = _context;
	}

	// WeChat gets the request only when it is installed; it answers 1 when the user completes
	private void send(String kind, int _stype, SocialCallBackInterface _callback, String... parts) {
		m_share_type = _stype;
		m_callback = _callback;
		if (installed) {
			sent.add(kind + " " + _stype + ": " + String.join("|", parts));
		}
		if (_callback != null) {
			_callback.ShareComplete(installed && userCompletes ? 1 : 0);
		}
	}

	@Override
	public void shareTextContent(int _stype, String textString, SocialCallBackInterface _callback) {
		send("text", _stype, _callback, textString);
	}

	@Override
	public void shareImageContent(int _stype, String _iconImage, String shareTextString, SocialCallBackInterface _callback) {
		send("image", _stype, _callback, _iconImage, shareTextString);
	}

	@Override
	public void shareWebContent(int _stype, String shareTitle, String shareText, String iconImage, String urlString, SocialCallBackInterface _callback) {
		send("web", _stype, _callback, shareTitle, shareText, iconImage, urlString);
	}

	@Override
	public void shareSpecialWebContent(int _stype, String shareTitle, String shareText, String iconImage, String urlString, SocialCallBackInterface _callback) {
		send("specialweb", _stype, _callback, shareTitle, shareText, iconImage, urlString);
	}

	@Override
	public void shareMusicContent(int _stype, String shareTitle, String shareText, String iconImage, String webURL, String dataURL, SocialCallBackInterface _callback) {
		send("music", _stype, _callback, shareTitle, shareText, iconImage, webURL, dataURL);
	}

	// a completed sign-in gives a new token and the user's open id under the app key
	@Override
	public void login(SocialCallBackInterface _callback) {
		m_callback = _callback;
		if (!installed || !userCompletes) {
			_callback.onComplete(false, "1", "");
			return;
		}
		openId = UUID.randomUUID().toString();
		accessToken = UUID.randomUUID().toString();
		_callback.onComplete(true, accessToken, "{\"appid\":\"" + m_app_key + "\",\"openid\":\"" + openId + "\"}");
	}

	@Override
	public void logout(SocialCallBackInterface _callback) {
		openId = "";
		accessToken = "";
		_callback.onComplete(true, "", "");
	}

	@Override
	public boolean checkInstall() {
		return installed;
	}
}
