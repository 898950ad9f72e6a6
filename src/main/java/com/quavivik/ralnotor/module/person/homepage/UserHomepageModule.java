/*
 * Exposes homepage actions to the JavaScript side under the module name Host. Each @ReactMethod
 * reads its arguments from a ReadableMap and passes them, with the current activity as context, to
 * the OnHomepageAdapter given to setHomepageAdapter. If no adapter is set, the calls do nothing.
 * Target ids are read with getInt and widened to long, so they stay within int range.
 */
package com.quavivik.ralnotor.module.person.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.quavivik.common.util.LogUtils;
import com.quavivik.lamar.core.module.LamarModule;

public class UserHomepageModule extends LamarModule {
    private static final String NAME = "Host";
    /**
     * Values expected in the type key of followChanged; HomepageAdapter treats anything other than
     * FOLLOW_ADD as a removal.
     */
    public static final String FOLLOW_ADD = "add";
    public static final String FOLLOW_REMOVE = "remove";

    /**
     * Implemented by HomepageAdapter; each method gets the context from getCurrentActivity, which
     * can be null when no activity is attached.
     */
    public interface OnHomepageAdapter {
        void showPersonalChat(Context context, long targetId, String displayName, boolean fromPersonalChat);
        void showFollowerList(Context context, long targetId, int total);
        void showFansList(Context context, long targetId, int total);
        void showVideoPlayer(Context context, String videoId);
        void followChanged(Context context, long targetId, String type);
        void remindChanged(Context context, long targetId, boolean openAlert);
    }

    /**
     * Package-private; HomepageProcessor sets it before returning the module.
     */
    OnHomepageAdapter homepageAdapter;

    public void setHomepageAdapter(OnHomepageAdapter homepageAdapter) {
        this.homepageAdapter = homepageAdapter;
    }

    public UserHomepageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void showPersonalChat(final ReadableMap data) {
        LogUtils.d(getName(), "showPersonalChat data = " + data.toString());

        // targetId, displayName and fromPersonalChat are read without a hasKey check.
        final long targetId = data.getInt("targetId");
        final String displayName = data.getString("displayName");
        final boolean fromPersonalChat = data.getBoolean("fromPersonalChat");

        if (homepageAdapter != null) {
            homepageAdapter.showPersonalChat(getCurrentActivity(), targetId, displayName, fromPersonalChat);
        }
    }

    @ReactMethod
    public void showFollowerList(final ReadableMap data) {
        LogUtils.d(getName(), "showFollowerList data = " + data.toString());

        final long targetId = data.getInt("targetId");
        // The list total comes from the followedCount key.
        final int total = data.getInt("followedCount");

        if (homepageAdapter != null) {
            homepageAdapter.showFollowerList(getCurrentActivity(), targetId, total);
        }
    }

    @ReactMethod
    public void showFansList(final ReadableMap data) {
        LogUtils.d(getName(), "showFansList data =  " + data.toString());

        final long targetId = data.getInt("targetId");
        final int total = data.getInt("fansCount");

        // Logs the name and type of every method the module exposes; it has no effect on the call.
        for (String key : getMethods().keySet()) {
            LogUtils.d("key = " + key);
            LogUtils.d("type = " + ((NativeModule.NativeMethod) getMethods().get(key)).getType());
        }

        if (homepageAdapter != null) {
            homepageAdapter.showFansList(getCurrentActivity(), targetId, total);
        }
    }

    @ReactMethod
    public void showVideoPlayer(final ReadableMap data) {
        LogUtils.d(getName(), "showVideoPlayer data =  " + data.toString());

        String videoId = "";
        // videoId is optional; if it is missing or empty, no player is opened.
        if (data.hasKey("videoId")) {
            videoId = data.getString("videoId");
        }

        if (!TextUtils.isEmpty(videoId) && homepageAdapter != null) {
            homepageAdapter.showVideoPlayer(getCurrentActivity(), videoId);
        }
    }

    @ReactMethod
    public void followChanged(final ReadableMap data) {
        LogUtils.d(getName(), "followChanged data =  " + data.toString());

        final long targetId = data.getInt("targetId");
        final String type = data.getString("type");

        if (homepageAdapter != null) {
            homepageAdapter.followChanged(getCurrentActivity(), targetId, type);
        }
    }

    @ReactMethod
    public void remindChanged(final ReadableMap data) {
        // Both values are passed through unchanged, and this method writes no log.
        final long targetId = data.getInt("targetId");
        final boolean openAlert = data.getBoolean("openAlert");

        if (homepageAdapter != null) {
            homepageAdapter.remindChanged(getCurrentActivity(), targetId, openAlert);
        }
    }
}
