/*
 * A Button subclass that adds no behaviour beyond its superclass constructors; it only declares
 * that it implements the two interfaces nested in HJPlayerViewPager.
 */
package com.quavivik.ocs.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.quavivik.ocs.player.android.HJPlayerViewPager;

public class SubmitButton extends Button implements HJPlayerViewPager.u2ca, HJPlayerViewPager.if_ {

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
