/*
 * Declares an empty public final class with no fields or methods.
 */
package com.fenterex;

public final class DecoderConstants {
}
