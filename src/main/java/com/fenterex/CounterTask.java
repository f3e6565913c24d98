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
      PreferenceStore.save(this.context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), this.startTime);
      this.counter.incrementAndGet();
      PreferenceStore.save(this.context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
      PreferenceStore.save(this.context, NativeBridge.decrypt(new byte[]{}, new byte[]{}), this.counter.intValue());
   }
}
