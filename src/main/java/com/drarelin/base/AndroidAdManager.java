/*
 * Bridges a cocos native game layer and the Android side of the app through one shared instance,
 * m_manager. Static Notify_* entry points wrap most requests in a Message and post it to
 * m_handler. Its XXHandler dispatches each one on the handler's thread to the per-kind ad
 * managers, to the activity's payment and download methods, or to URL and store launchers. Each ad
 * request gets an id and a BaseADInfo record in m_ad_baseinfo_map, guarded by m_lock; openAd
 * checks that record before showing and closeAd removes it. Results go back to native code through
 * Gonative* wrappers that drop, defer or requeue calls until mcocosInitFinished is set.
 * initActivity has to run first because it creates the handler, the activity reference and the
 * shared parent layout.
 */
package com.drarelin.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.drarelin.base.ad.ADBannerManager;
import com.drarelin.base.ad.ADFullManager;
import com.drarelin.base.ad.ADSplashManager;
import com.drarelin.base.ad.ADSuspensionManager;
import com.drarelin.base.ad.ADVideoManager;
import com.drarelin.base.ad.ADWallManager;
import com.drarelin.base.ad.ADWebPageManager;
import com.drarelin.base.ad.ADXXSelfManager;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.PluginAction;
import com.drarelin.base.plugin.XXUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide ad, payment and native-bridge hub. The static entry points all reach state through
 * the single m_manager instance below rather than through any instance they are handed.
 */
public class AndroidAdManager {
	/**
	 * Created when the class loads, so static entry points can reach it before initActivity; its
	 * handler and activity fields stay null until initActivity runs.
	 */
	public static AndroidAdManager m_manager = new AndroidAdManager();
	//java向cocos传递消息
	public static int NATIVIE_MSG_SHARE = 1;//分享消息
	public static int NATIVIE_MSG_LOGIN = 2;//登陆消息
	public static int NATIVIE_MSG_LOGOUT = 3;//登陆退出
	
	/**
	 * Sent by the MESSAGE_PAY_BY_TYPE branch with keys "0" and "1" just before an order is placed.
	 */
	public static int ANDROID_NOTIFY_CLICKGOBACK = 5;//android版本返回键按下的消息
	public static int NATIVIE_MSG_FULL_SUCC = 1000;//全屏加载成功
	public static int NATIVIE_MSG_BANNER_SUCC = 1001;//BANNER广告
	
	public static int NATIVIE_MSG_NOTIFY_CALLBACK = 20001;//大厅收到GameNotify消息回执
	public static int NATIVIE_MSG_OPENURL = 20002;//打开一个链接的消息或者直接下载一个应用
	
	//本地消息
	private static int MESSAGE_START_AD = 0;//开始显示广告
	/**
	 * Each local id is the previous plus one, so START_AD through CHECK_UNFINISH_WECHAT_ALIPAY run
	 * from 0 to 18; XXHandler tells messages apart only by these values, so any two must differ.
	 */
	private static int MESSAGE_CLOSE_AD = MESSAGE_START_AD+1;//关闭广告ID
	private static int MESSAGE_HIDE_AD = MESSAGE_CLOSE_AD+1;//隐藏banner广告
	private static int MESSAGE_UNHIDE_AD = MESSAGE_HIDE_AD+1;//取消隐藏banner广告
	private static int MESSAGE_CLOSE_ACTIVITY = MESSAGE_UNHIDE_AD+1;//返回键按下的消息
	private static int MESSAGE_REOPEN_AD = MESSAGE_CLOSE_ACTIVITY+1;//因为短时间多次加载重新打开广告
	private static int MESSAGE_PLAY_VUNGLE_VEDIO = MESSAGE_REOPEN_AD+1;//播放视频广告
	private static int MESSAGE_INIT_WALL_AD = MESSAGE_PLAY_VUNGLE_VEDIO+1;//初始化墙广告
	private static int MESSAGE_DOWN_URL_OPEN = MESSAGE_INIT_WALL_AD+1;//下载链接
	private static int MESSAGE_OPEN_URL = MESSAGE_DOWN_URL_OPEN+1;//直接打开链接
	private static int MESSAGE_DELAY_INIT = MESSAGE_OPEN_URL+1;//延迟初始化
	private static int MESSAGE_ALI_PLAY = MESSAGE_DELAY_INIT+1;//支付宝支付
	private static int MESSAGE_INIT_FULL_AD = MESSAGE_ALI_PLAY+1;//初始化全屏广告
	private static int MESSAGE_DOWN_APPS = MESSAGE_INIT_FULL_AD+1;//下载应用
	private static int MESSAGE_PAY_BY_TYPE = MESSAGE_DOWN_APPS+1;//按支付类型下单
	private static int MESSAGE_SET_MMPAY_INFO = MESSAGE_PAY_BY_TYPE+1;//设置移动短信支付参数
	private static int MESSAGE_MM_INIT = MESSAGE_SET_MMPAY_INFO+1;//移动mm是否初始化完毕
	private static int MESSAGE_CHECK_WECHAT_ALI_PAY = MESSAGE_MM_INIT+1;//检测wachat和ali是否支付完成
	private static int MESSAGE_CHECK_UNFINISH_WECHAT_ALIPAY = MESSAGE_CHECK_WECHAT_ALI_PAY+1;//检测未完成的wachat和ali订单
	/**
	 * Jumps by 33 from 18, giving 51; the next two are 52 and 53, and MESSAGE_DELAY_REOPEN_AD
	 * below skips one to land on 55.
	 */
	private static int MESSAGE_DELAY_REPORT_CLIENT_ID = MESSAGE_CHECK_UNFINISH_WECHAT_ALIPAY+33;//设置上报clientid
	private static int MESSAGE_DELAY_REPORT_GETUI_DATA = MESSAGE_DELAY_REPORT_CLIENT_ID+1;//设置上报所有数据
	private static int MESSAGE_DELAY_NOTIFY_DATA = MESSAGE_DELAY_REPORT_GETUI_DATA+1;//延迟通知数据
	private static int MESSAGE_DELAY_REOPEN_AD = MESSAGE_DELAY_NOTIFY_DATA+2;//延时重开广告
	/**
	 * At 100 it sits above the highest chained id, 55, so it cannot match any of them.
	 */
	private static int MESSAGE_EMPTY = 100;//空的消息

	/**
	 * Milliseconds of the last back press that showed the quit toast; starting at 0 makes the
	 * first press always show the toast, because the current time minus 0 is far above 2000.
	 */
	private static double mExitTime = 0;//退出的时间
	
	/**
	 * The only type code Notify_Call3String acts on; calls with any other type do nothing.
	 */
	private static int Notify_Call3String_MMPAY = 100;

	//程序中的全局变量
	public static int m_cur_ad_num = 399;//adid由java生成，从399开始递增
	private static int m_fail_times = 0;//统计出错次数
	
	
	static String TAGNAME = "AndroidAdManager";
	static String ADMOGONANE = "ADMOGO";//AD的名称
	/**
	 * Assigned in initActivity; entry points that dereference it assume initActivity has already
	 * run.
	 */
	public XXAndroidActivityBase m_main_activity = null;
	
	/**
	 * Each manager is built with the object and initialized in initActivity with the activity and
	 * the shared parent layout; GameResume, GamePause and onExit reach only the banner, full, wall
	 * and video managers.
	 */
	private ADBannerManager m_adbanner_manager = new ADBannerManager();
	private ADFullManager m_adfull_manager = new ADFullManager();
	private ADWallManager m_adwall_manager = new ADWallManager();
	private ADVideoManager m_advideo_manager = new ADVideoManager();
	private ADSuspensionManager m_adsuspensiton_manager = new ADSuspensionManager();
	private ADWebPageManager m_adwebpage_manager = new ADWebPageManager();
	private ADXXSelfManager m_adxxself_manager = new ADXXSelfManager();
	private ADSplashManager m_splash_manager = new ADSplashManager();
	/**
	 * Set true in initActivity; SendGeTuiData and SendGeTuiCid ignore their data while it is still
	 * false.
	 */
	public Boolean m_init_succ = false;

	/**
	 * Created once in initParentLayer and handed to every manager in initActivity, so all ad views
	 * share this full-screen layer.
	 */
	public RelativeLayout m_parentLayput = null;//父层,保证所有ad layer都加载到父层里面
	
	/**
	 * Starts false, so a callback into native code before cocos reports readiness is dropped,
	 * answered with 0 or -1, or reposted to the handler, depending on the caller.
	 */
	boolean mcocosInitFinished = false;//cocos文件是否初始化完毕
	
	/**
	 * Single slot holding an MM purchase while MM pay initializes; MMInitFinish posts and clears
	 * it, and a second delayed MM request before that overwrites the first.
	 */
	private XXPurchaseInfo m_delay_purchaseinfo = null;
	
	/**
	 * Chooses what the second back press does: -1 quits without a full ad, 0 shows one full ad and
	 * quits at once, and any other value shows one and delays the quit by that many milliseconds
	 * (capped at 1000). Set through setAndroidPara type 3.
	 */
	private int m_exit_ad_type = -1;
	/**
	 * Set through setAndroidPara type 4 and copied into the static BaseADInfo.m_gdt_area at the
	 * start of every openAd.
	 */
	public int m_gdt_area = 0;
	/**
	 * Reads the ad's m_ad_type under the lock and releases the lock before asking the banner
	 * manager for the height, so the manager call never runs while holding m_lock. Unknown ids
	 * return 0.
	 */
	public  int getBannerAdHeightByBannerid(int ibannerid)
	{
		m_lock.lock();
		BaseADInfo realadinfo = m_ad_baseinfo_map.get(ibannerid);
		if (realadinfo == null){
			m_lock.unlock();
			return(0);
		}
		int bannertype = realadinfo.m_ad_type;
		m_lock.unlock();
		return  m_adbanner_manager.getAdHeightByAdType(bannertype);
		
	}
	
	/**
	 * Registry of live ad requests keyed by ad id; SparseArray is not thread-safe, and every read
	 * and write of it in this class happens while holding m_lock.
	 */
	private SparseArray<BaseADInfo> m_ad_baseinfo_map = new SparseArray<BaseADInfo>();
	/**
	 * Reentrant, but Notify_reOpenAd still releases it before calling Notify_StartAd, which takes
	 * it again for its own put.
	 */
	private Lock m_lock = new ReentrantLock();
	
	/**
	 * Built with the no-argument Handler constructor in initActivity, so it is bound to the Looper
	 * of the thread that called initActivity and every handleMessage branch runs on that thread.
	 */
	private Handler m_handler = null;
	
	public static AndroidAdManager getManager()
	{
		return m_manager;
	}
	
	/**
	 * Order matters here: the activity and handler must exist before anything posts, and
	 * initadLayer must create m_parentLayput before the managers receive it. The
	 * MESSAGE_DELAY_INIT post calls initadLayer again after one second; the parent layer is then
	 * skipped by its null check, but XXAndroidDevice.initOtherData runs a second time.
	 */
	public void initActivity(XXAndroidActivityBase main_activity)
	{		
		Log.i(TAGNAME, "initActivityinitActivityinitActivity initActivity onPresentScreen");
		m_main_activity = main_activity;
		m_init_succ = true;
		XXAndroidDevice.init(main_activity);
		m_handler = new XXHandler();
		
		Message msg = new Message();
		msg.what = MESSAGE_DELAY_INIT;
		m_handler.sendMessageDelayed(msg, 1000);//1s后初始化
		
		XXUtils.LogD(TAGNAME,"initActivity start");
        PluginCallManagerBase.init(main_activity);
        initadLayer();
        m_adbanner_manager.init(main_activity, m_parentLayput);
        m_adfull_manager.init(main_activity, m_parentLayput);
        m_adwall_manager.init(main_activity, m_parentLayput);
        m_advideo_manager.init(main_activity, m_parentLayput);
        m_adsuspensiton_manager.init(main_activity, m_parentLayput);
        m_adwebpage_manager.init(main_activity, m_parentLayput);
        m_adxxself_manager.init(main_activity, m_parentLayput);
        m_splash_manager.init(main_activity, m_parentLayput);
        
        
	}

	/**
	 * Posts rather than calling onBackKeyDown directly, so the double-press check and exit run on
	 * the handler thread in order with other queued work.
	 */
	static void Notify_onBackKeyDown()
	{
		Message msg = new Message();
		msg.what = MESSAGE_CLOSE_ACTIVITY;
		m_manager.m_handler.sendMessage(msg);
	}
	public ADSplashManager getSplashManager()
	{
		return m_splash_manager;
	}
	
	/**
	 * Tells native code the ad closed, then for banners calls closeAd with fulltype 0 to tear down
	 * the view and drop the id from the registry; other show types only get the native
	 * notification.
	 */
	public void userCloseAD(BaseADInfo baseinfo)
	{
		GonativeADClose(baseinfo.m_ad_id,baseinfo.m_ad_show_type,baseinfo.m_ad_type);
		if (baseinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_BANNER) {//banner广告
    		closeAd(0, baseinfo.m_ad_id);
    	}
		else if (baseinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN){//插屏广告
			
		}
	}
	
	/**
	 * Same native close notification as userCloseAD, but the view and the registry entry stay, so
	 * the ad can still be unhidden or reopened by id.
	 */
	public void userHideAD(BaseADInfo baseinfo)
	{
		GonativeADClose(baseinfo.m_ad_id,baseinfo.m_ad_show_type,baseinfo.m_ad_type);
	}
	
	
	
	/**
	 * m_price must parse as a double or parseDouble throws; the dialog's cancel path uses this
	 * with result -2 to report an abandoned Alipay choice.
	 */
	void alipayFinish(XXPurchaseInfo purchaseinfo,int result){
		//回调消息
		double db = Double.parseDouble(purchaseinfo.m_price);
		GonativeAliPayFinish(result, db, purchaseinfo.m_pay_succ_get_coins,purchaseinfo.m_pay_type, purchaseinfo.m_pay_receipt);
	}
	
	/**
	 * Updates the info's own success state first, then reports to native only for visible ads;
	 * preloaded (m_hiding) ads are only counted, with the analytics label suffixed "_h". Banners
	 * also send a type-0 timing statistic keyed "adst".
	 */
	public  void AdShowSucc(BaseADInfo baseinfo,String adname)
	{
		if (baseinfo != null){
    		baseinfo.doSucc();
    		if (!baseinfo.m_hiding){
    			m_manager.GonativeadShowSucc(baseinfo.m_ad_id,baseinfo.m_ad_show_type,baseinfo.m_ad_type,baseinfo.m_cur_retry_times);
    		}
    		if (baseinfo.m_hiding){
				MobclickAgent.onEvent(m_manager.m_main_activity, "ads", baseinfo.m_viewname+"_"+adname+"_h");
			}
			else{
				MobclickAgent.onEvent(m_manager.m_main_activity, "ads", baseinfo.m_viewname+"_"+adname); 
			}
    		if (baseinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_BANNER){//banner广告
    			goStatisticsADTime(0, "adst", adname);
    		}
    	}
	}
	
	/**
	 * Captures the old m_hiding value before forcing it true, so only the first failure of a
	 * visible ad reaches native code and any later failure of the same info is logged as hidden.
	 * For hidden ones the label ends "_auto" once m_h_try_num reaches a positive m_h_max_try (e.g.
	 * 3 of 3), else "_h"; a max of 0 always gives "_h".
	 */
	public  void AdShowFail(BaseADInfo baseinfo)
	{
		if (baseinfo != null){
			XXUtils.LogD("TAGNAME" ,"AdShowFail 广告失败 " + baseinfo.toString()+",adname="+baseinfo.adName());
    		baseinfo.doFail();
    		boolean bhide = baseinfo.m_hiding;
    		baseinfo.m_hiding = true;//失败后标记为隐藏，不从列表移除
    		if (!bhide){
    			m_manager.GonativeadShowFail(baseinfo.m_ad_id,baseinfo.m_ad_show_type,baseinfo.m_ad_type,baseinfo.m_cur_retry_times);
    		}
    		if (bhide){
    			if (baseinfo.m_h_try_num >= baseinfo.m_h_max_try && baseinfo.m_h_max_try > 0){
    				MobclickAgent.onEvent(m_manager.m_main_activity, "adf", baseinfo.m_viewname+"_"+baseinfo.adName()+"_auto");//隐藏广告,加载不出来,有可能是自动加载失败
    			}
    			else{
    				MobclickAgent.onEvent(m_manager.m_main_activity, "adf", baseinfo.m_viewname+"_"+baseinfo.adName()+"_h");//隐藏广告,加载不出来
    			}
				
			}
			else{
				MobclickAgent.onEvent(m_manager.m_main_activity, "adf", baseinfo.m_viewname+"_"+baseinfo.adName());
			}
    		if (baseinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_BANNER){//banner广告
    			goStatisticsADTime(1, "adst", baseinfo.adName());
    		}
    	}
	}
	
	/**
	 * Records the request on the info and logs an "adr" event with the same "_h" rule as
	 * AdShowSucc; banners also send a type-0 timing statistic.
	 */
	public  void AdShowRequest(BaseADInfo baseinfo,String adname)
	{
		if (baseinfo != null){
			baseinfo.doRequest();
			if (baseinfo.m_hiding){
				MobclickAgent.onEvent(m_manager.m_main_activity, "adr", baseinfo.m_viewname+"_"+adname+"_h");
			}
			else{
				MobclickAgent.onEvent(m_manager.m_main_activity, "adr", baseinfo.m_viewname+"_"+adname);
			}
    		if (baseinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_BANNER){//banner广告
    			goStatisticsADTime(0, "adst", adname);
    		}
    	}
	}
	
	/**
	 * Two presses within 2000 ms quit. Example: a press at t=10000 shows the toast and stores
	 * 10000; a press at 11500 gives 1500, not above 2000, so it exits; a press at 12500 instead
	 * gives 2500 and shows the toast again. The toast text is Chinese only when the country code
	 * is "cn".
	 */
	void onBackKeyDown() {
		if (m_main_activity == null) {
			XXUtils.LogD("TAGNAME" ,"onBackKeyDown mExitTime=" +mExitTime+",m_main_activity is empty");
			return;
		} else if ((System.currentTimeMillis() - mExitTime) > 2000) {
			XXUtils.LogD("TAGNAME" ,"再按一次退出程序 onBackKeyDown mExitTime=" +mExitTime+" toast");
			if (XXAndroidDevice.getCountryCode().equalsIgnoreCase("cn")) {
				Toast.makeText(m_main_activity, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
			}
			else {
				Toast.makeText(m_main_activity, "Click again quit this app", Toast.LENGTH_SHORT)
						.show();
			}
			mExitTime = System.currentTimeMillis();
			return;
		}
		
		XXUtils.LogD("TAGNAME" ,"finish ....mExitTime="+mExitTime);
		
		// -1 quits immediately without an ad; 0 starts one full ad but quits in the same call
		// whether or not one was shown.
		if (m_exit_ad_type == -1){//不弹全屏广告
			XXAndroidDevice.onEvent("qad", "fail2");
			Cleanup();
		}
		else if (m_exit_ad_type == 0){
			XXAndroidDevice.onEvent("qad", "succ2");
			m_adfull_manager.showOneFullAd();
			Cleanup();
			return;
		}
		else{//弹全屏广告
			// Caps the delay and writes the cap back to the field, so a setting of 5000 becomes
			// 1000 for this and later exits.
			if (m_exit_ad_type > 1000){
				m_exit_ad_type = 1000;
			}
			// Quits only after the delay when an ad actually started; when showOneFullAd returns
			// false there is nothing to wait for.
			if (m_adfull_manager.showOneFullAd()){
				XXAndroidDevice.onEvent("qad", "succ1");
				// This Handler binds to the current thread's Looper, normally the m_handler thread
				// because onBackKeyDown is reached through MESSAGE_CLOSE_ACTIVITY.
				new Handler().postDelayed(new Runnable() {//延迟退出
			        @Override
			        public void run() {
			        	Cleanup();
			        }
			    }, m_exit_ad_type);
			}
			else{//没有广告，直接退出
				XXAndroidDevice.onEvent("qad", "fail1");
				Cleanup();
			}
			
		}
	}

	/**
	 * Stops the four managers, then tells native code the game exits (skipped when cocos never
	 * reported ready), and only then finishes the activity.
	 */
	public  void Cleanup() {
		onExit(); 
		GonativeGameExit(0);
		m_main_activity.finish();
	}
	
	
	//-------------------------------java与native交互--------------------
   //------------------------------cocos-----------------------------
	public static void Notify_Call3String(int type,String p1,String p2,String p3)
    {
		// Packs the three strings into a MsgObject for the handler, whose MESSAGE_SET_MMPAY_INFO
		// branch passes m_skey1 and m_skey2 to the activity.
		if (type == Notify_Call3String_MMPAY){//设置移动MM支付信息
			MsgObject obj = new MsgObject();
			obj.m_skey1 = p1;
			obj.m_skey2 = p2;
			obj.m_skey3 = p3;
			Message msg = new Message();
			msg.what = MESSAGE_SET_MMPAY_INFO;
			msg.obj = obj;
			m_manager.m_handler.sendMessage(msg);
		}
    }
	
	/**
	 * Both check methods end in the activity's CheckWechatAndAliPay: this one with false, the
	 * unfinished-order variant with true.
	 */
	public static void checkWechatAndAliPay(){
		Message msg = new Message();
		msg.what = MESSAGE_CHECK_WECHAT_ALI_PAY;
		m_manager.m_handler.sendMessage(msg);
	}
	
	public static void checkWechatAndAliUnFinishOrder(){
		Message msg = new Message();
		msg.what = MESSAGE_CHECK_UNFINISH_WECHAT_ALIPAY;
		m_manager.m_handler.sendMessage(msg);
	}
	/**
	 * Maps the pay-type string to a code; null, empty, "ali" and "main" mean Alipay, and an
	 * unrecognized string also keeps the Alipay default, so it takes the Alipay selection path
	 * below. The null test comes first, so the later equalsIgnoreCase calls never see null.
	 */
	public static void Notify_PayCoin(String spaytype,String productid,String title,String body,String price,int paycoins,String receipt,int uid)
	{
		int paytype = XXPurchaseInfo.PAY_BY_ALIPAY;
		if (spaytype == null || spaytype.equalsIgnoreCase("ali") || spaytype.length() == 0 || spaytype.equalsIgnoreCase("main")){//传统方式支付
			paytype = XXPurchaseInfo.PAY_BY_ALIPAY;
			XXUtils.LogD("TAGNAME","这次是支付宝支付 spaytype="+spaytype+",productid="+productid);
		}
		else if (spaytype.equalsIgnoreCase("mm")){
			paytype = XXPurchaseInfo.PAY_BY_MM;
			XXUtils.LogD("TAGNAME","这次是移动短信支付 spaytype="+spaytype+",productid="+productid);
			// When MM needs a delayed start, the purchase waits in m_delay_purchaseinfo and MM
			// initialization is posted; MMInitFinish later sends the stored order, so this path
			// returns without calling payCoins.
			if (m_manager.m_main_activity.need_delay_paymm()){
				m_manager.m_delay_purchaseinfo = new XXPurchaseInfo(productid, title,body, price, paycoins, paytype,receipt,uid);
				Message msg = new Message();
				msg.what = MESSAGE_MM_INIT;
				m_manager.m_handler.sendMessage(msg);
				return;
			}
			


		}
		else if (spaytype.equalsIgnoreCase("aibei")){
			paytype = XXPurchaseInfo.PAY_BY_AIBEI;
			XXUtils.LogD("TAGNAME","这次是爱贝短信支付 spaytype="+spaytype+",productid="+productid);
		}
		else if (spaytype.equalsIgnoreCase("wechat")){//微信支付
			paytype = XXPurchaseInfo.PAY_BY_WECHAT;
			XXUtils.LogD("TAGNAME","这次是微信支付 spaytype="+spaytype+",productid="+productid);
		}
		else if (spaytype.equalsIgnoreCase("google")){//Google支付
			paytype = XXPurchaseInfo.PAY_BY_GOOGLE;
			XXUtils.LogD(TAGNAME,"这次是google支付 spaytype="+spaytype+", productid="+productid);
		}
		else {
			XXUtils.LogD("TAGNAME","这是什么支付 spaytype="+spaytype+",productid="+productid);
		}
		
		// Counts the supported methods by three feature checks, one label each, to decide between
		// asking the user and picking automatically.
		if (paytype == XXPurchaseInfo.PAY_BY_ALIPAY){//支付宝支付时，支持多种支付方式则弹框选择，否则自动选择支付方式
			ArrayList<String> payList = new ArrayList<String>();
			if (XXAndroidDevice.isSupposeFun(9) == 1) {
				payList.add("微信支付");
			}
			
			if (XXAndroidDevice.isSupposeFun(5) == 1) {
				payList.add("支付宝");
			}
			
			if (XXAndroidDevice.isSupposeFun(10) == 1) {
				payList.add("google pay");
			}
			
			
			// With two or more supported methods a dialog is built on the UI thread; it always
			// lists two items whatever payList holds, item 0 mapping to WeChat and item 1 to
			// Alipay.
			if (payList.size() > 1){//支持多种支付方式，需要弹框选择支付方式
				m_manager.m_main_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String[] list = { "微信支付", "支付宝" };
						Dialog alertDialog = new AlertDialog.Builder(
								m_manager.m_main_activity).setTitle("请选择支付方式")
								.setItems(list, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										int type = 0;
										if (which == 0) {
											type = XXPurchaseInfo.PAY_BY_WECHAT;
										} else if (which == 1) {
											type = XXPurchaseInfo.PAY_BY_ALIPAY;
										}
										payCoins(type, productid,  title, body,  price,  paycoins,receipt,uid);
									}

								}).create();
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling reports an Alipay result of -2 with uid -1, so the native
							// side still gets a finish callback for the abandoned purchase.
							XXPurchaseInfo purchaseinfo = new XXPurchaseInfo(productid, title,body, price, paycoins, XXPurchaseInfo.PAY_BY_ALIPAY,receipt,-1);
							m_manager.alipayFinish(purchaseinfo, -2);
						}
					});
				// Taps outside the dialog do not dismiss it, so it ends only through an item or
				// back-key cancel.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
						}
					});//支付宝这里要弹框选择
				// The order is placed later from the dialog's click handler, so nothing more
				// happens here.
				return;
			}
			else{//没有选择弹框，直接用google或者微信或者支付宝支付
				// With one or no supported method the priority is Google, then WeChat, then
				// Alipay; e.g. only check 10 supported gives PAY_BY_GOOGLE, and none supported
				// leaves the Alipay default.
				if (XXAndroidDevice.isSupposeFun(10) == 1){
					paytype = XXPurchaseInfo.PAY_BY_GOOGLE;
				}
				else if (XXAndroidDevice.isSupposeFun(9) == 1){
					paytype = XXPurchaseInfo.PAY_BY_WECHAT;
				}
				else if (XXAndroidDevice.isSupposeFun(5) == 1){
					paytype = XXPurchaseInfo.PAY_BY_ALIPAY;
				}
			}


		}
                payCoins(paytype, productid,  title, body,  price,  paycoins,receipt,uid);
	}
	
	/**
	 * Builds the purchase and posts MESSAGE_PAY_BY_TYPE, so the order is placed on the handler
	 * thread whether this is called from Notify_PayCoin or from the dialog on the UI thread.
	 */
	public static void payCoins(int spaytype,String productid,String title,String body,String price,int paycoins,String receipt,int uid)
	{
		XXPurchaseInfo purchaseinfo = new XXPurchaseInfo(productid, title,body, price, paycoins, spaytype,receipt,uid);
		Message msg = new Message();
		msg.what = MESSAGE_PAY_BY_TYPE;
		msg.obj = purchaseinfo;
		m_manager.m_handler.sendMessage(msg);
	}
	
	
	/**
	 * Shows a non-cancelable dialog on the UI thread; the second button exists only when sbt2 is
	 * non-empty. The first button reports 0 and the second reports 1 for tagid, and the result is
	 * lost if cocos is not ready.
	 */
	public static void Notify_MessageBox(final String stitle, final String sbody, final String sbt1, final String sbt2,final int tagid)
	{
		m_manager.m_main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// sbt2 must be non-null; an empty string picks the one-button form.
				if (sbt2.length() > 0){
					AlertDialog d = 
							new AlertDialog.Builder(m_manager.m_main_activity)
							.setTitle(stitle)
							.setMessage(sbody)
							.setPositiveButton(sbt1, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									m_manager.GonativeMessageBoxResult(tagid, 0);
								}
							})
							.setNegativeButton(sbt2, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									m_manager.GonativeMessageBoxResult(tagid, 1);
								}
							})
							.create();
						d.setCancelable(false);
						d.show();
				}
				else{
					AlertDialog d = 
							new AlertDialog.Builder(m_manager.m_main_activity)
							.setTitle(stitle)
							.setMessage(sbody)
							.setPositiveButton(sbt1, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									m_manager.GonativeMessageBoxResult(tagid, 0);
								}
							})
							.create();
						d.setCancelable(false);
						d.show();
				}
			}
		});
	}
	
   /**
    * One-shot: posts the stored MM purchase and clears the slot, so a repeated call without a new
    * delayed purchase does nothing.
    */
   public static void MMInitFinish()
   {
	   if (m_manager.m_delay_purchaseinfo != null){
		   Message msg = new Message();
		   msg.what = MESSAGE_PAY_BY_TYPE;
		   msg.obj = m_manager.m_delay_purchaseinfo;
		   m_manager.m_handler.sendMessage(msg);
		   m_manager.m_delay_purchaseinfo = null;
	   }
   }
   
   
	//java生命周期
	public void GameResume(){
		m_adwall_manager.onResume();
		m_advideo_manager.onResume();
		m_adfull_manager.onResume();
		m_adbanner_manager.onResume();
	}
	public void GamePause(){
		m_adwall_manager.onPause();
		m_advideo_manager.onPause();
		m_adfull_manager.onPause();
		m_adbanner_manager.onPause();
	}
	
	
	/**
	 * Returns 0 when the handler does not yet exist and 1 once the request is queued. An empty URL
	 * with a non-empty appid is handed to Notify_downApps; every other case queues
	 * MESSAGE_DOWN_URL_OPEN, whose handler just opens m_downUrl.
	 */
	public static int Notify_downFile(final String surl,String sName,String appid)
	{
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME ,"Notify_downFile handle empty");
			return 0;
		}
		
		if (surl.isEmpty() && !appid.isEmpty()){
			return Notify_downApps(surl,sName,appid);
		}
		else{
			DownloadInfo downinfo = new DownloadInfo();
			downinfo.m_downUrl = surl;
			downinfo.m_filename = sName;
			Message msg = new Message();
			msg.what = MESSAGE_DOWN_URL_OPEN;
			msg.obj = downinfo;
			m_manager.m_handler.sendMessage(msg);
		}
		return 1;
	}
	
	/**
	 * Returns 0 before initActivity has created the handler, otherwise asks the activity for a
	 * location check and returns 1; the result comes back later through GonativeLocalPosUpdate.
	 */
	public static int Notify_GetLocationPos()
	{
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME ,"Notify_GetLocationPos handle empty");
			return 0;
		}
		
		m_manager.m_main_activity.CheckLocalPostion();
		return 1;
	}
	
	/**
	 * In the handler a null appid does nothing, an empty appid goes to downAppByUrl, and a
	 * non-empty appid opens the store page for that id.
	 */
	public static int Notify_downApps(String surl,String sName,String appid)
	{
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME ,"Notify_downApps handle empty");
			return 0;
		}
		
		XXUtils.LogD(TAGNAME ,"Notify_downApps surl="+surl+",sname="+sName+",appid="+appid);
		DownloadInfo downinfo = new DownloadInfo();
		downinfo.m_downUrl = surl;
		downinfo.m_filename = sName;
		downinfo.m_appid = appid;
		Message msg = new Message();
		msg.what = MESSAGE_DOWN_APPS;
		msg.obj = downinfo;
		m_manager.m_handler.sendMessage(msg);
		return 1;
	}
	
	/**
	 * Tries the market: scheme first and falls back to the web store page when no activity can
	 * handle it.
	 */
	public static void Notify_gotoComment(final String appid)
	{
		m_manager.m_main_activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + appid));
					m_manager.m_main_activity.startActivity(intent);
				} catch (ActivityNotFoundException e)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://market.android.com/details?id="+appid));
					m_manager.m_main_activity.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Never cleared. It gates every Gonative call and releases the queued GeTui
	 * and notify messages.
	 */
	public static void Notify_cocosInitFinished()
	{
		XXUtils.LogD(TAGNAME,"Notify_cocosInitFinished 初始化完毕");
			m_manager.mcocosInitFinished = true;
	}
	
	/**
	 * Returns silently before initActivity; otherwise schedules or creates the notification on the
	 * UI thread through the activity.
	 */
	public static void Notify_OpenNotify(final String skey, final String title,final String body,final String toolkey,final int toolnum,final int delaysec,final int repeattype){
		
		if (m_manager == null || m_manager.m_main_activity == null)
            return;
		
		m_manager.m_main_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	XXUtils.LogD(TAGNAME, "Notify_OpenNotify 消息通知 title="+title+",body="+body+",toolnum="+toolnum+",skey="+skey+",delaysec="+delaysec);
            	m_manager.m_main_activity.createNotify(skey, title,body, toolkey, toolnum,delaysec,repeattype);
            }
        });
	}
	public static void Notify_cancelNotify(final String skey){
		
		if (m_manager == null || m_manager.m_main_activity == null)
            return;
		
		m_manager.m_main_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	XXUtils.LogD(TAGNAME, "Notify_cancelNotify skey="+skey);
            	m_manager.m_main_activity.cancelNotify(skey);
            }
        });
	}
	
	/**
	 * Queues the URL so it opens through openUrl on the UI thread; 0 means the handler does not
	 * exist yet.
	 */
	public static int  Notify_OpenUrl(String surl){
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME ,"Notify_OpenUrl handle empty");
			return 0;
		}
		
		Message msg = new Message();
		msg.what = MESSAGE_OPEN_URL;
		msg.obj = surl;
		m_manager.m_handler.sendMessage(msg);
		return 1;
		
	}
	/**
	 * A non-empty para launches the fixed StartupActivity component inside packageName with the
	 * extra; an empty para uses the package's launch intent. Any exception, including a null
	 * launch intent for an uninstalled package, is caught, and the method returns false.
	 */
	public static boolean Notify_OpenApp(String packageName,String para){
		
		boolean bflag = false;
		if (m_manager.m_main_activity != null)
		{
			 try{
					if (para.length() > 0){
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setComponent(new ComponentName(packageName, "com.drarelin.base.StartupActivity"));
						intent.putExtra("para", para);
						
						m_manager.m_main_activity.startActivity(intent);
					}
					else{
			            Intent intent = m_manager.m_main_activity.getPackageManager().getLaunchIntentForPackage(packageName);
			            intent.putExtra("para", para);
			            m_manager.m_main_activity.startActivity(intent);
					}
					return true;
		         }catch (Exception e) {
			            e.printStackTrace();
			         }
	             }
     
		return bflag;
		
	}
	
	/**
	 * synchronized on the class so two callers can't both read the same m_cur_ad_num. Reopens keep
	 * their existing id. The record is put in the map before the message is posted, so openAd
	 * finds it on the handler thread; e.g. a new request returns 399 and the counter becomes 400.
	 */
	public static synchronized int Notify_StartAd(BaseADInfo adinfo,boolean isreopen)
	{
		if (!isreopen){//重试不产生新adid
			adinfo.m_ad_id = m_cur_ad_num++;
		}
		Log.i(TAGNAME, "Notify_StartAd adtype=" + adinfo.m_ad_type +", key1=" + adinfo.m_key1+",key2="+adinfo.m_key2 + ",isreopen="+isreopen);
		m_manager.m_lock.lock();
		m_manager.m_ad_baseinfo_map.put(adinfo.m_ad_id, adinfo);			
		m_manager.m_lock.unlock();
		Message msg = new Message();
	    msg.what = MESSAGE_START_AD;
	    msg.obj = adinfo;
		m_manager.m_handler.sendMessage(msg);
        return adinfo.m_ad_id;
	}
	
	/**
	 * Applies the setting later on the UI thread and returns 1 at once, before it takes effect.
	 * Types 3 to 5 parse sdata as an int; unknown types are ignored.
	 */
	public static int setAndroidPara(final int settype,final String sdata)
	{
		m_manager.m_main_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (settype) {
		        	case 1: m_manager.m_adbanner_manager.setAndroidPara(settype, sdata);break;
		        	case 2: m_manager.m_adbanner_manager.setAndroidPara(settype, sdata);break;
		        	case 3:m_manager.m_exit_ad_type = Integer.parseInt(sdata);break;
		        	case 4:m_manager.m_gdt_area = Integer.parseInt(sdata);break;
		        	case 5: BaseADInfo.setSplashInterval(Integer.parseInt(sdata));break;
		        	case 6:{//wechat
		        		String umengChannel = XXUtils.getUmengChannel();
		        		// The "googleplay" channel turns the sv plugin off whatever sdata says;
		        		// otherwise "1" turns it off, and any other value turns it on and
		        		// initializes WeChat pay.
		        		if ("googleplay".equals(umengChannel))
		        		{
		        			PluginCallManagerBase.m_useSvPlugin = false;
		        		}
		        		else if (sdata.equalsIgnoreCase("1"))
		        			PluginCallManagerBase.m_useSvPlugin = false;
		        		else
		        		{
		        			PluginCallManagerBase.m_useSvPlugin = true;
		        			PluginAction.initWechatPay(m_manager.m_main_activity);
		        		}
		        		
		        		
		        	}break;
		        	default: break;
				}
			}
				
		});
		
        return 1;
	}
	
	/**
	 * Returns 0 without reloading when the old record is missing, hidden or already succeeded.
	 * Only otherwise does it replace the record with a new one under the same id and start it.
	 */
	public static int Notify_reOpenAd(int adid,int adtype,String key1,String key2)
	{
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME, "m_handler empty Notify_reOpenAd adtype=" + adtype +", key1=" + key1+",key2="+key2);
			return 0;
		}

		m_manager.m_lock.lock();
		BaseADInfo adinfo = m_manager.m_ad_baseinfo_map.get(adid);
        XXUtils.LogD(TAGNAME ,"reopen ad, and close old adid =" + adid);
        if (adinfo == null){
        	XXUtils.LogD(TAGNAME, "Notify_reOpenAd adtype=" + adtype +", key1=" + key1+",key2="+key2+",can't find old ad,adid="+adid);
        	m_manager.m_lock.unlock();
        	return 0;
        }
        else if (adinfo.m_hiding){
        	XXUtils.LogD(TAGNAME, "Notify_reOpenAd adtype=" + adtype +", key1=" + key1+",key2="+key2+",can't find old ad,adid="+adid+" is hide");
        	m_manager.m_lock.unlock();
        	return 0;
        	
        }
        XXUtils.LogD(TAGNAME ,"Notify_reOpenAd ad"+adinfo.toString()+" begin reopen");
        
        if (adinfo.m_ad_status == BaseADInfo.AD_STATUS_SUCC)//防止展示成功了，还有预加载再启动
        {
        	XXUtils.LogD(TAGNAME, "Notify_reOpenAd adtype=" + adtype +", key1=" + key1+",key2="+key2+",can't find old ad,adid="+adid+" have succ?");
        	m_manager.m_lock.unlock();
        	return 0;
        }
		// adtype 1 never reloads: for banners it schedules reopenADDelay after 120000 ms (two
		// minutes), and the return value is 0 either way.
		if (adtype == 1){//adtype = 1 时，不重新加载，banner广告延时重开
			if (adinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_BANNER)//延时重开banner广告
			{
				Message msg = new Message();
				msg.what = MESSAGE_DELAY_REOPEN_AD;
				msg.arg1 = adid;
				m_manager.m_handler.sendMessageDelayed(msg,120000);
			}
			XXUtils.LogD(TAGNAME ,"Notify_reOpenAd find adtype zero,ad="+adinfo.toString());
			m_manager.m_lock.unlock();
			return(0);//No reuse
		}
		// Marks the old object hidden before it is replaced, so any late callback holding it is
		// treated as a hidden ad.
		adinfo.m_hiding = true;//preload之前设置这个广告为隐藏
		
		// Copies layout and try counters from the old record but takes the new type and keys,
		// keeps the same id and bumps the retry count; e.g. id 405 with retry 2 becomes a new
		// record, id 405 with retry 3.
		BaseADInfo adinfo2 = new BaseADInfo();
		adinfo2.m_ad_show_type = adinfo.m_ad_show_type;
		adinfo2.m_ad_show_direction = adinfo.m_ad_show_direction;
		adinfo2.m_ad_x = adinfo.m_ad_x;
		adinfo2.m_ad_y = adinfo.m_ad_y;
		adinfo2.m_timeout_times = adinfo.m_timeout_times;
		adinfo2.m_adctype = adinfo.m_adctype;
		adinfo2.m_bttype = adinfo.m_bttype;
		adinfo2.m_viewname = adinfo.m_viewname;
		adinfo2.m_h_max_try = adinfo.m_h_max_try;
		adinfo2.m_h_try_num = adinfo.m_h_try_num;
		adinfo2.m_ad_id = adid;
		adinfo2.m_ad_type = adtype;
		adinfo2.m_key1 = key1;
		adinfo2.m_key2 = key2;
		adinfo2.m_cur_retry_times = adinfo.m_cur_retry_times+1;
		adinfo2.m_hiding = false;
		// Overwrites the old record under the same key while still locked, so no other thread can
		// look the id up between the hide and the replacement.
		m_manager.m_ad_baseinfo_map.put(adinfo2.m_ad_id, adinfo2);			
		m_manager.m_lock.unlock();
		return Notify_StartAd(adinfo2,true);
	}
	 
	
	/**
	 * Creates a visible request (m_hiding false) with a fresh id and no coordinates; htrytimes
	 * becomes the hidden-retry limit that AdShowFail compares against.
	 */
	public static int Notify_StartAdByDirection(int adfulltype,int direction,int adtype,String key1,String key2,String viewname,int htrytimes,int atype)
	{
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME, "Notify_StartAdByDirection error adtype=" + adtype +", key1=" + key1+",key2="+key2);
			return 0;
		}
		XXUtils.LogD(TAGNAME, "Notify_StartAdByDirection adtype=" + adtype +", key1=" + key1+",key2="+key2+",adfulltype" +adfulltype+",htrytimes="+htrytimes);
		
		BaseADInfo adinfo = new BaseADInfo();
		adinfo.m_ad_show_type = adfulltype;
		adinfo.m_ad_type = adtype;
		adinfo.m_key1 = key1;
		adinfo.m_key2 = key2;
		adinfo.m_ad_x = -1;//默认不传递坐标
		adinfo.m_ad_y = -1;
		adinfo.m_ad_show_direction = direction;
		adinfo.m_viewname = viewname;
		adinfo.m_h_max_try = htrytimes;
		adinfo.m_h_try_num = 0;
		adinfo.m_adctype = atype;
		adinfo.m_hiding = false;
        return Notify_StartAd(adinfo,false);
	}
	
	
	/**
	 * Returns 0 before initActivity; full screen, video and wall types ask their managers, and
	 * every other show type reports 1 (ready).
	 */
	public  static int Notify_AdIsReady(int adfulltype,int adtype,String key1)
	{
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME, "Notify_InitWallAd");
			return 0;
		}
		
		int ready_flag = 1;
		if (adfulltype == BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN){
			ready_flag = m_manager.m_adfull_manager.isFullAdReady(adtype);
		}
		else if (adfulltype == BaseADInfo.AD_SCREEN_TYPE_VIDEO){
			ready_flag = m_manager.m_advideo_manager.canPlayVideo(adtype);
		}
		else if (adfulltype == BaseADInfo.AD_SCREEN_TYPE_WALL){
			ready_flag = m_manager.m_adwall_manager.isWallReady(adtype);
		}
		return ready_flag;
		
	}
	
	
	/**
	 * key1 must be numeric or Integer.valueOf throws; an empty key2 becomes 0. Returns 0 on both
	 * paths, so the caller cannot tell success from the logged error.
	 */
	public static int  Notify_InitPara(final String key1,final String key2,final String key3)
	{
		if (m_manager.m_adbanner_manager == null){
			XXUtils.LogD(TAGNAME, "Notify_InitPara error key1=" + key1+", key2="+key2+",key3="+key3);
			return 0;
		}
		Log.i(TAGNAME, " Notify_InitPara  key1=" + key1+",key2="+key2);
		int nf = Integer.valueOf(key1);
		int nf2 = 0;
		if (!key2.isEmpty()){
			nf2 = Integer.valueOf(key2);
		}
		m_manager.m_adbanner_manager.setAdPara(nf, nf2);
		return 0;
	}
	
	
	/**
	 * Same setup as Notify_StartAdByDirection but with m_hiding true, so openAd initializes or
	 * preloads instead of showing. A wall type its manager doesn't support returns -1 before any
	 * id is issued.
	 */
	public static int Notify_InitAd(int adfulltype,int direction,int adtype,String key1,String key2,String viewname)
	{
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME, "Notify_InitAd error adtype=" + adtype +", key1=" + key1+",key2="+key2);
			return 0;
		}
		
		if (adfulltype == BaseADInfo.AD_SCREEN_TYPE_WALL && !m_manager.m_adwall_manager.isSupposeWall(adtype)){//墙广告不存在
			
			return -1;
		}
		
		XXUtils.LogD(TAGNAME, "Notify_InitAd adtype=" + adtype +", key1=" + key1+",key2="+key2+",adfulltype" +adfulltype);
		
		BaseADInfo adinfo = new BaseADInfo();
		adinfo.m_ad_show_type = adfulltype;
		adinfo.m_ad_type = adtype;
		adinfo.m_key1 = key1;
		adinfo.m_key2 = key2;
		adinfo.m_ad_x = -1;//默认不传递坐标
		adinfo.m_ad_y = -1;
		adinfo.m_ad_show_direction = direction;
		adinfo.m_viewname = viewname;
		adinfo.m_hiding = true;
        return Notify_StartAd(adinfo,false);
	}
	
	/**
	 * The four share entry points pass straight through to XXAndroidDevice on the calling thread,
	 * with no handler or null check.
	 */
	public static void Notify_sendMusicData(final String title,final String body,final String imagename,final String surl1,final String surl2,final int sharetype)
	{
		XXAndroidDevice.sendMusicData(title,body,imagename,surl1,surl2,sharetype);
	}
	
	public static void Notify_sendWebDataReq(final String title,final String body,final String surl,final String sicon,final int sharetype)
	{
		XXAndroidDevice.sendWebDataReq(title,body,surl,sicon,sharetype);
	}
	
	public static void Notify_sendSpecialWebDataReq(final String title,final String body,final String surl,final String sicon,final int sharetype)
	{
		XXAndroidDevice.sendSpecialWebDataReq(title,body,surl,sicon,sharetype);
	}
	
	public static void Notify_shareTextData(final String text,final int sharetype)
	{
		XXAndroidDevice.shareTextData(text,sharetype);
	}
	
	
	/**
	 * The id travels boxed in obj and the show type in arg1; the handler unboxes it and calls
	 * closeAd.
	 */
	public static void Notify_CloseAd(int adfulltype,int nadid)
	{
		if (m_manager.m_handler == null){
			XXUtils.LogD(TAGNAME, "Notify_CloseAd");
			return ;
		}
		XXUtils.LogD(TAGNAME, "Notify_CloseAd banner ad:" + nadid+",adfulltype="+adfulltype);
		Message msg = new Message();
	    msg.what = MESSAGE_CLOSE_AD;
	    msg.obj = nadid;
	    msg.arg1 = adfulltype;
		m_manager.m_handler.sendMessage(msg);
		return;
	}
	
	/**
	 * The handler's MESSAGE_HIDE_AD branch hides every banner and suspension ad and does not read
	 * the id or alignment sent here.
	 */
	public static void Notify_HideAd(int nadid,int new_alig)
	{
		if (m_manager.m_handler == null){
			return ;
		}
		
		Message msg = new Message();
	    msg.what = MESSAGE_HIDE_AD;
	    msg.obj = nadid;
		msg.arg1 = new_alig;
	    m_manager.m_handler.sendMessage(msg);
	}
	
	/**
	 * Unlike hiding, unhiding targets only this banner id and applies new_alig as its alignment.
	 */
	public static void Notify_UnHideAd(int nadid,int new_alig)
	{
		if (m_manager.m_handler == null){
			return ;
		}
		XXUtils.LogD(TAGNAME, "Notify_UnHideAd1");
		Message msg = new Message();
	    msg.what = MESSAGE_UNHIDE_AD;
	    msg.obj = nadid;
		msg.arg1 = new_alig;
	    m_manager.m_handler.sendMessage(msg);
	}
	
	/**
	 * Queues the host and path as a NATIVIE_MSG_OPENURL notification; if cocos is not ready, the
	 * handler keeps reposting it every 500 ms until it is, then forwards both strings.
	 */
	public static boolean openUrlNotify(String host,String relativePath)
	{
		if (m_manager.m_handler == null){
			return false;
		}
		XXUtils.LogD(TAGNAME, "openUrlNotify " + host + ","+relativePath);
		Message msg = new Message();
		msg.what = MESSAGE_DELAY_NOTIFY_DATA;
		MsgObject obj = new MsgObject();
		obj.m_flag = NATIVIE_MSG_OPENURL;
		obj.m_skey1 = host;
		obj.m_skey2 = relativePath;
		msg.obj = obj;
		m_manager.m_handler.sendMessage(msg);
		return true;
	}
	
	public void onExit() {
		m_adbanner_manager.onExit();
		m_adfull_manager.onExit();
		m_advideo_manager.onExit();
		m_adwall_manager.onExit();
	}
	
	 /**
	  * Fired two minutes after an adtype-1 reopen. It gives up if the id was closed or hidden in
	  * the meantime; otherwise it resets the retry count to 0 and reports a show failure to native
	  * code. The reset happens after the lock is released.
	  */
	 public Boolean reopenADDelay(int adid)
	 {
		 m_lock.lock();
		 BaseADInfo adinfo = m_ad_baseinfo_map.get(adid);
         XXUtils.LogD(TAGNAME ,"reopenADDelay ad, and close old adid =" + adid);
         if (adinfo == null){
         	XXUtils.LogD(TAGNAME, "reopenADDelay can't find old ad,adid="+adid);
         	m_lock.unlock();
         	return false;
         }
         else if (adinfo.m_hiding){
         	XXUtils.LogD(TAGNAME, "reopenADDelay find adid=" + adid +" is hide,ad="+adinfo.toString());
         	m_lock.unlock();
         	return false;
         	
         }
         XXUtils.LogD(TAGNAME, "reopenADDelay succ ad="+adinfo.toString());
         m_lock.unlock();
         adinfo.m_cur_retry_times = 0;//重新计数
 		 GonativeadShowFail(adinfo.m_ad_id,adinfo.m_ad_show_type,adinfo.m_ad_type,adinfo.m_cur_retry_times);
         return true;
	 }
	
	 /**
	  * Full-screen ids go to the full manager; every other type closes the banner and the
	  * suspension ad. Only positive ids are removed from the registry, so an id of 0 leaves the
	  * map untouched.
	  */
	 void closeAd(int fulltype,int nadid)
	{
		XXUtils.LogD(TAGNAME, "准备关闭banner 广告 " + nadid+ ",fulltype="+fulltype);
		if (fulltype == BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN){
			m_adfull_manager.closeAd(nadid,false);
		}
		else{
			m_adbanner_manager.closeBannerAd(nadid,true);
			m_adsuspensiton_manager.closeAd();
		}
		if (nadid > 0){
			m_lock.lock();
			m_ad_baseinfo_map.remove(nadid);
			m_lock.unlock();
		}
	}
	 /**
	  * Hands the URL to whatever activity handles ACTION_VIEW, on the UI thread; it does nothing
	  * before the activity exists.
	  */
	 public void openUrl(final String surl) {
		 if (m_main_activity != null){
			 XXUtils.LogD(TAGNAME, "openUrl  "+surl);
			m_manager.m_main_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
								Intent it=new Intent("android.intent.action.VIEW",Uri.parse(surl));
								m_main_activity.startActivity(it);
				}
			   }
			);

		
		 }
		 
	 }
	 /**
	  * Starts the market: store page directly on the calling thread, which for MESSAGE_DOWN_APPS
	  * is the handler thread.
	  */
	 public void downApp(final String appid) {
		 if (m_main_activity != null){
					Intent intent =new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + appid));
					m_main_activity.startActivity(intent);
		 }
	 }
	/**
	 * The ".apk" test is case-sensitive: "a.apk" is downloaded through the activity, while "a.APK"
	 * or a page URL is opened in a viewer.
	 */
	public void downAppByUrl(String sname,String surl)
	{
		if (m_main_activity != null){
			if (surl.endsWith(".apk")){
				m_main_activity.downAppByUrl(sname, surl);
			}
			else{
				openUrl(surl);
			}
		}
	}
	 
	/**
	 * Idempotent: the null check means repeated calls, such as the one from MESSAGE_DELAY_INIT,
	 * add the match-parent layer to the activity's content only once.
	 */
	private void initParentLayer(){
		if (m_parentLayput == null) {
			m_parentLayput = new RelativeLayout(m_main_activity);
            RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            m_main_activity.addContentView(m_parentLayput, parentLayputParams);
		}
	}
    public void initadLayer() {
    	initParentLayer();
    	XXAndroidDevice.initOtherData();
    }
	
 	//打开广告入口
    public void openAd(BaseADInfo adinfo) {
    	// Runs on the handler thread for each MESSAGE_START_AD. A request closed before its
    	// message arrived is no longer in the registry and is dropped silently. Otherwise the show
    	// type picks a manager, and m_hiding chooses preload/init versus show; an unknown show
    	// type is reported through AdShowFail.
    	m_lock.lock();
		BaseADInfo realadinfo = m_ad_baseinfo_map.get(adinfo.m_ad_id);
		if (realadinfo == null){
			m_lock.unlock();
			return;
		}
		m_lock.unlock();
		// Refreshes the static area value on every open, so a setAndroidPara type 4 change applies
		// from the next ad on.
		BaseADInfo.m_gdt_area = m_manager.m_gdt_area;
    	if (adinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_WALL) {
    		if (adinfo.m_hiding){
    			m_adwall_manager.InitWallInfo(adinfo);
    		}
    		else{
    			m_adwall_manager.createAdLayoutWall(adinfo);
    		}
    	}//wall 广告
    	else if (adinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN){
    		if (adinfo.m_hiding){
    			Log.i(TAGNAME, "full 开始初始化,adinfo=" + adinfo.toString() );
    			m_manager.m_adfull_manager.InitFullAd(adinfo);
    		}
    		else{
    			Log.i(TAGNAME, "full 开始展示了,adinfo=" + adinfo.toString() );
    			m_adfull_manager.showFullAd(adinfo);
    		}

    	}
    	else if (adinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_VIDEO){
    		if (adinfo.m_hiding){
    			Log.i(TAGNAME, "video 开始初始化,adinfo=" + adinfo.toString() );
    			// Video preload passes only the type and keys; showing calls openAd with no
    			// arguments, so the video manager decides which loaded video plays.
    			m_manager.m_advideo_manager.initVideo(adinfo.m_ad_type,adinfo.m_key1,adinfo.m_key2);
    		}
    		else{
    			Log.i(TAGNAME, "video 开始展示了,adinfo=" + adinfo.toString() );
    			m_manager.m_advideo_manager.openAd();
    		}
    	}
    	else if (adinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_BANNER){
    		//banner
    		Log.i(TAGNAME, "banner 开始展示了,adinfo=" + adinfo.toString() );
    		m_adbanner_manager.openBannerAd(adinfo);
    	}
    	else if (adinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_SPLASH){//开屏或者隐藏ad_type
    		if (adinfo.m_hiding){
    			// A hidden splash request stores its source in "splash" preferences, using the
    			// direction value as a slot 0–9. Direction 0 first zeroes all ten "atime" slots;
    			// e.g. direction 3 writes "atime3", "key13" and "key23". Directions of 10 or more
    			// store nothing.
    			if (adinfo.m_ad_show_direction < 10){
    				SharedPreferences settings = m_main_activity.getSharedPreferences("splash", Context.MODE_PRIVATE); 
        			SharedPreferences.Editor editor = settings.edit();
        			if (adinfo.m_ad_show_direction == 0){
        				for (int i = 0 ; i < 10; i++)
        				{
        					editor.putLong("atime"+i, 0);
        				}
        			}
            		// The ad type is stored as a long in the "atime" slot, alongside the two keys
            		// for the same slot.
            		editor.putLong("atime"+adinfo.m_ad_show_direction, adinfo.m_ad_type);
            		editor.putString("key1"+adinfo.m_ad_show_direction, adinfo.m_key1);
            		editor.putString("key2"+adinfo.m_ad_show_direction, adinfo.m_key2);
                    // Commit the edits!
                    editor.commit();
    			}
    			
    		}
    		else{
    			// A visible splash request only logs; showing it is left to the splash manager.
    			Log.i(TAGNAME, "splash ad 开始show了,adinfo=" + adinfo.toString() );
    		}
    	}
    	else if (adinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_SUSPENSION){
    		
    		if (adinfo.m_hiding){
    			Log.i(TAGNAME, "icon ad 开始init了,adinfo=" + adinfo.toString() );
    			m_adsuspensiton_manager.initSuspensionAd(adinfo);
    		}
    		else{
    			Log.i(TAGNAME, "icon ad 开始展示了,adinfo=" + adinfo.toString() );
				m_adsuspensiton_manager.openAd(adinfo);
    		}
    	}
    	else if (adinfo.m_ad_show_type == BaseADInfo.AD_SCREEN_TYPE_WEB_PAGE){
    		
    		if (adinfo.m_hiding){
    			Log.i(TAGNAME, "webpage ad 开始init了,adinfo=" + adinfo.toString() );
    			m_adwebpage_manager.initWebPageAd(adinfo);
    		}
    		else{
    			Log.i(TAGNAME, "webpage ad 开始展示了,adinfo=" + adinfo.toString() );
    			m_adwebpage_manager.openAd(adinfo);
    		}
    	}
    	else{
    		AdShowFail(adinfo);
    	}
	}

	//延迟上报个推数据
	public void SendGeTuiData(String sdata)
	{
		// Waits 4000 ms before the first try; the handler then reposts every 1000 ms until cocos
		// is ready, so the data is delayed rather than lost.
		if (m_init_succ){
			Message msg = new Message();
			msg.what = MESSAGE_DELAY_REPORT_GETUI_DATA;
			msg.obj = sdata;
			m_manager.m_handler.sendMessageDelayed(msg, 4000);
		}
		else{
			Log.i(TAGNAME, "系统还没启动，忽略这种消息");
		}
	}

	//延迟上报个推cid
	public void SendGeTuiCid(String sdata)
	{
		// Checks the handler as well as m_init_succ before posting; the first try comes after 1000
		// ms, and the handler reposts every 2000 ms until cocos is ready.
		if (m_init_succ && m_manager != null && m_manager.m_handler != null){
			Message msg = new Message();
			msg.what = MESSAGE_DELAY_REPORT_CLIENT_ID;
			msg.obj = sdata;
			m_manager.m_handler.sendMessageDelayed(msg, 1000);
			Log.i(TAGNAME, "SendGeTuiCid 发送消息 sdata=" + sdata);
		}
		else{
			Log.i(TAGNAME, "系统还没启动，忽略这种消息");
		}
	}
	
	/**
	 * Static, so it holds no outer reference and reaches all state through m_manager. Branches are
	 * picked by comparing msg.what with the local ids, and any exception in a branch is logged and
	 * reported to MobclickAgent instead of escaping the Looper.
	 */
	static class XXHandler extends  Handler{
		@Override  
        //重写消息的处理函数  
        public void handleMessage(Message msg){
			try{
	        	if(msg.what == MESSAGE_START_AD){
	            	if (msg.obj != null){
	            		BaseADInfo adinfo = (BaseADInfo)msg.obj;
	            		m_manager.openAd(adinfo);
	            	}
	            }
	        	else if (msg.what == MESSAGE_CLOSE_AD){
	        		// Unboxes the Integer that Notify_CloseAd placed in obj; arg1 carries the show
	        		// type.
	        		int adid = (Integer )msg.obj;
	        		int adfulltype = msg.arg1;
	        		m_manager.closeAd(adfulltype,adid);
	        	}
	        	else if (msg.what == MESSAGE_HIDE_AD){
	        		m_manager.m_adbanner_manager.setAllAdHide();
	        		m_manager.m_adsuspensiton_manager.hideAll();
	        	}
	        	else if (msg.what == MESSAGE_UNHIDE_AD){
	        		int adid = (Integer )msg.obj;
	        		int new_alig = msg.arg1;
	        		
	        		m_manager.m_adbanner_manager.setAdHide(adid, false,new_alig);
	        	}
	        	else if (msg.what == MESSAGE_INIT_FULL_AD){
	        		if (msg.obj != null){
	            		BaseADInfo adinfo = (BaseADInfo)msg.obj;
	            		m_manager.m_adfull_manager.InitFullAd(adinfo);
	            	}
	        	}
	        	else if (msg.what == MESSAGE_CLOSE_ACTIVITY){//按了返回键
	        		m_manager.onBackKeyDown();
	        	}
	        	else if (MESSAGE_DELAY_REPORT_GETUI_DATA == msg.what){
	        		if (m_manager.mcocosInitFinished){
	        			String sdata = (String )msg.obj;
                    	m_manager.GonativeGeTuiData(sdata);
	        		}
	        		else{
	        			// A fresh Message is needed because the Looper recycles the delivered one
	        			// after handleMessage returns; only what and obj are copied.
	        			Message msg2 = new Message();
	        			msg2.what = msg.what;
	        			msg2.obj = msg.obj;
	        			m_manager.m_handler.sendMessageDelayed(msg2, 1000);
	        		}
	        	}	
	        	else if (MESSAGE_DELAY_NOTIFY_DATA == msg.what){
	        		if (m_manager.mcocosInitFinished){
	        			MsgObject msgdata = (MsgObject)msg.obj;
                    	m_manager.nativeNotifyResult(msgdata.m_flag, msgdata.m_skey1,  msgdata.m_skey2, "");
	        		}
	        		else{
	        			Message msg2 = new Message();
	        			msg2.what = msg.what;
	        			msg2.obj = msg.obj;
	        			m_manager.m_handler.sendMessageDelayed(msg2, 500);
	        		}
	        	}
	        	else if (msg.what == MESSAGE_DELAY_REPORT_CLIENT_ID){//延迟上报cid
	        		if (m_manager.mcocosInitFinished){
	        			XXUtils.LogD(TAGNAME ,"cocos 初始化完毕，发送cid="+msg.obj);
	        			String cid= (String )msg.obj;
                    	m_manager.GonativeGeTuiGetCid(cid);
	        		}
	        		else{
	        			Message msg2 = new Message();
	        			msg2.what = msg.what;
	        			msg2.obj = msg.obj;
	        			m_manager.m_handler.sendMessageDelayed(msg2, 2000);
	        		}
	        	}
	        	else if (msg.what == MESSAGE_PLAY_VUNGLE_VEDIO){// 播放vungle 广告
                    	m_manager.m_advideo_manager.openAd();
	        	}
	        	else if (msg.what == MESSAGE_SET_MMPAY_INFO){//设置移动短信支付参数
	        		if (msg.obj != null){
	            		MsgObject msgobj = (MsgObject)msg.obj;
	            		m_manager.m_main_activity.SetMMPayParaInfo(msgobj.m_skey1,msgobj.m_skey2);
	            	}
	        	}
	        	else if (msg.what == MESSAGE_DOWN_URL_OPEN){//下载链接
	        		if (msg.obj != null){
	        			DownloadInfo downinfo = (DownloadInfo)msg.obj;
	                    m_manager.openUrl(downinfo.m_downUrl);
	            	}
	        	}
	        	else if (msg.what == MESSAGE_DOWN_APPS){//下载应用
	        		if (msg.obj != null){
	        			DownloadInfo downinfo = (DownloadInfo)msg.obj;
	        			if (downinfo.m_appid != null){
	        				if (downinfo.m_appid.isEmpty()){
	        					XXUtils.LogD(TAGNAME ,"downAppByUrl sname="+downinfo.m_filename+",surl="+downinfo.m_downUrl);
	        					m_manager.downAppByUrl(downinfo.m_filename,downinfo.m_downUrl);
	        				}
	        				else{
	        					XXUtils.LogD(TAGNAME ,"downAppByAppid m_appid="+downinfo.m_appid);
	        					m_manager.downApp(downinfo.m_appid);
	        				}
	        			}
	            	}
	        	} 
	        	else if (MESSAGE_ALI_PLAY == msg.what){
	        		if (msg.obj != null){
	        			XXPurchaseInfo purchaseinfo = (XXPurchaseInfo)msg.obj;
	        			m_manager.m_main_activity.AliPayOrder(purchaseinfo);
	        		}
	        	}
	        	else if (MESSAGE_PAY_BY_TYPE == msg.what){//按支付类型下单
	        		if (msg.obj != null){
	        			// Notifies native code of type ANDROID_NOTIFY_CLICKGOBACK before placing
	        			// the order; the pay type then selects one of four activity order methods,
	        			// and other types get no order call.
	        			m_manager.GonativeNotifyResult(ANDROID_NOTIFY_CLICKGOBACK, "0", "1", "");
	        			XXPurchaseInfo purchaseinfo = (XXPurchaseInfo)msg.obj;
                        if (purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_ALIPAY){
                            m_manager.m_main_activity.AliPayOrder(purchaseinfo);
                        }
                        else if (purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_AIBEI){
                            m_manager.m_main_activity.AIBEIPayOrder(purchaseinfo);
                        }
                        else if (purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_MM){
                            m_manager.m_main_activity.MMPayOrder(purchaseinfo);
                        }
                        else if (purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_WECHAT){
                            m_manager.m_main_activity.WechatPayOrder(purchaseinfo);
                        }
	        		}
	        	}
	        	
	        	else if (MESSAGE_MM_INIT == msg.what){//移动mm初始化
	        		// Starts MM pay; the stored purchase is sent only when MMInitFinish is called
	        		// afterwards.
	        		m_manager.m_main_activity.InitMMPay();
	        	}
	        	else if (msg.what == MESSAGE_INIT_WALL_AD){
	        		BaseADInfo adinfo = (BaseADInfo)msg.obj;
	        		AndroidAdManager.getManager().m_adwall_manager.InitWallInfo(adinfo);
	        	}
	        	else if (msg.what == MESSAGE_OPEN_URL){
	        		String openurl = (String)msg.obj;
                    m_manager.openUrl(openurl);
	        	}
	        	else if (msg.what == MESSAGE_DELAY_INIT){
	        		// Second call to initadLayer, one second after initActivity.
	        		m_manager.initadLayer();
	        	}
	        	else if (msg.what == MESSAGE_CHECK_WECHAT_ALI_PAY){
	        		m_manager.m_main_activity.CheckWechatAndAliPay(false);
	        	}
                else if (msg.what == MESSAGE_CHECK_UNFINISH_WECHAT_ALIPAY){
	        		m_manager.m_main_activity.CheckWechatAndAliPay(true);
	        	}

                else if (MESSAGE_DELAY_REOPEN_AD == msg.what){//延时重开广告
                    // arg1 holds the ad id set by Notify_reOpenAd.
                    m_manager.reopenADDelay(msg.arg1);
                }
	        	
			} catch (Exception e) {
				Log.e(TAGNAME, "Exception AndroidAdManager handleMessage" + e.toString());
				// Reports the fixed error key for any handler failure, so the message that failed
				// is not retried.
				MobclickAgent.reportError(m_manager.m_main_activity, "r3");
	        }
        }
	}
	//*****************************************java与native交互*****************************************************
	//****************************************native回调java********************************************************
	//广告展示广告调用view层的二次封装方法
	
	
	
	public native int nativeadShowFail(int ad_id,int ad_showtype,int ad_type,int retrytimes);
	public native int nativeadShowSucc(int ad_id,int ad_showtype,int ad_type,int retrytimes);
	
	
	/**
	 * Each Gonative wrapper returns 0 without calling native code before cocos is ready; this one
	 * forwards the retry count so native code can tell first failures from retries.
	 */
	int GonativeadShowFail(int ad_id,int ad_showtype,int ad_type,int retrytimes)
	{
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeadShowFail");
		return nativeadShowFail(ad_id,ad_showtype,ad_type,retrytimes);
	}
	
	/**
	 * Called from AdShowSucc only for visible ads, so preloads never reach native code.
	 */
	public int GonativeadShowSucc(int ad_id,int ad_showtype,int ad_type,int retrytimes)
	{
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeadShowSucc");
		return nativeadShowSucc(ad_id,ad_showtype,ad_type,retrytimes);
	}
	
	public native int nativeGameExit(int exitflag);
	//游戏退出结束
	int GonativeGameExit(int exitflag)
	{
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeGameExit");
		return nativeGameExit(exitflag);
	}
	public native int nativeADClose(int ad_id,int ad_showtype,int ad_type);
	public int GonativeADClose(int ad_id,int ad_showtype,int ad_type)
	{
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		// The log omits the show type value; only the id and ad type are printed.
		XXUtils.LogD(TAGNAME ,"GonativeADClose full ad_id="+ad_id + ",ad_showtype=,ad_type="+ad_type);
		return nativeADClose(ad_id,ad_showtype,ad_type);
	}
	public native int nativeADClick(int ad_showtype);
	public int GonativeADClick(int ad_showtype)
	{
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeADClick");
		return nativeADClick(ad_showtype);
	}
	public native int nativeAliPayFinish(int result, double cost,int paycoins,int paytype,String strTradeNo);
	/**
	 * cost arrives already parsed from the purchase price by alipayFinish.
	 */
	int GonativeAliPayFinish(int result, double cost,int paycoins,int paytype,String strTradeNo){
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeAliPayFinish");
		return nativeAliPayFinish(result,cost,paycoins,paytype,strTradeNo);
	}
	public native int nativeMogoWallAdNum(int num);
	public int GonativeMogoWallAdNum(int num){
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeMogoWallAdNum");
		return nativeMogoWallAdNum(num);
	}
	public native int nativeGeTuiData(String sdata);
	
	/**
	 * Called from the handler only after its own readiness check, so the check here is a second
	 * one that passes.
	 */
	int GonativeGeTuiData(String sdata){
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeGeTuiData");
		return nativeGeTuiData(sdata);
	}
	
	public native int nativeGeTuiGetCid(String cid);
	
	/**
	 * Reached from the MESSAGE_DELAY_REPORT_CLIENT_ID branch once cocos is ready.
	 */
	int GonativeGeTuiGetCid(String cid){
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeGeTuiGetCid");
		return nativeGeTuiGetCid(cid);
	}
	
	public native int nativeGainCoin(int ad_screen_type, int gaincoin,String tradeNo,int result);
	/**
	 * Same readiness gate; the trade number and result are passed to native code unchanged.
	 */
	public int GonativeGainCoin(int ad_screen_type, int gaincoin,String tradeNo,int result){
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeGainCoin");
		return nativeGainCoin(ad_screen_type,gaincoin,tradeNo,result);
	}
	
	public native int onVungleAdStart();
	/**
	 * The three Vungle wrappers follow the same pattern and return 0 while cocos is not ready.
	 */
	public int  GonativeonVungleAdStart()
	{
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeonVungleAdStart");
		return onVungleAdStart();
	}
	public native int onVungleAdEnd();
	public int GonativeonVungleAdEnd()
	{
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeonVungleAdEnd");
		return onVungleAdEnd();
	}
	public native int onVungleView(double watched, double length);
	public int GonativeonVungleView(double watched, double length)
	{
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeonVungleView");
		return onVungleView(watched,length);
	}
	
	public native int nativeInitFinish();
	int GonativeInitFinish(){
		// Before readiness it returns 0, the same value other wrappers use, so callers cannot tell
		// a skipped call from a native result of 0.
		if (!m_manager.mcocosInitFinished){
    		return 0;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeInitFinish");
		return nativeInitFinish();
	}
	public native int nativeMessageBoxResult(int tagid,int result);
	/**
	 * Both message-box buttons end here; results arriving before readiness are discarded.
	 */
	void GonativeMessageBoxResult(int tagid,int result){
		if (!m_manager.mcocosInitFinished){
    		return;
    	}
		XXUtils.LogD(TAGNAME ,"GonativeMessageBoxResult");
		nativeMessageBoxResult(tagid,result);
	}
	
	//头像图片下载完成
	public native void nativeAvatarGetFinish(String fileName);
	/**
	 * Logs the file name when it drops the callback, so the path can still be traced.
	 */
	void GonativeAvatarGetFinish(String fileName){
		if (!m_manager.mcocosInitFinished){
			XXUtils.LogD(TAGNAME,"GonativeAvatarGetFinish path="+fileName);
    		return;
    	}
		XXUtils.LogD(TAGNAME,"GonativeAvatarGetFinish");
		nativeAvatarGetFinish(fileName);
	}

	//获取本地坐标
	public native void nativeLocalPosUpdate(int nflag,double la,double lo);
	/**
	 * The coordinates are logged when dropped, so a location fix that arrives before cocos is
	 * ready only reaches the log.
	 */
	void GonativeLocalPosUpdate(int nflag,double la,double lo)
	{
		if (!m_manager.mcocosInitFinished){
			XXUtils.LogD(TAGNAME,"GonativeLocalPosUpdate flag="+nflag+",la="+la+",lo="+lo);
    		return;
    	}
		XXUtils.LogD(TAGNAME,"GonativeLocalPosUpdate");
		nativeLocalPosUpdate(nflag,la,lo);
	}
	
	public native int nativeNotifyResult(int type,String skey1,String skey2,String sKey3);
	/**
	 * Returns -1 rather than 0 when cocos is not ready, which lets callers tell a dropped
	 * notification from a native result.
	 */
	public int GonativeNotifyResult(int type,String skey1,String skey2,String sKey3)
	{
		if (!m_manager.mcocosInitFinished){
			XXUtils.LogD(TAGNAME,"GonativeNotifyResult type="+type+",skey1="+skey1+",skey2="+skey2+",sKey3="+sKey3);
    		return -1;
    	}
		
		XXUtils.LogD(TAGNAME,"succ GonativeNotifyResult type="+type+",skey1="+skey1+",skey2="+skey2+",sKey3="+sKey3);

		return nativeNotifyResult(type,skey1,skey2,sKey3);
	}

	public native int nativeNotifyBannerSuccess(int bannerId);
	/**
	 * Logs after the native call, so the "succ" line appears only once the call has returned.
	 */
	public void GonativeNotifyBannerSucces(int bannerId)
	{
		if (!m_manager.mcocosInitFinished){
			return;
		}
		
		m_manager.nativeNotifyBannerSuccess(bannerId);
		XXUtils.LogD(TAGNAME,"succ banner id:"+bannerId);
		return;
		
	}

    public native void nativeNotifyGetPasteBoardContent(String pbContent);
    /**
     * Drops the paste-board content before readiness, but logs it.
     */
    public void GonativeNotifyGetPasteBoardContent(String pbContent)
    {
        if (!m_manager.mcocosInitFinished){
            XXUtils.LogD(TAGNAME,"GonativeNotifyGetPasteBoardContent pbContent="+pbContent);
            return;
        }

        m_manager.nativeNotifyGetPasteBoardContent(pbContent);
        return;

    }





    public native void nativeTellDownloadPercent(double percent);
	/**
	 * Progress values arriving before readiness are dropped, so native code may see the first
	 * value partway through a download.
	 */
	void GonativeTellDownloadPercent(double percent)
	{
		if (!m_manager.mcocosInitFinished){
			XXUtils.LogD(TAGNAME,"GonativeTellDownloadPercent percent="+percent);
    		return;
    	}
		XXUtils.LogD(TAGNAME,"nativeTellDownloadPercent");
		nativeTellDownloadPercent(percent);
	}
	
	/**
	 * Sends the three ints as decimal strings through nativeNotifyResult; e.g. 5, 0 and -1 become
	 * "5", "0" and "-1". Returns -1 when cocos is not ready.
	 */
	public int GonativeNotifyIntResult(int type,int nkey1,int nkey2,int nKey3)
	{
		if (!m_manager.mcocosInitFinished){
			XXUtils.LogD(TAGNAME,"GonativeNotifyIntResult error type="+type+",nkey1="+nkey1+",nkey2="+nkey2+",nKey3="+nKey3);
    		return -1;
    	}
		XXUtils.LogD(TAGNAME,"GonativeNotifyIntResult succ type="+type+",nkey1="+nkey1+",nkey2="+nkey2+",nKey3="+nKey3);
		return nativeNotifyResult(type,""+nkey1,""+nkey2,""+nKey3);
	}
	//是否支持某种支付方式
	public native int nativeIsSupportPay(int paytype);
	//加入qq群
	public native void nativeJoinQQ();

	//直接go消息
	public void goNotify(int ntype,String skey1,String skey2)
	{
		// Unlike the other wrappers this one defers rather than drops: it posts
		// MESSAGE_DELAY_NOTIFY_DATA after 1500 ms, and the handler then retries every 500 ms.
		if (!m_manager.mcocosInitFinished){//cocos未初始化完毕时延迟发送
			MsgObject msgdata = new MsgObject();
			msgdata.m_flag = ntype;
			msgdata.m_skey1 = skey1;
			msgdata.m_skey2 = skey2;
			Message msg = new Message();
		    msg.what = MESSAGE_DELAY_NOTIFY_DATA;
		    msg.obj = msgdata;
		    m_manager.m_handler.sendMessageDelayed(msg, 1500);
			XXUtils.LogD(TAGNAME,"goNotify ... ntype="+ntype+",skey1="+skey1+",skey2=["+skey2+"] delay send it,msg.what="+msg.what);
			return;
    	}
			
		XXUtils.LogD(TAGNAME ,"goNotify ... ntype="+ntype+",skey1="+skey1+",skey2=["+skey2+"] send it");
		// Calls nativeNotifyResult directly instead of GonativeNotifyResult, since readiness was
		// just checked above.
		m_manager.nativeNotifyResult(ntype, skey1, skey2, "");
	}

	/**
	 *  广告时间统计
	 * @param statisticsType 统计类型
	 * @param statisticsId 统计id
	 * @param statisticsName 统计名称
     */
	public native void nativeStatisticsADTime(int statisticsType,String statisticsId, String statisticsName);
	/**
	 * Banner requests and successes send type 0 and failures type 1, always with id "adst";
	 * statistics before readiness are dropped.
	 */
	public void goStatisticsADTime(int statisticsType,String statisticsId, String statisticsName)
	{
		if (!m_manager.mcocosInitFinished){
			XXUtils.LogD(TAGNAME , "statistics ad time fail, cocos in not init finished");
			return;
		}
		
		XXUtils.LogD(TAGNAME , "statistics ad time");
		m_manager.nativeStatisticsADTime(statisticsType, statisticsId, statisticsName);
		
	}
	
	/**
	 * Delegates to the self-ad manager and returns -1 on every call, regardless of what that
	 * manager did.
	 */
	public static int openXXSelfAd(int screen_type,String appid){
		 m_manager.m_adxxself_manager.openXXSelfAd(screen_type,appid);
		return -1;
	}
	
	
}
