/*
 * Renders a view into a bitmap on the calling thread. On the IO executor, it then writes the
 * bitmap as a PNG into the app's external pictures directory, registers it with MediaStore, and
 * sends a broadcast intent for the file's Uri.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.fenterex.crypto.NativeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ScreenshotSaver implements Runnable {
  final View view;
  final Context context;

  ScreenshotSaver(View view, Context context) {
    this.view = view;
    this.context = context;
  }

  @Override
  public void run() {
    Bitmap bitmap;
    try {
      // API 26 and later draw into a new ARGB_8888 bitmap the size of the view, and older versions
      // copy the drawing cache. A zero width or height makes createBitmap throw, and the catch
      // then returns without saving anything.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
            Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
      } else {
        view.setDrawingCacheEnabled(true);
        // The copy is taken before destroyDrawingCache releases the cache bitmap.
        bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
      }
    } catch (Exception e1) {
      return;
    }

    final Bitmap finalBitmap = bitmap;

    TaskExecutor.getIoExecutor().execute(new Runnable() {
      @Override
      public void run() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, and nothing is
        // saved in that case.
        if (dir == null) return;
        if (dir.isDirectory() || dir.mkdirs()) {
          // The name is the current time, formatted in the default locale, followed by a decoded
          // suffix.
          String fileName = new SimpleDateFormat(NativeBridge.decodeString(new byte[]{}, new byte[]{}), Locale.getDefault()).format(new Date()) + NativeBridge.decodeString(new byte[]{}, new byte[]{});
          File file = new File(dir, fileName);
          try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The bitmap is recycled after it is written and flushed, so it cannot be drawn or
            // compressed again.
            finalBitmap.recycle();
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Intent scan = new Intent(NativeBridge.decodeString(new byte[]{}, new byte[]{}), Uri.fromFile(file));
            context.sendBroadcast(scan);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
  }
}
