/*
 * Shows an OCSPlayerView that plays the whole item list from OCSPlayerBusiness, configured from
 * arguments set by its host (OCSPlayerActivity builds them from its intent). The callback, UI
 * config and player config override the view's defaults only when present. Back closes the host
 * activity. Unless background playback is enabled, onPause pauses a running player and onResume
 * restarts it; mini media and recording stop on every pause.
 */
package com.quavivik.ocs.playv5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.base.BaseFragment;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.widget.OCSPlayerControlView;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;

public class OCSPlayerFragment extends BaseFragment {

    /**
     * Root returned by setupContentView; an overriding layout must still contain ocsplayer_view,
     * which setupViews looks up.
     */
    protected View root = null;
    private OCSPlayerView mOCSPlayerView;
    /**
     * Set from the background-playback argument; when true, onPause leaves playback running and
     * onResume does nothing.
     */
    private boolean mPlayingBackgroundEnabled;
    private boolean mIsPlayingBeforeBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = setupContentView(inflater);
        setupViews(root);
        return root;
    }

    protected View setupContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ocs_player_fragment, null);
    }

    private void setupViews(View root) {
        // getArguments() is null unless the creator called setArguments, so this fragment must be
        // created with an arguments bundle.
        OCSPlayerCallback listener = (OCSPlayerCallback) getArguments().getSerializable(Constant.INTENT_KEY_CALLBACK);
        OCSPlayerUIConfig uiConfig = (OCSPlayerUIConfig) getArguments().getSerializable(Constant.INTENT_KEY_CONFIG_CALLBACK);
        OCSPlayerConfig config = (OCSPlayerConfig) getArguments().getSerializable(Constant.INTENT_KEY_PLAYER_CONFIG);
        mPlayingBackgroundEnabled = getArguments().getBoolean(Constant.INTENT_KEY_PLAYER_PLAYING_BACKGROUND);

        mOCSPlayerView = root.findViewById(R.id.ocsplayer_view);
        OCSPlayerControlView controlView = (OCSPlayerControlView) mOCSPlayerView.getControlView();

        if (uiConfig != null) {
            controlView.setUIConfig(uiConfig);
        }

        if (listener != null) {
            mOCSPlayerView.setPlayerCallback(listener);
        }

        if (config != null) {
            mOCSPlayerView.setPlayerConfig(config);
        }

        controlView.setControlViewListener(new OCSControlViewListener() {
            @Override
            public void onBackClick() {
                // Finishes the whole host activity rather than popping the fragment.
                getActivity().finish();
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
        // Plays the full entity list, unlike the demo activity, which plays only the current item;
        // the controls start hidden once playback has begun.
        mOCSPlayerView.play(OCSPlayerBusiness.instance().getOCSItemEntities());
        controlView.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mPlayingBackgroundEnabled && mIsPlayingBeforeBackground) {
            mOCSPlayerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!mPlayingBackgroundEnabled) {
            mIsPlayingBeforeBackground = mOCSPlayerView.isPlaying();
            if (mIsPlayingBeforeBackground) {
                mOCSPlayerView.pause();
            }
        }
        // These run even when background playback is enabled.
        mOCSPlayerView.stopMiniMedia();
        mOCSPlayerView.stopRecording();
    }

    @Override
    public void onDestroy() {
        // Guarded because the view is assigned only in onCreateView, which may not have run before
        // destruction.
        if (mOCSPlayerView != null) {
            mOCSPlayerView.release();
        }
        super.onDestroy();
    }
}
