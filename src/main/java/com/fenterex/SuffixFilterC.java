/*
 * Accepts values whose String form ends with a decrypted suffix; a non-String throws.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

class SuffixFilterC implements PackageChecker.ValueFilter {
   @Override
   public boolean accept(Object value) {
      return ((String)value).endsWith(NativeBridge.decrypt(new byte[]{}, new byte[]{}));
   }
}
