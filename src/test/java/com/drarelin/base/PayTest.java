/*
 * Checks how Notify_PayCoin routes an order by its type to the ali, aibei, wechat, mm or google
 * path, the choice dialog shown when two are supported, setAndroidPara 6, the saving of MM pay
 * info, and recovery of an ali order that got no answer. Each test starts with no pay plugins and
 * a fresh PayCheckServer, whose URL is set in the kantu.payurl property; its checks() and used()
 * lists record the requests the code sent. Results are read from NativeGame.calls(), the
 * "ali_pay_info" preferences and the latest AlertDialog. Because the pay server is reached off the
 * main thread, await mixes real sleeps with idle.
 */
package com.drarelin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.PluginAction;
import com.drarelin.nativegame.NativeGame;
import com.drarelin.paycheck.PayCheckServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 15 Payments: Notify_PayCoin, setAndroidPara 6, MM pay info, Alipay order recovery. */
public class PayTest extends GameTestBase {
    /**
     * Every routed order first reports this notice, so tests expect it ahead of any
     * nativeAliPayFinish.
     */
    private static final String CLICK_GO_BACK = "nativeNotifyResult(5, 0, 1, )";
    private PayCheckServer server;

    @Before
    public void noPayPluginsYet() throws Exception {
        // The plugins and keys are static, so they are reset before each test; otherwise a
        // WechatPay made by InitWechatInfo in one test would change the routing in the next.
        PluginAction.m_alipay = null;
        PluginAction.m_aibei_pay = null;
        PluginCallManagerBase.m_wechatpay = null;
        XXAndroidActivityBase.m_wechat_pay_base = null;
        PluginCallManagerBase.WECHAT_KEY = PluginCallManagerBase.WECHAT_SECRET = PluginCallManagerBase.WECHAT_PAY_KEY = "";
        PluginCallManagerBase.m_useSvPlugin = true;
        server = new PayCheckServer();
        // Set before any order is paid, so that every request in the test goes to this test's
        // server.
        System.setProperty("kantu.payurl", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property after stopping the server keeps a later test from reaching a dead
        // URL.
        System.clearProperty("kantu.payurl");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 25 ms sleep plus idle(50), about 5 s of real time, before the
        // assert below fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String payFinish() {
        // Gives the first nativeAliPayFinish call, or null, so that await can wait for one to
        // appear.
        return NativeGame.calls().stream().filter(c -> c.startsWith("nativeAliPayFinish")).findFirst().orElse(null);
    }

    private static void pay(String type) {
        // A fixed order with price "6", 60 coins and id "r0"; results echo it as 6.0, 60 and
        // either r0 or a generated trade number.
        AndroidAdManager.Notify_PayCoin(type, "coins60", "60 coins", "body", "6", 60, "r0", 7);
        idle(0);
    }

    private String aliOrder() {
        // An empty string means no unfinished ali order is stored.
        return game.getSharedPreferences("ali_pay_info", 0).getString("trade_no", "");
    }

    @Test
    public void aliEmptyAndNullOrderWithAlipayAloneAndFailedOrderGivesMinus1() throws Exception {
        startCocos();
        // With only the ali path available, the types "ali", "" and null all take it without any
        // dialog.
        for (String type : Arrays.asList("ali", "", null)) {
            NativeGame.reset();
            pay(type);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            await(() -> payFinish() != null);
            assertEquals(CLICK_GO_BACK, NativeGame.calls().get(0));
            // The failure reports -1 with type code 0 and a generated number of the form
            // ali<digits>_<digits>, and the stored order is then cleared.
            assertTrue(payFinish().matches("nativeAliPayFinish\\(-1, 6.0, 60, 0, ali\\d+_\\d+\\)"));
            assertEquals("", aliOrder());
        }
    }

    @Test
    public void aibeiWechatMmAndGoogleOrdersGoToTheirPlugins() {
        startCocos();
        pay("aibei");
        pay("wechat");
        // With no plugin loaded, aibei and wechat fail at once with -1, type codes 2 and 3, and
        // the caller's id r0.
        assertEquals(Arrays.asList(CLICK_GO_BACK, "nativeAliPayFinish(-1, 6.0, 60, 2, r0)",
                CLICK_GO_BACK, "nativeAliPayFinish(-1, 6.0, 60, 3, r0)"), NativeGame.calls());

        NativeGame.reset();
        PluginAction.InitWechatInfo("wxkey", "wxsecret", "priv|partner");
        pay("wechat");
        // Once wechat info is set, a wx trade number replaces r0; index 1 comes after the
        // click-go-back notice.
        assertTrue(NativeGame.calls().get(1).matches("nativeAliPayFinish\\(-1, 6.0, 60, 3, wx\\d+_\\d+\\)"));

        // no MM pay info and nothing pays by Google: the order ends at the click-go-back notice
        NativeGame.reset();
        pay("mm");
        pay("google");
        assertEquals(Arrays.asList(CLICK_GO_BACK, CLICK_GO_BACK), NativeGame.calls());
    }

    @Test
    public void choiceDialogWhenWechatAndAlipayAreBothSupported() throws Exception {
        startCocos();
        PluginAction.InitWechatInfo("wxkey", "wxsecret", "priv|partner");
        pay("ali");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // With both wechat and ali supported, the order waits on a two-item choice: item 0 is
        // wechat and item 1 is ali.
        assertEquals(Arrays.asList("微信支付", "支付宝"), Arrays.asList(shadowOf(choice).getItems()));
        shadowOf(choice).clickOnItem(0);
        idle(0);
        assertTrue(payFinish().matches("nativeAliPayFinish\\(-1, 6.0, 60, 3, wx.*"));

        NativeGame.reset();
        pay("");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> payFinish() != null);
        assertTrue(payFinish().matches("nativeAliPayFinish\\(-1, 6.0, 60, 0, ali.*"));

        NativeGame.reset();
        pay(null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(0);
        // Cancelling the choice reports -2 with ali's code 0 and the caller's id, and gives no
        // click-go-back notice.
        assertEquals(Arrays.asList("nativeAliPayFinish(-2, 6.0, 60, 0, r0)"), NativeGame.calls());
    }

    @Test
    public void standInsSetToPaidReportZeroAndAlipayReportsTheOrderUsed() throws Exception {
        startCocos();
        // payNextOrder makes the next ali order succeed.
        AliPay.payNextOrder();
        pay("ali");
        await(() -> payFinish() != null);
        // Removing everything up to the last ", " and the closing parenthesis leaves the trade
        // number.
        String tradeNo = payFinish().replaceAll(".*, ", "").replace(")", "");
        assertEquals("nativeAliPayFinish(0, 6.0, 60, 0, " + tradeNo + ")", payFinish());
        await(() -> server.used().size() == 1);
        // A paid ali order is also reported to the pay server as used, with the app id, the trade
        // number and the coin count.
        assertEquals("appId=com.drarelin.cy.kantu.android&out_trade_no=" + tradeNo + "&payNum=60", server.used().get(0));

        NativeGame.reset();
        AibeiPay.payNextOrder();
        pay("aibei");
        PluginAction.InitWechatInfo("wxkey", "wxsecret", "priv|partner");
        WechatPay.payNextOrder();
        pay("wechat");
        // Index 1 is the aibei result and index 3 the wechat one, each after its click-go-back
        // notice.
        assertEquals("nativeAliPayFinish(0, 6.0, 60, 2, r0)", NativeGame.calls().get(1));
        assertTrue(NativeGame.calls().get(3).matches("nativeAliPayFinish\\(0, 6.0, 60, 3, wx.*"));
    }

    @Test
    public void wechatPayNeedsItsInfoAndIsSwitchedBySetAndroidPara6() throws Exception {
        startCocos();
        // isSupposeFun(9) is 1 only when a WechatPay exists and the third InitWechatInfo argument
        // holds pay info; an empty third argument creates the plugin but leaves it at 0.
        assertEquals(0, XXAndroidDevice.isSupposeFun(9));
        PluginAction.InitWechatInfo("wxkey", "wxsecret", "");
        assertTrue(PluginCallManagerBase.m_wechatpay instanceof WechatPay);
        assertEquals(0, XXAndroidDevice.isSupposeFun(9));
        PluginAction.InitWechatInfo("wxkey", "wxsecret", "priv|partner");
        assertEquals(1, XXAndroidDevice.isSupposeFun(9));
        assertEquals(0, XXAndroidDevice.isSupposeFun(10));

        // setAndroidPara(6, "1") switches wechat pay off, and "0" switches it back on.
        AndroidAdManager.setAndroidPara(6, "1");
        assertEquals(0, XXAndroidDevice.isSupposeFun(9));
        AndroidAdManager.setAndroidPara(6, "0");
        assertEquals(1, XXAndroidDevice.isSupposeFun(9));
        // After UMENG_CHANNEL becomes "googleplay", setAndroidPara(6, "0") no longer switches it
        // on.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "googleplay");
        AndroidAdManager.setAndroidPara(6, "0");
        assertEquals(0, XXAndroidDevice.isSupposeFun(9));
    }

    @Test
    public void mmPayInfoIsSavedAndAWaitingMmOrderGoesOnceMmIsUp() {
        startCocos();
        // Code 100 saves the first two strings as appid and secret in "mmpay".
        AndroidAdManager.Notify_Call3String(100, "mmappid", "mmsecret", "mmextra");
        idle(0);
        SharedPreferences mm = game.getSharedPreferences("mmpay", 0);
        assertEquals("mmappid", mm.getString("appid", ""));
        assertEquals("mmsecret", mm.getString("secret", ""));

        pay("mm");
        // MM init has begun but not finished, so the order is held and nothing is reported yet.
        assertTrue(game.m_mminit_succ);
        assertTrue(NativeGame.calls().isEmpty());
        // MMInitFinish sends the held order.
        AndroidAdManager.MMInitFinish();
        idle(0);
        assertEquals(Arrays.asList(CLICK_GO_BACK), NativeGame.calls());
        // A second MMInitFinish sends nothing more, and an order placed after init goes out at
        // once.
        AndroidAdManager.MMInitFinish();
        pay("mm");
        assertEquals(Arrays.asList(CLICK_GO_BACK, CLICK_GO_BACK), NativeGame.calls());
    }

    /** An Alipay order that never heard back from Alipay, and the recovery dialog it raises. */
    private AlertDialog unfinishedAliOrder() throws Exception {
        startCocos();
        // leaveNextOrder leaves the next ali order without an answer, so its trade number stays in
        // "ali_pay_info".
        AliPay.leaveNextOrder();
        pay("ali");
        await(() -> !aliOrder().isEmpty());
        // checkWechatAndAliPay raises no dialog for this order; only
        // checkWechatAndAliUnFinishOrder does.
        AndroidAdManager.checkWechatAndAliPay();
        idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AndroidAdManager.checkWechatAndAliUnFinishOrder();
        idle(0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到您最近一次支付宝订单异常，点击确定联网验证", shadowOf(d).getMessage());
        assertEquals(Arrays.asList(CLICK_GO_BACK), NativeGame.calls());
        return d;
    }

    @Test
    public void unfinishedAlipayOrderPaidOnThePayServerReachesTheGame() throws Exception {
        AlertDialog d = unfinishedAliOrder();
        String tradeNo = aliOrder();
        server.setPaid(tradeNo);
        // The negative button starts the online check against the pay server.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> payFinish() != null);
        assertEquals("nativeAliPayFinish(0, 6.0, 60, 0, " + tradeNo + ")", payFinish());
        // Exactly one check, made with the app id and the trade number.
        assertEquals(Arrays.asList("appId=com.drarelin.cy.kantu.android&out_trade_no=" + tradeNo), server.checks());
        await(() -> server.used().size() == 1);
        // Once the order is marked used, the stored trade number is cleared.
        assertEquals("", aliOrder());
    }

    @Test
    public void unpaidAnswerIsAskedAgainUntilTheRetriesRunOut() throws Exception {
        unfinishedAliOrder().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> payFinish() != null);
        // the first answer and MAX_RETRY_TIMES (3) more
        assertEquals(4, server.checks().size());
        // -5 reports that the retries ran out; the order stays stored and is never marked used.
        assertEquals("nativeAliPayFinish(-5, 6.0, 60, 0, " + aliOrder() + ")", payFinish());
        assertTrue(server.used().isEmpty());
    }

    @Test
    public void anOrderOfAnEarlierRunGivesItsCoinsOnceThePayServerSaysPaid() throws Exception {
        startCocos();
        AliPay.leaveNextOrder();
        pay("ali");
        await(() -> !aliOrder().isEmpty());
        String tradeNo = aliOrder();
        // the app starts again
        newApp();
        PluginAction.m_alipay = null;
        startCocos();
        AndroidAdManager.checkWechatAndAliUnFinishOrder();
        idle(0);
        AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
        unpaid.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The first check ends after 4 unpaid answers; calling again later raises a new dialog,
        // and the loop waits for that.
        await(() -> server.checks().size() == 4);
        // asked again, once the unpaid answers have run out
        await(() -> {
            AndroidAdManager.checkWechatAndAliUnFinishOrder();
            idle(0);
            return ShadowAlertDialog.getLatestAlertDialog() != unpaid;
        });
        assertEquals(tradeNo, aliOrder());
        // Nothing has been paid yet.
        assertTrue(NativeGame.calls().isEmpty());

        server.setPaid(tradeNo);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !NativeGame.calls().isEmpty() && server.used().size() == 1);
        // An order from an earlier run is paid as nativeGainCoin with its trade number, not as
        // nativeAliPayFinish.
        assertEquals(Arrays.asList("nativeGainCoin(-1, 60, " + tradeNo + ", -1)"), NativeGame.calls());
        assertEquals("", aliOrder());
    }

    @Test
    public void aNewOrderStopsTheCheckOfTheOldOne() throws Exception {
        unfinishedAliOrder().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Waits until the old order's first check reaches the server.
        for (int i = 0; i < 100 && server.checks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        String first = aliOrder();
        AliPay.leaveNextOrder();
        pay("ali");
        // The new order replaces the stored trade number.
        await(() -> !aliOrder().equals(first));
        idle(3000);
        Thread.sleep(300);
        List<String> checks = server.checks();
        // Only the old order's first check ever reached the server, so the new order stopped its
        // retries, and neither order reported a finish.
        assertEquals(1, checks.size());
        assertTrue(checks.get(0).endsWith(first));
        assertFalse(NativeGame.calls().toString().contains("nativeAliPayFinish"));
    }
}
