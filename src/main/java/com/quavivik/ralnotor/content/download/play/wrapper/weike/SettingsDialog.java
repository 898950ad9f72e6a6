/*
 * Small settings panel for playback: a close button, a checkbox that turns word lookup on and off,
 * and six radio buttons for playback rates from 0.5 to 2.0. Construction inflates the layout and
 * makes this dialog the click listener for the close button and every rate button. It then gives
 * the window a fixed dp size, a transparent background with no dimming, and a slide animation. A
 * rate click applies the speed to the shared player manager and logs a statistics event with the
 * lesson id, the speed and the current progress.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.weike;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.quavivik.bi.OCSBI;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.supermenu.SuperMenuManager;

/**
 * 设置，包括「划词搜」和「playRate」
 */
public class SettingsDialog extends Dialog implements View.OnClickListener {

    private ImageView mCloseBtn;
    private CheckBox mWordSwitcher;

    private RadioButton mSpeed05;
    private RadioButton mSpeed08;
    private RadioButton mSpeed1;
    private RadioButton mSpeed125;
    private RadioButton mSpeed15;
    private RadioButton mSpeed2;

    public SettingsDialog(Context context) {
        super(context);
        // The translucent status flag is added before the content is built and the window is
        // configured.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView(context);
    }

    private void initView(Context context) {
        View root = View.inflate(context, R.layout.cc_content_wrapper_weike_dialog_settings, null);
        // Must run before `setContentView` further down; Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCloseBtn = (ImageView) root.findViewById(R.id.iv_close);
        mWordSwitcher = (CheckBox) root.findViewById(R.id.cb_word);
        mSpeed05 = (RadioButton) root.findViewById(R.id.rb_speed_05);
        mSpeed08 = (RadioButton) root.findViewById(R.id.rb_speed_08);
        mSpeed1 = (RadioButton) root.findViewById(R.id.rb_speed_1);
        mSpeed125 = (RadioButton) root.findViewById(R.id.rb_speed_125);
        mSpeed15 = (RadioButton) root.findViewById(R.id.rb_speed_15);
        mSpeed2 = (RadioButton) root.findViewById(R.id.rb_speed_2);
        mCloseBtn.setOnClickListener(this);
        mSpeed05.setOnClickListener(this);
        mSpeed08.setOnClickListener(this);
        mSpeed1.setOnClickListener(this);
        mSpeed125.setOnClickListener(this);
        mSpeed15.setOnClickListener(this);
        mSpeed2.setOnClickListener(this);

        // The initial state is set before the listener is attached, so opening the dialog does not
        // fire `onWordSwitch` or show a toast.
        mWordSwitcher.setChecked(SuperMenuManager.enable());
        mWordSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onWordSwitch(isChecked);
            }
        });

        // The sizes are in dp and are converted to pixels so the panel has the same physical size
        // on every screen density.
        int width = DensityUtils.dp2px(context, 275);
        int height = DensityUtils.dp2px(context, 175);

        // The same pixel size is used for the root's layout params and the window layout below, so
        // the content fills the window exactly.
        root.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        root.setBackgroundColor(context.getResources().getColor(R.color.cc_content_wrapper_background_dialog));
        setContentView(root);

        // A transparent window background with zero dim lets only the root's own background color
        // show, and the player behind stays undarkened.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setDimAmount(0f);
        getWindow().setLayout(width, height);
        //设置dialog动画
        getWindow().getAttributes().windowAnimations = R.style.cc_content_wrapper_dialog_right_anim;

        // A touch outside the fixed-size panel dismisses it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.rb_speed_05) {
            // Each rate button maps to one fixed multiplier; the close button only dismisses and
            // changes no setting.
            onSpeedChanged(0.5f);
        } else if (id == R.id.rb_speed_08) {
            onSpeedChanged(0.8f);
        } else if (id == R.id.rb_speed_1) {
            onSpeedChanged(1.0f);
        } else if (id == R.id.rb_speed_125) {
            onSpeedChanged(1.25f);
        } else if (id == R.id.rb_speed_15) {
            onSpeedChanged(1.5f);
        } else if (id == R.id.rb_speed_2) {
            onSpeedChanged(2.0f);
        }
    }

    private void onWordSwitch(boolean isChecked) {
        // Turning lookup on needs a network connection; without one a toast is shown and
        // `SuperMenuManager` is left unchanged.
        if (isChecked) {
            if (!NetworkUtils.isNetWorkAvailable(getContext())) {
                DialogUtils.showToastShort(getContext(), "请先开启网络");
                return;
            }
            //开启
            DialogUtils.showToastShort(getContext(), "查词已开启");
            SuperMenuManager.setEnable(true);
            // Long-click lookup is turned off in both branches, so only the main enable flag
            // follows the checkbox.
            SuperMenuManager.setLongClickEnable(false);
        } else {
            //关闭
            DialogUtils.showToastShort(getContext(), "查词已关闭");
            SuperMenuManager.setEnable(false);
            SuperMenuManager.setLongClickEnable(false);
        }
    }

    private void onSpeedChanged(float speed) {
        // The new rate is applied first, and the progress read below is taken after the change.
        OCSPlayerManager.getInstance().speedPlay(speed);

        OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        long time = OCSPlayerManager.getInstance().getProgress();
        // Keys and values are parallel arrays matched by index: lessonId, speed, currentTime.
        OCSBI.statisticsEvent("10000105", new String[]{"lessonId","speed","currentTime"}, new String[]{String.valueOf(ocsItem.mLessonID), String.valueOf(speed), String.valueOf(time)});
    }
}
