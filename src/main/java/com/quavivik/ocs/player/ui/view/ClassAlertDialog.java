/*
 * A dialog with no title bar, built from a layout with a title, two description texts and two
 * buttons. Each setter writes straight to one of those cached views. Setters that set text or the
 * second description's size also make that view VISIBLE; the other style setters leave visibility
 * alone.
 */
package com.quavivik.ocs.player.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hjplayer.R;

public class ClassAlertDialog extends Dialog {
	TextView mTitleTextView = null;
	TextView mFirstDescriptionTextView = null;
	TextView mSecondDescriptionTextView = null;
	Button mLeftButton = null;
	Button mRightButton = null;

	public ClassAlertDialog(Context context) {
		super(context);
		initAlertDialog();
	}

	public void initAlertDialog() {
		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable made with no arguments is transparent, so only the layout's own drawing
		// is visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable());
		setContentView(R.layout.widget_dialog_alert);

		// Views are looked up once here; every setter below relies on this having run, which the
		// constructor makes sure of.
		mTitleTextView = (TextView) findViewById(R.id.title);
		mFirstDescriptionTextView = (TextView) findViewById(R.id.first_description);
		mSecondDescriptionTextView = (TextView) findViewById(R.id.second_description);
		mLeftButton = (Button) findViewById(R.id.left_button);
		mRightButton = (Button) findViewById(R.id.right_button);

	}

	public void setSencondDescriptionMessage(String msg) {
		mSecondDescriptionTextView.setText(msg);
		mSecondDescriptionTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the other size setters, this one also shows the view.
	 */
	public void setSencondDescriptionMessageTextSize(float size) {
		mSecondDescriptionTextView.setTextSize(size);
		mSecondDescriptionTextView.setVisibility(View.VISIBLE);
	}

	public void setMessage(String msg) {
		mFirstDescriptionTextView.setText(msg);
		mFirstDescriptionTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes Gravity flags for the first description's text.
	 */
	public void setMessageGravity(int msg) {
		mFirstDescriptionTextView.setGravity(msg);
	}

	public void setTitle(String msg) {
		mTitleTextView.setText(msg);
		mTitleTextView.setVisibility(View.VISIBLE);
	}

	public void setTitleColor(int color) {
		mTitleTextView.setTextColor(color);
	}

	public void setMessgeColor(int color) {
		mFirstDescriptionTextView.setTextColor(color);
	}

	public void setMessageTextSize(float size) {
		mFirstDescriptionTextView.setTextSize(size);
	}

	public void setTitleTextSize(float size) {
		mTitleTextView.setTextSize(size);
	}

	/**
	 * GONE also takes the button out of the layout, so it takes up no space.
	 */
	public void setLeftButtomGone() {
		mLeftButton.setVisibility(View.GONE);
	}

	public void setLeftButtonTextColor(int color) {
		mLeftButton.setTextColor(color);
	}

	public void setRightButtonTextColor(int color) {
		mRightButton.setTextColor(color);
	}

	public void setLeftButtonTextSize(float size) {
		mLeftButton.setTextSize(size);
	}

	public void setRightButtonTextSize(float size) {
		mRightButton.setTextSize(size);
	}

	public void setRightButtomGone() {
		mRightButton.setVisibility(View.GONE);
	}

	/**
	 * The dialog is not dismissed here; the listener has to do that itself if needed.
	 */
	public void setLeftButton(String text, View.OnClickListener onClickListener) {
		mLeftButton.setText(text);
		mLeftButton.setOnClickListener(onClickListener);
	}

	public void setRightButton(String text,
			View.OnClickListener onClickListener) {
		mRightButton.setText(text);
		mRightButton.setOnClickListener(onClickListener);
	}

	public void setRightButtonBackground(int resoruceId) {
		mRightButton.setBackgroundResource(resoruceId);
	}

}
