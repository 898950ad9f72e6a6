package com.quavivik.ralnotor.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

/**
 * The footer of a list that loads page after page: loading (a spinner), no more pages (an icon
 * and a text), or failed (a text; a tap calls the retry listener). It starts in the state that
 * its layout's footerStatus names, loading by default.
 */
public class LoadMoreFooterView extends LinearLayout {

    public enum LoadStatus {
        LOADING,
        NO_MORE,
        RETRY
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final ProgressBar progressBar;
    private final ImageView noMoreIcon;
    private final TextView statusText;
    private LoadStatus footerStatus = LoadStatus.LOADING;
    private boolean noMoreIconHidden;
    private OnRetryListener onRetryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        progressBar = new ProgressBar(context);
        noMoreIcon = new ImageView(context);
        noMoreIcon.setImageResource(R.drawable.cc_load_more_no_more);
        statusText = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(noMoreIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerStatus == LoadStatus.RETRY && onRetryListener != null) {
                    setFooterStatus(LoadStatus.LOADING);
                    onRetryListener.onRetry();
                }
            }
        });
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreFooterView);
        setFooterStatus(LoadStatus.values()[a.getInt(R.styleable.LoadMoreFooterView_footerStatus, 0)]);
        a.recycle();
    }

    public void setFooterStatus(LoadStatus status) {
        footerStatus = status;
        progressBar.setVisibility(status == LoadStatus.LOADING ? VISIBLE : GONE);
        noMoreIcon.setVisibility(status == LoadStatus.NO_MORE && !noMoreIconHidden ? VISIBLE : GONE);
        switch (status) {
            case NO_MORE:
                statusText.setText(R.string.cc_load_more_no_more);
                break;
            case RETRY:
                statusText.setText(R.string.cc_load_more_retry);
                break;
            default:
                statusText.setText(R.string.cc_load_more_loading);
                break;
        }
    }

    public LoadStatus getFooterStatus() {
        return footerStatus;
    }

    public void hideNoMoreIcon(boolean hide) {
        noMoreIconHidden = hide;
        setFooterStatus(footerStatus);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }
}
