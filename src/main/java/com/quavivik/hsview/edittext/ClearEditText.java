/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it holds text, and
 * erases its contents when the icon area is tapped. Drawables from the layout are captured once at
 * construction and redrawn by updateCompoundDrawables on text and focus changes. A static helper
 * builds a horizontal shake animation.
 */
package com.quavivik.hsview.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.quavivik.hsview.R;

/**
 * 输入框,比别的多带了一个清除按键的功能
 * 
 */
public class ClearEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;     // 删除按钮
    private Drawable leftDrawable;      // 左边按钮
    private Drawable topDrawable;       // 上边按钮

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    private void initDrawables() {
        // Index 2 is the right slot: a right drawable set in XML becomes the clear icon, otherwise
        // the library's delete drawable is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.btn_delete);
        }
        // setCompoundDrawables uses existing bounds, so each captured drawable gets its intrinsic
        // size here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        leftDrawable = getCompoundDrawables()[0];
        if (null != leftDrawable) {
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        }
        topDrawable = getCompoundDrawables()[1];
        if (null != topDrawable) {
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
        }
        // Starts with the clear icon hidden and the left drawable in place, then listens to its
        // own text.
        updateCompoundDrawables(false, false);
        addTextChangedListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!TextUtils.isEmpty(text)) {
            // Moves the cursor to the end of any non-empty text set in code.
            setSelection(text.length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // Only acts while the clear icon is shown. The tap band runs from the inner edge
                // of the drawable area to the inner edge of the plain padding: with width 300,
                // paddingRight 10 and totalPaddingRight 60, an up event with x between 240 and 290
                // clears the text.
                boolean touchable = event.getX() > getWidth() - getTotalPaddingRight()
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            updateCompoundDrawables(getText().toString().length() > 0, getText().toString().length() > 0);
        } else {
            // Losing focus hides the clear icon but keeps the left-slot swap while text remains.
            updateCompoundDrawables(false, getText().toString().length() > 0);
        }
    }

    protected void updateCompoundDrawables(boolean showClear, boolean showTop) {
        Drawable right = showClear ? clearDrawable : null;
        // While text is present the left slot shows the top drawable, and stays empty if none was
        // set. The top slot is always cleared and the bottom drawable is kept.
        Drawable left = showTop ? topDrawable : leftDrawable;
        setCompoundDrawables(left, null, right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable == null) {
            // Called from the superclass constructor before initDrawables has run.
            return;
        }
        updateCompoundDrawables(s.toString().length() > 0, s.toString().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 产生一个左右抖动的动画效果
     */
    public void shake() {
        this.startAnimation(createShakeAnimation(5));
    }

    public static android.view.animation.Animation createShakeAnimation(int counts) {
        // CycleInterpolator applies a sine of counts cycles, so the offset swings between -10 and
        // +10 px; shake's 5 cycles over 1000 ms give one swing every 200 ms.
        android.view.animation.Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
