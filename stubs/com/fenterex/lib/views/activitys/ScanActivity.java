/*
 * Stand-in for the camera scanning screen that ScanResultActivity starts through ScanLauncher.
 * There is no camera here: the "frame" is a picture file, <files dir>/scan-frame.png. The picture is
 * handed to the zxing reader, and the screen answers as the scanner does: RESULT_OK with the text,
 * format and details of the code it read, or RESULT_CANCELED with RESULT_TIMEOUT set when the
 * picture holds no code (nothing found). It neither beeps nor waits for the timeout.
 */
package com.fenterex.lib.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.fenterex.ScanLauncher;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public class ScanActivity extends Activity {
    public static final String FRAME_FILE = "scan-frame.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File frame = new File(getFilesDir(), FRAME_FILE);
        Result result = read(frame);
        Intent answer = new Intent();
        if (result == null) {
            answer.putExtra(ScanLauncher.RESULT_TIMEOUT, true);
            setResult(RESULT_CANCELED, answer);
        } else {
            answer.putExtra(ScanLauncher.RESULT_TEXT, result.getText());
            answer.putExtra(ScanLauncher.RESULT_FORMAT, result.getBarcodeFormat().toString());
            answer.putExtra(ScanLauncher.RESULT_BYTES, result.getRawBytes());
            Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
            if (metadata != null) {
                Object orientation = metadata.get(ResultMetadataType.ORIENTATION);
                if (orientation != null) {
                    answer.putExtra(ScanLauncher.RESULT_ORIENTATION, ((Number) orientation).intValue());
                }
                Object ecLevel = metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (ecLevel != null) {
                    answer.putExtra(ScanLauncher.RESULT_EC_LEVEL, ecLevel.toString());
                }
            }
            answer.putExtra(ScanLauncher.RESULT_IMAGE_PATH, frame.getAbsolutePath());
            setResult(RESULT_OK, answer);
        }
        finish();
    }

    private static Result read(File frame) {
        Bitmap bitmap = frame.isFile() ? BitmapFactory.decodeFile(frame.getAbsolutePath()) : null;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        } catch (ReaderException e) {
            return null;
        }
    }
}
