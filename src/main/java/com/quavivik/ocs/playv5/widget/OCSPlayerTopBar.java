/*
 * Implements the player's top strip: a back button, a title, and a question button that opens a
 * feedback dialog. Back clicks go to the OCSControlViewListener. Question clicks first notify the
 * OCSActionListener, then show a lazily built OCSFeedBackDialog, pause playback and force sensor
 * landscape; dismissing the dialog restores both. The context is cast to Activity, so it must be
 * one.
 */
package com.quavivik.ocs.playv5.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;

public class OCSPlayerTopBar extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private ImageView mQuestionBtn, mExitPlayBtn;
	private Button mSetStudyBtn;
	private TextView mTitleTextView;
	private OCSControlViewListener mListener;
	private OCSActionListener mOnActionListener;
	private LinearLayout mTopRightLayout;

	public OCSPlayerTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public OCSPlayerTopBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public OCSPlayerTopBar(Context context) {
		this(context, null, 0);
	}

	public OCSPlayerTopBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The same vertical layout is used in both orientations; updateOrientation only swaps the
		// back icon.
		View view = inflater.inflate(R.layout.ocs_player_top_bar_vertical, this);
		setGravity(Gravity.CENTER_VERTICAL);
		mExitPlayBtn = (ImageView) view.findViewById(R.id.btn_exit_play);
		mQuestionBtn = (ImageView) view.findViewById(R.id.iv_question);
		mSetStudyBtn = (Button) view.findViewById(R.id.btn_set_study);
		mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
		mTopRightLayout = (LinearLayout) view.findViewById(R.id.top_right_layout);
		mExitPlayBtn.setOnClickListener(this);
		mSetStudyBtn.setOnClickListener(this);
		mQuestionBtn.setOnClickListener(this);
		updateOrientation(getResources().getConfiguration().orientation);
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	public LinearLayout getTopRightLayout() {
		return mTopRightLayout;
	}

	public void updateOrientation(int orientation) {
		boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		mExitPlayBtn.setImageResource(isLandscape ? R.drawable.ocs_btn_landscape_back_selector : R.drawable.ocs_btn_vertical_back_selector);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_exit_play) {
			if (mListener != null) {
				mListener.onBackClick();
			}
		} else if (id == R.id.iv_question) {
			if (mOnActionListener != null) {
				mOnActionListener.onFeedbackClick();
			}

			// The dialog and its dismiss listener are created once, and the listener reads fields
			// that every click refreshes.
			if (mFeedbackDialog == null) {
				mFeedbackDialog = new OCSFeedBackDialog(getContext());
				mFeedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Playback resumes only if it was playing when the dialog opened and the
						// user has not paused it since.
						if (!OCSPlayerManager.getInstance().isPausedByUser() && mIsPlayingOriginal) {
							OCSPlayerManager.getInstance().start();
						}
						((Activity) mContext).setRequestedOrientation(mOriginalRequestedOrientation);
					}
				});
			}
			mFeedbackDialog.show();
			EleMediaManager.getInstance().stopOtherMiniAudio(null);
			// Recorded before pausing so the dismiss listener knows whether to resume.
			mIsPlayingOriginal = OCSPlayerManager.getInstance().isPlaying();
			if (mIsPlayingOriginal) {
				OCSPlayerManager.getInstance().pause();
			}
			// The previous requested orientation is saved before landscape is forced, so dismissal
			// can put it back.
			mOriginalRequestedOrientation = ((Activity) mContext).getRequestedOrientation();
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (id == R.id.btn_set_study) {
		}
	}

	public void setOCSBackClickListener(OCSControlViewListener listener) {
		mListener = listener;
	}

	/**
	 * Shared between the click handler and the dialog's dismiss listener.
	 */
	private OCSFeedBackDialog mFeedbackDialog;
	private boolean mIsPlayingOriginal;
	private int mOriginalRequestedOrientation;

	public interface OCSActionListener {

		void onFeedbackClick();

	}

	public void setOnActionListener(OCSActionListener listener) {
		mOnActionListener = listener;
	}

}
