/*
 * Shows one of four things at a time in a frame: a loading view, an empty view, an error view or
 * the caller's own content. The constructor reads styled attributes for the three state layouts,
 * the ids of their image and text views, and their starting drawables and texts, then inflates the
 * three state views and adds them as the first three children. Each show method hides every child
 * and then reveals one. The setters look up a view by id inside the empty or error view and do
 * nothing when the id is 0 or no view is found. When a retry listener is set, tapping the error
 * view switches to loading and then calls that listener.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.uikit.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * 通用控件--loading布局，可以根据data填充不同状态
 *
 */

public class LoadingStatusLayout extends FrameLayout {

    /**
     * Called by the error view's click handler after the layout has switched to loading; while it
     * is null, taps on the error view do nothing at all.
     */
    private View.OnClickListener mOnRetryListener;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;

    /**
     * Layout resources for the three state views; each one falls back to a layout bundled with the
     * UI kit when its attribute is absent.
     */
    private int      loadingResourceId;
    private int      emptyResourceId;
    private int errorResourceId;
    /**
     * Ids of views inside the empty and error layouts. A value of 0 means there is no such view
     * and makes the matching setters no-ops; only the error text id falls back to
     * status_message_tv instead of 0.
     */
    private int      emptyImageViewId;
    private int      emptyTextViewId;
    private int      errorImageViewId;
    private int errorTextViewId;
    private Drawable emptyDrawable;
    private String   emptyText;
    private Drawable errorDrawable;
    private String   errorText;
    /**
     * Read as a dimension in pixels. When it is nonzero, each state view gets a fixed height: the
     * window height minus the status bar height minus this value.
     */
    private float    heightTruncation;//截断高度

    /**
     * Only checked when heightTruncation is 0. It picks MATCH_PARENT instead of WRAP_CONTENT for
     * the state views.
     */
    private boolean mUseMatchParent = false;

    public LoadingStatusLayout(Context context) {
        this(context, null);
    }

    public LoadingStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LoadingStatusLayout);
        loadingResourceId = typedArray.getResourceId(R.styleable.LoadingStatusLayout_loadingResourceId,
                R.layout.cc_uikit_status_layout_loading);
        emptyResourceId = typedArray.getResourceId(R.styleable.LoadingStatusLayout_emptyResourceId,
                R.layout.cc_uikit_status_layout_empty);
        errorResourceId = typedArray.getResourceId(R.styleable.LoadingStatusLayout_errorResourceId,
                R.layout.cc_uikit_status_layout_error);
        emptyImageViewId = typedArray.getResourceId(R.styleable.LoadingStatusLayout_emptyImageViewId, 0);
        emptyDrawable = typedArray.getDrawable(R.styleable.LoadingStatusLayout_emptyDrawable);
        emptyTextViewId = typedArray.getResourceId(R.styleable.LoadingStatusLayout_emptyTextViewId, 0);
        emptyText = typedArray.getString(R.styleable.LoadingStatusLayout_emptyText);

        errorImageViewId = typedArray.getResourceId(R.styleable.LoadingStatusLayout_errorImageViewId, 0);
        errorDrawable = typedArray.getDrawable(R.styleable.LoadingStatusLayout_errorDrawable);
        errorTextViewId = typedArray.getResourceId(R.styleable.LoadingStatusLayout_errorTextViewId, R.id.status_message_tv);
        errorText = typedArray.getString(R.styleable.LoadingStatusLayout_errorText);

        heightTruncation = typedArray.getDimension(R.styleable.LoadingStatusLayout_heightTruncation, 0);

        mUseMatchParent = typedArray.getBoolean(R.styleable.LoadingStatusLayout_useMatchParent, false);

        // Recycled only after every attribute has been read, because a TypedArray must not be read
        // after it is recycled.
        typedArray.recycle();
        // Must run before showContent, which depends on the state views already being children.
        initializeView();
        // Only the three state views are attached at this point, so the last child that
        // showContent reveals here is the error view.
        showContent();
    }

    private void initializeView() {
        // Inflated with no parent, so the root layout params in each layout file are dropped and
        // the params built below are used instead.
        mLoadingView = LayoutInflater.from(getContext()).inflate(loadingResourceId, null);
        mEmptyView = LayoutInflater.from(getContext()).inflate(emptyResourceId, null);
        mErrorView = LayoutInflater.from(getContext()).inflate(errorResourceId, null);
        // Applies the drawables and texts from the attributes; each call is skipped when its view
        // id is 0 or its value is absent.
        setEmptyImage(emptyImageViewId, emptyDrawable);
        setEmptyText(emptyTextViewId, emptyText);
        setErrorImage(errorImageViewId, errorDrawable);
        setErrorText(errorTextViewId, errorText);

        // The listener goes on the inflated error view before any wrapping below, so it stays on
        // the inner view even after mErrorView is replaced by its wrapper.
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    showLoading();
                    mOnRetryListener.onClick(v);
                }
            }
        });
        LayoutParams layoutParams;
        // Truncated mode: each state view is centered inside its own FrameLayout, and that wrapper
        // is pinned to the top with a computed height. Example: a window height of 2340, a status
        // bar of 80 and a truncation of 300 give a height of 1960.
        if (heightTruncation != 0) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // From here on, the three fields hold the wrappers. The show methods toggle the
            // wrappers, while findViewById still reaches the inner views.
            mLoadingView = getWrapperView(mLoadingView, layoutParams);
            mEmptyView = getWrapperView(mEmptyView, layoutParams);
            mErrorView = getWrapperView(mErrorView, layoutParams);
            int height = (int) (DensityUtil.getWindowHeight(getContext()) - DensityUtil.getStatusBarHeight(getContext()) - heightTruncation);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            layoutParams.gravity = Gravity.TOP;
        } else {
            if (mUseMatchParent) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.CENTER;
        }
        // Added in this order, so child indices 0, 1 and 2 are loading, empty and error.
        addView(mLoadingView, layoutParams);
        addView(mEmptyView, layoutParams);
        addView(mErrorView, layoutParams);
    }

    /**
     * The given params apply to the inner view; the caller sets the wrapper's own params when it
     * adds the wrapper.
     */
    private View getWrapperView(View view, LayoutParams layoutParams) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(view, layoutParams);
        return frameLayout;
    }

    /**
     * Setting a listener turns on retry when the error view is tapped; passing null turns it off
     * again.
     */
    public void setOnRetryListener(View.OnClickListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    /**
     * Skipped when the id is 0, when the text is null, or when the view found is missing or is not
     * a TextView.
     */
    public void setEmptyText(int emptyTextViewId, String text) {
        if(emptyTextViewId != 0&& text != null){
            View view = mEmptyView.findViewById(emptyTextViewId);
            if(view != null && view instanceof TextView){
                ((TextView) view).setText(text);
            }
        }
    }

    /**
     * The value goes straight to TextView.setTextColor, so it must be a resolved color value, not
     * a color resource id.
     */
    public void setEmptyTextColor(int emptyTextViewId, int colorId) {
        if(emptyTextViewId != 0){
            View view = mEmptyView.findViewById(emptyTextViewId);
            if(view != null && view instanceof TextView){
                ((TextView) view).setTextColor(colorId);
            }
        }
    }

    /**
     * Uses the emptyTextViewId attribute, which defaults to 0, so this does nothing unless that
     * attribute was set.
     */
    public void setEmptyText(String text) {
        setEmptyText(emptyTextViewId, text);
    }

    /**
     * The view found is cast to ImageView without a check, so the id must belong to an ImageView.
     */
    private void setEmptyImage(int emptyImageViewId, Drawable drawable) {
        if(emptyImageViewId != 0&& drawable != null){
            ImageView imageView = (ImageView) mEmptyView.findViewById(emptyImageViewId);
            if(imageView != null){
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Accepts any view: an ImageView gets the image, and any other view gets it as its background.
     * Nothing happens when either id is 0.
     */
    public void setEmptyImage(int emptyImageViewId, int resId) {
        if(emptyImageViewId != 0&& resId != 0){
            View view = mEmptyView.findViewById(emptyImageViewId);
            if(view == null){
                return;
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                view.setBackgroundResource(resId);
            }
        }
    }

    public void setEmptyViewEnable(int emptyViewId, boolean enable) {
        if(emptyViewId != 0){
            View view = mEmptyView.findViewById(emptyViewId);
            if (view != null) {
                view.setEnabled(enable);
            }
        }
    }

    public void setEmptyImage(Drawable drawable) {
        setEmptyImage(emptyImageViewId, drawable);
    }

    /**
     * A null listener is ignored; it does not clear a listener that is already set.
     */
    public void setOnEmptyViewClickListener(int emptyViewId, View.OnClickListener listener) {
        if(emptyViewId != 0 && listener != null) {
            View view = mEmptyView.findViewById(emptyViewId);
            if(view != null){
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Same skip rules as the empty-view text setter, applied inside the error view.
     */
    public void setErrorText(int errorTextViewId, String text) {
        if(errorTextViewId != 0 && text != null){
            View view = mErrorView.findViewById(errorTextViewId);
            if(view != null&& view instanceof TextView){
                ((TextView) view).setText(text);
            }
        }
    }

    /**
     * Like the empty-view version, this expects a color value, not a resource id.
     */
    public void setErrorTextColor(int errorTextViewId, int colorId) {
        if(errorTextViewId != 0){
            View view = mErrorView.findViewById(errorTextViewId);
            if(view != null&& view instanceof TextView){
                ((TextView) view).setTextColor(colorId);
            }
        }
    }

    /**
     * Uses errorTextViewId, which defaults to R.id.status_message_tv rather than 0, so unlike
     * setEmptyText(String) it targets a view even when the attribute is not set.
     */
    public void setErrorText(String errorText) {
        setErrorText(errorTextViewId, errorText);
    }

    /**
     * Same unchecked cast as the empty-view version: the id must belong to an ImageView.
     */
    private void setErrorImage(int emptyImageViewId, Drawable drawable) {
        if(emptyImageViewId != 0 && drawable != null){
            ImageView imageView = (ImageView) mErrorView.findViewById(emptyImageViewId);
            if(imageView != null){
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public void setErrorImage(int errorImageViewId, int resId) {
        if(errorImageViewId !=0 && resId != 0){
            View view = mErrorView.findViewById(errorImageViewId);
            if(view == null){
                return;
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                view.setBackgroundResource(resId);
            }
        }
    }

    public void setErrorViewEnable(int errorViewId, boolean enable) {
        if(errorViewId != 0){
            View view = mErrorView.findViewById(errorViewId);
            if (view != null) {
                view.setEnabled(enable);
            }
        }
    }

    public void setErrorImage(Drawable drawable) {
        setErrorImage(errorImageViewId, drawable);
    }

    /**
     * If the id matches the inflated error layout's root, this replaces the retry click handler
     * set in initializeView.
     */
    public void setOnErrorViewClickListener(int errorViewId, View.OnClickListener listener) {
        if(errorViewId != 0 && listener != null) {
            View view = mErrorView.findViewById(errorViewId);
            if(view != null){
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and affects only the inner view found by id, not the
     * whole error state.
     */
    public void setErrorViewVisible(int errorViewId, int visibility) {
        if(errorViewId != 0) {
            View view = mErrorView.findViewById(errorViewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public void setEmptyViewVisible(int emptyViewId, int visibility) {
        if(emptyViewId != 0) {
            View view = mEmptyView.findViewById(emptyViewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Each show method first hides every child, content included, so exactly one child is visible
     * afterwards.
     */
    public void showLoading() {
        invisibleChild();
        this.mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        invisibleChild();
        this.mErrorView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        invisibleChild();
        this.mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals whichever child was added last, so content views must be added after the three state
     * views; with several content children, only the last one is shown.
     */
    public void showContent() {
        invisibleChild();
        this.getChildAt(getChildCount() - 1).setVisibility(View.VISIBLE);
    }

    /**
     * Sets every child, state views and content alike, to GONE so that hidden children take no
     * space in the layout.
     */
    public void invisibleChild(){
        for(int i = 0; i < getChildCount(); i++){
            getChildAt(i).setVisibility(View.GONE);
        }
    }
}
