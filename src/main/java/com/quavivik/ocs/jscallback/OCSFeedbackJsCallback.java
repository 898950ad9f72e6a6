/*
 * Bridges a WebView's JavaScript to native feedback and courseware handling. The constructor binds
 * the view and stores an optional completion listener, and page scripts then call the annotated
 * methods by name. Three of them only forward to that listener. One answers with the current page
 * index and playback progress, and one uploads a cached courseware screenshot and reports the
 * outcome to JavaScript function names read from its argument. Replies go out through callJSMethod
 * as a callback name plus a JSON string, and failures share one error shape built by
 * sendErrorCallback.
 */
package com.quavivik.ocs.jscallback;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.JSEvent;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.HostType;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.utils.OCSDownloadUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.playv5.utils.OCSRequest;
import com.quavivik.ocs.playv5.widget.OCSFeedBackDialog;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: ocs反馈的回调
 */
public class OCSFeedbackJsCallback extends JSEvent {

    /**
     * Optional listener; each bridge method checks it for null first, so with no listener those
     * methods only log.
     */
    private OCSFeedBackDialog.FeedBackCompleteListener mlistener;

    public OCSFeedbackJsCallback(X5HJWebView view, OCSFeedBackDialog.FeedBackCompleteListener listener) {
        setJSCallback(view);
        registerContext(view.getContext());

        mlistener = listener;
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread rather than the UI thread,
     * so listener code reached from here runs off the main thread. data goes to jsCallBack
     * unchanged, while eventCallBack is only logged.
     */
    @JavascriptInterface
    public void ocs_CustomerSatisfactionComplete(String data, String eventCallBack){

        LogUtils.d("ocs_feedBackComplete:"+data+"callback:"+eventCallBack);

        if(null!=mlistener){
            mlistener.jsCallBack(data);
        }
    }

    /**
     * Ends the survey through close(); neither argument reaches the listener.
     */
    @JavascriptInterface
    public void ocs_CustomerSatisfactionClose(String data, String eventCallBack){

        LogUtils.d("ocs_feedBackComplete:"+data+"callback:"+eventCallBack);

        if(null!=mlistener){
            mlistener.close();
        }
    }

    /**
     * Signals completion through onComple() with no payload; both arguments are only logged.
     */
    @JavascriptInterface
    public void ocs_feedBackComplete(String data, String eventCallBack){

        LogUtils.d("ocs_feedBackComplete:"+data+"callback:"+eventCallBack);

        if(null!=mlistener){
            mlistener.onComple();
        }
    }

    /*ocs_getCoursewareStateInfo
   *  获取课件实时状态
   * */
    @JavascriptInterface
   public void ocs_getCoursewareStateInfo(String parma,String callback){

        // The reply has the form {"pageIndex":...,"playerTime":...}. If a put throws, the
        // exception is printed and the keys added so far are still sent.
        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put("pageIndex", OCSPlayerBusiness.instance().getCurPagePostion());
            jsonObject.put("playerTime", OCSPlayerManager.getInstance().getProgress());
        }catch (Exception e){
            e.printStackTrace();
        }

        callJSMethod(mJSCallback, callback, jsonObject.toString());
    }

    @JavascriptInterface
    public void ocs_uploadCoursewareSnapshot(String parma, String callback) {

        // Both callback names default to empty strings and stay empty if parma is not valid JSON
        // or lacks the "success" or "failure" key.
        String successBack = "";
        String errorBack = "";
        try {
            JSONObject jsonObject = new JSONObject(parma);
            if(jsonObject.has("success")){
                successBack=jsonObject.getString("success");
            }
            if(jsonObject.has("failure")){
                errorBack=jsonObject.getString("failure");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Final copies let the anonymous upload callback capture the names.
        final String sccB=successBack;
        final String errB=errorBack;

        // The screenshot must already exist under this fixed name in the download cache directory.
        // If it is absent, the failure callback gets status -9999 and nothing is uploaded.
        String cacheFileName = OCSDownloadUtils.getCacheFileDirectory() + File.separatorChar + "courseware_screenshot.jpg";

        File file1 = new File(cacheFileName);
        if (!file1.exists()) {
            sendErrorCallback(-9999, "cannot find file !",errB);
            return;
        }

        String mXUserSign =  OCSPlayerBusiness.instance().getCurrentOCSItem().mXUserSign;
        String mXTenantID =  OCSPlayerBusiness.instance().getCurrentOCSItem().mXTenantID;
        String courseId   = OCSPlayerBusiness.instance().getCurrentOCSItem().mLessonID+"";
        //需要上传的文件名
        String fileName = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserID+System.currentTimeMillis()+".jpg";

        // The upload name joins the user ID and the current millis, so user 42 at 1000 ms gives
        // "421000.jpg", placed under ".../ocs_feedback/<tenant>/snapshot/<lesson>/".
        String url = OCSPlayerHost.getHost(HostType.UPLOAD) + "/ocs_feedback/" + mXTenantID + "/snapshot/" + courseId + "/" + fileName;

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        // Tenant and signature headers come from the current OCS item; the form params stay empty.
        headers.put("X-User-Sign", mXUserSign);
        headers.put("X-Tenant-ID", mXTenantID);

        OCSRequest.upload(url, cacheFileName, params, headers, new RestVolleyCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String content, Map<String, String> headers, boolean isFromCache, long requestTime,
                                  String tag) {
                // serverUrl stays empty if the response has no "data" key, and success is still
                // reported with that empty URL.
                String serverUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("data")) {
                        serverUrl = jsonObject.getJSONObject("data").getString("filePath");
                        // The server's filePath is prefixed with the ELEMENT host to form the
                        // address sent to JavaScript.
                        serverUrl = OCSPlayerHost.getHost(HostType.ELEMENT) + serverUrl;
                        LogUtils.d("ocs_uploadImage:" + serverUrl);
                    }

                    JSONObject dataObject = new JSONObject();
                    dataObject.put("serverUrl", serverUrl);

                    JSONObject obj = new JSONObject();
                    // The success reply is {"status":"0","message":"ok","data":{"serverUrl":...}}.
                    // status is a string here but an int in error replies, and accumulate on a
                    // fresh key acts like put.
                    obj.put("status", "0");
                    obj.put("message", "ok");
                    obj.accumulate("data", dataObject);
                    callJSMethod(mJSCallback, sccB, obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();

                    // An unparseable body or a missing "filePath" ends here with status -9998 and
                    // the raw body in the message.
                    sendErrorCallback(-9998, "parse error " + content,errB);
                }
            }

            @Override
            public void onFail(int statusCode, String content, Map<String, String> headers, boolean isFromCache, long requestTime,
                               String tag) {

                // A request failure passes its status code and body straight to the failure
                // callback.
                sendErrorCallback(statusCode, content,errB);
            }
        });

        // The call's own callback always gets "{}", whatever the upload does; actual results go
        // only to the success or failure names.
        callJSMethod(mJSCallback, callback, new JSONObject().toString());
    }


    /**
     * Sends {"status":code,"message":text} to the named JS function; JSON errors are printed and
     * swallowed.
     */
    private void sendErrorCallback(int erroCode, String erroMessage,String errCallback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", erroCode);
            obj.put("message", erroMessage);
            callJSMethod(mJSCallback, errCallback, obj.toString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


}
