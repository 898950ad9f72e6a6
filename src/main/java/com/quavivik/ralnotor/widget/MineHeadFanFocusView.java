/*
 * Shows a label, a count value and a red dot from an inflated layout. A boolean attribute picks
 * which of two strings the label shows, the count starts at "0", and the dot starts hidden. The
 * public methods change the count, the dot and the text colors.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavivik.ralnotor.R;

public class MineHeadFanFocusView extends ConstraintLayout {

    private boolean mIsShowRed = false;
    /**
     * Picks the label string; it defaults to true when the attribute is absent.
     */
    private boolean mIsFocus   = false;

    private TextView tvLabel;
    private TextView mTvValue;
    private View     vRedDot;

    public MineHeadFanFocusView(Context context) {
        this(context, null);
    }

    public MineHeadFanFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineHeadFanFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineHeadFanFocusView);
        // Reads the styleable's first attribute by index 0, so this depends on the order of
        // attributes in that styleable.
        mIsFocus = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // Inflated with this view as parent, so the ids below are found among this view's own
        // children.
        View.inflate(getContext(), R.layout.widget_mine_floow_fan, this);
        tvLabel = findViewById(R.id.tv_label);
        mTvValue = findViewById(R.id.tv_value);
        vRedDot = findViewById(R.id.v_red_dot);
        // INVISIBLE rather than GONE keeps the dot's space in the layout while it is hidden.
        vRedDot.setVisibility(View.INVISIBLE);
        tvLabel.setText(getContext().getString(mIsFocus ? R.string.user_focus : R.string.user_fan));
        mTvValue.setText("0");
    }

    public void setValue(String txt) {
        mTvValue.setText(txt);
    }

    public void showRedDot() {
        mIsShowRed = true;
        vRedDot.setVisibility(View.VISIBLE);
    }

    public void hideRedDot() {
        mIsShowRed = false;
        vRedDot.setVisibility(View.INVISIBLE);
    }

    /**
     * Does the same as showRedDot or hideRedDot, chosen by the flag.
     */
    public void changeRedDotStatus(boolean isShowRed) {
        this.mIsShowRed = isShowRed;
        vRedDot.setVisibility(isShowRed ? View.VISIBLE : View.INVISIBLE);
    }

    public void resetCount() {
        mTvValue.setText("0");
    }

    public void setLabelTextColor(int color) {
        tvLabel.setTextColor(color);
    }

    public void setValueTextColor(int color) {
        mTvValue.setTextColor(color);
    }
}
