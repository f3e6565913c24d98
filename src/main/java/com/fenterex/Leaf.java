package com.fenterex;

/**
 * The value of a resource entry.
 */
public abstract class Leaf {

    /** A value that refers to another resource by id */
    public static class Reference extends Leaf {
        private final long key;

        public Reference(long key) {
            this.key = key;
        }

        public long getKey() {
            return key;
        }
    }
}
