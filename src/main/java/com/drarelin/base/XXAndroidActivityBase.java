/*
 * Hosts the Cocos2d-x game and ties it to native services: a splash overlay, delayed SDK start-up,
 * scheduled local notifications, coin gifts tied to those notifications, one-shot location lookup,
 * app downloads and several payment plugins. onCreate builds the splash and the static Handler in
 * initScreen, then posts two delayed messages. One runs initDelay; the other repeatedly checks
 * whether the splash can be removed. Coin gifts move through the "addgold" and "notify"
 * SharedPreferences: createNotify stores a pending gift, and onCreate and onResume read and clear
 * it through doCheckWakeUpPreferences and checkGoldGift. Results go back to the game through
 * AndroidAdManager.m_manager.
 */
package com.drarelin.base;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.drarelin.base.down.DownloadBack;
import com.drarelin.base.plugin.AliPayBase;
import com.drarelin.base.plugin.PluginAction;
import com.drarelin.base.plugin.WechatPayBase;
import com.drarelin.base.plugin.XXCallBackInterface;
import com.drarelin.base.plugin.XXUtils;
import com.drarelin.lib.R;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * 	自定义activity
 */
public class XXAndroidActivityBase extends Cocos2dxActivity{

	/**
	 * Notification keys that can reach cancelNotify and createNotify; they select the coin, week
	 * and cydg alarm actions.
	 */
	private static final String PREGOLDID = "100";
	private static final String PREJUSTNOTIFY = "101";
	private static final String PRE_CYDG_NOTIFY = "102";
	/**
	 * A toolkey equal to this value in createNotify also stores a delayed coin gift in the
	 * "addgold" preferences.
	 */
	private static String ADDCOIN = "gold";
	private static String TAGNAME = "xiaoxianbase";

	static{
		// Runs once when the class is loaded, so PluginAction.loadLib has run before any instance
		// reaches onCreate.
		PluginAction.loadLib();
	}
	
	//关闭特效用的Handler和msg id
	private static Handler     mHandler=null;
	//Splash相关的Layout
	private static RelativeLayout m_ll = null;
	/**
	 * Message ids handled by the Handler built in initScreen; they only need to differ from each
	 * other.
	 */
	private static int         CLOSE_SPLASH_MSG_ID = 9801;
	private static int		  INIT_DELAY_MSG_ID = 9802;
	
	public static int m_icon_id = 0;
	public static WechatPayBase  m_wechat_pay_base = null;
	/**
	 * Holds the single active download; it is reused while non-null and cleared by
	 * downAppByUrlFinish.
	 */
	private DownloadBack m_download_back = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// The keep-screen-on flag is set on the window before super.onCreate builds the Cocos2dx
		// views.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		PluginAction.Init(this);

		int gold = 0;
		XXAndroidDevice.init(this);
		XXUtils.LogD(TAGNAME, "oncreate init screen.");
		// initScreen must run before the two sendEmptyMessageDelayed calls below, because it is
		// what assigns the static mHandler, which is null until then.
		initScreen();

		XXUtils.LogD(TAGNAME, "begin connect connected service");
		AndroidAdManager.m_manager.initActivity(this);

		//关闭特效用的定时器
		mHandler.sendEmptyMessageDelayed(CLOSE_SPLASH_MSG_ID, 2000);
		// The 500 ms message runs initDelay on the main thread, so push, alarm and analytics setup
		// happens after the first frames. The 2000 ms message starts the splash-close polling.
		mHandler.sendEmptyMessageDelayed(INIT_DELAY_MSG_ID,500);
		//显示splash处理部分
		AndroidAdManager.m_manager.getSplashManager().goShowSplashs();
		
		// Launch extras take priority. An intent carrying a bundle uses its "gold" value; only a
		// bundle-less launch falls back to the wake-up preferences.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			//获取通知相关参数
			gold = b.getInt("gold");
			XXUtils.LogD(TAGNAME, "init gold:" + gold);

			String skey = b.getString("key","");
			// A type of 100 means no notification callback. Any other type is passed to goNotify,
			// and the gold from extras is set to 0 so no gift is applied on this path.
			int ntype = b.getInt("type", 100);

			if (ntype == 100){

			}
			else{
				AndroidAdManager.m_manager.goNotify(AndroidAdManager.NATIVIE_MSG_NOTIFY_CALLBACK,
						"" + ntype, skey);
				gold = 0;
			}
		} else {
			gold = doCheckWakeUpPreferences();
		}
		
		// With gold 0, checkGoldGift can still pay a stored gift whose time has passed. A positive
		// gold is paid directly and also clears the stored gift.
		this.checkGoldGift(gold);

		XXAndroidDevice.onEvent("notify_start gold");

		//从extra和存档都拿不到金币时，把恢复的状态传下去
		XXUtils.LogD(TAGNAME, "onCreate(Bundle savedInstanceState) gold=" + gold);
		// Restored state is passed on only when no gift was found, so a recreated activity with a
		// gift to apply does not also replay the saved intent.
		if (savedInstanceState != null && gold <=0){
			XXAndroidDevice.onSavedInstanceState(getIntent());
		}

		//初始化调用talkingdata 初始化
		String talkingDataKey = XXAndroidDevice.getDrarelinColonConf("TDGA_APP_ID");
		// TalkingData starts only when the TDGA_APP_ID config value is non-empty, and a missing
		// channel is replaced by a fixed fallback string.
		if (talkingDataKey != null && !talkingDataKey.isEmpty())
		{
			String channel = XXAndroidDevice.getDrarelinColonConf("UMENG_CHANNEL");
			if (channel == null)
			{
				channel = "unkonwcn";
			}
			PluginAction.initTalkingData(this, talkingDataKey, channel);
		}
		checkOpenUrl(this.getIntent());
	}

	/**
	 * Turns a deep-link URI into host plus encoded path with the query appended. For example, host
	 * "h", path "/p" and query "a=1" give openUrlNotify("h", "/p?a=1"). Called from both onCreate
	 * and onNewIntent.
	 */
	void  checkOpenUrl(Intent intent ){
		if (intent != null) {
			intent.getScheme();
			Uri uri = intent.getData();
			if (uri != null) {
				String urihost = uri.getHost();
				String pathall = uri.getEncodedPath();
				String query = uri.getQuery();
				if (query != null && query.length() > 0)
					pathall += "?" + query;
				AndroidAdManager.openUrlNotify(urihost,pathall);
			}
		}
	}
	
	/**
	 * Runs from the INIT_DELAY message on the UI thread. It starts PushManager, then removes
	 * earlier alarms and notification id 0 before starting analytics.
	 */
	void initDelay(){
		XXUtils.LogD(TAGNAME,"initializing sdk...");
		PushManager.getInstance().initialize(this.getApplicationContext());


		// 通知栏消除代码
		XXUtils.LogD(TAGNAME, "开始更新友盟信息,oncreate ....");

		// A PendingIntent built from an intent with the same action and request code 0 matches the
		// one the alarm was set with, because extras are not part of the match. So cancel()
		// removes the alarm scheduled under that action.
		Intent intent = new Intent(getNotifyService());
		PendingIntent pendingIntent = PendingIntent.getService(
				this, 0,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pendingIntent);

		Intent intent1 = new Intent(getNotifyServiceWeek());
		pendingIntent = PendingIntent.getService(
				this, 0,
				intent1,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm1 = (AlarmManager) getSystemService(
				Context.ALARM_SERVICE);
		alarm1.cancel(pendingIntent);

		NotificationManager notiManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (notiManager != null)
			notiManager.cancel(0);

		// 统计初始化
		UMGameAgent.init(this); // 游戏渠道统计
		MobclickAgent.setDebugMode( false );
		// Sets the analytics session-continue time to one minute (60,000 ms).
		MobclickAgent.setSessionContinueMillis(1*60*1000);
	}
	
	

	/**
	 * Requests a single location fix and reports it through GonativeLocalPosUpdate. Status 2 with
	 * 0.0, 0.0 is sent when there is no manager or an exception occurs. Status 0 with real
	 * coordinates comes from the listener.
	 */
	void CheckLocalPostion()
	{
		// LocationManager.requestLocationUpdates without a Looper needs a thread that has one, so
		// the request is posted to the UI thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					String serviceName= Context.LOCATION_SERVICE; 
					m_locationManager = (LocationManager)XXAndroidActivityBase.this .getSystemService(serviceName);   
					if (m_locationManager == null || m_locationListener == null){
						XXAndroidDevice.onEvent("CheckLocalPostion find null");
						AndroidAdManager.m_manager.GonativeLocalPosUpdate(2, 0.0, 0.0);
						return;
					}
					Criteria criteria = new Criteria();   
					criteria.setAccuracy(Criteria.ACCURACY_FINE);
					criteria.setAltitudeRequired(false);
					criteria.setBearingRequired(false);
					criteria.setCostAllowed(true);
					criteria.setPowerRequirement(Criteria.POWER_LOW);
					// Only enabled providers are considered, matching a fine-accuracy, low-power
					// criteria with cost allowed. When none matches, GPS is used.
					String provider = m_locationManager.getBestProvider(criteria, true);
					if (provider == null){
						provider = LocationManager.GPS_PROVIDER;
					}
					//没有可用的provider时退回到gps
					m_locationManager.requestLocationUpdates(provider, 2000, 10, m_locationListener);
				}
				catch(Exception e)
				{
					XXAndroidDevice.onEvent("CheckLocalPostion find Exception e=" + e.toString());
					AndroidAdManager.m_manager.GonativeLocalPosUpdate(2, 0.0, 0.0);
				}
			}
		});
}
	
	public void requestFocus()
	{
		mFrameLayout.requestFocus();
	}

	/**
	 * Only percent is passed on to the game; state is not used.
	 */
	public void noticeNativeDownloadPercent(int state,double percent)
	{
		AndroidAdManager.m_manager.GonativeTellDownloadPercent(percent);
	}	
	
	public void downAppByUrl(String sname,String surl)
	{
		XXUtils.LogD(TAGNAME, "downAppByUrl sname="+sname +",surl="+surl);
		// While a DownloadBack exists, later calls reuse it and their sname and surl are ignored,
		// until downAppByUrlFinish clears the field.
		if (m_download_back == null)
		{
			m_download_back = new DownloadBack(
					XXAndroidActivityBase.this,
					surl, 
					sname);
		}
		m_download_back.onGotoDown();		
	}
	
	public void downAppByUrlFinish()
	{
		 m_download_back = null;
	}
	
	//检查金币相关的东西, forcegold 强制增加金币
	void checkGoldGift(int forcegold)
	{
		// "atime" is stored in seconds, which is why curtime divides milliseconds by 1000.
		SharedPreferences settings = getSharedPreferences("addgold", MODE_PRIVATE);
		long addtime = settings.getLong("atime",0);
		long curtime = System.currentTimeMillis()/1000;
		int gold = forcegold;
		// A stored gift is paid only when no forced gold was given and its time has passed. For
		// example, atime 900, now 1000 and forcegold 0 pay "agold". With atime 0, or now 900 and
		// atime 1000, gold stays 0.
		if ( curtime > addtime && addtime > 0 && gold == 0 )   //本地的存档时间在当前时间之前，所以加金币
		{
			gold = settings.getInt("agold", 0);
			XXUtils.LogD(TAGNAME, "因为时间到了，所以要赠送金币:"+gold+",addtime="+addtime+",curtime="+curtime);
		}else
		{
			XXUtils.LogD(TAGNAME, "因为时间没到，所以不要赠送金币:"+gold+",addtime="+addtime+",curtime="+curtime);
		}
		
		XXAndroidDevice.onEvent("notify_start gold");
		
		if (gold > 0 )
		{
			// Before Cocos has finished starting, the gift is handed to
			// XXAndroidDevice.setInitGold for later. Once started, it is paid directly with
			// GonativeGainCoin.
			if (AndroidAdManager.m_manager.mcocosInitFinished ==false)
			{
				//save gold into native;
				XXAndroidDevice.setInitGold(gold);
			}else
			{
				AndroidAdManager.m_manager.GonativeGainCoin(-1, gold, "", -1);
			}
			// The stored gift is cleared after any positive payment, including a forced one, so a
			// pending gift is never paid twice.
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("agold", 0);
			editor.putLong("atime",0);
			editor.commit();
		}		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		checkOpenUrl(intent);
		XXAndroidDevice.onNewIntent(intent);
	}

	/**
	 * Builds the action names whose alarms initDelay cancels; they are unique per app id.
	 */
	private static String getNotifyService()
	{
		 return "android.intent.normal."+XXAndroidDevice.getAppid();
	}
	
	private static String getNotifyServiceWeek()
	{
		 return "android.intent.week."+XXAndroidDevice.getAppid();
	}
	
	public void startUmengWallExchange( String slot )
	{
		if (slot.length() == 0 || slot.endsWith("0"))
		{
			XXUtils.LogD(TAGNAME, "startUmengWallExchange slot="+slot +" skip");
		}
	}
	
	//处理通知按键// your package name + the action name
	public void cancelNotify(String skey)
	{
		XXUtils.LogD(TAGNAME, "Cancel Notify By skey:"+skey);
		
		String callname;
		
		if(skey.contentEquals("SALARY_NOTIFY_KEY"))
			callname = "android.intent.salary." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("CALL_NOTIFY_KEY"))
			callname = "android.intent.notify." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("STAMINA_NOTIFY_KEY_NOON"))
			callname = "android.intent.stamina.noon." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("STAMINA_NOTIFY_KEY_EVENING"))
			callname = "android.intent.stamina.evening." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("STAMINA_NOTIFY_FILL_KEY"))
			callname = "android.intent.staminafill." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("MAIL_NOTIFY_KEY"))
			callname = "android.intent.mail." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("REQUEST_NOTIFY_KEY"))
			callname = "android.intent.request." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("ACTIVITIES_NOTIFY_KEY"))
			callname = "android.intent.activities." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("UPGRADED_VERSION"))
			callname = "android.intent.upgraded.version." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals(PREGOLDID))
			callname = "android.intent.coin." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals(PREJUSTNOTIFY))
			callname = "android.intent.week." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals(PRE_CYDG_NOTIFY))
			callname = "android.intent.cydg." + XXAndroidDevice.getAppid();
		else
			callname = "android.intent.week." + XXAndroidDevice.getAppid();
		
		// Extras are left out because PendingIntent matching ignores them; only the action must
		// equal the one scheduled.
		Intent intent = new Intent(callname);
		PendingIntent pendingIntent = PendingIntent.getService(
				this, 0,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pendingIntent);
	}
	
	
	/**
	 * Schedules a repeating alarm that fires a service intent carrying the notification text and
	 * reward. Any earlier alarm for the same key is cancelled first, and FLAG_UPDATE_CURRENT
	 * replaces the extras of an existing PendingIntent.
	 */
	public void createNotify(String skey,String title,String body,String toolkey,int toolnum,int delaysec,int repeattype)
	{
		

		cancelNotify(skey);

		String callname;

		if(skey.contentEquals("SALARY_NOTIFY_KEY")){
			callname = "android.intent.salary." + XXAndroidDevice.getAppid();
			XXUtils.LogD(TAGNAME, "通知 salary callname="+callname);
		}
		else if(skey.contentEquals("CALL_NOTIFY_KEY")){
			callname = "android.intent.notify." + XXAndroidDevice.getAppid();
			XXUtils.LogD(TAGNAME, "通知 周 callname="+callname);
		}
		else if(skey.contentEquals("STAMINA_NOTIFY_KEY_NOON"))
			callname = "android.intent.stamina.noon." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("STAMINA_NOTIFY_KEY_EVENING"))
			callname = "android.intent.stamina.evening." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("STAMINA_NOTIFY_FILL_KEY"))
			callname = "android.intent.staminafill." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("MAIL_NOTIFY_KEY"))
			callname = "android.intent.mail." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("REQUEST_NOTIFY_KEY"))
			callname = "android.intent.request." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("ACTIVITIES_NOTIFY_KEY"))
			callname = "android.intent.activities." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals("UPGRADED_VERSION"))
			callname = "android.intent.upgraded.version." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals(PREGOLDID))
			callname = "android.intent.coin." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals(PREJUSTNOTIFY))
			callname = "android.intent.week." + XXAndroidDevice.getAppid();
		else if(skey.contentEquals(PRE_CYDG_NOTIFY))
			callname = "android.intent.cydg." + XXAndroidDevice.getAppid();
		else
		{
			callname = "android.intent.week." + XXAndroidDevice.getAppid();
			XXUtils.LogD(TAGNAME, "通知 周 callname="+callname);
		}

		Log.e(TAGNAME, "call Name is:" + callname);
		Log.e(TAGNAME, "skey is:" + skey);
		Log.e(TAGNAME, "title is:" + title);
		Log.e(TAGNAME, "body is:" + body);
		Log.e(TAGNAME, "toolkey is:" + toolkey);
		Log.e(TAGNAME, "toolnum is:" + toolnum);
		Intent intent = new Intent(callname);
		Bundle bundle = new Bundle();
		bundle.putString("skey", skey);
		bundle.putString("title", title);
		bundle.putString("body", body);
		bundle.putString("toolkey", toolkey);
		bundle.putInt("toolnum", toolnum);
		
		// A "gold" reward is also recorded locally so checkGoldGift can pay it once its time is
		// reached. For example, delaysec 3600 sets atime to now in seconds plus 3600.
		if (ADDCOIN.equals(toolkey)  && toolnum > 0 )
		{
			//表明存在需要赠送金币的问题
			Log.e(TAGNAME, "通知赠送金币 ......");
			SharedPreferences settings = getSharedPreferences("addgold", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("agold",toolnum);
			long ltime = (System.currentTimeMillis()/1000 + delaysec);
			editor.putLong("atime",(ltime));
			editor.commit();
		}
		bundle.putString("appid", XXAndroidDevice.getAppid());
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getService(
				this, 0,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// The repeat interval is in milliseconds. It is 999999990 unless repeattype is 2, which
		// gives one week: 7*24*60*60*1000 = 604,800,000.
		long repeattime = 999999990;		
		if (repeattype == 2)		
		 repeattime = 7*24*60*60*1000;
		
		long t = delaysec;

		XXUtils.LogD(TAGNAME, System.currentTimeMillis() + "通知 skey=" + skey + ",tile" + title + ",body=" + body + ",toolkey=" + toolkey + ",toolnum=" + toolnum + ",delay=" + t
                +",repeattime="+repeattime+",repeattype="+repeattype);
		
		// The first trigger is delaysec seconds from now, so 60 gives now + 60,000 ms.
		// setInexactRepeating lets the system shift the delivery time, and RTC_WAKEUP wakes the
		// device.
		alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * t), repeattime, pendingIntent);

	}
	
	/**
	 * Lays a full-screen background with a centred logo over the game view as the splash, and
	 * creates mHandler on the UI thread.
	 */
	private void initScreen(){
		m_ll = new RelativeLayout(this);
        ImageView bgImage = new ImageView(this);
        bgImage.setImageDrawable(this.getResources().getDrawable(R.drawable.bg));
        bgImage.setScaleType (ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        m_ll.addView ( bgImage, layoutParams);
        ImageView logoImage = new ImageView(this);
        logoImage.setImageDrawable(this.getResources().getDrawable(R.drawable.loading_logo));
        logoImage.setScaleType (ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        m_ll.addView ( logoImage, layoutParams2);
		RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		
		this.addContentView(m_ll, parentLayputParams);
		
		// A Handler built with no arguments binds to the current thread's Looper, here the main
		// thread, so handleMessage can change views and call initDelay.
		mHandler = new Handler()
		{
			@Override
			public  void  handleMessage(Message msg)
			{
                if ( msg.what == CLOSE_SPLASH_MSG_ID )
                {
                	//cocos初始化完成且闪屏结束，或闪屏超时，才清掉闪屏
                    if ((AndroidAdManager.m_manager.mcocosInitFinished) &&
                    	(AndroidAdManager.m_manager.getSplashManager().isSplashFinished()))
                    {
    					XXUtils.LogD("topActivity", "splash init finish,clear all view 1 ......");
                    	AndroidAdManager.m_manager.getSplashManager().clearAllSplash();
                        m_ll.removeAllViews();
                    }else if (AndroidAdManager.m_manager.getSplashManager().isSplashTimeout(12))
					{
						XXUtils.LogD("topActivity", "splash init finish,clear all view 2 ......");
						AndroidAdManager.m_manager.getSplashManager().clearAllSplash();
						m_ll.removeAllViews();
					}
                    else                    {
                        mHandler.sendEmptyMessageDelayed( CLOSE_SPLASH_MSG_ID, 300);
                        
                    }
                }else if (msg.what == INIT_DELAY_MSG_ID){
                	initDelay();                	
                }
			}
		};
	}

	public void cancel(View v){
	}
	
	
	
	//检查是否需要下载，@return true 表明需要下载，其他不需要下载
	public boolean onGoDownFile(DownloadInfo info)
	{

		return false;
	}
	
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // This is used to change the format of our GL surface view, e.g. change background to transparent
    	//setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Sets the GL surface to RGB565 with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser( 5, 6, 5, 0, 16, 8 );
        XXUtils.LogD(TAGNAME, "onCreateView");
        return glSurfaceView;
    }

	@Override
	public void onResume(){
		super.onResume();
        XXUtils.LogD(TAGNAME, "onResume");
        
        MobclickAgent.onResume(this);
		AndroidAdManager.m_manager.GameResume();
        
        PluginAction.TDResume();
        
        XXUtils.LogD(TAGNAME, "xltest onResume");
        // Each resume consumes any gift left in the "notify" preferences, so a notification tapped
        // while the app was in the background is still paid.
        int gold = doCheckWakeUpPreferences();
            
        this.checkGoldGift(gold);
        //查询下载情况
        if (m_download_back !=  null){
        	m_download_back.onGotoFront();
        }

        //kuaitao sdk:
        PluginAction.KTPlayResume(this);
        
        //爱贝SDK的onResume方法
        PluginAction.AibeiResume(this);
        
        
	}

	/**
	 * Reads a one-time wake-up record. When "isValid" is true it returns "gold", sends a non-100
	 * "notifytype" to goNotify, and sets "isValid" to false so the record is handled once.
	 * Otherwise it returns 0.
	 */
	public int doCheckWakeUpPreferences(){
		
		int gold = 0;
		SharedPreferences settings = getSharedPreferences("notify", MODE_PRIVATE);
		if(settings.getBoolean("isValid", false)){
            gold = settings.getInt("gold", 0);
            String skey = settings.getString("key", "");
            int ntype = settings.getInt("notifytype",100);   //通知的来源
            SharedPreferences.Editor editor= settings.edit();
            editor.putBoolean("isValid", false);
            editor.commit();
            Log.v(TAGNAME, "para : gold = " + gold + ",skey = " + skey + ", notifytype = " + ntype);
            if( ntype != 100){
                AndroidAdManager.m_manager.goNotify(AndroidAdManager.NATIVIE_MSG_NOTIFY_CALLBACK,
                "" + ntype, skey);
            }
		}
		return gold;
	}	
	
	@Override
	public void onPause(){
		super.onPause();
        MobclickAgent.onPause(this);
		AndroidAdManager.m_manager.GamePause();
        PluginAction.TDPause();
        PluginAction.KTPlayPause(this);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling that would finish the
        // activity never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }    
    
	@Override
	protected void onDestroy() {
		XXUtils.LogD("topActivity", "onDestroy ......");
		AndroidAdManager.m_manager.onExit();
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		XXUtils.LogD("topActivity", "CURRENT Activity ::"+"1234");

		if (am != null){
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if(taskInfo.size() > 0){
				XXUtils.LogD("topActivity", "CURRENT Activity ::"+taskInfo.get(0).topActivity.getClassName());
			}
		}
		super.onDestroy();
        // System.exit(0) ends the whole process after super.onDestroy, so static fields such as
        // mHandler and m_wechat_pay_base start fresh on the next launch.
        System.exit(0);
	}
	
	@Override
	protected void onStop(){

		if (m_download_back != null){
			m_download_back.onGotoBack();
		}
		PluginAction.sharksdkStop(this);
		Log.i(TAGNAME, "onStop 程序退出");
		super.onStop();
	}

	
	
	/**
	 * The ID is saved to the "mmpay" preferences before the in-memory field is updated under
	 * m_lock.
	 */
	void setDeviceID(String deviceID)
    {
    	SharedPreferences settings = getSharedPreferences("mmpay",MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("deviceid", deviceID);
        editor.commit(); 
        m_lock.lock();
        m_device_id = deviceID;
        m_lock.unlock();
    }
    
    private Lock m_lock = new ReentrantLock();
    private String m_device_id = new String("");

	/**
	 * Reads the field under the lock. If the field is empty, the ID falls back to the saved
	 * "mmpay" value, which is "" when none was stored.
	 */
	String getDeviceID()
    {
    	XXUtils.LogD(TAGNAME, "getDeviceID begin");
    	m_lock.lock();
    	String deviceid = m_device_id;
    	m_lock.unlock();
    	XXUtils.LogD(TAGNAME, "getDeviceID end");
    	
    	if (deviceid == null || deviceid.length() == 0)
    	{
    		XXUtils.LogD(TAGNAME, "getDeviceID reenter");
    		SharedPreferences settings = getSharedPreferences("mmpay",MODE_PRIVATE);
        	deviceid = settings.getString("deviceid", "");
    		XXUtils.LogD(TAGNAME, "getDeviceID re end");
    	}
    	
    	
    	XXUtils.LogD(TAGNAME, "getDeviceID finish get="+deviceid);
    	return deviceid;
    }  
    
    /**
     * Both values are saved only when both are non-empty; otherwise nothing is written.
     */
    public void  SetMMPayParaInfo(String appid,String secret)
    {
    	if (appid == null || appid.length() < 1 || secret == null || secret.length() < 1)
    	{
    		
    	}else
    	{
	    	SharedPreferences settings = getSharedPreferences("mmpay",MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putString("appid", appid);
	        editor.putString("secret", secret);
	        editor.commit();
    	}
    }
    
    private Boolean m_mongo_wall_inited = false;
    private Context m_mogo_context = null;
    /**
     * Returns true only when XXAndroidDevice reports support and InitMMPay has not yet set
     * m_mminit_succ. It returns false in every other case.
     */
    public Boolean need_delay_paymm()
    {
    	Boolean bsupport = XXAndroidDevice.isSupposeMMPay();
    	Boolean bNeedDelay;
    	if(bsupport)
    	{
    		XXUtils.LogD("GexinSdkDemo","支持移动支付功能,开始初始化吧");
    		if ( m_mminit_succ == false )
    		{
    			bNeedDelay = true;
    		}else
    		{
    			bNeedDelay = false;
    		}
    	}
    	else
    	{
    		Log.e("GexinSdkDemo","不支持移动支付功能");
    		bNeedDelay = false;
    	}
    	
    	return bNeedDelay;
    }
    
    public Boolean m_mminit_succ = false;
    public void InitMMPay()
    {
    	m_mminit_succ = true;
    }
    
    public Boolean MMPayOrder(XXPurchaseInfo purchaseinfo){
    	return false;
    }
    
    private ProgressDialog mProgressDialog = null;
    /**
     * Creates the dialog once and reuses it; show() is skipped when it is already visible.
     */
    private void showProgressDialog(){
        if (mProgressDialog == null){
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }
    
    private LocationManager m_locationManager = null;
    /**
     * Final and set at construction, so the null check in CheckLocalPostion only matters for the
     * manager.
     */
    private final LocationListener m_locationListener = new LocationListener() {
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        
        @Override
        public void onProviderEnabled(String provider) {
        }
        
        @Override
        public void onProviderDisabled(String provider) {
        	// The listener removes itself on the first fix or when the provider is disabled, so
        	// each CheckLocalPostion call gives at most one report.
        	m_locationManager.removeUpdates(m_locationListener);
        	AndroidAdManager.m_manager.GonativeLocalPosUpdate(2, 0.0, 0.0);
        }
    
        @Override
        public void onLocationChanged(Location location) {
        	m_locationManager.removeUpdates(m_locationListener);
        	AndroidAdManager.m_manager.GonativeLocalPosUpdate(0, location.getLatitude(), location.getLongitude());         
        }
    };
    
   
   

    //各个系统接口都需要使用
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are sent to both XXAndroidDevice and PluginAction so either side can handle its
		// own request codes.
		XXAndroidDevice.onActivityResult(requestCode, resultCode, data);
		PluginAction.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XXUtils.LogD(TAGNAME, "截获旋转 .....");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

 /**
  * The app id and key come from config. The plugin callback's success flag becomes result 0 or -1
  * on alipayFinish, the same finish path the other payment methods use.
  */
 public void AIBEIPayOrder(XXPurchaseInfo purchaseinfo){

     String aibei_appid = XXAndroidDevice.getDrarelinConfData("APP_ID");
     String  aibei_appkey= XXAndroidDevice.getDrarelinConfData("APP_KEY");
     PluginAction.AIBEIPayOrder(this,
             purchaseinfo.m_productid,
             purchaseinfo.m_subject,
             purchaseinfo.m_body,
             purchaseinfo.m_price,
             purchaseinfo.m_pay_succ_get_coins,
             purchaseinfo.m_pay_type,
             new XXCallBackInterface() {
                 @Override
                 public void callbackHandler(int what, boolean is_success, int real_price, String user_order_id, String error_code, String error_msg) {
                     if(is_success) {
                         // 支付成功
                         AndroidAdManager.m_manager.alipayFinish(purchaseinfo, 0);
                     } else {
                         // 支付失败
                         AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);
                     }
                 }
             }, aibei_appid, aibei_appkey);
 }


 public void AliPayOrder(XXPurchaseInfo purchaseinfo)
 {
     // A false return from AliPayOrder reports -1 at once. Otherwise the result arrives later
     // through aliPayFinish with the plugin's flag.
     boolean  bsuccess = PluginAction.AliPayOrder(this,
             purchaseinfo.m_productid,
             purchaseinfo.m_subject,
             purchaseinfo.m_body,
             purchaseinfo.m_price,
             purchaseinfo.m_pay_succ_get_coins,
             purchaseinfo.m_pay_type,
             purchaseinfo.m_pay_receipt,
             purchaseinfo.m_iUid,
             new XXCallBackInterface() {
                 @Override
                 public void aliPayFinish(int flag) {
                     AndroidAdManager.m_manager.alipayFinish(purchaseinfo, flag);
                 }

                 @Override
                 public void setPayTradeNo(String strTradeNo) {
                     // The trade number is written to the purchase only for alipay purchases, and
                     // it replaces the receipt passed in above.
                     if(purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_ALIPAY)
                         purchaseinfo.m_pay_receipt = strTradeNo;
                 }
             });
     if(bsuccess == false)
         AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);

 }

 public void WechatPayOrder(XXPurchaseInfo purchaseinfo)
 {
     // The static plugin is fetched lazily and kept across calls. When it is still null, or the
     // order fails to start, the purchase is reported with -1.
     if(m_wechat_pay_base == null)
         m_wechat_pay_base = PluginAction.getWechatBase();
     if(m_wechat_pay_base!=null){
         Boolean bSuccess = m_wechat_pay_base.WechatPayOrder(this,
                 purchaseinfo.m_productid,
                 purchaseinfo.m_subject,
                 purchaseinfo.m_body,
                 purchaseinfo.m_price,
                 purchaseinfo.m_pay_succ_get_coins,
                 purchaseinfo.m_pay_type,
                 purchaseinfo.m_pay_receipt,
                 purchaseinfo.m_iUid, new XXCallBackInterface() {
                     @Override
                     public void wechatPayFinish(int flag) {
                         AndroidAdManager.m_manager.alipayFinish(purchaseinfo, flag);
                     }
                     @Override
                     public void setPayTradeNo(String strTradeNo) {
                         if (purchaseinfo.m_pay_type == XXPurchaseInfo.PAY_BY_WECHAT) {
                             purchaseinfo.m_pay_receipt = strTradeNo;
                             XXUtils.LogD(TAGNAME," wechatPayFinish:  " + strTradeNo);
                         }
                     }

                 });
         if (!bSuccess)
             AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);
     }
     else
         AndroidAdManager.m_manager.alipayFinish(purchaseinfo, -1);
 }

    public void CheckWechatAndAliPay(Boolean bShowDialog)
    {
        // Unfinished orders from the m_wechat_pay_base plugin are handled first. The AliPayBase
        // plugin is checked only when the former has none, and with bShowDialog false it does
        // nothing.
        if(m_wechat_pay_base == null)
            m_wechat_pay_base = PluginAction.getWechatBase();
        if(m_wechat_pay_base!=null && m_wechat_pay_base.isHasUnFinishOrders() == true)
        {
            if(bShowDialog)
                m_wechat_pay_base.checkUnFinishOrder();
            else
                m_wechat_pay_base.checkOrders();
        }else
        {
            AliPayBase ali= PluginAction.getAliPayBase();
            if(ali!=null && ali.isHasUnFinishOrders() == true)
            {
                if (bShowDialog)
                    ali.checkUnFinishOrder();
            }
        }
    }
}
