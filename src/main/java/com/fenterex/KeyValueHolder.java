/*
 * Mutable generic pair that holds one key and one value, each read and replaced through its own
 * accessor.
 */
package com.fenterex;

public class KeyValueHolder<K, V> {
   private V value;
   private K key;

   public V getValue() {
      return this.value;
   }

   public void setValue(V value) {
      this.value = value;
   }

   public K getKey() {
      return this.key;
   }

   public void setKey(K key) {
      this.key = key;
   }
}
