/*
 * Reacts to each stage of a file download for a DownloadDialog and mirrors it into a notification,
 * the dialog's action button and toasts. onStart keeps the formatted size, onProgress pushes
 * percentage text, and onFinish, onStop or onError put the button into a settled state. A
 * non-empty finished file has its length saved in shared preferences under its name, and the
 * button is then clicked in state 4. InstallTask checks a file's MD5 off the main thread, then
 * starts the install intent or shows an error toast, and reports the outcome to its callback.
 */
package com.fenterex;

import android.content.Context;
import android.widget.Toast;

import com.crypto.StringDecryptor;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;

class DownloadHandler implements FileDownloader2.Listener {
      /**
       * The dialog whose labels, button, notification helper and target file every callback reads
       * and writes.
       */
      final DownloadDialog owner;

      private final DecimalFormat decimalFormat;

      @Override
      public void onFinish(File file) {
         int defaultLevel = Logger.defaultLevel;

         // A null or zero-length file counts as a failed download and takes the else branch.
         if (file != null && file.length() > 0) {
            owner.targetFile = file;
            owner.showProgress = true;
            Context context = owner.context;
            String fileName = file.getName();
            long fileLength = file.length();
            // Records the finished file's byte length under its name; apply() writes it
            // asynchronously.
            context.getSharedPreferences(UpdateInstaller.prefsName, 0).edit().putLong(fileName, fileLength).apply();
            // Posts a full, 100, progress notification that carries the install intent for the
            // target file.
            owner.confirmDialogHelper.sendNotification(
                String.format(owner.downloadingTemplate, UpdateInstaller.releaseNotes),
                owner.progressPrefix + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + owner.separator,
                100,
                UpdateInstaller.buildInstallIntent(owner.getContext().getApplicationContext(), owner.targetFile)
            );
            // State 4 is set before performClick so the click is handled in the finished state.
            owner.actionButton.setState(4);
            owner.actionButton.performClick();
         } else {
            // Failure uses state 5 with the cancel label, and the notification drops to 0 with no
            // intent.
            owner.actionButton.setStateAndText(5, owner.cancelLabel);
            owner.confirmDialogHelper.sendNotification(
                String.format(owner.downloadingTemplate, UpdateInstaller.releaseNotes),
                owner.speedLabel,
                0,
                null
            );
            ToastUtil.toast(owner.context, owner.speedLabel);
         }
      }

      DownloadHandler(DownloadDialog owner) {
         this.owner = owner;
         this.decimalFormat = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      }

      @Override
      public void onStop() {
         int defaultLevel = Logger.defaultLevel;
         // A stopped download leaves the button in state 3 with the retry label and resets the
         // notification progress to 0.
         owner.actionButton.setStateAndText(3, owner.retryLabel);
         owner.confirmDialogHelper.sendNotification(
             String.format(owner.downloadingTemplate, UpdateInstaller.releaseNotes),
             owner.progressLabel,
             0,
             null
         );
      }

      @Override
      public void onProgress(float progress, long fileSize) {
         int defaultLevel = Logger.defaultLevel;
         // progress is a percentage: 42.7 is formatted by decimalFormat for the text and cast to
         // 42 for the notification bar.
         String progressText = decimalFormat.format(progress) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         owner.confirmDialogHelper.sendNotification(
             String.format(owner.downloadingTemplate, UpdateInstaller.releaseNotes),
             progressText,
             (int) progress,
             null
         );
         // setState returns the button, so updateProgress can be chained onto it.
         owner.actionButton.setState(1).updateProgress(progressText, progress);
      }

      @Override
      public void onStart(long fileSize, long totalSize) {
         int defaultLevel = Logger.defaultLevel;
         // Only fileSize is kept and totalSize is ignored; onError later shows this text on the
         // button.
         owner.sizeText = owner.formatSize(fileSize);
      }

      @Override
      public void onError(Exception e) {
         int defaultLevel = Logger.defaultLevel;
         ToastUtil.toast(owner.context, owner.speedLabel + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + e.getMessage());
         owner.confirmDialogHelper.sendNotification(
             String.format(owner.downloadingTemplate, UpdateInstaller.releaseNotes),
             owner.speedLabel,
             0,
             null
         );
         // Timeouts, unknown hosts and other socket failures return the button to state 0 showing
         // the size, while any other exception gives state 5 with the cancel label.
         if (!(e instanceof SocketTimeoutException) &&
             !(e instanceof UnknownHostException) &&
             !(e instanceof SocketException)) {
            owner.actionButton.setStateAndText(5, owner.cancelLabel);
         } else {
            owner.actionButton.setStateAndText(0, owner.sizePrefix + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + owner.sizeText + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
         }
      }

      /**
       * Receives whether the file passed the checksum and was handed to the installer.
       */
      public interface InstallCallback {
         void onInstalled(boolean success);
      }

      static class InstallTask extends TaskExecutor.BackgroundTask {
         final Context context;

         final InstallCallback installCallback;

         InstallTask(Context context, InstallCallback installCallback) {
            this.context = context;
            this.installCallback = installCallback;
         }

         @Override
         protected void onPostExecute(Object result) {
            // The result is the three-element array built in doInBackground: validity flag, error
            // message, file.
            Object[] arg = (Object[]) result;
            boolean checksumValid = (Boolean) arg[0];
            if (checksumValid) {
               Context context = this.context;
               context.startActivity(UpdateInstaller.buildInstallIntent(context, (File) arg[2]));
            } else {
               Toast.makeText(this.context, (String) arg[1], Toast.LENGTH_LONG).show();
            }

            // Called for both outcomes, after the activity has started or the toast has been
            // shown.
            installCallback.onInstalled(checksumValid);
         }

         @Override
         protected Object doInBackground(Object file) {
            File apkFile = (File) file;
            boolean checksumValid;
            String errorMsg = null;
            // The expected MD5 from UpdateInstaller is compared case-insensitively with the file's
            // digest.
            if (UpdateInstaller.md5.equalsIgnoreCase(DeviceInfo3.fileDigest(apkFile))) {
               checksumValid = true;
            } else {
               checksumValid = false;
               errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
               // A file that fails the check is deleted.
               apkFile.delete();
            }

            return new Object[]{checksumValid, errorMsg, apkFile};
         }
      }
}
