/*
 * Binds to an external service and asks it to sign this app's identity. attach builds an intent
 * for a fixed component and hands it to ServiceBinder together with a parser. The parser turns the
 * returned binder into a string by hashing this app's first signing certificate, then calling the
 * remote sign method with the package name and that hash. isShowing only reports whether a
 * particular package is installed.
 */
package com.fenterex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;

import java.security.MessageDigest;
import java.util.Objects;

class RemoteSignatureClient implements FloatWindowController {
   private final Context context;
   private String cachedSignatureHash;

   public RemoteSignatureClient(Context context) {
      Context appContext = context;
      // Keeps the application context, so the client does not hold on to a shorter-lived context
      // such as an Activity.
      if (!(context instanceof Application)) {
         appContext = context.getApplicationContext();
      }

      this.context = appContext;
   }

   private String invokeRemote(IBinder binder, String packageName, String signatureHash) throws RemoteException {
      com.fenterex.RemoteSigner signer = RemoteSigner.Stub.wrap(binder);
      // A null wrapper means the binder gave no usable signer, and that case is raised as an
      // AuthException.
      if (signer != null) {
         String extra = NativeBridge.decode(new byte[]{}, new byte[]{});
         return signer.sign(packageName, signatureHash, extra);
      } else {
         throw new AuthException(NativeBridge.decode(new byte[]{}, new byte[]{}));
      }
   }

   @Override
   public void attach(@NonNull ResultCallback3 callback) {
      Intent intent = new Intent(NativeBridge.decode(new byte[]{}, new byte[]{}));
      intent.setComponent(new ComponentName(NativeBridge.decode(new byte[]{}, new byte[]{}), NativeBridge.decode(new byte[]{}, new byte[]{})));

       ServiceBinder.bind(this.context, intent, callback, new ServiceBinder.BinderParser() {
         @Override
         public String parse(IBinder binder) {
            try {
               try {
                  // Lets the RemoteException clause below compile; the query rethrows it unchecked
                  if (false) {
                     throw (RemoteException) null;
                  }
                  return RemoteSignatureClient.queryWithSignature(RemoteSignatureClient.this, binder);
               } catch (AuthException | RemoteException e) {
                  throw e;
               } catch (Exception e) {
                  throw new AuthException(e);
               }
            } catch (Throwable thrown) {
               // Rethrows the throwable without a checked declaration, so parse can keep its plain
               // signature.
               throw rethrow(thrown);
            }
         }

         private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
         }
      });
   }

   @Override
   public boolean isShowing() {
      boolean result = false;

      try {
         // getPackageInfo throws when the package is absent, and that lands in the catch block as
         // false.
         return this.context.getPackageManager().getPackageInfo(NativeBridge.decode(new byte[]{}, new byte[]{}), 0) != null ? true : result;
      } catch (Exception e) {
         int code = ErrorCodes.code;
         Objects.toString(e);
         int level = Logger.defaultLevel;
         return false;
      }
   }

   static String queryWithSignature(RemoteSignatureClient client, IBinder binder) {
      try {
         String packageName = client.context.getPackageName();
         String signatureHash = client.cachedSignatureHash;
         if (signatureHash == null) {
            // Flag 64 requests the signing certificates, and index 0 is the first one.
            PackageInfo packageInfo = client.context.getPackageManager().getPackageInfo(packageName, 64);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance(NativeBridge.decode(new byte[]{}, new byte[]{}));
            byte[] hash = digest.digest(signature);
            StringBuilder builder = new StringBuilder();
            int length = hash.length;

            for(int i = 0; i < length; ++i) {
               // OR-ing with 256 forces three hex digits, and substring keeps the last two. For
               // example, byte 0x0A becomes 0x10A, "10a", then "0a".
               builder.append(Integer.toHexString(hash[i] & 255 | 256).substring(1, 3));
            }

            // The hash is cached on the client, so later binds skip reading and digesting the
            // certificate.
            client.cachedSignatureHash = builder.toString();
            signatureHash = client.cachedSignatureHash;
         }

         return client.invokeRemote(binder, packageName, signatureHash);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Throws any exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
