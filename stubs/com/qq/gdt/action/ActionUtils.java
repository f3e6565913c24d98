// Stand-in for the ad-attribution SDK's helpers (com.qq.gdt.action): each one is logged as an action.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onLogin(String method, boolean success) {
        GDTAction.logAction("login " + method);
    }

    public static void onCreateRole(String role) {
        GDTAction.logAction("role " + role);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.logAction("level " + level);
    }
}
