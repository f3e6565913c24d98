/*
 * Shows a scannable code and tracks its state: loadQrCode requests a payload through
 * ApiClientHolder, draws the returned text as a black-and-white bitmap, and starts a single-thread
 * poller that runs a TokenCheckTask with the returned token. showState hides every overlay label,
 * then shows the ones for the requested state and dims the image once a poller exists. Clicks on
 * the overlay labels request a new code. The refreshExecutor field is shared by scheduleRefresh,
 * showState and stopRefresh: each successful load replaces it, and detaching the view or tapping
 * reload shuts it down. bindContext must run before setupViews, because setupViews registers
 * listeners on the views that bindContext looks up.
 */
package com.fenterex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QR code view that handles QR generation, polling and status updates.
 */
public class QrCodeView extends BaseInflatedView implements View.OnClickListener {
    private ImageView qrImage;
    private View refreshButton;
    private View cancelButton;
    private TextView hintText;
    private TextView codeText;

    /**
     * Seconds until the code expires. It starts at 43200 and each successful load overwrites it
     * with the server value, so a missing field keeps the previous value. 43200 / 60 / 60 gives
     * 12.0 for the remaining-time text.
     */
    int expireSeconds = 43200;
    private TextView statusText;
    private TextView resultText;
    private TextView tipText;

    private LoginRetryHelper presenter;
    /**
     * Package-private so the static helpers can replace it. It stays null until the first
     * successful load, and showState dims the image only after it is set.
     */
    ScheduledExecutorService refreshExecutor;

    private final String defaultMessage;

    private final String retryHint;

    private final String waitingText;


    final String remainingFormat;
    final String expiredMessage;
    private final String retryLabel;
    private final String timeLabel;


    final String successSuffix;


    /**
     * Every label is read from resources once here, so the text shown later stays the same for the
     * life of the view.
     */
    public QrCodeView(Context context) {
        super(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{}));

        remainingFormat = ResourceUtils.getString(context, NativeBridge.decrypt(new byte[]{}, new byte[]{}));

        expiredMessage = ResourceUtils.getString(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{}));


        defaultMessage = ResourceUtils.getString(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{}));

        ResourceUtils.getString(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{}));


        waitingText = ResourceUtils.getString(context, NativeBridge.decrypt(new byte[]{}, new byte[]{}));

        timeLabel = ResourceUtils.getString(context, NativeBridge.decrypt(new byte[]{}, new byte[]{}));

        retryLabel = ResourceUtils.getString(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{}));


        retryHint = ResourceUtils.getString(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{}));

        successSuffix = ResourceUtils.getString(context, NativeBridge.decrypt(new byte[]{}, new byte[]{}));


    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while an animation attached to this view is still running, so a view
        // in transition does not react.
        Animation animation = getAnimation();
        if (null != animation && !animation.hasEnded()) return;
        if (v == refreshButton) {
            presenter.showDialog();
        } else if (v == cancelButton) {
            presenter.retry();
        } else if (v == statusText || v == tipText) {
            // Tapping either overlay label requests a new code. stopRefresh then stops the old
            // poller now, instead of leaving it running until scheduleRefresh replaces it after a
            // successful response.
            loadQrCode();
            stopRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Shuts the poller down with the view, so its thread does not keep running after detach.
        stopRefresh();
    }

    public void setPresenter(LoginRetryHelper presenter) {
        this.presenter = presenter;
    }

    /**
     * Casts without a check, so passing anything other than a LoginRetryHelper throws
     * ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((LoginRetryHelper) presenter);
    }

    public void loadQrCode() {
        ApiClientHolder.getInstance().reportEvent(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{}), new Callback() {
            @Override
            public void callback(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // A missing status field gives -1. That goes to the failure branch, which
                    // shows and toasts the message, or defaultMessage when the message field is
                    // absent.
                    int status = obj.optInt(NativeBridge.decrypt(new byte[]{}, new byte[]{}), -1);
                    String message = obj.optString(NativeBridge.decrypt(new byte[]{}, new byte[]{}), defaultMessage);
                    if (status == 0) {
                        JSONObject data = obj.getJSONObject(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                        // The poll interval defaults to 1000 ms and the polling window to 300000
                        // ms, which is five minutes.
                        long interval = data.optLong(NativeBridge.decrypt(new byte[]{}, new byte[]{}), 1000);
                        long expiredPeriod = data.optLong(NativeBridge.decrypt(new byte[]{}, new byte[]{}), 300000);
                        expireSeconds = data.optInt(NativeBridge.decrypt(new byte[]{}, new byte[]{}), expireSeconds);
                        // Unlike the opt calls, getString throws JSONException when the field is
                        // absent, which sends control to the toast in the outer catch.
                        String text = data.getString(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                        String token = data.getString(NativeBridge.decrypt(new byte[]{}, new byte[]{}));

                        showState(QrCodeView.this, 0, String.format(remainingFormat,
                                new DecimalFormat(NativeBridge.decrypt(new byte[]{}, new byte[]{})).format(expireSeconds / 60.0 / 60.0)));

                        SharedHolder api = SharedHolder.getInstance();
                        Bitmap bitmap = null;
                        // Encodes at the image view's current measured size, so the matrix matches
                        // the area on screen.
                        int size = qrImage.getMeasuredWidth();
                        int size2 = qrImage.getMeasuredHeight();
                        final Map<EncodeHintType, Object> hints =
                                Collections.singletonMap(EncodeHintType.CHARACTER_SET,
                                        NativeBridge.decrypt(new byte[]{}, new byte[]{}));
                        try {
                            WriterFactory writer = new WriterFactory();
                            BitMatrix matrix = writer.request(text, BarcodeFormat.QR_CODE, size,
                                    size2, hints);
                            int w = matrix.getWidth();
                            int h = matrix.getHeight();
                            int[] pixels = new int[w * h];
                            // Fills the pixel array row by row. For a 300-wide matrix, module
                            // (5,2) goes to index 2*300+5 = 605.
                            for (int y = 0; y < h; y++) {
                                int offset = y * w;
                                for (int x = 0; x < w; x++) {
                                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                                }
                            }
                            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If encoding or bitmap creation threw, bitmap is still null here and the
                        // image is cleared, but polling is still scheduled.
                        qrImage.setImageBitmap(bitmap);
                        scheduleRefresh(QrCodeView.this, token, interval, expiredPeriod);
                    } else {
                        // Status -1001 shows the fixed expiredMessage without a toast. Any other
                        // non-zero status shows the server message and also toasts it.
                        if (status == -1001) {
                            showState(QrCodeView.this, 3, expiredMessage);
                        } else {
                            showState(QrCodeView.this, 3, message);
                            ToastUtil.mctoast(context, message);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed or incomplete JSON ends up here, and the toast joins
                    // defaultMessage with the parser's error text.
                    ToastUtil.toast(context,
                            defaultMessage + NativeBridge.decrypt(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        });


    }

    @Override
    public void setupViews() {
        refreshButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        statusText.setOnClickListener(this);
        tipText.setOnClickListener(this);
    }

    public void dispatchStatus(int status) {
        // Does nothing until a presenter has been set.
        if (null != presenter) presenter.setRetryCount(status);
    }

    @Override
    public void bindContext(Context context) {
        // Each child view is found by an id looked up at runtime through ResourceUtils, not by a
        // compile-time constant.
        qrImage = (ImageView) findViewById(ResourceUtils.getViewId(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{})));
        refreshButton = findViewById(ResourceUtils.getViewId(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{})));
        cancelButton = findViewById(ResourceUtils.getViewId(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{})));
        hintText = (TextView) findViewById(ResourceUtils.getViewId(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{})));
        codeText = (TextView) findViewById(ResourceUtils.getViewId(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{})));
        statusText = (TextView) findViewById(ResourceUtils.getViewId(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{})));
        resultText = (TextView) findViewById(ResourceUtils.getViewId(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{})));
        tipText = (TextView) findViewById(ResourceUtils.getViewId(context,
                NativeBridge.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * Schedules a polling task to check the token status periodically.
     */
    static void scheduleRefresh(QrCodeView view, String token, long interval, long maxTime) {
        // The start time is taken before any old executor is stopped, and it is passed with
        // maxTime to the new TokenCheckTask.
        long startTime = System.currentTimeMillis();
        if (view.refreshExecutor != null && !view.refreshExecutor.isShutdown()) {
            // A view has at most one poller. A live executor from an earlier load is stopped with
            // shutdownNow, which interrupts a check in progress, before it is replaced.
            view.refreshExecutor.shutdownNow();
        }
        view.refreshExecutor = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 runs the first check at once. With a fixed delay, each check waits
        // interval ms after the previous one finishes, so checks never overlap.
        view.refreshExecutor.scheduleWithFixedDelay(
                new TokenCheckTask(view, token, startTime, maxTime),
                0,
                interval,
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * Display the requested state in the UI`s overlay areas.
     */
    static void showState(QrCodeView view, int status, CharSequence text) {
        // All four overlay labels are hidden first, so each state shows only the ones it turns
        // back on.
        view.hintText.setVisibility(View.INVISIBLE);
        view.codeText.setVisibility(View.INVISIBLE);
        view.statusText.setVisibility(View.INVISIBLE);
        view.tipText.setVisibility(View.INVISIBLE);
        switch (status) {
            case 0:
                // State 0 restores full opacity. States 1 to 3 dim the image to 0.05 only once a
                // poller has been created.
                view.qrImage.setAlpha(1f);
                break;
            case 1:
                if (null != view.refreshExecutor) view.qrImage.setAlpha(0.05f);
                view.hintText.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (null != view.refreshExecutor) view.qrImage.setAlpha(0.05f);
                view.codeText.setVisibility(View.VISIBLE);
                view.codeText.setText(view.timeLabel);
                view.statusText.setVisibility(View.VISIBLE);
                view.statusText.setText(view.waitingText);
                break;
            case 3:
                if (null != view.refreshExecutor) view.qrImage.setAlpha(0.05f);
                view.codeText.setVisibility(View.VISIBLE);
                view.codeText.setText(view.retryLabel);
                view.statusText.setVisibility(View.VISIBLE);
                view.statusText.setText(view.retryHint);
                break;
            default:
                // An unknown status returns after the labels are hidden, leaving resultText and
                // the tip label unchanged.
                return;
        }
        view.resultText.setText(text);
        // The tip label appears only when the message ends with successSuffix.
        if (text.toString().endsWith(view.successSuffix)) view.tipText.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the background scheduled refresh task if running.
     */
    public void stopRefresh() {
        // Calling this again, or before any load, does nothing because of the null and shutdown
        // checks.
        if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
            refreshExecutor.shutdownNow();
        }
    }
}
