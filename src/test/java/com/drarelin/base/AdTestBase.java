/*
 * Before each test it makes the test networks answer at once with an ad, puts the banner and
 * splash intervals back to their defaults and clears the web plugin; these are static fields, so
 * each test sets them instead of getting another test's values. The helpers find the views a user
 * can see by content description, tap the first of them, and filter the recorded analytics events
 * by prefix.
 */
package com.drarelin.base;

import android.view.View;
import android.view.ViewGroup;

import com.drarelin.base.banner.AdBannerGad;
import com.drarelin.base.full.AdFullGad;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.WebBaseActivity;
import com.drarelin.base.splash.AdSplashGdt;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Ad networks that answer at once with an ad, and the default ad settings, for each test. */
public abstract class AdTestBase extends GameTestBase {

    @Before
    public void networksFill() {
        AdBannerGad.s_fill = true;
        AdBannerGad.s_loadMs = 0;
        AdFullGad.s_fill = true;
        AdSplashGdt.s_fill = true;
        AdSplashGdt.s_loadMs = 0;
        // 30 s between banner reloads and 3 s for the splash.
        BaseADInfo.m_ad_interval = 30;
        BaseADInfo.m_splash_interval = 3;
        WebBaseActivity.m_Plugin = null;
    }

    /** The views on the game screen a user can see with this content description. */
    protected List<View> shown(String desc) {
        List<View> found = new ArrayList<View>();
        collect(game.getWindow().getDecorView(), desc, found);
        return found;
    }

    private static void collect(View v, String desc, List<View> found) {
        // A view that is not VISIBLE cuts off its whole subtree, so a view counts only when it and
        // all its ancestors are visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // String.valueOf turns a missing description into "null", so such a view matches only the
        // text "null".
        if (desc.equals(String.valueOf(v.getContentDescription()))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), desc, found);
            }
        }
    }

    /** The user taps the (first) view so described. */
    protected void tap(String desc) {
        // Throws IndexOutOfBoundsException when no such view is shown.
        shown(desc).get(0).performClick();
    }

    protected static List<String> events(String prefix) {
        // Holds the list's lock while filtering, so writers that take the same lock cannot change
        // it during the stream.
        synchronized (MobclickAgent.events) {
            return MobclickAgent.events.stream().filter(e -> e.startsWith(prefix)).collect(Collectors.toList());
        }
    }
}
