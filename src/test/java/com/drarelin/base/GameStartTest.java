/*
 * Checks the path from launch to a running game. StartupActivity shows a loading page, stores
 * notification extras and hands over to XXAndroidActivityBase after 800 ms. The game screen lays
 * out the engine view, a splash overlay and the ad layer. The overlay stays up until
 * Notify_cocosInitFinished, or for at most 12 s. After that the game receives the deep link, the
 * notification gold and the push cid. Lifecycle callbacks reach analytics and pay a pending gold
 * gift.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarelin.base.plugin.PluginAction;
import com.drarelin.cy.kantu.android.ChengyuApplication;
import com.drarelin.lib.R;
import com.drarelin.nativegame.NativeGame;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 Launch, 2 Game screen start, 3 Lifecycle and 23 Application. */
public class GameStartTest extends GameTestBase {

    /**
     * Gives the resource id that the ImageView at index was created from, to tell which picture it
     * shows.
     */
    private static int drawableOf(ViewGroup parent, int index) {
        return shadowOf(((ImageView) parent.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    @Test
    public void launchShowsLoadingPageKeepsNotifyExtrasAndHandsOverAfter800ms() {
        // The extras type, key and gold are stored in the "notify" preferences and passed on in
        // the handover intent.
        Intent intent = launchIntent().putExtra("type", 101).putExtra("key", "CALL_NOTIFY_KEY").putExtra("gold", 30);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) startup.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.loading_logo, drawableOf(page, 0));

        // 700 ms gives no handover yet, while 800 ms does.
        idle(700);
        assertNull(shadowOf(startup).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(XXAndroidActivityBase.class.getName(), next.getComponent().getClassName());
        assertEquals(30, next.getIntExtra("gold", 0));
        assertTrue(startup.isFinishing());
        SharedPreferences notify = startup.getSharedPreferences("notify", 0);
        assertTrue(notify.getBoolean("isValid", false));
        assertEquals(101, notify.getInt("notifytype", 0));
        assertEquals("CALL_NOTIFY_KEY", notify.getString("key", ""));
        assertEquals(30, notify.getInt("gold", 0));
    }

    @Test
    public void gameScreenShowsEngineUnderSplashOverlayUntilCocosIsUp() {
        // m_tdSdk is cleared before the start, and the start then records the td_init event
        // checked below.
        PluginAction.m_tdSdk = null;
        startGame(launchIntent().setData(Uri.parse("kantu://room/join?id=7")));
        // The content view holds the engine at index 0, the splash overlay at 1 and the ad parent
        // layout at 2.
        ViewGroup engine = (ViewGroup) content().getChildAt(0);
        ViewGroup overlay = (ViewGroup) content().getChildAt(1);
        assertTrue(engine.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(R.drawable.bg, drawableOf(overlay, 0));
        assertEquals(R.drawable.loading_logo, drawableOf(overlay, 1));
        assertSame(content().getChildAt(2), AndroidAdManager.m_manager.m_parentLayput);
        assertSame(game, PluginAction.m_activity);
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, XXAndroidDevice.getScreenWidth());
        assertTrue(MobclickAgent.events.contains("td_init:local-td/local"));

        // After 3.5 s without cocos, the overlay still has its two images and the game has been
        // told nothing.
        idle(500);
        assertTrue(MobclickAgent.events.contains("game_init"));
        idle(3000);
        assertEquals(2, overlay.getChildCount());
        assertTrue(NativeGame.calls().isEmpty());

        AndroidAdManager.Notify_cocosInitFinished();
        idle(2000);
        assertEquals(0, overlay.getChildCount());
        assertTrue(NativeGame.calls().contains("nativeNotifyResult(20002, room, /join?id=7, )"));
        assertTrue(NativeGame.calls().stream().anyMatch(c -> c.startsWith("nativeGeTuiGetCid(")));
    }

    @Test
    public void overlayGivesUpWaitingForCocosAfter12Seconds() throws InterruptedException {
        startGame(launchIntent());
        ViewGroup overlay = (ViewGroup) content().getChildAt(1);
        idle(3000);
        assertEquals(2, overlay.getChildCount());
        // the splash manager counts whole seconds of wall time, which Robolectric does not fake
        Thread.sleep(13000);
        // 13 s of wall time passes the 12 s limit; the short idle runs the check that removes the
        // overlay.
        idle(300);
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void notificationGoldReachesTheGameOnceCocosIsUpWhileOtherTypesGoToTheGame() {
        // Type 100 with gold 70 reaches the game as nativeGainCoin(-1, 70, , -1), while type 101
        // is passed on as nativeNotifyResult(20001, ...) with no coins.
        startGame(launchIntent().putExtra("type", 100).putExtra("key", "100").putExtra("gold", 70));
        AndroidAdManager.Notify_cocosInitFinished();
        idle(2000);
        assertEquals(java.util.Arrays.asList("nativeGainCoin(-1, 70, , -1)"), told("nativeGainCoin("));

        // newApp gives a new manager and empty records, as a second start of the app would.
        newApp();
        startGame(launchIntent().putExtra("type", 101).putExtra("key", "MAIL_NOTIFY_KEY"));
        AndroidAdManager.Notify_cocosInitFinished();
        idle(2000);
        assertTrue(NativeGame.calls().contains("nativeNotifyResult(20001, 101, MAIL_NOTIFY_KEY, )"));
        assertTrue(told("nativeGainCoin(").isEmpty());
    }

    @Test
    public void lifecycleReachesAnalyticsAndPaysATimedGoldGiftOnce() {
        startCocos();
        SharedPreferences addgold = game.getSharedPreferences("addgold", 0);
        // A gift of 20 gold with atime 1 is paid on the next resume. atime is then set to 0, so a
        // later pause and resume pays nothing more.
        addgold.edit().putInt("agold", 20).putLong("atime", 1).commit();
        controller.pause();
        assertTrue(MobclickAgent.events.containsAll(java.util.Arrays.asList("pause", "td_pause")));
        controller.resume();
        assertTrue(MobclickAgent.events.containsAll(java.util.Arrays.asList("resume", "td_resume")));
        assertEquals("[nativeGainCoin(-1, 20, , -1)]", NativeGame.calls().toString());
        assertEquals(0, addgold.getLong("atime", -1));
        controller.pause().resume();
        assertEquals(1, NativeGame.calls().size());

        controller.stop();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kantu://shop/item"));
        // A new intent on the stopped screen becomes the screen's intent. After the configuration
        // change and 1.5 s, its link reaches the game.
        controller.newIntent(link);
        assertSame(link, game.getIntent());
        game.onConfigurationChanged(new Configuration(game.getResources().getConfiguration()));
        idle(1500);
        assertTrue(NativeGame.calls().contains("nativeNotifyResult(20002, shop, /item, )"));
    }

    @Test
    public void applicationIsTheManifestsOwn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChengyuApplication);
    }
}
