/*
 * Keeps one static registry of optional payment, share, login, feedback and analytics plugins.
 * Init stores the host Activity and loads each plugin class by name through reflection into a
 * static field. Later calls dispatch on a login or share type code to whichever instance exists. A
 * plugin whose class cannot be loaded leaves its field null, and calls that need it then do
 * nothing or report failure through the callback. The wechat instances m_wechat and m_wechatpay,
 * along with the WECHAT_* keys and getPlugin, are inherited from the superclass; they are created
 * lazily through runOnUiThread, so a check made right after initWeChat or initWechatPay can still
 * see null. Manifest meta-data lookups go through m_activity, so Init must run first or they
 * return an empty string.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.base.adcall.PluginCallManagerBase;

/**
 * Every member is static, so the whole process shares one copy of the plugin state.
 */
public class PluginAction extends PluginCallManagerBase  {
	 public static String TAGNAME = "PluginAction"; 
	// 登录类型
    static final int LOGIN_TYPE_NONE = 0;
    static final int LOGIN_TYPE_VISITOR = 1;
    static final int LOGIN_TYPE_QQ = 2;
    static final int LOGIN_TYPE_WECHAT = 3;
    static final int LOGIN_TYPE_SINA = 4;
    static final int LOGIN_TYPE_FACEBOOK = 5;
    
    //分享类型
    static final int SHARE_TYPE_NONE = 0;
    /**
     * The share codes skip 5 and 6. Callers pass raw ints, and each share method compares them
     * against these exact values.
     */
    static final int SHARE_TYPE_WX_FRIEND = 1;
    static final int SHARE_TYPE_WX_CIRCLE = 2;
    static final int SHARE_TYPE_SINA_WEIBO = 3;
    static final int SHARE_TYPE_FACEBOOK = 4;
    static final int SHARE_TYPE_QQ = 7;
    static final int SHARE_TYPE_QQ_ZONE = 8;
    
    
    // 回调id
    static final  int SHARE_QQ_CALLBACK_ID = 10103;
    static final  int SHARE_QQZONE_CALLBACK_ID = 10104;

    /**
     * Set by Init. InitWechatInfo, initAliPay, the wechat setup runnables and the meta-data
     * readers all read it, and most of them return early or return an empty string while it is
     * null.
     */
    public static Activity m_activity = null;
    public static AiBeiPayBase m_aibei_pay = null;
    public static AliPayBase m_alipay = null;
    public static ShareSdkBase m_sharesdk = null;
    public static XXSocialSdkInterface m_facebook = null;
    public  static UmengQQShareBase m_umengQQSdk = null;
    public static TDBaseSDK m_tdSdk = null;
    public static FeedBackAliBase m_feedback = null;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads PluginAction. It
     * forwards each message to m_alipay and drops messages while m_alipay is null. AliPayOrder
     * hands it to the pay call that runs on a worker thread.
     */
    public static Handler m_aliHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (m_alipay != null) {
            	  m_alipay.handlemsg(msg);
            }
          }
    };
    
    /**
     * Stores the credentials in the inherited static fields before calling initWechatPay. That
     * method returns early while WECHAT_KEY or WECHAT_SECRET is empty, so empty values leave the
     * pay plugin unloaded. Nothing loads until Init has set m_activity.
     */
    public static void InitWechatInfo(String strKey, String strSecret, String strPayKey) {
    	WECHAT_KEY = strKey;
    	WECHAT_SECRET = strSecret;
    	WECHAT_PAY_KEY = strPayKey;
    	
    	 // 唯一初始化接口. 注意之前会去判断
    	initWechatPay(m_activity);
    }
  
    ///////// 初始化接口  //////////////////////////////////////
    public static void Init(Activity ct) {
    	 Log.i(TAGNAME,"开始初始化");
         
         // m_activity must be stored before initAliPay, which passes it to getPlugin and to the
         // plugin's Init.
         m_activity = ct;
         
         // Each step checks its own field first, so calling Init again only retries plugins that
         // failed to load, though it still replaces m_activity. TalkingData and wechat are not set
         // up here: initTalkingData needs a key and a channel, and the wechat plugins load through
         // InitWechatInfo or on first use.
         initAibei();  		 // 爱贝初始化
         initKTPlay();    // KT的初始化
         initAliPay();    // 支付宝的初始化
         initAdWall();    // 自有广告显示
         initShareSdk(ct);
         initFacebook(ct);
         initUmengQQShare(ct);
         initAliFeedBack();
    }
    
    /**
     * Instantiates the class found by name through its no-argument constructor. Reflection
     * failures are swallowed and leave m_feedback null, so the next call tries again.
     */
    public static void initAliFeedBack() {
    	 if (m_feedback == null) {
             try {
                 Class<?> c = Class.forName("com.drarelin.base.feedback.FeedBackAli");
                 if (c == null) {
                     Log.i(TAGNAME, "没有添加feedback插件 ...");
                 } else {
                 	m_feedback = (FeedBackAliBase) c.newInstance();
                 }
             } catch (IllegalAccessException e) {
            
             } catch (InstantiationException e) {
     
             } catch (ClassNotFoundException notFound) {
            
             }
         } 
    }
   
 	////////// 爱贝切号 ///////////////////
    private static void initAibei() {
        // Same pattern as initAliFeedBack: a reflection failure leaves m_aibei_pay null, and
        // AibeiResume and AIBEIPayOrder then return false.
        if (m_aibei_pay == null) {
            try {
                Class<?> c = Class.forName("com.drarelin.base.AibeiPay");
                if (c == null) {
                    Log.i("AIBEIPayOrder", "不支持爱贝支付 ...");
                } else {
                	m_aibei_pay = (AiBeiPayBase) c.newInstance();
                }
            } catch (IllegalAccessException e) {
           
            } catch (InstantiationException e) {
    
            } catch (ClassNotFoundException notFound) {
           
            }
        } 
    }
    
    public static boolean isSupposeAibei() {
    	return m_aibei_pay != null;
    }
    
    //////////////talking data////////////
    public static void initTalkingData(Activity ct, String tdKey, String channel) {
    	// Runs only when called directly, with init receiving the key and channel right after
    	// construction. m_tdSdk is assigned before init is called.
    	if (m_tdSdk == null) {
            try {
                Class<?> c = Class.forName("com.drarelin.base.XXTDPluginSDK");
                if (c == null) {
                    Log.i("TalkingData", "找不到TalkingData ...");
                } else {
                	m_tdSdk = (TDBaseSDK) c.newInstance();
                	m_tdSdk.init(ct, tdKey, channel);
                }
            } catch (IllegalAccessException e) {
           
            } catch (InstantiationException e) {
    
            } catch (ClassNotFoundException notFound) {
           
            }
        } 
    }
    
    /**
     * Reports whether the class is loadable, not whether initTalkingData ran. It is true when
     * m_tdSdk is set or, while m_tdSdk is null, when Class.forName finds the class. TDResume and
     * TDPause still need m_tdSdk itself.
     */
    public static boolean haveTalkingData() {
    	boolean bHas = true;
        if (m_tdSdk == null) {
            try {
                Class<?> c = Class.forName("com.drarelin.base.XXTDPluginSDK");
                if (c == null) {
                    Log.i("TalkingData", "找不到TalkingData ...");
                    bHas = false;
                }
            } catch (ClassNotFoundException notFound) {
            	bHas = false;
            }
        } 
        return bHas;
    }
    
   
  	////////// KT的初始化 /////////////////
    private static void initKTPlay() {

    }
    
    ////////////// Ktplay /////////
    public static void loadLib() {
    }
    
    /**
     * KTPlayResume, KTPlayPause, KTPlayStart, loadLib, initKTPlay and initAdWall all have empty
     * bodies, so calling them has no effect.
     */
    public static void KTPlayResume(Context ct) {
    }
    
    public static void KTPlayPause(Context ct) {
    	
	}
    
    public static void KTPlayStart(Activity ct, String skey1, String skey2) {
    	
    }
    
    private static void initAdWall() {
    }
    
    ///////// ali pay /////////////
    private static void initAliPay() {
    	// The class comes from getPlugin with m_activity rather than Class.forName, so this relies
    	// on Init having set m_activity. A null result is logged and leaves m_alipay null.
    	if (m_alipay == null) {
        	Log.i("ktplay", "initAliPay ");
        	try {
            	Class<?> c = getPlugin(m_activity,  "nrli3.png","com.drarelin.base.AliPay", true);
            	if (c == null) {
            		Log.i(TAGNAME, "initAliPay  不存在");
            	} else {	
            		m_alipay =(AliPayBase) c.newInstance(); 
            		if (m_alipay == null) {
            			Log.i(TAGNAME, "initAliPay  不存在");
            		} else {
            			// The callback bridges results back. addCoins drops strNum and forwards
            			// the rest to AndroidAdManager.m_manager, gotoJoinQQ forwards to
            			// nativeJoinQQ, and reportUmeng records a single key/value event through
            			// XXAndroidDevice.
            			m_alipay.Init(m_activity, new XXCallBackInterface(){
	            			@Override
		          			public void addCoins(int empty, String strNum, int numOfCoins, String keyword, int reserved) {
		        				AndroidAdManager.m_manager.GonativeGainCoin(empty, numOfCoins, keyword, reserved);
		        			}
							@Override
							public void gotoJoinQQ() {
		        				AndroidAdManager.m_manager.nativeJoinQQ();
							}
							@Override
							public void reportUmeng(String eventId, String key, String value) {
								XXAndroidDevice.onEventSingleMap(eventId, key, value);	
							}
	            		});
            		} 
                }
        	} catch (IllegalAccessException e) {
        		
        	} catch (InstantiationException e) {
                
            } 	
        }
    }
    
    public static AliPayBase getAliPayBase() {
    	return m_alipay;
    }
    
    public static boolean isSupposeAli() {
    	return m_alipay!=null;
    }

    ///////////////// wechat privatekey /////////
    public static void initWechatPay(final Activity context) {
    	// Returns before doing anything while either key is empty, so InitWechatInfo must have
    	// stored non-empty values first.
    	if (WECHAT_KEY.length() == 0 || WECHAT_SECRET.length() == 0) {
    		return;
    	}
    	//初始化wechat
    	initWeChat(context);
    	if (m_wechatpay == null) {
    		if (m_activity != null) {
    			// The work runs on the UI thread. From any other thread it is only posted, so
    			// m_wechatpay can still be null when this method returns. The null check is
    			// repeated inside run because several posts can queue up before the first one
    			// runs.
    			m_activity.runOnUiThread(new Runnable() {
					    public void run() {
					    	if (m_wechatpay == null) {
					        	Log.i("WechatPay", "initWechatPay ");
					        	try {
					            	Class<?> c = getPlugin(m_activity, "nweixin2.png", "com.drarelin.base.WechatPay", true);
					            	if (c != null) {
					            		WechatPayBase wechatpay = (WechatPayBase) c.newInstance();
					            		if (wechatpay != null) {
					            			wechatpay.setAppKey(WECHAT_KEY);
					            			String sKey = WECHAT_PAY_KEY;
					            			// The private key is applied only when WECHAT_PAY_KEY
					            			// is non-empty. The app key is always set.
					            			if (!sKey.isEmpty()) {
					            				wechatpay.setAppPrivateKeyAndPartner(sKey);
					            			}
					                    }
					        			wechatpay. Init(m_activity, m_wechat, new XXCallBackInterface() {
					        				@Override
								  			public void addCoins(int empty, String strNum, int numOfCoins,String keyword, int reserved) {
								  				AndroidAdManager.m_manager.GonativeGainCoin(empty, numOfCoins, keyword, reserved);
									      	}
											@Override
											public void gotoJoinQQ() {
												AndroidAdManager.m_manager.nativeJoinQQ();
											}
					                 	});
					                 	// Assigned only after Init returns, so a half-configured
					                 	// instance is not published.
					                 	m_wechatpay = wechatpay;
					            	}
					        	} catch (IllegalAccessException e) {
					        		
					        	} catch (InstantiationException e) {
					                
					            } 	
					        }					
						}
           });
    		}    		
        }
    }
    
    
    /**
     * Triggers lazy setup but returns the field as it stands. The result can still be null if
     * setup was only posted to the UI thread.
     */
    public static WechatPayBase getWechatBase() {
    	initWechatPay(m_activity);
    	return m_wechatpay;
    }
    
   /**
    * Requires, in order: m_activity; a loaded m_wechatpay; a class named after
    * XXAndroidDevice.getAppid() plus ".wxapi.WXPayEntryActivity"; that activity resolving through
    * the package manager; and non-empty pay key and app key. For example, with app id
    * com.example.game the lookup is com.example.game.wxapi.WXPayEntryActivity.
    */
   public static boolean isSupposeWechatPay() {
	   if (m_activity != null) {
		    try {
		    	initWechatPay(m_activity);
		    	if (m_wechatpay == null) {
		    		Log.i("WechatPay", "com.drarelin.base.WechatPay 不存在" );
		    		return false;
		    	}
		    	
		    	Class<?> wxPlayActivity = Class.forName(XXAndroidDevice.getAppid()+".wxapi.WXPayEntryActivity");
		        if( wxPlayActivity == null )
		        {
		            Log.i("WechatPay", "WXPayEntryActivity 不存在" );
		            return false;
		        }
		        Intent intent = new Intent(m_activity, wxPlayActivity);
		        PackageManager packageManager = m_activity.getPackageManager();
		        ResolveInfo pInfo = packageManager.resolveActivity(intent, 0) ;
		        if(null == pInfo)
		        {
		            Log.i("WechatPay", "pay activity 不存在"  );
		            return false;
		        }				
		    }catch(ClassNotFoundException  e) {
		    	Log.i("WechatPay", "WXPayEntryActivity 不存在 1" );
		    	  return false;
		     }  		    
		   
		    String strKey = WECHAT_PAY_KEY;
		    String strKey1 = WECHAT_KEY;
		    return  (strKey!=null && strKey.length()>0 && strKey1.length()>0 &&m_wechatpay!=null); 
	   }
	   return false;
   }
    
  
    /////////////share sdk  sina qzone //////////////////
    private static void initShareSdk(Context ct) {
    	// Returns at once when already loaded, so the plugin's init runs through here only once
    	// per instance. sharksdkinit calls init again on demand.
    	if (m_sharesdk!=null) {
            Log.i("PluginAction", "开始初始化 m_sharesdk not null");
            return;
    	}
    	Log.i("PluginAction", "init ShareSkd");
        try {
            Class<?> c = Class.forName("com.drarelin.base.XXShareSdk");
            if (c != null) {
            	m_sharesdk = (ShareSdkBase) c.newInstance();
            	m_sharesdk.init(ct);
            	Log.i("PluginAction", "end of init sharesdk");
            }
        } catch (IllegalAccessException e) {
       
        } catch (InstantiationException e) {

        } catch (ClassNotFoundException notFound) {
       
        }
    }
    	
    /**
     * sharksdkinit and sharksdkStop forward to the share plugin only when it loaded; otherwise
     * they do nothing.
     */
    public static void sharksdkinit(Context ct) {
    	if (m_sharesdk != null) {
    		m_sharesdk.init(ct);
    	}
    }
    public static void sharksdkStop(Context ct) {
    	if (m_sharesdk != null) {
    		m_sharesdk.onStop(ct);
    	}
    }
    public static boolean isSupposeShareSdk() {
    	return m_sharesdk != null;
    }
    
    /**
     * Each "~~" becomes an emoji before dispatch, so "hi~~" is sent as "hi" followed by one emoji.
     * For wechat types, a first call from a background thread can find m_wechat still null and
     * then shares nothing without calling back. Weibo is skipped silently. QQ, QQ zone and unknown
     * types report ShareComplete(0).
     */
    public  static  void shareTextData(Context context, int shareType, String shareText, final SocialCallBackInterface callback) {
    	String newtext = shareText.replace("~~","😝");
    	if ((shareType == SHARE_TYPE_WX_CIRCLE) || (shareType == SHARE_TYPE_WX_FRIEND)) {
    		initWeChat(m_activity);
 			if (m_wechat != null) {
 				m_wechat.shareTextContent( shareType, newtext, callback);
 			}
		} else if(shareType == SHARE_TYPE_SINA_WEIBO){
			// 微博不处理文字分享
		} else if(shareType == SHARE_TYPE_FACEBOOK) {
			if (m_facebook != null)
            {
            	m_facebook.shareTextContent(shareType, newtext, callback);
            }
		} else {
			if(callback != null) {
				callback.ShareComplete(0); // 失败
			}
		}
    }
    
    /**
     * QQ, QQ zone and weibo go to m_umengQQSdk along with a download link built from the app id.
     * If that plugin is missing, only a log line is written and the callback is not called.
     * Unrecognised types report ShareComplete(0) when a callback is given.
     */
    public static void sendImgData(Context context, int shareType, String imgFile, String textString, SocialCallBackInterface callback) {
    	 if ((shareType == SHARE_TYPE_WX_CIRCLE) || (shareType == SHARE_TYPE_WX_FRIEND)) {			 	
    	    	 initWeChat(m_activity);
    	 			if (m_wechat != null) {
    	 				m_wechat.shareImageContent( shareType, imgFile,textString, callback);
    	 			}
         } else if (shareType == SHARE_TYPE_FACEBOOK) {
             if (m_facebook != null)
             {
             	m_facebook.shareImageContent(shareType,imgFile,textString,callback);
             }
         } else if (shareType == SHARE_TYPE_QQ
       	       	  || shareType == SHARE_TYPE_SINA_WEIBO
       	       	  ||  shareType == SHARE_TYPE_QQ_ZONE
       	       	  ) {
       	     if (m_umengQQSdk != null) { 
       	    	 Log.i("PluginAction" ,"现在要分享的是 umeng qq sdk image,shareType = " + shareType);
       	    	String url = "http://sh.download.example/download/" + XXAndroidDevice.getAppid() + "/cn";
       	    	m_umengQQSdk.shareImageContent(shareType, imgFile, textString, callback, url);
       	     }
       	     else {
       	     	Log.i("PluginAction" ,"现在要分享,m_umengQQSdk是空的....");
       	     }
       	 }
         else {
        		if(callback!=null) {
 				callback.ShareComplete(0); // 失败
         		}
         }
    }
    

    /**
     * Weibo is skipped. QQ, QQ zone and unknown types reach the last branch, which calls the
     * callback without a null check, so callback must be non-null for them.
     */
    public static  void sendMusicData(Context context, int shareType, String title, String body, String imagename, String surl1, String surl2, SocialCallBackInterface callback) 
    {
    	 if ((shareType == SHARE_TYPE_WX_CIRCLE) || (shareType == SHARE_TYPE_WX_FRIEND)) {			 	
	    	 initWeChat(m_activity);
				if (m_wechat != null) {
					m_wechat.shareMusicContent( shareType, title, body, imagename, surl1, surl2, callback);
				}
    	 }
    	 else if (shareType == SHARE_TYPE_SINA_WEIBO) {
    		 // 微博不处理音乐分享
    	 } else if (shareType == SHARE_TYPE_FACEBOOK) {
             if (m_facebook != null)
             {
             	m_facebook.shareMusicContent(shareType, title, body, imagename, surl1,surl2, callback);
             }
         } else {
    		 callback.ShareComplete(0); // 失败
    	 }
    }
    
    /**
     * Weibo, QQ and QQ zone all go to m_umengQQSdk. Every plugin receives sicon before surl, the
     * reverse of this method's own parameter order. The failure branch needs a non-null callback.
     */
    public static  void sendWebDataReq(Context context, int shareType, String title, String body, String surl, String sicon, SocialCallBackInterface callback) 
    {
    	if ((shareType == SHARE_TYPE_WX_CIRCLE) || (shareType == SHARE_TYPE_WX_FRIEND)) {			 	
	    	 initWeChat(m_activity);
				if (m_wechat != null) {
					m_wechat.shareWebContent( shareType, title, body, sicon, surl, callback);
				}
    	 } 
    	else if (shareType == SHARE_TYPE_SINA_WEIBO) {
   	       	     if (m_umengQQSdk != null) { 
   	       	    	 Log.i("PluginAction" ,"现在要分享的是 umeng qq sdk url,shareType == SHARE_TYPE_SINA_WEIBO");
   	       	    	 m_umengQQSdk.shareWebContent(shareType, title, body, sicon, surl, callback);
   	       	     }
   	       	     else {
   	       	     	Log.i("PluginAction" ,"现在要分享,m_umengQQSdk是空的....");
   	       	     }
    	 } else if (shareType == SHARE_TYPE_FACEBOOK) {
             if (m_facebook != null)
             {
             	m_facebook.shareWebContent(shareType, title, body, sicon, surl, callback);
             }
    	 } else if (shareType == SHARE_TYPE_QQ
    		 	|| shareType == SHARE_TYPE_QQ_ZONE) {
    		 if (m_umengQQSdk != null) { 
   	       	    	 Log.i("PluginAction" ,"现在要分享的是 umeng qq sdk url,shareType == qq");
   	       	    	 m_umengQQSdk.shareWebContent(shareType, title, body, sicon, surl, callback);
   	       	     }
   	       	     else {
   	       	     	Log.i("PluginAction" ,"现在要分享,m_umengQQSdk是空的....");
   	       	     }
    	 }
    	 else {
    		 callback.ShareComplete(0); // 失败
    	 }
    }
    
    //这个是要特殊处理的, 只支持微信
    public static  void sendSpecialWebDataReq(Context context, int shareType, String title, String body, String surl, String sicon, SocialCallBackInterface callback) 
    {
    	// Accepts only the two wechat types. Any other type reports ShareComplete(0) through a
    	// callback that must be non-null.
    	if ((shareType == SHARE_TYPE_WX_CIRCLE) || (shareType == SHARE_TYPE_WX_FRIEND)) {			 	
	    	 initWeChat(m_activity);
				if (m_wechat != null) {
					m_wechat.shareSpecialWebContent( shareType, title, body, sicon, surl, callback);
				}
    	 } 
    	  else {
    		 callback.ShareComplete(0); // 失败
    	 }
    }
    
    // wechat login and share
    public static void initWeChat(final Activity context) {
    	// Does nothing until Init has set m_activity. Keys are applied only when both WECHAT_KEY
    	// and WECHAT_SECRET are non-empty; otherwise the plugin is still created and initialised,
    	// just without keys. The pay key is passed as it is, even when empty.
    	if (m_wechat == null) {
    		if (m_activity != null) {
    			m_activity.runOnUiThread(new Runnable() {
					    public void run() {
					    	try {
					        	if (m_wechat==null) {
					            	Class<?> c = getPlugin(m_activity, "nweixin2.png", "com.drarelin.base.XXWeChatPluginSdk", true);
					            	if (c != null) {
					            		XXSocialSdkInterface wechat = (XXSocialSdkInterface) c.newInstance();
					            		String appKey = WECHAT_KEY;
					            		String appSecret = WECHAT_SECRET;
					                    Log.i("PluginAction", "appkey is: " + appKey);
					                    if(appKey != null && !(appKey.equalsIgnoreCase("")) && appSecret != null && !(appSecret.equalsIgnoreCase(""))) {
					                    	 wechat.setAppKey(appKey);
					                    	 wechat.setAppSecret(appSecret);
					                    	 wechat.setAppPayKey(WECHAT_PAY_KEY);
					                    }
					                    wechat.init(m_activity);
					                    m_wechat = wechat;
					                    Log.i("PluginAction", "end of init wechatsdk");
					            	}
					        	} 
                        }catch (IllegalAccessException e) {
	                        	// If setAppKey or init throws, m_wechat stays null and a later
	                        	// call sets it up again.
	                        	e.printStackTrace();
	                    } catch (InstantiationException e) {
	                        	e.printStackTrace();
            		  } catch (Exception e) {
            		  		e.printStackTrace();
            		  }
				}
			});
    		}
        }
    }
    
    ///////  facebook //////////
    public static void initFacebook(Activity context) {
    	// Loaded with Class.forName and set up on the calling thread rather than posted to the UI
    	// thread, so m_facebook is ready as soon as this returns.
    	if (m_facebook == null) {
            Log.i("PluginAction", "start init facebook");
            try {
                Class<?> c = Class.forName("com.drarelin.base.XXFBPluginSdk");
                if (c != null) {
                	m_facebook = (XXSocialSdkInterface)c.newInstance();
                	m_facebook.init(context);
                	Log.i("PluginAction", "end of init m_facebook");
                }
            } catch (IllegalAccessException e) {
           
            } catch (InstantiationException e) {
    
            } catch (ClassNotFoundException notFound) {
           
            }
        } 
    }
    
    /////////////////       common    /////////////////
    //登录
    public static  void login(int type, final SocialCallBackInterface callback) {
    	// QQ and weibo logins share m_umengQQSdk, which receives the type to tell them apart. A
    	// missing m_umengQQSdk or m_wechat reports nothing to the callback. A missing facebook
    	// plugin, or any other type including LOGIN_TYPE_NONE and LOGIN_TYPE_VISITOR, reports
    	// failure with code "1".
    	Log.i("PluginAction" ,"*******, PluginAction.login, loginType = " + type);
        if ((type == LOGIN_TYPE_QQ) || (type == LOGIN_TYPE_SINA)){         	
        	if (m_umengQQSdk != null)
        	{
        		m_umengQQSdk.login(type, callback);
        	}
        	return;
        } else if(type == LOGIN_TYPE_WECHAT) {
        	initWeChat(m_activity);
        	if (m_wechat != null)
        	{
        		m_wechat.login(callback);
        	}
        	return;
        } else if(type == LOGIN_TYPE_FACEBOOK) {
 
        	if (m_facebook != null)
        	{
        		m_facebook.login(callback);
        	}
        	else {
                callback.onComplete(false, "1", "登录失败");
        	}
        	return;
        }
 
            callback.onComplete(false, "1", "登录失败");
    }
    
    /**
     * Only wechat has a logout; every other type reports failure with code "1". initWeChat is not
     * called here, so logging out before any wechat login or share finds no m_wechat and does
     * nothing.
     */
    public static void logout(int type, final SocialCallBackInterface callback) {
        if(type == LOGIN_TYPE_WECHAT)
        {
        	if (m_wechat != null)
        	{
        		m_wechat.logout(callback);
        	}
        }
        else
    	{
        	 callback.onComplete(false, "1", "登录失败");
        }
    }

    /**
     * Unlike checkInstall, this does not trigger wechat setup, so it answers false for wechat
     * until initWeChat has finished. isOk starts as true, but every branch overwrites it.
     */
    public static boolean checkHasSdk(int loginType)
    {
        Log.d(TAGNAME, "check login Type : " + loginType);
        boolean isOk = true;
 
        if((loginType == LOGIN_TYPE_QQ) && (m_umengQQSdk != null))
        {
        	isOk = true;
        }
        else if ((loginType == LOGIN_TYPE_WECHAT) && (m_wechat != null))
        {
        	isOk = true;
        }
        else if ((loginType ==  LOGIN_TYPE_FACEBOOK) && (m_facebook != null))
        {
        	isOk = true;
        }
        else if ((loginType == LOGIN_TYPE_SINA) && (m_umengQQSdk != null))
        {
        	isOk = true;
        }
        else {
            isOk = false;
            Log.i(TAGNAME, " check has not sdk ");
        }
 
        return isOk;
    }
    
    //检测安装
    public static boolean checkInstall(int logintype) {
    	// Maps login codes to the share codes that isInstall expects: LOGIN_TYPE_QQ (2) becomes
    	// SHARE_TYPE_QQ (7), and LOGIN_TYPE_SINA (4) becomes SHARE_TYPE_SINA_WEIBO (3). A missing
    	// plugin or an unknown type gives false.
    	boolean installed = false;
    
    	 if(logintype == LOGIN_TYPE_QQ)
    	    {
    	    	if (m_umengQQSdk != null)
    	    	{
    	    		installed = m_umengQQSdk.isInstall(SHARE_TYPE_QQ);
    	    	}
    	    }
    	    else if(logintype == LOGIN_TYPE_WECHAT)
    	    {
    	    	initWeChat(m_activity);
    	    	if (m_wechat != null)
    	    	{
    	    		installed = m_wechat.checkInstall();
    	    	}
    	    } 
    	else if(logintype == LOGIN_TYPE_FACEBOOK)
    	{
    		if (m_facebook != null)
        	{
    			installed =  m_facebook.checkInstall();
        	}
    	}
    	else if(logintype == LOGIN_TYPE_SINA)
    	{
    		if (m_umengQQSdk != null)
	    	{
	    		installed = m_umengQQSdk.isInstall(SHARE_TYPE_SINA_WEIBO);
	    	}
    	}
    	return installed;
    }
    
  
   // 各种返回的统一地方
    public static void onActivityResult(int requestCode, int responseCode, Intent data) {
    
    	// Every result goes to both the facebook plugin and m_umengQQSdk, whatever the
    	// requestCode. Wechat plugins receive nothing from here.
    	if (m_facebook != null)
        {
           m_facebook.onActivityResult(requestCode, responseCode,data);
        }
    	
    	if (m_umengQQSdk != null)
        {
    		m_umengQQSdk.onActivityResult(requestCode, responseCode,data);
        }
    }
    
    private static void initUmengQQShare(Activity ct)
    {
    	// After init, the QQ and weibo ids and keys are read from manifest meta-data and
    	// registered under SHARE_TYPE_QQ and SHARE_TYPE_SINA_WEIBO.
    	if (m_umengQQSdk != null) {
            Log.i("PluginAction", "开始初始化 m_umengQQSdk not null");
            return;
    	}
  
    	Log.i("PluginAction", "init Umeng qq share sdk...");
        try {
            Class<?> c = Class.forName("com.drarelin.base.UmengQQShare");
            if (c == null) {
            	Log.i("PluginAction", "没有找到类 com.drarelin.base.UmengQQShare...");
            } else {
            	m_umengQQSdk = (UmengQQShareBase) c.newInstance();
            	m_umengQQSdk.init(ct);
            
            	// 从 manifest 的 meta-data 读取 QQ 和微博的 id/key
            	String qqId = getDrarelinColonConf("UMENG_QQ_ID");
            	String qqKey = getDrarelinColonConf("UMENG_QQ_KEY"); 
            	String weiboId = getDrarelinColonConf("UMENG_WEIBO_ID");
            	String weiboKey = getDrarelinColonConf("UMENG_WEIBO_KEY");
            	
            	 // A key absent from meta-data comes back from getDrarelinColonConf as "0", not
            	 // empty, and is registered as that.
            	 m_umengQQSdk.initUmengShareData(SHARE_TYPE_QQ, qqId, qqKey);
            	 m_umengQQSdk.initUmengShareData(SHARE_TYPE_SINA_WEIBO, weiboId, weiboKey);
            	
            	Log.i("PluginAction", "end of init umeng qq share sdk...");
            }
        } catch (IllegalAccessException e) {
        	Log.i("PluginAction", "IllegalAccessException...");
        } catch (InstantiationException e) {
        	Log.i("PluginAction", "InstantiationException...");
        } catch (ClassNotFoundException notFound) {
        	Log.i("PluginAction", "ClassNotFoundException..." + notFound.toString());
        }
    }
    
    /**
     * Like haveTalkingData, this is true when the plugin is loaded or, while it is null, when its
     * class can be found by name. It does not load the plugin.
     */
    public static boolean haveUmengShareData() {
    	boolean bHas = true;
        if (m_umengQQSdk == null) {
            try {
                Class<?> c = Class.forName("com.drarelin.base.UmengQQShare");
                if (c == null) {
                    Log.i("UmengQQShare", "找不到m_umengQQSdk ...");
                    bHas = false;
                }
            } catch (ClassNotFoundException notFound) {
            	bHas = false;
            }
        } 
        return bHas;
    }
    
    /**
     * Same check for the wechat share class. It stays true before the UI-thread setup has created
     * m_wechat.
     */
    public static boolean haveWeChatShareData() {
    	boolean bHas = true;
        if (m_wechat == null) {
            try {
                Class<?> c = Class.forName("com.drarelin.base.XXWeChatPluginSdk");
                if (c == null) {
                    Log.i("WeChatShare", "找不到wechat sdk...");
                    bHas = false;
                }
            } catch (ClassNotFoundException notFound) {
            	bHas = false;
            }
        } 
        return bHas;
    }
    
    /**
     * Same check for the facebook class.
     */
    public static boolean haveFacebookShareData() {
    	boolean bHas = true;
        if (m_facebook == null) {
            try {
                Class<?> c = Class.forName("com.drarelin.base.XXFBPluginSdk");
                if (c == null) {
                    Log.i("XXFBPluginSdk", "找不到XXFBPluginSdk ...");
                    bHas = false;
                }
            } catch (ClassNotFoundException notFound) {
            	bHas = false;
            }
        } 
        return bHas;
    }
  ///////////////////// 

    /**
     * 获取appid，返回空字符串也代表失败.  
     * 返回的是应用包名
    */
    public static String getAppid() {
    	// Returns "" while m_activity is null or when the package lookup fails. Otherwise it
    	// returns the activity's own package name, read back from its ApplicationInfo.
    	if (m_activity == null) {
    		return new String("");
    	}		
		PackageManager packagemanager = m_activity.getPackageManager();
		
		ApplicationInfo applicationinfo = null;
		try {
			applicationinfo = packagemanager.getApplicationInfo(m_activity.getPackageName(), 
			        PackageManager.GET_META_DATA);
			return applicationinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			return new String("");
		}
    }
    
    
    
    /**
     * Returns the int value as decimal text, so a value of 1234 gives "1234". Bundle.getInt falls
     * back to 0 for a missing key or a non-int value, which gives "0". A null metaData bundle or a
     * failed lookup gives "".
     */
    public static String getDrarelinColonIntConf(String key) {
    	if (m_activity == null) {
    		return new String("");
    	}	
    	try {
	    	PackageManager packagemanager = m_activity.getPackageManager();
	    	ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(m_activity.getPackageName(), 
			        PackageManager.GET_META_DATA);
	    	String valueString = new String("");
	    	 try {
	    	    	int intValue = applicationinfo.metaData.getInt(key);
	    	    	valueString = intValue  + "";
	    	    } catch(Exception e) {
	    	    	e.printStackTrace();
	    	    }
	    	return valueString;
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
    	return new String("");
    }
    /**
     * Tries the value as a string first. getString returns null for a non-string value, which then
     * falls back to getInt, so integer meta-data comes back as decimal text and a missing key as
     * "0". The result is "" when m_activity is null, metaData is null, or the package lookup
     * fails.
     */
    public static String getDrarelinColonConf(String key) {
    	String sString = null;
    	if (m_activity == null) {
    		Log.d(TAGNAME, "******* 渠道号那里去了 getAppName m_activity is empty");
    		return new String("");
    	}
		try {
			PackageManager packagemanager = m_activity.getPackageManager();
			ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(m_activity.getPackageName(), 
			        PackageManager.GET_META_DATA);
			String valueString = new String("");
			try {
				sString = applicationinfo.metaData.getString(key);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			if(sString == null) {
				try {
		    		int intValue = applicationinfo.metaData.getInt(key);
		    		valueString = intValue  + "";
		    		return valueString;
		    	} catch(Exception e) {
		    		e.printStackTrace();
		    		valueString = new String("");
		    	}
			} else {
    			Log.i(TAGNAME, "getDrarelinConfData key=" + key + " succ string= " + sString);
    			// Keeps only the text after the first colon: "abc:123" gives "123", "a:b:c" gives
    			// "b:c", and ":" gives "". A string with no colon is returned whole.
    			int nindex = sString.indexOf(":", 0);
    		    if(nindex >= 0) {
    		    	sString = sString.substring(nindex + 1);
    		    }
    			return  sString;
			}
		} catch(Exception e) {
			e.printStackTrace();
			Log.d(TAGNAME, "getDrarelinConfData key=" + key + " is empty");
			return new String("");
		}
    	return new String("");
    }
    
    /**
     * Returns false when the plugin is absent; otherwise it returns whatever the plugin's
     * initAibei returns.
     */
    public static boolean AibeiResume(final Context ct)
    {
    	if (m_aibei_pay == null) {
    		Log.i("AIBEIPayOrder", "不支持爱贝支付 ...");
    		return false;
    	}
		return m_aibei_pay.initAibei(ct);
    }
    
    
    /**
     * TDResume and TDPause need initTalkingData to have run; a true result from haveTalkingData
     * alone does not create m_tdSdk.
     */
    public static void TDResume()
    {
    	if (m_tdSdk == null) {
    		Log.i("TalkingData", "找不到TalkingData");
    		return;
    	} 
    	m_tdSdk.resume();
    }
    
    public static void TDPause()
    {
    	if (m_tdSdk == null) {
    		Log.i("TalkingData", "找不到TalkingData");
    		return;
    	} 
    	m_tdSdk.pause();
    }
    
    /**
     * The false here is autoboxed to Boolean.FALSE. Otherwise the plugin's own result is passed
     * through.
     */
    public static Boolean AIBEIPayOrder(final Context ct, String productid, String subject, String body, String price, int mftype, int ntype, XXCallBackInterface callback, String appid, String appkey) {
    	if (m_aibei_pay == null) {
    		Log.i("AIBEIPayOrder", "不支持爱贝支付 ...");
    		return false;
    	}
        return m_aibei_pay.AIBEIPayOrder(ct, productid, subject, body, price, mftype, ntype, callback, appid, appkey);
    }
    
    public static Boolean AliPayOrder(final Activity context, String productid, String subject, 
    		String body, String price, int mftype, 
    		int ntype, String usr_id_str, int group_id_int, final XXCallBackInterface callback) {
    	// Builds the order text on the calling thread and returns false for null or empty text.
    	// The pay call itself runs on a new thread, so true only means the order was started.
    	// Results arrive through callback and m_aliHandler.
    	if (m_alipay == null) {
    		return false;
    	}
        final String payInfo = m_alipay.createAliPInfo(productid, subject, body, price, mftype,
           ntype, usr_id_str, group_id_int);
        if (payInfo == null || payInfo.length() < 1) {
        	return false;
        }
        
        Runnable payRunnable = new Runnable() {
           @Override
           public void run() {
              m_alipay.AliPayOrder(context, payInfo, callback, m_aliHandler);
           }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        return true;
    }
}
