/*
 * Shows the share step: two share targets, each reporting a fixed share-type string together with
 * the context to the host listener, plus a title set from a string resource. The sharing itself
 * happens in the listener, and taps before one is set do nothing.
 */
package com.quavivik.ralnotor.module.tgroup.fission.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

public class TemplateShareStepView extends RelativeLayout {
    /**
     * These are the values onShare receives, so listeners should compare against the constants
     * rather than against literal text.
     */
    public static final String SHARE_TYPE_WX_MOMENT = "share_wx_moment";
    public static final String SHARE_TYPE_WX_CHAT = "share_wx_chat";
    private OnTemplateShareListener templateShareListener;
    private TextView shareTitle;

    public interface OnTemplateShareListener {
        void onShare(Context context, String shareType);
    }

    public void setTemplateShareListener(OnTemplateShareListener templateShareListener) {
        this.templateShareListener = templateShareListener;
    }

    public TemplateShareStepView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * context is captured by both click handlers and passed on to onShare; the inflated view fills
     * this layout and is centred in it.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.fission_step_share, null);
        View shareToMomentView = view.findViewById(R.id.share_to_moment);
        View shareToWechatView = view.findViewById(R.id.share_to_wechat);
        shareTitle = view.findViewById(R.id.share_title);
        shareToMomentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateShareListener != null) {
                    templateShareListener.onShare(context, SHARE_TYPE_WX_MOMENT);
                }
            }
        });

        shareToWechatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateShareListener != null) {
                    templateShareListener.onShare(context, SHARE_TYPE_WX_CHAT);
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(view, layoutParams);
    }

    /**
     * resId must be a string resource id; TextView.setText(int) looks it up and throws
     * Resources.NotFoundException for an unknown id.
     */
    public void setShareTitle(int resId){
        shareTitle.setText(resId);
    }
}
