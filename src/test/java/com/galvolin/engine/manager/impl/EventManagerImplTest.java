package com.galvolin.engine.manager.impl;

import static org.junit.Assert.assertEquals;

import com.galvolin.event.AccountEvent;
import com.galvolin.event.ExitEvent;
import com.galvolin.event.Handle;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.event.handler.ExitHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventManagerImplTest {

    private final EventManagerImpl eventManager = new EventManagerImpl();

    @Test
    public void handleMethodReceivesOnlyItsEventClass() {
        final List<ExitEvent> received = new ArrayList<ExitEvent>();
        eventManager.registerEventHandler(new EventHandler() {
            @Handle(ExitEvent.class)
            private void onExit(ExitEvent event) {
                received.add(event);
            }
        });

        eventManager.dispatchEvent(new AccountEvent(2));
        assertEquals(0, received.size());

        ExitEvent exit = new ExitEvent(0);
        eventManager.dispatchEvent(exit);
        assertEquals(1, received.size());
        assertEquals(exit, received.get(0));
    }

    @Test
    public void onceHandlerIsDroppedAfterItsFirstEventWhileAPlainHandlerStays() {
        final List<String> calls = new ArrayList<String>();
        eventManager.registerEventHandler(new ExitHandler() {
            @Override
            protected void onExit() {
                calls.add("exit");
            }

            @Override
            protected void onCancel() {
                calls.add("cancel");
            }
        });
        eventManager.registerEventHandler(new AccountEventHandler() {
            @Override
            protected void onAccountChange() {
                calls.add("change");
            }

            @Override
            protected void onAccountLogin() {
                calls.add("login");
            }

            @Override
            protected void onAccountLogout() {
                calls.add("logout");
            }
        });

        eventManager.dispatchEvent(new ExitEvent(1));
        eventManager.dispatchEvent(new ExitEvent(0));
        eventManager.dispatchEvent(new AccountEvent(2));
        eventManager.dispatchEvent(new AccountEvent(2));

        assertEquals(3, calls.size());
        assertEquals("cancel", calls.get(0));
        assertEquals("change", calls.get(1));
        assertEquals("change", calls.get(2));
    }
}
