/*
 * Declares an empty final class with no members or behavior.
 */
package com.fenterex;

public final class Constants {
}
