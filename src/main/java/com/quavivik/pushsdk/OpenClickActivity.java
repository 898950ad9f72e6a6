/*
 * A notification click lands in this activity. It takes the message payload from the launching
 * intent's data URI, or else from its "JMessageExtra" extra. It unwraps an "n_extras" value when
 * one is present, rebroadcasts the payload as a JPush notification-opened broadcast limited to
 * this package, and finishes without setting any content view.
 */
package com.quavivik.pushsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;

import org.json.JSONObject;

/**
 * 用户点击打开了通知
 */
public class OpenClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleOpenClick();

        // Finishes in every case, including when no payload was found and nothing was broadcast.
        finish();
    }

    /**
     * 用户点击打开了通知
     *
     * 从intent中取出消息内容，并以极光的通知打开广播重新发送。
     */
    private void handleOpenClick() {
        LogUtils.e("PushSDK", "用户点击打开了通知");
        //获取extra
        String msg = null;
        if (getIntent().getData() != null) {
            String uri = getIntent().getData().toString();
            msg = handleOppoData(uri);
        }
        // The extra is used only when the URI is absent or yields an empty result.
        if (TextUtils.isEmpty(msg) && getIntent().getExtras() != null) {
            msg = handleOppoData(getIntent().getExtras().getString("JMessageExtra"));
        }
        LogUtils.e("PushSDK", "msg content is " + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Restricts delivery to receivers inside this app's package.
        intent.setPackage(getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", msg);
        sendBroadcast(intent);
    }

    /**
     * handle  build extras from oppo
     */
    private String handleOppoData(String message) {
        // Returns the "n_extras" string when the JSON has no "action" and a non-empty "n_extras".
        // Example: {"n_extras":"abc"} gives "abc". In every other case the input comes back
        // unchanged, including null or non-JSON input that makes parsing throw.
        try {
            JSONObject json = new JSONObject(message);
            String action = json.optString("action", "");
            if (TextUtils.isEmpty(action)) {
                String extrasStr = json.optString("n_extras", "");
                if (!TextUtils.isEmpty(extrasStr)) {
                    return extrasStr;
                } else {
                    return message;
                }
            } else {
                return message;
            }
        } catch (Exception e) {
            LogUtils.e("PushSDK", "handleOppoData err " + e.getMessage());
            return message;
        }
    }
}
