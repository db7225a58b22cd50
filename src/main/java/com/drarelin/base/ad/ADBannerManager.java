/*
 * Keeps at most one banner plugin per ad id, inside a layer of its own that init adds over the
 * given parent, so init must run before any banner opens. openBannerAd reuses the plugin when the
 * id and type match, and otherwise builds a new one from the class named for the ad type, loaded
 * through PluginCallManagerBase from a dex asset or from the app. The plugins report back through
 * the callback methods below, which pass requests, loads, failures, clicks and closes on to
 * AndroidAdManager and analytics and retry failed loads a limited number of times. The lifecycle
 * methods stop, reload or destroy every banner in the map.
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

/**
 * Holds one banner plugin per ad id and receives their callbacks, which it reports through
 * AndroidAdManager.m_manager.
 */
public class ADBannerManager implements XXADCallBackInterface {

    private Activity m_main_activity = null;
    /**
     * Created in init to fill the given parent; every banner is added to this layer, never to the
     * parent itself.
     */
    private RelativeLayout m_parentLayput = null;
    // close button style for the banners opened from now on: 0 adclose1, else adclose2
    private int m_bttype = 0;

    /**
     * Keyed by ad id; the annotation only silences the lint hint to use a SparseArray for Integer
     * keys.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, XXADPluginBase> m_banner_ads_map = new HashMap<Integer, XXADPluginBase>();

    public void init(Activity main_activity, RelativeLayout parentLayput) {
        m_main_activity = main_activity;
        m_parentLayput = new RelativeLayout(main_activity);
        parentLayput.addView(m_parentLayput, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null dexname makes getPlugin skip the dex and look in the app. Null comes back when the
     * class is found in neither place, cannot be built with its no-arg constructor, or needs a
     * class that is missing at runtime.
     */
    private XXADPluginBase createBannerByName(String name, String dexname) {
        try {
            Class<?> pluginClass = PluginCallManagerBase.getPlugin(m_main_activity, dexname, name, true);
            if (pluginClass == null) {
                Log.i("ADBannerManager", "name=" + name + " 不存在");
                return null;
            }
            return (XXADPluginBase) pluginClass.newInstance();
        } catch (IllegalAccessException | InstantiationException | NoClassDefFoundError e) {
            return null;
        }
    }

    private XXADPluginBase createBanner(BaseADInfo baseinfo) {
        // Two ad types share the Gad banner, and the two GDT banners load from the same dex asset;
        // any type not listed gives null, which openBannerAd reports as a show failure.
        switch (baseinfo.m_ad_type) {
            case BaseADInfo.AD_SHOW_TYPE_GADONLY:
            case BaseADInfo.AD_SHOW_TYPE_ADMOB_MEDIATION:
                return createBannerByName("com.drarelin.base.banner.AdBannerGad", null);
            case BaseADInfo.AD_SHOW_TYPE_BIDU:
                return createBannerByName("com.drarelin.base.banner.AdBannerBaidu", null);
            case BaseADInfo.AD_SHOW_TYPE_GUANGDIANTONG:
                return createBannerByName("com.drarelin.base.banner.AdBannerGdt", "nrgdt.png");
            case BaseADInfo.AD_SHOW_TYPE_GUANGDIANTONG_NATIVE:
                return createBannerByName("com.drarelin.base.banner.ADBannerGDTNative", "nrgdt.png");
            case BaseADInfo.AD_SHOW_TYPE_SNMI:
                return createBannerByName("com.drarelin.base.banner.AdBannerSnmi", "nrsnmi.png");
            default:
                return null;
        }
    }

    // loads the banner's ad again, so that a new failure is reported too
    private void reloadAd(XXADPluginBase adPlugin) {
        adPlugin.m_isFailed = false;
        adPlugin.reTryOpenAD();
        adPlugin.openAd();
    }

    /**
     * A new id gets its plugin, placed by direction (hidden when preloaded). For an id already
     * open with the same type the new info replaces the old one, and the ad loads again unless
     * it is shown and younger than the banner interval; another type replaces the plugin.
     */
    public void openBannerAd(BaseADInfo baseinfo) {
        XXADPluginBase adPlugin = m_banner_ads_map.get(baseinfo.m_ad_id);
        // Only the same id with the same type keeps its plugin; the status tested next belongs to
        // the new info.
        if (adPlugin != null && adPlugin.getADType() == baseinfo.m_ad_type) {
            adPlugin.resetAdInfo(baseinfo);
            if (baseinfo.m_ad_status != BaseADInfo.AD_STATUS_SUCC || adPlugin.bannerNeedReopen(BaseADInfo.m_ad_interval)) {
                reloadAd(adPlugin);
            }
            return;
        }
        // Destroys and unmaps a plugin of another type under this id before the new one is built;
        // does nothing for a new id.
        closeBannerAd(baseinfo.m_ad_id, true);
        adPlugin = createBanner(baseinfo);
        if (adPlugin == null) {
            Log.i("ADBannerManager", "create error banner " + baseinfo.toString());
            // Nothing is put in the map, so the next open for this id starts from scratch.
            AndroidAdManager.m_manager.AdShowFail(baseinfo);
            return;
        }
        // The style is copied when the banner is created, so a later setAdPara changes only
        // banners created after it.
        baseinfo.m_bttype = m_bttype;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        XXAdCreater.createLayoutParams(baseinfo, 0, layoutParams);
        adPlugin.setDelegateAndKey(m_main_activity, m_parentLayput, baseinfo, this, layoutParams);
        adPlugin.initAd();
        // The plugin is mapped only after initAd, and before HideAd and openAd.
        m_banner_ads_map.put(baseinfo.m_ad_id, adPlugin);
        adPlugin.HideAd(baseinfo.m_hiding);
        adPlugin.openAd();
    }

    /**
     * Stops and removes the banner; isclear false only stops it.
     */
    public void closeBannerAd(int adid, boolean isclear) {
        // An unknown id is ignored.
        XXADPluginBase adPlugin = m_banner_ads_map.get(adid);
        if (adPlugin == null) {
            return;
        }
        adPlugin.stopAd();
        if (isclear) {
            adPlugin.Destory();
            m_banner_ads_map.remove(adid);
        }
    }

    /**
     * A newAlign of 0 or more moves the banner to that direction.
     */
    public void setAdHide(int adid, boolean hide, int newAlign) {
        XXADPluginBase adPlugin = m_banner_ads_map.get(adid);
        if (adPlugin == null) {
            return;
        }
        if (newAlign >= 0) {
            adPlugin.m_adinfo.m_ad_show_direction = newAlign;
        }
        adPlugin.HideAd(hide);
    }

    public void setAllAdHide() {
        for (XXADPluginBase adPlugin : m_banner_ads_map.values()) {
            adPlugin.HideAd(true);
        }
    }

    // Notify_InitPara: the banner interval in seconds and the close button style
    public void setAdPara(int interval, int bttype) {
        // The interval is a static of BaseADInfo, so it applies to every banner, open ones
        // included, at their next reopen check.
        BaseADInfo.setAdInterval(interval);
        m_bttype = bttype;
    }

    // type 1 the banner interval in seconds, type 2 the close button style
    public void setAndroidPara(int type, String sdata) {
        // parseInt throws NumberFormatException on text that is not a number; other types change
        // nothing.
        if (type == 1) {
            BaseADInfo.setAdInterval(Integer.parseInt(sdata));
        } else if (type == 2) {
            m_bttype = Integer.parseInt(sdata);
        }
    }

    // the height of a shown banner of that type; a listed one without an ad has none
    public int getAdHeightByAdType(int adType) {
        // With two shown banners of the same type, the first in HashMap order wins, and that order
        // is not fixed.
        for (XXADPluginBase adPlugin : m_banner_ads_map.values()) {
            if (adPlugin.getADType() == adType && adPlugin.getNowAdHeight() != 0) {
                return adPlugin.getNowAdHeight();
            }
        }
        return 0;
    }

    public void onPause() {
        // Every banner is stopped, hidden or not.
        for (XXADPluginBase adPlugin : m_banner_ads_map.values()) {
            adPlugin.stopAdBk();
        }
    }

    // a shown banner older than the banner interval loads a new ad
    public void onResume() {
        for (XXADPluginBase adPlugin : m_banner_ads_map.values()) {
            // Hidden banners are skipped and keep their old ad.
            if (!adPlugin.m_adinfo.m_hiding && adPlugin.bannerNeedReopen(BaseADInfo.m_ad_interval)) {
                reloadAd(adPlugin);
            }
        }
    }

    public void onExit() {
        // An explicit iterator is used so that entries can be removed while looping; removing from
        // the map inside a for-each over it would throw ConcurrentModificationException.
        Iterator<Map.Entry<Integer, XXADPluginBase>> it = m_banner_ads_map.entrySet().iterator();
        while (it.hasNext()) {
            XXADPluginBase adPlugin = it.next().getValue();
            adPlugin.stopAd();
            adPlugin.DestoryAll();
            adPlugin.Destory();
            it.remove();
        }
    }

    @Override
    public void onEventDuration(String eventId, String label, int accumulation) {
        // The label goes in under the event id and accumulation becomes the event value.
        XXAndroidDevice.onEvent(eventId, label, accumulation);
    }

    @Override
    public void XXAdRequest(XXADPluginBase adbase) {
        AndroidAdManager.m_manager.AdShowRequest(adbase.m_adinfo, adbase.getADName());
    }

    @Override
    public void XXBannerDidReceive(XXADPluginBase adbase) {
        // Both the ad report and the game's banner-success notice go out for every load.
        AndroidAdManager.m_manager.AdShowSucc(adbase.m_adinfo, adbase.getADName());
        AndroidAdManager.m_manager.GonativeNotifyBannerSucces(adbase.m_adinfo.m_ad_id);
    }

    /**
     * A hidden banner, or one whose failure was reported, tries again while its hidden tries
     * (m_h_max_try) last.
     */
    @Override
    public void XXBannerFailToReceive(XXADPluginBase adbase, String error) {
        BaseADInfo baseinfo = adbase.m_adinfo;
        // Every failure is reported, including those after the tries run out.
        AndroidAdManager.m_manager.AdShowFail(baseinfo);
        // Nothing in this class resets the count: with m_h_max_try 2 a banner fails, retries,
        // fails, retries, fails and then stops.
        if (baseinfo.m_h_try_num < baseinfo.m_h_max_try) {
            baseinfo.m_h_try_num++;
            reloadAd(adbase);
        }
    }

    // the close button
    @Override
    public void XXBannerDidClose(XXADPluginBase adbase) {
        AndroidAdManager.m_manager.userCloseAD(adbase.m_adinfo);
    }

    @Override
    public void XXBannerClick(XXADPluginBase adbase) {
        // Event "bannerad" with the key "click" and the ad's name as value.
        XXAndroidDevice.onEventSingleMap("bannerad", "click", adbase.getADName());
        AndroidAdManager.m_manager.GonativeADClick(BaseADInfo.AD_SCREEN_TYPE_BANNER);
    }

    /**
     * This and the callbacks below are left empty: these events need nothing here, and the
     * full-screen ones never come from a banner.
     */
    @Override
    public void XXBannerSetFocus() {
    }

    @Override
    public void XXBannerInitFinish(XXADPluginBase adbase) {
    }

    @Override
    public void XXBannerDelete(XXADPluginBase adbase) {
    }

    @Override
    public void XXBannerDidStart(XXADPluginBase adbase) {
    }

    @Override
    public void XXFullShowSucc(XXADPluginBase adbase) {
    }

    @Override
    public void XXFullFailedReceive(XXADPluginBase adbase, String msg) {
    }

    @Override
    public void XXFullClick(XXADPluginBase adbase) {
    }

    @Override
    public void XXFullClosed(XXADPluginBase adbase) {
    }
}
