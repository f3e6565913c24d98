/*
 * parseUpdate copies update fields from JSON into static fields, derives the APK file name, checks
 * whether a complete copy already exists and shows a DownloadDialog. installApk later starts an
 * install intent for that file. When md5 is non-empty, installApk first compares the file digest
 * against md5 on a background task. buildInstallIntent picks a content URI from LSUpdateProvider
 * on API 24 and above, and a file URI below.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.fileprovider.LSUpdateProvider;

import java.io.File;

import org.json.JSONObject;

public class UpdateInstaller {

	/**
	 * These static fields are shared process-wide. parseUpdate overwrites them, and installApk
	 * reads md5 from them.
	 */
	public static String downloadUrl;
	public static String updateType;
	public static String md5;

	public static String releaseNotes;
	public static String versionName;

	public static final String prefsName = NativeBridge.decode(new byte[]{},new byte[]{});

	public static void installApk(final Context context, File apkFile, @NonNull final InstallCallback callback) {
		if (apkFile != null && apkFile.isFile()) {
			// An empty or null md5 skips verification and starts the install at once on the
			// calling thread.
			if (TextUtils.isEmpty(md5)) {
				context.startActivity(buildInstallIntent(context, apkFile));
				callback.onResult(true);
			} else {
				TaskExecutor.executeAsync(new TaskExecutor.BackgroundTask() {
						@Override
						protected Object doInBackground(Object fo) {
							File file = (File) fo;
							boolean success = true;
							String errMsg = null;
							// The digest is computed off the calling thread. The comparison
							// ignores case, so upper- and lower-case hex both match.
							String fileMd5 = DeviceInfo3.fileDigest(file);
							if (!md5.equalsIgnoreCase(fileMd5)) {
								success = false;
								errMsg = NativeBridge.decode(new byte[]{},new byte[]{});
								// Deleting the mismatched file makes the existence check in
								// parseUpdate report it as not downloaded next time.
								file.delete();
							}
							// Results are packed by position as success, message, file and
							// unpacked the same way in onPostExecute.
							return new Object[] { success, errMsg, file };
						}

						@Override
						protected void onPostExecute(Object resultData) {
							Object[] result = (Object[]) resultData;
							boolean success = (boolean) result[0];
							if (success) {
								context.startActivity(buildInstallIntent(context, (File) result[2]));
							} else {
								Toast.makeText(context, (String) result[1], Toast.LENGTH_LONG).show();
							}
							// The callback runs exactly once on the success path and once on the
							// failure path.
							callback.onResult(success);
						}
					}, apkFile);
			}
		} else {
			// A missing apkFile, or one that is not a regular file, reports failure with a toast.
			Toast.makeText(context,NativeBridge.decode(new byte[]{},new byte[]{}), Toast.LENGTH_LONG).show();
			callback.onResult(false);
		}
	}

	public static void parseUpdate(Context context, JSONObject updateObject) {
		if (updateObject == null) {
			return;
		}

		versionName = updateObject.optString(NativeBridge.decode(new byte[]{},new byte[]{}));
		md5 = updateObject.optString(NativeBridge.decode(new byte[]{},new byte[]{}));
		downloadUrl = updateObject.optString(NativeBridge.decode(new byte[]{},new byte[]{}));
		updateType = updateObject.optString(NativeBridge.decode(new byte[]{},new byte[]{}));

		// optString returns "" for absent keys, so an empty updateType means no update, and only
		// releaseNotes is read.
		if (!updateType.isEmpty()) {
			AppConfig.updateChecked = true;

			boolean forceMode = NativeBridge.decode(new byte[]{},new byte[]{}).equals(updateType);
			String appVersion = versionName;

			String apkFileName = null;
			String downloadPath = downloadUrl;
			if (!TextUtils.isEmpty(NativeBridge.decode(new byte[]{},new byte[]{}))) {
				int idx = downloadPath.lastIndexOf(NativeBridge.decode(new byte[]{},new byte[]{}));
				// lastIndexOf returns -1 when the separator is absent, so idx + 1 is 0 and the
				// whole download path becomes the name.
				apkFileName = downloadPath.substring(idx + 1);
				if (!TextUtils.isEmpty(apkFileName)) {
					if (!apkFileName.contains(NativeBridge.decode(new byte[]{},new byte[]{}))) {
						apkFileName = apkFileName + NativeBridge.decode(new byte[]{},new byte[]{103, 69});
					}
				} else {
					apkFileName = AppConfig.getDownloadDir(context) + NativeBridge.decode(new byte[]{},new byte[]{114, 23});
				}
			}
			
			File apkFile = new File(LSUpdateProvider.getExternalRootPath(context), apkFileName);
			apkFile.toString();
			int logLevel = Logger.level;
			// True only when the file exists and its length equals the long stored under
			// apkFileName (default 0). For example, a stored 1048576 with a 1048576-byte file
			// gives true, while a 524288-byte file gives false.
			boolean downloaded = !(!apkFile.exists() || context.getSharedPreferences(prefsName, 0).getLong(apkFileName, 0) != apkFile.length());

			new DownloadDialog(context, forceMode, appVersion, downloadPath, downloaded, apkFile).show();
		}

		releaseNotes = updateObject.optString(NativeBridge.decode(new byte[]{},new byte[]{}));
	}

	public static Intent buildInstallIntent(Context context, File apkFile) {
		Uri data;
		Intent intent = new Intent(NativeBridge.decode(new byte[]{},new byte[]{}));
		// NEW_TASK is needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// From API 24, exposing file URIs to other apps throws, so a content URI with read and
		// write grants is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			data = LSUpdateProvider.getUriForFile(context, apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			data = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(data, NativeBridge.decode(new byte[]{},new byte[]{}));
		return intent;
	}

	/**
	 * Receives true only when the install activity was started.
	 */
	public interface InstallCallback {
		void onResult(boolean status);
	}
}
