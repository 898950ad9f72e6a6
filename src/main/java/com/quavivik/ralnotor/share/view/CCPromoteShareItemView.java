/*
 * Create-poster entry for the share panel. The ShareItemView base binds it through onBindIcon and
 * onBindTitle, which set its drawable and label text. The icon gets an extra left margin of 4.5dp,
 * converted to pixels by this class's own dp2px.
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
 * 生成海报分享视图
 */
public class CCPromoteShareItemView extends ShareItemView
{
    public CCPromoteShareItemView(Context context)
    {
        super(context);
    }

    public CCPromoteShareItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CCPromoteShareItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindIcon(ImageView icon)
    {
        icon.setImageResource(R.drawable.cc_share_xml_btn_create_poster);
        // The parent must supply LinearLayout params, or the cast fails with ClassCastException.
        // The offset is added on top of any existing margin, so binding the same icon again adds
        // another offset.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)icon.getLayoutParams();
        ll.leftMargin = ll.leftMargin + dp2px(4.5f);
        icon.setLayoutParams(ll);
    }

    @Override
    protected void onBindTitle(TextView title)
    {
        title.setText(R.string.cc_share_action_create_poster);
    }

    @Override
    protected void onShare(Activity context, ShareModel model)
    {
    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 4.5dp is 9.0, plus 0.5 is 9.5, which truncates
     * to 9. At density 2.75 it is 12.375 + 0.5, which gives 12.
     */
    public int dp2px(float dpValue)
    {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5);
    }
}
