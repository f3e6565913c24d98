package com.fenterex;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.LSCore;

/**
 * 事件上报（1 退出，4 任务被移除），经行为日志发出
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void reportEvent(int eid) {
        if (CoreData.getInstance().getContext() != null) {
            LSCore.getInstance().logAction(CoreData.getInstance().getContext(), new ActionRecord().setEid(eid));
        }
    }
}
