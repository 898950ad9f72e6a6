/*
 * Stand-in for the Alibaba feedback SDK's feedback page (the SDK is not served and its feedback
 * service can't be had): a plain page that says there is no feedback service here.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Feedback");
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(48, 48, 48, 48);
        message.setText("The feedback service is not available.");
        setContentView(message);
        FeedbackAPI.activity = this;
    }

    @Override
    protected void onDestroy() {
        if (FeedbackAPI.activity == this) {
            FeedbackAPI.activity = null;
        }
        super.onDestroy();
    }
}
