/*
 * Base for Alipay order handling: most pay and lifecycle methods are empty hooks, while the shared
 * code recovers an unfinished order. checkUnFinishOrder reads the last saved trade from the
 * "ali_pay_info" preferences and shows a dialog on the main thread. The dialog's button restores
 * that trade into the fields and calls checkOrders. checkOrders queries the pay server on a worker
 * thread, retries after a delay and reports the outcome through onPayResult. m_Context must be set
 * before these run, and m_bChecking keeps checks from overlapping.
 */
package com.drarelin.base.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.drarelin.base.adcall.PluginCallManagerBase;
import com.drarelin.base.callback.XXHandlerCallBack;

import org.json.JSONObject;

public class AliPayBase {
	protected static String TAGNAME = "AliPay";
	/**
	 * Static, so every instance shares one activity for preferences, dialogs and toasts.
	 */
	public static Activity m_Context = null;
	/**
	 * With 3 and a counter starting at 0, a trade is queried at most four times: failures push
	 * m_iRetryTimes to 1, 2 and 3 with retries, and the fourth makes it 4, which reports -5.
	 */
	protected static int MAX_RETRY_TIMES = 3;
	/**
	 * Milliseconds between server retries, here 1000.
	 */
	protected static int DELAY_CHECK_ORDER_TIME = 1 * 1000;

	//当前交易单号
	protected String m_strNowTradeNo = "";
	//检测交易单号
	protected String m_strCheckTradeNo	= "";
	/**
	 * True while the recovery dialog is pending or a server check is running; both entry points
	 * refuse to start another check while it is set.
	 */
	protected Boolean m_bChecking = false;
	protected int m_iCoins = 0;
	protected String m_strPrice = "";
	//支付类型
	protected int m_iPayType = -1;
	/**
	 * While true, checkOrdersByOurServer returns at once, so a check only runs after the dialog
	 * sets it false.
	 */
	protected Boolean m_bEndPay = true;
	protected int m_iRetryTimes = 0;
	protected String m_strPayUrls = "";
	/**
	 * Base URL prefixed to the check and used endpoints below.
	 */
	protected String m_strPayUrl = "";

	/**
	 * Returns an empty string here; a subclass builds the order string.
	 */
	public String createAliPInfo(String productid, String subject, String body, String price,
								 int coins, int paytype, String receipt, int uid) {
		return "";
	}

	public Boolean AliPayOrder(Activity context, String payInfo,
							   XXCallBackInterface callback, Handler handler) {
		return false;
	}

	// 初始化支付参数
	public void Init(Activity context, XXCallBackInterface callback) {

	}

	public Boolean isHasUnFinishOrders() {
		return false;
	}

	public void handlemsg(Message msg) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onDestroy() {

	}

	/**
	 * Receives 0 on a confirmed payment, -4 on network, parse or format failure and -5 when
	 * retries run out; every call in this class passes true as the second argument.
	 */
	public void onPayResult(int flag, Boolean b) {

	}

	// 检测本地文件，如果有没发完的单，取出来判断一下
	public Boolean checkUnFinishOrder() {
		// Already checking: return false so a second dialog is not shown.
		if (m_bChecking) {
			return false;
		} else {
			Log.i(TAGNAME, "checkUnFinishOrder");
			SharedPreferences sharedPreferences = m_Context.getSharedPreferences(
					"ali_pay_info", Context.MODE_PRIVATE);
			// The empty default means no trade was saved, which the length test below treats as
			// nothing pending.
			final String strTradeNo = sharedPreferences.getString("trade_no", "");
			final String fPrice = sharedPreferences.getString("price", "0");
			final int coin = sharedPreferences.getInt("coins", 0);
			final int payType = sharedPreferences.getInt("paytype", 0);

			if (strTradeNo.length() > 0) {
				m_bChecking = true;
				// The dialog is built inside runInMain so it is created on the main thread.
				PluginCallManagerBase.runInMain(m_Context, new XXHandlerCallBack() {
					@Override
					public void callBackIntString(int arg, String arg2) {
						AlertDialog d = new AlertDialog.Builder(m_Context)
								.setTitle("提示")
								.setMessage("检测到您最近一次支付宝订单异常，点击确定联网验证")
								.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// The saved values go into the fields before
												// checkOrders, which reads m_strNowTradeNo and
												// m_bEndPay. m_bChecking is cleared so its guard
												// lets the check start.
												m_strNowTradeNo = strTradeNo;
												m_iCoins = coin;
												m_strPrice = fPrice;
												m_bEndPay = false;
												m_bChecking = false;
												m_iPayType = payType;

												checkOrders();
											}
										}).create();
						// Not cancelable, so the only way out is the confirm button, which starts
						// the check.
						d.setCancelable(false);
						d.show();
					}
				}, 0, "", 0);


				// True means a prompt was scheduled, not that the order was verified; that happens
				// later.
				return true;
			}

			return false;
		}
	}

	//检测订单，需弹窗
	public void checkOrders() {
		PluginCallManagerBase.runInMain(m_Context, new XXHandlerCallBack() {
			@Override
			public void callBackIntString(int arg, String arg2) {
				// Runs only for a pending, non-ended trade with no check in progress.
				if (!m_bEndPay && !m_bChecking && m_strNowTradeNo.length() > 0) {
					m_bChecking = true;
					// Snapshot of the trade being checked; checkOrdersByOurServer stops if
					// m_strNowTradeNo has since changed to a different trade.
					m_strCheckTradeNo = m_strNowTradeNo;
					Toast.makeText(m_Context, "验证上次支付宝未完成订单,请保持游戏在前台运行...", Toast.LENGTH_SHORT).show();
					checkOrdersByOurServer();
				}
			}
		}, 0, "", 0);
	}

	protected void checkOrdersByOurServer() {
		if (m_bEndPay) return;

		// An empty snapshot or a replaced trade ends the check silently and clears the state, with
		// no onPayResult call.
		if (m_strCheckTradeNo.length() == 0 || !m_strCheckTradeNo.contentEquals(m_strNowTradeNo)) {
			//单号不一样，不用回调
			m_bChecking = false;
			Log.d("gta", "checkOrdersByOurServer m_strNowTradeNo " + m_strNowTradeNo + " not same with " + m_strCheckTradeNo);
			m_strCheckTradeNo = "";
			return;
		}

		PluginCallManagerBase.runInThread(new XXHandlerCallBack() {
			@Override
			public void callBackIntString(int arg, String arg2) {
				String url = String.format(m_strPayUrl + "/weixin/payCheck/aliPayCheck.php?appId=%s&out_trade_no=%s", XXUtils.getAppid(), m_strNowTradeNo);
				Log.d(TAGNAME, "check url :  " + url);

				// A null or empty reply is reported as -4 without retrying.
				byte[] buf = XXUtils.httpGet(url);

				if (buf!=null && buf.length > 0) {
					try {
						JSONObject rootObject = new JSONObject(new String(buf));

						// A missing key or a result that is not numeric throws, and the catch
						// reports -4.
						String strResult = rootObject.getString("result");

						Log.d(TAGNAME, "buffer :  " + strResult);

						// Only a result of "0" counts as paid; any other number increments the
						// retry counter.
						if (strResult!=null && Integer.parseInt(strResult) == 0) {
							// 支付成功
							onPayResult(0, true);
						} else if (strResult==null) {
							//格式错误
							onPayResult(-4, true);
						} else {
							//失败，重新获取
							m_iRetryTimes++;

							if (m_iRetryTimes > MAX_RETRY_TIMES) {
								onPayResult(-5, true);
							} else {
								// The retry goes back through checkOrdersByOurServer on the main
								// thread after the delay, so the m_bEndPay and trade-number checks
								// run again before each query.
								PluginCallManagerBase.runInMain(m_Context, new XXHandlerCallBack() {
									@Override
									public void callBackIntString(int arg, String arg2) {
										checkOrdersByOurServer();
									}
								}, 0, "", DELAY_CHECK_ORDER_TIME);
							}
						}

					} catch (Exception e) {
						onPayResult(-4, true);
					}
				} else {
					// 网络请求失败
					onPayResult(-4, true);
				}
			}
		}, 0, "");
	}

	/**
	 * Reports a trade as used on a worker thread through XXUtils.addSafeUrl and does not wait for
	 * a result; payNum is formatted as a decimal integer.
	 */
	protected void sendOurServerOrderUsed(final String appId, final String tradeNo, final int payNum) {
		PluginCallManagerBase.runInThread(new XXHandlerCallBack() {
			@Override
			public void callBackIntString(int arg, String arg2) {
				String url = String.format(m_strPayUrl + "/weixin/payCheck/aliPayUsed.php?appId=%s&out_trade_no=%s&payNum=%d", appId, tradeNo, payNum);
				XXUtils.addSafeUrl(url);
			}
		}, 0, "");
	}
}
