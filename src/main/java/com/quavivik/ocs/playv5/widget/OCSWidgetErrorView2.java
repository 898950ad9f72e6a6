package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.quavivik.ocs.player.R;

/**
 * The error view of an exercise widget: the widget error view with a button back to the lesson,
 * and an icon that tells a missing network apart from a widget that did not load.
 */
public class OCSWidgetErrorView2 extends OCSWidgetErrorView {

    private final Button mBackStudy;

    public OCSWidgetErrorView2(Context context) {
        super(context);
        mBackStudy = new Button(context);
        mBackStudy.setText(R.string.ocs_widget_back_study);
        addView(mBackStudy);
    }

    public void setBackStudyOnClickListener(OnClickListener listener) {
        mBackStudy.setOnClickListener(listener);
    }

    /**
     * Shows the no-network icon, or the widget error icon.
     */
    public void setImageUrl(boolean noNetwork) {
        ImageView icon = (ImageView) getChildAt(0);
        icon.setImageResource(noNetwork ? R.drawable.ocs_widget_nonetwork : R.drawable.ocs_widget_erroricon);
    }
}
