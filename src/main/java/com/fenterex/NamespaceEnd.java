package com.fenterex;

/**
 * The end of a namespace's scope in a binary XML document.
 */
public class NamespaceEnd {
    private final String prefix;
    private final String uri;

    public NamespaceEnd(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getUri() {
        return uri;
    }
}
