/*
 * Shows a money amount as two texts, a unit label and a value, both inflated from one layout into
 * this view. The constructor finds both TextViews and, when XML attributes are present, applies
 * their colors, texts and pixel sizes. Afterwards setText changes only the value text, and the
 * getters and setters expose or replace the two TextView references. Every write checks for null,
 * so a missing view is skipped instead of failing.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ViewUtils;

public final class MoneyView extends LinearLayout {
    public MoneyView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style.
        this(context, attrs, -1);
    }

    public MoneyView(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with this view as the parent, so the two TextViews become its children before
        // they are looked up.
        LinearLayout.inflate(context, R.layout.view_money,
                (ViewGroup) this);
        this.mMoneyUnitView = (TextView) ViewUtils.findView(this, R.id.money_char);
        this.mMoneyTextView = (TextView) ViewUtils.findView(this, R.id.money_text);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.MoneyView);
            if (this.mMoneyTextView != null) {
                // Text colors default to white when the attribute is absent.
                this.mMoneyTextView.setTextColor(array.getColor(R.styleable.MoneyView_MoneyView_textColor, Color.WHITE));
            }
            if (this.mMoneyTextView != null) {
                this.mMoneyTextView.setText(array.getString(R.styleable.MoneyView_MoneyView_text));
            }
            if (this.mMoneyTextView != null) {
                // Sizes are applied in pixels. Without an attribute the value text is 32px and the
                // unit text is 24px.
                this.mMoneyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.MoneyView_MoneyView_textSize, 32));
            }
            if (this.mMoneyUnitView != null) {
                this.mMoneyUnitView.setTextColor(array.getColor(R.styleable.MoneyView_MoneyView_unitColor, Color.WHITE));
            }
            if (this.mMoneyUnitView != null) {
                this.mMoneyUnitView.setText(array.getString(R.styleable.MoneyView_MoneyView_unitText));
            }
            if (this.mMoneyUnitView != null) {
                this.mMoneyUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.MoneyView_MoneyView_unitSize, 24));
            }

            array.recycle();
        }

    }

    private TextView mMoneyUnitView;

    /**
     * Only swaps the stored reference. The layout's own unit view stays where it is, and the given
     * view is not added to this layout here.
     */
    public final void setMMoneyUnitView(TextView moneyUnitView) {
        this.mMoneyUnitView = moneyUnitView;
    }

    public final TextView getMMoneyUnitView() {
        return this.mMoneyUnitView;
    }

    private TextView mMoneyTextView;

    /**
     * Later setText calls write to whichever view is stored here, even if it is not inside this
     * layout.
     */
    public final void setMMoneyTextView(TextView moneyTextView) {
        this.mMoneyTextView = moneyTextView;
    }

    public final TextView getMMoneyTextView() {
        return this.mMoneyTextView;
    }

    /**
     * Resolves the string resource through this view's context before setting it on the value
     * text.
     */
    public final void setText(int strId) {

        if (this.mMoneyTextView != null) {
            this.mMoneyTextView.setText(this.getContext().getString(strId));
        }
    }

    public final void setText(String str) {
        if (this.mMoneyTextView != null) {
            this.mMoneyTextView.setText(str);
        }
    }
}
