/*
 * Plays the current OCSPlayerBusiness item in an OCSPlayerView placed directly in the activity,
 * without a fragment. The intent supplies an optional callback, UI config and player config; a
 * logging callback is used when none is given. Back and screen-change events from the control view
 * switch between full screen and inline, and the window's fullscreen flags follow the current
 * orientation on creation and on every configuration change. Pausing the activity pauses playback
 * and stops mini media and recording, and resuming restarts playback only if it was playing
 * before.
 */
package com.quavivik.ocs.playv5;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.widget.OCSPlayerControlView;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;

public class OCSPlayerDemoActivity extends FragmentActivity {

    private OCSPlayerView mOCSPlayerView;
    /**
     * Whether playback was running at the last onPause; onResume reads it to decide whether to
     * resume.
     */
    private boolean mIsPlayingBeforeBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OCSPlayerCallback callback = (OCSPlayerCallback) getIntent().getSerializableExtra(Constant.INTENT_KEY_CALLBACK);
        OCSPlayerUIConfig uiConfig = (OCSPlayerUIConfig) getIntent().getSerializableExtra(Constant.INTENT_KEY_CONFIG_CALLBACK);
        OCSPlayerConfig config = (OCSPlayerConfig) getIntent().getSerializableExtra(Constant.INTENT_KEY_PLAYER_CONFIG);
        setScreenConfig(config);
        setContentView(R.layout.ocs_player_demo_activity);
        mOCSPlayerView = (OCSPlayerView) findViewById(R.id.ocsplayer_view);
        // The intent's callback takes precedence; otherwise the logging mPlayerCallback defined
        // below is used.
        callback = (callback != null) ? callback : mPlayerCallback;
        mOCSPlayerView.setPlayerCallback(callback);
        mOCSPlayerView.setPlayerConfig(config);
        OCSPlayerControlView controlView = (OCSPlayerControlView) mOCSPlayerView.getControlView();
        controlView.setUIConfig(uiConfig);
        controlView.setControlViewListener(new OCSControlViewListener() {
            @Override
            public void onBackClick() {
                // In landscape, back leaves full screen instead of closing; only from portrait
                // does it finish the activity.
                if (OCSPlayerUtils.isLandscape()) {
                    mOCSPlayerView.changeScreen(false);
                } else {
                    finish();
                }
            }

            @Override
            public void onScreenChanged(boolean isFullScreen) {
                mOCSPlayerView.changeScreen(isFullScreen);
            }

            @Override
            public void onPageForward() {
                mOCSPlayerView.pageForward();
            }

            @Override
            public void onPageBackward() {
                mOCSPlayerView.pageBackward();
            }

            @Override
            public void onShow() {
                LogUtils.i("OCS_AHUI", "show");
            }

            @Override
            public void onHide() {
                LogUtils.i("OCS_AHUI", "hide");
            }
        });
        mOCSPlayerView.play(OCSPlayerBusiness.instance().getCurrentOCSItem());
        setOrientation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsPlayingBeforeBackground) {
            mOCSPlayerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded before pausing, so onResume does not restart a player the user had already
        // paused.
        mIsPlayingBeforeBackground = mOCSPlayerView.isPlaying();
        if (mIsPlayingBeforeBackground) {
            mOCSPlayerView.pause();
        }

        // These stop on every pause, whether or not playback was running.
        mOCSPlayerView.stopMiniMedia();
        mOCSPlayerView.stopRecording();
    }

    @Override
    public void onDestroy() {
        // Player resources are released before the superclass tears the activity down.
        mOCSPlayerView.release();
        super.onDestroy();
    }

    private void setScreenConfig(OCSPlayerConfig config) {
        if (config == null) {
            config = new OCSPlayerConfig();
        }

        if (config.isScreenAlwaysOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Called here before the layout exists, and again at the end of onCreate after playback
        // has started.
        setOrientation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the fullscreen flags to match the orientation after the change.
        setOrientation();
    }

    /**
     * Landscape sets FLAG_FULLSCREEN and clears FLAG_FORCE_NOT_FULLSCREEN, and portrait does the
     * reverse, so exactly one of the two flags is set at a time.
     */
    private void setOrientation() {
        if (OCSPlayerUtils.isLandscape()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Default callback that only logs connect, error, pause, seek and completion events; buffering
     * updates are ignored.
     */
    private OCSPlayerCallback mPlayerCallback = new OCSPlayerCallback() {

        @Override
        public void onBufferingUpdate(OCSItemEntity ocsItem, int percent) {

        }

        @Override
        public void onConnecting(OCSItemEntity ocsItem) {
            LogUtils.d("onConnecting");
        }

        @Override
        public void onError(OCSItemEntity ocsItem, OCSPlayerErrors errors) {
            LogUtils.d("onError:" + errors.name());
        }

        @Override
        public void onPause(OCSItemEntity ocsItem, int position, int duration) {
            LogUtils.d("onPause");
        }

        @Override
        public void onSeek(OCSItemEntity ocsItem, int position, int duration, int offsetTime) {
            LogUtils.d("onSeekComplete");
        }

        @Override
        public void onComplete(OCSItemEntity ocsItem, int duration) {
            LogUtils.d("onCompletion");
        }
    };
}
