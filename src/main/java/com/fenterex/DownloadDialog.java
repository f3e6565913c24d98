/*
 * Shows an update message in a dialog and runs a download-then-install flow from one progress
 * button, whose integer state picks the action for each tap. The constructor stores its arguments
 * and loads the style and labels. onCreate then inflates the layout and builds a FileDownloader2
 * that writes to targetFile. It opens either in state 4 with a notification carrying an install
 * intent (showProgress) or in state 0 with the remote file size. handleButtonState moves between
 * states: 0 and 3 start the download, 1 stops it, 4 installs the file and 5 resumes, while
 * detaching the window always stops the download.
 */
package com.fenterex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.progress_button.AnimButtonLayout;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * Acts as click listener for both the action button and the close button; the action button's own
 * state, not a field here, records where the flow stands.
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {

    final Context context;
    NotificationHelper confirmDialogHelper;
    File targetFile;
    /**
     * Created in onCreate, so it is null until then; handleButtonState and onDetachedFromWindow
     * call it without a check.
     */
    FileDownloader2 downloadTask;


    /**
     * When true the dialog can't be cancelled, gets no close button, and leaves
     * AppConfig.autoUpdate as it is on detach.
     */
    private final boolean forced;
    private final String message;
    private final String url;
    private RelativeLayout rootLayout;
    AnimButtonLayout actionButton;
    private TextView messageView;
    boolean showProgress;

    /**
     * Stays null when forced, since onCreate only builds it for non-forced dialogs.
     */
    @Nullable
    private ImageView closeButton;
    /**
     * Empty until the worker thread in refreshSize stores the formatted size; that thread writes
     * it and a UI-thread runnable reads it.
     */
    String sizeText;
    private final DecimalFormat sizeFormat = new DecimalFormat(NativeBridge.decode(new byte[]{},
            new byte[]{}));
    /**
     * When true, a tap in state 0 compares the current network type before starting the download.
     */
    boolean autoConfirm = true;
    /**
     * Counts taps in state 4; the second counted tap opens the choice dialog and resets it to
     * zero.
     */
    private int clickCount=0;
    /**
     * All label fields are read once in the constructor and stay fixed for the dialog's life.
     */
    private final String startLabel;
    final String progressPrefix;
      final String cancelLabel;
    private final String waitLabel;
    final String retryLabel;
    final String progressLabel;
       final String sizePrefix;
    final String speedLabel;
    private final String toastMessage;
    final String separator;
    final String downloadingTemplate;



    /**
     * Relies on the constructor having set url, message and targetFile; a null targetFile throws
     * here when the downloader is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                ResourceUtils.getLayoutId(getContext(),
                        NativeBridge.decode(new byte[]{}, new byte[]{})),null,false );

        actionButton=rootLayout.findViewById(ResourceUtils.getViewId(getContext(),
                NativeBridge.decode(new byte[]{}, new byte[]{})));
        messageView=rootLayout.findViewById(ResourceUtils.getViewId(getContext(),
                NativeBridge.decode(new byte[]{}, new byte[]{})));
        messageView.setTextIsSelectable(true);

        actionButton.setOnClickListener(this);
       confirmDialogHelper=new NotificationHelper(getContext());
       // The handler gets this dialog, and the downloader writes to the absolute path of
       // targetFile.
       downloadTask = new FileDownloader2(getContext(), url, targetFile.getAbsolutePath(), new DownloadHandler(this));

        // Outside touches never dismiss, even for non-forced dialogs; the back key is governed by
        // setCancelable below.
        setCanceledOnTouchOutside(false);


        // Html.fromHtml(String) is deprecated from API 24; FROM_HTML_MODE_LEGACY keeps the same
        // parsing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        }else {
            messageView.setText(Html.fromHtml(message));
        }
        setContentView(rootLayout);

        // State 4 makes the next tap take the install branch of handleButtonState.
        if (showProgress) {
            actionButton.setStateAndText(4, startLabel);

            // String.format fills downloadingTemplate with UpdateInstaller.releaseNotes; a
            // template expecting more than one argument would throw.
            String title = String.format(downloadingTemplate, UpdateInstaller.releaseNotes);
            String contentText = progressPrefix + NativeBridge.decode(new byte[]{}, new byte[]{})
                    + separator;

            confirmDialogHelper.sendNotification(title, contentText,
                    100, UpdateInstaller
                    .buildInstallIntent(getContext().getApplicationContext(), targetFile));

        } else {
            // State 0 shows sizePrefix until refreshSize appends the fetched size.
            actionButton.setStateAndText(0, sizePrefix);
            refreshSize();
        }



        // The back key can cancel only non-forced dialogs.
        setCancelable(!forced);
        if (!forced) {
            closeButton = new ImageView(getContext());
            closeButton.setImageResource(ResourceUtils.getDrawableId(getContext(), NativeBridge.decode(new byte[]{}, new byte[]{})));

            // Four dp of padding converted to pixels for the screen density.
            int pad = DisplayUtils.dpToPx(getContext(), 4.0F);
            closeButton.setPadding(pad, pad, pad, pad);
            closeButton.setOnClickListener(this);

            RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Pinned to the end edge and added last, so RelativeLayout draws it above the inflated
            // content.
            closeLp.addRule(RelativeLayout.ALIGN_PARENT_END);

            rootLayout.addView(closeButton, closeLp);
        }


    }

    /**
     * Only stores arguments and resolves the theme and eleven strings through ResourceUtils; no
     * views exist until onCreate.
     */
    public DownloadDialog(Context context, boolean forced, String message, String url,
                         boolean showProgress, File targetFile) {
        super(context, ResourceUtils.getStyleId(context, NativeBridge.decode(new byte[]{}, new byte[]{})));
        this.context = context;
        this.forced = forced;
        this.message = message;
        this.url = url;
        this.showProgress = showProgress;
        this.targetFile = targetFile;


        this.startLabel = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.sizePrefix = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.progressLabel = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.cancelLabel = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.progressPrefix = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.speedLabel = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.waitLabel = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.downloadingTemplate = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.separator = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.retryLabel = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
        this.toastMessage = ResourceUtils.getString3(context, NativeBridge.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Reads the button's current state and acts on it, usually also setting the next state.
     * Example: a tap in state 1 stops the download and moves to 3 with retryLabel; the next tap in
     * 3 starts it again and returns to 1.
     */
    private void handleButtonState() {
        int state = actionButton.getState();
        switch (state) {
            case 0:
                // If the network type differs from the decoded value, a ConfirmDialog is shown
                // instead of starting; the button still moves to state 1 below in every branch.
                if (autoConfirm)
                {
                    String netWrokType=CoreData.getInstance().getNetWrokType();
                    if (!NativeBridge.decode(new byte[]{}, new byte[]{}).equals(netWrokType))
                    {
                        ConfirmDialog confirmDialog2=new ConfirmDialog(context);
                        confirmDialog2.show();
                        confirmDialog2.setDismissCallback(new ConfirmDialog.DismissCallback() {

                        });
                    } else {
                        int logLevel=Logger.defaultLevel;
                        downloadTask.start();
                    }
                } else {
                    downloadTask.start();
                }
                actionButton.setStateAndText(1, NativeBridge.decode(new byte[]{}, new byte[]{46, -83}));
                break;
            case 1:
                downloadTask.stop();
                actionButton.setStateAndText(3, retryLabel);
                break;
            // State 2 is set while an install runs with the button disabled; a tap here keeps it.
            case 2:
                actionButton.setState(2);
                break;
            case 3:
                downloadTask.start();
                actionButton.setStateAndText(1, NativeBridge.decode(new byte[]{}, new byte[]{-113, 32}));
                break;
            // Example: with clickCount 0, a tap raises it to 1 and installs; after a successful
            // install the button is back in state 4, so the next tap raises it to 2, resets it and
            // asks instead.
            case 4:
               clickCount=clickCount+1;
                if (clickCount>1){
                    clickCount=0;
                    AlertDialog dialog = new AlertDialog.Builder(context,
                            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                            .setMessage(NativeBridge.decode(new byte[]{}, new byte[]{}))
                            .setPositiveButton(startLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Re-enters with state 4 and clickCount 0, so this tap counts
                                    // as the first one and installs.
                                    handleButtonState();

                                }
                            })
                            .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Resets progress and resumes the download, the same steps as
                                    // state 5.
                                    actionButton.setProgress(0.0F);
                                    downloadTask.resume();
                                    actionButton.setStateAndText(1, NativeBridge.decode(new byte[]{}, new byte[]{}));
                                }
                            }).create();

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Returning skips the install below for this tap.
                    return;
                }
                // Disabled so taps can't start a second install; the callback re-enables it on
                // either outcome.
                actionButton.setEnabled(false);
                actionButton.setStateAndText(2, waitLabel);

                // Success returns to state 4 with startLabel; failure goes to state 5, whose next
                // tap resumes the download.
                UpdateInstaller.installApk(context, targetFile, new UpdateInstaller.InstallCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            actionButton.setStateAndText(4, startLabel);
                        } else {
                            actionButton.setStateAndText(5, cancelLabel);
                        }
                        actionButton.setEnabled(true);
                    }
                });
                break;
            // Reached after a failed install; progress restarts from zero before resuming.
            case 5:
                actionButton.setProgress(0.0F);
                downloadTask.resume();
                actionButton.setStateAndText(1, NativeBridge.decode(new byte[]{}, new byte[]{23, 115}));
                break;
        }
    }

    /**
     * Routes taps by view identity: the close button shows toastMessage when forced and cancels
     * otherwise, and the action button goes to handleButtonState.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            if (forced) {
                ToastUtil.mctoast(context, toastMessage, 0L);
            } else cancel();
        } else if (v == actionButton) {
            handleButtonState();
        }
    }

    /**
     * Runs on every detach, including cancel, so leaving the dialog always stops the download;
     * only non-forced dialogs also clear AppConfig.autoUpdate.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!forced) AppConfig.autoUpdate=false;
        downloadTask.stop();
    }

    /**
     * Does nothing unless the button is in state 0. With no sizeText it starts a worker that
     * fetches the length and then calls refreshSize again; that second call finds sizeText set and
     * posts the text update to the UI thread.
     */
    public void refreshSize(){
        if (actionButton!=null&&actionButton.getState()==0){
            if (TextUtils.isEmpty(sizeText)){
                // Fetch the file size in the background, then refresh again to show it
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception, including a timeout, is swallowed and leaves sizeText
                        // empty, so a later refreshSize call tries again.
                        try {
                            URL url=new URL(DownloadDialog.this.url);
                            // Proxy.NO_PROXY opens a direct connection that ignores system proxy
                            // settings.
                            HttpURLConnection connection=(HttpURLConnection)url.openConnection(Proxy.NO_PROXY);

                            connection.setRequestMethod(NativeBridge.decode(new byte[]{}, new byte[]{}));

                            // Ten-second read and connect timeouts bound how long the worker
                            // waits.
                            connection.setReadTimeout(10000);
                            connection.setConnectTimeout(10000);
                            long fileSize;
                            // getContentLengthLong exists from API 24, and older versions get the
                            // int length; both give -1 when the server sends no length.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                fileSize = connection.getContentLengthLong();
                            } else {
                                fileSize = connection.getContentLength(); // Use getContentLength() for older versions
                            }
                            sizeText =formatSize(fileSize);
                            connection.disconnect();
                            // Called from the worker thread; the non-empty branch posts to the UI
                            // thread, so no view is touched here.
                            refreshSize();
                        }catch (Exception ignored){}

                    }
                }).start();
            }else {
                // post hands the text change to the UI thread because this method can run on the
                // worker thread.
                actionButton.post(new Runnable() {
                    @Override
                    public void run() {
                        actionButton.setButtonText(sizePrefix + NativeBridge.decode(new byte[]{}, new byte[]{})
                                + sizeText+NativeBridge.decode(new byte[]{}, new byte[]{}));
                    }
                });

            }
        }
    }

    /**
     * Picks the unit from binary thresholds: below 1,048,576 bytes it divides by 1024, below
     * 1,073,741,824 by 1,048,576, else by 1,073,741,824, then appends a unit suffix. Example:
     * 5,242,880 bytes falls in the middle band, giving 5.0 before sizeFormat formats it. The
     * largest threshold still fits in an int.
     */
    public String formatSize(long size) {
        if (size < 1024 * 1024) {
            return sizeFormat.format(size / 1024.0) + NativeBridge.decode(new byte[]{106, 106}, new byte[]{-40, -33});
        } else if (size < 1024 * 1024 * 1024) {
            return sizeFormat.format(size / (1024.0 * 1024)) + NativeBridge.decode(new byte[]{-27, 116}, new byte[]{-54, 88});
        } else {
            return sizeFormat.format(size / (1024.0 * 1024 * 1024)) + NativeBridge.decode(new byte[]{66, 102}, new byte[]{-36, -5});
        }
    }
}
