/*
 * Builds the share panel layout: an optional title, a cancel view, five share channel items and a
 * container for an extra view. A channel tap passes the stored activity and ShareModel to the
 * matching ShareManager method. It then calls the cancel listener, which lets a host such as
 * SharePanelDialog close. setShareModel must run before any channel tap, because the activity and
 * model are read only when a click happens. setShareConfig can hide channels, and with a null
 * config the layout's visibility stays as it is.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.share.model.ShareModel;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;

public class SharePanelView extends LinearLayout {
    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Optional. When it is null, cancel and channel taps still share but close nothing.
     */
    private OnCancelListener mOnCancelListener;
    /**
     * Null until setShareModel. The click handlers pass it to ShareManager.instance and to each
     * share call.
     */
    private Activity mActivity;

    private ShareModel mShareModel;
    private TextView mShareTitle;
    private View mCancelView;
    private WXFriendShareItemView mWXFriendShareItemView;
    private WXCircleShareItemView mWXCircleShareItemView;
    private WeiboShareItemView mWeiboShareItemView;
    private QQShareItemView mQQShareItemView;
    private QZoneShareItemView mQZoneShareItemView;
    private ViewGroup mExtraView;

    public SharePanelView(Context context) {
        this(context, null);
    }

    public SharePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.share_panel_view, this, true);

        mShareTitle = (TextView) findViewById(R.id.share_title);
        // The title stays hidden until a non-empty text or a positive id is set.
        mShareTitle.setVisibility(GONE);


        mCancelView = findViewById(R.id.cancel_view);

        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the listener. Hiding the panel is left to the host.
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });

        mWXFriendShareItemView = (WXFriendShareItemView) findViewById(R.id.item_wx_friend);
        mWXCircleShareItemView = (WXCircleShareItemView) findViewById(R.id.item_wx_circle);
        mWeiboShareItemView = (WeiboShareItemView) findViewById(R.id.item_sina_weibo);
        mQQShareItemView = (QQShareItemView) findViewById(R.id.item_qq_friend);
        mQZoneShareItemView = (QZoneShareItemView) findViewById(R.id.item_qq_zone);
        mExtraView = (ViewGroup) findViewById(R.id.item_extra_view);

        // Each channel handler shares first and then notifies cancel, so the share call runs
        // before the host dismisses.
        mWXFriendShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToWXFriends(mActivity, mShareModel);
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });

        mWXCircleShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToWXCircle(mActivity, mShareModel);
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });

        mWeiboShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other channels, Weibo notifies cancel before it shares.
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
                ShareManager.instance(mActivity).shareToSinaWeibo(mActivity, mShareModel);
            }
        });

        mQQShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToQQ(mActivity, mShareModel);
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });

        mQZoneShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToQZone(mActivity, mShareModel);
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });
    }

    public void setCancelVisible(boolean visible) {
        mCancelView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置取消监听器
     */
    public void setOnCancelListener(OnCancelListener l) {
        mOnCancelListener = l;
    }

    /**
     * 设置分享标题
     */
    public void setShareTitle(CharSequence title) {
        // Null or empty text hides the title. Any other text shows it.
        mShareTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        mShareTitle.setText(title);
    }

    public void setShareTitle(int titleId) {
        // A non-positive id hides the title and leaves its old text in place.
        mShareTitle.setVisibility(titleId <= 0 ? GONE : VISIBLE);
        if (titleId > 0) {
            mShareTitle.setText(titleId);
        }
    }

    /**
     * 设置分享模型
     */
    public void setShareModel(Activity activity, ShareModel shareModel) {
        // Both values are stored as given and read on each click. A later call replaces the target
        // of later shares.
        mActivity = activity;
        mShareModel = shareModel;
    }

    /**
     * 配置栏目信息
     */
    public void setShareConfig(ShareConfig shareConfig) {
        // Each of the five items takes its visibility from its channel's isDisplayEnable flag.
        if (shareConfig != null) {
            mWXFriendShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_FRIEND).isDisplayEnable ? VISIBLE : GONE);
            mWXCircleShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_CIRCLE).isDisplayEnable ? VISIBLE : GONE);
            mQQShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable ? VISIBLE : GONE);
            mQZoneShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_ZONE).isDisplayEnable ? VISIBLE : GONE);
            mWeiboShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable ? VISIBLE : GONE);
        }
    }

    /**
     * 设置额外的View
     */
    public void setExtraView(View extraView, OnClickListener onClickListener) {
        // Each call adds one more child to the container. The click listener goes on the
        // container, not on the added view, and replaces any earlier listener.
        mExtraView.addView(extraView);
        mExtraView.setOnClickListener(onClickListener);
    }
}
