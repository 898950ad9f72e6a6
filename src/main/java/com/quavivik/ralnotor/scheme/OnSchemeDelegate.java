/*
 * Base class for a group of scheme routes. At construction it asks the subclass for SchemeSpecs
 * and fills a path-to-handler map. processScheme strips slashes from the URI path, finds a handler
 * by case-insensitive key match, and returns that handler's result, or false if no key matches.
 */
package com.quavivik.ralnotor.scheme;

import android.content.Context;
import android.net.Uri;

import com.quavivik.common.util.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * scheme路由解析抽象实现类
 */
public abstract class OnSchemeDelegate {
    private static final String TAG = OnSchemeDelegate.class.getSimpleName();

    /**
     * ConcurrentHashMap rejects null keys and values, so a spec with a null path or handler makes
     * init throw.
     */
    private Map<String, OnSchemeHandler> handlerMap = new ConcurrentHashMap<>();

    public OnSchemeDelegate() {
        // Runs from the superclass constructor, before subclass field initializers, so
        // getSchemeSpecList must not rely on subclass instance fields.
        init();
    }

    public abstract List<SchemeSpec> getSchemeSpecList();

    /**
     * Linear, case-insensitive scan, so "Note" matches the key "note"; with keys differing only in
     * case, iteration order decides.
     */
    public boolean supportScheme(String path) {
        for (String key : handlerMap.keySet()) {
            if (key.equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }

    public OnSchemeHandler getSchemeHandler(String path) {
        for (String key : handlerMap.keySet()) {
            if (key.equalsIgnoreCase(path)) {
                return handlerMap.get(key);
            }
        }
        return null;
    }

    private void init() {
        List<SchemeSpec> list = getSchemeSpecList();
        if (list == null || list.size() == 0) return;
        for (SchemeSpec spec : list) {
            // A later spec with the same path replaces the earlier one's handler.
            handlerMap.put(spec.getPath(), spec.getSchemeHandler());
        }
    }

    /**
     * scheme解析
     * @param context
     * @param uri
     * @return
     */
    public boolean processScheme(Context context,Uri uri,boolean hasStartedApp) {

        // "/a/b" becomes "ab"; registered paths must be written without slashes to match.
        String path = uri.getPath().replace("/", "");

        if (!supportScheme(path)) {
            // 不支持返回false
            LogUtils.d(TAG, "不支持处理 " + path);
            return false;
        }

        OnSchemeHandler onSchemeHandler = getSchemeHandler(path);

        if (onSchemeHandler != null) {
            // 处理scheme
            return onSchemeHandler.onHandleScheme(context,uri,hasStartedApp);
        }

        return false;

    }
}
