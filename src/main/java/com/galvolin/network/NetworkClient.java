/*
 * Runs a NetworkRequest through a fixed sequence of subclass hooks: onPrepare, mark processing,
 * onExecute, mark finished, onComplete. By default the sequence runs on a new thread. A watchdog
 * thread sleeps 15 seconds and then interrupts that thread if it is still alive.
 * setThreaded(false) runs the same sequence on the caller's thread with no timeout.
 */
package com.galvolin.network;

import com.galvolin.utils.Debug;

public abstract class NetworkClient
{
  protected boolean threaded = true;

  protected NetworkClient() {}

  public void execute(final NetworkRequest request)
  {
    if (this.threaded) {
      final Thread connectThread = new Thread()
      {
        @Override
        public void run()
        {
          onPrepare(request);
          request.startProcessing();
          onExecute(request);
          request.markFinished();
          onComplete(request);
        }
      };
      // watchdog: interrupts the connect thread if it is still running after the timeout
      new Thread()
      {
        @Override
        public void run()
        {
          try {
            sleep(15 * 1000);
          } catch (InterruptedException e) {
            Debug.w("NetworkClient", "Network Daemon Thread has been interrupted.");
          }
          if (connectThread.isAlive()) {
            Debug.i("NetworkClient", "Connect Thread run 10s , try interrupt it.");
            // This only sets the thread's interrupt status and leaves the request's own
            // interrupted flag untouched, so onExecute stops early only if it responds to thread
            // interruption.
            connectThread.interrupt();
          }
        }
      }
      .start();
      connectThread.start();
    }else {
      onPrepare(request);
      request.startProcessing();
      onExecute(request);
      request.markFinished();
      onComplete(request);
    }
  }

  protected abstract void onComplete( NetworkRequest request);

  protected abstract void onExecute( NetworkRequest request);

  protected abstract void onPrepare( NetworkRequest request);

  public void setThreaded(boolean flag)
  {
    this.threaded = flag;
  }
}
