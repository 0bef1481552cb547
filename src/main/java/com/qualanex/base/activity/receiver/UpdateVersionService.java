/*
 * Downloads an update apk in the background and reports through one notification with ID 0.
 * onStartCommand reads the app name and upgrade info, posts a 0% notification and starts
 * DownloadRunnable on a new thread. That thread calls downloadFile, which streams the response
 * into the apk file and refreshes the notification in 10% steps. The outcome reaches UpdateHandler
 * as a Message, and the handler uses this class's package-visible fields to post the final
 * notification.
 */
package com.qualanex.base.activity.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.qualanex.base.AppConstants;
import com.qualanex.base.R;
import com.qualanex.base.activity.HomeActivity;
import com.qualanex.common.response.UpgradeResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateVersionService extends Service {
	private UpgradeResponse updateInfo;// 服务器端升级信息
	private static final int SUCCESS_CODE = 0;
	private static final int FAILURE_CODE = 1;
	private String downloadUrl;// 下载地址
	private File downloadDir = null;// 下载文件的目录
	File apkFile = null;// 下载的apk文件
	String appName;// 应用程序名称
	NotificationManager notificationManager = null;// 声明一个NotificationManager与Notification
	Notification notification = null;// 声明一个NotificationManager与Notification
	Intent homeIntent = null;// 声明一个意图homeIntent
	PendingIntent pendingIntent = null;
	// 固定提醒界面的几个字符串
	private String loadingTitle;
	private String loadingMessage;
	String statusText;
	// 已提示的下载进度，每增加10%更新一次通知
	private int progress = 0;
	private int rangeStart = 0;// 断点续传的起始位置
	// 已下载的字节数
	private long downloadedBytes = 0;
	private int totalBytes = 0;// 下载文件的总长度，用于计算进度

	/**
	 * Built with the service on the main thread, so UpdateHandler code runs there, not on the
	 * download thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new UpdateHandler(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		appName = intent.getStringExtra("appName");
		updateInfo = (UpgradeResponse) intent
				.getSerializableExtra("mUpdateResponseInfo");
		if (updateInfo != null) {
			downloadUrl = updateInfo.getDownload();
		}
		loadingTitle = getResources().getString(R.string.loading_001);
		loadingMessage = getResources().getString(R.string.loading_002);
		statusText = getResources().getString(R.string.loading_003);
		downloadDir = new File(AppConstants.IMAGE_DIR); // 下载目录
		// A missing appName extra yields a file named null.apk.
		apkFile = new File(AppConstants.IMAGE_DIR, appName + ".apk");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		homeIntent = new Intent(this, HomeActivity.class);
		pendingIntent = PendingIntent.getActivity(this, 0, homeIntent, 0);// 此处的PendingIntent.getActivity中第四个参数表示提示旗帜
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = loadingTitle;// 标题
		notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setContentTitle(appName).setContentText("0%").setContentIntent(pendingIntent).getNotification();
		notificationManager.notify(0, notification);
		new Thread(new DownloadRunnable()).start();
		// If the service is killed, the system restarts it with this same Intent, which starts the
		// download again.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public long downloadFile(String url, File res) throws Exception// 文件下载
	{
		HttpURLConnection con = null;
		InputStream is = null;
		FileOutputStream os = null;
		try {
			URL realUrl = new URL(url);
			con = (HttpURLConnection) realUrl.openConnection();
			con.setRequestProperty("User-Agent", "PacificHttpClient");

			// The Range header is sent only when rangeStart is positive; the file below is always
			// opened for overwrite.
			if (rangeStart > 0) {
				con.setRequestProperty("RANGE", "bytes=" + rangeStart + "-");

			}
			con.setConnectTimeout(AppConstants.TIMEOUT_MS);
			con.setReadTimeout(AppConstants.TIMEOUT_MS);

			totalBytes = con.getContentLength();// 得到文件总长度

			if (con.getResponseCode() == 404)
				throw new Exception("fail!");
			is = con.getInputStream();
			os = new FileOutputStream(res, false);
			byte buffer[] = new byte[4096];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				os.write(buffer, 0, readsize);
				downloadedBytes += readsize;
				// The first chunk always updates and sets progress to 10. After that, the
				// percentage must exceed progress by more than 10, so with progress 20 the next
				// update comes at 31%. The bar shows progress, while the text shows the real
				// percentage.
				if (progress == 0
						|| (int) (downloadedBytes * 100 / totalBytes) - 10 > progress) // 每增加10%更新一次通知，避免刷新过于频繁
				{
					progress += 10;
					notification = new Notification.Builder(UpdateVersionService.this).setSmallIcon(notification.icon)
							.setContentTitle(loadingMessage).setContentText((int) (downloadedBytes * 100 / totalBytes) + "%")
							.setContentIntent(pendingIntent).getNotification();
					notification.contentView = new RemoteViews(
							getPackageName(), R.layout.layout_notification);
					notification.contentView.setTextViewText(
							R.id.tv_notification_title, loadingMessage);
					notification.contentView.setProgressBar(
							R.id.pb_notification_progress, 100, progress, false);
					notificationManager.notify(0, notification);
				}
			}
		} finally {
			if (con != null)
				con.disconnect();
			if (is != null)
				is.close();
			if (os != null)
				os.close();
		}
		// Returns the field total, which accumulates across calls.
		return downloadedBytes;
	}

	class DownloadRunnable implements Runnable {
		/**
		 * Obtained when the runnable is built; it is sent once, with what set to success or
		 * failure.
		 */
		Message message = handler.obtainMessage();

		@Override
		public void run() {
			message.what = SUCCESS_CODE;
			try {
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}
				if (!apkFile.exists()) {
					apkFile.createNewFile();
				}
				long total = downloadFile(downloadUrl, apkFile);// 下载方法
				// Only a positive byte count sends success; a zero-byte result sends no message.
				if (total > 0) {
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = FAILURE_CODE;
				handler.sendMessage(message);
			}

		}
	}

}
