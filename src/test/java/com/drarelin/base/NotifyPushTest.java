/*
 * Drives the game's local-notification and push paths under Robolectric. Notify_OpenNotify
 * schedules an AlarmManager alarm, and nextAlarm checks that alarm and unwraps it. fire then
 * resolves the alarm's intent through the manifest and starts normalNotifiService, and tap reads
 * back the intent of the posted notification. push delivers SDK messages as package-restricted
 * broadcasts, and their effects are read from the scheduled alarms, the PushManager feedbacks list
 * and the calls NativeGame records. The tests rely on the base class's startCocos, startGame,
 * newApp, idle and told, and on the "addgold" and "notify" preferences that the code under test
 * writes.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.drarelin.kantu.normalNotifiService;
import com.drarelin.nativegame.NativeGame;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs 4 Local notifications and 5 Push. */
public class NotifyPushTest extends GameTestBase {
    private static final String PKG = "com.drarelin.cy.kantu.android";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, the repeat the week alarm is expected to carry.
     */
    private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarms() {
        // The shadow lists scheduled alarms without the system ever firing them, so fire must
        // start the service by hand.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The intent the next alarm would fire, after checking its time and repeat. */
    private static Intent nextAlarm(long delayMs, long interval) {
        // Peeking leaves the alarm in the list, so later checks in the same test still see it
        // until Notify_cancelNotify removes it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger is computed from wall-clock time when the alarm is set, so a 2000 ms
        // tolerance absorbs the gap; for example, delayMs 60000 expects now + 60000 ± 2000.
        assertEquals(System.currentTimeMillis() + delayMs, alarm.getTriggerAtMs(), 2000);
        assertEquals(interval, alarm.getIntervalMs());
        // The saved intent inside the alarm's PendingIntent is what the system would deliver, and
        // fire passes it on unchanged.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** Android fires the alarm: the manifest resolves its intent to the service, which starts with it. */
    private static void fire(Intent intent) {
        // Resolving through the package manager checks that the manifest routes this action to
        // normalNotifiService, rather than assuming it.
        ResolveInfo service = app().getPackageManager().resolveService(intent, 0);
        assertEquals(normalNotifiService.class.getName(), service.serviceInfo.name);
        // create and then startCommand run onCreate and onStartCommand with the intent, in the
        // order the system uses.
        Robolectric.buildService(normalNotifiService.class, intent).create().startCommand(0, 1);
    }

    /** The player taps the posted notification: its intent starts StartupActivity. */
    private static Intent tap() {
        // Notification index 0 is read, so callers must have posted exactly the notification they
        // mean to tap.
        return shadowOf(notifications().getNotification(0).contentIntent).getSavedIntent();
    }

    private static void push(Intent extras) {
        // setPackage limits the broadcast to the app's own receiver for the push action built from
        // PKG.
        app().sendBroadcast(new Intent("com.igexin.sdk.action." + PKG).setPackage(PKG).putExtras(extras));
        idle(10);
    }

    private static Intent payload(String data) {
        // Action code 10001 carries the payload as bytes; the receiver echoes the task and message
        // ids back as t1/m1 in its feedback.
        return new Intent().putExtra("action", 10001).putExtra("payload", data.getBytes())
                .putExtra("taskid", "t1").putExtra("messageid", "m1");
    }

    @Test
    public void coinNotificationTappedWhileTheGameRunsPaysItsGold() {
        startCocos();
        AndroidAdManager.Notify_OpenNotify("100", "", "", "gold", 50, 60, 1);
        // The "gold" key with delay 60 gives an alarm 60000 ms from now, repeating every 999999990
        // ms.
        fire(nextAlarm(60000, 999999990L));
        Notification posted = notifications().getNotification(0);
        assertEquals("发金币啦!", shadowOf(posted).getContentTitle().toString());

        // The game is paused first, so the tap goes through StartupActivity, and the activity it
        // starts reaches the game as a new intent.
        controller.pause();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, tap()).setup().get();
        idle(800);
        controller.newIntent(shadowOf(startup).getNextStartedActivity()).resume();
        // The 50 coins from Notify_OpenNotify are paid, and "agold" is reset to 0 so the same gift
        // cannot be paid twice.
        assertEquals("[nativeGainCoin(-1, 50, , -1)]", NativeGame.calls().toString());
        assertEquals(0, game.getSharedPreferences("addgold", 0).getInt("agold", -1));
    }

    @Test
    public void pushPayloadReachesTheRunningGameFourSecondsLaterWithAReceipt() {
        startCocos();
        PushManager.getInstance().feedbacks.clear();
        push(payload("{\"gift\":5}"));
        // The receipt (t1/m1 with code 90001) is sent at once, well before the payload is
        // delivered.
        assertEquals("[t1/m1/90001]", PushManager.getInstance().feedbacks.toString());
        // At 3900 ms nothing has arrived; 200 ms more (4100 in total) passes the 4000 ms delay.
        idle(3900);
        assertTrue(NativeGame.calls().isEmpty());
        idle(200);
        assertEquals("[nativeGeTuiData({\"gift\":5})]", NativeGame.calls().toString());
    }

    @Test
    public void keysPickTheAlarmAndItsRepeatAndCancelStopsIt() {
        startCocos();
        // The keys choose the alarm: "gold" here fires after 120 s, MAIL_NOTIFY_KEY with last
        // argument 2 after 3600 s and weekly, and the empty key after 60 s.
        AndroidAdManager.Notify_OpenNotify("100", "", "", "gold", 20, 120, 1);
        AndroidAdManager.Notify_OpenNotify("101", "Mail", "New mail", "MAIL_NOTIFY_KEY", 3, 3600, 2);
        AndroidAdManager.Notify_OpenNotify("102", "Idiom", "Daily idiom", "", 0, 60, 1);
        assertEquals(3, alarms().getScheduledAlarms().size());
        // The empty key's 60 s alarm is the earliest, so it is the one peeked first.
        assertEquals("android.intent.cydg." + PKG, nextAlarm(60000, 999999990L).getAction());
        AndroidAdManager.Notify_cancelNotify("102");
        // Cancelling by the id given as the first argument removes only that alarm, which exposes
        // the next earliest.
        assertEquals("android.intent.coin." + PKG, nextAlarm(120000, 999999990L).getAction());
        AndroidAdManager.Notify_cancelNotify("100");
        Intent week = nextAlarm(3600000, WEEK);
        assertEquals("android.intent.week." + PKG, week.getAction());
        assertEquals(PKG, week.getStringExtra("appid"));
        AndroidAdManager.Notify_cancelNotify("101");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // only the gold toolkey keeps a gift in "addgold"
        SharedPreferences addgold = game.getSharedPreferences("addgold", 0);
        // Only the gold gift is stored: agold holds its 20 coins, and atime holds its due time in
        // seconds, now/1000 + 120, within ±2 s.
        assertEquals(20, addgold.getInt("agold", 0));
        assertEquals(System.currentTimeMillis() / 1000 + 120, addgold.getLong("atime", 0), 2);

        // a missing or empty bundle posts nothing
        fire(new Intent(week.getAction()));
        fire(new Intent(week.getAction()).putExtra("skey", ""));
        // A null intent also posts nothing.
        Robolectric.buildService(normalNotifiService.class, null).create().startCommand(0, 1);
        assertEquals(0, notifications().size());
    }

    @Test
    public void titleBodyNotificationOpensTheGameWhichHearsOfItOnceCocosIsUp() {
        startCocos();
        AndroidAdManager.Notify_OpenNotify("101", "Mail", "New mail", "MAIL_NOTIFY_KEY", 0, 3600, 2);
        // The weekly alarm is fired at once instead of after an hour.
        fire(nextAlarm(3600000, WEEK));
        Notification posted = notifications().getNotification(0);
        assertEquals("Mail", shadowOf(posted).getContentTitle().toString());
        assertEquals("New mail", shadowOf(posted).getContentText().toString());

        // newApp models a fresh process, so the tap's intent starts the game cold.
        newApp();
        startGame(tap());
        SharedPreferences notify = game.getSharedPreferences("notify", 0);
        // The tap stores the notification id 101 and its key in "notify" until cocos can be told.
        assertEquals(101, notify.getInt("notifytype", 0));
        assertEquals("MAIL_NOTIFY_KEY", notify.getString("key", ""));
        // Five seconds without Notify_cocosInitFinished deliver nothing; after it,
        // nativeNotifyResult carries code 20001, the id and the key.
        idle(5000);
        assertFalse(NativeGame.calls().toString().contains("nativeNotifyResult"));
        AndroidAdManager.Notify_cocosInitFinished();
        idle(1000);
        assertTrue(NativeGame.calls().contains("nativeNotifyResult(20001, 101, MAIL_NOTIFY_KEY, )"));
        // A key other than "gold" pays no coins.
        assertTrue(told("nativeGainCoin(").isEmpty());
    }

    @Test
    public void timedGoldGiftIsKeptBeforeCocosAndPaidOnceAfterItsTime() throws InterruptedException {
        // Cocos is never started here, so the gift stays in "addgold" instead of being paid at
        // once.
        startGame(launchIntent());
        // The gift is due 1 s after being set.
        AndroidAdManager.Notify_OpenNotify("100", "", "", "gold", 20, 1, 1);
        SharedPreferences addgold = game.getSharedPreferences("addgold", 0);
        // Each resume checks the gift; before its time, atime stays set.
        controller.pause().resume();
        assertTrue(addgold.getLong("atime", 0) > 0);
        // the gift's time is in wall-clock seconds, which Robolectric does not fake
        Thread.sleep(2100);
        // After 2.1 s of real time the due time has passed, so the resume clears atime to 0 and
        // the coins wait for cocos.
        controller.pause().resume();
        assertEquals(0, addgold.getLong("atime", -1));

        AndroidAdManager.Notify_cocosInitFinished();
        idle(1000);
        controller.pause().resume();
        idle(1000);
        // Exactly one payment, even though a later resume runs after cocos is up.
        assertEquals(java.util.Arrays.asList("nativeGainCoin(-1, 20, , -1)"), told("nativeGainCoin("));
    }

    @Test
    public void pushBeforeTheAppStartsIsAnAlarmAndTheClientIdAndDataWaitForCocos() {
        PushManager.getInstance().feedbacks.clear();
        // Before the app runs, a JSON payload with title and info becomes one getui alarm 10 s
        // out; the non-JSON payload schedules nothing but still gets a receipt.
        push(payload("{\"title\":\"Hi\",\"info\":\"Come play\"}"));
        push(payload("not json"));
        assertEquals(2, PushManager.getInstance().feedbacks.size());
        assertEquals(1, alarms().getScheduledAlarms().size());
        Intent getui = nextAlarm(10000, 999999990L);
        assertEquals("android.intent.getui." + PKG, getui.getAction());
        assertEquals("Hi", getui.getStringExtra("title"));
        // The payload's "info" travels as the "body" extra.
        assertEquals("Come play", getui.getStringExtra("body"));
        fire(getui);
        assertEquals("Hi", notifications().getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        startGame(launchIntent());
        idle(500);
        // getBroadcastIntents also holds the two push broadcasts, so index 2 is the first
        // broadcast the app sent, the one carrying the client id.
        Intent cid = shadowOf(app()).getBroadcastIntents().get(2);
        // the app runs but cocos is not up: the payload waits for it too
        push(payload("{\"early\":1}"));
        // Still one alarm: a push that arrives while the app runs schedules nothing.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Six seconds, past the 4 s delay, deliver nothing while cocos is not up.
        idle(6000);
        assertTrue(NativeGame.calls().isEmpty());
        AndroidAdManager.Notify_cocosInitFinished();
        idle(2000);
        assertEquals("[nativeGeTuiGetCid(" + cid.getStringExtra("clientid") + ")]", told("nativeGeTuiGetCid(").toString());
        assertEquals("[nativeGeTuiData({\"early\":1})]", told("nativeGeTuiData(").toString());
        // Only the client id and the waiting payload were delivered, each once.
        assertEquals(2, NativeGame.calls().size());
    }
}
