/*
 * Reports whether one named package is installed. attach binds to a service in another package by
 * explicit class name and reads one string from its IRemoteService interface. ServiceBinder.bind
 * receives the callback along with a parser that turns the bound IBinder into that string.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;

import java.util.Objects;

class PackageChecker2 implements FloatWindowController {

  private final Context context;

  @Override
  public boolean isShowing() {
    try {
      return context.getPackageManager().
          getPackageInfo(NativeBridge.decodeString(new byte[]{}, new byte[]{}), 0) != null;
    } catch (Exception e) {
      int configLevel = Logger.logLevel;
      Objects.toString(e);
      int loggerLevel = Logger.level;
      return false;
    }
  }

  public PackageChecker2(Context context) {
    this.context = context;
  }

  @Override
  public void attach(@NonNull final ResultCallback3 callback) {
    Intent intent = new Intent();
    // Setting both package and class makes the intent explicit, so it can reach only that one
    // service.
    intent.setClassName(NativeBridge.decodeString(new byte[]{}, new byte[]{}), NativeBridge.decodeString(new byte[]{}, new byte[]{}));
    ServiceBinder.bind(context, intent, callback, new ServiceBinder.BinderParser() {
      @Override
      public String parse(IBinder binder) throws RemoteException {
        IRemoteService mIRemoteService = IRemoteService.Stub.asInterface(binder);
        // A null result from asInterface becomes an AuthException, so getRemoteString is never
        // called on null.
        if (mIRemoteService == null) {
          throw new AuthException(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
        }
        return mIRemoteService.getRemoteString();
      }
    });
  }
}
