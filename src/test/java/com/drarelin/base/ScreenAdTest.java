/*
 * Drives AndroidAdManager's ad calls (Notify_InitAd, Notify_AdIsReady, Notify_StartAdByDirection,
 * Notify_HideAd, Notify_CloseAd and openXXSelfAd) for each kind of screen ad. The first argument
 * picks the kind (2 full-screen, 3 offer wall, 4 video, 7 splash, 8 suspension, 9 web page), and
 * the third picks the plugin type. Outcomes are read from NativeGame.calls() and from AdTestBase's
 * events, shown and tap helpers. Static fields on the ad classes, such as s_fill and s_loadMs, set
 * whether the next load fills and how long it takes.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarelin.base.full.AdFullGad;
import com.drarelin.base.plugin.WebBaseActivity;
import com.drarelin.base.splash.AdSplashGdt;
import com.drarelin.base.video.AdVideoVungle;
import com.drarelin.base.webpage.AdWebpageBaidu;
import com.drarelin.nativegame.NativeGame;

import org.junit.Test;

import java.util.Arrays;

/** Jobs 7 Full-screen, 8 Video, 9 Offer wall, 10 Splash, 11 Suspension and web page, 12 Self ads. */
public class ScreenAdTest extends AdTestBase {

    @Test
    public void fullScreenAdPreloadsIsReadyShowsAndReportsClickAndClose() {
        startCocos();
        // Init returns the id of the preloaded slot, and readiness stays 0 until the load has run.
        int preload = AndroidAdManager.Notify_InitAd(2, 0, 4, "app", "inter", "main");
        assertEquals(0, AndroidAdManager.Notify_AdIsReady(2, 4, "app"));
        idle(10);
        assertEquals(1, AndroidAdManager.Notify_AdIsReady(2, 4, "app"));
        assertEquals(Arrays.asList("adr:main_gad_f_h"), events("adr"));

        int id = AndroidAdManager.Notify_StartAdByDirection(2, 0, 4, "app", "inter", "main", 0, 0);
        idle(10);
        tap("AdFullGad");
        // With s_fill off, the reload that follows the close fails.
        AdFullGad.s_fill = false;
        AndroidAdManager.Notify_CloseAd(2, id);
        idle(10);
        // the plugin keeps the preloaded slot, so the close names that id
        assertEquals(String.format("[nativeNotifyResult(1000, gad_f, , ), nativeADClick(2), nativeADClose(%d, 2, 4)]", preload),
                NativeGame.calls().toString());
        assertTrue(shown("AdFullGad").isEmpty());
        // the next ad is loading, and there is none
        assertEquals(0, AndroidAdManager.Notify_AdIsReady(2, 4, "app"));
        assertTrue(events("fullad").contains("fullad:{fail=gad}"));
    }

    @Test
    public void videoInitsIsReadyAndPlaysToTheEndOrIsClosedEarly() {
        startCocos();
        // Before init, video type 201 is not ready.
        assertEquals(0, AndroidAdManager.Notify_AdIsReady(4, 201, ""));
        AndroidAdManager.Notify_InitAd(4, 0, 201, "app", "placement", "main");
        idle(10);
        assertEquals(1, AndroidAdManager.Notify_AdIsReady(4, 201, ""));
        AndroidAdManager.Notify_StartAdByDirection(4, 0, 201, "app", "placement", "main", 0, 0);
        idle(10);
        assertEquals("[onVungleAdStart()]", NativeGame.calls().toString());
        // Idling for PLAY_MS plays the video to the end, which reports onVungleView(1.0, 1.0).
        idle(AdVideoVungle.PLAY_MS);
        assertEquals("[onVungleAdStart(), onVungleView(1.0, 1.0), onVungleAdEnd()]", NativeGame.calls().toString());
        assertEquals(Arrays.asList("vad:{show=201}", "vad:{finish=201}"), events("vad"));

        NativeGame.reset();
        assertEquals(1, AndroidAdManager.Notify_AdIsReady(4, 201, ""));
        AndroidAdManager.Notify_StartAdByDirection(4, 0, 201, "app", "placement", "main", 0, 0);
        idle(10);
        tap("AdVideoVungle close");
        // Closing early reports 0.1 in place of the first 1.0.
        assertEquals("[onVungleAdStart(), onVungleView(0.1, 1.0), onVungleAdEnd()]", NativeGame.calls().toString());
    }

    @Test
    public void offerWallIsCheckedInitedAndShownAndItsCoinsReachTheGame() {
        startCocos();
        // Type 99 is not a known wall, so init returns -1.
        assertEquals(-1, AndroidAdManager.Notify_InitAd(3, 0, 99, "", "", "wall"));
        AndroidAdManager.Notify_InitAd(3, 0, 10, "app", "secret", "wall");
        assertEquals(0, AndroidAdManager.Notify_AdIsReady(3, 10, ""));
        idle(10);
        assertEquals(1, AndroidAdManager.Notify_AdIsReady(3, 10, ""));
        AndroidAdManager.Notify_StartAdByDirection(3, 0, 10, "app", "secret", "wall", 0, 0);
        idle(10);
        tap("AdWallYoumi offer");
        // Tapping the offer pays its 10 coins through nativeGainCoin.
        assertEquals("[nativeGainCoin(3, 10, , -1)]", NativeGame.calls().toString());
        assertEquals(Arrays.asList("wallad:youmi", "wallad:{wallad=youmi}=10"), events("wallad"));
        // type 101 is looked up in the wall package, where its support check finds it
        assertTrue(AndroidAdManager.Notify_InitAd(3, 0, 101, "", "", "wall") > 0);
        idle(10);
        assertEquals(1, AndroidAdManager.Notify_AdIsReady(3, 101, ""));
    }

    @Test
    public void splashSlotsAreSavedAndShownInTurnAtTheNextStartWhileTheOverlayWaits() {
        startCocos();
        // Slots 0 and 1 of splash type 81 are saved for the next start, not shown now.
        AndroidAdManager.Notify_InitAd(7, 0, 81, "app", "pos0", "splash");
        AndroidAdManager.Notify_InitAd(7, 1, 81, "app", "pos1", "splash");
        idle(10);
        SharedPreferences slots = game.getSharedPreferences("splash", 0);
        // Keys carry the slot number: atime1 holds slot 1's type and key21 its position id.
        assertEquals(81, slots.getLong("atime1", 0));
        assertEquals("pos1", slots.getString("key21", ""));
        assertTrue(NativeGame.calls().isEmpty());

        newApp();
        // At the next start the first slot's load fails after 100 ms; s_fill is then turned back
        // on, so the following slot fills.
        AdSplashGdt.s_fill = false;
        AdSplashGdt.s_loadMs = 100;
        startGame(launchIntent());
        AdSplashGdt.s_fill = true;
        AndroidAdManager.Notify_cocosInitFinished();
        // Child 1 of the content view is the overlay that holds the splash views.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        idle(2500);
        assertEquals(Arrays.asList("splash:{fail=gdt}", "splash:{show=gdt}"), events("splash"));
        assertEquals(1, shown("AdSplashGdt").size());
        // While the splash shows, the overlay has two children; after the close it is empty.
        assertEquals(2, overlay.getChildCount());
        idle(1500);
        assertEquals("splash:{close=gdt}", events("splash").get(2));
        assertTrue(shown("AdSplashGdt").isEmpty());
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void suspensionIconShowsHidesAndClosesAndWebPageAdOpensTheWebScreen() {
        startCocos();
        AndroidAdManager.Notify_InitAd(8, 6, 19, "app", "icon", "main");
        idle(10);
        assertTrue(shown("AdSuspensionBaidu").isEmpty());
        int id = AndroidAdManager.Notify_StartAdByDirection(8, 6, 19, "app", "icon", "main", 0, 0);
        idle(10);
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) shown("AdSuspensionBaidu").get(0).getLayoutParams();
        // With second argument 6, the icon is placed at the bottom of its parent.
        assertEquals(RelativeLayout.TRUE, place.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Hiding removes the icon from view, a new start shows it again, and Notify_CloseAd with
        // the same id removes it.
        AndroidAdManager.Notify_HideAd(id, -1);
        idle(10);
        assertTrue(shown("AdSuspensionBaidu").isEmpty());
        AndroidAdManager.Notify_StartAdByDirection(8, 6, 19, "app", "icon", "main", 0, 0);
        idle(10);
        assertEquals(1, shown("AdSuspensionBaidu").size());
        AndroidAdManager.Notify_CloseAd(8, id);
        idle(10);
        assertTrue(shown("AdSuspensionBaidu").isEmpty());

        AndroidAdManager.Notify_StartAdByDirection(9, 0, 19, "app", "feed", "news", 0, 0);
        idle(10);
        // Kind 9 opens WebBaseActivity, with the last string as its title and the position id
        // under "apid" in the params bundle.
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("news", web.getStringExtra("title"));
        assertEquals("feed", web.getBundleExtra("params").getString("apid"));
        assertTrue(WebBaseActivity.m_Plugin instanceof AdWebpageBaidu);
    }

    @Test
    public void selfAdReportsOpenClickAndCloseAndAClickOpensTheStore() {
        startCocos();
        AndroidAdManager.openXXSelfAd(2, "com.other.game");
        // Opening the self ad reports nativeadShowSucc at once, before any tap.
        assertEquals("[nativeadShowSucc(0, 2, 233, 0)]", NativeGame.calls().toString());
        NativeGame.reset();
        tap("ADFullXXSelf");
        idle(10);
        assertEquals("[nativeADClick(2)]", NativeGame.calls().toString());
        // A click opens the store page for the package given to openXXSelfAd.
        assertEquals("market://details?id=com.other.game", shadowOf(game).getNextStartedActivity().getDataString());
        tap("ADFullXXSelf close");
        assertTrue(shown("ADFullXXSelf").isEmpty());
        assertTrue(NativeGame.calls().contains("nativeADClose(0, 2, 233)"));
    }
}
