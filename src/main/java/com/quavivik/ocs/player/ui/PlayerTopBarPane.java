package com.quavivik.ocs.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.supermenu.SuperMenuManager;

/**
 * The fourth-generation screen's top bar: the exit button, the lesson's title, room for the
 * host's own views, the word look-up switch (shown when the player's config allows look-ups; the
 * choice is kept under the same key as the fifth-generation settings) and the feedback button.
 */
public class PlayerTopBarPane extends LinearLayout {

    private final ImageView mBtnExit;
    private final TextView mTitle;
    private final LinearLayout mExtendTopBar;
    private final CheckBox mWordSwitch;
    private final Button mBtnFeedback;

    public PlayerTopBarPane(Context context, OnClickListener exitListener,
            OCSBaseView.INotifyCommand notifyCommand, OCSPlayerUIConfig uiConfig) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View root = LayoutInflater.from(context).inflate(R.layout.ocs_player_top_bar_pane, this, false);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mBtnExit = root.findViewById(R.id.ocs_pane_exit);
        mTitle = root.findViewById(R.id.ocs_pane_title);
        mExtendTopBar = root.findViewById(R.id.ocs_pane_extend_top);
        mWordSwitch = root.findViewById(R.id.ocs_pane_word_switch);
        mBtnFeedback = root.findViewById(R.id.ocs_pane_feedback);

        mBtnExit.setOnClickListener(exitListener);
        mBtnExit.setVisibility(uiConfig == null || uiConfig.isShowBack ? VISIBLE : GONE);
        if (uiConfig != null && uiConfig.topRightLayout == null) {
            uiConfig.onTopRightLayoutConfig(context, mExtendTopBar);
        }
        mWordSwitch.setChecked(SharedPrefUtils.getBoolean(Constant.PREFS_KEY_WORD_SWITCH, true));
        mWordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtils.putBoolean(Constant.PREFS_KEY_WORD_SWITCH, isChecked);
                SuperMenuManager.setEnable(isChecked);
                DialogUtils.showToastShort(getContext(),
                        isChecked ? R.string.ocs_word_switch_on : R.string.ocs_word_switch_off);
            }
        });
    }

    public View getBtnExit() {
        return mBtnExit;
    }

    public void refreshTitle(String title) {
        mTitle.setText(title);
    }

    public void showWordSwitch() {
        mWordSwitch.setVisibility(VISIBLE);
        SuperMenuManager.setEnable(mWordSwitch.isChecked());
    }

    /** Look-ups are off for this lesson. */
    public void hideWordSwitch() {
        mWordSwitch.setVisibility(GONE);
        SuperMenuManager.setEnable(false);
    }

    public void showFeedback() {
        mBtnFeedback.setVisibility(VISIBLE);
    }

    public void setQestionClickListener(OnClickListener listener) {
        mBtnFeedback.setOnClickListener(listener);
    }

    /** The host's own view beside the title (replacing one set before). */
    public void setExtendTopBar(View view, LinearLayout.LayoutParams params) {
        mExtendTopBar.removeAllViews();
        if (view != null) {
            if (params != null) {
                mExtendTopBar.addView(view, params);
            } else {
                mExtendTopBar.addView(view);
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
}
