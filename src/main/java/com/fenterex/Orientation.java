package com.fenterex;

/**
 * The shape a Data Matrix symbol is asked to take.
 */
public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
