/*
 * Downloads a file from the URL in the start intent through the system DownloadManager while
 * showing a non-cancelable progress dialog. onStartCommand builds the dialog and the request,
 * enqueues it, saves the download id in the download_id preferences, and starts a thread. That
 * thread polls queryProgress once a second and pushes the byte counts into DialogView on the main
 * thread. When the download ends the thread calls stopSelf, and onDestroy clears the running flag,
 * closes the dialog and asks the controller to exit its context.
 */
package com.galvolin.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;

import java.io.File;

@SuppressLint("NewApi")
public class DownloadService extends Service{
	protected DownloadManager downloadManager;

	protected long downloadId;

	protected AlertDialog progressDialog;
	/**
	 * Inflates the dialog layout with the controller's active context; one instance is created per
	 * started download.
	 */
	public class DialogView{
		protected final int layoutRes = TR.layout.gg_download_service_dialog;
		protected View rootView;

		protected TextView titleText;

		protected ProgressBar progressBar;

		protected TextView progressText;

		protected TextView totalText;

		public DialogView(){
			rootView = LayoutInflater.from(GalvolinController.getInstance().getActiveContext()).inflate(layoutRes, null);
			titleText = (TextView) rootView.findViewById(TR.id.gg_download_title);
			progressBar = (ProgressBar) rootView.findViewById(TR.id.gg_progress_download);
			progressText = (TextView) rootView.findViewById(TR.id.gg_download_progress_text);
			totalText = (TextView) rootView.findViewById(TR.id.gg_download_total);
			titleText.setText(TR.string.gg_updating);
		}

		public View getView() {
			return rootView;
		}
		
		public void updateProgress(final int progress, final int max){
			try {
				GalvolinController.getInstance().post2MainThread(new Runnable() {
					@Override
					public void run() {
						// Floating division keeps the percentage from truncating to zero; for
						// example 512 of 2048 bytes gives 0.25 * 100 = 25%.
						progressText.setText((int) (progress * 1.0 / max * 100) + "%");
						totalText.setText(formatMb(progress) + "MB / " + formatMb(max) + "MB");
						progressBar.setMax(max);
						progressBar.setProgress(progress);
					}
				});
			} catch (Exception e) {
				Debug.w("DownloadService","updatePrograss");
				Debug.w(e);
			}
		}
	}

	protected String formatMb(int size){
		// Converts bytes to mebibytes; for example 5242880 bytes becomes 5242880 / 1024 / 1024 =
		// 5.0.
		float k = (size/1024.0f)/1024.0f;
		return ((int)(k*100))/100+"";
	}

	protected DialogView dialogView;

	protected boolean running;

	private int[] queryProgress(long downloadId) {
		// Defaults are -1 bytes so far, -1 total and status 0, and they stay that way when the
		// cursor has no row for the id; the polling loop treats status 0 as finished.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		//结束服务
		running = false;
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		stopForeground(true);
		GalvolinController.getInstance().requestExitContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A second start while a download is active does nothing; running is set before any
			// other work, so overlapping starts see it.
			if(running){
				Debug.i("DownloadService is Running.");
				return super.onStartCommand(intent, flags, startId);
			}
			running = true;

			// 下载的url
			String url = intent.getStringExtra("download_url");
			// Resolved before the dialog is shown; it also deletes any existing file of the same
			// name in the public Download folder.
			File file = getDownloadFile(url);
			//create dialog
			dialogView = new DialogView();

			progressDialog = new AlertDialog.Builder(GalvolinController.getInstance().getContext(), TR.style.tivic_dialog_activity).create();
			progressDialog.show();
			progressDialog.setContentView(dialogView.getView());
			progressDialog.setCancelable(false);

			downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			//设置允许使用的网络类型，可以多选
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			//设置下载时或者下载完成时，通知栏是否显示
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			// Above API 24 the file goes to the app's external files directory under "apk", named
			// after the last URL path segment, so a URL ending in /game.apk gives game.apk. At 24
			// and below, the public Download path from getDownloadFile is used instead.
			if (android.os.Build.VERSION.SDK_INT > 24) {
				//SDK 大于 24 时指定应用的外部文件目录
				request.setDestinationInExternalFilesDir(GalvolinController.getInstance().getContext(), "apk", url.substring(url.lastIndexOf("/") + 1));
			}

			request.setAllowedOverRoaming(true);
			// 可视
			request.setVisibleInDownloadsUi(true);
			if (android.os.Build.VERSION.SDK_INT <= 24) {
				request.setDestinationUri(Uri.fromFile(file));
			}
			// 开始下载
			downloadId = downloadManager.enqueue(request);

			//将下载请求的ID存到SharedPreferences中
			getSharedPreferences("download_id", Context.MODE_PRIVATE).edit().putLong("download_id",downloadId).commit();

			// Polling starts only after the id has been enqueued and stored under download_id, the
			// value the completion receiver compares against.
			new Thread() {
				@Override
				public void run() {
					try {
						// 查询进度
						while (true) {
							int[] bytesAndStatus = queryProgress(downloadId);
							updateProgress(bytesAndStatus[0], bytesAndStatus[1]);
							// 下载结束,停止服务
							if (bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL
									|| bytesAndStatus[2] == DownloadManager.STATUS_FAILED
									|| bytesAndStatus[2] == 0) {
								// Ending on status 0 as well stops the loop when the download row
								// no longer exists, instead of polling forever.
								DownloadService.this.stopSelf();
								break;
							}
							Thread.sleep(1000);
						}
					} catch (Exception e) {
						Debug.w("DownloadService", "Download throws Exception : ");
						Debug.w(e);
						// Clearing running here lets a later start begin a new download; the
						// normal end path relies on onDestroy for that.
						running = false;
						DownloadService.this.stopSelf();
					}
				}
			}.start();
		} catch (Exception e) {
			Debug.w("DownloadService", "onStartCommand");
			Debug.w(e);
			this.stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	protected void updateProgress(int byteSofar, int byteTotal) {
		dialogView.updateProgress(byteSofar, byteTotal);
	}

	/**
	 * Uses mkdir, which creates only the last directory level of the path.
	 */
	protected File getDownloadFile(String url) {
		String path = Environment.getExternalStorageDirectory() + "/Download/";

		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdir();
		}

		String filePath = path + url.substring(url.lastIndexOf("/") + 1);
		File f = new File(filePath);
		if (f.exists()) {
			f.delete();
		}
		return f;
	}
}
