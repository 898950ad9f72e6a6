/*
 * Shows one of four loading-state indicators for a series of group posts: a frame animation, a
 * no-more icon, an empty layout or a retry layout. The layout is inflated into this FrameLayout,
 * and its children are looked up once in initView. setGroupContentSeriesStatus then shows one of
 * the four indicators, hides the rest, and starts or stops the animation to match. Taps on the
 * retry text go to whatever listener setOnRetryListener last stored.
 */
package com.quavivik.ralnotor.group.ui.content.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentSeriesStatus;

/**
 * 系列帖子异常信息
 */

public class GroupContentSeriesExceptionView extends FrameLayout {

    private ImageView mLoadingView;

    /**
     * Taken from the loading ImageView in initView; the cast needs the layout to give that view an
     * AnimationDrawable, or construction throws ClassCastException.
     */
    private AnimationDrawable mLoadingDrawable;

    private ImageView mNoMore;

    private LinearLayout mEmptyLayout;

    private LinearLayout mRetryLayout;

    private TextView mRetry;

    /**
     * Null until setOnRetryListener is called; while null, taps on the retry text do nothing.
     */
    private LoadMoreFooterView.OnRetryListener mOnRetryListener;

    public GroupContentSeriesExceptionView(Context context) {
        this(context, null);
    }

    public GroupContentSeriesExceptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupContentSeriesExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the returned view is this FrameLayout and the lookups below
        // search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.cc_group_widget_content_series, this, true);
        mLoadingView = (ImageView) view.findViewById(R.id.cc_group_content_item_loading_bar);
        mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        mNoMore = (ImageView) view.findViewById(R.id.cc_group_content_item_no_more);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.cc_group_content_item_empty_layout);
        mRetryLayout = (LinearLayout) view.findViewById(R.id.cc_group_content_item_retry_layout);
        mRetry = (TextView) view.findViewById(R.id.cc_group_content_item_retry);
        // The field is read at tap time, so a listener set after construction still receives taps.
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
    }

    /**
     * 更新状态
     */
    public void setGroupContentSeriesStatus(GroupContentSeriesStatus status) {
        // A null status throws NullPointerException here; every constant other than the three
        // named cases falls to default and shows the no-more icon.
        switch (status) {
            case GROUP_CONTENT_SERIES_STATUS_ERROR: {
                mLoadingView.setVisibility(GONE);
                // Stopped whenever the loading view is hidden, so the frames don't keep running
                // behind a gone view.
                mLoadingDrawable.stop();
                mNoMore.setVisibility(GONE);
                mEmptyLayout.setVisibility(GONE);
                mRetryLayout.setVisibility(VISIBLE);
                break;
            }
            case GROUP_CONTENT_SERIES_STATUS_EMPTY: {
                mLoadingView.setVisibility(GONE);
                mLoadingDrawable.stop();
                mNoMore.setVisibility(GONE);
                mEmptyLayout.setVisibility(VISIBLE);
                mRetryLayout.setVisibility(GONE);
                break;
            }
            case GROUP_CONTENT_SERIES_STATUS_LOADING: {
                mLoadingView.setVisibility(VISIBLE);
                mLoadingDrawable.start();
                mNoMore.setVisibility(GONE);
                mEmptyLayout.setVisibility(GONE);
                mRetryLayout.setVisibility(GONE);
                break;
            }
            default: {
                mLoadingView.setVisibility(GONE);
                mLoadingDrawable.stop();
                mNoMore.setVisibility(VISIBLE);
                mEmptyLayout.setVisibility(GONE);
                mRetryLayout.setVisibility(GONE);
                break;
            }
        }
    }

    public void updateNoMoreIconShow(boolean show) {
        // Only the image changes; the view keeps whatever visibility the last status gave it, so
        // hiding the icon this way keeps the view in the layout.
        mNoMore.setImageResource(show ? R.drawable.cc_pubres_no_more_icon : R.drawable.cc_core_drawable_transparent);
    }

    public void setOnRetryListener(LoadMoreFooterView.OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
