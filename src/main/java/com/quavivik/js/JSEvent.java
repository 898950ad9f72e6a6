/*
 * Bridges calls from a WebView page to native code: each JavaScript-exposed method takes a JSON
 * argument string and a callback name, pairs a fresh model object with a processor, and hands both
 * to runJSEvent. runJSEvent parses the JSON with Gson on the calling thread and answers the page
 * with status -1 when parsing fails. Otherwise it posts the processor to the main looper, where it
 * runs only if a Context has been registered. Many entry points first ask CheckPermission for
 * runtime permissions and reply with a no-permission message when denied. Replies travel through
 * the static callJSMethod family, which turns callback and data into a script string via
 * JSCallbackContainer, hands it to the JSCallback, and drops it when the callback name is empty.
 */
package com.quavivik.js;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.model.BIEvent;
import com.quavivik.js.model.BISession;
import com.quavivik.js.model.BusinessEmit;
import com.quavivik.js.model.CloseWindowData;
import com.quavivik.js.model.DeviceInfo;
import com.quavivik.js.model.DeviceStartShakeData;
import com.quavivik.js.model.DeviceStartWatchMicVolumeData;
import com.quavivik.js.model.DeviceStopShakeData;
import com.quavivik.js.model.DeviceStopWatchMicVolumeData;
import com.quavivik.js.model.DeviceVolumeData;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.model.FileChooseImageData;
import com.quavivik.js.model.FileDownloadData;
import com.quavivik.js.model.FilePausePlayData;
import com.quavivik.js.model.FilePreviewImageData;
import com.quavivik.js.model.FileStartPlayData;
import com.quavivik.js.model.FileStartRecordData;
import com.quavivik.js.model.FileStopPlayData;
import com.quavivik.js.model.FileStopRecordData;
import com.quavivik.js.model.FileUploadAudioData;
import com.quavivik.js.model.FileUploadImageData;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorTitle;
import com.quavivik.js.model.NetworkReachability;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.model.NetworkUploadData;
import com.quavivik.js.model.OpenURLResult;
import com.quavivik.js.model.StorageGetData;
import com.quavivik.js.model.StorageRemoveData;
import com.quavivik.js.model.StorageSetData;
import com.quavivik.js.model.UIAlert;
import com.quavivik.js.model.UIConfirm;
import com.quavivik.js.model.UILoading;
import com.quavivik.js.model.UIToast;
import com.quavivik.js.processor.BIEventProcessor;
import com.quavivik.js.processor.BISessionProcessor;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.js.processor.BusinessEmitProcessor;
import com.quavivik.js.processor.CloseWindowDataProcessor;
import com.quavivik.js.processor.DeviceInfoProcessor;
import com.quavivik.js.processor.DeviceStartShakeDataProcessor;
import com.quavivik.js.processor.DeviceStartWatchMicVolumeDataProcessor;
import com.quavivik.js.processor.DeviceStopShakeDataProcessor;
import com.quavivik.js.processor.DeviceStopWatchMicVolumeDataProcessor;
import com.quavivik.js.processor.DeviceVolumeDataProcessor;
import com.quavivik.js.processor.EventEmitResultProcessor;
import com.quavivik.js.processor.FileChooseImageProcessor;
import com.quavivik.js.processor.FileDownloadDataProcessor;
import com.quavivik.js.processor.FilePausePlayProcessor;
import com.quavivik.js.processor.FilePreviewImageProcessor;
import com.quavivik.js.processor.FileStartPlayProcessor;
import com.quavivik.js.processor.FileStartRecordDataProcessor;
import com.quavivik.js.processor.FileStopPlayProcessor;
import com.quavivik.js.processor.FileStopRecordProcessor;
import com.quavivik.js.processor.FileUploadAudioProcessor;
import com.quavivik.js.processor.FileUploadImageProcessor;
import com.quavivik.js.processor.NavigatorActionDataProcessor;
import com.quavivik.js.processor.NavigatorTitleProcessor;
import com.quavivik.js.processor.NetworkReachabilityDataProcessor;
import com.quavivik.js.processor.NetworkRequestDataProcessor;
import com.quavivik.js.processor.NetworkUploadProcessor;
import com.quavivik.js.processor.OpenURLResultProcessor;
import com.quavivik.js.processor.StorageGetDataProcessor;
import com.quavivik.js.processor.StorageRemoveDataProcessor;
import com.quavivik.js.processor.StorageSetDataProcessor;
import com.quavivik.js.processor.UIAlertProcessor;
import com.quavivik.js.processor.UIConfirmProcessor;
import com.quavivik.js.processor.UILoadingProcessor;
import com.quavivik.js.processor.UIToastProcessor;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;
import com.quavivik.restvolley.GsonUtils;

public class JSEvent {
    public static final String FAIL = "fail";
    public static final String SUCCESS = "success";
    /**
     * Status codes for replies to the page; onNoPermissionCallback writes the failure value -1 as
     * a literal instead of referring to STATUS_FAIL.
     */
    public static final int STATUS_CANCEL = -2;
    public static final int STATUS_FAIL = -1;
    public static final int STATUS_SUCCESS = 0;
    /**
     * Read only when navigator_setAction builds its processor, so a change applies to later calls
     * and not to one already queued.
     */
    private boolean mIsChangeCurrentBarAction;
    /**
     * Read only when navigator_setTitle builds its processor; like the bar-action flag, it is
     * captured at dispatch time.
     */
    private boolean mIsChangeCurrentTitle;
    /**
     * Null until registerContext is called; queued tasks check it when they run, but the
     * permission-gated entry points (except file_chooseImage) use it straight away.
     */
    protected Context mContext;
    /**
     * Shared Gson from GsonUtils used by fromJson for every incoming argument string.
     */
    private Gson mGson = GsonUtils.getGson();
    /**
     * Bound to the main looper when the object is built, so instances may be created on any
     * thread. Calls from the page arrive on a WebView thread rather than the UI thread, and this
     * handler moves processor work onto the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives every script string produced for this instance; while it is null, the instance
     * callJSMethod variants log an error and send nothing.
     */
    protected JSCallback mJSCallback;

    /**
     * Must run before page events arrive: the Context is handed to every processor, supplies the
     * no_permission string and is passed to CheckPermission.
     */
    public void registerContext(Context context) {
        this.mContext = context;
    }

    /**
     * Takes effect on the next navigator_setTitle call, because the flag is copied into a new
     * NavigatorTitleProcessor per call.
     */
    public void setChangeCurrentTitle(boolean isChangeCurrentTitle) {
        this.mIsChangeCurrentTitle = isChangeCurrentTitle;
    }

    public boolean isChangeCurrentTitle() {
        return this.mIsChangeCurrentTitle;
    }

    public boolean isChangeCurrentBarAction() {
        return this.mIsChangeCurrentBarAction;
    }

    /**
     * Takes effect on the next navigator_setAction call, because the flag is copied into a new
     * NavigatorActionDataProcessor per call.
     */
    public void setChangeCurrentBarAction(boolean isChangeCurrentBarAction) {
        this.mIsChangeCurrentBarAction = isChangeCurrentBarAction;
    }

    /**
     * Used by the instance reply helpers and passed to each processor when its queued task runs,
     * so the callback current at run time wins.
     */
    public void setJSCallback(JSCallback jsCallback) {
        this.mJSCallback = jsCallback;
    }

    /**
     * Passes the current title flag into the processor's constructor; the JSON decides the
     * NavigatorTitle contents.
     */
    @JavascriptInterface
    public void navigator_setTitle(final String json, final String callback) {
        runJSEvent(json, callback, new NavigatorTitle(), new NavigatorTitleProcessor(isChangeCurrentTitle()));
    }

    @JavascriptInterface
    public void navigator_setAction(final String json, final String callback) {
        // Same pattern as the title call, with the bar-action flag captured at this moment.
        runJSEvent(json, callback, new NavigatorActionData(), new NavigatorActionDataProcessor(isChangeCurrentBarAction()));
    }

    /**
     * Simple dispatchers from here on pair a model class with its processor and leave parsing,
     * threading and replies to runJSEvent.
     */
    @JavascriptInterface
    public void navigator_openURL(final String json, final String callback) {
        runJSEvent(json, callback, new OpenURLResult(), new OpenURLResultProcessor());
    }

    @JavascriptInterface
    public void event_emit(final String json, final String callback) {
        runJSEvent(json, callback, new EventEmitResult(), new EventEmitResultProcessor());
    }

    /**
     * Delegates with an empty callback name, so any reply sent through callJSMethod under that
     * name is dropped by checkCallbackLegal.
     */
    @JavascriptInterface
    public void ui_loading(String json) {
        ui_loading(json, "");
    }

    @JavascriptInterface
    public void ui_loading(final String json, final String callback) {
        runJSEvent(json, callback, new UILoading(), new UILoadingProcessor());
    }

    @JavascriptInterface
    public void ui_alert(String json, String callback) {
        runJSEvent(json, callback, new UIAlert(), new UIAlertProcessor());
    }

    @JavascriptInterface
    public void ui_confirm(final String json, final String callback) {
        runJSEvent(json, callback, new UIConfirm(), new UIConfirmProcessor());
    }

    @JavascriptInterface
    public void ui_toast(final String json, final String callback) {
        runJSEvent(json, callback, new UIToast(), new UIToastProcessor());
    }

    @JavascriptInterface
    public void device_info(String json, String callback) {
        runJSEvent(json, callback, new DeviceInfo(), new DeviceInfoProcessor());
    }

    /**
     * Returns silently when no Context is registered, so the page gets no reply. Storage and
     * camera are requested together in one PermissionItem; a denial answers status -1 with the
     * no_permission text.
     */
    @JavascriptInterface
    public void file_chooseImage(final String json, final String callback) {
        if (this.mContext == null) {
            return;
        }
        // The listener calls runJSEvent, so parsing happens on whatever thread CheckPermission
        // reports the grant from.
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new FileChooseImageData(), new FileChooseImageProcessor());
            }
        });
    }

    /**
     * Logs the message and replies with status -1. runJSEvent also routes JSON parse failures
     * here, so the page sees the same status for a denied permission and a bad argument.
     */
    private void onNoPermissionCallback(String callback, String message) {
        LogUtils.i(message);
        callJSMethod(callback, JSONUtil.getInstance().addStatus(-1).addMessage(message).build());
    }

    @JavascriptInterface
    public void file_uploadImage(final String json, final String callback) {
        // Only storage permission is checked here, and mContext is passed without a null check.
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new FileUploadImageData(), new FileUploadImageProcessor());
            }
        });
    }

    @JavascriptInterface
    public void file_previewImage(final String json, final String callback) {
        runJSEvent(json, callback, new FilePreviewImageData(), new FilePreviewImageProcessor());
    }

    @JavascriptInterface
    public void file_startRecord(final String json, final String callback) {
        // Starting and stopping a recording both check RECORD_AUDIO, so a page that lost the grant
        // between the two calls gets a denial reply for the stop as well.
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.RECORD_AUDIO"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new FileStartRecordData(), new FileStartRecordDataProcessor());
            }
        });
    }

    @JavascriptInterface
    public void file_stopRecord(final String json, final String callback) {
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.RECORD_AUDIO"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new FileStopRecordData(), new FileStopRecordProcessor());
            }
        });
    }

    @JavascriptInterface
    public void file_uploadAudio(final String json, final String callback) {
        // Audio upload and the three playback calls below gate on storage permission only.
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new FileUploadAudioData(), new FileUploadAudioProcessor());
            }
        });
    }

    @JavascriptInterface
    public void file_startPlay(final String json, final String callback) {
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new FileStartPlayData(), new FileStartPlayProcessor());
            }
        });
    }

    @JavascriptInterface
    public void file_pausePlay(final String json, final String callback) {
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new FilePausePlayData(), new FilePausePlayProcessor());
            }
        });
    }

    @JavascriptInterface
    public void file_stopPlay(final String json, final String callback) {
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new FileStopPlayData(), new FileStopPlayProcessor());
            }
        });
    }

    @JavascriptInterface
    public void device_volume(String json, String callback) {
        // Volume reading runs without a permission check.
        runJSEvent(json, callback, new DeviceVolumeData(), new DeviceVolumeDataProcessor());
    }

    @JavascriptInterface
    public void device_startWatchMicVolume(final String json, final String callback) {
        // Watching and unwatching the microphone level both require RECORD_AUDIO, like recording.
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.RECORD_AUDIO"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new DeviceStartWatchMicVolumeData(), new DeviceStartWatchMicVolumeDataProcessor());
            }
        });
    }

    @JavascriptInterface
    public void device_stopWatchMicVolume(final String json, final String callback) {
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.RECORD_AUDIO"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new DeviceStopWatchMicVolumeData(), new DeviceStopWatchMicVolumeDataProcessor());
            }
        });
    }

    @JavascriptInterface
    public void device_startShake(final String json, final String callback) {
        // BODY_SENSORS only exists from API 20 (KITKAT_WATCH), so it is requested there. Older
        // devices skip the check and dispatch directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.BODY_SENSORS"), new PermissionListener() {
                @Override
                public void permissionDenied() {
                    JSEvent event = JSEvent.this;
                    event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
                }

                @Override
                public void permissionGranted() {
                    JSEvent.this.runJSEvent(json, callback, new DeviceStartShakeData(), new DeviceStartShakeDataProcessor());
                }
            });
        } else {
            runJSEvent(json, callback, new DeviceStartShakeData(), new DeviceStartShakeDataProcessor());
        }
    }

    @JavascriptInterface
    public void device_stopShake(final String json, final String callback) {
        // Mirrors device_startShake: permission is checked on API 20 and up, and dispatch is
        // direct below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.BODY_SENSORS"), new PermissionListener() {
                @Override
                public void permissionDenied() {
                    JSEvent event = JSEvent.this;
                    event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
                }

                @Override
                public void permissionGranted() {
                    JSEvent.this.runJSEvent(json, callback, new DeviceStopShakeData(), new DeviceStopShakeDataProcessor());
                }
            });
        } else {
            runJSEvent(json, callback, new DeviceStopShakeData(), new DeviceStopShakeDataProcessor());
        }
    }

    @JavascriptInterface
    public void file_download(final String json, final String callback) {
        // Downloads are dispatched without any permission check in this class.
        runJSEvent(json, callback, new FileDownloadData(), new FileDownloadDataProcessor());
    }

    /**
     * Ignores both arguments; the page receives no callback, only a toast on the device.
     */
    @JavascriptInterface
    public void device_captureVideo(String json, String callback) {
        showUnImplementToast();
    }

    /**
     * Shows the not_implement_current_method string as a toast; does nothing when no Context is
     * registered.
     */
    private void showUnImplementToast() {
        Context context = this.mContext;
        if (context != null) {
            ToastUtils.show(context, context.getString(R.string.not_implement_current_method));
        }
    }

    @JavascriptInterface
    public void bi_onEvent(String json, String callback) {
        // Logs the raw argument and callback name joined with no separator before normal dispatch.
        LogUtils.i(json + callback);
        runJSEvent(json, callback, new BIEvent(), new BIEventProcessor());
    }

    @JavascriptInterface
    public void bi_onSession(String json, String callback) {
        // Same logging as bi_onEvent, then dispatch of a BISession model.
        LogUtils.i(json + callback);
        runJSEvent(json, callback, new BISession(), new BISessionProcessor());
    }

    @JavascriptInterface
    public void fileTransfer_upload(String json, String callback) {
        // Like device_captureVideo, each fileTransfer call only shows the toast and never replies.
        showUnImplementToast();
    }

    @JavascriptInterface
    public void fileTransfer_download(String json, String callback) {
        showUnImplementToast();
    }

    @JavascriptInterface
    public void fileTransfer_abort(String json, String callback) {
        showUnImplementToast();
    }

    @JavascriptInterface
    public void network_reachability(final String json, final String callback) {
        runJSEvent(json, callback, new NetworkReachability(), new NetworkReachabilityDataProcessor());
    }

    @JavascriptInterface
    public void network_request(final String json, final String callback) {
        runJSEvent(json, callback, new NetworkRequestData(), new NetworkRequestDataProcessor());
    }

    @JavascriptInterface
    public void network_upload(final String json, final String callback) {
        // Upload gates on storage permission, like the file upload calls.
        CheckPermission.instance(this.mContext).check(new PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE"), new PermissionListener() {
            @Override
            public void permissionDenied() {
                JSEvent event = JSEvent.this;
                event.onNoPermissionCallback(callback, event.mContext.getString(R.string.no_permission));
            }

            @Override
            public void permissionGranted() {
                JSEvent.this.runJSEvent(json, callback, new NetworkUploadData(), new NetworkUploadProcessor());
            }
        });
    }

    /**
     * Storage calls are plain dispatchers; the storage itself is handled by the processors.
     */
    @JavascriptInterface
    public void storage_set(String json, String callback) {
        runJSEvent(json, callback, new StorageSetData(), new StorageSetDataProcessor());
    }

    @JavascriptInterface
    public void storage_get(String json, String callback) {
        runJSEvent(json, callback, new StorageGetData(), new StorageGetDataProcessor());
    }

    @JavascriptInterface
    public void storage_remove(String json, String callback) {
        runJSEvent(json, callback, new StorageRemoveData(), new StorageRemoveDataProcessor());
    }

    /**
     * The method name is what pages call through the bridge, so renaming it breaks existing
     * callers.
     */
    @JavascriptInterface
    public void bussiness_emit(String json, String callback) {
        runJSEvent(json, callback, new BusinessEmit(), new BusinessEmitProcessor());
    }

    @JavascriptInterface
    public void navigator_closeWindow(final String json, final String callback) {
        runJSEvent(json, callback, new CloseWindowData(), new CloseWindowDataProcessor());
    }

    /**
     * Empty arguments make runJSEvent skip parsing and use a default CloseWindowData; any reply is
     * dropped because the callback name is empty.
     */
    @JavascriptInterface
    public void navigator_closeWindow() {
        navigator_closeWindow("", "");
    }

    /**
     * Lets native code close the window through the same path a page call takes.
     */
    public void closeWindow() {
        navigator_closeWindow();
    }

    /**
     * A null jsCallback only logs an error. An empty callback name returns before anything is
     * built. Otherwise the container is built twice, once for the call and once for the log line,
     * both in the HJ form.
     */
    public static void callJSMethod(JSCallback jsCallback, String callback, String data) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.onCallJS(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfHJ());
            LogUtils.i(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfHJ());
            return;
        }
        LogUtils.e("jsCallback can not be null.");
    }

    /**
     * Same checks as the three-argument form, but the flag is passed to getRunJSMethodUrlOfHJ for
     * the delivered script while the log line uses the no-argument form.
     */
    public static void callJSMethod(JSCallback jsCallback, String callback, String data, boolean flag) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.onCallJS(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfHJ(flag));
            LogUtils.i(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfHJ());
            return;
        }
        LogUtils.e("jsCallback can not be null.");
    }

    // Returns true when the callback name is empty, i.e. there is nothing to call.
    private static boolean checkCallbackLegal(String callback) {
        // Both branches for an empty name return true; the debug listener, when set, just gets a
        // DEBUG entry first.
        if (TextUtils.isEmpty(callback)) {
            LogUtils.i("callback is empty.");
            JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
            if (onDebugInfoListener != null) {
                onDebugInfoListener.sendDebugInfo(new HJWebViewLog("callback is empty.", HJLogType.DEBUG, 1));
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Instance shortcut that replies through the callback stored by setJSCallback.
     */
    protected void callJSMethod(String callback, String data) {
        callJSMethod(this.mJSCallback, callback, data);
    }

    /**
     * Delivers the Original form of the script, yet logs the HJ form, so the log line need not
     * match what was sent.
     */
    public static void callOriginalJSMethod(JSCallback jsCallback, String callback, String data) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.onCallJS(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfOriginal());
            LogUtils.i(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfHJ());
            return;
        }
        LogUtils.e("jsCallback can not be null.");
    }

    protected void callOriginalJSMethod(String callback, String data) {
        callOriginalJSMethod(this.mJSCallback, callback, data);
    }

    @Deprecated
    public static void callOriginalJSMethodByNoQuotationOutsideOfArgument(JSCallback jsCallback, String callback, String data) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.onCallJS(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument());
            LogUtils.i(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfHJ());
            return;
        }
        LogUtils.e("jsCallback can not be null.");
    }

    protected void callOriginalJSMethodByNoQuotationOutsideOfArgument(String callback, String data) {
        callOriginalJSMethodByNoQuotationOutsideOfArgument(this.mJSCallback, callback, data);
    }

    /**
     * Delivers the FireEvent form of the script; the empty-callback and null-jsCallback rules
     * match callJSMethod.
     */
    public static void callJSFireEvent(JSCallback jsCallback, String callback, String data) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.onCallJS(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfFireEvent());
            LogUtils.i(new JSCallbackContainer(callback, data).getRunJSMethodUrlOfHJ());
            return;
        }
        LogUtils.e("jsCallback can not be null.");
    }

    protected void callJSFireEvent(String callback, String data) {
        callJSFireEvent(this.mJSCallback, callback, data);
    }

    /**
     * When json is non-empty, the passed strategy only supplies its class: Gson builds a new
     * instance and the passed object is discarded. With empty json the passed object itself is
     * used. For example, "{}" yields a fresh default instance, while "oops" fails parsing and gets
     * a status -1 reply with nothing posted.
     */
    protected <D extends IJSEventStrategy> void runJSEvent(final String json, final String callback, D strategy) {
        // Built before parsing so the debug entry names the requested class even if parsing
        // replaces the object.
        final String message = "method:" + strategy.getClass().getSimpleName() + ",param：" + json + ",callback:" + callback;
        if (!TextUtils.isEmpty(json)) {
            strategy = (D) fromJson(json, strategy.getClass());
            if (strategy == null) {
                onNoPermissionCallback(callback, "js invoke native arg of json was null.");
                return;
            }
        }
        final D finalStrategy = strategy;
        Handler handler = this.mHandler;
        // mHandler is protected; if a subclass sets it to null, the event is dropped without a
        // reply.
        if (handler != null) {
            // Business handling runs on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A task queued before registerContext runs and then finds no Context skips
                    // the work silently.
                    if (JSEvent.this.mContext != null) {
                        finalStrategy.handleBusiness(JSEvent.this.mContext, finalStrategy, callback);
                        JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                        if (onDebugInfoListener != null) {
                            // The debug entry is sent only after handleBusiness returns, so an
                            // exception there skips it.
                            onDebugInfoListener.sendDebugInfo(new HJWebViewLog(message, HJLogType.DEBUG, 1));
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the other overloads, fromJson runs even for empty input; Gson returns null for an
     * empty or null string, so an absent argument passes the check below. Only a non-empty string
     * that fails to parse gets the status -1 reply.
     */
    protected <D extends BaseJSModelData, T extends BaseDataProcessor> void runJSEvent(final String json, final String callback, final Class<D> classType, final T dataProcessor) {
        final String message = "method:" + classType.getSimpleName() + ",param：" + json + ",callback:" + callback;
        final D data = fromJson(json, classType);
        if (!TextUtils.isEmpty(json) && data == null) {
            onNoPermissionCallback(callback, "js invoke native arg of json was null.");
            return;
        }
        // A one-element array lets the posted Runnable replace the value, because locals captured
        // by an anonymous class must be effectively final.
        final BaseJSModelData[] dataHolder = {data};
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (JSEvent.this.mContext != null) {
                        // Without arguments, fall back to a default instance of the model.
                        if (dataHolder[0] == null) {
                            try {
                                BaseJSModelData[] holder = dataHolder;
                                // Needs an accessible no-argument constructor; if instantiation
                                // throws either caught exception, the stack trace is printed and
                                // the processor receives null.
                                holder[0] = classType.newInstance();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        // Processors get the JSCallback current at run time, not the one set when
                        // the call arrived.
                        dataProcessor.process(JSEvent.this.mContext, dataHolder[0], callback, JSEvent.this.mJSCallback);
                        JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                        if (onDebugInfoListener != null) {
                            onDebugInfoListener.sendDebugInfo(new HJWebViewLog(message, HJLogType.DEBUG, 1));
                            return;
                        }
                        return;
                    }
                    // Unlike the strategy overload, a missing Context is logged here.
                    LogUtils.e("context is null");
                }
            });
        }
    }

    /**
     * Used by every entry point above. The caller's fresh instance stands in for an empty
     * argument. Non-empty JSON replaces it with a Gson-built object of the same runtime class. For
     * example, "{}" gives a new instance with Gson defaults, "null" parses to null and gets the
     * status -1 reply, and "" keeps the instance passed in.
     */
    protected <D extends BaseJSModelData, T extends BaseDataProcessor> void runJSEvent(final String json, final String callback, D data, final T dataProcessor) {
        final String message = "method:" + data.getClass().getSimpleName() + ",param：" + json + ",callback:" + callback;
        if (!TextUtils.isEmpty(json)) {
            // getClass returns the runtime class, so a subclass instance passed in is parsed as
            // that subclass.
            data = (D) fromJson(json, data.getClass());
            if (data == null) {
                onNoPermissionCallback(callback, "js invoke native arg of json was null.");
                return;
            }
        }
        final D finalData = data;
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (JSEvent.this.mContext != null) {
                        // Runs on the main thread; processors reply through the JSCallback passed
                        // here.
                        dataProcessor.process(JSEvent.this.mContext, finalData, callback, JSEvent.this.mJSCallback);
                        JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                        if (onDebugInfoListener != null) {
                            onDebugInfoListener.sendDebugInfo(new HJWebViewLog(message, HJLogType.DEBUG, 1));
                            return;
                        }
                        return;
                    }
                    LogUtils.e("context is null");
                }
            });
        }
    }

    /**
     * Only JsonSyntaxException is caught and mapped to null. Other Gson failures, such as
     * JsonIOException, propagate to the caller, which for page calls is the WebView bridge thread.
     */
    public <D> D fromJson(String json, Class<D> classType) {
        try {
            // The raw Class cast lets the generic Gson call accept classType, whose declared type
            // is Class<D>; the result is cast back to D unchecked.
            return (D) this.mGson.fromJson(json, (Class) classType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
