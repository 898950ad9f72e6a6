/*
 * Poster entry for the share panel. The ShareItemView base calls onBindIcon and onBindTitle to set
 * its drawable and label, and unlike the plain entries this one also shifts its icon right by
 * 4.5dp.
 */
package com.quavivik.ralnotor.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.share.R;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.view.ShareItemView;

/**
 * 海报分享视图
 */
public class CCPosterShareItemView extends ShareItemView
{
    public CCPosterShareItemView(Context context)
    {
        super(context);
    }

    public CCPosterShareItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CCPosterShareItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindIcon(ImageView icon)
    {
        icon.setImageResource(R.drawable.cc_share_xml_btn_poster);
        // The cast assumes the icon's parent is a LinearLayout; other LayoutParams types throw
        // ClassCastException. The 4.5dp is added to the current margin, so each call shifts the
        // icon a further 4.5dp.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)icon.getLayoutParams();
        ll.leftMargin = ll.leftMargin + dp2px(4.5f);
        icon.setLayoutParams(ll);
    }

    @Override
    protected void onBindTitle(TextView title)
    {
        title.setText(R.string.cc_share_action_poster);
    }

    @Override
    protected void onShare(Activity context, ShareModel model)
    {
    }

    /**
     * Uses the system display density and rounds to the nearest pixel by adding 0.5 before
     * truncating. At density 3.0, 4.5dp gives 13.5 + 0.5 = 14 px.
     */
    public int dp2px(float dpValue)
    {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5);
    }
}
