/*
 * Static helpers that place ad views inside RelativeLayouts according to a BaseADInfo.
 * createContainerLayout attaches a wrap-content child layout to a parent. createLayoutParams works
 * out a left margin that centres an ad of the given width, then passes it to formatLayoutByADinfo,
 * which picks alignment rules from the show direction. createLayoutParamsBottomNosee returns
 * params that push a full-width view far below the parent's bottom edge.
 */
package com.drarelin.base;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drarelin.base.plugin.BaseADInfo;

public class XXAdCreater {
    static String TAGNAME = "XXAdCreater";

    public static RelativeLayout createContainerLayout(Activity activity, BaseADInfo baseinfo, RelativeLayout parentlayout) {
        RelativeLayout subLayput = new RelativeLayout(activity);
        RelativeLayout.LayoutParams subLayputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The child is attached before it is returned, so callers only need to fill it.
        parentlayout.addView(subLayput, subLayputParams);
        return subLayput;
    }

    public static RelativeLayout.LayoutParams createLayoutParams(BaseADInfo baseinfo, int adwidth, RelativeLayout.LayoutParams layoutParams) {
        int left_pos;
        // Null params are replaced by wrap-content ones; params that are passed in are changed in
        // place and returned.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // adwidth is in dip; 0 skips centring and leaves the left margin at 0.
        if (adwidth == 0) {
            left_pos = 0;
        } else {
            // center horizontally, computed in dip then converted back to px
            left_pos = (XXAndroidDevice.px2dip(XXAndroidDevice.getScreenWidth()) - adwidth) / 2;
            // An ad wider than the screen gives a negative margin, which is clamped to 0.
            if (left_pos < 0) {
                left_pos = 0;
            }
            Log.d(TAGNAME, "位置修正 postion reset t1=" + XXAndroidDevice.px2dip(XXAndroidDevice.getScreenWidth()) + ",t2=" + XXAndroidDevice.getScreenWidth() + ",left_pos=" + left_pos);
            // Example: if px2dip turns the screen width into 360 dip and the ad is 320 dip wide,
            // (360-320)/2 = 20 dip, which is then converted back to pixels here.
            left_pos = XXAndroidDevice.dip2px(left_pos);
            Log.d(TAGNAME, "位置修正2 postion reset t1=" + XXAndroidDevice.px2dip(XXAndroidDevice.getScreenWidth()) + ",t2=" + XXAndroidDevice.getScreenWidth() + ",left_pos=" + left_pos);
        }
        formatLayoutByADinfo(layoutParams, baseinfo, left_pos);
        return layoutParams;
    }

    public static void formatLayoutByADinfo(RelativeLayout.LayoutParams layoutParams, BaseADInfo baseinfo, int left_pos) {
        Log.d(TAGNAME, "startAdAtPosition = " + baseinfo.toString());
        // The margin is measured up from the parent's bottom, so m_ad_y is the height of the ad's
        // top edge above it. Example: m_ad_y 150 with an ad height of 50 gives bottomMargin 100,
        // and the cast truncates any fraction.
        if (baseinfo.m_ad_show_direction == BaseADInfo.AD_DIRECTION_NONE) {
            double bttom = baseinfo.m_ad_y - XXAndroidDevice.getAdHeight(baseinfo.m_ad_show_type);
            Log.d(TAGNAME, "startAdAtPosition =%f " + XXAndroidDevice.getScreenHeight() + ",ady=" + baseinfo.m_ad_y + ",getAdHeight=" + XXAndroidDevice.getAdHeight(baseinfo.m_ad_show_type) + ",bttom=" + bttom);
            layoutParams.bottomMargin = (int) bttom;
            layoutParams.leftMargin = left_pos;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if (baseinfo.m_ad_show_direction == BaseADInfo.AD_DIRECTION_TOP) {
            layoutParams.leftMargin = left_pos;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if (baseinfo.m_ad_show_direction == BaseADInfo.AD_DIRECTION_TOP_LEFT) {
            // Only the top rule is added, so leftMargin keeps whatever value the params already
            // had.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            // Any other direction aligns to the parent's bottom and centres horizontally.
            layoutParams.leftMargin = left_pos;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
    }

    public static RelativeLayout.LayoutParams createLayoutParamsBottomNosee() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A bottom margin of -2000 px places the view outside the visible area while it stays in
        // the hierarchy.
        layoutParams.bottomMargin = -2000;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        return layoutParams;
    }
}
