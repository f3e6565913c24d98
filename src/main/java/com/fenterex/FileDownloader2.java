/*
 * Downloads a URL into a local file on a background thread and reports each stage to a Listener on
 * the main thread. start() continues from the bytes already in the file, while resume() begins
 * again from zero. The worker runnable talks only to mainHandler, using message codes: 3 for
 * start, 0 for progress, 1 for finish, 2 for error and 4 for stop. The cancelled flag is set by
 * cancel() and checked by the worker after each chunk it reads, which is how stop and resume end a
 * running download.
 */
package com.fenterex;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenterex.crypto.NativeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 文件下载器
 */
public class FileDownloader2 {

    /**
     * A cached pool lets the download task and the task waiting on it in resume() run at the same
     * time on separate threads.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final String url;

    private final String filePath;

    private final Listener listener;

    private Future<?> downloadTask;

    private Future<?> waitTask;

    /**
     * Set by cancel() and reset by start() and resume(); the worker reads it once per chunk read.
     */
    private boolean cancelled;

    private final Runnable downloadRunnable = new Runnable() {

        @Override
        public void run() {
            // 本地断点信息
            File file = new File(filePath);
            // The starting offset is the current file length, unless restart is set by resume(),
            // in which case it stays 0.
            long previousPoint = 0;
            if (!restart && file.exists()) {
                previousPoint = file.length();
            }
            HttpURLConnection conn = null;
            try {
                // 网络断点
                URL url = new URL(FileDownloader2.this.url);
                conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                // The request method, and the header names and values below, come from
                // NativeBridge.decode; timeouts are 10 seconds for both connect and read.
                conn.setRequestMethod(NativeBridge.decode(new byte[]{98, -59, 113}, new byte[]{}));
                conn.setReadTimeout(10 * 1000);
                conn.setConnectTimeout(10 * 1000);
                conn.setRequestProperty(NativeBridge.decode(new byte[]{99, -101, 78, -102, 69, -105, 84, -99, 79, -102}, new byte[]{}),
                        NativeBridge.decode(new byte[]{19, -101, 61, -114, 117, -65, 52, -105, 46, -101}, new byte[]{}));
                // This extra header is sent only when continuing from a nonzero offset, with
                // previousPoint placed between two decoded parts.
                if (previousPoint > 0 && !restart) {
                    conn.setRequestProperty(NativeBridge.decode(new byte[]{123, -91, 71, -93, 76}, new byte[]{}),
                            NativeBridge.decode(new byte[]{-22, 52, -4, 40, -5, 112}, new byte[]{}) + previousPoint
                                    + NativeBridge.decode(new byte[]{}, new byte[]{}));
                }
                // 确保文件存在
                File file2 = file.getParentFile();
                // filePath needs a parent directory, because file2 is used directly; any exception
                // here is reported as an error by the catch block.
                if (!file2.isDirectory()) {
                    file2.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // 读取文件大小
                long size;
                // getContentLengthLong only exists from API 24 (N), so older devices use the int
                // version; both return -1 when the length is unknown.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    size = conn.getContentLength();
                } else {
                    size = conn.getContentLengthLong();
                }
                // A zero remaining length counts as finished at once, so the file is reported as
                // it already is, without reading anything.
                if (size == 0) {
                    conn.disconnect();
                    Message message = Message.obtain(mainHandler);
                    message.what = 1;
                    message.obj = file;
                    mainHandler.sendMessage(message);
                    return;
                }
                // 建立连接
                int resCode = conn.getResponseCode();
                // 服务器不理会断点、返回整个文件（200）时从头写起
                if (resCode == 200) {
                    previousPoint = 0;
                }
                // 总长度
                size = previousPoint + size;
                // The file is appended to only when continuing. For example, with 500 bytes on
                // disk and a 206 reply of length 1500, writing continues at byte 500 and size
                // becomes 2000; after a 200 reply the file is overwritten from the start.
                FileOutputStream fos = new FileOutputStream(file, previousPoint > 0);
                Message message;
                // Only 200 and 206 are read. Any other code becomes an error whose message is that
                // code.
                if (200 == resCode || 206 == conn.getResponseCode()) {
                    // The start message carries the total size and the starting offset, for
                    // example 2000 and 500.
                    message = Message.obtain(mainHandler);
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    bundle.putLong(NativeBridge.decode(new byte[]{-82, 120, -92, 116, -124, 116, -90, 118, -68, 121}, new byte[]{}),
                            size);
                    bundle.putLong(NativeBridge.decode(new byte[]{-51, 30, -36, 25, -53, 5, -38, 56, -57, 17, -53}, new byte[]{}),
                            previousPoint);
                    message.setData(bundle);
                    mainHandler.sendMessage(message);
                    byte[] buffer = new byte[1024];
                    int num = 0;
                    InputStream is = conn.getInputStream();
                    // The loop reads in 1 KB chunks. If cancel() was called, it closes everything
                    // and sends code 4 instead of finishing.
                    while ((num = is.read(buffer)) != -1) {
                        if (cancelled) {
                            is.close();
                            fos.close();
                            conn.disconnect();
                            mainHandler.sendEmptyMessage(4);
                            return;
                        }
                        fos.write(buffer, 0, num);
                        previousPoint += num;
                        // Progress is throttled to one message per progressIntervalMs, plus one
                        // when the last byte arrives. For example, at 1524 of 2000 bytes the rate
                        // is 76.2.
                        if ((System.currentTimeMillis() - lastProgressTime) > progressIntervalMs || previousPoint == size) {
                            message = Message.obtain(mainHandler);
                            message.what = 0;
                            bundle = message.getData();
                            bundle.putFloat(NativeBridge.decode(new byte[]{-85, -40, -76, -51, -87, -49, -88, -39}, new byte[]{}),
                                    previousPoint * 100f / size);
                            message.obj = previousPoint;
                            mainHandler.sendMessage(message);
                            lastProgressTime = System.currentTimeMillis();
                        }
                    }
                    is.close();
                    fos.close();
                    // 服务器未给出长度（-1）时读完即完成
                    if (previousPoint == size || conn.getContentLength() < 0) {
                        message = Message.obtain(mainHandler);
                        message.what = 1;
                        message.obj = file;
                        mainHandler.sendMessage(message);
                        return;
                    } else {
                        message = Message.obtain(mainHandler);
                        message.what = 2;
                        message.obj = new Exception(NativeBridge.decode(new byte[]{111, -69, 126, -68, 105, -96, 120, -99, 101, -76, 105, -18, 45, -13, 44, -83, 99, -96, 120, -85, 98, -70, 64, -85, 98, -87, 120, -90}, new byte[]{}));
                    }
                } else {
                    message = Message.obtain(mainHandler);
                    message.what = 2;
                    message.obj = new Exception("" + conn.getResponseCode());
                }
                mainHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                Message message = Message.obtain(mainHandler);
                message.what = 2;
                message.obj = e;
                mainHandler.sendMessage(message);
            } finally {
                // The connection is disconnected on every path, including the early returns.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

    };

    private long lastProgressTime = 0;

    /**
     * Bound to the main looper, so every Listener callback runs on the main thread, in the order
     * the worker sent them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Reads the rate and the byte count that the worker put in the progress
                    // message.
                    listener.onProgress(msg.getData().getFloat(
                            NativeBridge.decode(new byte[]{}, new byte[]{})), (Long) msg.obj);
                    break;
                }
                case 1: {
                    listener.onFinish((File) msg.obj);
                    break;
                }
                case 2: {
                    listener.onError((Exception) msg.obj);
                    break;
                }
                case 3: {
                    Bundle bundle = msg.getData();
                    listener.onStart(bundle.getLong(
                                    NativeBridge.decode(new byte[]{}, new byte[]{})),
                            bundle.getLong(
                                    NativeBridge.decode(new byte[]{}, new byte[]{})));
                    break;
                }
                case 4: {
                    listener.onStop();
                    break;
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * The minimum time in milliseconds between progress callbacks; it is public, so callers can
     * change it.
     */
    public int progressIntervalMs = 888;

    /**
     * When true, the worker ignores the existing file length and writes from byte 0.
     */
    private boolean restart;

    public FileDownloader2(Context ctx, String url, String filePath, Listener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    /**
     * When a download is running, this only sets the flag, and the worker later sends stop. When
     * none is running, a stop (isPause false) reports onStop at once, while a pause does nothing.
     */
    private void cancel(boolean isPause) {
        if (downloadTask != null && !downloadTask.isDone()) {
            cancelled = true;
        } else if (!isPause) {
            mainHandler.sendEmptyMessage(4);
        }
    }

    public void start() {
        // A second start while one is running is reported through onError, not thrown.
        if (downloadTask != null && !downloadTask.isDone()) {
            Message message = Message.obtain(mainHandler);
            message.what = 2;
            message.obj = new RuntimeException(NativeBridge.decode(new byte[]{}, new byte[]{}));
            mainHandler.sendMessage(message);
        } else {
            cancelled = false;
            restart = false;
            downloadTask = executor.submit(downloadRunnable);
        }
    }

    /**
     * Asks any running download to stop, then starts over from zero once that download has
     * finished.
     */
    public void resume() {
        cancel(true);
        // If a download and a waiting task are both still running, the call is rejected with an
        // error.
        if (downloadTask != null && !downloadTask.isDone() && waitTask != null && !waitTask.isDone()) {
            Message message = Message.obtain(mainHandler);
            message.what = 2;
            message.obj = new RuntimeException(NativeBridge.decode(new byte[]{}, new byte[]{}));
            mainHandler.sendMessage(message);
        } else {
            if (downloadTask != null && !downloadTask.isDone()) {
                // The waiting task spins until the running download ends, then calls resume()
                // again, which then takes the restart branch.
                waitTask = executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // 等待当前下载结束后重新开始
                        while (!downloadTask.isDone()) {
                        }
                        resume();
                    }
                });
            } else {
                cancelled = false;
                restart = true;
                downloadTask = executor.submit(downloadRunnable);
            }
        }
    }

    /**
     * The listener gets onStop either when the worker sees the flag, or at once if no download is
     * running.
     */
    public void stop() {
        cancel(false);
    }

    /**
     * These static accessors expose private state and the handler to other code in the package.
     */
    static String getFilePath(FileDownloader2 downloader) {
        return downloader.filePath;
    }

    static String getUrl(FileDownloader2 downloader) {
        return downloader.url;
    }

    static boolean shouldRestart(FileDownloader2 downloader) {
        return downloader.restart;
    }

    static boolean isCancelled(FileDownloader2 downloader) {
        return downloader.cancelled;
    }

    static Handler getHandler(FileDownloader2 downloader) {
        return downloader.mainHandler;
    }

    static Listener getListener(FileDownloader2 downloader) {
        return downloader.listener;
    }

    static Future<?> getFuture(FileDownloader2 downloader) {
        return downloader.downloadTask;
    }

    static long getStartTime(FileDownloader2 downloader) {
        return downloader.lastProgressTime;
    }

    static void setStartTime(FileDownloader2 downloader, long time) {
        downloader.lastProgressTime = time;
    }

    /**
     * All callbacks arrive on the main thread through mainHandler. onStart is called once before
     * data is read, onProgress repeatedly, and then one of onFinish, onError or onStop.
     */
    public interface Listener {

        public void onStart(long newSize, long oldSize);

        public void onStop();

        public void onProgress(float rate, long downloaded);

        public void onError(Exception e);

        public void onFinish(File file);

    }

}
