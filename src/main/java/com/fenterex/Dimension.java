package com.fenterex;

/**
 * One of the two measures an {@link ActionItem} holds; its callers compare and print it and read nothing else.
 */
final class Dimension {
}
