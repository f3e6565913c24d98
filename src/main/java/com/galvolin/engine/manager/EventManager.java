/*
 * Contract for publishing events and for adding and removing their handlers, with init and release
 * inherited from Lifecycle2.
 */
package com.galvolin.engine.manager;

import com.galvolin.event.Event;
import com.galvolin.event.handler.EventHandler;

public interface EventManager extends Lifecycle2 {
    /**
     * 发布事件
     */
    public <T extends Event> void dispatchEvent(T event);

    /**
     * 取消注册事件处理器
     */
    public void unregisterEventHandler(EventHandler handler);

    /**
     * 注册对应事件处理器
     */
    public void registerEventHandler(EventHandler handler);

}
