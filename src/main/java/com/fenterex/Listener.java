package com.fenterex;

/**
 * Hears the parts of a binary XML document as they are read.
 */
public interface Listener {
    void startTag(TypeBound startTag);

    void endTag(EndTag endTag);

    void text(NamespaceEnd namespaceEnd);

    void comment(KeyValueHolder<String, String> namespace);
}
