/*
 * Immutable holder of a profile's name, label, payload bytes, numeric code, version and path,
 * constructible only within this package. Its text form puts one field per line, each after a
 * prefix from NativeBridge.decode, and shows only the payload's length.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

public final class ProfileInfo {
   private final String name;
   private final String label;
   private final byte[] payload;
   private final Integer code;
   private final String version;
   private final String path;

   ProfileInfo(String name, String label, byte[] payload, Integer code, String version, String path) {
      this.name = name;
      this.label = label;
      this.payload = payload;
      this.code = code;
      this.version = version;
      this.path = path;
   }

   @Override
   public String toString() {
      byte[] payload = this.payload;
      // A null payload prints as length 0, the same as an empty array.
      int payloadLength = payload == null ? 0 : payload.length;
      // The length and the code share one line, since no newline follows the length.
      return NativeBridge.decode(new byte[]{}, new byte[]{}) + this.label + "\n"
            + NativeBridge.decode(new byte[]{}, new byte[]{}) + this.name + "\n"
            + NativeBridge.decode(new byte[]{}, new byte[]{}) + payloadLength
            + NativeBridge.decode(new byte[]{}, new byte[]{}) + this.code + "\n"
            + NativeBridge.decode(new byte[]{}, new byte[]{}) + this.version + "\n"
            + NativeBridge.decode(new byte[]{}, new byte[]{}) + this.path + "\n";
   }

   public String getName() {
      return this.name;
   }
}
