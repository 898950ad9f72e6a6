/*
 * Plays audio for JS from either a local id registered in HJUploadResourceMap or a URL, with the
 * local id taking priority. playAudioPath resumes the same paused audio or starts new playback
 * through the shared JSMediaPlayHelper, then acknowledges at once. Completion and errors come
 * later through the completeCallback and errorCallback names in the request, with error codes
 * turned into localized messages.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileStartPlayData;
import com.quavivik.js.util.media.JSMediaPlayHelper;

import java.io.File;

public class FileStartPlayProcessor implements BaseDataProcessor {

    @Override
    public void process(final Context context, BaseJSModelData jsBaseModelData, String callbackID, final JSCallback jsCallback) {

        final FileStartPlayData playData = (FileStartPlayData) jsBaseModelData;

        String localid = playData.getLocalid();
        String url = playData.getUrl();

        // A local id is used only when it resolves to a non-empty path; otherwise the URL is
        // tried, so an unresolved id with a valid URL still plays.
        if (!TextUtils.isEmpty(localid) && !TextUtils.isEmpty(HJUploadResourceMap.getPath(localid))) {
            playAudioPath(context, playData, callbackID, jsCallback, HJUploadResourceMap.getPath(localid), true);
        } else if (!TextUtils.isEmpty(url)) {
            playAudioPath(context, playData, callbackID, jsCallback, url, false);
        } else {
            // When neither source is usable, status -1 goes to callbackID and nothing is played.
            String jsonData = JSONUtil.getInstance().addStatus(-1).addMessage("localid can not be found and url is empty").build();
            JSEvent.callJSMethod(jsCallback, callbackID, jsonData);
        }


    }

    private void playAudioPath(final Context context, final FileStartPlayData playData, final String callbackID, final JSCallback jsCallback, final String audioPath, boolean isLocalizePath) {

        // Preparation triggers no action here.
        MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        };
        MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                String jsonData = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
                JSEvent.callJSMethod(jsCallback, playData.getCompleteCallback(), jsonData);
            }
        };
        JSMediaPlayHelper.OnPlayErrorListener onPlayErrorListener = new JSMediaPlayHelper.OnPlayErrorListener() {
            @Override
            public void onError(int errorCode, int whichPlayer) {
                String jsonData = JSONUtil.getInstance().addStatus(-1).addMessage(getPlayErrorMessage(context, errorCode)).build();
                JSEvent.callJSMethod(jsCallback, playData.getErrorCallback(), jsonData);
            }
        };


        // If this same path is paused, resume is called instead of starting it again.
        if (JSMediaPlayHelper.instance(context).isPause(audioPath)) {
            JSMediaPlayHelper.instance(context).resume();
        } else {
            // Local paths are played as a File, URLs as a string.
            if (isLocalizePath) {
                JSMediaPlayHelper.instance(context).play(new File(audioPath), onPreparedListener, completionListener, onPlayErrorListener);
            } else {
                JSMediaPlayHelper.instance(context).play(audioPath, onPreparedListener, completionListener, onPlayErrorListener);
            }
        }

        // This success only means playback was started or resumed; the end of playback is reported
        // through completeCallback.
        String jsonData = JSONUtil.getInstance().addStatus(0).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callbackID, jsonData);
    }

    private String getPlayErrorMessage(Context context, int errorCode) {

        // Without a context no string resources can be read, so a fixed English message is
        // returned.
        if(context == null) {
            return "unknown error, play failed.";
        }

        // Codes 0 to 4 map to specific messages, so 3 gives the invalid-URL string; any other code
        // gives the unknown-error string.
        switch (errorCode){
            case 0:
                return context.getString(R.string.js_sdk_error_code_media_invalid);
            case 1:
                return context.getString(R.string.js_sdk_error_code_media_not_exist);
            case 2:
                return context.getString(R.string.js_sdk_error_code_path_invalid);
            case 3:
                return context.getString(R.string.js_sdk_error_code_url_invalid);
            case 4:
                return context.getString(R.string.js_sdk_error_code_network_error);

        }

        return  context.getString(R.string.js_sdk_error_code_unknown_error);
    }

}
