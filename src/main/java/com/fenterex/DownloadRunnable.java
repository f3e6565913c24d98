/*
 * Downloads the downloader's URL into its file path on whatever thread runs it, continuing after
 * the bytes already on disk unless a restart is requested. Each outcome goes to the downloader's
 * handler as a message code: 3 with total and offset before the body, 0 for throttled progress, 1
 * with the file when complete or when the body is empty, 2 with an exception on a bad status, a
 * short body or any thrown error, and 4 after cancellation. The progress throttle reads and resets
 * a start time stored on the downloader.
 */
package com.fenterex;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.fenterex.crypto.NativeBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

class DownloadRunnable implements Runnable {
    final FileDownloader2 downloader;

    DownloadRunnable(FileDownloader2 downloader) {
        this.downloader = downloader;
    }

    public void run() {
        File file = new File(FileDownloader2.getFilePath(downloader));
        // Resume from the existing file unless a restart was requested
        long downloadedSize = 0L;
        // For a restart or a missing file downloadedSize stays 0, so no offset is requested and
        // the file is later opened for overwriting instead of appending.
        if (!FileDownloader2.shouldRestart(downloader) && file.exists()) {
            downloadedSize = file.length();
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (new URL(FileDownloader2.getUrl(downloader)).openConnection(Proxy.NO_PROXY));
            connection.setRequestMethod(NativeBridge.decode(new byte[]{}, new byte[]{}));
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}));
            // Only a resume adds this header, and its value embeds the byte count already on disk,
            // for example 4096.
            if (downloadedSize > 0L && !FileDownloader2.shouldRestart(downloader)) {
                connection.setRequestProperty(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{}) + downloadedSize + NativeBridge.decode(new byte[]{}, new byte[]{}));
            }

            File parentFile = file.getParentFile();
            if (!parentFile.isDirectory()) {
                parentFile.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            long contentLength;
            // getContentLengthLong exists only from API 24; older versions get an int. Both return
            // -1 when the server sends no length.
            if (Build.VERSION.SDK_INT >= 24) {
                contentLength = connection.getContentLengthLong();
            } else {
                contentLength = (long) connection.getContentLength();
            }

            // An empty body counts as finished: the file is reported as complete without reading
            // anything.
            if (contentLength == 0L) {
                connection.disconnect();
                Message msg = Message.obtain(FileDownloader2.getHandler(downloader));
                msg.what = 1;
                msg.obj = file;
                FileDownloader2.getHandler(downloader).sendMessage(msg);
                return;
            }

            // The server ignored the range and sends the whole file (200): write it from the start
            if (connection.getResponseCode() == 200) {
                downloadedSize = 0L;
            }
            // contentLength counts only the bytes still to come, so the offset is added: 6000
            // remaining after 4000 on disk gives a total of 10000.
            long totalLength = contentLength + downloadedSize;
            // The stream appends only when earlier bytes are kept; otherwise the existing file is
            // truncated.
            FileOutputStream fos = new FileOutputStream(file, downloadedSize > 0L);
            Message msgx;
            // Any status other than 200 or 206 closes the file and reports code 2 with the status
            // number as the message.
            if (200 == connection.getResponseCode() || 206 == connection.getResponseCode()) {
                Message msg = Message.obtain(FileDownloader2.getHandler(downloader));
                msg.what = 3;
                Bundle bundle = new Bundle();
                bundle.putLong(NativeBridge.decode(new byte[]{}, new byte[]{}), totalLength);
                bundle.putLong(NativeBridge.decode(new byte[]{}, new byte[]{}), downloadedSize);
                msg.setData(bundle);
                FileDownloader2.getHandler(downloader).sendMessage(msg);
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];

                while (true) {
                    int read = inputStream.read(buffer);
                    // At end of stream the download counts as complete only if the bytes received
                    // reach the expected total; a shorter body is reported as code 2.
                    if (read == -1) {
                        inputStream.close();
                        fos.close();
                        // Without a length from the server (-1) the end of the body completes it
                        if (downloadedSize == totalLength || contentLength < 0L) {
                            msg = Message.obtain(FileDownloader2.getHandler(downloader));
                            msg.what = 1;
                            msg.obj = file;
                            FileDownloader2.getHandler(downloader).sendMessage(msg);
                        } else {
                            msgx = Message.obtain(FileDownloader2.getHandler(downloader));
                            msgx.what = 2;
                            msgx.obj = new Exception(NativeBridge.decode(new byte[]{}, new byte[]{}));
                            FileDownloader2.getHandler(downloader).sendMessage(msgx);
                        }
                        break;
                    }

                    // Cancellation is checked once per chunk, after the read and before the write,
                    // so the chunk just read is not saved; the stop is reported as code 4.
                    if (FileDownloader2.isCancelled(downloader)) {
                        inputStream.close();
                        fos.close();
                        connection.disconnect();
                        FileDownloader2.getHandler(downloader).sendEmptyMessage(4);
                        break;
                    }

                    fos.write(buffer, 0, read);
                    downloadedSize += (long) read;
                    // Report progress at most once per interval, and always on the last chunk
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - FileDownloader2.getStartTime(downloader) > (long) downloader.progressIntervalMs || downloadedSize == totalLength) {
                        msgx = Message.obtain(FileDownloader2.getHandler(downloader));
                        msgx.what = 0;
                        Bundle data = msgx.getData();
                        // The percentage is computed against the total, so 2500 of 10000 bytes
                        // gives 25.0; the byte count travels separately in obj as a boxed long.
                        float progress = ((float) downloadedSize * 100.0F / (float) totalLength);
                        data.putFloat(NativeBridge.decode(new byte[]{}, new byte[]{}), progress);
                        msgx.obj = downloadedSize;
                        FileDownloader2.getHandler(downloader).sendMessage(msgx);
                        // Resetting the shared start time makes the next interval count from this
                        // report.
                        FileDownloader2.setStartTime(downloader, System.currentTimeMillis());
                    }
                }
            } else {
                fos.close();
                msgx = Message.obtain(FileDownloader2.getHandler(downloader));
                msgx.what = 2;
                msgx.obj = new Exception("" + connection.getResponseCode());
                FileDownloader2.getHandler(downloader).sendMessage(msgx);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain(FileDownloader2.getHandler(downloader));
            msg.what = 2;
            msg.obj = e;
            FileDownloader2.getHandler(downloader).sendMessage(msg);
        } finally {
            // This runs on every path, including those that already disconnected.
            if (connection != null) {
                connection.disconnect();
            }

        }
    }
}
