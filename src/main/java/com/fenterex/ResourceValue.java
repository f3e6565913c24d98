package com.fenterex;

import java.util.Locale;

/**
 * An attribute's value that is looked up in the resource table.
 */
public interface ResourceValue {
    String resolve(RouteIndex table, Locale locale);
}
