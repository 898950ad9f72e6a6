/*
 * Wraps the short-video pager in a vertical stack with a pull-down refresh header above it, a
 * pull-up load-more footer below it, and a centred loading overlay on top. onInterceptTouchEvent
 * watches each gesture and takes it over once the pager is on its first page and the finger moves
 * down, or on its last page and the finger moves up, by more than 30 px. The touch listener then
 * shows the header or footer, and a release past HEIGH sets a busy flag and calls the refresh or
 * load-more listener. mInitialY, mIsPulling and both busy flags are shared by the two handlers,
 * and each busy flag stays set until the owner calls the matching dismiss or finish method.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.volc.vod.scenekit.ui.widgets.load.LoadMoreAble;
import com.bytedance.volc.vod.scenekit.ui.widgets.load.RefreshAble;
import com.quavivik.ralnotor.playerscenekit.R;
import com.quavivik.common.util.DisplayUtils;

public class ShortVideoSceneView extends FrameLayout implements
        RefreshAble, LoadMoreAble {

    private final ShortVideoPageView mPageView;
    private LoadMoreAble.OnLoadMoreListener mLoadMoreListener;
    private final View mCustomLoadingView;
    /**
     * Set when a pull-up release triggers onLoadMore and cleared only by dismissLoadingMore or
     * finishLoadingMore; while true, both touch handlers ignore moves, so no new pull can start.
     */
    private boolean mIsLoadingMore;

    private final LinearLayout mRefreshView;
    private final ImageView mRefreshImage;
    private final TextView mRefreshText;
    private RefreshAble.OnRefreshListener mRefreshListener;
    /**
     * Set when a pull-down release triggers onRefresh and cleared only by dismissRefreshing; while
     * true, moves are ignored by both handlers.
     */
    private boolean mIsRefreshing;
    /**
     * True while the current gesture has passed a pull threshold at an end of the list; the
     * release branch of the listener acts only when it is set, and every release clears it.
     */
    private boolean mIsPulling;
    /**
     * Y of the last down seen by either handler; both measure the drag from it, so a gesture taken
     * over part-way still measures from the original touch point.
     */
    private float mInitialY;
    /**
     * Header and footer height, and also the release threshold: 75 dp in pixels, so at a density
     * of 3 it is 225 px and a pull must exceed 225 px to refresh or load.
     */
    private final int HEIGH = DisplayUtils.dp2px(75.0f);
    private final LinearLayout mLoadMoreView;
    private final ImageView mLoadMoreImage;
    private final TextView mLoadMoreText;
    private final FrameLayout mShortVideoContainer;
    private boolean mIsIntercepting;
    /**
     * Return value of onInterceptTouchEvent, reset on each down.
     */
    private boolean mShouldIntercept;

    public ShortVideoSceneView(Context context) {
        this(context, null);
    }

    public ShortVideoSceneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 创建根容器
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT
        ));

        // 创建视频容器
        mShortVideoContainer = new FrameLayout(context);
        // Height 0 with weight 1 gives the video container all the height left over; the header
        // and footer start GONE, so the videos fill the view until one of them is shown, which
        // shrinks the video area by HEIGH.
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f
        );
        mShortVideoContainer.setLayoutParams(videoParams);

        mRefreshView = new LinearLayout(context);
        mRefreshView.setOrientation(LinearLayout.VERTICAL);
        mRefreshView.setGravity(Gravity.CENTER);
        mRefreshView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                HEIGH
        ));
        mRefreshView.setVisibility(View.GONE);

        // 创建刷新图标
        mRefreshImage = new ImageView(context);
        // These icon sizes and the text's top margin are raw pixels, not dp; the same params
        // objects are reused for the footer icon and footer text below.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(48, 48);
        mRefreshImage.setLayoutParams(iconParams);
        // 按名称查找加载动画drawable
        try {
            // 找不到时使用默认图标
            int resId = context.getResources().getIdentifier("prl_xml_loading_anim_pulltorefresh", "drawable", "com.quavivik.ralnotor");
            if (resId > 0) {
                mRefreshImage.setImageResource(resId);
            } else {
                mRefreshImage.setImageResource(R.drawable.ic_loading);
            }
        } catch (Exception e) {
            // 如果找不到资源，使用默认图标
            mRefreshImage.setImageResource(R.drawable.ic_loading);
        }

        // 创建刷新文字
        mRefreshText = new TextView(context);
        mRefreshText.setText("下拉刷新");
        mRefreshText.setTextSize(12);
        mRefreshText.setTextColor(0xFF666666);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.topMargin = 8;
        mRefreshText.setLayoutParams(textParams);

        mRefreshView.addView(mRefreshImage);
        mRefreshView.addView(mRefreshText);

        mLoadMoreView = new LinearLayout(context);
        mLoadMoreView.setOrientation(LinearLayout.VERTICAL);
        mLoadMoreView.setGravity(Gravity.CENTER);
        mLoadMoreView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                HEIGH
        ));
        mLoadMoreView.setVisibility(View.GONE);
        mLoadMoreImage = new ImageView(context);
        mLoadMoreImage.setLayoutParams(iconParams);
        // 按名称查找加载动画drawable
        try {
            // 找不到时使用默认图标
            int resId = context.getResources().getIdentifier("prl_xml_loading_anim_pulltorefresh", "drawable", "com.quavivik.ralnotor");
            if (resId > 0) {
                mLoadMoreImage.setImageResource(resId);
            } else {
                mLoadMoreImage.setImageResource(R.drawable.ic_loading);
            }
        } catch (Exception e) {
            // 如果找不到资源，使用默认图标
            mLoadMoreImage.setImageResource(R.drawable.ic_loading);
        }
        // 创建加载更多文字
        mLoadMoreText = new TextView(context);
        mLoadMoreText.setText("上拉加载更多");
        mLoadMoreText.setTextSize(12);
        mLoadMoreText.setTextColor(0xFF666666);
        mLoadMoreText.setLayoutParams(textParams);

        mLoadMoreView.addView(mLoadMoreImage);
        mLoadMoreView.addView(mLoadMoreText);

        // 创建ShortVideoPageView
        mPageView = new ShortVideoPageView(context);
        mPageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        mShortVideoContainer.addView(mPageView);

        // 将刷新视图添加到根容器
        rootLayout.addView(mRefreshView);
        // 将视频容器添加到根容器
        rootLayout.addView(mShortVideoContainer);

        // Added last so the footer sits below the video container, while the header, added first,
        // sits above it.
        rootLayout.addView(mLoadMoreView);

        // 创建自定义加载视图
        mCustomLoadingView = inflate(context, R.layout.vevod_loading_layer, null);

        // 设置自定义加载视图的布局参数，居中显示
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Centred in this FrameLayout and added after rootLayout, so the overlay draws above the
        // videos; it starts GONE and only showLoading reveals it.
        loadingParams.gravity = Gravity.CENTER;
        mCustomLoadingView.setLayoutParams(loadingParams);
        mCustomLoadingView.setVisibility(GONE);

        // 将根容器添加到ShortVideoSceneView
        this.addView(rootLayout);

        this.addView(mCustomLoadingView);

        // 添加触摸监听器
        this.setOnTouchListener(new OnTouchListener() {
            // Receives the rest of a gesture once onInterceptTouchEvent returns true, as well as
            // events the children leave unhandled. Every path returns false, so the view's own
            // onTouchEvent still runs after this listener.
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                float currentY = event.getY();
                float deltaY = 0f;

                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        // Not reached on an intercepted gesture, because that down went to the
                        // children; there, mInitialY comes from onInterceptTouchEvent instead.
                        mInitialY = currentY;
                        mIsPulling = false;
                        mIsIntercepting = false;
                        Log.d("ShortVideoSceneView", "Touch down at y: " + currentY);
                        break;
                    case android.view.MotionEvent.ACTION_MOVE:
                        deltaY = currentY - mInitialY;
                        int currentPosition = mPageView.viewPager().getCurrentItem();
                        int itemCount = mPageView.getItemCount();
                        Log.d("ShortVideoSceneView", "Touch move - deltaY: " + deltaY + ", currentPosition: " + currentPosition + ", itemCount: " + itemCount);

                        // 检查是否正在刷新或加载更多
                        if (mIsRefreshing || mIsLoadingMore) {
                            // A refresh or load in progress keeps its header or footer as it is;
                            // moves are ignored until the matching dismiss call clears the flag.
                            break;
                        }

                        // 检查是否在顶部或底部
                        boolean isAtTop = currentPosition == 0;
                        // itemCount > 0 keeps an empty list (position 0, last index -1) from
                        // counting as the bottom; with a single item, position 0 is both top and
                        // bottom and the drag direction decides.
                        boolean isAtBottom  = currentPosition == itemCount - 1 && itemCount > 0;
                        Log.d("ShortVideoSceneView", "At top: " + isAtTop + ", at bottom: " + isAtBottom);

                        // 只有在顶部且向下拉动，或者底部且向上拉动时才处理下拉/上拉
                        if ((isAtTop && deltaY > 50) || (isAtBottom && deltaY < -50)) {
                            // The display threshold is 50 px, above the 30 px used to intercept: a
                            // 40 px drag is already taken from the pager but still falls to the
                            // else branch, which hides both views and clears mIsPulling.
                            mIsPulling = true;

                            // 只在顶部且向下拉动时显示刷新视图
                            // 只在底部且向上拉动时显示加载更多视图
                            if (isAtTop && deltaY > 0) {
                                mRefreshView.setVisibility(View.VISIBLE);
                                mLoadMoreView.setVisibility(View.GONE);
                                Log.d("ShortVideoSceneView", "Showing refresh view");

                                // 根据下拉距离更新刷新提示
                                if (deltaY > HEIGH) {
                                    // With HEIGH at 225 px, a 260 px pull shows the release text
                                    // and a 120 px pull keeps the pull text; the release branch
                                    // applies the same comparison.
                                    mRefreshText.setText("释放刷新");
                                } else {
                                    mRefreshText.setText("下拉刷新");
                                }
                            } else if (isAtBottom && deltaY < 0) {
                                mLoadMoreView.setVisibility(View.VISIBLE);
                                mRefreshView.setVisibility(View.GONE);
                                Log.d("ShortVideoSceneView", "Showing load more view");

                                // 根据上拉距离更新加载更多提示
                                if (Math.abs(deltaY) > HEIGH) {
                                    // deltaY is negative here, so its magnitude is compared with
                                    // HEIGH, matching the totalDeltaY < -HEIGH test on release.
                                    mLoadMoreText.setText("释放加载");
                                } else {
                                    mLoadMoreText.setText("上拉加载更多");
                                }
                            }
                            // Returns before the break, with the same result as the final return
                            // false.
                            return false;
                        } else {
                            // 不符合条件时，隐藏所有视图
                            mRefreshView.setVisibility(View.GONE);
                            mLoadMoreView.setVisibility(View.GONE);
                            mIsPulling = false;
                            Log.d("ShortVideoSceneView", "Hiding refresh/load views");
                        }
                        break;
                    case android.view.MotionEvent.ACTION_UP:
                    case android.view.MotionEvent.ACTION_CANCEL:
                        // The distance is measured again from mInitialY to the lift point, so a
                        // finger that moved back toward its start before lifting can end under
                        // HEIGH and trigger nothing, even though the release text was shown.
                        float totalDeltaY = currentY - mInitialY;
                        int currentPos = mPageView.viewPager().getCurrentItem();
                        int totalItems = mPageView.getItemCount();
                        boolean atTop = currentPos == 0;
                        boolean atBottom = currentPos == totalItems - 1 && totalItems > 0;
                        Log.d("ShortVideoSceneView", "Touch up - totalDeltaY: " + totalDeltaY + ", isAtTop: " + atTop + ", isAtBottom: " + atBottom);

                        // 正在刷新、加载更多或未在拉动时不处理
                        if (mIsRefreshing || mIsLoadingMore || !mIsPulling) {
                            // 隐藏所有视图
                            mRefreshView.setVisibility(View.GONE);
                            mLoadMoreView.setVisibility(View.GONE);
                            Log.d("ShortVideoSceneView", "Not pulling enough, hiding views");
                            // 重置状态
                            mIsPulling = false;
                            // The busy flags are left untouched here, so an in-progress refresh or
                            // load keeps its flag; only mIsPulling is cleared.
                            break;
                        }

                        // 如果在顶部且拉动距离足够，触发刷新
                        if (atTop && totalDeltaY > HEIGH) {
                            // Refresh is tested before load more, so with a single item a downward
                            // release refreshes and an upward one loads. The header stays visible
                            // with the loading text, and the flag blocks new pulls, until
                            // dismissRefreshing runs.
                            mIsRefreshing = true;
                            // 更新加载提示
                            mRefreshText.setText("加载中...");
                            Log.d("ShortVideoSceneView", "Triggering refresh");

                            // 播放加载动画
                            if (mRefreshImage.getDrawable() instanceof AnimationDrawable) {
                                ((AnimationDrawable) mRefreshImage.getDrawable()).start();
                            }

                            // 调用刷新监听器
                            if (mRefreshListener != null) {
                                Log.d("ShortVideoSceneView", "Calling refresh listener");
                                // Called synchronously on the UI thread inside the touch event;
                                // with no listener set, mIsRefreshing stays true until
                                // dismissRefreshing is called.
                                mRefreshListener.onRefresh();
                            }
                        } else if (atBottom && totalDeltaY < -HEIGH) {
                            // 如果在底部且拉动距离足够，触发加载更多
                            mIsLoadingMore = true;
                            // 更新加载提示
                            mLoadMoreText.setText("加载中...");
                            Log.d("ShortVideoSceneView", "Triggering load more");

                            // 播放加载动画
                            if (mLoadMoreImage.getDrawable() instanceof AnimationDrawable) {
                                ((AnimationDrawable) mLoadMoreImage.getDrawable()).start();
                            }

                            // 调用加载更多监听器
                            if (mLoadMoreListener != null) {
                                Log.d("ShortVideoSceneView", "Calling load more listener");
                                // As with refresh, mIsLoadingMore stays true and the footer stays
                                // visible with the loading text until dismissLoadingMore or
                                // finishLoadingMore runs.
                                mLoadMoreListener.onLoadMore();
                            }
                        } else {
                            // 如果拉动距离不够，隐藏所有视图
                            mRefreshView.setVisibility(View.GONE);
                            mLoadMoreView.setVisibility(View.GONE);
                            Log.d("ShortVideoSceneView", "No action triggered, hiding views");
                        }

                        // 重置状态
                        mIsPulling = false;
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /**
     * Has no body, so a refresh started from code shows no header; only the pull gesture displays
     * it.
     */
    @Override
    public void showRefreshing() {
        // 加载中也不显示任何UI
    }

    @Override
    public void dismissRefreshing() {
        // Clearing the flag lets the next pull start. selectDrawable(0) rewinds the animation to
        // its first frame for the next pull, and the instanceof check skips this when the fallback
        // icon is not an animation.
        mIsRefreshing = false;
        // 停止加载动画
        if (mRefreshImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) mRefreshImage.getDrawable();
            animation.stop();
            animation.selectDrawable(0);
        }
        // 隐藏刷新视图
        mRefreshView.setVisibility(View.GONE);
        // 重置刷新提示
        mRefreshText.setText("下拉刷新");
        Log.d("ShortVideoSceneView", "Dismissing refreshing");
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * The touch handlers check no enabled flag, and this reports true unconditionally.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {

    }

    @Override
    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    /**
     * Has no body; the footer appears only through the pull gesture.
     */
    @Override
    public void showLoadingMore() {
        // 加载中也不显示任何UI
    }

    public void showNoMoreData(boolean hide) {

    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {

    }

    /**
     * Same reset as the refresh side: clears the busy flag, rewinds the footer animation to frame
     * 0, hides the footer and restores its prompt.
     */
    @Override
    public void dismissLoadingMore() {
        mIsLoadingMore = false;
        // 停止加载动画
        if (mLoadMoreImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) mLoadMoreImage.getDrawable();
            animation.stop();
            animation.selectDrawable(0);
        }
        // 隐藏加载更多视图
        mLoadMoreView.setVisibility(View.GONE);
        // 重置加载更多提示
        mLoadMoreText.setText("上拉加载更多");
        Log.d("ShortVideoSceneView", "Dismissing loading more");
    }

    /**
     * Performs exactly the same reset as dismissLoadingMore, so either call ends a load.
     */
    @Override
    public void finishLoadingMore() {
        mIsLoadingMore = false;
        // 停止加载动画
        if (mLoadMoreImage.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) mLoadMoreImage.getDrawable();
            animation.stop();
            animation.selectDrawable(0);
        }
        // 隐藏加载更多视图
        mLoadMoreView.setVisibility(View.GONE);
        // 重置加载更多提示
        mLoadMoreText.setText("上拉加载更多");
        Log.d("ShortVideoSceneView", "Finishing loading more");
    }

    /**
     * The overlay is independent of the pull header and footer: showLoading reveals the centred
     * layer, while showContent and showEmpty both hide it.
     */
    public void showLoading() {
        if (mCustomLoadingView != null) {
            mCustomLoadingView.setVisibility(VISIBLE);
        }
    }

    public void showContent() {
        if (mCustomLoadingView != null) {
            mCustomLoadingView.setVisibility(GONE);
        }
    }

    public void showEmpty() {
        // 空状态也不显示任何UI
        if (mCustomLoadingView != null) {
            mCustomLoadingView.setVisibility(GONE);
        }
    }

    /**
     * Both touch handlers read this pager's current item and item count on every move and release,
     * so the end-of-list tests reflect whatever it holds at that moment.
     */
    public ShortVideoPageView pageView() {
        return this.mPageView;
    }

    /**
     * Back handling is delegated entirely to the pager, and its answer is returned.
     */
    public boolean onBackPressed() {
        return mPageView.onBackPressed();
    }

    /**
     * Runs for each event before the children see it. A down only records the start point and
     * clears the latch; a move qualifies when nothing is busy and the pager is on its first page
     * with deltaY > 30 or on its last page with deltaY < -30. Returning true cancels the pager's
     * gesture and sends the remaining events to this view's touch listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentY = ev.getY();
        float deltaY = 0f;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = currentY;
                mIsPulling = false;
                mShouldIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = currentY - mInitialY;
                int currentPosition = mPageView.viewPager().getCurrentItem();
                int itemCount = mPageView.getItemCount();
                boolean isAtTop = currentPosition == 0;
                // Same end-of-list test as the listener, including the guard against an empty
                // list.
                boolean isAtBottom = currentPosition == itemCount - 1 && itemCount > 0;
                
                // 检查是否正在刷新或加载更多
                if (!mIsRefreshing && !mIsLoadingMore) {
                    // 只有在顶部且向下拉动，或者底部且向上拉动时才拦截
                    if ((isAtTop && deltaY > 30) || (isAtBottom && deltaY < -30)) {
                        // Once this returns true, the framework stops calling this method for the
                        // gesture, so the flag stays set until the next down resets it.
                        mShouldIntercept = true;
                        mIsPulling = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel change nothing here; the release is handled by the touch listener,
                // which also clears mIsPulling.
                break;
        }
        return mShouldIntercept;
    }
}
