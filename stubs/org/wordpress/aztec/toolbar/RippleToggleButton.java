/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the toggle button of the editor's toolbar and popovers.
 */
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class RippleToggleButton extends ToggleButton {

    public RippleToggleButton(Context context) {
        super(context);
    }

    public RippleToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
