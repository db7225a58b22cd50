/*
 * Downloads an APK on a background thread to a file named by the MD5 of its URL, resuming a
 * leftover .tmp file with an HTTP Range request and renaming it to .apk when complete. Progress
 * goes both to the activity through noticeNativeDownloadPercent and, via a Handler, to a
 * status-bar notification. On completion the installer opens at once if the app is in front;
 * otherwise a finished notice is shown and onGotoFront installs later. onGotoDown starts the work,
 * and onGotoBack and onGotoFront keep the foreground flag current.
 */
package com.drarelin.base.down;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.drarelin.base.XXAndroidActivityBase;
import com.drarelin.base.XXAndroidDevice;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class DownloadBack {
	// message code define
	private static final int MESSAGE_PROGRESS = 1;

	private static final int MESSAGE_DOWNLOAD_COMPLETE = 2;

	private static final int MESSAGE_DOWNLOAD_FAILED = -1;

	private XXAndroidActivityBase mContext = null;

	private long totalSize;

	private boolean isDownloading = false;

	private File tempFile = null;

	private File baseDirectory = null;

	private String m_name = null;

	private boolean m_isInBack = false;
	private boolean m_isFinished = false;

	private SipNotifications m_notification = null;

	/**
	 * Created without an explicit Looper, so messages run on the thread that constructs this
	 * object; the worker thread posts here so notification and install steps happen there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_PROGRESS) {

				m_notification.showNotificationForCall(m_name, msg.arg1);

			} else if (msg.what == MESSAGE_DOWNLOAD_COMPLETE) {
				// Stays set so onGotoFront can still install when the download finished while the
				// app was in the background.
				m_isFinished = true;
				isDownloading = false;

				String countryCode = XXAndroidDevice.getCountryCode();

				String showname = "";

				if (countryCode.equalsIgnoreCase("cn")) {
					showname += "下载完成";
				} else {
					showname += " download finish";

				}

				if (m_isInBack == false) {
					goInstallPackage();
					m_notification.cancelCalls();
				} else {
					m_notification.showNotificationForCall(showname, 100);
				}
			} else if (msg.what == MESSAGE_DOWNLOAD_FAILED) {
				// Deleting the partial .tmp means a failed download restarts from zero next time;
				// resuming only applies to a .tmp left when the process stopped mid-download.
				if (tempFile != null) {
					tempFile.delete();
				}
				isDownloading = false;
				m_notification.cancelCalls();
			}
		}
	};

	private String mUrl;

	public DownloadBack(XXAndroidActivityBase context, String surl,
			String sname) {
		mContext = context;
		mUrl = surl;
		m_name = sname;
		isDownloading = false;

	}

	/**
	 * Keeps one character after the decimal point of the megabyte value, e.g. 1572864 bytes gives
	 * 1.5 and "1.5M"; below 1 MB it divides down to whole kilobytes, so 500 bytes gives "0K".
	 */
	private String getFileSizeString(long size) {
		if (size >= 1024 * 1024) {
			float m = size / (1024f * 1024);
			String s = Float.toString(m);
			StringBuilder builder = new StringBuilder();
			int i = 0;
			boolean findDot = false;
			while (i < s.length()) {
				char ch = s.charAt(i);
				builder.append(ch);
				if (findDot) {
					break;
				}
				if (ch == '.') {
					findDot = true;
				}
				i++;
			}
			return builder.toString() + "M";
		} else {
			return Long.toString(size / 1024) + "K";
		}

	}

	/**
	 * Returns the file's MD5 as 32 lowercase hex digits, or the fixed text italk if the file is
	 * missing or reading fails.
	 */
	private String getMD5CheckString(File apkFile) {
		try {
			if (apkFile.exists()) {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				FileInputStream fStream = new FileInputStream(apkFile);
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = fStream.read(buffer)) != -1) {
					md5.update(buffer, 0, length);
				}

				StringBuffer buf = new StringBuffer();
				byte[] b = md5.digest();
				for (int offset = 0; offset < b.length; offset++) {
					int i = b[offset];
					if (i < 0)
						i += 256;
					if (i < 16)
						buf.append("0");
					buf.append(Integer.toHexString(i));
				}
				return buf.toString();
			}
		} catch (Exception e2) {
			LogUtil.e("util", e2.getMessage());
		}
		return "italk";
	}

	/**
	 * Maps a URL to a stable 32-character hex name, so the same URL always reuses the same .tmp
	 * and .apk files. Java bytes are signed, so 256 is added to negatives: -1 becomes 255 and
	 * prints ff. Values below 16 get a leading zero, so 10 prints 0a.
	 */
	public static String convertFilePath(String url) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(url.getBytes());
			StringBuffer buf = new StringBuffer();
			byte[] b = md5.digest();
			for (int offset = 0; offset < b.length; offset++) {
				int i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (Exception e2) {
			LogUtil.e("util", e2.getMessage());
		}
		return "italk";
	}

	public static boolean isSDCardAvailable() {
		String sdcardStage = Environment.getExternalStorageState();
		if (sdcardStage.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rebuilds the .apk path from the URL instead of storing it, so it relies on baseDirectory
	 * having been set by the worker thread.
	 */
	private void goInstallPackage() {
		File apkFile = new File(baseDirectory, convertFilePath(mUrl) + ".apk");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);

		mContext.downAppByUrlFinish();
	}

	// 返回后台
	public void onGotoBack() {
		m_isInBack = true;
	}

	// 返回前台
	public void onGotoFront() {
		m_isInBack = false;

		if (m_notification != null && m_isFinished == true) {
			goInstallPackage();
			m_notification.cancelCalls();
		}
	}

	public void onGotoDown() {
		// Ignored while a download is running, so repeated calls start only one worker thread.
		if (isDownloading == false) {
			m_isFinished = false;
			m_notification = new SipNotifications(mContext);
			isDownloading = true;

			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpURLConnection conn = null;
					InputStream bis = null;
					OutputStream os = null;
					try {

						baseDirectory = null;
						// Uses an xxdown folder on external storage when it is mounted, else the
						// app's private files directory.
						if (isSDCardAvailable()) {
							baseDirectory = new File(
									Environment.getExternalStorageDirectory(),
									"xxdown");
							if (baseDirectory.exists() == false) {
								baseDirectory.mkdir();
							}
						} else {
							baseDirectory = mContext.getFilesDir();
						}

						File targetFile = new File(baseDirectory,
								convertFilePath(mUrl) + ".apk");
						// An existing .apk counts as already downloaded: progress jumps to 100 and
						// completion is posted with no network request.
						if (targetFile.exists()) {
							LogUtil.d("aa", "targetFile exist");

							mContext.noticeNativeDownloadPercent(2, 100);

							mHandler.obtainMessage(MESSAGE_PROGRESS, 100, 0)
									.sendToTarget();
							mHandler.obtainMessage(MESSAGE_DOWNLOAD_COMPLETE)
									.sendToTarget();
							return;
						}

						tempFile = new File(baseDirectory,
								convertFilePath(mUrl) + ".tmp");
						long readedLength = 0;
						if (tempFile.exists()) {
							readedLength = tempFile.length();
						}
						LogUtil.d("aa", "targetFile exist mUrl=" + mUrl);
						URL url = new URL(mUrl);
						conn = (HttpURLConnection) url
								.openConnection();
						conn.setRequestMethod("GET");
						// Asks the server to continue from the saved length; a 3000-byte .tmp, for
						// example, sends bytes=3000-.
						conn.addRequestProperty("Range", "bytes="
								+ readedLength + "-");
						conn.connect();
						// a server that ignores the range sends the whole file again
						if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
							// Resetting makes the output stream truncate the .tmp instead of
							// appending the full body to the old bytes.
							readedLength = 0;
						}
						InputStream is = conn.getInputStream();

						bis = new BufferedInputStream(is);
						os = new BufferedOutputStream(
								new FileOutputStream(tempFile, readedLength > 0));

						// The content length covers only this response, so the resumed offset is
						// added below. For example, 3000 bytes saved and 7000 remaining give a
						// total of 10000 and a starting progress of 30.
						totalSize = conn.getContentLength();
						if (totalSize == 0) {

							mContext.noticeNativeDownloadPercent(-1, -1);
							mHandler.obtainMessage(MESSAGE_DOWNLOAD_FAILED)
									.sendToTarget();
							return;
						}
						totalSize += readedLength;
						int count;
						byte[] b = new byte[2048];
						int progress = (int) (100 * readedLength / totalSize);

						mContext.noticeNativeDownloadPercent(1, progress);

						mHandler.obtainMessage(MESSAGE_PROGRESS, progress, 0)
								.sendToTarget();
						while ((count = bis.read(b)) > 0) {
							os.write(b, 0, count);
							readedLength += count;
							progress = (int) (100 * readedLength / totalSize);
							mHandler.obtainMessage(MESSAGE_PROGRESS, progress,
									0).sendToTarget();
							// Copied into a local so the posted Runnable sees this iteration's
							// value.
							int pro = progress;
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mContext.noticeNativeDownloadPercent(1, pro);
								}
							});
						}
						os.flush();
						os.close();
						File apkFile = new File(baseDirectory, convertFilePath(mUrl)
								+ ".apk");
						// The .apk name appears only after the whole body has been written, so a
						// later run never mistakes a partial file for a finished one.
						tempFile.renameTo(apkFile);
						mContext.noticeNativeDownloadPercent(1, progress);
						mHandler.obtainMessage(MESSAGE_DOWNLOAD_COMPLETE)
								.sendToTarget();

					} catch (Exception e) {
						LogUtil.e("down", e.getMessage());

						mContext.noticeNativeDownloadPercent(-1, -1);
						mHandler.obtainMessage(MESSAGE_DOWNLOAD_FAILED)
								.sendToTarget();
					} finally {
						try {
							if (bis != null) bis.close();
							if (os != null) os.close();
						} catch (Exception e) {
						}
						if (conn != null) conn.disconnect();
					}
					// Cleared after the normal and exception paths; the early returns skip this
					// line and rely on the handler's complete or failed branch to clear it.
					isDownloading = false;
				}
			}).start();
		}
	}
}
