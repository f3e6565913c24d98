/*
 * Routes events to handler objects by reflection. Registration scans a handler's class and its
 * superclasses for methods annotated with Handle and files the handler under the fully qualified
 * class name of each annotated event type. Dispatch looks up the event's runtime class name, so a
 * subclass event does not reach handlers filed under its parent type, and it invokes every
 * matching annotated method on each filed handler. Handlers that are OnceEventHandler instances
 * are dropped from that event's list after their method runs.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.EventManager;
import com.galvolin.event.Event;
import com.galvolin.event.Handle;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.event.handler.OnceEventHandler;
import com.galvolin.utils.Debug;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventManagerImpl implements EventManager {

	private Map<String, Collection<EventHandler>> handlersByEvent = new HashMap<String, Collection<EventHandler>>();

	private void addHandler(String event, EventHandler handler) {
		Collection<EventHandler> handlers = handlersByEvent.get(event);
		if (handlers == null) {
			// A ConcurrentLinkedQueue's iterator tolerates removal, which dispatchEvent relies on
			// when it removes a once-handler in the middle of its loop.
			handlers = new ConcurrentLinkedQueue<EventHandler>();
			handlersByEvent.put(event, handlers);
		}
		synchronized (handlers) {
			handlers.add(handler);
		}
	}

	// collects the declared methods of the class and all its superclasses
	private Method[] getHandleMethods(Class<?> clazz) {
		List<Method> methods = new ArrayList<Method>();
		while (clazz != null) {
			Method[] ms = clazz.getDeclaredMethods();
			for (Method m : ms) {
				methods.add(m);
			}
			clazz = clazz.getSuperclass();
		}
		return methods.toArray(new Method[methods.size()]);
	}

	private void removeHandler(String event, EventHandler handler) {
		Collection<EventHandler> handlers = handlersByEvent.get(event);
		// Synchronizing on the same queue as dispatchEvent is reentrant, so this can run from
		// inside the dispatch loop on the same thread.
		synchronized (handlers) {
			if (handlers.contains(handler)) {
				handlers.remove(handler);
			}
		}
	}

	@Override
	public <T extends Event> void dispatchEvent(T e) {
		String event = e.getClass().getName();
		Collection<EventHandler> handlers = handlersByEvent.get(event);
		if (handlers == null) {
			return;
		}

		synchronized (handlers) {
			for (EventHandler handler : handlers) {
				final Method[] methods = getHandleMethods(handler.getClass());
				for (Method method : methods) {
					Handle anno = method.getAnnotation(Handle.class);
					if (anno == null) {
						continue;
					}
					if (event.equals(anno.value().getName())) {
						try {
							// Needed because handler methods may be private, as in the anonymous
							// handler that the payment manager registers.
							method.setAccessible(true);
							method.invoke(handler, e);
						} catch (Exception e2) {
							Debug.w("EventManager", "Cannot invoke this method : " + method.getName());
							Debug.w(e2);
						}
						// Removal happens even when the invoke threw, because that exception is
						// logged and swallowed above.
						if (handler instanceof OnceEventHandler) {
							removeHandler(anno.value().getName(), handler);
						}
					}

				}
			}
		}

	}

	@Override
	public void unregisterEventHandler(EventHandler handler) {
		Method[] methods = getHandleMethods(handler.getClass());
		for (Method method : methods) {
			Handle anno = method.getAnnotation(Handle.class);
			if (anno == null) {
				continue;
			}
			removeHandler(anno.value().getName(), handler);
		}
	}

	@Override
	public void init(GalvolinRunConfig runConfig) {

	}

	@Override
	public void registerEventHandler(EventHandler handler) {
		Method[] methods = getHandleMethods(handler.getClass());
		for (Method method : methods) {
			Handle anno = method.getAnnotation(Handle.class);
			if (anno == null) {
				continue;
			}
			// A handler is added once per annotated method, so a class with two methods for one
			// event sits in that event's queue twice.
			addHandler(anno.value().getName(), handler);
		}
	}

	@Override
	public void release() {
		if (handlersByEvent != null) {
			handlersByEvent.clear();
			handlersByEvent = null;
		}
	}

}
