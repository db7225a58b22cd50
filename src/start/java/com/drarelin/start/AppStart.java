/*
 * Builds each activity named by an intent's component and takes it through create, start and
 * resume, with the main looper's clock moved forward by hand. The launcher activity comes first;
 * the game activity is the next one it started within 800 ms. After the cocos-ready notice the
 * clock runs 2.5 s more before both screens' view trees, the calls the game received and the
 * analytics events are printed.
 */
package com.drarelin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.nativegame.NativeGame;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric as Android would, from the manifest's launcher intent, plays the
 * native game's part once the game screen is up, and prints the screen and what the game was told.
 * Run with the README's start command; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward and runs every task falling due, such as
        // the 500 ms gold polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("started " + cls.getName());
        return activity;
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A drawable not built from a resource has no id above 0 and prints as "?".
            line += " drawable=" + (res > 0 ? view.getResources().getResourceEntryName(res) : "?");
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // INVISIBLE and GONE are both marked hidden, and their children are printed too.
        System.out.println(line + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        // The launcher intent from the package manager picks the same activity Android would start
        // first.
        Activity startup = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(startup.findViewById(android.R.id.content), "  ");
        idle(800);
        // Only an activity the startup screen started within the 800 ms above is found here.
        Activity game = start(shadowOf(startup).getNextStartedActivity());
        // the native game, once it runs, tells the Java side that cocos is up
        AndroidAdManager.Notify_cocosInitFinished();
        idle(2500);
        System.out.println("game screen:");
        print(game.findViewById(android.R.id.content), "  ");
        System.out.println("the game was told:");
        for (String call : NativeGame.calls()) {
            System.out.println("  " + call);
        }
        System.out.println("analytics: " + MobclickAgent.events);
    }
}
