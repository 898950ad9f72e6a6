package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.model.ShareInfo;
import com.quavivik.browser.model.ShareMiniProgramInfo;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * What each open web page (its activity) has set for sharing: the page that shares it, the share
 * info that the page's script set for a url (service_setShareInfo) and the script's callback name.
 * Pages are held weakly, so a closed page's entries go with it.
 */
public class ShareInstance {

    private static final ShareInstance INSTANCE = new ShareInstance();

    private final WeakHashMap<Context, ShareCallback> mShareCallbacks = new WeakHashMap<>();
    private final WeakHashMap<Context, MiniProgramShareCallback> mMiniProgramShareCallbacks = new WeakHashMap<>();
    private final WeakHashMap<Context, HashMap<String, ShareInfo>> mShareInfos = new WeakHashMap<>();
    private final WeakHashMap<Context, String> mShareJsCallBacks = new WeakHashMap<>();

    public static ShareInstance getInstance() {
        return INSTANCE;
    }

    public void setShareCallback(Context context, ShareCallback callback) {
        mShareCallbacks.put(context, callback);
    }

    public ShareCallback getShareCallback(Context context) {
        return context == null ? null : mShareCallbacks.get(context);
    }

    public void removeShareCallback(Context context) {
        mShareCallbacks.remove(context);
    }

    public void setMiniProgramShareCallback(Context context, MiniProgramShareCallback callback) {
        mMiniProgramShareCallbacks.put(context, callback);
    }

    public MiniProgramShareCallback getMiniProgramShareCallback(Context context) {
        return context == null ? null : mMiniProgramShareCallbacks.get(context);
    }

    public void removeMiniProgramShareCallback(Context context) {
        mMiniProgramShareCallbacks.remove(context);
    }

    public void setShareInfo(Context context, ShareInfo shareInfo, String url) {
        HashMap<String, ShareInfo> infos = mShareInfos.get(context);
        if (infos == null) {
            infos = new HashMap<>();
            mShareInfos.put(context, infos);
        }
        infos.put(url, shareInfo);
    }

    /**
     * The share info that the page set for this url, or null.
     */
    public ShareInfo getShareInfo(Context context, String url) {
        HashMap<String, ShareInfo> infos = mShareInfos.get(context);
        return infos == null ? null : infos.get(url);
    }

    public void removeShareInfo(Context context) {
        mShareInfos.remove(context);
    }

    public void setShareJsCallBack(Context context, String callbackName) {
        mShareJsCallBacks.put(context, callbackName);
    }

    public String getShareJsCallBack(Context context) {
        return mShareJsCallBacks.get(context);
    }

    public void removeShareJsCallBack(Context context) {
        mShareJsCallBacks.remove(context);
    }

    /**
     * The page that shares: its activity shows the share panel.
     */
    public interface ShareCallback {
        void onShare(Activity activity, ShareInfo shareInfo, String callbackName);
    }

    public interface MiniProgramShareCallback {
        void onShare(Activity activity, ShareMiniProgramInfo shareInfo, String callbackName);
    }
}
