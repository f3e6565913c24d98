package com.galvolin.manager;

import com.galvolin.engine.manager.Lifecycle2;

/**
 * Watches for uncaught exceptions while the SDK is initialised.
 */
public interface ExceptionManager extends Lifecycle2 {
}
