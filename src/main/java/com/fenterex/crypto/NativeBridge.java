/*
 * Loads a native library when the class initializes and exposes its static native methods, plus
 * Java helpers that native code or other classes can call. Seven public wrappers pass byte-array
 * pairs to one native method, and encode wraps one int-and-string native. Private helpers turn
 * entries of a short table into an int offset and a path prefix, which readFileContent joins with
 * a file name. readFileContent and readFile return file text, or an empty string on any failure.
 * Toast helpers start a looper thread on each call, and callWithRetry repeats a native call until
 * it links.
 */
package com.fenterex.crypto;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.WorkerThread;

import com.fenterex.FileSource;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class NativeBridge {
    /**
     * Set by each decodeChars call; showApplicationToast returns false while it is still null or
     * has no base context.
     */
    private static Application application;

    public static final int defaultFlag;
    private static final short[] encodedTableA;
    private static final short[] encodedTableB;

    static {
        defaultFlag = 0;
        // Runs once, when the class initializes and before any native method here can be bound; if
        // the load throws, class initialization fails and no method of this class is usable.
        System.loadLibrary(new String(new byte[]{110, 109, 115, 110, 101, 116}, StandardCharsets.UTF_8));
        // decodeInt uses the first four entries as byte keys, and both decodeChars overloads XOR a
        // range of entries into chars.
        encodedTableA = new short[]{9844, 9839, 9762, 9831, 9840, 9840, 9837, 9840, 9784, 9762, 8731, 8732, 13344, 13348,
                13345, 13413, 13366, 13354, 13360, 13367, 13350, 13344, 10807, 10800, 10808, 10813, 10804, 10805, 10865,
                10787, 10804, 10800, 10805, 10865, 10786, 10814, 10788, 10787, 10802, 10804, 480, 480, 480, -18028};
        encodedTableB = new short[]{-2012, -2009, -2014, -1946, -2009, -1996, -2015, -1997, -2005, -2013, -2008, -1998,
                -1924, -1946, -3423, -3397, -1984, -1983, -2034, -1960, -1969, -1982, -1957, -1973, -26383, -26394,
                -26389, -26382, -26398, -26457, -26398, -26369, -26377, -26381, -26398, -26397, -17214, -20748, -29548};
    }

    /**
     * Each native method below is bound to the library loaded in the static block; a call that
     * cannot be bound throws UnsatisfiedLinkError, which callWithRetry catches.
     */
    public static native boolean OOo0oO0oo0o0();

    public static native int oO0OoOo0o0o0(String text);

    public static native String oO0oo0o0oOoO();

    public static native boolean oOo00Oo0OO00(int value);

    public static native String oOo0Oo0O0oOO(int value, String text);

    public static native String oOo0o0OoOooO(String text);

    public static native int oOo0oOo0o0o0(int value);

    public static native String oOoO0o0O0oOO(int value, String text);

    public static native int oOoO0ooOoo00(int value);

    public static native String oOoOOo0O0oOO(int value, String text);

    public static native int oOoOOooOOOoo();

    /**
     * All seven byte-array wrappers below forward here, so a change to this signature affects each
     * of them.
     */
    public static native String oOoOo00Oo0Oo(byte[] first, byte[] second);

    public static native boolean oOoOo0OoOoO0();

    public static native String oOoOoO0O0oOO(int value, String text);

    public static native boolean oOoOoO0oo0o0();

    public static native boolean oOoOoO0oo0o0(int value);

    public static native boolean oOoOoOOoOoO0();

    public static native boolean oOoOoOOoOoO0(int value);

    public static native int oOoOoOo00oo0();

    public static native int oOoOoOo00oo0(int value);

    public static native String oOoOoOo00oo0(String text, String extra);

    public static native String oOoOoOo00ooO(String text, String extra);

    public static native String oOoOoOo00ooO(String text, String extra, int value);

    public static native String oOoOoo0O0oOO(int value, String text);

    public static native String oOoOoo0Oo0OO(int value, String text);

    /**
     * The void callWithRetry uses this callback overload; the String-returning overload below is
     * used by the other callWithRetry.
     */
    public static native int oOoOoo0Oo0Oo(int type, int flag, String str1, String str2, Callback callback);

    public static native String oOoOoo0Oo0Oo(int type, int flag, String str1, String str2);

    public static native boolean oOoOoo0OooOO();

    public static native boolean oOoOoo0OooOO(int value);

    // The Java-side names the code calls the native decoder and encoder under

    public static String decode(byte[] first, byte[] second) {
        return oOoOo00Oo0Oo(first, second);
    }

    public static String decrypt(byte[] first, byte[] second) {
        return oOoOo00Oo0Oo(first, second);
    }

    public static String decodeString(byte[] first, byte[] second) {
        return oOoOo00Oo0Oo(first, second);
    }

    public static String decryptString(byte[] first, byte[] second) {
        return oOoOo00Oo0Oo(first, second);
    }

    public static String lookup(byte[] first, byte[] second) {
        return oOoOo00Oo0Oo(first, second);
    }

    public static String resolve(byte[] first, byte[] second) {
        return oOoOo00Oo0Oo(first, second);
    }

    public static String decodeText(byte[] first, byte[] second) {
        return oOoOo00Oo0Oo(first, second);
    }

    /**
     * Forwards to oOoOoo0Oo0OO rather than to the other int-and-string natives, and passes the
     * arguments in the same order.
     */
    public static String encode(int value, String text) {
        return oOoOoo0Oo0OO(value, text);
    }

    // XORs each byte of the value with a key taken from the encoded table
    private static int decodeInt(int encoded) {
        int[] bytes = new int[4];
        // Splits the int with the lowest byte first: 0x11223344 gives bytes {0x44, 0x33, 0x22,
        // 0x11}.
        bytes[3] = (encoded >> 24) & 0xFF;
        bytes[2] = (encoded >> 16) & 0xFF;
        bytes[1] = (encoded >> 8) & 0xFF;
        bytes[0] = encoded & 0xFF;
        for (int i = 0; i < 4; i++) {
            // The subtraction gives a wide int, but the & 0xFF masks below keep only the low 8
            // bits of each XOR, so each key acts as a single byte.
            bytes[i] ^= (int) encodedTableA[i] - 568230771;
        }
        // Rebuilds the int in the same byte order as the split, so applying the same keys twice
        // returns the original value.
        return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
    }

    // Decodes the table entries from offset (inclusive) to length (exclusive)
    private static String decodeChars(int offset, int length) {
        application = new Application();
        // offset must not exceed length, and length must not exceed the table size, or the
        // allocation or the table read throws; equal values give an empty string.
        int len = length - offset;
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            // Each short is sign-extended to int, XORed with 2, and cut back to its low 16 bits by
            // the char cast.
            chars[i] = (char) (encodedTableA[offset + i] ^ 2);
        }
        return new String(chars);
    }

    /**
     * Works like the two-argument form but XORs with a key chosen by the caller; the char cast
     * drops any key bits above the low 16.
     */
    private static String decodeChars(int offset, int length, int key) {
        application = new Application();
        int len = length - offset;
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (encodedTableA[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String readFileContent(int encodedStart, int end, String fileName) {
        // The start offset arrives encoded and is recovered with decodeInt before it indexes the
        // table; end is used as given.
        int start = decodeInt(encodedStart);
        // The decoded range forms a prefix that is joined to fileName directly, with no separator
        // added.
        File file = new File(decodeChars(start, end) + fileName);
        // A missing path or a directory skips to the empty-string return without opening anything.
        if (file.isFile()) {
            try {
                FileSource FileUtils = new FileSource(file);
                String content;
                try {
                    // Reads through the buffer that FileSource returns; readFile calls readText
                    // there instead.
                    content = FileUtils.buffer().readLine();
                } catch (Throwable th) {
                    try {
                        // Closes the source before rethrowing so that a failed read does not leave
                        // it open; an error during that close is dropped, so the read error is the
                        // one rethrown.
                        FileUtils.close();
                    } catch (Throwable ignored) {
                    }
                    throw th;
                }
                FileUtils.close();
                return content;
            } catch (Throwable th) {
                // Failures from opening, reading or closing all end as an empty string, so callers
                // cannot tell an error from empty content.
                int logLevel = Logger.defaultLevel;
                return "";
            }
        }
        return "";
    }

    /**
     * Reports the result as 1 or 0 instead of throwing, because every Throwable is caught,
     * including UnsatisfiedLinkError and SecurityException.
     */
    public static int tryLoadLibrary(String libraryName) {
        try {
            System.loadLibrary(libraryName);
            return 1;
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Same contract as tryLoadLibrary, but System.load takes an absolute file path instead of a
     * bare library name.
     */
    public static int tryLoadLibraryFromPath(String path) {
        try {
            System.load(path);
            return 1;
        } catch (Throwable th) {
            return 0;
        }
    }

    public static String readFile(String path) {
        // A null path, a missing file and a directory all give an empty string, as do read or
        // close failures below.
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                try {
                    FileSource FileUtils = new FileSource(file);
                    String content;
                    try {
                        // Reads the whole content with readText, where readFileContent reads a
                        // line.
                        content = FileUtils.buffer().readText();
                    } catch (Throwable th) {
                        try {
                            FileUtils.close();
                        } catch (Throwable ignored) {
                        }
                        throw th;
                    }
                    FileUtils.close();
                    return content;
                } catch (Throwable th) {
                    int logLevel = Logger.defaultLevel;
                    return "";
                }
            }
        }
        return "";
    }

    public static boolean showToast(final Context context, final String message) {
        // A new thread is used, and Looper.prepare gives it a Looper, because Toast needs one on
        // the thread that creates it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast textToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                textToast.setDuration(Toast.LENGTH_SHORT);
                textToast.show();
                // Blocks so that the Looper can deliver the toast's messages; nothing here quits
                // it, so the thread stays alive afterwards.
                Looper.loop();
            }
        }).start();
        // Returns true once the thread has started, not once the toast has been shown.
        return true;
    }

    public static boolean showApplicationToast(final String message) {
        // Copied to a final local so that the runnable uses the instance that passed the check,
        // even if the field is reassigned later.
        final Application app = NativeBridge.application;
        // Returns false without starting a thread when no decodeChars call has set the field yet,
        // or when the stored Application has no base context.
        if (app == null || app.getBaseContext() == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Uses the application field as checked above; only decodeChars assigns it.
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
        return true;
    }

    /**
     * Native调用，库未加载时等待后重试
     */
    @WorkerThread
    public static String callWithRetry(int type, int flag, String str1, String str2) {
        // Errors other than UnsatisfiedLinkError propagate to the caller; the sleep blocks the
        // calling thread, which is why the method is marked @WorkerThread.
        try {
            return NativeBridge.oOoOoo0Oo0Oo(type, flag, str1, str2);
        } catch (UnsatisfiedLinkError unused) {
            int logLevel = Logger.defaultLevel;
            // Retries have no count limit, and each one adds a nested call, so the method returns
            // only when the native call links.
            SystemClock.sleep(500L);
            return callWithRetry(type, flag, str1, str2);
        }
    }

    /**
     * Uses the same retry loop for the callback overload and discards the native int result.
     */
    @WorkerThread
    public static void callWithRetry(int type, int flag, String str1, String str2, Callback callback) {
        try {
            NativeBridge.oOoOoo0Oo0Oo(type, flag, str1, str2, callback);
        } catch (UnsatisfiedLinkError unused) {
            int logLevel = Logger.defaultLevel;
            SystemClock.sleep(500L);
            callWithRetry(type, flag, str1, str2, callback);
        }
    }
}
