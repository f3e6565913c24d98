/*
 * Tracks dialogs per activity class so that one screen's dialogs can be closed together. register
 * appends to that class's list, unregister drops one entry, and dismissAll removes the whole list
 * and dismisses each dialog. One shared instance comes from getInstance.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Dialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DialogManager2 {
    private static DialogManager2 instance;
    private Map<Class<? extends Activity>, List<Dialog>> dialogsByActivity = new WeakHashMap<>();

    private DialogManager2() {
    }

    public static DialogManager2 getInstance() {
        if (instance == null) {
            synchronized (DialogManager2.class) {
                if (instance == null) {
                    instance = new DialogManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 注销dialog
     */
    public void unregister(Class<? extends Activity> activityClass, Dialog dialog) {
        if (dialogsByActivity.containsKey(activityClass)) {
            dialogsByActivity.get(activityClass).remove(dialog);
        }
    }

    public void dismissAll(Class<?> activityClass) {
        // The list leaves the map before the loop, so an unregister triggered while dismissing
        // finds no entry and cannot change the list being iterated.
        List<Dialog> dialogs = dialogsByActivity.remove(activityClass);
        if (dialogs == null) {
            return;
        }
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
    }

    /**
     * 注册dialog
     */
    public void register(Class<? extends Activity> activityClass, Dialog dialog) {
        if (!dialogsByActivity.containsKey(activityClass)) {
            dialogsByActivity.put(activityClass, new LinkedList<Dialog>());
        }
        dialogsByActivity.get(activityClass).add(dialog);
    }
}
