/*
 * Hosts an OCSPlayerWrapperView in its own activity. onCreate reads the callback, player and UI
 * configs, pause listener, landscape flag and wrapper type from the Intent, configures the view
 * from them and binds the control view's buttons. It then starts playback of PlayerDataManager's
 * current data once storage and phone-state permissions are granted. Lifecycle callbacks pause and
 * resume the view unless background play is enabled, and finish or onDestroy releases it.
 */
package com.quavivik.ocs.player.wrapper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;
import android.widget.Toast;

import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;

import common.CCPlayerFacade;
import common.ControlViewListener;
import common.OrientationUtil;
import common.PlayerControlView;
import common.PlayerDataManager;

public class OCSPlayerWrapperActivity extends Activity {

    /**
     * Request code matched in onRequestPermissionsResult; PERMISSIONS lists the same three
     * permissions that onCreate checks.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private OCSPlayerWrapperView playerView;
    private OCSPlayerCallback playerCallback;
    private OCSPlayerConfig playerConfig;
    private OCSPlayerUIConfig uiConfig;
    private OCSManualPauseListener manualPauseListener;
    private int wrapperType;
    /**
     * Set by finish so that onDestroy does not release the player a second time.
     */
    private boolean finishing = false;
    private boolean landscape;
    /**
     * Whether the player was playing at the last onPause; it stays false until then and is only
     * updated when background play is off.
     */
    private boolean wasPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setupPlayerView because it uses the fields they fill, and the
        // layout must be set before the view can be found.
        readIntentExtras();
        setContentView(R.layout.wrapper_activity);
        setupPlayerView();
        bindControlListener();

        int rPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int wPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int rsPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        // Any one missing permission triggers a request for all three; playback then starts from
        // onRequestPermissionsResult instead of here.
        if (rPermission != PackageManager.PERMISSION_GRANTED
                || wPermission != PackageManager.PERMISSION_GRANTED
                || rsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    PERMISSIONS,
                    REQUEST_PERMISSIONS
            );
        } else {
            startPlayback();
        }
    }

    /**
     * 读取从Intent传入的参数
     */
    private void readIntentExtras() {
        playerCallback = (OCSPlayerCallback) getIntent().getSerializableExtra(CCPlayerFacade.KEY_INTENT_CALLBACK);
        playerConfig = (OCSPlayerConfig) getIntent().getSerializableExtra(CCPlayerFacade.KEY_INTENT_CONFIG);
        uiConfig = (OCSPlayerUIConfig) getIntent().getSerializableExtra(CCPlayerFacade.KEY_INTENT_UI_CONFIG);
        manualPauseListener = (OCSManualPauseListener) getIntent().getSerializableExtra(CCPlayerFacade.KEY_INTENT_MANUAL_PAUSE_LISTENER);
        // Both extras are optional: landscape defaults to false and wrapper type to -1, which
        // selects no style.
        landscape = getIntent().getBooleanExtra("key_intent_landscape", false);
        wrapperType = getIntent().getIntExtra("key_intent_wrapper_type", -1);
    }

    private void applyWindowFlags(OCSPlayerConfig config) {
        // A null config is replaced by a default one so the checks below can run.
        if (config == null) {
            config = new OCSPlayerConfig();
        }
        if (config.isScreenAlwaysOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (landscape) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 配置Player View
     */
    private void setupPlayerView() {
        playerView = (OCSPlayerWrapperView) findViewById(R.id.wrapper_ocsplayer_view);
        // Only 1 and 2 pick a style; other values keep whatever control view the layout attributes
        // gave the view.
        if (wrapperType == 1) {
            playerView.setPlayerWrapperStyle(OCSPlayerWrapperView.STYLE_WEIKE);
        } else if (wrapperType == 2) {
            playerView.setPlayerWrapperStyle(OCSPlayerWrapperView.STYLE_CC);
        }
        playerView.setPlayerCallback(playerCallback);
        // The default config is stored in the field, so onResume and onPause can read it without a
        // null check.
        if (playerConfig == null) {
            playerConfig = new OCSPlayerConfig();
        }
        playerView.setPlayerConfig(playerConfig);
        playerView.setUIConfig(uiConfig);
        if (manualPauseListener != null) {
            playerView.setManualPauseListener(manualPauseListener);
        }
        applyWindowFlags(playerConfig);
    }

    private void bindControlListener() {
        PlayerControlView controlView = playerView.getControlView();
        if (controlView != null) {
            controlView.setControlViewListener(new ControlViewListener() {
                @Override
                public void onBack() {
                    finish();
                }

                @Override
                public void onModeChanged(boolean isWeb) {
                    playerView.changeMode(isWeb);
                }

                @Override
                public void onPrimaryAction() {
                    playerView.handlePrimaryAction();
                }

                @Override
                public void onSecondaryAction() {
                    playerView.handleSecondaryAction();
                }
            });
        }
    }

    private void startPlayback() {
        playerView.play(PlayerDataManager.getInstance().getPlayData());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // One denied permission shows a toast and skips playback; an empty result array
                // passes the loop and starts playback.
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(OCSPlayerWrapperActivity.this, "请开启相关权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                startPlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationFlags();
    }

    /**
     * 重新配置Orientation Flags
     */
    private void applyOrientationFlags() {
        // Each branch adds one flag and clears the opposite one, so the two are never left set
        // together.
        if (OrientationUtil.isLandscape()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras of the new intent are not read again; the view is reset and replays the data
        // PlayerDataManager now holds, with the existing configs.
        playerView.reset();
        startPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playerConfig is non-null here because setupPlayerView filled it in; with background play
        // on, playback is left as it was.
        if (!playerConfig.isEnableBackgroundPlay() && wasPlaying) {
            playerView.resumePlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!playerConfig.isEnableBackgroundPlay()) {
            wasPlaying = playerView.isPlaying();
            if (wasPlaying) {
                playerView.pause();
            }
        }
        // The view's own onPause runs in every case, after any pause above.
        playerView.onPause();

    }

    @Override
    public void finish() {
        // The flag is set before release so the later onDestroy skips its own release.
        finishing = true;
        playerView.release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Only releases when finish did not run, so the player is released once on either path.
        if (!finishing) {
            playerView.release();
        }
        super.onDestroy();
    }
}
