/*
 * Keeps at most one full-screen ad plugin per ad type, building it on first request by loading a
 * named class through PluginCallManagerBase and reusing it from the map afterwards. InitFullAd and
 * showFullAd both go through getAndCreateFullAd, which picks a class name by type, wires the
 * plugin to the activity, the overlay layout and this object as callback, runs initAd and caches
 * it. showOneFullAd, isFullAdReady and the mogo checks only query readiness of cached plugins, and
 * closeAd sends goBack to each of them. Plugin events come back through the callback methods and
 * are forwarded to AndroidAdManager.m_manager and XXAndroidDevice event counts.
 */
package com.drarelin.base.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drarelin.base.AndroidAdManager;
import com.drarelin.base.XXAdCreater;
import com.drarelin.base.XXAndroidDevice;
import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.plugin.BaseADInfo;
import com.drarelin.base.plugin.XXADCallBackInterface;
import com.drarelin.base.plugin.XXADPluginBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ADFullManager implements XXADCallBackInterface {

    /**
     * Toggled only by MogoFullAdCanPlay: set after it answers true, cleared after it answers
     * false.
     */
    private boolean m_full_ad_need_check_other = false;
    private Activity m_main_activity = null;
    /**
     * Overlay created by init, not the parent passed to it; every plugin is attached to this
     * layout.
     */
    private RelativeLayout m_parentLayput = null;

    /**
     * Keyed by BaseADInfo.m_ad_type, so a second ad info of the same type reuses the first plugin
     * instead of building another.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, XXADPluginBase> m_full_ads_map = new HashMap<Integer, XXADPluginBase>();


    /**
     * Adds a fresh full-size RelativeLayout to the given parent and keeps it as the plugin
     * container; calling again adds another overlay, while plugins built earlier keep the old one.
     */
    public void init(Activity main_activity, RelativeLayout parentLayput) {
        m_main_activity = main_activity;
        m_parentLayput = new RelativeLayout(main_activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parentLayput.addView(m_parentLayput, params);
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onExit() {

    }

    /**
     * Opens the first cached plugin whose isFullSucc is true, in HashMap iteration order rather
     * than creation order; returns false when the map is empty or nothing is ready.
     */
    public boolean showOneFullAd() {

        Iterator<Map.Entry<Integer, XXADPluginBase>> it = m_full_ads_map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, XXADPluginBase> entry = it.next();
            XXADPluginBase adPlugin = entry.getValue();
            if (adPlugin == null) {
                continue;
            }
            if (!adPlugin.isFullSucc())
                continue;
            adPlugin.openAd();
            return true;
        }
        return false;
    }

    /**
     * Returns 1 only when a plugin for this type was created and reports ready; an uncreated type
     * gives 0 just like a not-ready one.
     */
    public int isFullAdReady(int adtype) {

        XXADPluginBase adPlugin = m_full_ads_map.get(adtype);
        if (adPlugin != null) {

            int ret = 0;
            if (adPlugin.isFullSucc())
                ret = 1;
            Log.i("ADFullManager", "full isFullAdReady " + ret);
            return ret;
        }

        Log.i("ADFullManager", "can't find ad full isFullAdReady " + adtype);
        return 0;
    }

    /**
     * True when any cached plugin other than the AD_SHOW_TYPE_MONGO one is ready;
     * MogoFullAdCanPlay uses it to yield to other networks.
     */
    public boolean NoMogoisFullAdReady() {
        Iterator<Map.Entry<Integer, XXADPluginBase>> it = m_full_ads_map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, XXADPluginBase> entry = it.next();

            XXADPluginBase adPlugin = entry.getValue();
            if (adPlugin == null) {
                continue;
            }

            // 跳过 mogo 广告
            if (BaseADInfo.AD_SHOW_TYPE_MONGO == adPlugin.m_adinfo.m_ad_type)
                continue;

            if (adPlugin.isFullSucc()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first call always returns true; after that it returns false once whenever another
     * network is ready, then true again. Example with another network ready: true, false, true,
     * false. With none ready every call returns true and the flag stays set.
     */
    public Boolean MogoFullAdCanPlay() {

        // 判断 是否得到过一次 自己准备好
        if (m_full_ad_need_check_other && NoMogoisFullAdReady()) {
            Log.i("ADFullManager", "mogo 全屏广告 未准备好了");
            m_full_ad_need_check_other = false;
            return false;
        }
        Log.i("ADFullManager", "mogo 全屏广告 准备好了");
        m_full_ad_need_check_other = true;
        return true;

    }

    /**
     * Neither argument is read: every cached plugin gets goBack and the result is always true.
     */
    public boolean closeAd(int nadid, boolean isclear) {

        Iterator<Map.Entry<Integer, XXADPluginBase>> it = m_full_ads_map.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry<Integer, XXADPluginBase> entry = it.next();
            XXADPluginBase adPlugin = entry.getValue();
            if (adPlugin == null) {
                continue;
            }

            Log.i("ADFullManager", "full close ad =" + adPlugin.m_adinfo.toString());
            adPlugin.goBack();
        }
        return true;
    }

    /**
     * Loads the class from the dex named by dexname (null for most types) and builds it with the
     * no-argument constructor; a missing class, failed construction or NoClassDefFoundError all
     * yield null.
     */
    private XXADPluginBase createfullByName(String name, String dexname) {
        XXADPluginBase plugin = null;

        try {
            // 声明相应的对象,该对象对应XXADPlugin接口
            Class<?> pluginClass = null;
            pluginClass = PluginCallManagerBase.getPlugin(m_main_activity, dexname,
                    name, true);
            // 1:判断类是否存在
            if (pluginClass == null) {
                Log.i("XXADPluginManager", "name=" + name + " 不存在");
                return null;
            }

            Log.i("XXADPluginManager", "name=" + name + " 存在");
            // 2:创建一个对象
            plugin = (XXADPluginBase) pluginClass.newInstance();
        } catch (IllegalAccessException | InstantiationException
                | NoClassDefFoundError e) {
            return null;
        }
        return plugin;
    }

    public XXADPluginBase getAndCreateFullAd(BaseADInfo baseinfo) {

        // A cache hit returns the existing plugin without calling setDelegateAndKey or initAd
        // again, so newer keys in baseinfo do not reach it here.
        XXADPluginBase adPlugin = m_full_ads_map.get(baseinfo.m_ad_type);
        if (adPlugin != null) {
            return adPlugin;
        }

        // Several types share one class (GADONLY and ADMOB_MEDIATION both use AdFullGad); any type
        // not listed leaves adPlugin null.
        switch (baseinfo.m_ad_type) {
            case BaseADInfo.AD_SHOW_TYPE_MONGO:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullMogo", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_GADONLY:
            case BaseADInfo.AD_SHOW_TYPE_ADMOB_MEDIATION:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullGad", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_BIDU:

                adPlugin = createfullByName("com.drarelin.base.full.AdFullBaidu",
                        null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_ANWO:

                adPlugin = createfullByName("com.drarelin.base.full.AdFullAnwo", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_LIANX:

                adPlugin = createfullByName("com.drarelin.base.full.AdFullLianx",
                        null);
                break;

            case BaseADInfo.AD_SHOW_TYPE_G360:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullQihoo",
                        null);
                break;

            case BaseADInfo.AD_SHOW_TYPE_MOPAN:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullMopan",
                        null);
                break;

            case BaseADInfo.AD_SHOW_TYPE_INMO:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullInmobi",
                        null);
                break;

            case BaseADInfo.AD_SHOW_TYPE_YUMI:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullYumi", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_YUMI_NORMAL:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullYumiNormal", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_MOBFOX:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullMobFox",
                        null);
                break;

            case BaseADInfo.AD_SHOW_TYPE_GUANGDIANTONG:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullGdt", "nrgdt.png");
                break;

            case BaseADInfo.AD_SHOW_TYPE_FACEBOOK:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullFb", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_GUANGDIANTONG_NATIVE:
                adPlugin = createfullByName("com.drarelin.base.full.ADFullGDTNative", "nrgdt.png");
                break;
            case BaseADInfo.AD_SHOW_TYPE_ADVIEW:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullAdview", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_ZUOYIAPI:
                adPlugin = createfullByName("com.drarelin.base.full.ADFullZuoyiApi", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_TAD_API:
                adPlugin = createfullByName("com.drarelin.base.full.ADFullTadApi", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_NY:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullNy", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_NY_NATIVE:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullNativeNy", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_WANDOUJIA:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullWdj", null);
                break;
            case BaseADInfo.AD_SHOW_TYPE_SNMI_SPFULL:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullSpSnmi", "nrsnmi.png");
                break;
            case BaseADInfo.AD_SHOW_TYPE_SNMI_VFULL:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullVSnmi", "nrsnmi.png");
                break;
            case BaseADInfo.AD_SHOW_TYPE_SNMI:
                adPlugin = createfullByName("com.drarelin.base.full.AdFullSnmi", "nrsnmi.png");
                break;
            default:
                break;
        }

        // Failed creations are not cached, so each later call for this type tries to load the
        // class again.
        if (adPlugin == null) {
            Log.i("ADFullManager", "create error full ！  什么情况......"
                    + baseinfo.toString());
            return null;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // XXAdCreater adjusts the full-size params from baseinfo before they are handed to the
        // plugin.
        XXAdCreater.createLayoutParams(baseinfo, 0, layoutParams);
        // Delegate, container and params are set before initAd, and the plugin enters the map only
        // after both calls return.
        adPlugin.setDelegateAndKey(m_main_activity, m_parentLayput, baseinfo, this, layoutParams);
        adPlugin.initAd();
        m_full_ads_map.put(baseinfo.m_ad_type, adPlugin);
        return adPlugin;
    }

    /**
     * Fails when init has not supplied an activity or the plugin cannot be built; otherwise it
     * replaces the plugin's m_adinfo, so a cached plugin reports the newest info in later
     * callbacks.
     */
    public Boolean InitFullAd(BaseADInfo adinfo) {
        if (m_main_activity == null)
            return false;
        Log.i("ADFullManager", "full " + adinfo.toString());
        XXADPluginBase adPlugin = getAndCreateFullAd(adinfo);
        if (adPlugin == null) {
            return false;
        }
        adPlugin.m_adinfo = adinfo;
        return true;
    }

    /**
     * Builds the plugin if needed and calls openAd without checking isFullSucc first.
     */
    public void showFullAd(BaseADInfo baseinfo) {

        XXADPluginBase adPlugin = getAndCreateFullAd(baseinfo);
        if (adPlugin == null) {
            Log.i("ADFullManager", "error full ！  什么情况......"
                    + baseinfo.m_key1);
            return;
        }
        adPlugin.openAd();
    }

    /**
     * All banner callbacks are left empty in this manager.
     */
    @Override
    public void XXBannerDidStart(XXADPluginBase adbase) {

    }

    @Override
    public void XXBannerDidReceive(XXADPluginBase adbase) {

    }

    @Override
    public void XXBannerFailToReceive(XXADPluginBase adbase, String error) {

    }

    @Override
    public void XXBannerDidClose(XXADPluginBase adbase) {

    }

    @Override
    public void XXBannerSetFocus() {

    }

    @Override
    public void XXBannerClick(XXADPluginBase adbase) {

    }

    @Override
    public void XXBannerDelete(XXADPluginBase adbase) {

    }

    @Override
    public void XXAdRequest(XXADPluginBase adbase) {
        // The request is reported under the ad name with the "_f" suffix that marks full-screen
        // ads, then counted as "req" in the "fullad" event.
        AndroidAdManager.m_manager.AdShowRequest(adbase.m_adinfo, adbase.m_adinfo.adName() + "_f");
        XXAndroidDevice.onEventSingleMap("fullad",
                "req",
                adbase.getADName());
    }

    @Override
    public void XXFullClosed(XXADPluginBase adbase) {
        Log.i("ADFullManager", "XXFullClosed  g full ad show succ "
                + adbase.m_adinfo.toString());
        // Hands the closed ad's info to AndroidAdManager so it can react to a user close.
        AndroidAdManager.m_manager.userCloseAD(adbase.m_adinfo);
    }

    @Override
    public void XXBannerInitFinish(XXADPluginBase adbase) {

        // 统计展示
        XXAndroidDevice.onEventSingleMap("fullad",
                "show",
                adbase.getADName());
    }

    @Override
    public void XXFullFailedReceive(XXADPluginBase adbase, String error) {
        XXAndroidDevice.onEventSingleMap("fullad",
                "fail",
                adbase.getADName());
    }

    @Override
    public void XXFullShowSucc(XXADPluginBase adbase) {
        // 统计展示
        XXAndroidDevice.onEventSingleMap("fullad",
                "show2",
                adbase.getADName());

        Log.i("ADFullManager", "full ad show succ "
                + adbase.m_adinfo.toString());
        // Besides the "show2" count, the display is announced with NATIVIE_MSG_FULL_SUCC and the
        // "_f"-suffixed ad name.
        AndroidAdManager.m_manager.GonativeNotifyResult(
                AndroidAdManager.NATIVIE_MSG_FULL_SUCC, adbase.getADName() + "_f",
                "", "");
    }

    @Override
    public void XXFullClick(XXADPluginBase adbase) {
        XXAndroidDevice.onEventSingleMap("fullad",
                "click",
                adbase.getADName());
        // A click is counted and reported with the full-screen screen type.
        AndroidAdManager.m_manager.GonativeADClick(BaseADInfo.AD_SCREEN_TYPE_FULL_SCREEN);
    }

    @Override
    public void onEventDuration(String eventId, String label, int accumulation) {

    }
}
