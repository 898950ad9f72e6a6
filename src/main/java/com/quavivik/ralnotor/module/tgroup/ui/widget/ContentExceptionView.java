/*
 * A full-size overlay that shows one placeholder state for a content page: a loading spinner, a
 * tip image with text and sometimes one action button, or a panel for a paid group that is live.
 * setStatus records the state and redraws through updateView. onClick then reads that recorded
 * state to decide which OnClickActionListener callback the shared button fires. setContentName and
 * setGroupName fill the two texts of the paid-group panel.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

/**
 * updateView reacts only to the six STATUS_ values below; any other int hides every part and
 * leaves just the grey background.
 */
public class ContentExceptionView extends LinearLayout implements View.OnClickListener {
	public static final int STATUS_NO_PERMISSION = 0;
	public static final int STATUS_DELETED = 1;
	public static final int STATUS_NOT_EXIST = 2;
	public static final int STATUS_LOADING = 3;
	public static final int STATUS_LOADING_FAILED_REFRESH = 4;
	public static final int STATUS_CHARGE_GROUP_LIVING = 5;

	private View mExceptionView;
	private View mTipImg;
	private TextView mTipText;
	private TextView mBtnOperation;
	private View mChargeLivingView;
	private TextView mChargeGroupTip;
	private TextView mLivingContentTip;
	private View mBtnJoinGroupInCharge;
	private ProgressBar mLoadingView;
	private OnClickActionListener mOnClickActionListener;
	/**
	 * The last state passed to setStatus, which onClick reads. Calling updateView directly redraws
	 * the view but leaves this value, and so what the button does, unchanged.
	 */
	private int mStatus;

	public ContentExceptionView(Context context) {
		this(context, null);
	}

	public ContentExceptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContentExceptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the layout's own root size is not applied; the addView
		// call at the end makes it fill this view instead.
		View view = inflater.inflate(R.layout.content_exception_view, null);
		mExceptionView = view.findViewById(R.id.exceptionView);
		mTipImg = view.findViewById(R.id.tipImg);
		mTipText = (TextView) view.findViewById(R.id.tipText);

		// One button serves two states, join group for no permission and refresh after a failed
		// load; updateView sets its label for each.
		mBtnOperation = (TextView) view.findViewById(R.id.btn_join_group);
		mBtnOperation.setOnClickListener(this);


		mChargeLivingView = view.findViewById(R.id.charge_living_view);
		mLivingContentTip = (TextView) view.findViewById(R.id.living_tip);
		mChargeGroupTip = (TextView) view.findViewById(R.id.charge_group_tip);
		mBtnJoinGroupInCharge = view.findViewById(R.id.btn_charge_join_group);
		mBtnJoinGroupInCharge.setOnClickListener(this);

		mLoadingView = (ProgressBar) view.findViewById(R.id.loading);
		this.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setStatus(final int status) {
		mStatus = status;
		updateView(status);
	}

	public void setOnClickActionListener(OnClickActionListener onClickActionListener) {
		mOnClickActionListener = onClickActionListener;
	}

	/**
	 * Every part is hidden and the grey background restored first, so each branch only turns on
	 * what its state needs and nothing from the previous state stays on screen. For example,
	 * STATUS_DELETED shows the tip image and text but keeps the button hidden.
	 */
	public void updateView(int status) {
		mExceptionView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mBtnOperation.setVisibility(View.GONE);
		mChargeLivingView.setVisibility(GONE);
		setBackgroundColor(0xfff0f0f0);
		if (status == STATUS_LOADING) {
			mLoadingView.setVisibility(View.VISIBLE);
		} else if (status == STATUS_NO_PERMISSION) {
			mExceptionView.setVisibility(View.VISIBLE);
			mBtnOperation.setVisibility(View.VISIBLE);
			mBtnOperation.setText(R.string.content_btn_join_group);
			mTipImg.setBackgroundResource(R.drawable.program_no_permission);
			mTipText.setText(R.string.program_no_permission);
		} else if (status == STATUS_NOT_EXIST) {
			mExceptionView.setVisibility(View.VISIBLE);
			mTipText.setText(R.string.program_null_tip);
			mTipImg.setBackgroundResource(R.drawable.program_not_exist);
		} else if (status == STATUS_DELETED) {
			mExceptionView.setVisibility(View.VISIBLE);
			mTipText.setText(R.string.program_deleted_tip);
			mTipImg.setBackgroundResource(R.drawable.program_not_exist);
		} else if (status == STATUS_LOADING_FAILED_REFRESH) {
			mExceptionView.setVisibility(View.VISIBLE);
			mTipText.setText(R.string.program_tip_fail);
			mBtnOperation.setVisibility(View.VISIBLE);
			mBtnOperation.setText(R.string.program_tip_refresh);
			mTipImg.setBackgroundResource(R.drawable.program_not_exist);
		} else if (status == STATUS_CHARGE_GROUP_LIVING) {
			mChargeLivingView.setVisibility(VISIBLE);
			// Replaces the grey with white at alpha 0x0F, which is almost transparent, so the page
			// behind the live panel shows through.
			setBackgroundColor(0x0FFFFFFF);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_join_group:
			// The shared button acts by recorded state: refresh when loading failed, join when
			// there is no permission, and nothing in any other state. Every callback is skipped
			// while no listener is set.
			if (mStatus == STATUS_LOADING_FAILED_REFRESH) {
				if (mOnClickActionListener != null) {
					mOnClickActionListener.onRefresh();
				}
			} else if (mStatus == STATUS_NO_PERMISSION) {
				if (mOnClickActionListener != null) {
					mOnClickActionListener.onJoinGroup();
				}
			}
			break;

		case R.id.btn_charge_join_group:
			if (mOnClickActionListener != null) {
				mOnClickActionListener.onChargeAction();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Receives the user's choice from the overlay: join and refresh come from the shared button,
	 * and the charge action comes from the paid-group panel's button.
	 */
	public interface OnClickActionListener {
		void onJoinGroup();
		void onRefresh();
		void onChargeAction();
	}

	public void setContentName(String contentName) {
		// A null or empty name clears the tip rather than formatting the template without a name;
		// otherwise the name fills the string resource template through String.format.
		if(TextUtils.isEmpty(contentName)) {
			mLivingContentTip.setText("");
		} else {
			mLivingContentTip.setText(String.format(getResources().getString(R.string.content_charge_living_tip), contentName));
		}
	}

	public void setGroupName(String groupName) {
		// Same rule as setContentName: null or empty clears the group tip, and anything else is
		// formatted into the group tip template.
		if(TextUtils.isEmpty(groupName)) {
			mChargeGroupTip.setText("");
		} else {
			mChargeGroupTip.setText(String.format(getResources().getString(R.string.content_charge_group_tip), groupName));
		}
	}

	private void reset() {
		mExceptionView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		mBtnOperation.setVisibility(View.GONE);
		mChargeLivingView.setVisibility(GONE);
		setContentName(null);
		setContentName(null);
	}

}
