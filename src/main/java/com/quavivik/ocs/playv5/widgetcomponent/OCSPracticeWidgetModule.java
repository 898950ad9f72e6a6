/*
 * Exposes practice-widget calls to widget JavaScript under the module name ocs. Each call is
 * forwarded to an OnPracticeWidgetAdapter, and the caller's promise is then resolved. Every
 * exposed method logs the incoming JSON and resolves through onSuccess. Page moves report their
 * outcome in the response code and text rather than as a rejection. The adapter is fixed at
 * construction.
 */
package com.quavivik.ocs.playv5.widgetcomponent;

import android.os.Handler;
import android.os.Looper;

import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.WidgetJSPromise;
import com.quavivik.widget.annotation.WidgetJSMethod;
import com.quavivik.widget.annotation.WidgetModule;
import com.quavivik.widget.browser.WidgetView;
import com.quavivik.widget.module.BaseModule;

@WidgetModule(name = "ocs")
public class OCSPracticeWidgetModule extends BaseModule {

    /**
     * Must be non-null: every exposed method except isTeacher calls it without a check.
     */
    private OnPracticeWidgetAdapter onPracticeWidgetAdapter;

    public OCSPracticeWidgetModule(WidgetView widgetView, OnPracticeWidgetAdapter onPracticeWidgetAdapter) {
        super(widgetView);
        this.onPracticeWidgetAdapter = onPracticeWidgetAdapter;
    }

    @Override
    public void initialize() {

    }

    @WidgetJSMethod(name = "exerciseSubmitSuccess")
    public void exerciseSubmitSuccess(String json, final WidgetJSPromise promise) {
        LogUtils.e("Widget_Log", "exerciseSubmitSuccess json = " + json);
        // The parsed result may be null; OCSPracticeWidgetAdapter ignores a null result. The
        // promise resolves with an empty string whatever the adapter did.
        OCSPracticeResult result = JSONUtils.optFromJsonString(json, OCSPracticeResult.class);
        onPracticeWidgetAdapter.exerciseSubmitSuccess(widgetView, result);
        promise.onSuccess("");
    }

    @WidgetJSMethod(name = "isTeacher")
    public void isTeacher(String json, final WidgetJSPromise promise) {
        LogUtils.e("Widget_Log", "isTeacher json = " + json);
        // Always answers the string false and reads nothing from the caller's JSON.
        promise.onSuccess("false");
    }

    @WidgetJSMethod(name = "nextPage")
    public void nextPage(String json, final WidgetJSPromise promise) {
        LogUtils.e("Widget_Log", "nextPage json = " + json);
        // The response carries code 0 and success when the adapter reports a move, and code -1 and
        // failure when it does not, as on the last page.
        boolean result = onPracticeWidgetAdapter.nextPage();
        OCSWidgetResponse ocsResponse = new OCSWidgetResponse();
        if (result) {
            ocsResponse.code = 0;
            ocsResponse.success = "success";
        } else {
            ocsResponse.code = -1;
            ocsResponse.success = "failure";
        }
        promise.onSuccess(JSONUtils.optToJsonString(ocsResponse));
    }

    @WidgetJSMethod(name = "prevPage")
    public void prevPage(String json, final WidgetJSPromise promise) {
        LogUtils.e("Widget_Log", "prevPage json = " + json);
        // Builds the same response shape as nextPage, for moving back.
        boolean result = onPracticeWidgetAdapter.prevPage();
        OCSWidgetResponse ocsResponse = new OCSWidgetResponse();
        if (result) {
            ocsResponse.code = 0;
            ocsResponse.success = "success";
        } else {
            ocsResponse.code = -1;
            ocsResponse.success = "failure";
        }
        promise.onSuccess(JSONUtils.optToJsonString(ocsResponse));
    }

    @WidgetJSMethod(name = "hideLoading")
    public void hideLoading(String json, final WidgetJSPromise promise) {
        LogUtils.e("Widget_Log", "hideLoading json = " + json);
        // The hide is posted to the main thread's looper, because Android views must be changed
        // there. The promise resolves at once, before the loading view is actually hidden.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPracticeWidgetAdapter.hideLoading();
            }
        });
        OCSWidgetResponse ocsResponse = new OCSWidgetResponse();
        ocsResponse.code = 0;
        ocsResponse.success = "success";

        promise.onSuccess(JSONUtils.optToJsonString(ocsResponse));
    }


    @Override
    public String getName() {
        // Matches the name given in the WidgetModule annotation.
        return "ocs";
    }

    @Override
    public void destroy() {

    }

    /**
     * Callbacks behind the exposed methods; in OCSPracticeWidgetAdapter, nextPage and prevPage
     * return true only when a page move was started.
     */
    public interface OnPracticeWidgetAdapter {
        void exerciseSubmitSuccess(WidgetView widgetView, OCSPracticeResult practiceResult);

        void hideLoading();

        boolean nextPage();

        boolean prevPage();
    }
}
