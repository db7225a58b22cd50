/*
 * Base class for one ad source. It places an ad container inside a host RelativeLayout, tracks
 * status and timing in a BaseADInfo, manages an optional close button, and forwards provider
 * events to an XXADCallBackInterface on the UI thread. setDelegateAndKey must come first because
 * it sets the activity, layouts and delegate that almost every other method checks or uses. openAd
 * then starts a request, and a subclass reports the outcome through bannerOpenAdSucc or Failed,
 * adClick and the full* methods. Second-based timestamps feed reportUmengStat, and Destory
 * detaches the views and the delegate.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.plugin.sdk.R;

import java.util.Date;

public class XXADPluginBase {
	protected Activity m_activity = null;
	protected ViewGroup m_parentlayout = null; // ad 广告的父 基础
	protected RelativeLayout m_top_layout = null;
	public BaseADInfo m_adinfo = null;
	protected XXADCallBackInterface m_delegate = null; // 广告回调结果
	/**
	 * Set true by fullAdComplete, set false by fullOpenAdSucc and fullAdClose, and read by
	 * isFullSucc.
	 */
	protected boolean m_fullisSucc = false;
	protected RelativeLayout.LayoutParams m_adlayoutParams = null; // 广告的布局位置
	protected String m_adname = "";
	protected int m_adtype = 0;
	protected String TAGNAME = "XXADPluginBase";
	/**
	 * Epoch seconds; 0 means no successful show is running, and openAd, stopAd and reTryOpenAD
	 * reset it to 0.
	 */
	public long m_succ_time = 0; // 开始显示广告的 时间
	public long m_last_ctime = 0; // 发送广告显示状态的开始时间
	protected int m_iAdHeight = 0; // 广告横幅高度
	/**
	 * Makes bannerOpenAdFailed report only the first failure in a row; it is cleared by success or
	 * by setDelegateAndKey.
	 */
	public boolean m_isFailed = false;

	protected RelativeLayout.LayoutParams m_CloseBtnlayoutParams = null;
	protected ImageButton m_close_bt = null;
	protected int m_close_type = 0; // 0=不需要关闭按钮1=有关闭按钮2=关闭按钮暂不可点
	/**
	 * Milliseconds, unlike the second-based fields above.
	 */
	protected long m_full_last_load_success_time = 0; // 专门给全屏广告超时判断用的

	public int getNowAdHeight() {
		return m_iAdHeight;
	}

	/**
	 * The -5000 bottom margin pushes the container far below the bottom edge, so a hidden ad stays
	 * attached but off-screen.
	 */
	private RelativeLayout.LayoutParams createLayoutParamsBottomNosee() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = -5000;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		return layoutParams;
	}

	/**
	 * Rounds to the nearest pixel. Example: density 2.0 and val 15 give (int)30.5 = 30. A null
	 * context gives 0.
	 */
	public int dip2px(Context activity, double val) {
		int result = 0;
		if (activity != null) {
			float scale = activity.getResources().getDisplayMetrics().density;
			result = (int) (val * scale + 0.5);
		}
		return result;
	}

	// 给子类Override来创建一个新layout
	public ViewGroup createParentLayout(Activity activity) {
		return new RelativeLayout(activity);
	}

	/**
	 * The old ad is stopped only when the type and both keys all differ. A new parent layout
	 * replaces the one added before, but the close button is built only once and kept.
	 */
	public void setDelegateAndKey(Activity activity, RelativeLayout top_layout, BaseADInfo adinfo,
			XXADCallBackInterface delegate, RelativeLayout.LayoutParams layoutParams) {
		if (m_adinfo != null) {
			if (adinfo.m_ad_type != m_adinfo.m_ad_type && adinfo.m_key1 != m_adinfo.m_key1
					&& adinfo.m_key2 != m_adinfo.m_key2) {
				stopAd();
			}
		}
		// Detaches the previous container and button so repeated calls do not stack containers;
		// m_close_type goes back to 0 so goad adds the button again.
		if (m_top_layout != null && m_parentlayout != null) {
			m_parentlayout.removeView(m_close_bt);
			m_close_type = 0;
			m_top_layout.removeView(m_parentlayout);
		}
		m_parentlayout = createParentLayout(activity);
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		top_layout.addView(m_parentlayout, parentParams);
		m_activity = activity;
		m_adinfo = adinfo;
		m_delegate = delegate;
		m_adlayoutParams = layoutParams;
		m_adtype = m_adinfo.m_ad_type;
		m_adname = m_adinfo.adName();
		m_top_layout = top_layout;
		if (m_adinfo != null) {
			m_adinfo.m_ad_status = BaseADInfo.AD_STATUS_QUERYING;
		}
		// A new ad starts with no height retries and no recorded failure.
		adinfo.m_h_try_num = 0;
		m_isFailed = false;
		m_CloseBtnlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		m_CloseBtnlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		m_CloseBtnlayoutParams.bottomMargin = dip2px(m_activity, 15);
		m_CloseBtnlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		// The drawable is picked from m_bttype of the first ad info only; later calls keep this
		// button, and goad applies the newest layout params to it.
		if (m_close_bt == null) {
			m_close_bt = new ImageButton(m_activity);
			m_close_bt.setLayoutParams(m_CloseBtnlayoutParams);
			m_close_bt.setScaleType(ImageView.ScaleType.CENTER);
			if (m_adinfo.m_bttype == 0) {
				m_close_bt.setBackgroundResource(R.drawable.adclose1);
			} else {
				m_close_bt.setBackgroundResource(R.drawable.adclose2);
			}
			m_close_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					HideAd(true);
					if (m_delegate != null) {
						m_delegate.XXBannerDidClose(XXADPluginBase.this);
					}
				}
			});
		}
	}

	/**
	 * Only records the hiding flag; on showing, goad runs again if the ad already loaded, to
	 * re-place the close button.
	 */
	public void HideAdBase(Boolean isHide) {
		if (m_parentlayout != null) {
			if (isHide) {
				m_adinfo.m_hiding = true;
			} else {
				m_adinfo.m_hiding = false;
				if (m_adinfo.m_ad_status == BaseADInfo.AD_STATUS_SUCC) { // 可以开始
					goad();
				}
			}
		}
	}

	/**
	 * Runs HideAdBase first, so goad fires before the container is moved back on-screen with
	 * createAdParentPos.
	 */
	public void HideAd(Boolean isHide) {
		if (m_parentlayout != null) {
			HideAdBase(isHide);
			if (isHide) {
				m_adinfo.m_hiding = true;
				m_parentlayout.setLayoutParams(createLayoutParamsBottomNosee());
				m_parentlayout.setVisibility(View.INVISIBLE);
			} else {
				m_adinfo.m_hiding = false;
				m_parentlayout.setVisibility(View.VISIBLE);
				m_parentlayout.setLayoutParams(createAdParentPos());
			}
		}
	}

	/**
	 * HideAd(false) places the container with these params, so overriding this changes where a
	 * shown ad sits.
	 */
	public RelativeLayout.LayoutParams createAdParentPos() {
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		return parentParams;
	}

	/**
	 * The delegate is cleared first, so runnables already posted skip their callbacks; nulling the
	 * button makes the next setDelegateAndKey build a new one.
	 */
	public void Destory() {
		m_delegate = null;
		if (m_top_layout != null && m_parentlayout != null) {
			if (m_close_bt != null) {
				m_parentlayout.removeView(m_close_bt);
				m_close_bt = null;
			}
			m_close_type = 0;
			m_top_layout.removeView(m_parentlayout);
			m_top_layout = null;
			m_parentlayout = null;
		}
	}

	public boolean isFullSucc() {
		return m_fullisSucc;
	}

	public boolean IsSupposeClose() {
		return false;
	}

	public void initAd() {
	}

	/**
	 * Notifies the delegate, restarts the stat clock and clears the success time; it returns false
	 * here.
	 */
	public boolean openAd() {
		adRequest();
		m_last_ctime = System.currentTimeMillis() / 1000;
		m_succ_time = 0;
		return false;

	}

	/**
	 * Reports how the old info's period ended, using the old name: f3 if never shown with the
	 * network up, f4 if never shown with no network, and s3 if shown. The new info then inherits
	 * the old status with its retry count reset, and the close button's clickability follows the
	 * new m_adctype.
	 */
	public void resetAdInfo(BaseADInfo adinfo) {
		if (m_succ_time < 1) {
			if (isNetOk()) {
				reportUmengStat("f3" + m_adinfo.adName());
			} else {
				reportUmengStat("f4" + m_adinfo.adName());
			}
		} else {
			reportUmengStat("s3" + m_adinfo.adName());
		}
		adinfo.m_ad_status = m_adinfo.m_ad_status;
		adinfo.m_cur_retry_times = 0;
		m_adinfo = adinfo;
		if (m_adinfo.m_ad_status == BaseADInfo.AD_STATUS_SUCC) { // 已经完成的 而且做改变
			goad();
		}
		if (m_close_bt != null) {
			if (m_adinfo.m_adctype == 2) {
				m_close_bt.setClickable(false);
				m_close_type = 2;
			} else {
				m_close_bt.setClickable(true);
				m_close_type = 1;
			}
		}
	}

	/**
	 * Example: m_last_ctime 100 and now 160 send onEventDuration("adt2", sname, 60). Gaps that are
	 * zero, negative or 1000 seconds or more are not sent, but the clock still moves to now.
	 */
	void reportUmengStat(final String sname) {
		long curt = System.currentTimeMillis() / 1000;
		final long ncont = curt - m_last_ctime;
		if (Math.abs(ncont) < 1000) {// 限制更新 就是挂了小半天的数据
			if (ncont > 0) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (m_delegate != null) {
							m_delegate.onEventDuration("adt2", sname, (int) (ncont));
						}
					}
				});
			}
		}
		m_last_ctime = curt;
	}

	/**
	 * Reports s1 if the ad was shown while hidden, s2 if shown while visible, and f3 if it never
	 * succeeded; zeroing the success time makes a second call report f3.
	 */
	public void stopAd() {
		if (m_succ_time > 0) {
			if (m_adinfo.m_hiding) {
				reportUmengStat("s1");
			} else {
				reportUmengStat("s2");
			}
		} else {
			reportUmengStat("f3");
		}
		m_succ_time = 0;
	}

	public void stopAdBk() {
	}

	public int getAdWidth() {
		return 0;
	}

	public int getADType() {
		return m_adtype;
	}

	public String getADName() {
		return m_adname;
	}

	/**
	 * Ignored entirely, status included, until the activity and delegate are set; the stat is f1
	 * with the network up and f2 without.
	 */
	public void bannerOpenAdFailed(final String error) {
		if (m_activity != null && m_delegate != null) {
			stopAdBk();
			if (m_adinfo != null) {
				if (m_isFailed) {
					Log.i(TAGNAME, m_adinfo.m_ad_status + " error   .........");
					return;
				} else {
					m_adinfo.m_ad_status = BaseADInfo.AD_STATUS_FAIL;
				}
			}
			m_isFailed = true;
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (m_delegate != null) {
						if (isNetOk()) {
							reportUmengStat("f1" + m_adinfo.adName()); // 广告请求失败类型
						} else {
							reportUmengStat("f2" + m_adinfo.adName()); // 没网
						}
						m_delegate.XXBannerFailToReceive(XXADPluginBase.this, error);
					}
				}
			});
		}
	}

	public boolean isNetOk() {
		boolean result = false;
		if (m_activity != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) m_activity
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {
				result = info.isConnected();
			}
		}
		return result;
	}

	// openbanner 回调1
	public void bannerOpenAdSucc() {
		// m_succ_time is set before posting, so the runnable normally reports s1 or s2; adsq1 or
		// adsq2 is reported only if something resets it to 0 before the runnable runs.
		if (m_activity != null && m_delegate != null) {
			stopAdBk();
			m_succ_time = System.currentTimeMillis() / 1000;
			m_isFailed = false;
			if (m_adinfo != null) {
				m_adinfo.m_ad_status = BaseADInfo.AD_STATUS_SUCC;
			}
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (m_delegate != null) {
						if (m_succ_time > 0) {
							if (m_adinfo.m_hiding) {
								reportUmengStat("s1" + m_adinfo.adName());
							} else {
								reportUmengStat("s2" + m_adinfo.adName());
							}
						} else {
							if (m_adinfo.m_hiding) {
								reportUmengStat("adsq1" + m_adinfo.adName());
							} else {
								reportUmengStat("adsq2" + m_adinfo.adName());
							}
						}
						m_delegate.XXBannerDidReceive(XXADPluginBase.this);
						goad();
					}
				}
			});
		}
	}

	public void ad2() { // 点击广告后允许关闭
		if (m_close_type == 2) {
			m_close_bt.setClickable(true);
			m_close_type = 1;
		}
	}

	/**
	 * Does nothing unless IsSupposeClose returns true, which it never does here. m_adctype 2 adds
	 * an unclickable button and 1 a clickable one, while 0 removes it. To center the button, a
	 * 1080 px screen with a 728 px ad gives a left margin of (1080-728)/2 = 176; widths of 4 or
	 * less keep a margin of 0.
	 */
	public void goad() {
		if (IsSupposeClose()) {
			if (m_close_type == 0) {
				if (m_adinfo.m_adctype == 2) {
					m_close_bt.setClickable(false);
					m_close_type = 2;
					m_parentlayout.addView(m_close_bt);
				} else if (m_adinfo.m_adctype == 1) {
					m_close_bt.setClickable(true);
					m_close_type = 1;
					m_parentlayout.addView(m_close_bt);
				}
			} else {
				if (m_adinfo.m_adctype == 0) {
					m_parentlayout.removeView(m_close_bt);
					m_close_type = 0;
				}
			}
			int adlength = getAdWidth();// 广告的宽度
			m_CloseBtnlayoutParams.leftMargin = 0;
			if (adlength > 4) {
				DisplayMetrics dm = new DisplayMetrics();
				m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				adlength = dm.widthPixels - adlength;
				adlength = adlength / 2;
				if (adlength > 0) {
					m_CloseBtnlayoutParams.leftMargin = adlength;
				}
			}
			if (m_close_type > 0) {
				m_close_bt.bringToFront();
			}
			m_close_bt.setLayoutParams(m_CloseBtnlayoutParams); // 设置关闭按钮位置
		}
	}

	public void reTryOpenAD() { // 如果要重新设置该广告 需要这 也可以同不等待的问题
		m_succ_time = 0;
	}

	/**
	 * Example: success at 1000 s and now 1061 s with costtime 60 gives true; a result is possible
	 * only while the ad is marked loaded.
	 */
	public boolean bannerNeedReopen(int costtime) {
		boolean result = false;
		if (m_succ_time >= 1 && m_adinfo.m_ad_status == BaseADInfo.AD_STATUS_SUCC) {
			long ctime = System.currentTimeMillis() / 1000;
			if (ctime - m_succ_time > costtime) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The click is reported before ad2, so a delayed close button becomes clickable only after the
	 * delegate hears of the click.
	 */
	public void adClick() {
		if (m_activity != null && m_delegate != null) {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() { // 先点击
					if (m_delegate != null) {
						m_delegate.XXBannerClick(XXADPluginBase.this);
						ad2();
					}
				}
			});
		}
	}

	public void adRequest() { // 请求广告数量
		if (m_activity != null && m_delegate != null) {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (m_delegate != null) {
						m_delegate.XXAdRequest(XXADPluginBase.this);
					}
				}
			});
		}
	}

	/**
	 * stopAd runs on the UI thread before the failure callback, so its stat goes out first.
	 */
	public void fullOpenAdFailed(final String error) {
		if (m_activity != null && m_delegate != null) {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopAd();
					if (m_delegate != null) {
						m_delegate.XXFullFailedReceive(XXADPluginBase.this, error);
					}
				}
			});
		}
	}

	public void fullOpenAdSucc() {
		if (m_activity != null && m_delegate != null) {
			m_fullisSucc = false;
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (m_delegate != null) {
						m_delegate.XXFullShowSucc(XXADPluginBase.this);
					}
				}
			});
		}
	}

	public void fullAdClose() {
		if (m_activity != null && m_delegate != null) {
			m_fullisSucc = false;
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (m_delegate != null) {
						m_delegate.XXFullClosed(XXADPluginBase.this);
					}
				}
			});
		}

	}

	public void fullAdClick() {
		if (m_activity != null && m_delegate != null) {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (m_delegate != null) {
						m_delegate.XXFullClick(XXADPluginBase.this);
					}
				}
			});
		}
	}

	/**
	 * Stores milliseconds; isTimeOut measures the age of the load from this time.
	 */
	public void fullAdComplete() { // 请求成功的接口
		m_fullisSucc = true;
		Date curDate2 = new Date();
		m_full_last_load_success_time = curDate2.getTime(); // 加载成功的时间
	}

	/**
	 * Example: loaded at t and checked at t plus 1,800,001 ms gives true; an ad that was never
	 * loaded gives false.
	 */
	public Boolean isTimeOut() { // 全屏广告是否超时
		Boolean result = false;
		if (m_full_last_load_success_time == 0) {
			result = false;
		} else {
			Date nowDate = new Date();
			long now_time = nowDate.getTime();
			double diff = now_time - m_full_last_load_success_time;
			if (diff > 30 * 60 * 1000) { // 半小时过期重新获取
				result = true;
			}
		}
		return result;
	}

	/**
	 * These hooks do nothing in this base class.
	 */
	public void DestoryAll() {
	}

	public void goBack() {
	}

	public void loadLibs(Activity ac) {
	}

}
