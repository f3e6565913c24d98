package com.galvolin.utils;

/**
 * Marker: a class that implements it keeps its names when the build shrinks or obfuscates code.
 */
public interface NotProguard {
}
