/*
 * Merges decode hints into a single EnumMap, loads them into a ParamsBuilder, and returns either a
 * SignedRequest or a plain Request2.
 */
package com.fenterex;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class RequestBuilder implements Marker {
  private Collection<BarcodeFormat> formats;
  private Map<DecodeHint,?> hints;
  private String characterSet;
  private boolean signed;

  /**
   * All fields stay null and signed is false, so build uses only the hints passed in and returns a
   * plain Request2.
   */
  public RequestBuilder() {}

  public RequestBuilder(final Collection<BarcodeFormat> formats,
                        final Map<DecodeHint,?> hints,
                        final String characterSet,
                        final boolean signed) {
    this.formats = formats;
    this.hints = hints;
    this.characterSet = characterSet;
    this.signed = signed;
  }

  public Request2 build(Map<DecodeHint,?> hints) {
    // Later puts override earlier ones: first the argument hints, then the stored hints, then
    // formats and characterSet. For example, an argument CHARACTER_SET of "A" with a stored
    // characterSet of "B" ends up as "B".
    Map<DecodeHint,Object> paymentHintsMap = new EnumMap<>(DecodeHint.class);
    paymentHintsMap.putAll(hints);
    if (this.hints != null) {
      paymentHintsMap.putAll(this.hints);
    }
    if (formats != null) {
      paymentHintsMap.put(DecodeHint.POSSIBLE_FORMATS, formats);
    }
    if (characterSet != null) {
      paymentHintsMap.put(DecodeHint.CHARACTER_SET, characterSet);
    }
    ParamsBuilder sigParams = new ParamsBuilder();
    sigParams.load(paymentHintsMap);
    if (signed) {
      return new SignedRequest(sigParams);
    } else {
      return new Request2(sigParams);
    }
  }
}
