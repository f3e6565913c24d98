package com.fenterex;

import android.content.Context;
import android.util.SparseArray;

import com.fenterex.lib.views.weidgets.WebViewDialog;

import java.util.EnumMap;
import java.util.Map;

/**
 * 按类别管理弹出的网页对话框
 */
public class LoginType {
    private static final LoginType instance = new LoginType();
    public static final Config config = new Config();
    private final Map<Kind, SparseArray<WebViewDialog>> items = new EnumMap<>(Kind.class);

    public enum Kind {
        iconType
    }

    public static class Config {
        public String url = "";
    }

    public static LoginType getInstance() {
        return instance;
    }

    public SparseArray<WebViewDialog> getItems(Kind kind) {
        SparseArray<WebViewDialog> dialogs = items.get(kind);
        if (dialogs == null) {
            dialogs = new SparseArray<>();
            items.put(kind, dialogs);
        }
        return dialogs;
    }

    public void dispatch(Context context, Kind kind, int index, String url) {
        WebViewDialog dialog = new WebViewDialog(context);
        dialog.setUrl(url);
        getItems(kind).put(index, dialog);
        dialog.show();
    }

    public WebViewDialog openDialog(Context context, String baseUrl, int index, String page) {
        if (context == null) {
            return null;
        }
        WebViewDialog dialog = new WebViewDialog(context);
        dialog.setUrl(baseUrl == null ? page : baseUrl + page);
        getItems(Kind.iconType).put(index, dialog);
        dialog.show();
        return dialog;
    }

    public void clear() {
        for (SparseArray<WebViewDialog> dialogs : items.values()) {
            for (int i = 0; i < dialogs.size(); i++) {
                dialogs.valueAt(i).dismiss();
            }
            dialogs.clear();
        }
    }

    public void release() {
        for (SparseArray<WebViewDialog> dialogs : items.values()) {
            for (int i = 0; i < dialogs.size(); i++) {
                dialogs.valueAt(i).dismiss();
                dialogs.valueAt(i).release();
            }
        }
        items.clear();
    }
}
