/*
 * Reacts to the download-complete broadcast. When the broadcast's id matches the one
 * DownloadService stored under download_id, it looks up the downloaded file in DownloadManager and
 * launches the package installer on it.
 */
package com.galvolin.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.galvolin.utils.Debug;

import java.io.File;

public class GaveGameDownloadRecevier extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		long dId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SharedPreferences sp = context.getSharedPreferences("download_id", Context.MODE_PRIVATE);
		
		// Broadcasts for other downloads are ignored; a missing extra gives -1 and an absent
		// preference gives 0, so these two defaults never match each other.
		if(dId == sp.getLong("download_id", 0)){
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);//获取下载管理器
			
			File file = getFilePath(dId,downloadManager);
			if(file != null) {
				openApk(file, context);
			}
		}
	}

	protected File getFilePath(long downloadId,DownloadManager downloadManager) {
		File file = null;
		// Create a query segment
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
	    try {
	        c = downloadManager.query(query);
	        if (c != null && c.moveToFirst()) {
	        	// Below API 24 the local filename column is read directly; from 24 on, the path is
	        	// taken from the local URI.
	        	if(Build.VERSION.SDK_INT < 24){
	        		String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					Debug.e("getFilePath",filename);
					file = new File(filename);
				}else{
	        		String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					Debug.e("getFilePath",localUri);
					file = new File(Uri.parse(localUri).getPath());
				}

	        }
	    } catch (Exception e) {
			// Query or parse errors are logged and leave file null, so no installer is launched.
			Debug.w("getFilePath","getFilePath throws Exception : ");
			Debug.w(e);
	    } finally {
	        if (c != null) {
	            c.close();
	        }
	    }
		return file;
	}

	protected void openApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = null;
		// From API 24 on, a FileProvider content URI is used with read permission granted, and its
		// authority is the package name plus ".fileProvider"; older versions pass a plain file
		// URI.
		if (Build.VERSION.SDK_INT >= 24) {
			// 允许安装程序读取 FileProvider 提供的 Uri
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
		}else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		// NEW_TASK is required because a receiver context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	
}
