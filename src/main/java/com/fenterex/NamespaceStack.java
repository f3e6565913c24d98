/*
 * Tracks namespace bindings for a document being walked. addBinding puts each binding both in the
 * active list and in a pending list. takeDeclaredBindings drains the pending list, so each new
 * binding is handed out once. removeBinding drops a binding from both lists, and getUri resolves a
 * prefix against the active list. In addBinding the holder's key is used as the URI and its value
 * as the prefix.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NamespaceStack {
    private final List<NamespaceBinding> bindings = new ArrayList();
    private final List<NamespaceBinding> pendingBindings = new ArrayList();

    public NamespaceStack() {
    }

    /**
     * Returns the URI of the first active binding whose prefix matches. If a prefix is bound
     * twice, the earlier binding wins.
     */
    public String getUri(String prefix) {
        if (prefix == null) {
            return null;
        }
        for (NamespaceBinding binding : this.bindings) {
            if (binding.prefix.equals(prefix)) {
                return binding.uri;
            }
        }
        return null;
    }

    public List<NamespaceBinding> takeDeclaredBindings() {
        if (!this.pendingBindings.isEmpty()) {
            // The pending entries are copied before the list is cleared, so the caller keeps them.
            // When nothing is pending, the shared immutable empty list is returned instead.
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(this.pendingBindings);
            this.pendingBindings.clear();
            return arrayList;
        }
        return Collections.emptyList();
    }

    public void removeBinding(NamespaceEnd end) {
        // Removal works by equality on URI and prefix, so a fresh binding can stand in for the
        // stored one. List.remove deletes only the first equal entry, so a duplicate binding needs
        // one call per copy.
        NamespaceBinding binding = new NamespaceBinding(end.getUri(), end.getPrefix());
        this.bindings.remove(binding);
        this.pendingBindings.remove(binding);
    }

    public void addBinding(KeyValueHolder<String, String> namespace) {
        NamespaceBinding binding = new NamespaceBinding(namespace.getKey(), namespace.getValue());
        this.bindings.add(binding);
        this.pendingBindings.add(binding);
    }

    public static class NamespaceBinding {
        private final String prefix;
        private final String uri;

        /**
         * Arguments are in URI-then-prefix order, the reverse of the field declarations. Callers
         * here pass them in that order.
         */
        private NamespaceBinding(String uri, String prefix) {
            this.uri = uri;
            this.prefix = prefix;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            String ownPrefix;
            if (this == obj) {
                return true;
            }
            if (obj == null || NamespaceBinding.class != obj.getClass()) {
                return false;
            }
            NamespaceBinding namespaceBinding = (NamespaceBinding) obj;
            String ownUri = this.uri;
            if (ownUri == null && namespaceBinding.uri != null) {
                return false;
            }
            // Two bindings are equal only when their URIs and prefixes both match, with two nulls
            // counting as a match.
            if ((this.prefix == null && namespaceBinding.prefix != null) || ((ownUri != null && !ownUri.equals(namespaceBinding.uri)) || ((ownPrefix = this.prefix) != null && !ownPrefix.equals(namespaceBinding.prefix)))) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return (this.uri.hashCode() * 31) + this.prefix.hashCode();
        }

        public String getPrefix() {
            return this.prefix;
        }

        public String getUri() {
            return this.uri;
        }
    }
}
