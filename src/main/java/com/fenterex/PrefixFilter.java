/*
 * Accepts a value, cast to String, when it starts with a decrypted prefix.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

class PrefixFilter implements PackageChecker.ValueFilter {
   @Override
   public boolean accept(Object value) {
      return ((String)value).startsWith(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
   }
}
