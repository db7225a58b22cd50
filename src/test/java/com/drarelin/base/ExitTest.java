/*
 * Checks the back-key path. A first Notify_onBackKeyDown shows a toast in the default locale's
 * language. A second press soon after calls nativeGameExit and finishes the screen. Parameter 3,
 * set through setAndroidPara, changes which exit ad outcome the "qad:" analytics event records.
 * The static mExitTime survives between tests, so it is reset by reflection before each one. The
 * default locale is restored after each test.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarelin.nativegame.NativeGame;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;

/** Job 14 Exit: the game passes on each back key press; the second within 2 s of wall time exits. */
public class ExitTest extends GameTestBase {
    /**
     * Saved so that the China or US locale a test sets does not leak into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void noBackPressYet() throws ReflectiveOperationException {
        // mExitTime holds the time of the last back press as a static double. At 0.0, the next
        // press counts as a first press.
        Field exitTime = AndroidAdManager.class.getDeclaredField("mExitTime");
        exitTime.setAccessible(true);
        exitTime.set(null, 0.0);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static void pressBack() {
        AndroidAdManager.Notify_onBackKeyDown();
        // A short idle lets the toast, the exit and the calls to the game that were posted to the
        // main looper run.
        idle(10);
    }

    @Test
    public void firstBackPressToastsAndTheSecondWithin2sExits() {
        // The locale picks the toast text, as the two tests show: a Chinese text here, English
        // under Locale.US.
        Locale.setDefault(Locale.CHINA);
        startCocos();
        pressBack();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());

        pressBack();
        assertTrue(MobclickAgent.events.contains("qad:fail2"));
        assertEquals("[nativeGameExit(0)]", NativeGame.calls().toString());
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitAdTypeChoosesTheExitAndPressesOver2sApartToastAgain() throws InterruptedException {
        Locale.setDefault(Locale.US);
        startCocos();
        AndroidAdManager.setAndroidPara(3, "0");
        pressBack();
        assertEquals("Click again quit this app", ShadowToast.getTextOfLatestToast());
        pressBack();
        assertTrue(MobclickAgent.events.contains("qad:succ2"));
        assertEquals("[nativeGameExit(0)]", NativeGame.calls().toString());
        assertTrue(game.isFinishing());

        newApp();
        startCocos();
        AndroidAdManager.setAndroidPara(3, "5000");
        // Sleeping more than 2 s of wall time after the earlier presses makes the next press count
        // as a first one again.
        Thread.sleep(2100);
        pressBack();
        // Two toasts in all: one from the first app's first press, one from this press.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(game.isFinishing());
        pressBack();
        // no full ad has loaded, so nothing delays the exit
        assertTrue(MobclickAgent.events.contains("qad:fail1"));
        assertEquals("[nativeGameExit(0)]", NativeGame.calls().toString());
        assertTrue(game.isFinishing());
    }
}
