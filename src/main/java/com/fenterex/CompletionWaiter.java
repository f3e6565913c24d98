/*
 * Waits for the downloader's future to finish, printing the stack trace if the wait is interrupted
 * or the task failed, then loops until the future reports done and calls resume on the downloader.
 */
package com.fenterex;

import java.util.concurrent.ExecutionException;

class CompletionWaiter implements Runnable {
    final FileDownloader2 downloader;

    CompletionWaiter(FileDownloader2 downloader) {
        this.downloader = downloader;
    }

    public void run() {
        try {
            FileDownloader2.getFuture(downloader).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        // Busy-wait until the task has finished
        while(!FileDownloader2.getFuture(downloader).isDone()) {
        }

        downloader.resume();
    }
}
