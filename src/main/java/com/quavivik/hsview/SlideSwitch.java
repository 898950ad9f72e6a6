package com.quavivik.hsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch of a settings row. setState shows a state without telling the listener; a
 * slide or tap by the user tells it open() or close().
 */
public class SlideSwitch extends Switch {
    private SlideListener mListener;

    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    if (isChecked) {
                        mListener.open();
                    } else {
                        mListener.close();
                    }
                }
            }
        });
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    public void setState(boolean open) {
        SlideListener listener = mListener;
        mListener = null;
        setChecked(open);
        mListener = listener;
    }
}
