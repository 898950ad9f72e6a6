/*
 * Shows one widget element of a page inside a RelativeLayout, placed and sized from design
 * coordinates scaled by CoordinateUtils, and connects it to the page's animation, trigger and
 * visibility callbacks. The constructor only records attributes and lays the element out; resume
 * builds a fresh WidgetView with error and loading overlays, registers the main and practice
 * modules on a WidgetComponent and opens the widget by its key. Opening shows the loading view and
 * arms a 10-second timeout, and a failed open, a failed page load or that timeout switch to the
 * error view, which destroys the WidgetView. pause and the retry button tear everything down
 * through release, and retry then calls resume again.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.WidgetElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.widget.OCSWidgetErrorView2;
import com.quavivik.ocs.playv5.widget.OCSWidgetLoadingView;
import com.quavivik.ocs.playv5.widgetcomponent.OCSMainWidgetAdapter;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeResult;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeWidgetAdapter;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeWidgetModule;
import com.quavivik.widget.WidgetComponent;
import com.quavivik.widget.bi.BIParameter;
import com.quavivik.widget.bi.WidgetBI;
import com.quavivik.widget.browser.OnWidgetStatusListener;
import com.quavivik.widget.browser.WidgetView;
import com.quavivik.widget.browser.WidgetWebView;
import com.quavivik.widget.module.MainWidgetModule;
import com.quavivik.widget.response.WidgetManifest;
import com.quavivik.widget.response.WidgetResponse;

import java.util.List;
import java.util.Map;

/**
 * 页面元素：Widget
 */
public class EleWidgetView extends RelativeLayout implements EleBaseView.IAnim, OCSViewUpdateListener,
        EleBaseView.ITriggerView, WidgetWebView.OnWidgetOpenListener, OnWidgetStatusListener {

    /**
     * 显示widget的view
     */
    private WidgetView mWidgetView;

    /**
     * 动画
     */
    private HJAnimationUtils mAnimation;

    /**
     * Widget业务组件
     */
    private WidgetComponent widgetComponent;

    /**
     * 习题模块
     */
    private OCSPracticeWidgetAdapter ocsPracticeWidgetAdapter = null;

    /**
     * 触发器列表
     */
    private List<Trigger> mTriggers;

    /**
     * 当前大小和设计图大小的比例
     */
    private float mRate = -1f;

    /**
     * 当前x坐标
     */
    private int mX;

    /**
     * 当前y坐标
     */
    private int mY;

    /**
     * 当前宽度
     */
    private int mWidth;

    /**
     * 当前高度
     */
    private int mHeight;

    /**
     * Supplies the key used to open the widget and to tag practice results, and the
     * pause-on-display flag checked in resume.
     */
    private WidgetElementInfo mWidgetElementInfo;

    /**
     * The animation helper is only built when this list is non-empty.
     */
    private List<OCSEffectInfo> mEffectInfos;

    /**
     * Passed with the attribute id to the practice adapter each time the widget view is rebuilt.
     */
    private String mPageId;

    /**
     * Told about visibility changes from onVisibilityChanged; stays null until setTriggerListener
     * is called.
     */
    private OCSTriggerListener mTriggerListener;

    private String mViewId;

    /**
     * 接口数据的loading界面
     */
    private OCSWidgetLoadingView mLoadingView;

    /**
     * 接口数据错误view
     */
    private OCSWidgetErrorView2 mErrorView;

    /**
     * widget错误msg
     */
    private TextView mTVError;

    /**
     * Source of the unscaled position, size, alpha, rotation and attribute id; getLayoutAttributes
     * wraps it anew on each call.
     */
    private LayoutAttributes mLayoutAttributes;

    public EleWidgetView(Context context, WidgetElementInfo widgetElementInfo, LayoutAttributes layoutAttributes,
            List<OCSEffectInfo> effectInfos, String pageId) {
        super(context);
        mWidgetElementInfo = widgetElementInfo;
        this.mLayoutAttributes = layoutAttributes;
        mEffectInfos = effectInfos;
        mPageId = pageId;
        initViewAndAttributes();
    }

    /**
     * Position and size are truncated to int here and kept in design units, so a design x of 12.7
     * becomes 12 before any scaling.
     */
    private void initViewAndAttributes() {
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();
        this.setAlpha(mLayoutAttributes.getAlpha());
        this.setRotation(mLayoutAttributes.getRotation());
        // With no effects mAnimation stays null, and every animation and trigger-effect method
        // below checks for that, so such an element ignores those calls.
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }
        // mRate still holds -1 at this point, so this first call lays the view out for any real
        // rate.
        widgetLayout(false);
    }

    private void initWidgetView() {
        // The error and loading overlays are created once and reused across resumes until release
        // drops them.
        if (mErrorView == null){

            mErrorView = new OCSWidgetErrorView2(getContext());
            mErrorView.setRetryOnClickListener(reTryOnClickListener);
            mErrorView.setBackStudyOnClickListener(backStudyOnClickListener);
        }
        if (mLoadingView == null)
            mLoadingView = new OCSWidgetLoadingView(getContext(), CoordinateUtils.getInstance().getScaledX(mWidth));
        // Hiding the loading view also removes any pending timeout, so an earlier attempt cannot
        // raise the error view on this one.
        showOrHideLoadingView(false);
        showOrHideErrorView(false);
        // A new WidgetView is made on every call because release and showErrorView destroy and
        // drop the previous one.
        mWidgetView = new WidgetView(getContext());
        mWidgetView.setWidgetOpenListener(this);
        mWidgetView.setWidgetStatusListener(this);
        mWidgetView.hideMinWidgetImageView();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Although named for the error view, these wrap-content, centered params are the ones
        // given to the loading view; the error view is added with default params.
        LayoutParams errorLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorLp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // A view can have only one parent and addView throws if it already has one, so each child
        // is detached first.
        if (mWidgetView.getParent() != null)  {
            ViewGroup parent = (ViewGroup) mWidgetView.getParent();
            parent.removeView(mWidgetView);
        }
        // Children are added widget, error, loading, so the loading view draws on top and the
        // widget underneath.
        addView(mWidgetView, layoutParams);
        if (mErrorView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mErrorView.getParent();
            parent.removeView(mErrorView);
        }
        addView(mErrorView);

        if (mLoadingView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mLoadingView.getParent();
            parent.removeView(mLoadingView);
        }
        addView(mLoadingView, errorLp);

        // The modules must be registered before openWidget, since the widget starts opening right
        // after.
        widgetComponent = new WidgetComponent(mWidgetView);
        widgetComponent.addWidgetModule(new MainWidgetModule(mWidgetView, new OCSMainWidgetAdapter()));
        ocsPracticeWidgetAdapter = new OCSPracticeWidgetAdapter(mLayoutAttributes.getAttId(), mPageId, this);
        widgetComponent.addWidgetModule(new OCSPracticeWidgetModule(mWidgetView, ocsPracticeWidgetAdapter));
        openWidget();
    }

    /**
     * 打开Widget显示页面
     */
    private void openWidget() {
        if (mWidgetElementInfo != null && mWidgetView != null) {
            mWidgetView.open(getContext(), mWidgetElementInfo.getKey());
        }
    }

    /**
     * 直接通过url加载widget页面
     */
    private void openUrl() {
        if (mWidgetView != null) {
            // Bypasses the key-based open and points the WebView straight at a fixed page with the
            // widget key as a query parameter.
            mWidgetView.loadUrl("https://qawidget-exercise.example?widgetKey=" + mWidgetElementInfo.getKey());
        }
    }

    /**
     * 按比例对当前view进行调整
     */
    @Override
    public void widgetLayout(boolean force) {
        float rate = CoordinateUtils.getRate();
        // Relayout happens only when the global rate changed or force is set; onSizeChanged passes
        // false, so a size change at the same rate does nothing.
        if (mRate != rate || force) {
            float oldRate = mRate;
            mRate = rate;
            setLayoutParams(OCSPlayerUtils.getLayoutParams(
                    CoordinateUtils.getInstance().getScaledX(
                            mX),
                    CoordinateUtils.getInstance().getScaledY(mY),
                    CoordinateUtils.getInstance().getScaledX(
                            mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight)));
            // The existing translation is scaled by the ratio of new to old rate. A translation of
            // 10 at rate 2 becomes 20 at rate 4, and a forced call at the same rate keeps it.
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
            // The loading view is sized from the same scaled width as the element so it keeps
            // fitting after a rescale.
            if (mLoadingView != null){
                mLoadingView.widgetView(CoordinateUtils.getInstance().getScaledX(mWidth));
            }
        }
    }

    @Override
    public boolean onClick() {
        // Always reports the click as not handled.
        return false;
    }


    /**
     * 判断事件是否在scroll panel中
     */
    public boolean isTouchInsideScrollPanel(MotionEvent event) {
        // Despite its name this flag is true only when alpha is exactly 0; triggers are not
        // consulted.
        boolean hiddenOrHasTrigger = getAlpha() == 0 ? true : false;

        boolean insideWebView = isTouchPointInView(mWidgetView, event);

        // A touch counts only if it lands in the widget view and the element is not fully
        // transparent.
        return insideWebView && !hiddenOrHasTrigger;
    }

    /**
     * Determine if coordinates are inside this view.
     */
    private boolean isTouchPointInView(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        // Raw screen coordinates are compared with the view's on-screen position and measured
        // size; a view at (100, 200) measuring 300 by 150 gives the rect (100, 200, 400, 350), and
        // since Rect.contains excludes the right and bottom edges, (399, 349) is inside while
        // (400, 349) is not.
        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        rect.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        return rect.contains(touchX, touchY);
    }

    /**
     * IAnim相关接口
     */
    @Override
    public void onSizeChanged() {
        widgetLayout(false);
    }

    @Override
    public void execAnimation(int delayTime) {
        if (mAnimation != null) {
            mAnimation.execAnimation(delayTime);
        }
    }

    @Override
    public void clear() {
        if (mAnimation != null) {
            // Clears any running view animation before the helper resets its own state.
            this.clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void pauseAnimation() {
        if (mAnimation != null) {
            mAnimation.pause();
        }
    }

    @Override
    public void endAnimation() {
        if (mAnimation != null) {
            mAnimation.endAnimation();
        }
    }

    /**
     * ITrigger相关接口
     */
    @Override
    public void setTriggers(List<Trigger> triggers) {
        mTriggers = triggers;
    }

    @Override
    public List<Trigger> getTriggers() {
        return mTriggers;
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        EleLayoutAttributes layoutAttributes = new EleLayoutAttributes(mLayoutAttributes);
        return layoutAttributes;
    }

    @Override
    public void setViewId(String id) {
        mViewId = id;
    }

    @Override
    public String getViewId() {
        return mViewId;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> effectInfos) {
        // Trigger effects go through the same helper as the timed animation, so an element without
        // effects ignores them.
        if (mAnimation != null) {
            mAnimation.execTrigger(effectInfos);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> effectInfos) {
        if (mAnimation != null) {
            mAnimation.cancelTrigger(effectInfos);
        }
    }


    @Override
    public void onWidgetOpenStarted(String entryPage) {
        // Called when the widget starts opening; from here the loading view stays up until a
        // failure or the timeout hides it.
        showErrorMsgLog("获取entryPage widgetKey = " + entryPage);
        /**
         * 展示loading，10秒超时错误
         */
        showOrHideLoadingView(true);
        // Arms the 10-second timeout that switches to the error view.
        startTimerDelay();
    }

    @Override
    public void onWidgetOpenSuccess(WidgetManifest widgetManifest) {
        // A null manifest is logged with an empty entry page.
        showErrorMsgLog(widgetManifest != null ? "获取entryPage = " + widgetManifest.getEntryPage() : "获取entryPage = ");
        if (mWidgetView != null){
            mWidgetView.hideMinWidgetImageView();
        }

        // Records a widget_get_appinfo event with scene type 2; the business id and type are added
        // only when a current item exists, the lesson id being turned into a string.
        BIParameter biParameter = new BIParameter();
        biParameter.setSceneType(2);
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (item != null){
            biParameter.setBusinessId(item.mLessonID + "");
            biParameter.setBusinessType(item.mBusinessType);
        }

        WidgetBI.statisticsEvent("widget_get_appinfo", biParameter);
    }

    @Override
    public void onWidgetOpenFailed(int errorCode, WidgetResponse widgetResponse, Map<String, String> map, boolean b, long l, String msg) {
        showErrorMsgLog("entryPage加载失败 errorCode = " + errorCode + " errorMsg = " + msg);
        if (mWidgetView != null){
            mWidgetView.hideMinWidgetImageView();
        }

        /**
         * 展示错误，隐藏Loading
         */
        showOrHideLoadingView(false);
        // Hides loading first, which also cancels the pending timeout, then shows the error view
        // and destroys the widget view.
        showErrorView();

        BIParameter biParameter = new BIParameter();
        biParameter.setSceneType(2);
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (item != null){
            biParameter.setBusinessId(item.mLessonID + "");
            biParameter.setBusinessType(item.mBusinessType);
        }

        /**
         * 错误信息：从网络获取entryPage网络加载错误
         */
        WidgetBI.statisticsEvent("widget_get_appinfo", new String[]{"errCode", "errMsg"}, new String[]{errorCode + "", msg},biParameter);

    }

    @Override
    public void onLoadStarted(WebView webView, String url, Bitmap bitmap) {
        showErrorMsgLog("加载html: " + url);
    }

    @Override
    public void onLoadSuccess(WebView webView, String url) {
        showErrorMsgLog("加载html success");
    }

    @Override
    public void onLoadFailed(WebView webView, int errorCode, String msg, String url) {
        showErrorMsgLog("加载html失败  errorCode = " + errorCode + "errorMsg = " + msg + " errorUrl = " + url);
        // A failed page load is handled like a failed open, but without a statistics event.
        showOrHideLoadingView(false);
        showErrorView();
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Hiding uses GONE, so the element also gives up its layout space.
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible() {
        // An element that is VISIBLE but fully transparent still counts as not visible.
        return getVisibility() == View.VISIBLE && getAlpha() > 0;
    }

    /**
     * 当View的可见性发生变化（GONE/VISIBLE）时触发
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mTriggerListener != null) {
            // The listener gets true only when the view became VISIBLE and its alpha is non-zero.
            mTriggerListener.onVisibilityChanged(EleWidgetView.this, getAlpha() != 0 && visibility == View.VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener listener) {
        mTriggerListener = listener;
    }


    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Visibility follows alpha, so alpha 0 makes the element GONE and any other alpha makes it
        // VISIBLE; this also runs from the constructor through initViewAndAttributes.
        if (alpha == 0){
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        log("release");
        // Detaches every child before the widget view is destroyed and the overlay references are
        // dropped, so the next resume creates them again.
        removeAllViews();
        if (mWidgetView != null){
            mWidgetView.destroyWidget();
            mWidgetView.removeAllViews();
            mWidgetView = null;
        }
        if (mLoadingView != null){
            mLoadingView.removeAllViews();
            mLoadingView = null;
        }
        if (mErrorView != null){
            mErrorView = null;
        }
    }

    public void resume() {
        log("resume");
        // Each resume rebuilds the widget view and reopens the widget by its key.
        initWidgetView();
        if (mWidgetElementInfo != null && mWidgetElementInfo.getPauseOnDisplay()) {
            // If the element asks to pause on display, the whole player is paused as soon as the
            // widget is shown.
            OCSPlayerManager.getInstance().pause();
        }
    }

    public void pause() {
        log("pause");
        // Pausing fully releases the widget rather than suspending it, so the following resume
        // opens it again from scratch.
        release();
    }

    public void showOrHideLoadingView(boolean isShow){
        if (mLoadingView != null){
            if (isShow){
                mLoadingView.setVisibility(VISIBLE);
            } else {
                // Hiding the loading view is also what cancels the pending timeout runnable.
                removeCallbacks(runnable);
                mLoadingView.setVisibility(GONE);
            }
        }
    }

    private void showErrorView(){
        // The error view is shown first so that the zero-count practice result is reported with
        // the widget view still live; it is destroyed and dropped right after.
        showOrHideErrorView(true);

        if (mWidgetView != null){
            mWidgetView.destroyWidget();    // webview destroy
            mWidgetView.removeAllViews();
            mWidgetView = null;

        }
    }
    private void showOrHideErrorView(boolean isShow){
        if (mErrorView != null){
            if (isShow){
                // With no network the no-network text is shown and true is passed to setImageUrl;
                // otherwise the generic error text is shown and false is passed, and this case is
                // logged as the 10-second timeout.
                if(!NetworkUtils.isNetWorkAvailable(getContext())){ /** 判断网络是否连接 */
                    showErrorMsgLog("没有网络");
                    mErrorView.setErrorText(R.string.ocs_widget_error_no_network);
                    mErrorView.setImageUrl(true);
                } else {
                    showErrorMsgLog("10秒超时 ");
                    mErrorView.setImageUrl(false);
                    mErrorView.setErrorText(R.string.ocs_widget_error);
                }
                // Reports a practice result with zero successful, total and failed questions,
                // tagged with the courseware id as a string and the widget key, through the
                // adapter's exerciseSubmitSuccess.
                OCSPracticeResult ocsPracticeResult = new OCSPracticeResult();
                ocsPracticeResult.setSuccessQuestionNum(0);
                ocsPracticeResult.setTotalQuestionNum(0);
                ocsPracticeResult.setFailQuestionNum(0);
                ocsPracticeResult.setCourseWareId(OCSPlayerBusiness.instance().getPlayerData().coursewareId + "");
                ocsPracticeResult.setWidgetKey(mWidgetElementInfo.getKey());
                ocsPracticeWidgetAdapter.exerciseSubmitSuccess(mWidgetView, ocsPracticeResult);
                // Hides loading so the error view is not covered by it and the timeout is
                // cancelled.
                showOrHideLoadingView(false);
                mErrorView.setVisibility(VISIBLE);

            } else {
                mErrorView.setVisibility(View.GONE);
            }
        }
    }

    private void startTimerDelay(){
        // Removing before posting leaves at most one pending timeout, restarted from now, on
        // repeated starts.
        removeCallbacks(runnable);
        postDelayed(runnable, 10 * 1000);
    }

    /**
     * Fires after 10 seconds unless the loading view is hidden first, and then shows the error
     * view.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showErrorView();
        }
    };

    private void showErrorMsgLog(String msg){
        // TextUtils.isEmpty also treats null as empty, so null or empty messages are not logged.
        if (!TextUtils.isEmpty(msg)){
            Log.d("widgetLog",msg);
        }
    }

    private OnClickListener reTryOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry tears everything down and rebuilds it, which reopens the widget with fresh
            // views.
            release();
            resume();
        }
    };

    private OnClickListener backStudyOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The manager's user action is set to USER_START_PLAY before pageForward is called, so
            // it is already in place when the page moves on.
            OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
            OCSPlayerManager.getInstance().pageForward();
        }
    };

    private void log(String msg) {
    }
}
