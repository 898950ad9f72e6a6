/*
 * Inflates the player's control overlay (top bar with title and exit button, bottom bar with play,
 * previous, next and settings buttons, a time label and a seek bar) and keeps it in step with
 * playback. Player callbacks from PlayerStateListener update the play icon, the seek position and
 * which buttons are enabled. User input flows out in two ways: onClick and the seek listener drive
 * the PlaybackController singleton, and an internal relay passes the same events on to the two
 * registered listeners. A CheckBox works as the show/hide switch: its checked state drives the bar
 * animations, and a delayed runnable dims the switch itself while the bars are hidden. Controls
 * start disabled and stay so until onPrepared gives the seek bar its maximum.
 */
package com.quavivik.ocs.player.wrapper.weike;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.wrapper.R;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;

import java.util.ArrayList;
import java.util.List;

import ocs.LessonDataManager;
import ocs.PlayerOption;
import ocs.QuestionManager;
import ocs.ToastHelper;
import ocs.TimeFormatter;
import ocs.SeekPolicy;
import ocs.PlaybackController;
import ocs.NavigationConfig;
import ocs.ControlViewListener;
import ocs.ControlEventAdapter;
import ocs.SeekPreviewController;
import ocs.SeekTipManager;
import ocs.DisplayUtils;
import ocs.ControlViewContract;
import ocs.PlayerStateListener;
import ocs.EventTracker;

public class ControlView extends LinearLayout implements ControlViewContract, PlayerStateListener, View.OnClickListener {

    /**
     * Delay before the hide switch is dimmed after the bars animate out; the touch listener and
     * setupControls pass the same 5000 ms as a literal.
     */
    private static final int HIDE_DELAY_MS = 5000;

    private ImageView exitButton;

    /**
     * The checked state of this switch decides whether the bars are shown; toggleControls,
     * showControls and hideControls only change this state, and its change listener runs
     * animateControls.
     */
    private CheckBox controlCheckBox;

    private TextView titleView;

    private TextView timeView;

    private SeekBar seekBar;

    private ImageView playButton;

    private ImageView previousButton;

    private ImageView nextButton;

    private ImageView settingsButton;

    private ControlEventAdapter playbackListener;

    private ControlViewListener controlViewListener;

    private View topBar;

    private View bottomBar;

    /**
     * Mirrors the last play state reported by the player callbacks; togglePlayback reads it to
     * choose between pausing and playing, and which event id to track.
     */
    private boolean playing;

    /**
     * Set on completion so that late progress updates cannot pull the seek bar back from its end;
     * cleared when playback starts, resumes or fails.
     */
    private boolean progressLocked;

    /**
     * Seek bar position captured when a drag begins; it is restored if the drop lands in a segment
     * that may not be entered.
     */
    private int trackingProgress;

    private LinearLayout topRightLayout;

    private OCSPlayerUIConfig uiConfig;

    private SettingsDialog settingsDialog;

    /**
     * The running show or hide animation, kept so the next animateControls call can cancel it
     * before starting another.
     */
    private AnimatorSet controlsAnimator;

    // fades the control switch out
    private Runnable hideSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // Fades to 0.3 rather than 0 so the switch stays visible and can still be tapped; the
            // touch listener and showControls bring it back to full alpha.
            ObjectAnimator
                    .ofFloat(controlCheckBox, "alpha", new float[]{
                            1f, 0.3f
                    })
                    .setDuration(300)
                    .start();
        }
    };

    /**
     * Pauses playback for the length of a drag, then on release either seeks to the drop point or
     * rolls back, depending on whether the question manager allows the target segment.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        // True when playback was running at drag start, so the finished seek may resume it.
        private boolean shouldResume;

        // True only when playback was running and the seek policy enables segment checks; resuming
        // then also needs the drop to land in a different segment.
        private boolean needsCheck;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled here; programmatic moves through setProgressValue update
            // the label themselves.
            if (fromUser) {
                updateTimeText(progress);
                SeekPreviewController.getInstance().onSeekProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            trackingProgress = seekBar.getProgress();
            // Read before pausing, so it reflects the player's state from before the drag.
            shouldResume = !PlaybackController.getInstance().isPaused();
            needsCheck = shouldResume && SeekPolicy.getInstance().isSegmentCheckEnabled();
            if (shouldResume) {
                PlaybackController.getInstance().pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBar.setPressed(false);
            int progress = seekBar.getProgress();

            OCSItemEntity itemEntity = LessonDataManager.getInstance().getCurrentItem();
            if (itemEntity != null) {
                EventTracker.track(
                        "10000103",
                        new String[]{
                                "lessonId", "currentTime"
                        }, new String[]{
                                String.valueOf(itemEntity.mLessonID), String.valueOf(progress)
                        }
                );
            }

            // Maps the drop position to a segment index, which decides both whether the seek is
            // allowed and whether playback resumes.
            int segmentIndex = LessonDataManager.getInstance().getSegmentIndexAt(progress);
            boolean isCurrentSegment = segmentIndex == LessonDataManager.getInstance().getCurrentSegmentIndex();
            if (QuestionManager.getInstance().canSeekToSegment(segmentIndex)) {
                boolean quizSegment = LessonDataManager.getInstance().isQuestionSegment(segmentIndex);
                // With no check needed this is true; otherwise it is true only for a drop outside
                // the current segment. Example: playing in segment 2 with checks enabled, a drop
                // inside segment 2 seeks without resuming, while a drop into an ordinary segment 3
                // resumes.
                boolean segmentChanged = !needsCheck || LessonDataManager.getInstance().getCurrentSegmentIndex()
                        != LessonDataManager.getInstance().getSegmentIndexAt(progress);
                if (quizSegment && !isCurrentSegment) {
                    // dragging into another question segment does not resume playback
                    segmentChanged = false;
                }
                // The second argument resumes playback only if it was running before the drag and
                // the segment test above passed.
                PlaybackController.getInstance().seekTo(seekBar.getProgress(), shouldResume && segmentChanged);
            } else {
                // Rejected drop: restores the drag-start position (which also resets the time
                // label), keeps the player paused even if it was running before, and shows a tip.
                setProgressValue(trackingProgress);
                PlaybackController.getInstance().pause();
                SeekTipManager.getInstance().showTip();
            }
        }
    };

    /**
     * Sends each control event to playbackListener first and then to controlViewListener, after
     * calling super. Previous, next, exit and switch events reach controlViewListener through the
     * ControlViewListener interface; the other events reach it only when it is also a
     * ControlEventAdapter.
     */
    private ControlEventAdapter playbackEventRelay = new ControlEventAdapter() {

        @Override
        public void onCatalogClick() {
            super.onCatalogClick();
            if (playbackListener != null) {
                playbackListener.onCatalogClick();
            }
            if (controlViewListener != null && controlViewListener instanceof ControlEventAdapter) {
                ((ControlEventAdapter) controlViewListener).onCatalogClick();
            }
        }

        @Override
        public void onReplayClick() {
            super.onReplayClick();
            if (playbackListener != null) {
                playbackListener.onReplayClick();
            }
            if (controlViewListener != null && controlViewListener instanceof ControlEventAdapter) {
                ((ControlEventAdapter) controlViewListener).onReplayClick();
            }
        }

        @Override
        public void onLockChanged(boolean change) {
            super.onLockChanged(change);
            if (playbackListener != null) {
                playbackListener.onLockChanged(change);
            }
            if (controlViewListener != null && controlViewListener instanceof ControlEventAdapter) {
                ((ControlEventAdapter) controlViewListener).onLockChanged(change);
            }
        }

        @Override
        public void onOptionSelected(PlayerOption state) {
            super.onOptionSelected(state);
            if (playbackListener != null) {
                playbackListener.onOptionSelected(state);
            }
            if (controlViewListener != null && controlViewListener instanceof ControlEventAdapter) {
                ((ControlEventAdapter) controlViewListener).onOptionSelected(state);
            }
        }

        @Override
        public void onShareClick() {
            super.onShareClick();
            if (playbackListener != null) {
                playbackListener.onShareClick();
            }
            if (controlViewListener != null && controlViewListener instanceof ControlEventAdapter) {
                ((ControlEventAdapter) controlViewListener).onShareClick();
            }
        }

        @Override
        public void onFullScreenClick() {
            super.onFullScreenClick();
            if (playbackListener != null) {
                playbackListener.onFullScreenClick();
            }
            if (controlViewListener != null && controlViewListener instanceof ControlEventAdapter) {
                ((ControlEventAdapter) controlViewListener).onFullScreenClick();
            }
        }

        @Override
        public void onPreviousClick() {
            super.onPreviousClick();
            if (playbackListener != null) {
                playbackListener.onPreviousClick();
            }
            if (controlViewListener != null) {
                controlViewListener.onPreviousClick();
            }
        }

        @Override
        public void onNextClick() {
            super.onNextClick();
            if (playbackListener != null) {
                playbackListener.onNextClick();
            }
            if (controlViewListener != null) {
                controlViewListener.onNextClick();
            }
        }

        @Override
        public void onPlayClick() {
            super.onPlayClick();
            if (playbackListener != null) {
                playbackListener.onPlayClick();
            }
            if (controlViewListener != null && controlViewListener instanceof ControlEventAdapter) {
                ((ControlEventAdapter) controlViewListener).onPlayClick();
            }
        }

        @Override
        public void onExitClick() {
            super.onExitClick();
            if (playbackListener != null) {
                playbackListener.onExitClick();
            }
            if (controlViewListener != null) {
                controlViewListener.onExitClick();
            }
        }

        @Override
        public void onSwitchChanged(boolean change) {
            super.onSwitchChanged(change);
            if (playbackListener != null) {
                playbackListener.onSwitchChanged(change);
            }
            if (controlViewListener != null) {
                controlViewListener.onSwitchChanged(change);
            }
        }
    };

    /**
     * Delegates through the constructor chain, so every construction ends in initView.
     */
    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout directly into this view, so the child views found below belong to
        // it.
        LayoutInflater.from(context).inflate(R.layout.wrapper_player_weike_control_view, this);
        // Requests to fill the parent, with RelativeLayout params to suit a RelativeLayout host.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);

        playButton = (ImageView) findViewById(R.id.iv_play);
        previousButton = (ImageView) findViewById(R.id.iv_pre);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        settingsButton = (ImageView) findViewById(R.id.iv_settings);
        // Forces the settings button visible whatever the layout file declares.
        settingsButton.setVisibility(VISIBLE);
        controlCheckBox = (CheckBox) findViewById(R.id.iv_control);

        topBar = findViewById(R.id.player_top_bar);
        exitButton = (ImageView) findViewById(R.id.btn_exit_play);
        titleView = (TextView) findViewById(R.id.tv_title);
        topRightLayout = (LinearLayout) findViewById(R.id.top_right_layout);

        timeView = (TextView) findViewById(R.id.tv_play_time);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        bottomBar = findViewById(R.id.ll_bottom);

        // Must run after all the lookups, because applyButtonSizes tells views apart by identity
        // against the exitButton, controlCheckBox and playButton fields.
        applyButtonSizes(exitButton, playButton, previousButton, nextButton, settingsButton, controlCheckBox);
        setupSeekBar();
        setupClickListeners();
        // Runs last because it calls setControlsEnabled, which touches the seek bar and buttons
        // found above.
        setupControls();
    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(seekListener);
        // setSplitTrack is only available from API 21; false draws the track unbroken under the
        // thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setSplitTrack(false);
        }
        seekBar.setProgress(0);
        // A maximum of 0 until onPrepared supplies the duration; until then setProgressValue
        // clamps every position to 0.
        seekBar.setMax(0);
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.wrapper_seekbar_weike_vertical_style));
    }

    private void setupControls() {
        // Every change of the check, from a tap or from showControls/hideControls, runs the bar
        // animation.
        controlCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                animateControls(isChecked);
            }
        });
        controlCheckBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener runs before the CheckBox handles the touch, so on ACTION_UP
                // isChecked still holds the state before the tap. The new state then reaches
                // animateControls, which cancels or reposts the dim. Returning false lets the
                // CheckBox still toggle.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        removeCallbacks(hideSwitchRunnable);
                        if (controlCheckBox.getAlpha() < 1f) {
                            ObjectAnimator
                                    .ofFloat(controlCheckBox, "alpha", new float[]{0.3f, 1})
                                    .setDuration(300)
                                    .start();
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        if (!controlCheckBox.isChecked()) {
                            removeCallbacks(hideSwitchRunnable);
                            postDelayed(hideSwitchRunnable, 5000);
                        }
                    }
                    break;
                }
                return false;
            }
        });
        // A default config passed through setUIConfig so the top-right layout gets populated at
        // construction.
        uiConfig = new OCSPlayerUIConfig();
        setUIConfig(uiConfig);
        onOrientationChanged(getResources().getConfiguration().orientation);
        // Starts disabled; onPrepared enables the controls once a duration is known.
        setControlsEnabled(false);

        // Schedules the first dim of the switch five seconds after construction.
        postDelayed(hideSwitchRunnable, 5000);
    }

    private void setupClickListeners() {
        exitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }

    /**
     * The value passed to hasPrevious and hasNext is the current segment index; previous and next
     * are enabled only when the enabled flag is set and navigation allows them.
     */
    private void setControlsEnabled(boolean enabled) {
        int total = LessonDataManager.getInstance().getCurrentSegmentIndex();
        seekBar.setEnabled(enabled);
        playButton.setEnabled(enabled);
        previousButton.setEnabled(enabled && hasPrevious(total));
        nextButton.setEnabled(enabled && hasNext(total));
    }

    /**
     * True whenever the jump mode is above 1; otherwise only when the index is not 0. Example:
     * jump mode 1 at index 0 gives false, at index 2 true.
     */
    private boolean hasPrevious(int index) {
        boolean isPrevEnable = NavigationConfig.getInstance().getJumpMode() > 1;
        return isPrevEnable || (!isPrevEnable && index != 0);
    }

    /**
     * Example with 4 segments: index 2 gives 2 < 3, true; index 3 gives false, so the last segment
     * has no next. With no segments no non-negative index passes.
     */
    private boolean hasNext(int index) {
        return index < LessonDataManager.getInstance().getSegmentCount() - 1;
    }

    /**
     * Clamps to the seek bar maximum, which lets onCompleted pass Integer.MAX_VALUE: with a
     * maximum of 120000 the bar lands at 120000.
     */
    private void setProgressValue(int progress) {
        if (progress > seekBar.getMax()) {
            progress = seekBar.getMax();
        }
        updateTimeText(progress);
        seekBar.setProgress(progress);
    }

    private void updateTimeText(int progress) {
        // The total comes from the controller's duration, not from the seek bar maximum; the label
        // reads current/total as formatted by TimeFormatter.
        int duration = PlaybackController.getInstance().getDuration();
        String time = String.format("%1$s/%2$s", TimeFormatter.format(progress), TimeFormatter.format(duration));
        timeView.setText(time);
    }

    /**
     * Top bar only fades, while the bottom bar fades and shakes sideways; the bars become VISIBLE
     * before a show starts and INVISIBLE only after a hide ends.
     */
    private void animateControls(final boolean show) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Cancels any pending dim and any running animation first, so two animations never fight
        // over alpha. Cancelling an AnimatorSet also fires onAnimationEnd, which runs the hide-end
        // step below.
        removeCallbacks(hideSwitchRunnable);
        if (controlsAnimator != null) {
            controlsAnimator.cancel();
        }
        List<Animator> animatorList;
        if (show) {
            // Already shown: nothing to animate, though the pending dim has already been
            // cancelled.
            if (topBar.getVisibility() == VISIBLE) {
                return;
            }
            topBar.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            animatorList = createShowAnimators();
            animatorSet.setDuration(500);
            animatorList.add(ObjectAnimator.ofFloat(topBar, "alpha", new float[]{0, 1}));
        } else {
            // The dim is posted before the early return, so a hide request always reschedules it
            // even if the bars are already hidden.
            postDelayed(hideSwitchRunnable, HIDE_DELAY_MS);
            if (topBar.getVisibility() == INVISIBLE) {
                return;
            }
            animatorList = createHideAnimators();
            animatorSet.setDuration(300);
            animatorList.add(ObjectAnimator.ofFloat(topBar, "alpha", new float[]{1, 0}));
        }
        // The top-bar fade and both bottom-bar animators share the set's duration: 500 ms to show,
        // 300 ms to hide.
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // noop
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Bars become INVISIBLE only after the fade ends, so the fade stays visible. An
                // interrupted hide also ends here and leaves them INVISIBLE.
                if (!show) {
                    topBar.setVisibility(INVISIBLE);
                    bottomBar.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // noop
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // noop
            }
        });
        controlsAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * Shake-in for the bottom bar, where delta is 20 dp in pixels. Example at density 2 (40 px)
     * over 500 ms: it starts at +40, reaches 0 by 50 ms, swings to about -13.3 at 175 ms, 0 at 275
     * ms, about +13.3 at 375 ms and settles at 0. Alpha reaches 1 at 370 ms.
     */
    private List<Animator> createShowAnimators() {
        List<Animator> animatorList = new ArrayList<>();
        int delta = DisplayUtils.dpToPx(getContext(), 20);
        PropertyValuesHolder ph = PropertyValuesHolder.ofKeyframe(TRANSLATION_X,
                Keyframe.ofFloat(0f, delta),
                Keyframe.ofFloat(0.1f, 0f),
                Keyframe.ofFloat(0.35f, -delta / 3f),
                Keyframe.ofFloat(0.55f, 0f),
                Keyframe.ofFloat(0.75f, delta / 3f),
                Keyframe.ofFloat(1, 0f)
        );
        PropertyValuesHolder alpha =
                PropertyValuesHolder.ofKeyframe(ALPHA,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(0.74f, 1f),
                        Keyframe.ofFloat(1f, 1f)
                );
        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(bottomBar, alpha));
        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(bottomBar, ph));
        return animatorList;
    }

    /**
     * Slides the bottom bar right by delta while fading it out over the first 95 percent (285 ms
     * of 300), then snaps the translation back to 0 while fully transparent, so the next show
     * starts from an unshifted position.
     */
    private List<Animator> createHideAnimators() {
        List<Animator> animatorList = new ArrayList<>();
        int delta = DisplayUtils.dpToPx(getContext(), 20);
        PropertyValuesHolder ph = PropertyValuesHolder.ofKeyframe(TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.95f, delta),
                Keyframe.ofFloat(1, 0f)
        );
        PropertyValuesHolder alpha =
                PropertyValuesHolder.ofKeyframe(ALPHA,
                        Keyframe.ofFloat(0f, 1f),
                        Keyframe.ofFloat(0.95f, 0f),
                        Keyframe.ofFloat(1f, 0f)
                );
        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(bottomBar, alpha));
        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(bottomBar, ph));
        return animatorList;
    }

    /**
     * Tracks a play or pause event with the lesson id and the seek position, then toggles
     * playback. On a question page an unanswered question blocks the toggle with a toast. An
     * answered one first exits the question page unless the item allows playing there. onClick
     * still relays onPlayClick after a blocked toggle.
     */
    private void togglePlayback() {
        OCSItemEntity itemEntity = LessonDataManager.getInstance().getCurrentItem();
        long currentTime = seekBar.getProgress();
        EventTracker.track(playing ? "10000102" : "10000101",
                new String[]{
                        "lessonId",
                        "currentTime"
                }, new String[]{
                        String.valueOf(itemEntity.mLessonID),
                        String.valueOf(currentTime)
                }
        );
        if (LessonDataManager.getInstance().isQuestionPage()) {
            if (!QuestionManager.getInstance().isAnswered()) {
                ToastHelper.show(getContext(), com.quavivik.ocs.player.R.string.ocs_tip_answer);
                return;
            } else if (!itemEntity.mPlayWhenQuestionPage) {
                PlaybackController.getInstance().exitQuestionPage();
            }
        }
        if (playing) {
            PlaybackController.getInstance().pause();
            PlaybackController.getInstance().userAction = 2;
        } else {
            // After onCompleted the progress sits clamped at the maximum, so play restarts from 0
            // instead of resuming at the end; it resumes unless segment 0 is a question segment.
            if (seekBar.getProgress() == seekBar.getMax()) {
                PlaybackController.getInstance().seekTo(0, !LessonDataManager.getInstance().isQuestionSegment(0));
            } else {
                PlaybackController.getInstance().play();
            }
            PlaybackController.getInstance().userAction = 1;
        }
    }

    /**
     * Hides the controls while the dialog is open. The dialog is created once and reused, and its
     * dismiss listener shows the controls again.
     */
    private void showSettings() {
        hideControls();
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(getContext());
            settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showControls();
                }
            });
        }
        settingsDialog.show();
    }

    /**
     * Stores the flag and swaps the play button icon to match; the player callbacks call it.
     */
    private void setPlaying(boolean play) {
        playing = play;
        if (playing) {
            playButton.setImageResource(R.drawable.wrapper_selector_weike_stop);
        } else {
            playButton.setImageResource(R.drawable.wrapper_selector_weike_play);
        }
    }

    /**
     * Sizes three kinds of view: the exit button, the switch, and every other button (the play
     * button also gets a left margin). Layout params are changed in place without requestLayout,
     * which takes effect because initView runs this before the first layout.
     */
    private void applyButtonSizes(View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == exitButton) {
                views[i].getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.wrapper_control_exit_size_port);
                views[i].getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.wrapper_control_exit_size_port);
                ((ViewGroup.MarginLayoutParams) views[i].getLayoutParams()).leftMargin =
                        getResources().getDimensionPixelSize(R.dimen.wrapper_control_topbar_margin_left_port);
            } else if (views[i] == controlCheckBox) {
                views[i].getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.wrapper_control_button_switch_size_port);
                views[i].getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.wrapper_control_button_switch_size_port);
                ((ViewGroup.MarginLayoutParams) views[i].getLayoutParams()).leftMargin =
                        getResources().getDimensionPixelSize(R.dimen.wrapper_control_bottom_button_padding_port);
                ((ViewGroup.MarginLayoutParams) views[i].getLayoutParams()).rightMargin =
                        getResources().getDimensionPixelSize(R.dimen.wrapper_control_bottom_margin_left_port);
            } else {
                views[i].getLayoutParams().width =
                        getResources().getDimensionPixelSize(R.dimen.wrapper_control_button_size_port);
                views[i].getLayoutParams().height =
                        getResources().getDimensionPixelSize(R.dimen.wrapper_control_button_size_port);
                if (views[i] == playButton) {
                    ((ViewGroup.MarginLayoutParams) views[i].getLayoutParams()).leftMargin =
                            getResources().getDimensionPixelSize(R.dimen.wrapper_control_bottom_margin_left_port);
                }
                // RippleDrawable.setRadius needs API 23; the radius is half the button width so
                // the ripple stays within the round button.
                if (Build.VERSION.SDK_INT >= 23) {
                    RippleDrawable drawable = (RippleDrawable) ContextCompat.getDrawable(getContext(), R.drawable.wrapper_button_ripple);
                    drawable.setRadius(views[i].getLayoutParams().width / 2);
                    views[i].setBackground(drawable);
                }
            }
        }
    }

    /**
     * Uses the switch state as the record of visibility, so toggling always produces the opposite
     * animation.
     */
    @Override
    public void toggleControls() {
        if (controlCheckBox.isChecked()) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void hideControls() {
        // CompoundButton only notifies on an actual change, so calling this while already hidden
        // neither animates nor reschedules the dim.
        controlCheckBox.setChecked(false);
    }

    @Override
    public void showControls() {
        // Brings the switch back to full alpha here because a programmatic show gets no touch to
        // do it.
        if (controlCheckBox.getAlpha() < 1f) {
            ObjectAnimator
                    .ofFloat(controlCheckBox, "alpha", new float[]{0.3f, 1})
                    .setDuration(300)
                    .start();
        }
        controlCheckBox.setChecked(true);
    }

    @Override
    public void setCatalogEnabled(boolean enabled) {
        // nothing
    }

    @Override
    public void setLockEnabled(boolean enabled) {
        // nothing
    }

    public OCSPlayerUIConfig getUIConfig() {
        return uiConfig;
    }

    /**
     * Gives the config this view's top-right container and lets it fill it; a null config is
     * stored without that step, so getUIConfig can return null.
     */
    public void setUIConfig(OCSPlayerUIConfig config) {
        uiConfig = config;
        if (config != null) {
            config.topRightLayout = topRightLayout;
            config.onTopRightLayoutConfig(getContext(), topRightLayout);
        }
    }

    /**
     * Routes clicks by view id. Play runs togglePlayback before relaying, so listeners see the
     * state after the toggle attempt; settings opens the dialog and is not relayed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit_play) {
            playbackEventRelay.onExitClick();
        } else if (id == R.id.iv_play) {
            togglePlayback();
            playbackEventRelay.onPlayClick();
        } else if (id == R.id.iv_pre) {
            playbackEventRelay.onPreviousClick();
        } else if (id == R.id.iv_next) {
            playbackEventRelay.onNextClick();
        } else if (id == R.id.iv_settings) {
            showSettings();
        }
    }

    @Override
    public void onStarted() {
        setPlaying(true);
        // Starting or resuming lets progress updates move the bar again after a completion.
        progressLocked = false;
    }

    @Override
    public void onResumed() {
        setPlaying(true);
        progressLocked = false;
    }

    @Override
    public void onPaused() {
        setPlaying(false);
    }

    @Override
    public void onStopped() {
        setPlaying(false);
    }

    @Override
    public void onSeeked(int position) {
        // Not gated by progressLocked, so a seek after completion still moves the bar.
        setProgressValue(position);
    }

    @Override
    public void onCompleted() {
        setPlaying(false);
        // Clamped in setProgressValue to the maximum, placing the thumb at the end; the lock then
        // stops progress updates from pulling it back.
        setProgressValue(Integer.MAX_VALUE);
        progressLocked = true;
    }

    @Override
    public void onError(OCSPlayerErrors errorCode) {
        setPlaying(false);
        // Only onPrepared enables the controls again after an error.
        setControlsEnabled(false);
        progressLocked = false;
    }

    @Override
    public void onPrepared(OCSItemEntity entity, int code, int duration) {
        // The duration becomes the seek bar maximum, so progress, seek and buffering values must
        // all use the same units as the duration.
        seekBar.setMax(duration);
        updateTimeText(0);
        setControlsEnabled(true);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // nothing to do
    }

    @Override
    public void onProgressUpdate(int current, int duration) {
        // Ignored after completion until playback starts, resumes or fails.
        if (progressLocked) {
            return;
        }
        setProgressValue(current);
    }

    @Override
    public void onBufferingUpdate(int progress) {
        // Passed straight through, so the value must use the seek bar's units.
        seekBar.setSecondaryProgress(progress);
    }

    @Override
    public int getCurrentProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void onSegmentChanged(int segment, int totalSegments) {
        // Moves the bar to the new segment's start, whether or not progress is locked.
        setProgressValue(LessonDataManager.getInstance().getSegment(segment).startTime);
        // Recomputes previous and next from the new segment index alone, without the enabled flag
        // used in setControlsEnabled.
        previousButton.setEnabled(hasPrevious(segment));
        nextButton.setEnabled(hasNext(segment));
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showLoading(boolean show) {
        // nothing
    }

    @Override
    public void setControlViewListener(ControlViewListener listener) {
        // Read by the relay on every control event; it receives the extra events only if it is
        // also a ControlEventAdapter.
        controlViewListener = listener;
    }

    @Override
    public ControlViewListener getControlViewListener() {
        return controlViewListener;
    }

    @Override
    public void setPlaybackListener(ControlEventAdapter listener) {
        // The relay notifies this listener first, before controlViewListener, for every event.
        playbackListener = listener;
    }
}
