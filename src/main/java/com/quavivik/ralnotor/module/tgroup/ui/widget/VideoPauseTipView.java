/*
 * Overlay with a pause message whose size and wording follow the width it is laid out at. At
 * creation it loads long and short default texts and records a reference width: the screen width
 * in portrait, the screen height otherwise. Each layout compares the right edge with that width to
 * pick large, medium or small text, using the short text only for the small case.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.live.R;

public class VideoPauseTipView extends RelativeLayout
{

    /**
     * Long and short messages; configText replaces the resource defaults, which take effect on the
     * next layout.
     */
    private String mText;
    private String mShortText;
    private TextView tvText;
    /**
     * Reference width in pixels, taken once at creation and not updated when the orientation
     * changes.
     */
    private int displayW;

    public VideoPauseTipView(Context context)
    {
        super(context);
        initView(context);
    }



    public VideoPauseTipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public VideoPauseTipView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }





    public void configText(String textBig, String textSmall)
    {
        mText = textBig;
        mShortText = textSmall;
    }




    private void initView(Context context)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.live_video_pause_tip_view, null);
        tvText = (TextView)v.findViewById(R.id.text_pause);
        mText = getResources().getString(R.string.live_teacher_leave_pause_big);

        mShortText = getResources().getString(R.string.live_teacher_leave_pause_small);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(v, param);

        // Portrait takes width and other orientations take height.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            displayW = getResources().getDisplayMetrics().widthPixels;
        }
        else
        {
            displayW = getResources().getDisplayMetrics().heightPixels;
        }

    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        String text = mText;
        // With displayW 1080: right 1920 gives 32sp long text, right 1080 gives 20sp long text,
        // right 540 gives 10sp short text.
        if(right > displayW)
        {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        }
        else if(right == displayW)
        {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        else
        {
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            text = mShortText;
        }

        // Set on every layout pass, so text chosen by configText appears once layout runs again.
        tvText.setText(text);

    }
}
