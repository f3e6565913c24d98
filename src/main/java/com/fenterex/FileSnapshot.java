/*
 * Holds a version number and a last-modified timestamp, set once in the constructor and only read
 * through getters.
 */
package com.fenterex;

public class FileSnapshot {
    private int version;
    private long lastModified;

    public FileSnapshot(int version, long lastModified) {
        this.version = version;
        this.lastModified = lastModified;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getVersion() {
        return version;
    }
}
