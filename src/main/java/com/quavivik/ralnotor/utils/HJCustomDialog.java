/*
 * Builds a dialog that can't be cancelled, in one of three layouts: a rename box with a text
 * field, a two-button confirm, or a single-button message. The nested Builder stores texts,
 * listeners and the rename flag, and create() reads them once to inflate the layout, wire the
 * buttons and size the window, so every setter must be called before create(). In rename mode the
 * Builder also serves as the field's text watcher and click listener. It caps input at 12
 * characters and reports the trimmed text through PositiveOnClickListener.
 */
package com.quavivik.ralnotor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

/**
 * 自定义一个Dialog 确定按钮或者确定和取消都存在的 Dialog
 * @deprecated 不建议使用
 *
 */
@Deprecated
public class HJCustomDialog extends Dialog {

	public HJCustomDialog(Context context) {
		super(context);
	}

	public HJCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The edit, textCancel and mButton views used by the watcher and click handler are assigned
	 * only inside create().
	 */
	public static class Builder implements TextWatcher, View.OnClickListener {
		private Context context;
		private String message;
		private View contentView;

		private String positiveButtonText;
		private String negativeButtonText;
		private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
		private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
		private PositiveOnClickListener positiveRenameClickListener;
		private EditText edit;
		private TextView textCancel;
		private Button mButton;
		/**
		 * Cursor position reused by the trimming loop in afterTextChanged.
		 */
		private int editStart;
		/**
		 * Makes create() choose the rename layout over the button layouts.
		 */
		private boolean isRename;
		private String originalName;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Returns void, unlike the other setters, so it cannot be chained.
		 */
		public void setRename(boolean rename){
			this.isRename=rename;
		}

		public void setOriginalName(String originalName){
			this.originalName=originalName;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Sets the same button text as setPositiveButton, but with a listener that receives the
		 * entered text instead of a button id.
		 */
		public Builder setRenameButton(int positiveButtonText,
                                       PositiveOnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveRenameClickListener = listener;
			return this;
		}

		public Builder setRenameButton(String positiveButtonText,
                                       PositiveOnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveRenameClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		public HJCustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final HJCustomDialog dialog = new HJCustomDialog(context, R.style.Dialog);
			// Neither outside touches nor the back key close the dialog, and no code here calls
			// dismiss, so the listeners, which receive the dialog, have to close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// Android requires window features to be requested before any content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout;
			// Rename takes priority; otherwise a negative text selects the two-button layout.
			if(isRename) {
				layout = inflater.inflate(R.layout.dialog_rename_layout, null);
			}else {
				if(negativeButtonText!=null){
					 layout = inflater.inflate(R.layout.dialog_two_layout, null);
				}else {
					layout = inflater.inflate(R.layout.dialog_normal_layout, null);
				}
			}

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// Buttons are wired only when positive text is set; a listener given with null text is
			// ignored.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.dialog_btn_ok)).setText(positiveButtonText);
				if(isRename) {
					edit = (EditText) layout.findViewById(R.id.edittext);
					textCancel = (TextView) layout.findViewById(R.id.rename_cancel_text);
					textCancel.setOnClickListener(this);
					// A non-empty original name fills the field, puts the cursor at its end and
					// shows the clear control.
					if(!TextUtils.isEmpty(originalName)){
						textCancel.setVisibility(View.VISIBLE);
						edit.setText(originalName);
						edit.setSelection(originalName.length());
					}

					// Registered after the prefill so that setting the original name doesn't run
					// the length check.
					edit.addTextChangedListener(this);
					if (positiveRenameClickListener != null) {
						mButton = (Button)layout.findViewById(R.id.dialog_btn_ok);
						mButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The listener receives the trimmed text, not the raw field
								// content.
								String name = edit.getText().toString().trim();
								positiveRenameClickListener.onClick(dialog, name);
							}
						});
					}
					// Opens the soft keyboard when the dialog appears.
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}else {
					if (positiveButtonClickListener != null) {
						((Button) layout.findViewById(R.id.dialog_btn_ok))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										positiveButtonClickListener.onClick(dialog,
												DialogInterface.BUTTON_POSITIVE);
									}
								});
					}
				}
			}

			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.dialog_btn_cancel))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.dialog_btn_cancel))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The cancel button passes BUTTON_NEGATIVE, so a shared
									// listener can tell the two buttons apart by "which".
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			}

			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			}
			dialog.setContentView(layout);
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Width is the shorter screen side: on a 1920x1080 display it is 1080 in either
			// orientation.
			lp.width = display.getWidth() > display.getHeight() ? display.getHeight() : display.getWidth();
			dialog.getWindow().setAttributes(lp);
			return dialog;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty or blank text hides the clear control.
			if(TextUtils.isEmpty(s.toString().trim())){
				textCancel.setVisibility(View.GONE);
			}else {
				textCancel.setVisibility(View.VISIBLE);
				editStart = edit.getSelectionStart();
				// The watcher is removed while trimming, because each setText below would
				// otherwise call afterTextChanged again.
				edit.removeTextChangedListener(this);
				// 超过12个字符时从光标处向前删除
				while(s.toString().length() > 12 && editStart >= 1) {
					// Deletes the character before the cursor on each pass. With 15 characters and
					// the cursor at 15, it deletes three and stops at 12. With the cursor at 2, it
					// can delete only two, leaving 13.
					s.delete(editStart - 1, editStart);
					editStart -= 1;
					edit.setText(s);
					edit.setSelection(editStart);
				}
				edit.addTextChangedListener(this);
			}
			String ss = s.toString().trim();
			// Length is checked after trimming, so the 13 characters left in the case above
			// disable the button; empty text leaves it enabled.
			if(!TextUtils.isEmpty(ss) && ss.length() > 12) {
				mButton.setEnabled(false);
			}else {
				mButton.setEnabled(true);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rename_cancel_text:
					// Clearing the field fires afterTextChanged, which hides this control again.
					edit.setText("");
					break;
			}
		}

		/**
		 * Counts two for every char at or above 0x80, where all the listed ranges lie, and one for
		 * ASCII, so "ab中" gives 4.
		 */
		private int calculateLength(String c){
			char[] tempC = c.toCharArray();
			int count = 0;
			for( int i=0; i<tempC.length; i++){
				if(tempC[i] >= 0x2E80 && tempC[i] <= 0xFE4F || tempC[i] >= 0xA13F && tempC[i] <= 0xAA40 || tempC[i] >= 0x80){
					count = count+2;
				}else {
					count = count+1;
				}
			}
			return count;
		}
	}
	/**
	 * Implementers must also supply the inherited int-based onClick; the rename button calls only
	 * this String version, with the trimmed text.
	 */
	public interface PositiveOnClickListener extends DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialogInterface, String inputText);
	}

}
