package com.fenterex;

public class CompositeCallback implements Listener {

    public Listener[] listeners;

    public CompositeCallback(Listener... listener) {
        this.listeners = listener;
    }

    @Override
    public void onStart(NamespaceEnd contentLoader) {
        for (Listener listener : listeners) {
            listener.onStart(contentLoader);
        }
    }

    @Override
    public void onStop(EndTag contentLoader) {
        for (Listener listener : listeners) {
            listener.onStop(contentLoader);
        }
    }

    @Override
    public void onError(TypeBound contentLoader) {
        for (Listener listener : listeners) {
            listener.onError(contentLoader);
        }
    }

    @Override
    public void onResult(KeyValue contentLoader) {
        for (Listener callback : listeners) {
            callback.onResult(contentLoader);
        }
    }
}
