/*
 * Fan-out Listener: each text, endTag, startTag or comment event is forwarded to every listener in
 * the array, in array order, so earlier listeners see each event first.
 */
package com.fenterex;

public class CompositeCallback implements Listener {

    /**
     * Public and mutable, so reassigning it changes which listeners later events reach.
     */
    public Listener[] listeners;

    public CompositeCallback(Listener... listener) {
        this.listeners = listener;
    }

    @Override
    public void text(NamespaceEnd contentLoader) {
        for (Listener listener : listeners) {
            listener.text(contentLoader);
        }
    }

    @Override
    public void endTag(EndTag contentLoader) {
        for (Listener listener : listeners) {
            listener.endTag(contentLoader);
        }
    }

    @Override
    public void startTag(TypeBound contentLoader) {
        for (Listener listener : listeners) {
            listener.startTag(contentLoader);
        }
    }

    @Override
    public void comment(KeyValueHolder<String, String> contentLoader) {
        for (Listener callback : listeners) {
            callback.comment(contentLoader);
        }
    }
}
