package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenterex.lib.views.activitys.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanLauncherTest {

    // Job 2: a QR code drawn as the login panel draws it, shown to the scanner, read back through parseResult
    @Test
    public void drawnCodeComesBackAsItsText() throws Exception {
        String text = "https://example.test/pay?order=42&sig=9f";
        BitMatrix matrix = new WriterFactory().request(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try (OutputStream out = new FileOutputStream(new File(host.getFilesDir(), ScanActivity.FRAME_FILE))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        new ScanLauncher(host).setBeep(false).setActivity(ScanActivity.class).setAutoClose(false)
                .setRequestCode(ScanLauncher.REQUEST_CODE).setTimeout(60000L).start();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());

        Activity scanner = Robolectric.buildActivity(ScanActivity.class, request.intent).setup().get();
        ShadowActivity answer = shadowOf(scanner);
        Intent data = answer.getResultIntent();
        ProfileInfo result = ScanLauncher.parseResult(request.requestCode, answer.getResultCode(), data);

        assertEquals(text, result.getName());
    }
}
