package com.fenterex;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the request that starts the scanning screen and reads its answer back into a {@link ProfileInfo}.
 */
public final class ScanLauncher {
    public static final int REQUEST_CODE = 0x0a5c;

    // Request: what the scanning screen is asked to do
    public static final String EXTRA_BEEP = "scan.beep";
    public static final String EXTRA_AUTO_CLOSE = "scan.autoClose";
    public static final String EXTRA_TIMEOUT = "scan.timeout";

    // Answer: what the scanning screen found
    public static final String RESULT_TEXT = "scan.result.text";
    public static final String RESULT_FORMAT = "scan.result.format";
    public static final String RESULT_BYTES = "scan.result.bytes";
    public static final String RESULT_ORIENTATION = "scan.result.orientation";
    public static final String RESULT_EC_LEVEL = "scan.result.ecLevel";
    public static final String RESULT_IMAGE_PATH = "scan.result.imagePath";
    public static final String RESULT_TIMEOUT = "scan.result.timeout";

    private final Activity activity;
    private Class<?> captureActivity;
    private boolean beep = true;
    private boolean autoClose = true;
    private long timeout;
    private int requestCode = REQUEST_CODE;
    private static int startedRequestCode = REQUEST_CODE;

    public ScanLauncher(Activity activity) {
        this.activity = activity;
    }

    public ScanLauncher setBeep(boolean beep) {
        this.beep = beep;
        return this;
    }

    public ScanLauncher setActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public ScanLauncher setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        return this;
    }

    public ScanLauncher setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ScanLauncher setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, captureActivity);
        intent.putExtra(EXTRA_BEEP, beep);
        intent.putExtra(EXTRA_AUTO_CLOSE, autoClose);
        if (timeout > 0) {
            intent.putExtra(EXTRA_TIMEOUT, timeout);
        }
        startedRequestCode = requestCode;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return null when the answer isn't for a scan request; a result without a name when nothing was read
     */
    public static ProfileInfo parseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE && requestCode != startedRequestCode) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return new ProfileInfo(null, null, null, null, null, null);
        }
        Integer orientation = data.hasExtra(RESULT_ORIENTATION)
                ? data.getIntExtra(RESULT_ORIENTATION, 0) : null;
        return new ProfileInfo(data.getStringExtra(RESULT_TEXT), data.getStringExtra(RESULT_FORMAT),
                data.getByteArrayExtra(RESULT_BYTES), orientation,
                data.getStringExtra(RESULT_EC_LEVEL), data.getStringExtra(RESULT_IMAGE_PATH));
    }
}
