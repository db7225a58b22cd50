/*
 * Checks the feedback plugin that PluginAction.m_feedback holds once the game has started.
 * initFeedBack must pass a non-empty key to FeedbackAPI before openFeedBack does anything, and
 * only the first key is kept. Opens are then limited to one per 2 s of wall time. FeedbackAPI's
 * appKey and opened count record what actually arrived.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.drarelin.base.feedback.FeedBackAli;
import com.drarelin.base.plugin.FeedBackAliBase;
import com.drarelin.base.plugin.PluginAction;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

/** Job 22 Feedback. */
public class FeedBackAliTest extends GameTestBase {
	private FeedBackAliBase feedback;
	private Application app;

	// FeedBackAli keeps its state in statics, which outlive a test: each test starts unset
	@Before
	public void freshFeedback() throws Exception {
		for (String name : new String[] {"m_bInited", "m_bCanOpen"}) {
			Field f = FeedBackAli.class.getDeclaredField(name);
			f.setAccessible(true);
			// m_bInited starts false and m_bCanOpen starts true, the state of a fresh process.
			f.set(null, name.equals("m_bCanOpen"));
		}
		FeedbackAPI.appKey = null;
		FeedbackAPI.opened = 0;
		app = startGame(launchIntent()).getApplication();
		feedback = PluginAction.m_feedback;
	}

	@Test
	public void feedbackOpensOnceInitialised() {
		feedback.initFeedBack(app, "fb-key");
		feedback.openFeedBack();
		assertEquals("fb-key", FeedbackAPI.appKey);
		assertEquals(1, FeedbackAPI.opened);
	}

	@Test
	public void emptyKeyChangesNothingFirstKeyStaysAndOpensWait2s() throws Exception {
		// An empty key leaves the plugin uninitialised, so the open that follows does nothing.
		feedback.initFeedBack(app, "");
		feedback.openFeedBack();
		assertNull(FeedbackAPI.appKey);
		assertEquals(0, FeedbackAPI.opened);

		feedback.initFeedBack(app, "fb-key");
		// The second key is ignored, and the second open, right after the first, is within the 2 s
		// wait.
		feedback.initFeedBack(app, "other-key");
		feedback.openFeedBack();
		feedback.openFeedBack();
		assertEquals("fb-key", FeedbackAPI.appKey);
		assertEquals(1, FeedbackAPI.opened);
		// 1500 ms after the first open is still inside the 2 s window. After a further 700 ms,
		// 2200 ms have passed and the open goes through.
		Thread.sleep(1500);
		feedback.openFeedBack();
		assertEquals(1, FeedbackAPI.opened);
		Thread.sleep(700);
		feedback.openFeedBack();
		assertEquals(2, FeedbackAPI.opened);
	}
}
