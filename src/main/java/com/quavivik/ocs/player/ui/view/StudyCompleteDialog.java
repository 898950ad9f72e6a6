/*
 * Shows a styled completion dialog and closes it on its own two seconds after show, through a
 * Handler bound to the looper of the thread that created the object.
 */
package com.quavivik.ocs.player.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.hjplayer.R;

public class StudyCompleteDialog {
	private Activity mAct;
	private Dialog mDialog;
	
	private Handler handler=new Handler();
	private Runnable myRunnable=new Runnable() {
		
		@Override
		public void run() {
			hidden();
		}
	};
	public StudyCompleteDialog(Activity context){
		mAct = context;
		mDialog = new Dialog(context, R.style.CompleteDialog);
		mDialog.setContentView(R.layout.hjplayer_study_complete_dialog);
		mDialog.setFeatureDrawableAlpha(0, 0);
		mDialog.setCanceledOnTouchOutside(true);
	}
	
	public void show(){
		// Does nothing while the dialog is already showing, so repeated calls do not restart the
		// two-second timer.
		if(mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
			// auto-hide after two seconds
			handler.removeCallbacks(myRunnable);
			handler.postDelayed(myRunnable, 2000);
		}
	}
	
	public void hidden(){
		// Skips dismiss once the activity is finishing, but the pending auto-hide is removed in
		// either case.
		if(mDialog != null && mAct != null && !mAct.isFinishing())
		mDialog.dismiss();
		handler.removeCallbacks(myRunnable);
	}
}
