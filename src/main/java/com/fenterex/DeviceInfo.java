/*
 * Gathers four strings when constructed from the shared CoreData context: a device id, a network
 * type name, the current time in whole seconds as decimal text, and a referrer.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.lib.CoreData;

public class DeviceInfo {
   public String dev;
   public String network;
   public String time;
   public String refer;

   public interface Callback2 {
   }

   public DeviceInfo() {
      Context context = CoreData.getInstance().getContext();
      this.dev = DeviceInfo3.getUniqueDeviceId(context);
      this.network = DeviceInfo3.getNetworkTypeName(context);
      this.time = String.valueOf(System.currentTimeMillis() / 1000L);
      this.refer = AppConfig.getRefer(context);
   }
}
