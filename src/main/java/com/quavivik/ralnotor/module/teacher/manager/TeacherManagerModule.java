/*
 * A React Native bridge module, registered under the name "Host", that forwards JavaScript
 * requests to an injected TeacherManagerAdapter: edit a phone number, open a web page, a group, a
 * user homepage or an invitation card. Each method reads its option with a default for a missing
 * key. Each one does nothing when no adapter is set, and none returns a result to JavaScript. The
 * one signal back is the WebBrowserDidClosedEvent that is emitted when the browser closes. destroy
 * releases the adapter and clears it.
 */
package com.quavivik.ralnotor.module.teacher.manager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.quavivik.lamar.core.module.LamarModule;

import o.ModuleAdapter;

public class TeacherManagerModule extends LamarModule {
    private TeacherManagerAdapter mAdapter;

    public TeacherManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public void setTeacherManagerAdapter(TeacherManagerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void destroy() {
        if (mAdapter != null) {
            mAdapter.release();
        }
        mAdapter = null;
    }

    @Override
    public String getName() {
        return "Host";
    }

    @ReactMethod
    public void modifyPhoneNumber(ReadableMap options) {
        // A missing path key is passed on as an empty string.
        String path = options.hasKey("path") ? options.getString("path") : "";
        if (mAdapter != null) {
            mAdapter.openPhoneNumberEditor(getCurrentActivity(), path);
        }
    }

    @ReactMethod
    public void enterWebBrowser(ReadableMap options) {
        String url = options.hasKey("url") ? options.getString("url") : "";
        if (mAdapter != null) {
            mAdapter.openWebBrowser(getCurrentActivity(), url, new BrowserClosedCallback() {
                @Override
                public void onClosed() {
                    // The event is emitted with no payload, so JavaScript learns only that the
                    // browser closed.
                    emit("WebBrowserDidClosedEvent", null);
                }
            });
        }
    }

    @ReactMethod
    public void enterGroup(ReadableMap options) {
        // The group id is read as an int and widened to long. It defaults to 0 when the key is
        // missing.
        long groupId = options.hasKey("groupId") ? options.getInt("groupId") : 0L;
        if (mAdapter != null) {
            mAdapter.enterGroup2(getCurrentActivity(), groupId, "");
        }
    }

    @ReactMethod
    public void enterUserHomepage(ReadableMap options) {
        // A missing userId is passed on as 0, and the adapter is still called with it.
        int userId = options.hasKey("userId") ? options.getInt("userId") : 0;
        if (mAdapter != null) {
            mAdapter.enterUserHomepage2(getCurrentActivity(), userId);
        }
    }

    @ReactMethod
    public void makeFissionInvitationCard() {
        if (mAdapter != null) {
            mAdapter.showFissionInvitationCard(getCurrentActivity());
        }
    }

    public interface BrowserClosedCallback {
        public void onClosed();
    }

    /**
     * Every call receives getCurrentActivity(), which may be null, because these methods do not
     * check for a current activity.
     */
    public interface TeacherManagerAdapter extends ModuleAdapter {
        public void openPhoneNumberEditor(Context context, String path);
        public void openWebBrowser(Context context, String url, BrowserClosedCallback callback);
        public void enterGroup2(Context context, long groupId, String personnalSignature);
        public void enterUserHomepage2(Context context, int userId);
        public void showFissionInvitationCard(Context context);
    }

}
