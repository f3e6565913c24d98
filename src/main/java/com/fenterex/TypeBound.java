package com.fenterex;

import java.util.List;

/**
 * A start tag of a binary XML document: its namespace, name and attributes.
 */
public class TypeBound {
    private final String namespace;
    private final String name;
    private final Attributes owner;

    public TypeBound(String namespace, String name, List<XmlAttribute> attributes) {
        this.namespace = namespace;
        this.name = name;
        this.owner = new Attributes(attributes);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Attributes getOwner() {
        return owner;
    }

    public static class Attributes {
        private final List<XmlAttribute> attributes;

        Attributes(List<XmlAttribute> attributes) {
            this.attributes = attributes;
        }

        public List<XmlAttribute> getAttributes() {
            return attributes;
        }
    }
}
