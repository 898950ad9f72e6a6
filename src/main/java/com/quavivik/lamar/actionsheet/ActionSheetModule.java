/*
 * Lets JavaScript open an action sheet through a host-supplied ActionSheetAdapter and get the
 * picked index back through a callback. showActionSheetWithOptions reads title, options and
 * cancelButtonIndex from the argument map. It copies the options into a plain list for the
 * adapter. Both adapter outcomes, a selection and a cancel, are turned into a single index
 * reported to the callback.
 */
package com.quavivik.lamar.actionsheet;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quavivik.lamar.core.module.LamarModule;

import java.util.ArrayList;
import java.util.List;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import o.Logger;
import o.ModuleLifecycle;

public class ActionSheetModule extends LamarModule {

    public interface ActionSheetAdapter extends ModuleLifecycle {
        public void showActionSheet(Context context, String title, List<String> items, ActionSheetCallback callback);
    }

    public interface ActionSheetCallback {
        public void onSelect(int selectIndex);

        public void onCancel();
    }

    /**
     * Null until setActionSheetAdapter is called and again after destroy; while null,
     * showActionSheetWithOptions builds its arguments but shows nothing.
     */
    ActionSheetAdapter actionSheetAdapter;

    public ActionSheetModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void destroy() {
        if (actionSheetAdapter != null) {
            actionSheetAdapter.destroy();
        }

        actionSheetAdapter = null;
    }

    public void setActionSheetAdapter(ActionSheetAdapter adapter) {
        actionSheetAdapter = adapter;
    }

    @Override
    public String getName() {
        return "LamarActionSheet";
    }

    @ReactMethod
    public void showActionSheetWithOptions(ReadableMap readableMap, final Callback callback) {

        Activity activity = getCurrentActivity();

        // Missing keys fall back to defaults: an empty title, no options and a cancel index of 0.
        String title = "";
        if (readableMap.hasKey("title")) {
            title = readableMap.getString("title");
        }

        ReadableArray options = null;
        if (readableMap.hasKey("options")) {
            options = readableMap.getArray("options");
        }

        // Final because the anonymous callback below captures it; each branch assigns it exactly
        // once.
        final int cancelButtonIndex;
        if (readableMap.hasKey("cancelButtonIndex")) {
            cancelButtonIndex = readableMap.getInt("cancelButtonIndex");
        } else {
            cancelButtonIndex = 0;
        }

        Logger.log("Lamar_Log", "title = " + title);
        Logger.log("Lamar_Log", "cancelButtonIndex = " + cancelButtonIndex);

        // A null options array leaves this list empty, so the adapter is still called, with zero
        // items.
        List<String> staticItems = new ArrayList<>();

        if (options != null) {
            for (int i = 0; i < options.size(); i++) {

                Logger.log("Lamar_Log", "options [" + i + "] = " + options.getString(i));

                staticItems.add(options.getString(i));

            }
        }

        if (actionSheetAdapter != null) {
            actionSheetAdapter.showActionSheet(
                    activity,
                    title,
                    staticItems,
                    new ActionSheetCallback() {
                        @Override
                        public void onSelect(int selectIndex) {
                            callback.invoke(selectIndex);
                        }

                        @Override
                        public void onCancel() {
                            // A cancel is reported as a selection of cancelButtonIndex; with the
                            // key absent, cancelling reports 0, the same value as picking the
                            // first item.
                            callback.invoke(cancelButtonIndex);
                        }
                    }
            );
        }
    }
}
