package com.fenterex;

class CompletionWaiter implements Runnable {
    final FileDownloader downloader;

    CompletionWaiter(FileDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {
        try {
            FileDownloader.getFuture(downloader).wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Busy-wait until the task has finished
        while(!FileDownloader.getFuture(downloader).isDone()) {
        }

        downloader.getPriority();
    }
}
