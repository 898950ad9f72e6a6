package com.quavivik.ralnotor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.quavivik.ralnotor.scheme.CCSchemeSDK;

/**
 * Opens the scheme url given as the intent's data (the chat notifications, the web pages) through
 * CCSchemeSDK, and closes: it shows nothing itself.
 */
public class SchemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            CCSchemeSDK.getInstance().processLink(this, uri.toString());
        }
        finish();
    }
}
