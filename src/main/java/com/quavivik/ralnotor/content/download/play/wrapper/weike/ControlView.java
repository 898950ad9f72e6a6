/*
 * Drives an on-screen overlay of playback controls for a paged courseware player. It inflates a
 * layout of play, previous, next, settings and exit buttons plus a seek bar, and routes clicks
 * through mControlListener, which passes each event on to the bound internal listener and then to
 * the external one. Player callbacks such as onInitialized, onProgressChanged, onCompletion and
 * onPageChanged move the seek bar, the time label and the play icon, with mIsPlaying and
 * mCompletion carrying that state between calls. A CheckBox shows or hides the top bar and bottom
 * container with animations, and fades itself to 0.3 alpha five seconds after the bars are hidden.
 * Until onInitialized supplies a duration, the seek bar max stays 0 and the buttons stay disabled.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.weike;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.quavivik.bi.OCSBI;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;
import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;
import com.quavivik.ocs.playv5.observer.ControlViewObservable;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.ocs.playv5.widget.IPlayerController;
import com.quavivik.ocs.playv5.widget.OCSInternalController;

import java.util.ArrayList;
import java.util.List;

public class ControlView extends LinearLayout implements IPlayerController, OCSInternalController, View.OnClickListener {

    private ImageView mPlayBtn;
    private ImageView mBackwardBtn;
    private ImageView mForwardBtn;
    private ImageView mSettingsBtn;
    private CheckBox mSwitchBtn;

    private View mPlayerTopBar;
    private View mBottomContainer;
    private ImageView mExitBtn;
    private LinearLayout mTopCustomLayout;
    private SeekBar mSeekBar;
    private TextView mPlayTime;

    private TextView mTitleTextView;

    private OCSControlViewListener mListener;

    private SimpleOCSControlListener mInternListener;

    private OCSPlayerUIConfig mUIConfig;

    private SettingsDialog mSettingsDialog;
    private AnimatorSet mSwitchAnimator;
    /**
     * Set only by changePlayState; onPlayBtnClick reads it to choose between pausing and starting,
     * and to pick the statistics event id.
     */
    private boolean mIsPlaying;
    /**
     * True from onCompletion until onConnecting, onPlay or onError, and onProgressChanged ignores
     * ticks while it is set, so a late progress report cannot pull the bar back from the end.
     */
    private boolean mCompletion;
    /**
     * Seek bar position captured when a drag starts; a drag onto a page that AnswerModel refuses
     * snaps the bar back to it.
     */
    private int mOriginalProgress;

    /**
     * Milliseconds, used with postDelayed, before weakDisplayButtonRunnable fades the switch
     * button.
     */
    private static final int DISPLAY_WEAK_DELAY = 5000;

    @SuppressWarnings("unused")
    public ControlView(Context context)
    {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public ControlView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ControlView(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context)
    {
        View rootView = LayoutInflater.from(context)
            .inflate(R.layout.cc_content_wrapper_player_weike_control_view, this);

        // These are RelativeLayout params that fill the parent, so they take effect as set only
        // when the parent is a RelativeLayout.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);

        mPlayBtn = (ImageView) rootView.findViewById(R.id.iv_play);
        mBackwardBtn = (ImageView) rootView.findViewById(R.id.iv_pre);
        mForwardBtn = (ImageView) rootView.findViewById(R.id.iv_next);
        mSettingsBtn = (ImageView) rootView.findViewById(R.id.iv_settings);
        mSettingsBtn.setVisibility(VISIBLE);
        mSwitchBtn = (CheckBox) rootView.findViewById(R.id.iv_control);
        mPlayerTopBar = rootView.findViewById(R.id.player_top_bar);
        mExitBtn = (ImageView) rootView.findViewById(R.id.btn_exit_play);
        mTitleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        mTopCustomLayout = (LinearLayout) rootView.findViewById(R.id.top_right_layout);
        mPlayTime = (TextView) rootView.findViewById(R.id.tv_play_time);
        mSeekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        mBottomContainer = rootView.findViewById(R.id.ll_bottom);

        // Has to run after the findViewById calls because it writes into each view's existing
        // layout params; the exit and switch buttons get their own sizes, the rest share the
        // standard button size.
        resizeButton(mExitBtn, mPlayBtn, mBackwardBtn, mForwardBtn, mSettingsBtn, mSwitchBtn);
        initSeekBar();
        setViewClickListener();
        // Runs last because it calls setUIConfig, which needs mTopCustomLayout, and enableButton,
        // which needs the seek bar and buttons already found.
        initSwitchBtn();
    }

    private void initSeekBar()
    {
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        // On API 21 and up, disabling the split track keeps the track drawn continuously under the
        // thumb instead of leaving a gap around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSeekBar.setSplitTrack(false);
        }

        // Max starts at 0 until onInitialized sets it to the media duration, and since
        // updateSeekBar clamps to max, any progress before then shows as 0.
        mSeekBar.setProgress(0);
        mSeekBar.setMax(0);

        mSeekBar.setPadding(0, 0, 0, 0);
        Drawable seekBarDrawable = getResources()
            .getDrawable(R.drawable.cc_content_wrapper_seekbar_weike_vertical_style);
        mSeekBar.setProgressDrawable(seekBarDrawable);
    }

    private void initSwitchBtn() {
        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state is the single source for bar visibility: checked shows both
                // bars, unchecked hides them.
                onSwitchClick(isChecked);
            }
        });

        // This listener runs before the CheckBox's own touch handling, so isChecked on ACTION_UP
        // is still the state before this tap toggles it.
        mSwitchBtn.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        removeCallbacks(weakDisplayButtonRunnable);
                        // The fade-in starts at 0.3f, the faded value, not at whatever alpha the
                        // view currently has.
                        if (mSwitchBtn.getAlpha() < 1f) {
                            ObjectAnimator display = ObjectAnimator.ofFloat(mSwitchBtn, "alpha", 0.3f, 1f);
                            display.setDuration(300);
                            display.start();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Schedules the fade only when the bars were hidden at release; a
                        // completed tap then checks the box and onSwitchClick(true) removes the
                        // pending fade again, while a touch dragged off the button keeps it.
                        if (!mSwitchBtn.isChecked()) {
                            removeCallbacks(weakDisplayButtonRunnable);
                            postDelayed(weakDisplayButtonRunnable, DISPLAY_WEAK_DELAY);
                        }
                        break;

                    default: break;
                }

                // Returning false leaves the event to the CheckBox, so the tap still toggles it
                // and fires onCheckedChanged.
                return false;
            }
        });

        // Installs a default config so the top-right layout is configured even when no caller
        // supplies one.
        mUIConfig = new OCSPlayerUIConfig();
        setUIConfig(mUIConfig);

        int orientation = getResources().getConfiguration().orientation;
        onOrientationChanged(orientation);

        // Buttons stay disabled until onInitialized, and the first fade of the switch is scheduled
        // from construction.
        enableButton(false);
        postDelayed(weakDisplayButtonRunnable, DISPLAY_WEAK_DELAY);
    }

    private void setViewClickListener() {
        mExitBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mBackwardBtn.setOnClickListener(this);
        mForwardBtn.setOnClickListener(this);
        mSettingsBtn.setOnClickListener(this);
    }

    /**
     * Backward and forward are enabled only when the overall flag is on and a neighbouring page
     * exists for the page OCSPlayerBusiness reports as current.
     */
    private void enableButton(boolean enable)
    {
        final int currentPage = OCSPlayerBusiness.instance().getCurPagePostion();
        mSeekBar.setEnabled(enable);
        mPlayBtn.setEnabled(enable);
        mBackwardBtn.setEnabled(enable && hasLastPage(currentPage));
        mForwardBtn.setEnabled(enable && hasNextPage(currentPage));
    }

    /**
     * True when the story history holds more than one entry or the page is not the first; for
     * example, page 0 with a history size of 1 gives false.
     */
    private boolean hasLastPage(int currentPageIndex)
    {
        return StorylineManager.getInstance().getStoryHistorySize() > 1 || (currentPageIndex != 0);
    }

    /**
     * With a page count of 5, index 3 gives true and index 4 gives false; a count of 0 compares
     * against -1, so every index from 0 up gives false.
     */
    private boolean hasNextPage(int currentPageIndex)
    {
        return currentPageIndex < (OCSPlayerBusiness.instance().getPageCount() - 1);
    }

    /**
     * Clamps to the bar's max before writing, so onCompletion's Integer.MAX_VALUE lands exactly at
     * the end; with max 120000 the progress becomes 120000.
     */
    private void updateSeekBar(int progress)
    {
        if (progress > mSeekBar.getMax())
        {
            progress = mSeekBar.getMax();
        }

        // Updates the label from the clamped value; programmatic setProgress reaches
        // onProgressChanged with fromUser false, which does not touch the label.
        updatePlayTime(progress);

        mSeekBar.setProgress(progress);
    }

    /**
     * Builds "elapsed/total" with both parts formatted by formatTimeByhhmmss, the total read live
     * from OCSPlayerManager rather than from the bar's max.
     */
    private void updatePlayTime(int progress) {
        String playTimeStr = String.format("%1$s/%2$s",
            StringUtils.formatTimeByhhmmss(progress),
            StringUtils.formatTimeByhhmmss(OCSPlayerManager.getInstance().getDuration()));

        mPlayTime.setText(playTimeStr);
    }

    /**
     * Fades the switch button from 1 to 0.3 alpha over 300 ms; it is posted on this view, so
     * removeCallbacks on this view cancels a pending run.
     */
    private Runnable weakDisplayButtonRunnable = new Runnable() {

        @Override
        public void run() {
            ObjectAnimator weak = ObjectAnimator.ofFloat(mSwitchBtn, "alpha", 1f, 0.3f);
            weak.setDuration(300);
            weak.start();
        }
    };

    /**
     * A drag first pauses playback in onStartTrackingTouch, and onStopTrackingTouch then seeks and
     * decides whether playback resumes.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        // mOriginalPlaying is true when the user had not paused before the drag;
        // mIsMediaPlayBefore additionally requires EleMediaManager to be playing at that moment.
        private boolean mIsMediaPlayBefore;
        private boolean mOriginalPlaying;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            seekBar.setPressed(false);
            int progress = seekBar.getProgress();

            OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();

            if (item != null) {
                // Records the drop position for the current lesson; the event is skipped when
                // there is no current item.
                OCSBI.statisticsEvent("10000103",
                    new String[]{"lessonId", "currentTime"},
                    new String[]{String.valueOf(item.mLessonID), String.valueOf(progress)});
            }

            int pageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(progress);
            boolean isCurrentPage = pageIndex == OCSPlayerBusiness.instance().getCurPagePostion();

            // When AnswerModel refuses the target page, the bar snaps back to where the drag
            // began, playback stays paused and observers are told to show the question; no seek
            // happens.
            if (!AnswerModel.getInstance().canSeekPagePos(pageIndex))
            {
                updateSeekBar(mOriginalProgress);
                OCSPlayerManager.getInstance().pause();
                CoursewareObservable.getInstance().notifyShowQuestion();
                return;
            }

            boolean isPausePage = OCSPlayerBusiness.instance().isPausePage(pageIndex);

            // By operator precedence this reads (mIsMediaPlayBefore && same page) ? false : true,
            // so autoPlay is false only when media was playing and the drop stays on the current
            // page. For example, playing on page 2 and dropping on page 2 gives false, while
            // dropping on page 3 gives true.
            boolean autoPlay = mIsMediaPlayBefore
                && OCSPlayerBusiness.instance().getCurPagePostion()
                == OCSPlayerBusiness.instance().getPageIndexByMsec(progress) ? false: true;

            // A pause page reached from another page never starts playing by itself.
            if (isPausePage && !isCurrentPage)
            {
                autoPlay = false;
            }

            // Playback resumes only when it was running before the drag and autoPlay still allows
            // it, because the drag start already paused it.
            OCSPlayerManager.getInstance().seekTo(seekBar.getProgress(),
                mOriginalPlaying && autoPlay);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            mOriginalProgress = seekBar.getProgress();

            // Anything not paused by the user counts as playing, so it is paused here to keep the
            // player from advancing while the thumb moves.
            mOriginalPlaying = !OCSPlayerManager.getInstance().isPausedByUser();
            mIsMediaPlayBefore = mOriginalPlaying && EleMediaManager.getInstance().isPlaying();
            if (mOriginalPlaying)
            {
                OCSPlayerManager.getInstance().pause();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Only user drags update the label and notify observers, so listeners see the thumb
            // position live during a drag.
            if (fromUser)
            {
                updatePlayTime(progress);
                ControlViewObservable.getInstance().notifySeekProgress(progress);
            }
        }
    };

    /**
     * Cancels the pending fade and any running bar animation, then builds a 500 ms show or a 300
     * ms hide; the bars become INVISIBLE only when a hide animation ends.
     */
    private void onSwitchClick(final boolean isChecked)
    {
        AnimatorSet partAni = new AnimatorSet();
        removeCallbacks(weakDisplayButtonRunnable);
        // Cancelling a running hide fires its onAnimationEnd, which sets the bars INVISIBLE before
        // the visibility check below, so a show requested mid-hide still plays.
        if (mSwitchAnimator != null)
            mSwitchAnimator.cancel();
        if (isChecked)
        {
            // Already visible means nothing to animate; the new AnimatorSet is discarded
            // unstarted.
            if (mPlayerTopBar.getVisibility() == View.VISIBLE)
                return;
            mPlayerTopBar.setVisibility(View.VISIBLE);
            mBottomContainer.setVisibility(View.VISIBLE);
            List<Animator> animators = createBottomInAnim();
            // A duration set on the AnimatorSet applies to each child animator, including the
            // keyframed bottom ones.
            partAni.setDuration(500);
            animators.add(ObjectAnimator.ofFloat(mPlayerTopBar, "alpha", 0f, 1f));
            partAni.playTogether(animators);
        }
        else
        {
            // Hiding the bars schedules the switch button's fade even when the bars are already
            // hidden and the method returns early.
            postDelayed(weakDisplayButtonRunnable, DISPLAY_WEAK_DELAY);
            if (mPlayerTopBar.getVisibility() == View.INVISIBLE)
                return;
            List<Animator> animators = createBottomOutAnim();
            partAni.setDuration(300);
            animators.add(ObjectAnimator.ofFloat(mPlayerTopBar, "alpha", 1f, 0f));
            partAni.playTogether(animators);
        }

        partAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isChecked) {
                    mPlayerTopBar.setVisibility(View.INVISIBLE);
                    mBottomContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        mSwitchAnimator = partAni;
        partAni.start();
    }

    /**
     * Fades the bottom container in by 74% of the animation and wobbles it horizontally by 20 dp.
     * At 3x density that is 60 px: offsets 60, 0, -20, 0, 20 and 0 px at fractions 0, 0.1, 0.35,
     * 0.55, 0.75 and 1, or 0, 50, 175, 275, 375 and 500 ms.
     */
    private List<Animator> createBottomInAnim() {
        List<Animator> animatorList = new ArrayList<Animator>();
        int amount = DensityUtils.dp2px(getContext(), 20);

        PropertyValuesHolder translationXHolder =
            PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, amount),
                Keyframe.ofFloat(0.1f, 0f),
                Keyframe.ofFloat(0.35f, -amount / 3.0f),
                Keyframe.ofFloat(0.55f, 0),
                Keyframe.ofFloat(0.75f, amount / 3.0f),
                Keyframe.ofFloat(1f, 0));

        PropertyValuesHolder alphaHolder =
            PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.74f, 1f),
                Keyframe.ofFloat(1f, 1f));

        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(mBottomContainer, alphaHolder));
        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(mBottomContainer, translationXHolder));
        return animatorList;
    }

    /**
     * Slides the container right by 20 dp while fading it out by 95% of the animation, then snaps
     * the translation back to 0 in the last 5%. With the 300 ms hide that is about 285 ms, so the
     * view rests at its normal position when it turns INVISIBLE.
     */
    private List<Animator> createBottomOutAnim() {
        List<Animator> animatorList = new ArrayList<Animator>();
        int amount = DensityUtils.dp2px(getContext(), 20);

        PropertyValuesHolder translationXHolder =
            PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.95f, amount),
                Keyframe.ofFloat(1, 0));

        PropertyValuesHolder alphaHolder =
            PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.95f, 0f),
                Keyframe.ofFloat(1f, 0f));

        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(mBottomContainer, alphaHolder));
        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(mBottomContainer, translationXHolder));

        return animatorList;
    }


    /**
     * when click on play btn
     */
    private void onPlayBtnClick()
    {
        OCSItemEntity currentItem = OCSPlayerBusiness.instance().getCurrentOCSItem();

        long currentTime = mSeekBar.getProgress();
        // The event id depends on whether the tap pauses or starts playback, and the bar position
        // is sent as the current time.
        OCSBI.statisticsEvent((mIsPlaying) ? "10000102" : "10000101",
            new String[]{"lessonId", "currentTime"},
            new String[]{String.valueOf(currentItem.mLessonID), String.valueOf(currentTime)});

        // On a pause page the tap is refused with a toast until AnswerModel allows passing; once
        // allowed, an item that does not play on question pages first moves to the next page.
        if (OCSPlayerBusiness.instance().isPausePage())
        {
            if (!AnswerModel.getInstance().canPassPagePos())
            {
                DialogUtils.showToastShort(getContext(), com.quavivik.ocs.player.R.string.ocs_tip_answer);
                return;
            }

            if (!currentItem.mPlayWhenQuestionPage)
            {
                OCSPlayerManager.getInstance().pageForward();
            }
        }

        if (mIsPlaying) {
            OCSPlayerManager.getInstance().pause();
            // Records userAction 2 after a user pause and 1 after a user start.
            OCSPlayerManager.getInstance().userAction = 2;
        } else {
            // A bar sitting at max, as after onCompletion, restarts from 0 instead of resuming,
            // and plays straight away unless page 0 is a pause page.
            if (mSeekBar.getProgress() == mSeekBar.getMax()) {
                OCSPlayerManager.getInstance().seekTo(0, !OCSPlayerBusiness.instance().isPausePage(0));
            } else {
                OCSPlayerManager.getInstance().start();
            }
            OCSPlayerManager.getInstance().userAction = 1;
        }
    }

    /**
     * when click settings btn
     */
    private void onSettingsClick()
    {
        // Hides the bars while the dialog is up; the dismiss listener shows them again. The dialog
        // is created once and reused.
        hide();
        if (mSettingsDialog == null)
        {
            mSettingsDialog = new SettingsDialog(getContext());
            mSettingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    show();
                }
            });
        }
        mSettingsDialog.show();
    }

    /**
     * change play/pause state
     */
    private void changePlayState(boolean isPlaying)
    {
        // Keeps mIsPlaying and the button image in step, so the icon offers stop while playing and
        // play while paused.
        mIsPlaying = isPlaying;
        if (isPlaying)
        {
            mPlayBtn.setImageResource(R.drawable.cc_content_wrapper_selector_weike_stop);
        }
        else
        {
            mPlayBtn.setImageResource(R.drawable.cc_content_wrapper_selector_weike_play);
        }
    }

    /**
     * The exit and switch buttons take their own size and margins and skip the ripple; every other
     * view is made a square of the standard button size, and the play button also gets a left
     * margin.
     */
    private void resizeButton(final View... resizedViews)
    {
        for (int i = 0; i < resizedViews.length; i++)
        {
            if (resizedViews[i] == mExitBtn)
            {
                resizedViews[i].getLayoutParams().width = getResources()
                    .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_exit_size_port);
                resizedViews[i].getLayoutParams().height = getResources().getDimensionPixelSize(
                    R.dimen.cc_content_wrapper_control_exit_size_port);
                ((MarginLayoutParams)resizedViews[i].getLayoutParams()).leftMargin = getResources()
                    .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_topbar_margin_left_port);
                continue;
            }

            if (resizedViews[i] == mSwitchBtn)
            {
                resizedViews[i].getLayoutParams().width = getResources()
                    .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_button_switch_size_port);

                resizedViews[i].getLayoutParams().height = getResources()
                    .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_button_switch_size_port);

                ((MarginLayoutParams)resizedViews[i].getLayoutParams()).leftMargin = getResources()
                    .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_bottom_button_padding_port);

                ((MarginLayoutParams)resizedViews[i].getLayoutParams()).rightMargin = getResources()
                    .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_bottom_margin_left_port);
                continue;
            }

            resizedViews[i].getLayoutParams().width = getResources()
                .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_button_size_port);
            resizedViews[i].getLayoutParams().height = getResources()
                .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_button_size_port);

            if (resizedViews[i] == mPlayBtn)
            {
                ((MarginLayoutParams)resizedViews[i].getLayoutParams()).leftMargin = getResources()
                    .getDimensionPixelSize(R.dimen.cc_content_wrapper_control_bottom_margin_left_port);
            }

            // From API 23 each standard button gets a ripple background whose radius is half its
            // width, so the ripple stays within the button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                RippleDrawable rd = (RippleDrawable)ContextCompat
                    .getDrawable(getContext(), R.drawable.cc_content_wrapper_button_ripple);
                rd.setRadius(resizedViews[i].getLayoutParams().width / 2);
                resizedViews[i].setBackground(rd);
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientation)
    {}

    @Override
    public void hide()
    {
        // Unchecking fires onSwitchClick(false) through the change listener; a CheckBox that is
        // already unchecked fires nothing.
        mSwitchBtn.setChecked(false);
    }

    @Override
    public void show()
    {
        // Restores the switch to full alpha before checking it, so the bars never appear beside a
        // faded button.
        final float alpha = mSwitchBtn.getAlpha();
        if (alpha < 1f) {
            ObjectAnimator display = ObjectAnimator.ofFloat(mSwitchBtn, "alpha", 0.3f, 1f);
            display.setDuration(300);
            display.start();
        }

        mSwitchBtn.setChecked(true);
    }

    @Override
    public void toggle()
    {
        if (mSwitchBtn.isChecked())
        {
            hide();
        }
        else
        {
            show();
        }
    }

    @SuppressWarnings("unused")
    public OCSPlayerUIConfig getUIConfig()
    {
        return mUIConfig;
    }

    /**
     * A non-null config receives the top-right layout and fills it through onTopRightLayoutConfig;
     * null is stored and leaves the layout as it was.
     */
    public void setUIConfig(OCSPlayerUIConfig uiConfig)
    {
        this.mUIConfig = uiConfig;
        if (uiConfig != null)
        {
            uiConfig.topRightLayout = mTopCustomLayout;
            uiConfig.onTopRightLayoutConfig(getContext(), mTopCustomLayout);
        }
    }

    @Override
    public void setRuleEnabled(boolean enable)
    {}

    @Override
    public void onClose()
    {}

    @Override
    public boolean isLock()
    {
        return false;
    }

    @Override
    public void enableWindowHolder(boolean enable)
    {}

    @Override
    public void enableChatMsgEntrance(boolean enable)
    {}

    @Override
    public void exchangeWindowHolder(boolean enable)
    {}

    @Override
    public void enablePlayNext(boolean enable)
    {}

    @Override
    public void enableBarrage(boolean enable)
    {

    }

    @Override
    public void enableSetting(boolean enable)
    {}

    @Override
    public void onStartTrackingProgressChange() {

    }

    @Override
    public void onStopTrackingProgressChange() {

    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.btn_exit_play)
        {
            // Each click is sent to mControlListener, which passes it on; previous and next move
            // pages only through those listeners, while play first toggles playback here.
            mControlListener.onBackClick();
        }
        else if (id == R.id.iv_play)
        {
            onPlayBtnClick();
            mControlListener.onPlayClick();
        }
        else if (id == R.id.iv_pre)
        {
            mControlListener.onPageBackward();
        }
        else if (id == R.id.iv_next)
        {
            mControlListener.onPageForward();
        }
        else if (id == R.id.iv_settings)
        {
            onSettingsClick();
        }
    }

    @Override
    public void onConnecting()
    {
        // Any start of playback clears mCompletion so progress updates reach the bar again.
        changePlayState(true);
        mCompletion = false;
    }

    @Override
    public void onPlay()
    {
        changePlayState(true);
        mCompletion = false;
    }

    @Override
    public void onStop()
    {
        changePlayState(false);
    }

    @Override
    public void onPause()
    {
        changePlayState(false);
    }

    @Override
    public void onSeekComplete(int msec)
    {
        updateSeekBar(msec);
    }

    @Override
    public void onCompletion()
    {
        changePlayState(false);
        // Integer.MAX_VALUE is clamped to the max in updateSeekBar, putting the bar at the end;
        // onPlayBtnClick then sees progress equal to max and restarts from 0.
        updateSeekBar(Integer.MAX_VALUE);
        mCompletion = true;
    }

    @Override
    public void onError(OCSPlayerErrors errors)
    {
        changePlayState(false);
        // An error stops playback and disables the controls until the next onInitialized.
        enableButton(false);
        mCompletion = false;
    }

    @Override
    public void onInitialized(OCSItemEntity item, int duration, int bufferPercent)
    {
        // The bar's range becomes 0 to duration, so bar positions match the millisecond values
        // passed to seekTo and getPageIndexByMsec.
        mSeekBar.setMax(duration);
        updatePlayTime(0);
        enableButton(true);
    }

    @Override
    public void onProgressChanged(int progress, int duration)
    {
        // Ticks after completion are dropped so the bar stays at the end.
        if (mCompletion) return;

        updateSeekBar(progress);
    }

    @Override
    public void onBufferingUpdate(int progress)
    {
        // Passed straight to the seek bar's secondary progress, with none of the clamping
        // updateSeekBar applies.
        mSeekBar.setSecondaryProgress(progress);
    }

    @Override
    public int getControllerProgress() {
        return mSeekBar.getProgress();
    }

    @Override
    public void onPageChanged(int pageNumber, int pageCount)
    {
        // Jumps the bar to the new page's start time; here the page position alone decides the
        // backward and forward state, without the flag enableButton takes.
        updateSeekBar(OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageNumber).startTime);
        mBackwardBtn.setEnabled(hasLastPage(pageNumber));
        mForwardBtn.setEnabled(hasNextPage(pageNumber));
    }

    @Override
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void setControlViewListener(OCSControlViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public OCSControlViewListener getControlViewListener() {
        return this.mListener;
    }

    @Override
    public void hideProgressBar() {
        // Hiding uses GONE, so the bar also gives up its layout space.
        if (mSeekBar != null) {
            mSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each event runs the base behaviour first, then mInternListener from bindListener, then
     * mListener. Page moves, back clicks and screen changes reach any mListener; the other events
     * reach it only when it is a SimpleOCSControlListener.
     */
    private SimpleOCSControlListener mControlListener = new SimpleOCSControlListener() {
        @Override
        public void onFeedbackClick() {
            super.onFeedbackClick();
            if (mInternListener != null) {
                mInternListener.onFeedbackClick();
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onFeedbackClick();
            }
        }

        @Override
        public void onSeekBack5() {
            super.onSeekBack5();
            if (mInternListener != null) {
                mInternListener.onSeekBack5();
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onSeekBack5();
            }
        }

        @Override
        public void onBarrageSwitch(boolean enable) {
            super.onBarrageSwitch(enable);
            if (mInternListener != null) {
                mInternListener.onBarrageSwitch(enable);
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onBarrageSwitch(enable);
            }
        }

        @Override
        public void onSendBarrage(BulletHell bulletHell) {
            super.onSendBarrage(bulletHell);
            if (mInternListener != null) {
                mInternListener.onSendBarrage(bulletHell);
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onSendBarrage(bulletHell);
            }
        }

        @Override
        public void onDialogShow() {
            super.onDialogShow();
            if (mInternListener != null) {
                mInternListener.onDialogShow();
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onDialogShow();
            }
        }

        @Override
        public void onDialogDismiss() {
            super.onDialogDismiss();
            if (mInternListener != null) {
                mInternListener.onDialogDismiss();
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onDialogDismiss();
            }
        }

        @Override
        public void onPageBackward() {
            super.onPageBackward();
            if (mInternListener != null) {
                mInternListener.onPageBackward();
            }
            if (mListener != null) {
                mListener.onPageBackward();
            }
        }

        @Override
        public void onPageForward() {
            super.onPageForward();
            if (mInternListener != null) {
                mInternListener.onPageForward();
            }
            if (mListener != null) {
                mListener.onPageForward();
            }
        }

        @Override
        public void onPlayClick() {
            super.onPlayClick();
            if (mInternListener != null) {
                mInternListener.onPlayClick();
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onPlayClick();
            }
        }

        @Override
        public void onBackClick() {
            super.onBackClick();
            if (mInternListener != null) {
                mInternListener.onBackClick();
            }
            if (mListener != null) {
                mListener.onBackClick();
            }
        }

        @Override
        public void onScreenChanged(boolean isFullScreen) {
            super.onScreenChanged(isFullScreen);
            if (mInternListener != null) {
                mInternListener.onScreenChanged(isFullScreen);
            }
            if (mListener != null) {
                mListener.onScreenChanged(isFullScreen);
            }
        }
    };

    @Override
    public void bindListener(SimpleOCSControlListener controlListener) {
        // Holds one internal listener; a later call replaces it, and null stops internal
        // forwarding.
        this.mInternListener = controlListener;
    }
}
