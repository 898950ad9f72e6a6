/*
 * TextView styled as a disabled, centered input bar for the muted state. It is disabled at
 * construction and swallows every touch event, so taps never reach views beneath it.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quavivik.ralnotor.live.R;

/**
 * 禁言状态下底部输入框的显示样式
 *
 */
public class MuteView extends TextView {

    /**
     * Seconds in an hour and in a minute.
     */
    private static final int HOUR_UNIT = 3600;
    private static final int MINUTE_UNIT = 60;

    private Context context;

    public MuteView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /** 消费所有触摸事件 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void init() {
        // Besides the styling, it is disabled at construction.
        setBackground(getResources().getDrawable(R.drawable.live_xml_voice_input_corner));
        setEnabled(false);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.live_light_gray));
    }

}
