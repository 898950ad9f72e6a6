package com.quavivik.browser.util;

import android.app.Activity;

import com.quavivik.commbrowser.R;

/**
 * The open and close animations of a browser activity (the options' open and close anim types;
 * -1, the default, means none and is not passed here).
 */
public class AnimUtils {

    /** Slides in from the right, and out to the right on close. */
    public static final int ANIM_TYPE_RIGHT = 0;
    /** Slides up from the bottom, and down on close. */
    public static final int ANIM_TYPE_BOTTOM = 1;
    /** Fades in, and out on close. */
    public static final int ANIM_TYPE_FADE = 2;

    public static void startActivityAnim(Activity activity, int animType) {
        switch (animType) {
            case ANIM_TYPE_RIGHT:
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.nothing);
                break;
            case ANIM_TYPE_BOTTOM:
                activity.overridePendingTransition(R.anim.exercise_exp_bottom_in, R.anim.nothing);
                break;
            case ANIM_TYPE_FADE:
                activity.overridePendingTransition(R.anim.fade_in, R.anim.nothing);
                break;
            default:
                break;
        }
    }

    public static void finishActivityAnim(Activity activity, int animType) {
        switch (animType) {
            case ANIM_TYPE_RIGHT:
                activity.overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
                break;
            case ANIM_TYPE_BOTTOM:
                activity.overridePendingTransition(R.anim.nothing, R.anim.exercise_exp_bottom_out);
                break;
            case ANIM_TYPE_FADE:
                activity.overridePendingTransition(R.anim.nothing, R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
