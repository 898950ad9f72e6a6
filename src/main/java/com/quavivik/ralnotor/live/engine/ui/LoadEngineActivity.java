/*
 * Shows a loading dialog while the live engine initialises, driven entirely by intents. show and
 * hide each start this activity with a boolean extra, and both onCreate and onNewIntent read it to
 * display the dialog or dismiss it and finish. The dialog lives in one field that is created
 * lazily and cleared on hide, so repeated shows reuse one instance.
 */
package com.quavivik.ralnotor.live.engine.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.live.R;

public class LoadEngineActivity extends Activity {

	private static final String TAG = LoadEngineActivity.class.getSimpleName();
	public static final String EXTRA_SHOW_OR_HIDE = "extra_show_or_hide";

	private Dialog loadEngineDialog = null;

	public static void show(Context context) {
		Intent intent = new Intent(context, LoadEngineActivity.class);
		intent.putExtra(EXTRA_SHOW_OR_HIDE, true);
		context.startActivity(intent);
	}

	public static void hide(Context context) {
		Intent intent = new Intent(context, LoadEngineActivity.class);
		intent.putExtra(EXTRA_SHOW_OR_HIDE, false);
		context.startActivity(intent);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.live_activity_load_engine);
	    // A missing extra defaults to false, so an intent without it is treated as hide: the
	    // dialog is dismissed and the activity finishes.
	    boolean isShow = getIntent().getBooleanExtra(EXTRA_SHOW_OR_HIDE, false);
	    LogUtils.e("LoadEngineActivity: isShow = " + isShow);
	    if (isShow) {
	    	showLiveLoadingDialog();
	    } else {
	    	hideLiveLoadingDialog();
	    	finish();
	    }
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // Replacing the stored intent makes getIntent below return this new request rather than
	    // the one that first created the activity.
	    setIntent(intent);
	    boolean isShow = getIntent().getBooleanExtra(EXTRA_SHOW_OR_HIDE, false);
	    LogUtils.e("LoadEngineActivity: isShow = " + isShow);
	    if (isShow) {
	    	showLiveLoadingDialog();
	    } else {
	    	hideLiveLoadingDialog();
	    	finish();
	    }
    }

	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    // Dismisses the dialog if it is still held, so it does not outlive the activity window.
	    hideLiveLoadingDialog();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed, so the loading screen stays until a hide intent finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showLiveLoadingDialog() {
		LogUtils.d(TAG, "show loading dialog");
		if (loadEngineDialog == null) {
			loadEngineDialog = DialogUtils.showLoadingDialog(this, getString(R.string.live_engine_init_text), false) ;
		}
		if (!loadEngineDialog.isShowing()) {
			loadEngineDialog.show();
		}
	}
	
	private void hideLiveLoadingDialog() {
		LogUtils.d(TAG, "hide loading dialog");
		if (loadEngineDialog != null) {
			loadEngineDialog.dismiss();
			loadEngineDialog = null;
		}
	}
}
