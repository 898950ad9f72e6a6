/*
 * Share-panel entry that the ShareItemView base fills in through two hooks: onBindIcon sets the
 * browser button drawable and onBindTitle sets its label text. The three constructors only forward
 * to the base class, so creating the view from code and inflating it from an XML layout behave as
 * ShareItemView defines.
 */
package com.quavivik.ralnotor.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.share.R;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.view.ShareItemView;

/**
 * 分享到浏览器View
 */
public class BrowserShareItemView extends ShareItemView
{
    public BrowserShareItemView(Context context)
    {
        super(context);
    }

    public BrowserShareItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BrowserShareItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindIcon(ImageView icon)
    {
        icon.setImageResource(R.drawable.cc_share_xml_btn_browser);
    }

    @Override
    protected void onBindTitle(TextView title)
    {
        title.setText(R.string.cc_share_action_browser);
    }

    @Override
    protected void onShare(Activity context, ShareModel model)
    {

    }
}
