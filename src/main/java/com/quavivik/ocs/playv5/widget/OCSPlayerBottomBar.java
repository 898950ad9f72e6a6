/*
 * Implements the player's bottom control strip: play/pause, rewind by 5000, fullscreen toggle, a
 * speed popup, a barrage checkbox and a seek bar that shares units with
 * OCSPlayerManager.getProgress. The owner feeds it through setSeekBarMax, updateSeekBar,
 * updateBuffering, changePlayState and updateOrientation. Clicks and drags become calls on the
 * OCSPlayerManager singleton, gated by OCSPlayerBusiness pause pages and AnswerModel answer
 * checks, and most are logged with OCSBI.statisticsEvent. Seek callbacks go to an optional outside
 * listener after the bar's own handling.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavivik.OCSRunTime;
import com.quavivik.bi.OCSBI;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

/**
 * Function:   OCSPlayer的底部控制条
 */
public class OCSPlayerBottomBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Kept for inflating the speed popup and loading drawables after construction.
	 */
	private Context mContext;

	/**
	 * Last value given to changePlayState; decides pause versus start in onPlayBtnClick and which
	 * icon updateOrientation picks.
	 */
	private boolean mIsPlaying;
	private boolean mIsLandscape;
	/**
	 * When true, onInterceptTouchEvent takes every touch before the child buttons and seek bar see
	 * it.
	 */
	private boolean mInterceptTouchEvent;

	private ImageView mPlayBtn, mResizeBtn, mBack5Btn, mSpeedBtn;
	private CheckBox mCBBarrage;
	private TextView mCurrentTime, mEndTime;
	private SeekBar mSeekBar;
	private LinearLayout mBottomRightLayout;
	/**
	 * One of three conditions, with the runtime barrage config and landscape, that must all hold
	 * for the checkbox to show.
	 */
	private boolean mEnableBarrage = false;
	/**
	 * Seek bar progress when a drag starts, put back if the drop lands on a page that cannot be
	 * entered yet.
	 */
	private int mOriginalProgress;

	private PopupWindow mPopupWindow;
	/**
	 * Optional outside listener that gets every seek callback after this bar's own handling.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener;
	private OCSControlViewListener mControlViewListener;
	private OCSControlListener mControlListener;

	public OCSPlayerBottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public OCSPlayerBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Chains to the two- and then three-argument constructor, so initView runs once on every
	 * construction path.
	 */
	public OCSPlayerBottomBar(Context context) {
		this(context, null);
	}

	public OCSPlayerBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ocs_player_bottom_bar, this);
		mPlayBtn = (ImageView) view.findViewById(R.id.btn_play);
		mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		mSeekBar.setFocusable(false);
		// The listener field is set by its initializer, which runs before this constructor body,
		// so it is not null here.
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		mCurrentTime = (TextView) view.findViewById(R.id.time_current);
		mEndTime = (TextView) view.findViewById(R.id.end_time);
		mResizeBtn = (ImageView) view.findViewById(R.id.btn_resize);
		mCBBarrage = (CheckBox) view.findViewById(R.id.cb_barrage);
		mCBBarrage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPrefUtils.putBoolean("com.quavivik.ocs.barrage.switch", isChecked);
				if (mControlListener != null) {
					mControlListener.onBarrageSwitch(isChecked);
				}
			}
		});
		// Runs after the listener is attached, so a restored value that differs from the layout
		// default also writes the preference and tries to notify mControlListener, which is still
		// null during construction.
		mCBBarrage.setChecked(SharedPrefUtils.getBoolean("com.quavivik.ocs.barrage.switch", false));
		mBack5Btn = (ImageView) view.findViewById(R.id.btn_back5);
		mSpeedBtn = (ImageView) view.findViewById(R.id.btn_speed);
		mBottomRightLayout = (LinearLayout) view.findViewById(R.id.bottom_right_layout);
		mPlayBtn.setOnClickListener(this);
		mResizeBtn.setOnClickListener(this);
		mBack5Btn.setOnClickListener(this);
		mSpeedBtn.setOnClickListener(this);
		// Controls stay disabled until setSeekBarMax receives a positive max.
		enableButton(false);
		updateOrientation(getResources().getConfiguration().orientation);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_play) {
			onPlayBtnClick();
		} else if (id == R.id.btn_back5) {
			onBack5BtnClick();
		} else if (id == R.id.btn_resize) {
			onResizeBtnClick();
		} else if (id == R.id.btn_speed) {
			onSpeedBtnClick();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends the whole gesture to this layout instead of its children, so the
		// bar ignores taps while setChildClickable(false) is in effect.
		return mInterceptTouchEvent;
	}

	public void setChildClickable(boolean clickable) {
		mInterceptTouchEvent = !clickable;
	}

	public PopupWindow getSpeedPopupWindow() {
		return mPopupWindow;
	}

	/**
	 * Logs event 10000102 when pausing and 10000101 when starting, with the seek bar progress. On
	 * a pause page the button moves to the next page only if AnswerModel allows it; otherwise it
	 * toggles playback.
	 */
	private void onPlayBtnClick() {
		OCSItemEntity mCurrentOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
		long currentPos = mSeekBar.getProgress();
		if (mIsPlaying) {
			OCSBI.statisticsEvent("10000102", new String[] { "lessonId", "currentTime" },
					new String[] { String.valueOf(mCurrentOCSItem.mLessonID), String.valueOf(currentPos) });
		} else {
			OCSBI.statisticsEvent("10000101", new String[] { "lessonId", "currentTime" },
					new String[] { String.valueOf(mCurrentOCSItem.mLessonID), String.valueOf(currentPos) });
		}
		//已经暂停在页面
		if (OCSPlayerBusiness.instance().isPausePage()) {
			if (AnswerModel.getInstance().canPassPagePos()) {
				OCSPlayerManager.getInstance().pageForward();
			} else {
				//提示先答题
				DialogUtils.showToastShort(getContext(), R.string.ocs_tip_answer);
			}
		} else {
			if (mIsPlaying) {
				OCSPlayerManager.getInstance().pause();
				// Marks the pause as user-made, which isPausedByUser checks in the seek and rewind
				// handlers.
				OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_STOP_PLAY;
			} else {
				int progress = mSeekBar.getProgress();
				// At the very end, play restarts from 0 instead, for example progress 60000 of max
				// 60000; it autostarts only when page 0 is not a pause page.
				if (progress == mSeekBar.getMax()) {
					OCSPlayerManager.getInstance().seekTo(0, !OCSPlayerBusiness.instance().isPausePage(0));
				} else {
					OCSPlayerManager.getInstance().start();
				}
				OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
			}
		}
	}

	/**
	 * Rewinds by 5000 from the player's progress and clamps at 0, for example 3200 becomes -1800
	 * and then 0.
	 */
	private void onBack5BtnClick() {
		int current = OCSPlayerManager.getInstance().getProgress();
		//如果滚动条已经拖到最后，则用进度条得到当前值
		if (mSeekBar.getProgress() == mSeekBar.getMax()) {
			// With the bar at its end, max is used, so max 60000 seeks to 55000 whatever the
			// player reports.
			current = mSeekBar.getMax();
		}
		current -= 5000;
		if (current <= 0) {
			current = 0;
		}
		OCSItemEntity mCurrentOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
		OCSBI.statisticsEvent("10000104", new String[] { "lessonId", "currentTime" },
				new String[] { String.valueOf(mCurrentOCSItem.mLessonID), String.valueOf(current) });
		boolean pause = OCSPlayerBusiness.instance().isPauseTime(current);
		// By default, playback resumes after the seek unless the target is a pause time or the
		// user paused.
		boolean playAfterSeek = (pause || OCSPlayerManager.getInstance().isPausedByUser()) ? false : true;

		// 当前页有音视频且仍在同一页时，保持当前播放状态
		PageViewModel pageModel = EleMediaManager.getInstance().getPageViewModel();
		// On a page with audio or video views, a target on the same page keeps the current
		// isPlaying state instead.
		if (pageModel != null && pageModel.hasAudioVideoViews()) {
			if (OCSPlayerBusiness.instance().getPageIndexByMsec(current) == OCSPlayerBusiness.instance().getCurPagePostion()) {
				playAfterSeek = OCSPlayerManager.getInstance().isPlaying();
			}
		}
		OCSPlayerManager.getInstance().seekTo(current, playAfterSeek);
	}

	/**
	 * Logs screen 1 for landscape and 0 for portrait, then asks the listener for the opposite
	 * orientation.
	 */
	private void onResizeBtnClick() {
		OCSItemEntity mCurrentOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
		long currentPos = OCSPlayerManager.getInstance().getProgress();
		int screen = OCSPlayerUtils.isLandscape() ? 1 : 0;
		OCSBI.statisticsEvent("10000106", new String[] { "lessonId", "screen", "currentTime" },
				new String[] { String.valueOf(mCurrentOCSItem.mLessonID), String.valueOf(screen), String.valueOf(currentPos) });
		if (mControlViewListener != null) {
			mControlViewListener.onScreenChanged(OCSPlayerUtils.isLandscape() ? false : true);
		}
	}

	/**
	 * The popup is built once and reused, but the button's screen position is read on every click
	 * so placement follows the button.
	 */
	private void onSpeedBtnClick() {
		int[] location = new int[2];
		//位移和左右Padding一致
		mSpeedBtn.getLocationOnScreen(location);
		int popupMoveXOffset = (int) getResources().getDimension(R.dimen.ocs_button_padding);
		if (mPopupWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View popupView = layoutInflater.inflate(R.layout.ocs_player_speed_popup, null);

			ListView speedListView = (ListView) popupView.findViewById(R.id.lv_speed);
			speedListView.setSelector(R.drawable.ocs_listview_speedup_selector);
			String[] speeds = getResources().getStringArray(R.array.ocs_speeds);
			speedListView.setAdapter(new ArrayAdapter<>(mContext, R.layout.ocs_player_speed_list_item, R.id.tv_speed, speeds));
			speedListView.setOnItemClickListener(mOnItemClickListener);

			// 创建弹出窗口，取得焦点，非focusable窗口无法消失
			mPopupWindow = new PopupWindow(popupView, mSpeedBtn.getWidth() - 2 * popupMoveXOffset, DensityUtils.dp2px(mContext, 90), true);
			mPopupWindow.setAnimationStyle(R.style.ocs_speed_popwin_anim);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			mPopupWindow.setOutsideTouchable(true);
		}

		int popupMoveYOffset = DensityUtils.dp2px(mContext, 10);
		// X is shifted right by the padding. Y is the button top plus that same offset, minus the
		// popup height and 10dp, so the popup sits above the button.
		mPopupWindow.showAtLocation(mSpeedBtn, Gravity.NO_GRAVITY, location[0] + popupMoveXOffset, location[1] + popupMoveXOffset - mPopupWindow.getHeight()
				- popupMoveYOffset);
	}

	/**
	 * Positions 0, 1 and 2 map to 1x, 1.25x and 1.5x with matching icons. Any other position
	 * applies 1.0 and keeps the icon. The speed is then applied and logged, and the popup is
	 * closed.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			float speed = 1.0f;
			if (position == 0) {
				mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ocs_btn_1x_selector));
			} else if (position == 1) {
				mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ocs_btn_125x_selector));
				speed = 1.25f;
			} else if (position == 2) {
				mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ocs_btn_15x_selector));
				speed = 1.5f;
			}
			OCSPlayerManager.getInstance().speedPlay(speed);
			OCSItemEntity mCurrentOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
			long currentPos = OCSPlayerManager.getInstance().getProgress();
			OCSBI.statisticsEvent("10000105", new String[] { "lessonId", "speed", "currentTime" }, new String[] {
					String.valueOf(mCurrentOCSItem.mLessonID), String.valueOf(speed), String.valueOf(currentPos) });
			mPopupWindow.dismiss();
		}
	};

	/**
	 * 切换播放状态
	 *
	 * @param isPlaying
	 */
	public void changePlayState(boolean isPlaying) {
		mIsPlaying = isPlaying;
		// The icon follows OCSPlayerUtils.isLandscape rather than the cached mIsLandscape.
		boolean landscape = OCSPlayerUtils.isLandscape();
		if (isPlaying) {
			mPlayBtn.setImageResource(landscape ? R.drawable.ocs_btn_landscape_stop_selector : R.drawable.ocs_btn_vertical_stop_selector);
		} else {
			mPlayBtn.setImageResource(landscape ? R.drawable.ocs_btn_landscape_play_selector : R.drawable.ocs_btn_vertical_play_selector);
		}
	}

	/**
	 * 屏幕切换时更新
	 *
	 * @param orientation 屏幕方向
	 */
	public void updateOrientation(int orientation) {
		mIsLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

		// The open popup is closed because its position was computed for the old layout.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

		if (mIsLandscape) {
			mPlayBtn.setImageResource(mIsPlaying ? R.drawable.ocs_btn_landscape_stop_selector : R.drawable.ocs_btn_landscape_play_selector);
			mResizeBtn.setImageResource(R.drawable.ocs_btn_landscape_smaller_selector);
			OCSItemEntity mCurrentOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
			// The speed button shows only in landscape, only for player type 1, and only above API
			// 22.
			mSpeedBtn
					.setVisibility(mCurrentOCSItem != null && mCurrentOCSItem.mPlayerType == 1
							&& Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? View.VISIBLE : View.GONE);
		} else {
			mPlayBtn.setImageResource(mIsPlaying ? R.drawable.ocs_btn_vertical_stop_selector : R.drawable.ocs_btn_vertical_play_selector);
			mSpeedBtn.setVisibility(View.GONE);
		}
		mBack5Btn.setVisibility(mIsLandscape ? View.VISIBLE : View.GONE);
		// Same visibility rule as enableBarrage, applied again because orientation is one of its
		// inputs.
		if (!OCSRunTime.instance().getOCSPlayerConfig().isBarrageOn() || !mIsLandscape || !mEnableBarrage) {
			mCBBarrage.setVisibility(View.GONE);
		} else {
			mCBBarrage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新进度条
	 *
	 * @param progress
	 */
	public void updateSeekBar(int progress) {
		// Values past the end are clamped, so 70000 with max 60000 shows 60000.
		if (progress > mSeekBar.getMax()) {
			progress = mSeekBar.getMax();
		}
		mCurrentTime.setText(StringUtils.formatTimeBymmss(progress));
		mSeekBar.setProgress(progress);
	}

	/**
	 * 设置进度条Max
	 *
	 * @param max
	 */
	public void setSeekBarMax(int max) {
		// Max 0 or less disables every control enableButton covers.
		enableButton(max > 0);
		mSeekBar.setMax(max);
		mEndTime.setText(StringUtils.formatTimeBymmss(max));

	}

	/**
	 * 启用或禁用按钮
	 *
	 * @param enable
	 */
	public void enableButton(boolean enable) {
		// The resize button is not covered and stays usable.
		mSeekBar.setEnabled(enable);
		mPlayBtn.setEnabled(enable);
		mBack5Btn.setEnabled(enable);
		mSpeedBtn.setEnabled(enable);
		mCBBarrage.setEnabled(enable);
	}

	public int getSeekBarProgress() {
		return mSeekBar.getProgress();
	}

	public LinearLayout getBottomRightLayout() {
		return mBottomRightLayout;
	}

	public void setOnScreenChangedListener(OCSControlViewListener listener) {
		mControlViewListener = listener;
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		mSeekBarChangeListener = listener;
	}

	public void showResizeButton(boolean show) {
		mResizeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOnControlListener(OCSControlListener l) {
		mControlListener = l;
	}

	/**
	 * 显示目前缓冲区
	 *
	 * @param percent
	 */
	public void updateBuffering(int percent) {
		// The value is measured against the same max as the main progress, not on a fixed 0–100
		// scale.
		mSeekBar.setSecondaryProgress(percent);
	}

	/**
	 * 还原初始状态
	 */
	public void reset() {
		// Progress and max are left as they are. The speed icon returns to 1x without calling
		// speedPlay.
		enableButton(false);
		mCurrentTime.setText(StringUtils.formatTimeBymmss(0));
		mEndTime.setText(StringUtils.formatTimeBymmss(0));
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ocs_btn_1x_selector));
	}

	/**
	 * 是否启用弹幕功能
	 */
	public void enableBarrage(boolean enable) {
		mEnableBarrage = enable;
		mCBBarrage.setVisibility(OCSRunTime.instance().getOCSPlayerConfig().isBarrageOn() && mIsLandscape && enable ? View.VISIBLE : View.GONE);
	}

	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				// Only drags update the label here; programmatic changes come through
				// updateSeekBar, which sets it itself.
				mCurrentTime.setText(StringUtils.formatTimeBymmss(progress));
			}
			if (mSeekBarChangeListener != null) {
				mSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
			}
		}

		// Snapshots taken at drag start and read when the drag ends.
		private boolean mOriginalPlaying;
		private boolean mIsMediaPlayBefore;

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mOriginalPlaying = !OCSPlayerManager.getInstance().isPausedByUser();
			// True when the user had not paused but the player was still not playing, meaning
			// something else had halted it.
			mIsMediaPlayBefore = mOriginalPlaying && !OCSPlayerManager.getInstance().isPlaying();
			if (mOriginalPlaying) {
				OCSPlayerManager.getInstance().pause();
			}
			// Taken after the pause so a blocked drop can restore the bar to where the drag began.
			mOriginalProgress = seekBar.getProgress();
			if (mSeekBarChangeListener != null) {
				mSeekBarChangeListener.onStartTrackingTouch(seekBar);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int rel = seekBar.getProgress();
			OCSItemEntity mCurrentOCSItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
			if (mCurrentOCSItem != null) {
				OCSBI.statisticsEvent("10000103", new String[] { "lessonId", "currentTime" }, new String[] {
						String.valueOf(mCurrentOCSItem.mLessonID), String.valueOf(rel) });
			}
			int pageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(rel);
			// The drop is judged by the page that contains the target time, not by the time
			// itself.
			boolean canSeek = AnswerModel.getInstance().canSeekPagePos(pageIndex);
			if (canSeek) {
				boolean pause = OCSPlayerBusiness.instance().isPausePage(pageIndex);
				// If the player was halted by something other than the user, it resumes only when
				// the drop lands on another page. Resuming also needs mOriginalPlaying and a
				// target page that is not a pause page.
				boolean truePlaying = !mIsMediaPlayBefore
						|| (OCSPlayerBusiness.instance().getCurPagePostion() != OCSPlayerBusiness.instance().getPageIndexByMsec(rel));
				OCSPlayerManager.getInstance().seekTo(seekBar.getProgress(), mOriginalPlaying && truePlaying && !pause);
			} else {
				// On a blocked drop the bar goes back, playback stays paused, and observers are
				// asked to show the question.
				updateSeekBar(mOriginalProgress);
				OCSPlayerManager.getInstance().pause();
				CoursewareObservable.getInstance().notifyShowQuestion();
			}
			if (mSeekBarChangeListener != null) {
				mSeekBarChangeListener.onStopTrackingTouch(seekBar);
			}
		}
	};

	/**
	 * Lets the owner react when the user flips the barrage checkbox; the new value is already
	 * persisted when this is called.
	 */
	public interface OCSControlListener {

		/**
		 * <p>功能描述: 弹幕显示监听 <p/>
		 *
		 * @param isOn
		 */
		void onBarrageSwitch(boolean isOn);

	}

}
