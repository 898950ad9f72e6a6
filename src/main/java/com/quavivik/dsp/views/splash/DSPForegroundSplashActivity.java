/*
 * Shows a full-screen splash ad for the space id passed in its intent, and closes itself when the
 * view reports dismissal. onCreate builds DSPSplashOptions from ForegroundBackgroundHelper's
 * OptionCache (cover, logo, request and restart intervals) plus fixed skip-button styling, then
 * hands them and a "background" source tag to the DSPSplashView before init. The view's timer is
 * paused in onPause, restarted in onResume only if it was paused, and the view is released in
 * onDestroy. start packs the id into the intent that launches this activity.
 */
package com.quavivik.dsp.views.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPEntity;

public class DSPForegroundSplashActivity extends FragmentActivity {

    private DSPSplashView mSplashView;

    public static final String DSP_INTENT_SPLASH_ID = "dsp_splash_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which comes a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.dsp_activity_default_splash);

        // Without an id the activity finishes before mSplashView is assigned. The null checks in
        // onPause, onResume and onDestroy then skip the view.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(DSP_INTENT_SPLASH_ID))) {
            this.finish();
            return;
        }

        mSplashView = (DSPSplashView) findViewById(R.id.dsp_splash);

        String splashId = getIntent().getStringExtra(DSP_INTENT_SPLASH_ID);
        if (TextUtils.isEmpty(splashId)) {
            this.finish();
        }

        // Cover, logo and both intervals come from this cache, while the skip-button look is fixed
        // below.
        ForegroundBackgroundHelper.OptionCache optionCache = ForegroundBackgroundHelper.OptionCache.get(this);
        DSPSplashOptions.Builder builder = new DSPSplashOptions.Builder();
        // Only onDismiss acts, by closing the activity; load results and clicks are ignored here.
        builder.setSplashViewListener(new DSPSplashView.SplashViewListener() {

            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFail() {

            }

            @Override
            public void onClick(DSPEntity.DataBean dataBean) {

            }

            @Override
            public void onDismiss() {
                DSPForegroundSplashActivity.this.finish();
            }
        });
        builder.setSkipButtonShow(true);
        // 1000 ms display time, the same value the Builder already presets.
        builder.setTimerIntervalCount(1000);
        builder.setDefaultBtnSkipTextColor(Color.WHITE);
        builder.setDefaultBtnSkipBgColor(Color.GRAY);
        builder.setCoverShow(optionCache.isCover);
        builder.setLogoResID(optionCache.logoResouceId);
        DSPSplashOptions options = builder.build();
        // These are set on the built object directly, which is the Builder's own instance.
        options.setOpenForegroundSplash(true);
        options.setForegroundRequestIntervalTime(optionCache.requestIntervalTime);
        options.setForegroundRestartIntervalTime(optionCache.restartPauseIntervalTime);
        mSplashView.setDSPSplashOptions(options);
        mSplashView.setFrom("background");
        mSplashView.init(splashId);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSplashView != null) {
            mSplashView.pauseTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isTimerPaused check keeps onResume from restarting a timer that is still running,
        // such as on the first onResume after onCreate.
        if (mSplashView != null && mSplashView.isTimerPaused()) {
            mSplashView.restartTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashView != null) {
            mSplashView.release();
        }
    }

    /**
     * The id is passed as DSP_INTENT_SPLASH_ID, the extra that onCreate checks before doing
     * anything.
     */
    public static void start(Context context, String splashId) {
        Intent intent = new Intent(context, DSPForegroundSplashActivity.class);
        intent.putExtra(DSP_INTENT_SPLASH_ID, splashId);
        context.startActivity(intent);
    }
}
