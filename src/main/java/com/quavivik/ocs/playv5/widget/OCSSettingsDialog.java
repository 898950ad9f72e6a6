/*
 * A full-screen, transparent settings dialog for the player. It lets the user pick a playback
 * speed, a slide-gesture mode (page turning or progress seeking) and whether word lookup is on.
 * When line switching is enabled and the business layer reports online, it also offers one of
 * three file-host lines. initView inflates the layout, wires each control, seeds the controls from
 * stored preferences and runtime config, and calls restore() last to check the saved speed. Each
 * selection writes its setting to the matching singleton or preference store and then, where a
 * callback exists, notifies the OnSettingsListener set by the host.
 */
package com.quavivik.ocs.playv5.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.quavivik.OCSRunTime;
import com.quavivik.bi.OCSBI;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.quavivik.supermenu.SuperMenuManager;

public class OCSSettingsDialog extends Dialog implements View.OnClickListener {
	private LinearLayout lineCheckBoxs;
	private LinearLayout mLineOne;
	private LinearLayout mLineTwo;
	private LinearLayout mLineThree;
	private RadioButton mSpeed05;
	private RadioButton mSpeed08;
	private RadioButton mSpeed1;
	private RadioButton mSpeed12;
	private RadioButton mSpeed15;
	private RadioButton mSpeed2;
	private RadioButton mSpeed3;
	private CheckBox mSlidePageCheckBox;
	private CheckBox mSlideProgressCheckBox;
	/**
	 * The three line checkboxes and rows are assigned only on the online line-switching branch of
	 * initView and stay null otherwise, so every method that touches them depends on that branch
	 * having run.
	 */
	private CheckBox mLineOneCheckBox;
	private CheckBox mLineTwoCheckBox;
	private CheckBox mLineThreeCheckBox;
	private View mPageContainer;
	private View mProgressContainer;
	private Context mContext;
	private OnSettingsListener mListener;
	private View mSearchWordOpen;
	private CheckBox mSearchWordOpenCheckBox;
	private View mSearchWordClose;
	private CheckBox mSearchWordCloseCheckBox;


    /**
     * Callbacks to the host; the dialog has already applied the change itself by the time each one
     * fires.
     */
    public interface OnSettingsListener {

		public void onPageModeSelected(boolean pageMode);

		public void onFeedback();

		public void onSwitchHostLine();

		public void onBarrageSwitch(final boolean open);


	}

	public OCSSettingsDialog(Context context) {
		super(context);
		// The translucent status flag lets the full-screen window extend under the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.ocs_dialog_settings, null);
		// This must come before setContentView below, because Android refuses window features
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The root fills the whole window, so a tap that no child handles closes the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		//dialog上选线的布局，与是否显示后台online有关
		boolean isOpenSwitchLine=OCSRunTime.instance().isOpenSwitchLine();
		// The line picker is built only when the runtime allows switching and the business layer
		// is online; otherwise its wrapper is hidden.
		if(isOpenSwitchLine&&OCSPlayerBusiness.instance().isOnline()) {
			mLineOneCheckBox = (CheckBox) view.findViewById(R.id.cb_line_one);
			mLineOne = (LinearLayout) view.findViewById(R.id.ll_line_one);
			mLineOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index goes to the host manager through checkedHandler; rows one to three
					// pass 0, 1 and 2.
					checkedHandler(0);
				}
			});
			mLineTwoCheckBox = (CheckBox) view.findViewById(R.id.cb_line_two);
			mLineTwo = (LinearLayout) view.findViewById(R.id.ll_line_two);
			mLineTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedHandler(1);
				}
			});

			mLineThreeCheckBox = (CheckBox) view.findViewById(R.id.cb_line_three);
			mLineThree = (LinearLayout) view.findViewById(R.id.ll_line_three);
			mLineThree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedHandler(2);
				}
			});
			// This checks the box for the current host without a toast, since the user has not
			// chosen anything yet.
			initLineView(false);
		}else{
			lineCheckBoxs=(LinearLayout)view.findViewById(R.id.line_checkbox_wrapper);
			lineCheckBoxs.setVisibility(View.GONE);
		}

		mSpeed05 = (RadioButton) view.findViewById(R.id.rb_speed_05);
		mSpeed08 = (RadioButton) view.findViewById(R.id.rb_speed_08);
		mSpeed1 = (RadioButton) view.findViewById(R.id.rb_speed_1);
		mSpeed12 = (RadioButton) view.findViewById(R.id.rb_speed_12);
		mSpeed15 = (RadioButton) view.findViewById(R.id.rb_speed_15);
		mSpeed2 = (RadioButton) view.findViewById(R.id.rb_speed_2);
		mSpeed3 = (RadioButton) view.findViewById(R.id.rb_speed_3);
		mSpeed05.setOnClickListener(this);
		mSpeed08.setOnClickListener(this);
		mSpeed1.setOnClickListener(this);
		mSpeed12.setOnClickListener(this);
		mSpeed15.setOnClickListener(this);
		mSpeed2.setOnClickListener(this);
		mSpeed3.setOnClickListener(this);

		mSlidePageCheckBox = (CheckBox) view.findViewById(R.id.cb_slide_gesture_page);
		mSlideProgressCheckBox = (CheckBox) view.findViewById(R.id.cb_slide_gesture_progress);
		mPageContainer = view.findViewById(R.id.ll_page);
		mProgressContainer = view.findViewById(R.id.ll_progress);
		mPageContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checkbox pair is updated first, because setSlideGestureMode reads the
				// progress checkbox to decide the mode it stores.
				changeSlideCheckBox(true);
				setSlideGestureMode();
				if (mListener != null) {
					mListener.onPageModeSelected(true);
				}
			}
		});
		mProgressContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				changeSlideCheckBox(false);
				setSlideGestureMode();
				if (mListener != null) {
					mListener.onPageModeSelected(false);
				}
			}
		});

		// The initial state comes from the gesture manager: progress mode checks the progress box,
		// and otherwise the page box is checked.
		boolean progressMode = SlideGestureManager.getInstance().isProgressMode();
		changeSlideCheckBox(!progressMode);

		mSearchWordOpen = view.findViewById(R.id.ll_search_word_open);
		mSearchWordClose = view.findViewById(R.id.ll_search_word_close);
		mSearchWordOpenCheckBox = (CheckBox) view.findViewById(R.id.cb_word_search_open);
		mSearchWordCloseCheckBox = (CheckBox) view.findViewById(R.id.cb_word_search_close);
		mSearchWordOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				changeWordSearchCheckBox(true);
				onWordSwitch(true);
			}
		});

		mSearchWordClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				changeWordSearchCheckBox(false);
				onWordSwitch(false);
			}
		});

		// Lookup shows as on only when both the stored switch and the player config allow it; the
		// stored switch defaults to true if it was never written.
		boolean on = SharedPrefUtils.getBoolean("com.quavivik.ocs.word.switch", true) && OCSRunTime.instance().getOCSPlayerConfig().isSelectedWordOn();
		changeWordSearchCheckBox(on);

		// With media present, 1x is checked as a baseline that restore() then overrides. Without
		// it, every speed control is disabled, though restore() still marks the stored rate.
		if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
			mSpeed1.setChecked(true);
		} else {
			mSpeed05.setEnabled(false);
			mSpeed08.setEnabled(false);
			mSpeed1.setEnabled(false);
			mSpeed12.setEnabled(false);
			mSpeed15.setEnabled(false);
			mSpeed2.setEnabled(false);
			mSpeed3.setEnabled(false);
			view.findViewById(R.id.tv_speed).setEnabled(false);
		}

		// 当有查词时才有此页
		view.findViewById(R.id.word_layout).setVisibility(OCSRunTime.instance().getOCSPlayerConfig().isSelectedWordOn() ? View.VISIBLE : View.GONE);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(context.getResources().getColor(R.color.ocs_background_dialog));
		setContentView(view);
		// A transparent window background and zero dim leave only the view's own dialog colour
		// over the player.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setDimAmount(0.0f);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// This runs last because it needs the speed buttons assigned above.
		restore();
	}

	/**
	 * The two boxes act as a radio pair: exactly one of them is ever checked.
	 */
	private void changeWordSearchCheckBox(boolean on) {
		mSearchWordOpenCheckBox.setChecked(on);
		mSearchWordCloseCheckBox.setChecked(!on);
	}

	private void changeSlideCheckBox(boolean pageMode) {
		mSlidePageCheckBox.setChecked(pageMode);
		mSlideProgressCheckBox.setChecked(!pageMode);

	}

	/**
	 * The progress checkbox state is turned into the gesture manager's mode, so callers must
	 * update the checkboxes before calling this.
	 */
	private void setSlideGestureMode() {
		SlideGestureManager.getInstance().setProgressMode(mSlideProgressCheckBox.isChecked());
	}

	/**
	 * In initView only the speed buttons register this listener. Each id maps to a fixed rate, for
	 * example rb_speed_12 to 1.25f and rb_speed_05 to 0.5f.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_close) {
			dismiss();
		} else if (id == R.id.rb_speed_1) {
			onSpeedChanged(1.0f);

		} else if (id == R.id.rb_speed_12) {
			onSpeedChanged(1.25f);

		} else if (id == R.id.rb_speed_15) {
			onSpeedChanged(1.5f);

		} else if (id == R.id.rb_speed_05) {
			onSpeedChanged(0.5f);

		} else if (id == R.id.rb_speed_08) {
			onSpeedChanged(0.8f);

		} else if (id == R.id.rb_speed_2) {
			onSpeedChanged(2.0f);

		} else if (id == R.id.rb_speed_3) {
			onSpeedChanged(3.0f);

		}
	}

	/**
	 * The choice is stored under the same key that initView reads at start-up, so it survives into
	 * later dialogs. It also toggles SuperMenuManager and shows a short confirmation toast.
	 */
	private void onWordSwitch(boolean isOpen) {
		SharedPrefUtils.putBoolean("com.quavivik.ocs.word.switch", isOpen);
		SuperMenuManager.setEnable(isOpen);
		DialogUtils.showToastShort(mContext, isOpen ? "查词已开启" : "查词已关闭");
	}

	/**
	 * The rate is applied to the player first, then stored under ocs_global_speed for restore(),
	 * then reported as a statistics event. The current item must be non-null here, since its
	 * lesson id is read without a check.
	 */
	private void onSpeedChanged(float speed) {
		OCSPlayerManager.getInstance().speedPlay(speed);
        // 统计
        OCSItemEntity currItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        String speedKey = "speed";
        PreferenceUtils.put("ocs_global_speed", speed);

        long progress = OCSPlayerManager.getInstance().getProgress();

        // Keys and values are matched by position, so both arrays must keep the same order.
        String[] keys = new String[] {"lessonId", speedKey, "currentTime"};
        String[] values = new String[] {String.valueOf(currItem.mLessonID), String.valueOf(speed), String.valueOf(progress)};

        OCSBI.statisticsEvent("10000105", keys, values);
	}

	public void setOnSettingsListener(OnSettingsListener listener) {
		mListener = listener;
	}


	/**
	 * The stored speed is mapped back to a button by exact float equality. This works because
	 * onSpeedChanged stores the same literals that are compared here. A stored 0.8f checks
	 * mSpeed08, while any unmatched value, including the 1.0f default, leaves 1x checked.
	 */
	public void restore() {
		// 恢复用户的设置
		OCSPlayerBusiness.instance().getCurrentOCSItem();
		float speed = PreferenceUtils.get("ocs_global_speed", 1.0f);
		RadioButton view = mSpeed1;
		if (speed == 1.25f) {
			view = mSpeed12;
		} else if (speed == 1.5f) {
			view = mSpeed15;
		} else if (speed == 2.0f) {
			view = mSpeed2;
		} else if (speed == 0.5f) {
			view = mSpeed05;
		} else if (speed == 0.8f) {
			view = mSpeed08;
		} else if (speed == 3.0f) {
			view = mSpeed3;
		}
		view.setChecked(true);

	}

	/**
	 * The host list is chosen by environment (alpha, beta, or the production list otherwise), and
	 * the current host is marked against it.
	 */
	public void initLineView(boolean isToast) {
		HJEnvironment environment = RunTimeManager.instance().getEnvironment();
		String host = OCSHostManage.getInstance().getNowHJFileHost();
		if (environment == HJEnvironment.ENV_ALPHA) {
			checkLineView(isToast, host, OCSHostManage.HJ_FILE_HOSTS_ALPHA);
		} else if (environment == HJEnvironment.ENV_BETA) {
			checkLineView(isToast, host, OCSHostManage.HJ_FILE_HOSTS_BETA);
		} else {
			checkLineView(isToast, host, OCSHostManage.HJ_FILE_HOSTS);
		}
	}

	/**
	 * The host is compared with hosts[0] and then hosts[1]; anything else, including a host absent
	 * from the list, checks line three. This needs a non-null host and at least two entries. With
	 * isToast set, the chosen line's name is shown.
	 */
	public void checkLineView(boolean isToast, String host, String[] hosts) {
		if (host.equals(hosts[0])) {
			mLineOneCheckBox.setChecked(true);
			mLineTwoCheckBox.setChecked(false);
			mLineThreeCheckBox.setChecked(false);
			if (isToast) {
				DialogUtils.showToastShort(mContext, R.string.ocs_line_one);
			}

		} else if (host.equals(hosts[1])) {
			mLineOneCheckBox.setChecked(false);
			mLineTwoCheckBox.setChecked(true);
			mLineThreeCheckBox.setChecked(false);
			if (isToast) {
				DialogUtils.showToastShort(mContext, R.string.ocs_line_two);
			}
		} else {
			mLineOneCheckBox.setChecked(false);
			mLineTwoCheckBox.setChecked(false);
			mLineThreeCheckBox.setChecked(true);
			if (isToast) {
				DialogUtils.showToastShort(mContext, R.string.ocs_line_three);
			}
		}
	}

	/**
	 * The host is set first, then re-read through initLineView(true), so the checkboxes show what
	 * the manager now reports before the listener is told to switch.
	 */
	private void checkedHandler(int index) {
		OCSHostManage.getInstance().setNowHJFileHost(index);
		initLineView(true);
		if (mListener != null) {
			mListener.onSwitchHostLine();
		}
	}

}
