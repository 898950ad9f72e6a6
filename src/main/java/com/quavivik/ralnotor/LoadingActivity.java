package com.quavivik.ralnotor;

import android.content.Intent;
import android.os.Bundle;

import com.quavivik.ralnotor.ad.DspConfig;
import com.quavivik.ralnotor.uikit.AbstractActivity;

/**
 * The launcher: it shows the splash that DspConfig makes for the ad mode in use. The splash asks
 * for the privacy consent, shows the ad and then goes on to the intro or to IndexActivity, handing
 * on this activity's extras and data (a scheme or a url, e.g. from WXEntryActivity).
 */
public class LoadingActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // A recreated activity gets its splash back from the fragment manager.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.loading_splash_container, DspConfig.INSTANCE.createDspView(intent.getExtras(), intent.getData()))
                    .commitAllowingStateLoss();
        }
    }
}
