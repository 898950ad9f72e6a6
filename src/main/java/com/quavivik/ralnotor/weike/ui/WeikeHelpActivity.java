/*
 * Shows a help screen that fades in and out through a window transition. It offers two actions:
 * close the screen or open the example list. Part of two description strings is coloured blue by
 * character range. When the "weike_is_first_show_help" extra is true, opening the examples keeps
 * this screen alive and sets backFromExample, so onResume closes it with its transition once the
 * user comes back. Otherwise the screen finishes at once. Both clicks are reported as tracking
 * events.
 */
package com.quavivik.ralnotor.weike.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.transition.Fade;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.weike.R;

public class WeikeHelpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only when the examples are opened on the first-show path; onResume reads it.
     */
    private boolean backFromExample = false;
    private boolean mIsFirstShowHelp = false;

    private View mBtnClose;
    private View mBtnGoExample;
    private TextView mHelpDesc2;
    private TextView mHelpDesc3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_help);
        mIsFirstShowHelp = getIntent().getBooleanExtra("weike_is_first_show_help", false);
        mBtnClose = findViewById(R.id.btn_close);
        mBtnGoExample = findViewById(R.id.btn_go_example);
        mHelpDesc2 = (TextView) findViewById(R.id.help_desc2);
        mHelpDesc3 = (TextView) findViewById(R.id.help_desc3);
        mBtnClose.setOnClickListener(this);
        mBtnGoExample.setOnClickListener(this);

        // One span object is set on both strings. The ranges are character offsets with the end
        // excluded, so 9 to 12 colours the characters at indexes 9, 10 and 11. setSpan rejects a
        // range that runs past the string's end.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.cc_weike_blue_color));
        SpannableString spannableString2 = new SpannableString(getString(R.string.cc_weike_help_desc2));
        spannableString2.setSpan(foregroundColorSpan, 9, 12, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHelpDesc2.setText(spannableString2);
        SpannableString spannableString3 = new SpannableString(getString(R.string.cc_weike_help_desc3));
        spannableString3.setSpan(foregroundColorSpan, 7, 11, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHelpDesc3.setText(spannableString3);

        // The fade is built on KitKat and up but is installed as the enter and exit transition
        // only on Lollipop and up. Passing false to excludeTarget keeps the status and navigation
        // bar backgrounds in the fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Transition fade = new Fade();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fade.excludeTarget(android.R.id.statusBarBackground, false);
                fade.excludeTarget(android.R.id.navigationBarBackground, false);
                getWindow().setEnterTransition(fade);
                getWindow().setExitTransition(fade);
            }
        }
        // Gives the root layout the transition name "helper_test" for shared-element transitions.
        ViewCompat.setTransitionName(findViewById(R.id.weike_help_layout), "helper_test");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after the examples were opened on the first-show path, so returning here
        // closes this screen with its exit fade.
        if (backFromExample) {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(FastClickLimitUtil.isFastClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_close) {
            ActivityCompat.finishAfterTransition(this);
            BIReportHammer.create().buildEvent(this, "WeikeMake_first_close").commit();
        } else if (id == R.id.btn_go_example) {
            WeikeExampleActivity.start(this);
            if (mIsFirstShowHelp) {
                backFromExample = true;
            } else {
                // When this is not the first show, the help screen closes right after the example
                // list is started.
                finish();
            }
            BIReportHammer.create().buildEvent(this, "WeikeMake_first_sample").commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishAfterTransition, so it plays the same exit as the close button,
        // and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityCompat.finishAfterTransition(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
