/*
 * Holds one ad slot's settings and request state, plus the number codes for ad sources, display
 * forms, statuses and screen positions. doRequest, doSucc and doFail move m_ad_status between
 * querying, success and failure, and m_querytime counts requests made since the last result.
 * Static setters clamp the shared ad interval and splash time. Each instance takes a sequential
 * m_index from a static counter, which toString reports. getAdKey and adName derive a lookup key
 * and a short source label.
 */
package com.drarelin.base.plugin;

public class BaseADInfo {

	/**
	 * Source codes: 0 and 1 come first, 2 to 5 select the first/only modes further down, and the
	 * other sources start at 10.
	 */
	public static final int AD_SHOW_TYPE_UNKNOW		= 0;
	public static final int AD_SHOW_TYPE_NONE 		= 1;
	
	//其他渠道，起始ID为10
	public static final int AD_SHOW_TYPE_YOUMI 		= 10;
	public static final int AD_SHOW_TYPE_DUOMENG 	= 11;
	public static final int AD_SHOW_TYPE_MOBWIN 	= 12;
	public static final int AD_SHOW_TYPE_ADER		= 13;
	public static final int AD_SHOW_TYPE_ANWO		= 14;
	public static final int AD_SHOW_TYPE_AIDE		= 15;
	public static final int AD_SHOW_TYPE_INMO		= 16;
	public static final int AD_SHOW_TYPE_VPON		= 17;
	public static final int AD_SHOW_TYPE_ADCN		= 18;
	public static final int AD_SHOW_TYPE_BIDU		= 19;
	/**
	 * 202 sits outside the 10 to 19 block with the later three-digit codes.
	 */
	public static final int AD_SHOW_TYPE_DREAMV		= 202;

	//积分墙
	public static final int AD_SHOW_TYPE_YIJIFEN	= 31;
	public static final int AD_SHOW_TYPE_WANPU		= 32;
	public static final int AD_SHOW_TYPE_ZHANGKONG	= 33;
	
	//iadfirst 或 gadfirst , (主ADV + waterfall of IAD ) or (主ADV + waterfall of GAD)
	public static final int AD_SHOW_TYPE_IADFIRST 	= 3;
	public static final int AD_SHOW_TYPE_GADFIRST 	= 2;
	
	//IAD only or GAD only
	public static final int AD_SHOW_TYPE_IADONLY 	= 5;
	public static final int AD_SHOW_TYPE_GADONLY 	= 4;
	
	//guangdiantong
	public static final int AD_SHOW_TYPE_GUOMOB 	= 80;
	public static final int AD_SHOW_TYPE_GUANGDIANTONG 	= 81;
	public static final int AD_SHOW_TYPE_XBAIDU		= 82;

	//mogo
	public static final int AD_SHOW_TYPE_MONGO		= 101;
	
	//mediation
	public static final int AD_SHOW_TYPE_ADMOB_MEDIATION = 102;

	//arya, zhuamao
	public static final int AD_SHOW_TYPE_ZHUAMAO 	= 103;

	//g360
	public static final int AD_SHOW_TYPE_G360 		= 104;
	public static final int AD_SHOW_TYPE_VUNGLE 	= 201;

	//mopan
	public static final int AD_SHOW_TYPE_MOPAN 		= 204;

	//guangdiantong Native
	public static final int AD_SHOW_TYPE_GUANGDIANTONG_NATIVE = 206;

	public static final int AD_SHOW_TYPE_XUNFEI		= 210;

	//appcoach
	public static final int AD_SHOW_TYPE_APPCOACH		= 212;

	//snmi
	public static final int AD_SHOW_TYPE_SNMI		= 213;

	public static final int AD_SHOW_TYPE_JESGOO		= 214;

	public static final int AD_SHOW_TYPE_ADVIEW     = 215;

	public static final int AD_SHOW_TYPE_ZHONGYI     = 216;

	public static final int AD_SHOW_TYPE_FACEBOOK   = 217;

	//yumi
	public static final int AD_SHOW_TYPE_YUMI		= 218;
	/**
	 * adName maps 220, not 218, to "yumi"; 218 has no case and falls through to "adu218".
	 */
	public static final int AD_SHOW_TYPE_YUMI_NORMAL		= 220;
	public static final int AD_SHOW_TYPE_ZUOYIAPI		= 221;
	public static final int AD_SHOW_TYPE_TAD_API	 		= 222;
	public static final int AD_SHOW_TYPE_NY		= 223;
	public static final int AD_SHOW_TYPE_NY_NATIVE		= 224;

	public static final int AD_SHOW_TYPE_WANDOUJIA     = 235;
	// droi
	public static final int AD_SHOW_TYPE_DROI       = 205;
	// mobfox
	public static final int AD_SHOW_TYPE_MOBFOX		= 24;

	public static final int AD_SHOW_TYPE_UFP		= 200;
	public static final int AD_SHOW_TYPE_LIANX		= 203;

	//snmi full view vivo
	public static final int AD_SHOW_TYPE_SNMI_VFULL	= 230;
	//snmi splash view vivo
	public static final int AD_SHOW_TYPE_SNMI_SPFULL	= 231;
	//snmi full vivo
	public static final int AD_SHOW_TYPE_SNMI_V	= 232;

	/*************以上为真正广告ID**************************/
	
	/**************广告的展示形式*****************************/
	public static final int AD_SCREEN_TYPE_BANNER	= 0;
	public static final int AD_SCREEN_TYPE_WALL		= 3;
	public static final int AD_SCREEN_TYPE_FULL_SCREEN	= 2;
	public static final int AD_SCREEN_TYPE_XXWALL	= 5;
	public static final int AD_SCREEN_TYPE_VIDEO	= 4;
	public static final int AD_SCREEN_TYPE_UFP	= 5;
	public static final int AD_SCREEN_TYPE_SPLASH	= 7;
	public static final int AD_SCREEN_TYPE_SUSPENSION	= 8;
	public static final int AD_SCREEN_TYPE_WEB_PAGE				= 9;

	/******************广告状态***********************************************/
	public static final int AD_STATUS_QUERYING	= 0;
	public static final int AD_STATUS_SUCC		= 1;
	public static final int AD_STATUS_FAIL		= -1;
	
	/**********广告方向**********************************************/
	public static final int AD_DIRECTION_NONE			= 0;
	public static final int AD_DIRECTION_BOTTOM			= 1;
	public static final int AD_DIRECTION_BOTTOM_LEFT	= 2;
	public static final int AD_DIRECTION_BOTTOM_RIGHT	= 3;
	public static final int AD_DIRECTION_TOP			= 4;
	public static final int AD_DIRECTION_TOP_LEFT		= 5;
	public static final int AD_DIRECTION_TOP_RIGHT		= 6;

	//每次广播间隔
	public static int m_ad_interval = 30;

	//开屏广告显示时间
	public static int m_splash_interval = 3;

	public int m_ad_id 					= 0;
	public int m_ad_show_type 			= 0;
	public int m_ad_type				= 0;
	public int	m_ad_show_direction		= 0;
	/**
	 * Position fields start at -1 until set.
	 */
	public int	m_ad_x	= -1;
	public int	m_ad_y	= -1;
	public int	m_cur_retry_times = 0;
	public int	m_timeout_times 	= 0;
	public int	m_h_max_try 		= -1;
	public int	m_h_try_num		= 0;
	//android channel info
	public int	m_adctype	= 0;
	public int	m_bttype		= 0;
	/**
	 * Empty by default; m_key1 is part of the key built by getAdKey.
	 */
	public String m_key1		= new String();
	public String m_key2		= new String();
	public String m_viewname 	= new String();
	public int	m_ad_status		= AD_STATUS_QUERYING;
	/**
	 * Counts requests since the last success or failure.
	 */
	public int	m_querytime		= 0;		//每次请求加一次
	
	// gdt 原生广告右边空出来的长度
	public static final int SETP_GDT_NATIVE_AREA = 4;

	// gdt 原生广告广告左右上下边界
	public static int m_gdt_area = 0;
	/**
	 * Hide and unHide only flip this flag; nothing in this class reads it apart from toString.
	 */
	public boolean m_hiding = false;
	public void Hide() {m_hiding = true;}
	public void unHide() {m_hiding = false;}
	/**
	 * Clamps to 3..20, e.g. 1 becomes 3, 25 becomes 20 and 5 stays 5.
	 */
	public static void setSplashInterval(int interv) {
		m_splash_interval = interv;
		if (m_splash_interval<3) {m_splash_interval = 3;}
		if (m_splash_interval>20) {m_splash_interval = 20;}
	}
	/**
	 * Raises values below 10 to 10, e.g. 4 becomes 10; there is no upper limit.
	 */
	public static void setAdInterval(int interv) {
		m_ad_interval = interv;
		if (m_ad_interval < 10) m_ad_interval = 10;
	}
	/**
	 * Counter for instance numbers: the first instance gets 991, the next 992, and so on.
	 */
	private static int m_index_start = 991;
	private int m_index = 0;

	public BaseADInfo() {
		m_index = m_index_start;
		m_index_start++;
	}

	/**
	 * Called when a request starts; three calls followed by doFail leave m_querytime at 3 and then
	 * reset it to 0.
	 */
	public void doRequest(){
		m_ad_status = AD_STATUS_QUERYING;
		m_querytime ++;
	}
	
	public void doSucc(){
		m_ad_status = AD_STATUS_SUCC;
		m_querytime = 0;
	}
	public void doFail(){
		m_ad_status = AD_STATUS_FAIL;
		m_querytime = 0;
	}
	
	@Override
	public String toString() {
		return "m_ad_id="+m_ad_id
				+",m_ad_show_type="+m_ad_show_type
				+",m_ad_type="+m_ad_type
				+",m_ad_show_direction="+m_ad_show_direction
				+",m_ad_x="+m_ad_x
				+",m_ad_y="+m_ad_y
				+",m_cur_retry_times="+m_cur_retry_times
				+",m_key1="+m_key1
				+",m_key2="+m_key2
				+",m_viewname="+m_viewname
				+",m_ad_status="+m_ad_status
				+",m_querytime="+m_querytime
				+",m_bttype="+m_bttype
				+",m_hiding="+m_hiding
				+",m_h_try_num="+m_h_try_num
				+",m_h_max_try="+m_h_max_try
				+",m_index="+m_index;		
	}
	
	/**
	 * Joins show type, ad type and m_key1 with underscores, e.g. 2, 10 and "abc" give "2_10_abc".
	 */
	public String getAdKey() {
		String skey = m_ad_show_type+"_"+m_ad_type+"_"+m_key1;
		return skey;
	}
	
	public String adName() {
		return adName(m_ad_type);
	}
	
	/**
	 * Maps a source code to a short label. AD_SHOW_TYPE_NONE gives "unknow", while
	 * AD_SHOW_TYPE_UNKNOW (0) has no case and gives "adu0".
	 */
	public static String adName(int adtype) {
		String s;
		
		switch (adtype) {
		case AD_SHOW_TYPE_NONE:
			s = "unknow";
			break;	
		case AD_SHOW_TYPE_DUOMENG:
			s = "dom";
			break;
		case AD_SHOW_TYPE_YOUMI:
			s = "youmi";
			break;
		case AD_SHOW_TYPE_GADFIRST:
			s = "gadfst";
			break;
		case AD_SHOW_TYPE_IADFIRST:
			s = "iadfst";
			break;
		case AD_SHOW_TYPE_GADONLY:
			s = "gad";
			break;
		case AD_SHOW_TYPE_IADONLY:
			s = "iad";
			break;
		case AD_SHOW_TYPE_MOBWIN:
			s = "qqmob";
			break;
		case AD_SHOW_TYPE_ADER:
			s = "ader";
			break;
		case AD_SHOW_TYPE_ANWO:
			s = "anwo";
			break;
		case AD_SHOW_TYPE_AIDE:
			s = "aide";
			break;
		case AD_SHOW_TYPE_INMO:
			s = "inmobi";
			break;
		case AD_SHOW_TYPE_VPON:
			s = "vpon";
			break;
		case AD_SHOW_TYPE_ADCN:
			s = "adcn";
			break;
		case AD_SHOW_TYPE_BIDU:
			s = "baidu";
			break;
		case AD_SHOW_TYPE_ZHUAMAO:
			s = "zmao";
			break;
		case AD_SHOW_TYPE_YIJIFEN:
			s = "yjf";
			break;
		case AD_SHOW_TYPE_WANPU:
			s = "wanpu";
			break;
		case AD_SHOW_TYPE_ZHANGKONG:
			s = "zk";
			break;
		case AD_SHOW_TYPE_G360:
			s = "g360";
			break;
		case AD_SHOW_TYPE_GUOMOB:
			s = "guomob";
			break;
		case AD_SHOW_TYPE_GUANGDIANTONG:
			s = "gdt";
			break;
		case AD_SHOW_TYPE_MONGO:
			s = "mogo";
			break;
		case AD_SHOW_TYPE_ADMOB_MEDIATION:
			s = "mediation";
			break;
		case AD_SHOW_TYPE_VUNGLE:
			s = "vungle";
			break;

		case AD_SHOW_TYPE_LIANX:
			s = "lianx";
			break;
		case AD_SHOW_TYPE_MOPAN:
			s = "mopan";
			break;

		case AD_SHOW_TYPE_DROI:
			s = "droi";
			break;

		case AD_SHOW_TYPE_GUANGDIANTONG_NATIVE:
			s = "gdt_native";
			break;
		case AD_SHOW_TYPE_XUNFEI:
			s = "xunfei";
			break;

		case AD_SHOW_TYPE_SNMI:
			s = "snmi";
			break;

		case AD_SHOW_TYPE_JESGOO:
			s = "jesg";
			break;

		case AD_SHOW_TYPE_YUMI_NORMAL:
			s = "yumi";
			break;

		case AD_SHOW_TYPE_NY_NATIVE:
			s = "nynative";
			break;
		case AD_SHOW_TYPE_NY:
			s = "nyy";
			break;

		case AD_SHOW_TYPE_SNMI_V:
			s = "snmiv";
			break;

		case AD_SHOW_TYPE_SNMI_VFULL:
			s = "snmivfull";
			break;

		case AD_SHOW_TYPE_SNMI_SPFULL:
			s = "snmisp";
			break;

		case AD_SHOW_TYPE_WANDOUJIA:
			s = "wdj";
			break;

		// Any code without a case is labelled "adu" plus the number, e.g. 999 gives "adu999".
		default:
			s = "adu"+adtype;
		}
		
		return s;
	}
}
