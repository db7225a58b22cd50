/*
 * Shared setup for the game tests. newApp runs before each test, and tests call it again to act as
 * a second start of the app. startGame goes through StartupActivity and idles 800 ms, the delay
 * after which it hands over. startCocos then reports cocos as up and clears the calls made during
 * start. idle moves only the main looper clock, never wall time, so code that reads the real clock
 * needs Thread.sleep as well.
 */
package com.drarelin.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.drarelin.nativegame.NativeGame;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts the game screen as the launcher does; each test gets a new AndroidAdManager, as each
 * start of the app does, and empty records of the game and analytics stand-ins. No test may
 * destroy the game screen: its onDestroy exits the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Drives the game screen's lifecycle (pause, resume, stop, new intent) in the tests.
     */
    protected ActivityController<XXAndroidActivityBase> controller;
    protected XXAndroidActivityBase game;

    @Before
    public void newApp() {
        // m_manager is static and would otherwise carry banners and state from one test into the
        // next.
        AndroidAdManager.m_manager = new AndroidAdManager();
        NativeGame.reset();
        MobclickAgent.events.clear();
    }

    protected static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The calls the game received that start so. */
    protected static List<String> told(String prefix) {
        return NativeGame.calls().stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
    }

    /** StartupActivity with the given intent, then the screen it hands over to. */
    protected XXAndroidActivityBase startGame(Intent intent) {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        idle(800);
        // The game screen is built from the intent StartupActivity started, so its extras and data
        // come through as at launch.
        controller = Robolectric.buildActivity(XXAndroidActivityBase.class, shadowOf(startup).getNextStartedActivity()).setup();
        game = controller.get();
        return game;
    }

    /** The game screen with cocos up, as the native game reports once it runs. */
    protected XXAndroidActivityBase startCocos() {
        startGame(launchIntent());
        AndroidAdManager.Notify_cocosInitFinished();
        // Two seconds lets the overlay go and the start-up messages reach the game. Resetting
        // afterwards leaves each test only its own calls to check.
        idle(2000);
        NativeGame.reset();
        return game;
    }
}
