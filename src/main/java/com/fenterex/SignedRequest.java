package com.fenterex;

/**
 * The decoder of a scan that also reads codes printed light on dark.
 */
public class SignedRequest extends Request2 {

    public SignedRequest(ParamsBuilder params) {
        super(params);
    }
}
