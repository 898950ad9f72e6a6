/*
 * Share panel built from the cc_share_panel_view layout. The constructor finds every item and
 * wires the cancel view and the five platform items. Callers then supply the activity and model
 * with setShareModel, choose visible items with setShareConfig and setPromotePosterVisible, and
 * attach handlers for the remaining items. Platform clicks read mActivity and mShareModel when
 * clicked, so both stay null until setShareModel runs. setShareConfig and setPromotePosterVisible
 * both set QZone visibility, and whichever runs last decides it.
 */
package com.quavivik.ralnotor.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.share.view.BrowserShareItemView;
import com.quavivik.ralnotor.share.view.CCPosterShareItemView;
import com.quavivik.ralnotor.share.view.CCPromoteShareItemView;
import com.quavivik.ralnotor.share.view.RalnoTorShareItemView;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareConfig;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;

/**
 * The five SocialSDK items share through ShareManager themselves. The RalnoTor, browser, poster and
 * promote items do nothing until the caller sets their listeners.
 */
@SuppressWarnings("unused")
public class SharePanelView extends LinearLayout {

    private TextView mShareTitle;

    private WXFriendShareItemView mWXFriendShareItemView;
    private WXCircleShareItemView mWXCircleShareItemView;
    private WeiboShareItemView mWeiboShareItemView;
    private QQShareItemView mQQShareItemView;
    private QZoneShareItemView mQZoneShareItemView;
    private RalnoTorShareItemView mRalnoTorShareItemView;
    private BrowserShareItemView mBrowserShareItemView;
    private CCPosterShareItemView mCCPosterShareItemView;

    private CCPromoteShareItemView mCCPromoteShareItemView;

    private ViewGroup mExtraView;

    private View mCancelView;

    /**
     * Set only by setShareModel and read by the five platform click handlers at click time.
     */
    private Activity mActivity;
    private ShareModel mShareModel;

    private OnCancelListener mOnCancelListener;


    public SharePanelView(Context context) {
        this(context, null);
    }

    public SharePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.cc_share_panel_view, this, true);

        mShareTitle = findViewById(R.id.share_title);
        // The title starts hidden; only setShareTitle makes it visible.
        mShareTitle.setVisibility(View.GONE);
        mCancelView = findViewById(R.id.cancel_view);
        // Clicking cancel does nothing until setOnCancelListener supplies a listener; the panel
        // never hides itself.
        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });

        mWXFriendShareItemView = findViewById(R.id.item_wx_friend);
        mWXCircleShareItemView = findViewById(R.id.item_wx_circle);
        mWeiboShareItemView = findViewById(R.id.item_sina_weibo);
        mQQShareItemView = findViewById(R.id.item_qq_friend);
        mQZoneShareItemView = findViewById(R.id.item_qq_zone);
        mRalnoTorShareItemView = findViewById(R.id.item_ralnotor);
        mBrowserShareItemView = findViewById(R.id.item_browser);
        mCCPosterShareItemView = findViewById(R.id.item_poster);
        mCCPromoteShareItemView = findViewById(R.id.item_promote);
        mExtraView = findViewById(R.id.item_extra_view);

        // Each of these five handlers shares through ShareManager.instance(mActivity) with the
        // model stored at click time, rather than going through DummyActivity as CCShareAPI does.
        mWXFriendShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToWXFriends(mActivity, mShareModel);
            }
        });

        mWXCircleShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToWXCircle(mActivity, mShareModel);
            }
        });

        mWeiboShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToSinaWeibo(mActivity, mShareModel);
            }
        });

        mQQShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToQQ(mActivity, mShareModel);
            }
        });

        mQZoneShareItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.instance(mActivity).shareToQZone(mActivity, mShareModel);
            }
        });

    }

    /**
     * Only toggles the cancel view; hiding it leaves the cancel listener in place.
     */
    public void setCancelVisible(boolean visible) {
        mCancelView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    /**
     * Null or empty text hides the title, and setText still runs, so an earlier title is replaced
     * as well.
     */
    public void setShareTitle(CharSequence shareTitle) {
        mShareTitle.setVisibility(TextUtils.isEmpty(shareTitle) ? View.GONE : View.VISIBLE);
        mShareTitle.setText(shareTitle);
    }

    public void setShareTitle(int shareTitle) {
        mShareTitle.setVisibility(shareTitle <= 0 ? View.GONE : View.VISIBLE);
        // a non-positive id only hides the title; it is not a valid string resource
        if (shareTitle > 0) {
            mShareTitle.setText(shareTitle);
        }
    }

    /**
     * Both references are kept until the next call, so the panel holds the activity for as long as
     * the panel is kept.
     */
    public void setShareModel(Activity activity, ShareModel shareModel) {
        mActivity = activity;
        mShareModel = shareModel;
    }

    /**
     * A null config leaves every item as it is. Only the five SocialSDK items are affected;
     * RalnoTor, browser, poster and promote keep their visibility.
     */
    public void setShareConfig(ShareConfig shareConfig) {
        // Each getChannelConfig result is dereferenced, so the config must return an entry for
        // each of these five channels.
        if (shareConfig != null) {
            mWXFriendShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
            mWXCircleShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_WX_CIRCLE).isDisplayEnable ? View.VISIBLE : View.GONE);
            mQQShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_FRIEND).isDisplayEnable ? View.VISIBLE : View.GONE);
            mQZoneShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_QQ_ZONE).isDisplayEnable ? View.VISIBLE : View.GONE);
            mWeiboShareItemView.setVisibility(shareConfig.getChannelConfig(ShareChannel.CHANNEL_SINA_WEIBO).isDisplayEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each call adds v without removing earlier views, so two calls show both. The listener goes
     * on the container rather than on v, and a later call replaces it.
     */
    public void setExtraView(View v, OnClickListener listener) {
        mExtraView.addView(v);
        mExtraView.setOnClickListener(listener);
    }

    /**
     * isPromoting takes precedence over isSharing. For example, (true, true) shows promote and
     * hides poster and QZone, while (false, true) shows poster and hides promote and QZone.
     * (false, false) shows QZone and hides both, overriding any QZone choice made by
     * setShareConfig.
     */
    public void setPromotePosterVisible(boolean isPromoting, boolean isSharing) {
        if (isPromoting) {
            mCCPromoteShareItemView.setVisibility(View.VISIBLE);
            mCCPosterShareItemView.setVisibility(View.GONE);
            mQZoneShareItemView.setVisibility(View.GONE);
        } else if (isSharing) {
            mCCPosterShareItemView.setVisibility(View.VISIBLE);
            mCCPromoteShareItemView.setVisibility(View.GONE);
            mQZoneShareItemView.setVisibility(View.GONE);
        } else {
            mQZoneShareItemView.setVisibility(View.VISIBLE);
            mCCPromoteShareItemView.setVisibility(View.GONE);
            mCCPosterShareItemView.setVisibility(View.GONE);
        }
    }

    /**
     * These four setters replace the item's current click listener, so only the last listener
     * given to each item fires.
     */
    public void setOnRalnoTorClickListener(OnClickListener listener) {
        mRalnoTorShareItemView.setOnClickListener(listener);
    }

    public void setOnBrowserClickListener(OnClickListener listener) {
        mBrowserShareItemView.setOnClickListener(listener);
    }

    public void setOnPosterClickListener(OnClickListener listener) {
        mCCPosterShareItemView.setOnClickListener(listener);
    }

    public void setOnPromoteClickListener(OnClickListener listener) {
        mCCPromoteShareItemView.setOnClickListener(listener);
    }

    public interface OnCancelListener {

        void onCancel();
    }
}
