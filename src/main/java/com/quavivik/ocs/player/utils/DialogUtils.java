/*
 * Builds and immediately shows the player's dialogs and toasts from a caller-supplied Context.
 * These are a web page inside a dialog, alerts in the QuestionAlertDialog style or the platform
 * AlertDialog style, a progress dialog and centred toasts. No state is shared between calls, and
 * each method builds a fresh dialog or toast and shows it straight away. The QuestionAlertDialog
 * and ProgressDialog variants return what they show, so the caller is responsible for dismissing
 * them. Callers run these on the main thread with a Context that can host a window, such as an
 * Activity.
 */
package com.quavivik.ocs.player.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.ui.QuestionAlertDialog;

public final class DialogUtils {

	/**
	 * 显示webview alert弹窗 
	 */
    public static void showWebviewDialog(Context context, String url){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// A null parent drops any layout parameters on the root of ocs_alert_webview, so the
		// dialog decides the view's size.
		View webviewView = inflater.inflate(R.layout.ocs_alert_webview, null);
		builder.setView(webviewView);
		
		ImageButton closeButton = (ImageButton)webviewView.findViewById(R.id.ib_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		WebView webView = (WebView)webviewView.findViewById(R.id.wv_webview);  
	    WebSettings settings = webView.getSettings();  
	    // Settings are applied before loadUrl so that the first page load already runs with
	    // JavaScript and zoom enabled.
	    settings.setJavaScriptEnabled(true);  
	    webView.getSettings().setSupportZoom(true);  
	    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);  
	    webView.requestFocus();  
	    webView.loadUrl(url); 
		webView.setWebViewClient(new MyWebViewClient());
		// No reference to this dialog is kept or returned, so code cannot dismiss it later.
		builder.create().show();
		
	}
	
    /**
     * 显示alert弹窗
     * 
     * @param message 弹窗提示内容
     * @param cancelable 弹窗可否消失
     * @param listeners 第一个View.OnClickListener是左边按钮事件，第二个View.OnClickListener是右边按钮事件
     */
	public static QuestionAlertDialog showAlert(Context context, String message, 
			boolean cancelable, View.OnClickListener... listeners) {

        QuestionAlertDialog mAlertTitle = new QuestionAlertDialog(context);
        
        mAlertTitle.setMessage(message);
        mAlertTitle.setMessageTextSize(15f);
        mAlertTitle.setCancelable(cancelable);
        
        // The varargs must hold at least two listeners, left then right. With fewer, the array
        // read throws ArrayIndexOutOfBoundsException before show, so no dialog appears. Entries
        // past the second are ignored.
        mAlertTitle.setLeftButton("取消", listeners[0]);
        
        mAlertTitle.setRightButton("确定", listeners[1]);
        
        mAlertTitle.show();

        return mAlertTitle;
    }

    /**
     * 显示进度条对话框
     */
    public static ProgressDialog showProgressDialog(Context context, String title) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Touching outside does not close it, but setCancelable keeps the Dialog default, so the
        // back key still can.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(title);
        progressDialog.show();

        return progressDialog;
    }

    /**
     * 显示系统原生alert dialog
     */
    public static void showAlert(Context context, boolean hasCancel, String title,
            String message, String positiveButton, String negativeButton, boolean cancelable, DialogInterface.OnClickListener... listeners) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Starts non-cancelable and becomes cancelable only in the branch below, so passing
            // false stops the back key from closing it.
            builder.setCancelable(false);
            builder.setMessage(message);
            builder.setTitle(title);
            // listeners[0] is always read, but listeners[1] only when hasCancel is true, so one
            // listener is enough without a cancel button. A missing entry throws, the catch below
            // logs it, and no dialog is shown.
            builder.setPositiveButton(positiveButton, listeners[0]);
            if (hasCancel) {
                builder.setNegativeButton(negativeButton, listeners[1]);
            }

            if (cancelable) {
                builder.setCancelable(cancelable);
            }

            builder.show();

        } catch (Exception ex) {
            // Failures, including showing on a Context that cannot host a window, are logged
            // rather than thrown to the caller.
            Log.e("ocsplayer", "show Alert error", ex);
        }
    }

    /**
     * 显示长toast
     */
    public static void showToastLong(Context context, String msg){
    	Toast mToast=Toast.makeText(context, msg, Toast.LENGTH_LONG);
    	// All four toast helpers centre the toast with no offset. They differ only in duration and
    	// in whether they take text or a string resource id.
    	mToast.setGravity(Gravity.CENTER, 0, 0);
    	mToast.show();
    }
    
    /**
     * 显示长toast
     */
    public static void showToastLong(Context context, int resid){
    	Toast mToast=Toast.makeText(context, resid, Toast.LENGTH_LONG);
    	mToast.setGravity(Gravity.CENTER, 0, 0);
    	mToast.show();
    }
    
    /**
     * 显示短toast
     */
    public static void showToastShort(Context context, String msg){
    	Toast mToast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    	mToast.setGravity(Gravity.CENTER, 0, 0);
    	mToast.show();
    }
    
    /**
     * 显示短toast
     */
    public static void showToastShort(Context context, int resid){
    	Toast mToast=Toast.makeText(context, resid, Toast.LENGTH_SHORT);
    	mToast.setGravity(Gravity.CENTER, 0, 0);
    	mToast.show();
    }

    /**
     * 显示自定义样式alert，没有右边按钮
     *
     * @param message 弹窗提示内容
     * @param leftButtonText 左边按钮文字
     * @param leftButtonListener 左边按钮事件
     */
	public static QuestionAlertDialog showAlert(Context context, 
			String message, String leftButtonText, View.OnClickListener leftButtonListener) {

        QuestionAlertDialog mAlertTitle = new QuestionAlertDialog(context);
        
        mAlertTitle.setMessage(message);
        mAlertTitle.setCancelable(true);
        
        mAlertTitle.setLeftButton(leftButtonText, leftButtonListener);
		// Only the left button stays visible, and this overload is always cancelable.
		mAlertTitle.setRightButtomGone();

        mAlertTitle.show();

        return mAlertTitle;
    }

    /**
     * 显示自定义样式alert
     * 
     * @param message 弹窗提示内容
     * @param leftButtonText 左边按钮文字
     * @param rightButtonText 右边按钮文字
     * @param leftButtonListener 左边按钮事件
     * @param rightButtonListener 右边按钮事件
     */
	public static QuestionAlertDialog showAlert(Context context, String message,
			String leftButtonText, String rightButtonText, View.OnClickListener leftButtonListener,
			View.OnClickListener rightButtonListener) {

        QuestionAlertDialog mAlertTitle = new QuestionAlertDialog(context);
        
        mAlertTitle.setMessage(message);
        mAlertTitle.setCancelable(true);
        
        mAlertTitle.setLeftButton(leftButtonText, leftButtonListener);
        
        mAlertTitle.setRightButton(rightButtonText, rightButtonListener);
        
        mAlertTitle.show();

        return mAlertTitle;
    }

    /**
     * 自定义webviewClient
     */
    static class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}


}
