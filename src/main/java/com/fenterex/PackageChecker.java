/*
 * Implements FloatWindowController by consulting another app. attach builds an explicit intent
 * from decrypted package and class names and hands it to ServiceBinder with a parser. The parser
 * turns the binder into that service's label or throws AuthException. isShowing reports whether a
 * decrypted package is installed. Rule pairs a key, value and optional note with a ValueFilter
 * that decides matches.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.fenterex.lib.utils.Logger;
import com.fenterex.crypto.NativeBridge;

import java.util.Objects;

class PackageChecker implements FloatWindowController {
   private final Context context;

   public PackageChecker(Context context) {
      this.context = context;
   }

   @Override
   public void attach(@NonNull ResultCallback3 callback) {
      Intent intent = new Intent();
      String packageName = NativeBridge.decrypt(new byte[]{}, new byte[]{});
      String className = NativeBridge.decrypt(new byte[]{}, new byte[]{});
      intent.setClassName(packageName, className);
      ServiceBinder.bind(this.context, intent, callback, new ServiceBinder.BinderParser() {
         @Override
         public String parse(IBinder binder) throws RemoteException {
            RemoteStatus statusService = RemoteStatus.Stub.asInterface(binder);
            // Stub.asInterface returns null for a null binder, and that case is reported as
            // AuthException.
            if (statusService == null) {
               throw new AuthException(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
            } else if (!statusService.isEnabled()) {
               throw new AuthException(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
            } else {
               return statusService.getLabel();
            }
         }
      });
   }

   @Override
   public boolean isShowing() {
      try {
         // getPackageInfo throws when the package is not installed, so any exception here reads as
         // false.
         PackageInfo info = this.context.getPackageManager().getPackageInfo(NativeBridge.decrypt(new byte[]{}, new byte[]{}), 0);
         return info != null;
      } catch (Exception e) {
         int errorCode = ErrorCodes.GENERAL;
         Objects.toString(e);
         int logLevel = Logger.LEVEL;
         return false;
      }
   }

   public static class Rule {
      private final String key;
      private final String value;
      private String note;
      private final ValueFilter<String> matcher;

      public Rule(String key, String value, ValueFilter<String> matcher) {
         this.key = key;
         this.value = value;
         this.matcher = matcher;
      }

      /**
       * Only this constructor sets note; the three-argument one leaves it null.
       */
      public Rule(String key, String value, String note, ValueFilter<String> matcher) {
         this(key, value, matcher);
         this.note = note;
      }

      public String getValue() {
         return this.value;
      }

      public String getKey() {
         return this.key;
      }

      /**
       * A rule without a matcher never matches.
       */
      public boolean matches(String candidate) {
         return this.matcher != null ? this.matcher.accept(candidate) : false;
      }

      public String getNote() {
         return this.note;
      }
   }

   public interface ValueFilter<T> {
      boolean accept(T value);
   }
}
