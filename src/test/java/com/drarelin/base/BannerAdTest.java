/*
 * Drives banner ads through the static AndroidAdManager entry points that the native game calls,
 * with AdBannerGad's load delay (s_loadMs) and fill (s_fill) set per test. Each test then checks
 * three things: the calls the game received (NativeGame.calls), the analytics events, and the
 * layout of the banner views on screen. Every test first runs startCocos, so it starts with a new
 * manager, cocos up and no earlier calls. idle moves the main looper forward so that pending loads
 * finish. The ids returned by the start and init calls are then used to hide, reopen, close and
 * measure those banners.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.drarelin.base.banner.AdBannerGad;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXADPluginBase;
import com.drarelin.nativegame.NativeGame;
import com.plugin.sdk.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Job 6 Banner ads, and the rules of ad ids, reopening, failures and placement. */
public class BannerAdTest extends AdTestBase {

    /**
     * Reads one RelativeLayout rule from a view's layout params. The cast holds only for a view
     * whose parent is a RelativeLayout, as banners are here. The result is RelativeLayout.TRUE
     * when the rule is set and 0 when it is not.
     */
    private static int rule(View v, int verb) {
        return ((RelativeLayout.LayoutParams) v.getLayoutParams()).getRule(verb);
    }

    /**
     * Gives the resource id from which the first shown close button's background was created, so a
     * test can tell which close image the parameters picked.
     */
    private int closeButtonImage() {
        return shadowOf(shown("AdBannerGad close").get(0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void bannerLoadsShowsHidesAndClosesReportingToTheGame() throws InterruptedException {
        startCocos();
        AndroidAdManager.Notify_InitPara("30", "1", "");
        // A 10 ms load finishes within the idle(10) below, but only after the one-second sleep has
        // passed in wall time.
        AdBannerGad.s_loadMs = 10;
        // The second argument is the direction; 4 puts the banner at the top, as checked below.
        int id = AndroidAdManager.Notify_StartAdByDirection(0, 4, 4, "app", "unit", "main", 0, 1);
        idle(1);
        // the load time is counted in whole seconds of wall time
        Thread.sleep(1000);
        idle(10);
        // The statistics time is reported once before and once after the show success, and the
        // banner success notice comes last.
        assertEquals(String.format("[nativeStatisticsADTime(0, adst, gad), nativeadShowSucc(%d, 0, 4, 0), "
                + "nativeStatisticsADTime(0, adst, gad), nativeNotifyBannerSuccess(%d)]", id, id), NativeGame.calls().toString());
        assertEquals(Arrays.asList("adr:main_gad"), events("adr:"));
        assertEquals(Arrays.asList("ads:main_gad"), events("ads:"));
        // the time from request to ad, in seconds
        assertEquals(1, events("adt2:{adt2=s2gad}=").size());
        View banner = shown("AdBannerGad").get(0);
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        // A shown banner reports a height of dip2px(50); an id that has no banner reports 0.
        assertEquals(XXAndroidDevice.dip2px(50), AndroidAdManager.m_manager.getBannerAdHeightByBannerid(id));
        assertEquals(0, AndroidAdManager.m_manager.getBannerAdHeightByBannerid(id + 1));
        assertEquals(R.drawable.adclose2, closeButtonImage());

        // Clearing the record here means only the click itself is compared below.
        NativeGame.reset();
        tap("AdBannerGad");
        assertEquals("[nativeADClick(0)]", NativeGame.calls().toString());
        assertTrue(events("bannerad").contains("bannerad:{click=gad}"));

        // When the banner is unhidden with 1, it comes back at the bottom instead of the top where
        // it was first placed.
        AndroidAdManager.Notify_HideAd(id, -1);
        idle(1);
        assertTrue(shown("AdBannerGad").isEmpty());
        AndroidAdManager.Notify_UnHideAd(id, 1);
        idle(1);
        assertEquals(RelativeLayout.TRUE, rule(shown("AdBannerGad").get(0), RelativeLayout.ALIGN_PARENT_BOTTOM));

        NativeGame.reset();
        tap("AdBannerGad close");
        // Closing by its own button tells the game the id with its two numbers, removes the view
        // and drops the height to 0.
        assertEquals(String.format("[nativeADClose(%d, 0, 4)]", id), NativeGame.calls().toString());
        assertTrue(shown("AdBannerGad").isEmpty());
        assertEquals(0, AndroidAdManager.m_manager.getBannerAdHeightByBannerid(id));

        // Parameter 1 set to "5" must leave m_ad_interval at 10. Parameter 2 set to "0" switches
        // the close image from adclose2 to adclose1.
        AndroidAdManager.setAndroidPara(1, "5");
        AndroidAdManager.setAndroidPara(2, "0");
        AdBannerGad.s_loadMs = 0;
        int id2 = AndroidAdManager.Notify_StartAdByDirection(0, 1, 4, "app", "unit", "main", 0, 1);
        idle(10);
        assertEquals(10, BaseADInfo.m_ad_interval);
        assertEquals(R.drawable.adclose1, closeButtonImage());
        AndroidAdManager.Notify_CloseAd(0, id2);
        idle(1);
        assertTrue(shown("AdBannerGad").isEmpty());
    }

    @Test
    public void idsCountFrom399AndReopenKeepsTheIdButRefusesUnknownHiddenAndShownAds() {
        startCocos();
        // Ids are handed out from m_cur_ad_num, so the shown banner gets 399 and the preload that
        // follows gets 400.
        AndroidAdManager.m_cur_ad_num = 399;
        // A 5 s load keeps both banners loading while reopen is tried on them.
        AdBannerGad.s_loadMs = 5000;
        int id = AndroidAdManager.Notify_StartAdByDirection(0, 1, 4, "app", "u1", "main", 0, 0);
        int preload = AndroidAdManager.Notify_InitAd(0, 1, 4, "app", "u0", "pre");
        assertEquals(399, id);
        assertEquals(400, preload);
        idle(10);
        // Reopen returns 0 for an id no banner has (398) and for the hidden preload. It returns
        // the id itself for the shown banner that is still loading.
        assertEquals(0, AndroidAdManager.Notify_reOpenAd(398, 4, "app", "u2"));
        assertEquals(0, AndroidAdManager.Notify_reOpenAd(preload, 4, "app", "u2"));
        assertEquals(id, AndroidAdManager.Notify_reOpenAd(id, 102, "app", "u2"));
        idle(5000);
        // the first request is dropped with its plugin: one success, on the retry
        assertEquals("[nativeadShowSucc(399, 0, 102, 1)]", told("nativeadShowSucc").toString());
        // The hidden preload reports its success with the _h suffix. The reopened banner reports
        // its success as main_mediation.
        assertEquals(Arrays.asList("ads:pre_gad_h", "ads:main_mediation"), events("ads"));
        // Once the banner is on screen, a further reopen is refused.
        assertEquals(0, AndroidAdManager.Notify_reOpenAd(id, 4, "app", "u3"));

        // adtype 1: no new load; a banner still loading is reported failed two minutes later
        AdBannerGad.s_loadMs = 300000;
        int slow = AndroidAdManager.Notify_StartAdByDirection(0, 1, 4, "app", "u4", "main", 0, 0);
        idle(10);
        // With adtype 1, reopen returns 0 and starts no load.
        assertEquals(0, AndroidAdManager.Notify_reOpenAd(slow, 1, "", ""));
        // 119000 ms gives no failure yet; the next 1000 ms reaches 120000 ms, two minutes, and the
        // failure arrives. The id is 401 because 399 and 400 were already used.
        idle(119000);
        assertTrue(told("nativeadShowFail").isEmpty());
        idle(1000);
        assertEquals("[nativeadShowFail(401, 0, 4, 0)]", told("nativeadShowFail").toString());
    }

    @Test
    public void aFailedBannerIsToldToTheGameOnceThenRetriedHiddenWithAutoNaming() {
        startCocos();
        // With fill off, every load fails.
        AdBannerGad.s_fill = false;
        // Here the seventh argument is 2. The events show one visible request and then two hidden
        // retries, the last failure named _auto. The game hears only the first failure.
        int id = AndroidAdManager.Notify_StartAdByDirection(0, 1, 4, "app", "u", "main", 2, 0);
        idle(10);
        assertEquals(String.format("[nativeadShowFail(%d, 0, 4, 0)]", id), told("nativeadShowFail").toString());
        assertEquals(Arrays.asList("adr:main_gad", "adr:main_gad_h", "adr:main_gad_h"), events("adr"));
        assertEquals(Arrays.asList("adf:main_gad", "adf:main_gad_h", "adf:main_gad_auto"), events("adf"));
        // A banner that has failed cannot be reopened.
        assertEquals(0, AndroidAdManager.Notify_reOpenAd(id, 4, "app", "u2"));

        // without a retry budget a hidden (preloaded) failure is named _h and not told
        AndroidAdManager.Notify_InitAd(0, 1, 4, "app", "u", "pre");
        idle(10);
        // Index 3 because the first banner's three failures come first in the list.
        assertEquals("adf:pre_gad_h", events("adf").get(3));
        assertEquals(1, told("nativeadShowFail").size());
    }

    @Test
    public void theHeightOfATypeIsThatOfItsShownBannerNotOfAFailedOne() {
        startCocos();
        AdBannerGad.s_fill = false;
        int failed = AndroidAdManager.Notify_StartAdByDirection(0, 1, 4, "app", "u", "main", 0, 0);
        idle(10);
        // A failed banner adds no height. The later banner's height is only that of the one
        // actually shown.
        assertEquals(0, AndroidAdManager.m_manager.getBannerAdHeightByBannerid(failed));
        AdBannerGad.s_fill = true;
        int shown = AndroidAdManager.Notify_StartAdByDirection(0, 1, 4, "app", "u", "main", 0, 0);
        idle(10);
        assertEquals(XXAndroidDevice.dip2px(50), AndroidAdManager.m_manager.getBannerAdHeightByBannerid(shown));
    }

    @Test
    public void aPluginSetUpAgainReplacesItsLayoutWhichDestroyThenRemoves() {
        startCocos();
        RelativeLayout top = new RelativeLayout(game);
        XXADPluginBase ad = new XXADPluginBase();
        // Setting the plugin up twice on the same parent replaces its layout instead of adding a
        // second one. Destory then removes that layout.
        ad.setDelegateAndKey(game, top, new BaseADInfo(), null, null);
        ad.setDelegateAndKey(game, top, new BaseADInfo(), null, null);
        assertEquals(1, top.getChildCount());
        ad.Destory();
        assertEquals(0, top.getChildCount());
    }

    @Test
    public void bannersArePlacedByTheirDirection() {
        startCocos();
        // Banners are shown in request order, which the index-based checks below rely on:
        // directions 0, 1, 4, 5.
        for (int direction : new int[] {0, 1, 4, 5}) {
            AndroidAdManager.Notify_StartAdByDirection(0, direction, 4, "app", "u", "main", 0, 0);
        }
        idle(10);
        List<View> banners = shown("AdBannerGad");
        RelativeLayout.LayoutParams free = (RelativeLayout.LayoutParams) banners.get(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, free.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Direction 0 aligns to the bottom with a margin of -1 minus the banner height, placing it
        // just past the bottom edge; when dip2px(50) is 50 the margin is -51.
        assertEquals(-1 - XXAndroidDevice.dip2px(50), free.bottomMargin);
        assertEquals(RelativeLayout.TRUE, rule(banners.get(1), RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(RelativeLayout.TRUE, rule(banners.get(1), RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.TRUE, rule(banners.get(2), RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RelativeLayout.TRUE, rule(banners.get(2), RelativeLayout.CENTER_HORIZONTAL));
        // Direction 5 aligns to the top but, unlike 4, is not centred.
        assertEquals(RelativeLayout.TRUE, rule(banners.get(3), RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, rule(banners.get(3), RelativeLayout.CENTER_HORIZONTAL));
    }
}
