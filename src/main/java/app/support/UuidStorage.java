/*
 * Keeps a UUID in up to three places so it can be read back later: the app's SharedPreferences, a
 * file ._gavegameUUID at the external storage root, and, from Android Q on, an image entry
 * gavegameUUID.jpg under Pictures/gavegame in MediaStore. Each store has its own read and write
 * methods. Reads return null and writes return false on failure instead of throwing. Both
 * MediaStore methods locate the entry through queryMediaStoreUri. Which stores to use, and in what
 * order, is left to the caller.
 */
package app.support;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.galvolin.utils.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 存储工具类
 */
public class UuidStorage {
    public static String tag = "CommonInfo";
    //UUID File Path
    private static final String picturesPath = Environment.DIRECTORY_PICTURES + File.separator + "gavegame";

    /**
     * 生成 uuid
     */
    public static String generateUuid() {
        // A random UUID in its 36-character form of five hyphen-separated hex groups.
        String s = UUID.randomUUID().toString();
        Debug.i(tag, "new version of uuid generate:  " + s);
        return s;
    }


    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static String readFromMediaStore(Context context) {
        String result = null;
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        try {
            // 将字节流包装成字符流
            Uri uri = queryMediaStoreUri(context);
            if (uri == null) {
                return null;
            }
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return null;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // Only the first line is read. writeToMediaStore writes the UUID with no line break,
            // so that line is the whole value; an empty entry gives null.
            result = bufferedReader.readLine();
        } catch (Exception e) {
            Debug.w(tag, "getFromMediaStore, exception: ");
            Debug.w(tag, e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Debug.w(tag, e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Debug.w(tag, e);
                }
            }
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean writeToMediaStore(Context context, String uuid) {
        boolean result = false;
        OutputStream outputStream = null;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "gavegameUUID.jpg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, picturesPath);
            // An existing entry is kept as is, and true is returned even if its content differs
            // from uuid.
            if (queryMediaStoreUri(context) != null) {
                return true;
            }
            Uri insertUri = resolver.insert(uri, contentValues);
            if (insertUri != null) {
                outputStream = resolver.openOutputStream(insertUri);
                if (outputStream != null) {
                    // getBytes() uses the default charset. A UUID string is plain ASCII, so the
                    // bytes are the same under UTF-8.
                    outputStream.write(uuid.getBytes());
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
            Debug.w(tag, "writeToMediaStore, exception: ");
            Debug.w(tag, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Debug.w(tag, e);
                }
            }
        }
        return result;
    }

    public static boolean writeToExternalStorage(String uuid) {
        try {
            // Replaces any earlier content of the file at getExternalFilePath().
            FileOutputStream fos = new FileOutputStream(getExternalFilePath());
            fos.write(uuid.getBytes());
            fos.close();
            return true;
        } catch (IOException e) {
            Debug.w(tag, e);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri queryMediaStoreUri(Context context) {
        Uri uri = null;
        try {
            long startTime = System.nanoTime(); // 记录开始时间
            ContentResolver contentResolver = context.getContentResolver();
            Uri content = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Selection arguments: the relative path with a trailing separator, as in
            // Pictures/gavegame/, and the title gavegameUUID, without the .jpg of the display name
            // used on insert.
            String[] columns = {picturesPath + File.separator, "gavegameUUID"};
            Debug.d(tag, columns[0] + ", " + columns[1]);
            Cursor cursors = contentResolver.query(content, null, "relative_path=? AND title=?", columns, null);
            if (cursors != null) {
                // If several rows match, only the first is used.
                if (cursors.moveToFirst()) {
                    long id = cursors.getLong(cursors.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = ContentUris.withAppendedId(content, id);
                }
                cursors.close();
            }
            long endTime = System.nanoTime(); // 记录结束时间
            // Nanoseconds divided by 1,000,000 give milliseconds: 2,500,000 ns is logged as 2 ms.
            long timeTaken = (endTime - startTime) / 1000000; // 计算执行时间，单位为ms
            Debug.d(tag, "uri: " + uri);
            Debug.d(tag, "函数执行时间: " + timeTaken + " ms");
        } catch (Exception e) {
            Debug.w(e);
        }
        return uri;
    }

    public static String getExternalFilePath() {
        // Concatenating with "" turns the File into its path string. mkdir runs only if the
        // directory is missing, and its result is not checked.
        String result = "" + Environment.getExternalStorageDirectory();
        File f = new File(result);
        if (!f.exists()) {
            f.mkdir();
        }
        // The leading dot hides the file from listings that skip dot files.
        return result + "/._gavegameUUID";
    }

    public static String readFromExternalStorage() {
        Log.d(tag, "尝试读取外部存储，from :" + getExternalFilePath());
        String result = null;
        try {
            FileInputStream fis = new FileInputStream(getExternalFilePath());
            InputStreamReader in = new InputStreamReader(fis, StandardCharsets.UTF_8);
            // The buffer length is the byte count from available(). For ASCII content this equals
            // the number of chars.
            char[] input = new char[fis.available()];
            in.read(input);
            in.close();
            fis.close();
            result = new String(input);
        } catch (IOException e) {
            Debug.w(tag, e);
        }
        return result;
    }

    public static String readFromSharedPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. writeToSharedPreferences uses the same file name and
        // key.
        SharedPreferences sp = context.getSharedPreferences("gavegameUUID", 0);
        return sp.getString("gavegameUUID", null);
    }

    public static void writeToSharedPreferences(Context context, String uuid) {
        Debug.i(tag, "writeUuidToSharedPreferences:  " + uuid);
        SharedPreferences sp = context.getSharedPreferences("gavegameUUID", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("gavegameUUID", uuid);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // readFromSharedPreferences in the same process sees the new value right away.
        edit.apply();
    }
}
