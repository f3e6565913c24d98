package com.fenterex;

/**
 * The camera's settings, handed to the helpers that drive the camera.
 */
public final class DecodeHintType {
}
