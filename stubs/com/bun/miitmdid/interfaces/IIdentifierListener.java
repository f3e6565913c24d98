package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's result listener (the SDK is not available here).
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
