/*
 * Mutable holder of a header map and a status code, which starts at 0. Its text form is JSON built
 * by JsonUtils.
 */
package com.fenterex;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
   public Map<String, String> headers = new HashMap<>();
   public int statusCode;

   @Override
   public String toString() {
      return JsonUtils.toJson(this);
   }
}
