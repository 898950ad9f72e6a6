package com.quavivik.ocs.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.player.R;

import java.util.Locale;

/**
 * The fourth-generation screen's control pane along the bottom: play and pause, the lesson's
 * time on a seek bar, the page number, the barrage switch and the button to write one, a
 * next-page button when the host's UI config asks for it, and room for the host's own views.
 * Times are in milliseconds. The activity drives it: it sets the seek bar's range and position,
 * tells it whether the lesson plays, and hears the seek bar and the play button.
 */
public class PlayerControlPane extends LinearLayout {

    /** The play button asks for play or pause; the activity then updates the button. */
    public interface IControlClick {
        void onClickPlay();

        void onClickPause();
    }

    /** The command the next-page button sends: turn the page now (args {0}). */
    static final int COMMAND_NEXT_PAGE = 1006;

    private final IControlClick mControlClick;
    private final OCSBaseView.INotifyCommand mNotifyCommand;

    private final ImageView mBtnPlay;
    private final TextView mCurrentTime;
    private final TextView mTotalTime;
    private final SeekBar mSeekBar;
    private final TextView mPageInfo;
    private final Button mBtnNextPage;
    private final CheckBox mControlBarrage;
    private final Button mBtnWriteBarrage;
    private final LinearLayout mExtendBottomBar;

    private boolean mPlaying;
    private int mPageCount;

    public PlayerControlPane(Context context, SeekBar.OnSeekBarChangeListener seekBarListener,
            IControlClick controlClick, OCSBaseView.INotifyCommand notifyCommand, OCSPlayerUIConfig uiConfig) {
        super(context);
        mControlClick = controlClick;
        mNotifyCommand = notifyCommand;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View root = LayoutInflater.from(context).inflate(R.layout.ocs_player_control_pane, this, false);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mBtnPlay = root.findViewById(R.id.ocs_pane_play);
        mCurrentTime = root.findViewById(R.id.ocs_pane_current_time);
        mTotalTime = root.findViewById(R.id.ocs_pane_total_time);
        mSeekBar = root.findViewById(R.id.ocs_pane_seek_bar);
        mPageInfo = root.findViewById(R.id.ocs_pane_page);
        mBtnNextPage = root.findViewById(R.id.ocs_pane_next_page);
        mControlBarrage = root.findViewById(R.id.ocs_pane_barrage);
        mBtnWriteBarrage = root.findViewById(R.id.ocs_pane_write_barrage);
        mExtendBottomBar = root.findViewById(R.id.ocs_pane_extend_bottom);

        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mBtnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlClick == null) {
                    return;
                }
                if (mPlaying) {
                    mControlClick.onClickPause();
                } else {
                    mControlClick.onClickPlay();
                }
            }
        });
        boolean showNext = uiConfig != null && uiConfig.isShowPageUpDownBtn && uiConfig.showNextButton();
        mBtnNextPage.setVisibility(showNext ? VISIBLE : GONE);
        mBtnNextPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNotifyCommand != null) {
                    mNotifyCommand.notifyCommand(COMMAND_NEXT_PAGE, new int[]{0}, null);
                }
            }
        });
    }

    /** The lesson is paused or stopped: the button shows play. */
    public void changeBtnPlayToPauseState() {
        mPlaying = false;
        mBtnPlay.setImageResource(R.drawable.ocs_btn_vertical_play_selector);
    }

    /** The lesson plays: the button shows pause. */
    public void changeBtnPlayToPlayState() {
        mPlaying = true;
        mBtnPlay.setImageResource(R.drawable.ocs_btn_vertical_stop_selector);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** The lesson's length: the seek bar's range and the total time. */
    public void setSeekBarMax(int duration) {
        mSeekBar.setMax(Math.max(0, duration));
        mTotalTime.setText(formatTime(duration));
    }

    /** Moves the seek bar and the current time to the lesson's position. */
    public void updateSeekBarTo(int position) {
        mSeekBar.setProgress(position);
        updateCurrentTime(position);
    }

    /** Only the time shown (while the user drags, the bar is where the finger is). */
    public void updateCurrentTime(int position) {
        mCurrentTime.setText(formatTime(position));
    }

    public int getCurrentSeekBarProgress() {
        return mSeekBar.getProgress();
    }

    /** Shows "page/count". */
    public void refreshPagePanel(int page, int pageCount) {
        mPageCount = pageCount;
        refreshPageNO(page);
    }

    public void refreshPageNO(int page) {
        mPageInfo.setText(mPageCount > 0 ? page + "/" + mPageCount : String.valueOf(page));
    }

    public CheckBox getControlBarrage() {
        return mControlBarrage;
    }

    public void setBarrageOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mControlBarrage.setOnCheckedChangeListener(listener);
    }

    public void setWriteBarrageListener(OnClickListener listener) {
        mBtnWriteBarrage.setOnClickListener(listener);
    }

    public void showWriteBarrageButton() {
        mBtnWriteBarrage.setVisibility(VISIBLE);
    }

    public void hideWriteBarrageButton() {
        mBtnWriteBarrage.setVisibility(GONE);
    }

    /** The host's own view at the pane's end (replacing one set before). */
    public void setExtendBottomBar(View view, LinearLayout.LayoutParams params) {
        mExtendBottomBar.removeAllViews();
        if (view != null) {
            if (params != null) {
                mExtendBottomBar.addView(view, params);
            } else {
                mExtendBottomBar.addView(view);
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void togglePane() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** mm:ss, or h:mm:ss from an hour on. */
    static String formatTime(int millis) {
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
