/*
 * Activity base that hides the title bar and, unless isSlide is overridden to false, attaches a
 * swipe-back layout. It slides new activities in from the right and slides itself out on back.
 */
package com.quavivik.ralnotor.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.quavivik.ralnotor.core.R;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.widget.SwipeBackLayout;

public class SlideActivity extends BaseActivity {
    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the feature is requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (isSlide()) {
            swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.cc_core_activity_slide_base, null);
            swipeBackLayout.attachToActivity(this);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies to every startActivity(Intent) call from a subclass: the new screen enters from
        // the right.
        overridePendingTransition(R.anim.cc_core_base_slide_right_in, R.anim.cc_core_base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Enter animation 0 leaves the revealed screen still while this one slides out right.
        overridePendingTransition(0, R.anim.cc_core_base_slide_right_out);
    }

    public boolean isSlide() {
        return true;
    }
}
