/*
 * Bottom-sheet share dialog with an optional copy-to-clipboard item, set up through the nested
 * Builder. build only stores the settings. create inflates the panel, builds the Dialog and
 * registers this object with ShareManager, whose share callbacks are then forwarded to the
 * optional OnShareListener. show and dismiss act only after create. When extra is non-empty,
 * tapping the copy item tags any link in it with channel and platform parameters, copies it,
 * notifies OnExtraListener and closes the dialog, and every dismissal reaches OnDismissListener.
 */
package com.quavivik.ralnotor.widget.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.SharePanelView;
import com.quavivik.share.model.ShareModel;

import o.uff93;

public class SharePopWindow extends ShareManager.u2ca
{

	public interface OnExtraListener
	{
		void onExtraSuccess();
	}

	public interface OnDismissListener
	{
		void onDismiss();
	}

	public interface OnShareListener
	{
		void onShareStart(ShareModel shareModel, ShareChannel channel);

		void onShareSuccess(ShareModel shareModel, ShareChannel channel);

		void onShareFail(ShareModel shareModel, ShareChannel channel);

		void onShareCancel(ShareModel shareModel, ShareChannel channel);
	}

	private Activity activity;
	private String shareTitle;
	private ShareModel shareModel;
	private String extra;

	private OnDismissListener dismissListener;
	private OnShareListener shareListener;
	private OnExtraListener extraListener;

	private Dialog dialog;
	private View contentView;
	private SharePanelView sharePanelView;
	private TextView shareTitleTextView;

	/**
	 * Reached only through Builder.build. The listeners and extra may be null; every use of them
	 * checks for null or emptiness.
	 */
	private SharePopWindow(Activity activity, String shareTitle, ShareModel shareModel, OnShareListener shareListener,
			OnDismissListener dismissListener, String extra, OnExtraListener extraListener)
	{
		this.activity = uff93.ˋ(activity);
		this.shareTitle = uff93.ˋ(shareTitle);
		this.shareModel = uff93.ˋ(shareModel);
		this.shareListener = shareListener;
		this.dismissListener = dismissListener;
		this.extra = extra;
		this.extraListener = extraListener;

	}

	/**
	 * Forwarded only when a share listener was set; the three callbacks below work the same way.
	 */
	@Override
	public void onShareStart(ShareModel sm, ShareChannel channel)
	{
		if (this.shareListener != null)
		{
			this.shareListener.onShareStart(sm, channel);
		}
	}

	@Override
	public void onShareSuccess(ShareModel sm, ShareChannel channel)
	{
		if (this.shareListener != null)
		{
			this.shareListener.onShareSuccess(sm, channel);
		}
	}

	@Override
	public void onShareFail(ShareModel sm, ShareChannel channel)
	{
		if (this.shareListener != null)
		{
			this.shareListener.onShareFail(sm, channel);
		}
	}

	@Override
	public void onShareCancel(ShareModel sm, ShareChannel channel)
	{
		if (this.shareListener != null)
		{
			this.shareListener.onShareCancel(sm, channel);
		}
	}

	/**
	 * build the share dialog
	 */
	public void create()
	{
		// Must run before show. Calling it again inflates a new view, replaces the dialog and
		// registers with ShareManager again.
		contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window_share, null);
		sharePanelView = (SharePanelView) contentView.findViewById(R.id.sharePanelView);
		shareTitleTextView = (TextView) contentView.findViewById(R.id.shareTitleTextView);
		shareTitleTextView.setText(this.shareTitle);

		sharePanelView.setShareModel(activity, shareModel);
		// The panel's cancel action closes the dialog, which in turn fires the dismiss listener
		// attached below.
		sharePanelView.setOnCancelListener(new SharePanelView.if_()
		{
			@Override
			public void onCancel()
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});

		// The copy item is added only when extra is neither null nor empty.
		if (!(TextUtils.isEmpty(extra)))
		{
			View extraView = LayoutInflater.from(activity).inflate(R.layout.share_item_view_for_copy, null);
			sharePanelView.setExtraView(extraView, new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// code for copy
					String contentString = processExtraContent(SharePopWindow.this.extra);
					// Copies, notifies and then closes; closing also triggers OnDismissListener.
					copyExtraToClipboard(contentString);
					if (extraListener != null)
					{
						extraListener.onExtraSuccess();
					}

					SharePopWindow.this.dismiss();
				}
			});
		}

		// Any dismissal, including a touch outside the dialog, reaches dismissListener through
		// this handler.
		dialog = createDialog(activity, contentView);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (SharePopWindow.this.dismissListener != null)
				{
					SharePopWindow.this.dismissListener.onDismiss();
				}
			}
		});
		// Registers this object as ShareManager's listener so the overrides above receive share
		// events.
		ShareManager.instance(activity).setOnShareListener2(this);
	}

	public void show()
	{
		// Does nothing until create has built the dialog.
		if (dialog != null)
		{
			dialog.show();
		}
	}

	public void dismiss()
	{
		// Does nothing before create or when the dialog is already hidden.
		if (isShowing())
		{
			dialog.dismiss();
		}
	}

	public boolean isShowing()
	{
		return dialog != null && dialog.isShowing();
	}

	private Dialog createDialog(Context context, View view)
	{
		Dialog dialog = new Dialog(context);
		// The title feature must be removed before setContentView. The window is full width,
		// anchored to the bottom, transparent and closed by a touch outside.
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.hjPopUpWindowAnim);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Adds tracking parameters when extra contains "http". If a "?" appears at or after the first
	 * "http", "&channel=copy&platform=android" is appended; otherwise
	 * "?channel=copy&platform=android" is appended. Both go at the end of the whole string, and
	 * text without "http" comes back unchanged.
	 */
	private String processExtraContent(String extra)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(extra);
		if (!TextUtils.isEmpty(extra))
		{
			if (extra.contains("http"))
			{
				String tempStr = extra.substring(extra.indexOf("http"));
				if (tempStr.contains("?"))
				{
					sb.append("&channel=copy").append("&platform=android");
				}
				else
				{
					sb.append("?channel=copy").append("&platform=android");
				}
			}
		}
		return sb.toString();
	}

	@SuppressWarnings("deprecation")
	private void copyExtraToClipboard(String extra)
	{
		// API levels below 11 use the text clipboard. Newer levels get a plain-text ClipData with
		// no label.
		if (Build.VERSION.SDK_INT < 11)
		{
			ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(extra);
		}
		else
		{
			android.content.ClipboardManager cm = (android.content.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText(null, extra));
		}
	}

	/**
	 * Collects settings without checking them; build passes them as they are to the private
	 * constructor.
	 */
	public static class Builder
	{
		Activity activity;
		String shareTitle;
		ShareModel shareModel;
		String extra;

		OnDismissListener dismissListener;
		OnShareListener shareListener;
		OnExtraListener extraListener;

		public Builder setActivity(Activity activity)
		{
			this.activity = activity;
			return this;
		}

		public Builder setShareTitle(String shareTitle)
		{
			this.shareTitle = shareTitle;
			return this;
		}

		public Builder setShareModel(ShareModel shareModel)
		{
			this.shareModel = shareModel;
			return this;
		}

		public Builder setExtra(String extra)
		{
			this.extra = extra;
			return this;
		}

		public Builder setDismissListener(OnDismissListener listener)
		{
			this.dismissListener = listener;
			return this;
		}

		public Builder setExtraListener(OnExtraListener listener)
		{
			this.extraListener = listener;
			return this;
		}

		public Builder setShareListener(OnShareListener listener)
		{
			this.shareListener = listener;
			return this;
		}

		/**
		 * Each call returns a new window, and create must still be called on it before show.
		 */
		public SharePopWindow build()
		{
			SharePopWindow popWindow = new SharePopWindow(activity, shareTitle, shareModel, shareListener,
					dismissListener, extra, extraListener);
			return popWindow;
		}
	}
}
