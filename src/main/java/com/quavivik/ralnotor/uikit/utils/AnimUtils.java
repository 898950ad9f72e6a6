package com.quavivik.ralnotor.uikit.utils;

import android.app.Activity;

import com.quavivik.ralnotor.R;

/**
 * The activity transitions of the app ({@link com.quavivik.ralnotor.utils.AnimUtils}) with the
 * fades of the pickers and the photo viewer. Call each right after startActivity() or finish().
 */
public class AnimUtils extends com.quavivik.ralnotor.utils.AnimUtils {

    public static void startActivityFadeinFadeout(final Activity context) {
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void finishActivityFadeinFadeout(final Activity context) {
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /** The photo viewer closes at once, without the default window animation. */
    public static void finishPhotoViewActivityNoneAnim(final Activity context) {
        context.overridePendingTransition(0, 0);
    }
}
