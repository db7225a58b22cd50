/*
 * Checks sharing and sign-in per platform type through AndroidAdManager and PluginAction.
 * XXWeChatPluginSdk and UmengQQShare expose static installed, userCompletes and sent fields that
 * set how they behave and record what they were asked to send. Share calls from the game report
 * through nativeNotifyResult, while PluginAction calls report to a SocialCallBackInterface, which
 * Answers turns into an ordered list of strings. gameUp clears the plugins before startCocos so
 * each test starts from the plugins the game loads itself, and noKeys clears the static keys and
 * plugins afterwards.
 */
package com.drarelin.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarelin.base.plugin.PluginAction;
import com.drarelin.base.plugin.SocialCallBackInterface;
import com.drarelin.nativegame.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs 19 Sharing and 20 Sign-in. */
public class SocialTest extends GameTestBase {
	private static final String DOWN_URL = "http://sh.download.example/download/com.drarelin.cy.kantu.android/cn";

	/** What a plugin answered, in order. */
	static class Answers extends SocialCallBackInterface {
		/**
		 * Filled in call order, and compared as a whole list.
		 */
		final List<String> got = new ArrayList<String>();

		@Override
		public void onComplete(boolean bSucc, String access_token, String sUserInfoJson) {
			// Success adds "true"; failure adds "false" followed by access_token, for example
			// "false 1".
			got.add(bSucc + (bSucc ? "" : " " + access_token));
		}

		@Override
		public void ShareComplete(int isSucc) {
			got.add("share " + isSucc);
		}
	}

	private final Answers answers = new Answers();

	@Before
	public void gameUp() {
		PluginAction.m_wechat = null;
		PluginAction.m_facebook = null;
		XXWeChatPluginSdk.installed = UmengQQShare.installed = true;
		// Both plugins start as installed, with the user completing every action; tests turn these
		// off to model a cancel or a missing app.
		XXWeChatPluginSdk.userCompletes = UmengQQShare.userCompletes = true;
		XXWeChatPluginSdk.sent.clear();
		UmengQQShare.sent.clear();
		startCocos();
	}

	@After
	public void noKeys() {
		PluginAction.WECHAT_KEY = PluginAction.WECHAT_SECRET = PluginAction.WECHAT_PAY_KEY = "";
		PluginAction.m_wechat = null;
		PluginAction.m_facebook = null;
		PluginAction.m_wechatpay = null;
	}

	@Test
	public void gameTextShareGoesToWeChatWithEmojiAndResultComesBack() {
		AndroidAdManager.Notify_shareTextData("so easy~~", 1);
		// "~~" becomes an emoji before sending, and type 1 goes to the WeChat plugin.
		assertEquals(asList("text 1: so easy😝"), XXWeChatPluginSdk.sent);
		// The second argument of nativeNotifyResult is 1 on success and 0 on failure, and the
		// third echoes the type.
		assertEquals(asList("nativeNotifyResult(1, 1, 1, 0)"), NativeGame.calls());
	}

	@Test
	public void eachShareCallReachesItsPluginAndUnsupportedOrFailedOnesReport0() {
		AndroidAdManager.Notify_sendWebDataReq("T", "B", "http://u", "ic", 2);
		AndroidAdManager.Notify_sendWebDataReq("T", "B", "http://u", "ic", 8);
		AndroidAdManager.Notify_sendSpecialWebDataReq("T", "B", "http://u", "ic", 1);
		AndroidAdManager.Notify_sendMusicData("T", "B", "ic", "http://w", "http://d", 1);
		assertEquals(asList("web 2: T|B|ic|http://u", "specialweb 1: T|B|ic|http://u",
				"music 1: T|B|ic|http://w|http://d"), XXWeChatPluginSdk.sent);
		assertEquals(asList("web 8: T|B|ic|http://u"), UmengQQShare.sent);

		// QQ text, Weibo special web, QQ music, an unknown type: failure
		AndroidAdManager.Notify_shareTextData("x", 7);
		AndroidAdManager.Notify_sendSpecialWebDataReq("T", "B", "http://u", "ic", 3);
		AndroidAdManager.Notify_sendMusicData("T", "B", "ic", "http://w", "http://d", 7);
		AndroidAdManager.Notify_sendWebDataReq("T", "B", "http://u", "ic", 5);
		// Weibo takes no text or music, Facebook (4) has no plugin: no answer
		AndroidAdManager.Notify_shareTextData("x", 4);
		AndroidAdManager.Notify_shareTextData("x", 3);
		AndroidAdManager.Notify_sendMusicData("T", "B", "ic", "http://w", "http://d", 3);
		// the user cancels; QQ is not installed
		XXWeChatPluginSdk.userCompletes = false;
		AndroidAdManager.Notify_shareTextData("x", 2);
		UmengQQShare.installed = false;
		AndroidAdManager.Notify_sendWebDataReq("T", "B", "http://u", "ic", 7);
		// With QQ not installed, the type 7 web share is never sent, so only the earlier type 8
		// share is recorded.
		assertEquals(1, UmengQQShare.sent.size());
		// Ten results for thirteen calls: the three calls that answer nothing (text to 4 and 3,
		// music to 3) leave no entry.
		assertEquals(asList("nativeNotifyResult(1, 1, 2, 0)", "nativeNotifyResult(1, 1, 8, 0)",
				"nativeNotifyResult(1, 1, 1, 0)", "nativeNotifyResult(1, 1, 1, 0)",
				"nativeNotifyResult(1, 0, 7, 0)", "nativeNotifyResult(1, 0, 3, 0)",
				"nativeNotifyResult(1, 0, 7, 0)", "nativeNotifyResult(1, 0, 5, 0)",
				"nativeNotifyResult(1, 0, 2, 0)", "nativeNotifyResult(1, 0, 7, 0)"), NativeGame.calls());
	}

	@Test
	public void qqAndWeiboImagesGetTheDownloadUrlWithTheManifestKeys() {
		UmengQQShare umeng = (UmengQQShare) PluginAction.m_umengQQSdk;
		// Each platform's id and key come from the manifest, joined as id/key.
		assertEquals("local-qq-id/local-qq-key", umeng.m_platforms.get(7));
		assertEquals("local-weibo-id/local-weibo-key", umeng.m_platforms.get(3));

		PluginAction.sendImgData(game, 7, "/sd/a.png", "look", answers);
		PluginAction.sendImgData(game, 3, "/sd/a.png", "look", answers);
		PluginAction.sendImgData(game, 1, "/sd/a.png", "look", answers);
		// Facebook (4) has no plugin and answers nothing; 6 is unknown
		PluginAction.sendImgData(game, 4, "/sd/a.png", "look", answers);
		PluginAction.sendImgData(game, 6, "/sd/a.png", "look", answers);
		// QQ and Weibo images carry the download URL built from the package name; the WeChat image
		// does not.
		assertEquals(asList("image 7: /sd/a.png|look|" + DOWN_URL, "image 3: /sd/a.png|look|" + DOWN_URL),
				UmengQQShare.sent);
		assertEquals(asList("image 1: /sd/a.png|look"), XXWeChatPluginSdk.sent);
		// Four answers for five calls: type 4 answers nothing, and the unknown type 6 answers
		// "share 0".
		assertEquals(asList("share 1", "share 1", "share 1", "share 0"), answers.got);

		// Without UmengQQShare, type 8 images and type 3 web shares answer nothing, neither to the
		// callback nor to the game.
		PluginAction.m_umengQQSdk = null;
		PluginAction.sendImgData(game, 8, "/sd/a.png", "look", answers);
		AndroidAdManager.Notify_sendWebDataReq("T", "B", "http://u", "ic", 3);
		assertEquals(4, answers.got.size());
		assertTrue(NativeGame.calls().isEmpty());
	}

	@Test
	public void weChatSignInUsesTheKeysFromInitWechatInfo() {
		// The third argument is split on "|", and its third part becomes m_app_new_key.
		PluginAction.InitWechatInfo("wx-key", "wx-secret", "mch|partner|wx-pay");
		PluginAction.login(3, new SocialCallBackInterface() {
			@Override
			public void onComplete(boolean bSucc, String access_token, String sUserInfoJson) {
				// Records success and whether the user info names the app id given to
				// InitWechatInfo.
				answers.got.add(bSucc + " " + sUserInfoJson.contains("\"appid\":\"wx-key\""));
			}
		});
		assertEquals(asList("true true"), answers.got);
		assertEquals("wx-secret", PluginAction.m_wechat.m_app_secret);
		assertEquals("wx-pay", PluginAction.m_wechat.m_app_new_key);
	}

	@Test
	public void signInLogoutAndChecksPerTypeWithAndWithoutPlugins() {
		// An empty key leaves m_wechat unset; the login loop later creates it with an empty
		// secret, as the assert below shows.
		PluginAction.InitWechatInfo("", "wx-secret", "");
		assertTrue(PluginAction.m_wechat == null);
		for (int type = 1; type <= 5; type++) {
			PluginAction.login(type, answers);
			PluginAction.logout(type, answers);
		}
		// A login/logout pair for each type from 1 to 5: type 1 fails both, 2 logs in only, 3
		// both, 4 logs in only, 5 fails both.
		assertEquals(asList("false 1", "false 1", "true", "false 1", "true", "true", "true", "false 1",
				"false 1", "false 1"), answers.got);
		assertEquals("", PluginAction.m_wechat.m_app_secret);
		// Types 2 to 4 have an SDK and count as installed; types 1 and 5 have neither.
		boolean[] has = {false, true, true, true, false};
		for (int type = 1; type <= 5; type++) {
			assertEquals(has[type - 1], PluginAction.checkHasSdk(type));
			assertEquals(has[type - 1], PluginAction.checkInstall(type));
		}

		// Facebook through a loaded plugin; the user cancels; the QQ and Weibo apps are missing
		PluginAction.m_facebook = new XXWeChatPluginSdk();
		answers.got.clear();
		PluginAction.login(5, answers);
		XXWeChatPluginSdk.userCompletes = false;
		UmengQQShare.installed = false;
		PluginAction.login(3, answers);
		PluginAction.login(2, answers);
		assertEquals(asList("true", "false 1", "false 1"), answers.got);
		assertTrue(PluginAction.checkHasSdk(5));
		assertTrue(PluginAction.checkInstall(5));
		assertFalse(PluginAction.checkInstall(2));
		assertFalse(PluginAction.checkInstall(4));

		// without the plugins: QQ and Sina answer nothing, WeChat logout nothing
		PluginAction.m_umengQQSdk = null;
		PluginAction.m_wechat = null;
		answers.got.clear();
		PluginAction.login(2, answers);
		PluginAction.login(4, answers);
		PluginAction.logout(3, answers);
		assertTrue(answers.got.isEmpty());
		assertFalse(PluginAction.checkHasSdk(2));
		assertFalse(PluginAction.checkHasSdk(3));
		assertFalse(PluginAction.checkInstall(4));
	}
}
