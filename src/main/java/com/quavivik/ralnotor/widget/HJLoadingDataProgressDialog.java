/*
 * Builds centred, themed loading dialogs from reflash_layout and keeps the most recently built one
 * in a static field. show and dismiss catch and log any exception instead of letting it propagate.
 */
package com.quavivik.ralnotor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.quavivik.ralnotor.R;

public class HJLoadingDataProgressDialog extends Dialog{
	private Context context =null;
	/**
	 * Holds the last dialog created, and through it that dialog's Context, until the next
	 * createDialog call replaces it.
	 */
	private static HJLoadingDataProgressDialog dialog=null;
	public HJLoadingDataProgressDialog(Context context){
		super(context);
		this.context = context;
	}

	public HJLoadingDataProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static HJLoadingDataProgressDialog createDialog(Context context){
		return createDialog(context, false);
	}

	public static HJLoadingDataProgressDialog createDialog(Context context, boolean cancelable){
		// A null context skips creation and returns whatever dialog was stored before, which may
		// be null.
		if(context!=null){
			dialog = new HJLoadingDataProgressDialog(context, R.style.HJLoadingDataProgressDialog);
			dialog.setContentView(R.layout.reflash_layout);
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			// The flag covers only touches outside; setCancelable is not called, so the back key
			// keeps its default behaviour.
			dialog.setCanceledOnTouchOutside(cancelable);
		}
		return dialog;
	}

	@Override  
	public void onWindowFocusChanged(boolean hasFocus) {  

		if (dialog == null) {
			return;  
		}

	}
	
	@Override
	public void show() {
		// Any exception from showing is logged and the call returns normally.
		try{
		super.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void dismiss() {
		try{
		super.dismiss();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
