package com.quavivik.doraemon;

import com.quavivik.doraemon.interf.DoraemonStatus;
import com.quavivik.doraemon.model.HJKitResource;

import java.util.Map;

/**
 * Hands each status change of a resource to the listener set on DoraemonSDK.
 */
public class DoraemonStatusHelper {
    private static final DoraemonStatusHelper sInstance = new DoraemonStatusHelper();

    public static DoraemonStatusHelper getInstance() {
        return sInstance;
    }

    public void onStateChanged(HJKitResource resource, DoraemonStatus status) {
        onStateChanged(resource, status, null);
    }

    /**
     * A forced update also hands on its online url, found in info under "force_update_url".
     */
    public void onStateChanged(HJKitResource resource, DoraemonStatus status, Map<String, Object> info) {
        DoraemonSDK.OnDoraemonStateListener listener = DoraemonSDK.getInstance().getOnDoraemonStateListener();
        if (listener == null) {
            return;
        }
        listener.onStateChanged(resource, status.getCode());
        if (status == DoraemonStatus.FORCE_UPDATE_NEEDED && info != null) {
            listener.forceUpdateOnlineUrl((String) info.get("force_update_url"));
        }
    }
}
