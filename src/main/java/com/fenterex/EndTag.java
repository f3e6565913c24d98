/*
 * Holds an XML end tag's optional prefix and local name. toString renders them as closing-tag
 * markup.
 */
package com.fenterex;

public class EndTag {
    private String localName;
    private String prefix;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("</");
        // With no prefix the result is "</item>". With prefix "android" and local name "item" it
        // is "</android:item>". A null local name is appended as the text "null".
        if (this.prefix != null) {
            sb.append(this.prefix);
            sb.append(":");
        }
        sb.append(this.localName);
        sb.append('>');
        return sb.toString();
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getLocalName() {
        return this.localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
