/*
 * Hosts the player as a fragment. It reads the callback, UI config, player config and
 * background-playback flag from the launching intent, applies window and orientation settings,
 * then passes those same values to a new OCSPlayerFragment through its arguments. If
 * OCSPlayerBusiness has no current item, the activity closes right after setting its layout.
 */
package com.quavivik.ocs.playv5;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;

public class OCSPlayerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OCSPlayerCallback listener = (OCSPlayerCallback) getIntent().getSerializableExtra(Constant.INTENT_KEY_CALLBACK);
        OCSPlayerUIConfig uiConfig = (OCSPlayerUIConfig) getIntent().getSerializableExtra(Constant.INTENT_KEY_CONFIG_CALLBACK);
        OCSPlayerConfig config = (OCSPlayerConfig) getIntent().getSerializableExtra(Constant.INTENT_KEY_PLAYER_CONFIG);
        boolean isPlayBackground = getIntent().getBooleanExtra(Constant.INTENT_KEY_PLAYER_PLAYING_BACKGROUND, false);
        // Window flags and landscape orientation are applied before the layout is set; a missing
        // config falls back to a default OCSPlayerConfig.
        setScreenConfig(config);
        setupContentView();

        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null) {
            finish();
            return;
        }

        OCSPlayerFragment fragment = new OCSPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constant.INTENT_KEY_CALLBACK, listener);
        args.putSerializable(Constant.INTENT_KEY_CONFIG_CALLBACK, uiConfig);
        args.putSerializable(Constant.INTENT_KEY_PLAYER_CONFIG, config);
        args.putBoolean(Constant.INTENT_KEY_PLAYER_PLAYING_BACKGROUND, isPlayBackground);
        fragment.setArguments(args);
        // After recreation the fragment manager has already restored the earlier fragment into
        // player_root, so the new one is added only on a first start, which keeps a single player
        // on screen.
        if (getSupportFragmentManager().findFragmentById(R.id.player_root) == null) {
            // Does not throw if state has already been saved; in that case the add may be lost
            // when the activity is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.player_root, fragment).commitAllowingStateLoss();
        }

        // 隐藏navigationbar
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    protected void setupContentView() {
        setContentView(R.layout.ocs_player_activity);
    }

    private void setScreenConfig(OCSPlayerConfig config) {
        if (config == null) {
            config = new OCSPlayerConfig();
        }

        // Keep-screen-on is added only when the config asks for it; fullscreen and landscape are
        // applied in every case.
        if (config.isScreenAlwaysOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
