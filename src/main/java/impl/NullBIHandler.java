package impl;

import android.content.Context;

import com.quavivik.framework.bi.BIHandler;

import org.json.JSONObject;

import java.util.HashMap;

/** The BIHandler in place until the app gives one: every event is dropped. */
public class NullBIHandler implements BIHandler {

    @Override
    public void bindUserId(Context context, String id) {
    }

    @Override
    public void bindLoginType(String type) {
    }

    @Override
    public void onCrashLog(Context context) {
    }

    @Override
    public void onCrashLog(Context context, String description) {
    }

    @Override
    public void onSceneStart(Context context, String sceneId) {
    }

    @Override
    public void onSceneEnd(Context context, String sceneId, HashMap<String, String> params) {
    }

    @Override
    public void onSceneEnd(Context context, String sceneId) {
    }

    @Override
    public void onError(String errorType, int errorId, String errorMsg, HashMap<String, String> params) {
    }

    @Override
    public void onError(String errorType, int errorId, Throwable throwable, HashMap<String, String> params) {
    }

    @Override
    public void onStartup(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onPause(Context context, HashMap<String, String> values) {
    }

    @Override
    public void onSocialShareEvent(Context context, String eventId, String shareTo, HashMap<String, String> param) {
    }

    @Override
    public void onSocialShareEvent(Context context, String eventId, String shareTo) {
    }

    @Override
    public void onSocialShareEvent(Context context, String eventId) {
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, String> param) {
    }

    @Override
    public void onEvent(Context context, String eventId) {
    }

    @Override
    public void onEvent(Context context, String eventId,JSONObject value) {
    }

    @Override
    public void onEvent(Context context, HashMap<String, String> params, String... eventIds) {
    }

    @Override
    public void onEvent(Context context, String eventId, Long duaration, Long value, HashMap<String, String> params) {
    }

    @Override
    public void onEvent(Context context, String eventId, long value) {
    }

    @Override
    public void onEvent(Context context, String eventId, long totalValue, long value) {
    }
}
