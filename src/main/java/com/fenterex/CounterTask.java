/*
 * Runnable that stores the constructor's long value under one decrypted preference key, increments
 * the shared counter, then stores the current time and the new count under two more decrypted
 * keys.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.crypto.NativeBridge;

import java.util.concurrent.atomic.AtomicInteger;

class CounterTask implements Runnable {
   final Context context;
   final long startTime;
   final AtomicInteger counter;

   CounterTask(Context context, long calls, AtomicInteger counter) {
      this.context = context;
      this.startTime = calls;
      this.counter = counter;
   }

   @Override
   public void run() {
      PrefsHelper2.putLong(this.context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), this.startTime);
      // The counter is incremented before the int is written, so the stored count includes this
      // run.
      this.counter.incrementAndGet();
      PrefsHelper2.putLong(this.context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
      PrefsHelper2.putInt(this.context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), this.counter.intValue());
   }
}
