/*
 * Builds indented XML text from parse events as they arrive: startTag and endTag write elements,
 * while the comment and text callbacks add and remove bindings on a NamespaceStack that startTag
 * reads. Each start tag is left without its closing '>' until the next event decides its form, so
 * an element with no children becomes self-closing and any other element gets a separate end tag.
 * Depth sets the number of tabs, and getXml returns everything written so far after the fixed XML
 * declaration.
 */
package com.fenterex;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

public class XmlWriter implements Listener {
    /**
     * True while the latest start tag still lacks its closing '>'.
     */
    private boolean tagOpen;
    private int depth;
    private final StringBuilder buffer;
    private final NamespaceStack namespaces;

    @Override
    public void endTag(EndTag endTag) {
        // Depth drops first so the end tag lines up with its start: a start tag at depth 2 wrote
        // two tabs, and its end tag writes two.
        --depth;
        int i1;
        // An element with nothing written after its start tag closes as self-closing, so no
        // indentation or name is needed.
        if (tagOpen) {
            buffer.append(" />\n");
        } else {
            for(i1 = 0; i1 < depth; ++i1) {
                buffer.append("\t");
            }

            buffer.append("</");
            if (endTag.getPrefix() != null) {
                // The prefix is written as the value the stack maps it to, or as itself when the
                // stack has no mapping.
                String prefix = namespaces.getUri(endTag.getPrefix());
                if (prefix == null) {
                    prefix = endTag.getPrefix();
                }

                buffer.append(prefix).append(":");
            }

            buffer.append(endTag.getLocalName());
            buffer.append(">\n");
        }

        tagOpen = false;
    }

    @Override
    public void startTag(TypeBound typeBound) {
        String escaped;
        // A parent still open gets its '>' now that it has a child.
        if (tagOpen) {
            buffer.append(">\n");
        }

        // Indentation uses the depth before the increment.
        int level = depth++;
        for(int i = 0; i < level; ++i) {
            buffer.append("\t");
        }

        buffer.append('<');
        if (typeBound.getNamespace() != null) {
            String uri = namespaces.getUri(typeBound.getNamespace());
            if (uri != null) {
                buffer.append(uri).append(":");
            } else {
                buffer.append(typeBound.getNamespace()).append(":");
            }
        }

        buffer.append(typeBound.getName());
        // Each binding returned here becomes an xmlns attribute on this element, with getUri's
        // value after xmlns: and getPrefix's value in quotes.
        List<NamespaceStack.NamespaceBinding> list = namespaces.takeDeclaredBindings();
        if (!list.isEmpty()) {
            for (NamespaceStack.NamespaceBinding binding : list) {
                buffer.append(" xmlns:").append(binding.getUri()).append("=\"").append(binding.getPrefix()).append("\"");
            }
        }

        // Marked open before the attributes, which are appended inside the same tag and come from
        // the owner of the typeBound.
        tagOpen = true;
        for (XmlAttribute xmlAttribute : typeBound.getOwner().getAttributes()) {
            buffer.append(" ");
            escaped = namespaces.getUri(xmlAttribute.getNamespace());
            if (escaped == null) {
                escaped = xmlAttribute.getNamespace();
            }

            // A null or empty namespace leaves the attribute without a prefix.
            if (escaped != null && !escaped.isEmpty()) {
                buffer.append(escaped).append(':');
            }

            // the writer holds no resource table: an attribute gives its own value
            String value = xmlAttribute.resolveValue(null, null);

            if (value != null) {
                try {
                    StringWriter writer = new StringWriter(value.length() * 2);
                    int length = value.length();
                    int i = 0;

                    // Copy code points unchanged unless the escaper consumed them
                    while (i < length) {
                        int j = EscapeUtils.escaper.translate(value, i, writer);
                        // translate returns how many code points it consumed; 0 means one code
                        // point is copied as is, which takes two chars for a surrogate pair.
                        if (j == 0) {
                            char[] charsi = Character.toChars(Character.codePointAt(value, i));
                            writer.write(charsi);
                            i += charsi.length;
                        } else {
                            // Advances past j code points, each of which can be one or two chars.
                            for(int k = 0; k < j; ++k) {
                                i += Character.charCount(Character.codePointAt(value, i));
                            }
                        }
                    }
                    escaped = writer.toString();
                } catch (IOException iOException) {
                    // StringWriter does no real I/O, so this only satisfies the checked signature.
                    throw new RuntimeException(iOException);
                }
            } else {
                escaped = null;
            }

            // A null value is appended as the text null between the quotes.
            buffer.append(xmlAttribute.getName()).append('=').append('"').append(escaped).append('"');
        }
    }

    public XmlWriter() {
        this.depth = 0;
        this.buffer = new StringBuilder();
        this.buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        this.namespaces = new NamespaceStack();
    }

    public String getXml() {
        return this.buffer.toString();
    }

    @Override
    public void text(NamespaceEnd namespaceEnd) {
        // Only removes the ending binding from the namespace stack; no text is written.
        this.namespaces.removeBinding(namespaceEnd);
    }

    @Override
    public void comment(KeyValueHolder<String, String> keyValue) {
        // Only adds the binding to the namespace stack; nothing is written here.
        this.namespaces.addBinding(keyValue);
    }
}
