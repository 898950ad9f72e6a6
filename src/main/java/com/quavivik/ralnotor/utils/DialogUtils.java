/*
 * Shows the app's dialogs and overlays. showView and removeView add and remove a full-screen
 * translucent view on the application's window manager as a system alert window, which needs the
 * app's overlay permission; showDialog builds a one-button message on that path. The other methods
 * build Dialog objects and show them at once: a bottom panel, one- and two-button confirmations
 * using HJCustomDialog, a text input using HJInputDialog, and a loading spinner. Most return the
 * shown dialog so the caller can dismiss it later.
 */
package com.quavivik.ralnotor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.interfaces.CommonEditDialogCallback;
import com.quavivik.ralnotor.widget.HJInputDialog;

/**
 * Dialog显示相关类
 */
public class DialogUtils
{
	public static void showView(Context c_, View view_)
	{
		// The application context keeps the overlay independent of any Activity, so it stays until
		// removeView is called with the same view.
		WindowManager windowManager = (WindowManager) c_.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.format = PixelFormat.TRANSLUCENT;
		windowManager.addView(view_, params);
	}

	public static void removeView(Context c_, View view_)
	{
		WindowManager windowManager = (WindowManager) c_.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(view_);
	}

	public static void showDialog(final Context c,String context ,String sureBtn)
	{
		// The view is inflated with no parent because the window manager hosts it directly.
		final View v = LayoutInflater.from(c).inflate(R.layout.system_dialog_normal_layout, null);

		Button okButton = (Button) v.findViewById(R.id.dialog_btn_ok);
		TextView message = (TextView) v.findViewById(R.id.message);
		// A null message or button text keeps the text set in the layout.
		if (context != null)
		{
			message.setText(context);
		}
		if (sureBtn != null)
		{
			okButton.setText(sureBtn);
		}
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Removes the overlay from the window manager.
				removeView(c, v);
			}
		});
		showView(c, v);
	}

	/**
	 * 显示PopUpWindow对话框
	 * @param ctx 上下文
	 * @param contentView 要显示的view
	 */
	public static Dialog showHJPopUpWindow(Context ctx,View contentView)
	{
		// Returns null and shows nothing when ctx is null.
		if(null != ctx)
		{
			final Dialog dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(contentView);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.hjPopUpWindowAnim);
			// A transparent window background lets the content view's own background show; with
			// gravity BOTTOM, full width and wrapped height, it appears as a panel along the
			// bottom edge.
			window.setBackgroundDrawableResource(android.R.color.transparent);
			// The window attributes are read after the gravity and animation calls and written
			// back with the size changes.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);

			dialog.show();

			return dialog;
		}
		return null;
	}

	/**
	 * 弹出普通AlertDialog对话框
	 * @param ctx
	 * @param msg
	 * @param positiveBtnText
	 * @param negativeBtnText
	 * @param callback
	 */
	public static Dialog showCommonAlertDialog(final Context ctx,String msg,String positiveBtnText,String negativeBtnText,final CommonDialogCallback callback)
	{
		if(null == ctx)
		{
			return null;
		}
		HJCustomDialog.Builder builder = new HJCustomDialog.Builder(ctx);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the callback runs; callback must be non-null, since
				// either button calls it.
				dialog.dismiss();
				callback.doPositiveAction();
			}
		});
		builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callback.doNegativeAction();
			}
		});
		HJCustomDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	public static Dialog showCommonSingleDialog(final Context ctx,String msg,String positiveBtnText,final CommonDialogCallback callback)
	{
		if(null == ctx)
		{
			return null;
		}
		HJCustomDialog.Builder builder = new HJCustomDialog.Builder(ctx);
		builder.setMessage(msg);
		// Same as showCommonAlertDialog but with only the positive button.
		builder.setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callback.doPositiveAction();
			}
		});
		HJCustomDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	public static void showEditDialog(Activity activity, String title, String hintText, String defaultText, int maxLength, final CommonEditDialogCallback callback)
	{
		if(null == activity)
		{
			return;
		}
		final HJInputDialog dialog = new HJInputDialog(activity);
		dialog.setTitle(title);
		//设置输入提示内容
		dialog.setHintText(hintText);
		//设置默认内容
		dialog.setEditText(defaultText);
		//设置最大长度
		if (maxLength > 0)
		{
			dialog.setEditTextMaxLength(maxLength);
		}
		//设置确定按钮事件
		dialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read before dismiss, while the dialog still holds the input.
				callback.doPositiveAction(dialog.getEditTextContent());
				dialog.dismiss();
			}
		});
		//设置对话框显示之后的回调事件
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface di) {
				// The soft keyboard is requested only after the dialog is shown.
				dialog.showSoftInput();
			}
		});
		dialog.show();
	}

	/**
     * 显示加载dialog  {默认点击back 键无反应}
     *
     * @param context
     * @param msg     要显示的文字<br>
     * @return Dialog <br>
     */
    public static Dialog showLoadingDialog(Context context, String msg, boolean isCannelLoading)
    {
        // context is not checked for null, unlike the other dialog builders.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog_style);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCanceledOnTouchOutside(false);

        // When cancelable, Back dismisses the dialog; when not, Back is ignored; touching outside
        // never closes it.
        if (isCannelLoading)
        {
            loadingDialog.setCancelable(true);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface d, int KeyCode, KeyEvent event)
                {
                    switch (event.getKeyCode())
                    {
                        case KeyEvent.KEYCODE_BACK:
                            d.dismiss();
                            break;
                    }
                    // Returning false leaves the key event to the dialog's default handling as
                    // well.
                    return false;
                }
            });
        }
        else
        {
            loadingDialog.setCancelable(false);
        }


        Window dialogWindow = loadingDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);


        // An empty or null msg keeps the layout's default text.
        if (!TextUtils.isEmpty(msg))
        {
            TextView textView = (TextView) loadingDialog.findViewById(R.id.textView);
            textView.setText(msg);
        }

        loadingDialog.show();
        return loadingDialog;
    }
}
