/*
 * Share cell for Sina Weibo. It falls back to the Weibo drawable and default title without XML
 * overrides, and forwards a click carrying a model to ShareManager.shareToSinaWeibo.
 */
package com.quavivik.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.share.R;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

public class WeiboShareItemView extends ShareItemView
{

    public WeiboShareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeiboShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiboShareItemView(Context context) {
        super(context);
    }

    @Override
    protected void onShare(Activity activity, ShareModel shareModel) {
        ShareManager.instance(activity).shareToSinaWeibo(activity, shareModel);
    }

    /**
     * Called during base construction only when share_item_icon is not set, so it must not rely on
     * fields of this subclass.
     */
    @Override
    protected void onBindIcon(ImageView imageView) {
        imageView.setImageResource(R.drawable.xml_hjs_btn_weibo_sina);
    }

    @Override
    protected void onBindTitle(TextView textView) {
        textView.setText(R.string.share_title_weibo_default);
    }
}
