package com.fenterex;

/**
 * A decoded piece of a code, with the position decoding goes on from.
 */
abstract class BaseError {
    private final int newPosition;

    BaseError(int newPosition) {
        this.newPosition = newPosition;
    }

    int getNewPosition() {
        return newPosition;
    }
}
