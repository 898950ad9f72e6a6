// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves (2.x is
// served under another package and API): only the members that the discover and square pages call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view under a header. Pulling down while the content is at its top moves both
 * down (half the finger's way); let go past the header's height, it refreshes and the header stays
 * until finishRefresh. When the content, scrolled to its end, is pushed further up (a nested
 * scroll it could not take) and loading more is enabled, it asks for more, once until
 * finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final RefreshKernel mKernel = new RefreshKernel() { };
    private final int mTouchSlop;
    private RefreshHeader mHeader;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mLoading;
    private boolean mDragging;
    private float mDownY;
    private int mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** The header says how long it stays; then it and the content go back up. */
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            int delay = mHeader.onFinish(this, success);
            postDelayed(() -> {
                moveTo(0);
                setState(RefreshState.None);
            }, delay);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && mHeader != null) {
            int height = headerHeight();
            mHeader.onInitialized(mKernel, height, height);
        }
        moveTo(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startsDrag(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canRefresh();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragging || startsDrag(dy)) {
                    pull((int) Math.max(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean startsDrag(float dy) {
        View content = content();
        if (dy > mTouchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1))) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // An upward push the content could not take: it is at its end.
        if ((dyUnconsumed > 0 || (dyConsumed > 0 && !target.canScrollVertically(1)))
                && mEnableLoadmore && mLoadmoreListener != null && !mLoading) {
            mLoading = true;
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private boolean canRefresh() {
        return isEnabled() && mEnableRefresh && mHeader != null && mState != RefreshState.Refreshing;
    }

    private void pull(int offset) {
        int height = headerHeight();
        moveTo(offset);
        mHeader.onPullingDown(height == 0 ? 0 : offset / (float) height, offset, height, height);
        setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
    }

    private void release() {
        mDragging = false;
        int height = headerHeight();
        if (mState == RefreshState.ReleaseToRefresh) {
            moveTo(height);
            setState(RefreshState.Refreshing);
            mHeader.onRefreshReleased(this, height, height);
            mHeader.onStartAnimator(this, height, height);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else {
            mHeader.onReleasing(0, 0, height, height);
            moveTo(0);
            setState(RefreshState.None);
        }
    }

    private void setState(RefreshState state) {
        if (state != mState) {
            RefreshState old = mState;
            mState = state;
            mHeader.onStateChanged(this, old, state);
        }
    }

    /** The header sits above the top, shown as far as the content is moved down. */
    private void moveTo(int offset) {
        mOffset = offset;
        if (mHeader != null) {
            mHeader.getView().setTranslationY(offset - headerHeight());
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getHeight();
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (mHeader == null || child != mHeader.getView()) {
                return child;
            }
        }
        return null;
    }
}
