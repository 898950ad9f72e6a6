/*
 * Exposes a widget module named "ralnotor" whose methods answer calls from the widget's JavaScript
 * side by delegating to a host-supplied adapter. Group info is fetched synchronously, serialized
 * to JSON and returned at once. The teacher, on-mic and user lookups hand the adapter an
 * OnWidgetCallback so it can answer later, and each result string is forwarded unchanged to the
 * JavaScript promise. Every call first logs its raw argument under the "Widget_Log" tag.
 */
package com.quavivik.ralnotor.module.tgroup.widget;

import com.quavivik.ralnotor.business.tgroup.widget.object.WidgetGroupInfo;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.WidgetJSPromise;
import com.quavivik.widget.annotation.WidgetJSMethod;
import com.quavivik.widget.annotation.WidgetModule;
import com.quavivik.widget.browser.WidgetView;
import com.quavivik.widget.module.BaseModule;

/**
 * The annotation name and the value returned by getName are both "ralnotor"; change them together.
 */
@WidgetModule(name = "ralnotor")
public class RalnoTorWidgetModule extends BaseModule {
    /**
     * Set once in the constructor and used by every JavaScript-facing method without a null check,
     * so it must be non-null.
     */
    private OnRalnoTorWidgetAdapter ralnoTorWidgetAdatper;

    public RalnoTorWidgetModule(WidgetView view, OnRalnoTorWidgetAdapter ralnoTorWidgetAdatper) {
        super(view);
        this.ralnoTorWidgetAdatper = ralnoTorWidgetAdatper;
    }

    /**
     * Nothing to set up or release here; the only state is the adapter reference, held for the
     * module's lifetime.
     */
    @Override
    public void initialize() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getName() {
        return "ralnotor";
    }

    @WidgetJSMethod(name = "getGroupInfo")
    public void getGroupInfo(String argJSON, final WidgetJSPromise promise) {
        LogUtils.d("Widget_Log", "getGroupInfo json = " + argJSON);
        // Only this method builds JSON itself, from the returned WidgetGroupInfo; the other
        // methods receive strings already built by the adapter, and this promise resolves before
        // the method returns.
        String jsonResult = JSONUtils.toJsonString(ralnoTorWidgetAdatper.getWidgetGroupInfo(widgetView));
        LogUtils.d("Widget_Log", "getGroupInfo JSON = " + jsonResult);
        promise.onSuccess(jsonResult);
    }


    @WidgetJSMethod(name = "getTeacher")
    public void getTeacher(String argJSON, final WidgetJSPromise callback) {
        LogUtils.d("Widget_Log", "getTeacher json = " + argJSON);
        // The promise settles only when the adapter invokes onResult, which may happen after this
        // method returns; no failure path is wired here.
        ralnoTorWidgetAdatper.getTeacher(widgetView, new OnWidgetCallback<String>() {
            @Override
            public void onResult(String result) {
                callback.onSuccess(result);
            }
        });
    }

    @WidgetJSMethod(name = "getUsersOnMic")
    public void getUsersOnMic(String argJSON, final WidgetJSPromise callback) {
        LogUtils.d("Widget_Log", "getUsersOnMic json = " + argJSON);
        ralnoTorWidgetAdatper.getUsersOnMic(widgetView, new OnWidgetCallback<String>() {
            @Override
            public void onResult(String result) {
                callback.onSuccess(result);
            }
        });
    }

    @WidgetJSMethod(name = "getUserById")
    public void getUserById(String userId, final WidgetJSPromise callback) {
        LogUtils.d("Widget_Log", "getUserById json = " + userId);
        // The whole argument string is used as the user id, with no JSON parsing.
        ralnoTorWidgetAdatper.getUser(widgetView, userId, new OnWidgetCallback<String>() {
            @Override
            public void onResult(String result) {
                callback.onSuccess(result);
            }
        });
    }

    @WidgetJSMethod(name = "getUsers")
    public void getUsers(String userIds, final WidgetJSPromise callback) {
        LogUtils.d("Widget_Log", "getUsers    json = " + userIds);

        // The id list is passed through as one string; its format is left to the adapter.
        ralnoTorWidgetAdatper.getUsers(widgetView, userIds, new OnWidgetCallback<String>() {
            @Override
            public void onResult(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * getWidgetGroupInfo must answer synchronously; the other four methods answer through their
     * callback.
     */
    public interface OnRalnoTorWidgetAdapter {

        WidgetGroupInfo getWidgetGroupInfo(WidgetView widgetView);

        void getTeacher(WidgetView widgetView, OnWidgetCallback<String> callback);

        void getUsersOnMic(WidgetView widgetView, OnWidgetCallback<String> callback);

        void getUser(WidgetView widgetView, String userId, OnWidgetCallback<String> callback);

        void getUsers(WidgetView widgetView, String userIds, OnWidgetCallback<String> callback);
    }
}
