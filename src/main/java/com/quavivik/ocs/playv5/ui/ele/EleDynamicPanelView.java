/*
 * A panel element that shows one page picked by a named state, positioned in design units that
 * CoordinateUtils scales to the screen, and that can carry a drag handle and a close icon. The
 * constructor reads the layout attributes and registers the default state with the time segment
 * manager; resumed() then runs defaultInit, which builds the animations with an added fade-out
 * close effect, lays out the frame and shows the default state. showStatus maps a state name to a
 * page name, takes the first page listed for it in the master page's extended page map, and hosts
 * a BasePageView inside a fresh OCSDynamicPanel. Touches on the handle move the frame's margins
 * inside the parent. On release the displacement is stored in design units, and the next
 * widgetLayout adds it into the position. Alpha zero makes the view GONE and lets touches pass
 * through.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.DynamicPanelElementInfo;
import com.quavivik.ocs.player.djinni.EffectActionType;
import com.quavivik.ocs.player.djinni.EffectAnimationCurveType;
import com.quavivik.ocs.player.djinni.EffectDirectionType;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.listener.OCSGestureListener;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSDynamicPanelInfo;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.ui.page.BasePageView;
import com.quavivik.ocs.playv5.ui.page.OCSPagerAdapter;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.TimeSegmentTriggerManagers;
import com.quavivik.ocs.playv5.widget.DoubleScrollView;
import com.quavivik.ocs.playv5.widget.OCSDynamicPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态热区的View
 */
public class EleDynamicPanelView extends FrameLayout implements EleBaseView.IAnim,OCSViewUpdateListener,EleBaseView.ITriggerView, View.OnClickListener {

    /**
     * Replaced by a new instance each time a page is shown; null until the first page is added.
     */
    private OCSDynamicPanel mRlDynamicPanel;
    private ImageView mImvCursor;
    private ImageView mImvClose;
    /**
     * Design-unit position, truncated from the layout attributes; widgetLayout adds any pending
     * drag displacement to it.
     */
    private int mX;
    private int mY;
    private HJAnimationUtils mAnimation;
    private String mViewId;

    private boolean isTouchInside;
    private boolean isCloseInside;
    private int mWidth;
    private int mHeight;
    /**
     * Half the handle size, set in calculateOffset; the frame extends this far left and up past
     * the element so the icons fit, and the panel is pushed back by the same margin.
     */
    private int offsetX;
    private int offsetY;
    private boolean isFloat = true;
    private List<Trigger> mTriggers;
    private OCSEffectInfo mEffectInfoClose;
    /**
     * Null until the first showStatus; release resets it so the same state can be shown again
     * later.
     */
    private String mCurrentStatus;
    private OCSGestureListener mListener;
    private OCSPagerAdapter mPageAdapter;
    private BasePageView mCurrentPageView;
    /**
     * Drag bookkeeping captured on ACTION_DOWN and used by the later move and up events of the
     * same gesture.
     */
    boolean isDrag = false;
    float lastX, lastY;
    int parentW, parentH;
    int marginL, marginT;
    /**
     * Drag displacement in design units, written on ACTION_UP, then added into mX/mY and zeroed by
     * widgetLayout; release also zeroes it.
     */
    private int moveL;
    private int moveT;
    /**
     * Captured only while no displacement is pending, so it stays the margin from before the first
     * drag until widgetLayout applies the offset.
     */
    private int originalMarginL;
    private int originalMarginT;
    ViewGroup.MarginLayoutParams mLP;
    /**
     * Screen rate used for the last layout; -1 until widgetLayout first runs, and compared there
     * to skip unforced relayouts.
     */
    private float mRate = -1;
    private OCSTriggerListener mTriggerListener;
    private DynamicPanelElementInfo mDynamicPanelElementInfo;
    private OCSNotifyCommand mNotifyCommand;

    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfos;
    private PageInfo mMasterPageInfo;
    private TimeSegmentTriggerManagers mTimeSegmentTriggerManagers;
    private PageInfo mCurrentPageInfo;
    /**
     * Key under which the shown page's PageViewModel was registered; kept because getKeyStr
     * changes as soon as mCurrentStatus does, so removeView needs the old key.
     */
    private String mPageViewModelKey;

    public EleDynamicPanelView(Context context, DynamicPanelElementInfo dynamicPanelElementInfo, final LayoutAttributes layoutAttributes, final List<OCSEffectInfo> effectInfos, final OCSNotifyCommand notifyCommand, PageInfo masterPageInfo, TimeSegmentTriggerManagers timeSegmentTriggerManagers) {
        super(context);
        this.mDynamicPanelElementInfo = dynamicPanelElementInfo;
        // Wraps the caller's command so COMMAND_CONTROL_PANE_TOGGLE carries this view as its data
        // while other commands pass their data through; with a null outer command everything is
        // dropped.
        mNotifyCommand = new OCSNotifyCommand() {
            @Override
            public void notifyCommand(int type, int[] ids, Object data) {
                if (notifyCommand != null) {
                    notifyCommand.notifyCommand(type, ids, type == Constant.COMMAND_CONTROL_PANE_TOGGLE ? EleDynamicPanelView.this : data);
                }
            }
        };
        this.mLayoutAttributes = layoutAttributes;
        this.mEffectInfos = effectInfos;
        this.mMasterPageInfo = masterPageInfo;
        this.mTimeSegmentTriggerManagers = timeSegmentTriggerManagers;
        // Only inflates and reads attributes here; animations and content are built later, by
        // resumed() through defaultInit.
        initView();
        initAttributes();
        if(this.mTimeSegmentTriggerManagers!=null){
            // Registers the default state name under this element's attribute id.
            this.mTimeSegmentTriggerManagers.setDefaultTimeSegment(mLayoutAttributes.getAttId(),this.mDynamicPanelElementInfo.getDefaultStateName());
        }
    }



    private void initView(){
        // Inflating with this view as root attaches the layout's children, including the close and
        // handle icons, directly to this FrameLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ocs_player_ele_dynamicpanel ,this);
        mImvClose = (ImageView)rootView.findViewById(R.id.imv_close);
        mImvCursor = (ImageView)rootView.findViewById(R.id.imv_cursor);
        mImvClose.setOnClickListener(this);
    }

    private void initAttributes(){
        //初始化位置和大小
        mX = (int)mLayoutAttributes.getX();
        mY = (int)mLayoutAttributes.getY();
        mWidth = (int)mLayoutAttributes.getWidth();
        mHeight = (int)mLayoutAttributes.getHeight();
        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());
    }

    private void defaultInit(){
        // Resets mX/mY to the attribute values, so a displacement already added into them is
        // dropped, while a pending moveL/moveT is added again by the widgetLayout call below.
        initAttributes();
        //初始化动画
        if(mEffectInfos==null){
            mEffectInfos = new ArrayList<>();
        }
        // The close effect is created and appended only once, so repeated resumed() calls do not
        // add duplicates to mEffectInfos.
        if(mEffectInfoClose==null) {
            mEffectInfoClose = new OCSEffectInfo("", "淡出1", 0, 1  , -1, 4,
                    EffectActionType.FADE,0.1d, 0d,  EffectDirectionType.NONE, null, "", null, 0, false, 0, false, EffectAnimationCurveType.LINEAR);
            mEffectInfos.add(mEffectInfoClose);
        }
        // A new HJAnimationUtils is built on every call and reset to its start state.
        mAnimation = new HJAnimationUtils(this, mEffectInfos);
        mAnimation.resetAnimation();
        //初始化控件
        isFloat = mDynamicPanelElementInfo.getDraggable();
        mImvCursor.setVisibility(isFloat?View.VISIBLE:View.GONE);
        mImvClose.setVisibility(mDynamicPanelElementInfo.getCloseable()?View.VISIBLE:View.GONE);
        // Forced, so the frame is laid out even when the screen rate has not changed since the
        // last layout.
        widgetLayout(true);
        // showStatus skips a state that is already current, so a second resumed() keeps the page
        // shown before.
        addDefaultPanel();
    }

    /**
     * 获取扩展的矩形区，根据坐标转换
     */
    private void calculateOffset(){
        int cursorSize;
        int closeSize;
        // Landscape and portrait take different handle and close sizes from resources.
        if(OCSPlayerUtils.isLandscape()){
            cursorSize = getResources().getDimensionPixelSize(R.dimen.ocs_dynamic_drag_size_fullscreen);
            closeSize = getResources().getDimensionPixelSize(R.dimen.ocs_dynamic_close_size_fullscreen);
        }else{
            cursorSize = getResources().getDimensionPixelSize(R.dimen.ocs_dynamic_drag_size);
            closeSize = getResources().getDimensionPixelSize(R.dimen.ocs_dynamic_close_size);
        }
        // For example, a 48 px handle gives offsetX = offsetY = 24, so the frame grows by 24 px to
        // the left and top.
        offsetX = cursorSize / 2;
        offsetY = offsetX;
        setCloseAndCursorBtnLocation(closeSize, cursorSize);
    }

    private void setCloseAndCursorBtnLocation(int closeSize, int cursorSize){
        // The close box is enlarged by offsetY and anchored right; the padding, with scale taken
        // from 10 or 15 design units by orientation, places the icon inside the box.
        LayoutParams lp = new LayoutParams(closeSize + offsetY, closeSize + offsetY);
        lp.gravity = Gravity.RIGHT;
        int scale ;
        if(OCSPlayerUtils.isLandscape()){
            scale = CoordinateUtils.getInstance().getScaledX(10);
        }else{
            scale = CoordinateUtils.getInstance().getScaledX(15);
        }
        mImvClose.setPadding(offsetY - scale, offsetY + scale, scale, 0);
        mImvClose.setLayoutParams(lp);
        LayoutParams lpDrag = new LayoutParams(cursorSize, cursorSize);
        // The handle keeps default gravity, so it sits in the top-left corner strip created by the
        // offset.
        mImvCursor.setLayoutParams(lpDrag);
    }

    @Override
    public void widgetLayout(boolean isForce) {
        float ratio = CoordinateUtils.getRate();
        // Unforced calls return early when the rate is unchanged, so drag displacements are added
        // only on a forced layout or a rate change.
        if(mRate==ratio&&!isForce){
            return;
        }
        float oldRate = mRate;
        mRate = ratio;
        calculateOffset();
        // Adds the pending drag into the position and zeroes it, so each drag is applied once.
        mX = mX + moveL;
        mY = mY + moveT;
        moveL = 0;
        moveT = 0;
        // The frame starts offset px before the scaled position and is offset px larger; e.g. mX
        // 100 at scale 1.5 with offset 20 gives left 130, and width 200 gives 320, while the
        // panel's margin keeps the content at 150.
        setLayoutParams(OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX) - offsetX, CoordinateUtils.getInstance().getScaledY(mY) - offsetY, CoordinateUtils.getInstance().getScaledX(mWidth) + offsetX, CoordinateUtils.getInstance().getScaledY(mHeight) + offsetY));
        // Scales any existing translation by the ratio of the new rate to the old one.
        OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
    }

    private void addDefaultPanel(){
        // Nothing is shown when there is no default state name.
        if(mDynamicPanelElementInfo!=null&&!TextUtils.isEmpty(mDynamicPanelElementInfo.getDefaultStateName())){
            showStatus(mDynamicPanelElementInfo.getDefaultStateName());
        }
    }

    private void showPageInfo(PageInfo pageInfo){
        // The old content is always detached first, so a null page leaves the panel empty.
        removeView();
        if (pageInfo == null) {
            return;
        }
        mCurrentPageInfo = pageInfo;
        // A PageViewModel is created only when none is registered yet under the key for this
        // element, state and page.
        if (EleMediaManager.getInstance().getPageViewModel(getKeyStr()) == null) {
            EleMediaManager.getInstance().addPageViewModel(getKeyStr(), new PageViewModel());
        }
        mPageViewModelKey = getKeyStr();
        OCSDynamicPanelInfo dynamicPanelInfo = new OCSDynamicPanelInfo();
        dynamicPanelInfo.status = mCurrentStatus;
        dynamicPanelInfo.id = mLayoutAttributes.getAttId();
        dynamicPanelInfo.backgroundInfo = mDynamicPanelElementInfo.getBackground();
        // The page gets the wrapped notify command and a panel description carrying the state,
        // attribute id and background.
        mCurrentPageView = new BasePageView(getContext(), null, 0, pageInfo,  mNotifyCommand, dynamicPanelInfo, null);
        mCurrentPageView.setPagerAdapter(mPageAdapter);
        if(mListener!=null){
            mCurrentPageView.setGestureListener(mListener);
        }
        addViewToPanel(mCurrentPageView);
    }

    public void setGestureListener(OCSGestureListener listener){
        mListener = listener;
        if(mCurrentPageView!=null) {
            mCurrentPageView.setGestureListener(listener);
        }
    }

    public void setPageAdapter(OCSPagerAdapter adapter){
        mPageAdapter = adapter;
    }

    private void addViewToPanel(View contentView){
        mRlDynamicPanel = new OCSDynamicPanel(getContext());
        // Background color is applied only when it is not blank.
        if(mDynamicPanelElementInfo!=null&&mDynamicPanelElementInfo.getBackground()!=null&&!StringUtils.isBlank(mDynamicPanelElementInfo.getBackground().getColor())) {
            mRlDynamicPanel.setColor(mDynamicPanelElementInfo.getBackground().getColor());
        }

        if(mDynamicPanelElementInfo!=null) {
            mRlDynamicPanel.setBorderStyle(mDynamicPanelElementInfo);
        }
        // Content layout is computed after mRlDynamicPanel is assigned, so its scroll bar switches
        // act on the new panel.
        mRlDynamicPanel.addDynamicView(contentView, getContentViewLayout());
        // Index 0 keeps the panel below the close and handle icons in drawing order.
        addView(mRlDynamicPanel, 0, getDynamicPanelLayout());
    }

    private LayoutParams getContentViewLayout(){
        // Needs mCurrentPageInfo to be set, which showPageInfo does before adding content.
        LayoutAttributes style = mCurrentPageInfo.getStyle();
        int width = mWidth;
        int height = mHeight;
        if (mRlDynamicPanel != null) {
            mRlDynamicPanel.setHorizontalScrollBarEnabled(false);
            mRlDynamicPanel.setVerticalScrollBarEnabled(false);
        }
        // Content takes the larger of the element and page sizes per axis and turns on scrolling
        // along an axis that grows; e.g. element 300x200 with a 300x500 page gives 300x500 with
        // only vertical scrolling.
        if (style != null) {
            if (style.getWidth() > mWidth && mWidth != 985) {
                width = (int) style.getWidth();
                if (mRlDynamicPanel != null) {
                    mRlDynamicPanel.setHorizontalScrollBarEnabled(true);
                }
            }
            if (style.getHeight() > mHeight) {
                height = (int) style.getHeight();
                if (mRlDynamicPanel != null) {
                    mRlDynamicPanel.setVerticalScrollBarEnabled(true);
                }
            }
        }
        return new LayoutParams(CoordinateUtils.getInstance().getScaledX(width), CoordinateUtils.getInstance().getScaledY(height));
    }

    private LayoutParams getDynamicPanelLayout(){
        // Panel matches the scaled element size; the offset margins place it past the icon strips.
        LayoutParams rlLayoutParams = new LayoutParams(CoordinateUtils.getInstance().getScaledX(mWidth), CoordinateUtils.getInstance().getScaledY(mHeight));
        rlLayoutParams.setMargins(offsetX, offsetY, 0, 0);
        return rlLayoutParams;
    }

    /**
     * Reapplies the panel and content layout params after a size change, descending through
     * DoubleScrollView and stopping at the first matching child.
     */
    private void updateChildren(ViewGroup parent){
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof OCSDynamicPanel) {
                LayoutParams lp = getDynamicPanelLayout();
                if (lp != null) {
                    view.setLayoutParams(lp);
                }
                updateChildren((ViewGroup)view);
                break;
            } else if (view instanceof BasePageView) {
                view.setLayoutParams(getContentViewLayout());
                break;
            } else if (view instanceof DoubleScrollView) {
                updateChildren((ViewGroup)view);
                break;
            }
        }
    }

    public void showStatus(String status){
        // An empty state falls back to the default state name.
        if(TextUtils.isEmpty(status)){
            status = mDynamicPanelElementInfo.getDefaultStateName();
        }
        // Re-showing the current state does nothing; the state is recorded before the lookups, so
        // a state without a page entry changes mCurrentStatus but keeps the old content.
        if(!status.equals(mCurrentStatus)){
            mCurrentStatus = status;
            HashMap<String,String> stateNameMap = mDynamicPanelElementInfo.getStateNameMap();
            if(stateNameMap!=null){
                String pageName = stateNameMap.get(mCurrentStatus);
                if(pageName!=null){
                    HashMap<String ,ArrayList<PageInfo>> pageMapInfo = mMasterPageInfo.getExtendPageMapInfo();
                    ArrayList<PageInfo> pageInfos =  pageMapInfo.get(pageName);
                    if(pageInfos!=null&&pageInfos.size()>0){
                        // Only the first page listed for the page name is shown.
                        showPageInfo(pageInfos.get(0));
                    }
                }
            }
        }
    }

    public void showRestoreStatus(String status){
        if(this.mTimeSegmentTriggerManagers!=null){
            // The time segment manager is told about the state before it is shown.
            this.mTimeSegmentTriggerManagers.restoreState(getViewId(), status);
        }
        showStatus(status);
    }

    public String getCurrentStatus(){
        return mCurrentStatus;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float alpha = getAlpha();
        boolean intercept = true;
        // At alpha zero every event is intercepted, and onTouchEvent then returns false, so
        // children get nothing and the gesture goes to views beneath.
        if (alpha == 0) {
            log("onInterceptTouchEvent alpha");
            return true;
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The down event decides the gesture by hit-testing the handle and close icon in
                // screen coordinates; pressing close shows its selected state.
                isTouchInside = isTouchPointInView(mImvCursor, ev);
                isCloseInside = isTouchPointInView(mImvClose, ev);
                log("isCloseInside = " + isCloseInside + " isTouchInside = " + isTouchInside);
                mImvClose.setSelected(isCloseInside);
                intercept = (isFloat && isTouchInside) || isCloseInside;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves are taken over only while a draggable panel is being dragged by its
                // handle.
                intercept = isFloat && isTouchInside;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                isTouchInside = false;
                mImvClose.setSelected(false);
                // Up is taken over only for a close press, so the tap reaches onTouchEvent; any
                // other action goes to the children.
                intercept = isCloseInside;
            } else {
                intercept = false;
            }
        }
        log("onInterceptTouchEvent ret = " + intercept);
        return intercept;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float alpha = getAlpha();
        log("onTouchEvent");
        // Handles a close press, or a drag on a draggable panel that is not fully transparent;
        // everything else is declined.
        if (!isCloseInside && (!isFloat || alpha == 0)) {
            log("onTouchEvent alpha");
            return false;
        }

        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Parent size and the current margins are cached at down; the layout params must
                // be MarginLayoutParams.
                parentW = ((ViewGroup) getParent()).getWidth();
                parentH = ((ViewGroup) getParent()).getHeight();
                mLP = (ViewGroup.MarginLayoutParams) getLayoutParams();
                marginL = mLP.leftMargin;
                marginT = mLP.topMargin;
                // The pre-drag margin is recorded only when no displacement is pending, so a
                // second drag before relayout measures from the same origin.
                if (moveL == 0) {
                    originalMarginL = marginL;
                }
                if (moveT == 0) {
                    originalMarginT = marginT;
                }
                isDrag = false;
                // Stops ancestors from intercepting the rest of this gesture.
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchInside) {
                    // Deltas are measured from the down point in raw screen coordinates; under 8
                    // px on an axis counts as zero, e.g. dx 5, dy 20 moves only vertically.
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    if (Math.abs(dx) < 8) {
                        dx = 0;
                    }
                    if (Math.abs(dy) < 8) {
                        dy = 0;
                    }
                    isDrag = dx != 0 || dy != 0;

                    int l = marginL + dx;
                    int t = marginT + dy;
                    // Clamps so the frame stays inside the parent: with parentW 1000 and width
                    // 300, l stays within 0 to 700.
                    if (l > parentW - getWidth()) {
                        l = parentW - getWidth();
                    } else if (l < 0) {
                        l = 0;
                    }

                    if (t > parentH - getHeight()) {
                        t = parentH - getHeight();
                    } else if (t < 0) {
                        t = 0;
                    }
                    if (mLP != null) {
                        mLP.leftMargin = l;
                        mLP.topMargin = t;
                    }
                    // The margins changed in place take effect only after a layout pass.
                    requestLayout();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap means no drag and under 8 px of travel on both axes; a tap on close runs
                // onClick and so close().
                if (!isDrag && Math.abs(event.getRawX() - lastX) < 8 && Math.abs(event.getRawY() - lastY) < 8) {
                    if(isCloseInside){
                        mImvClose.performClick();
                    }
                }
                if (mLP != null) {
                    // Converts the pixel displacement to design units, e.g. 150 px at scale 1.5
                    // gives 100; widgetLayout adds it to mX/mY later.
                    moveL = mLP.leftMargin - originalMarginL;
                    moveT = mLP.topMargin - originalMarginT;
                    moveL = (int)(moveL/CoordinateUtils.getScale());
                    moveT = (int)(moveT/CoordinateUtils.getScale());
                }
                // Clears both flags so the next gesture starts fresh.
                isCloseInside = false;
                isTouchInside = false;
                break;
            default:
                break;
        }
        // The handle shows as selected only while a drag is in progress.
        mImvCursor.setSelected(isTouchInside);
        log("onTouchEvent true");
        return result;
    }

    public boolean isTouchInsideScrollPanel(MotionEvent e1) {
        boolean isCanHorizontal = false;
        if(mRlDynamicPanel!=null){
            isCanHorizontal = mRlDynamicPanel.isCanHorizontal();
        }
        boolean isAlpha = false;
        if(getAlpha()==0){
            isAlpha = true;
        }
        // True when the touch is on a visible panel that can scroll horizontally, or while a
        // handle drag is active.
        return (isTouchPointInView(mRlDynamicPanel, e1) && isCanHorizontal && !isAlpha) || isTouchInside;
    }

    @Override
    public void execAnimation(int type) {
        if(mAnimation!=null) {
            mAnimation.execAnimation(type);
        }
    }


    @Override
    public void clear() {
        if(mAnimation!=null){
            // Skipped until defaultInit has built the animation.
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void pauseAnimation() {
        if(mAnimation!=null){
            mAnimation.pause();
        }
    }

    @Override
    public void endAnimation(){
        if(mAnimation!=null){
            mAnimation.endAnimation();
        }
    }


    @Override
    public void onSizeChanged() {
        // Relayout is unforced here, so it runs only when the screen rate changed; the animation
        // update is posted so it runs after the new layout.
        widgetLayout(false);
        updateChildren(this);
        post(new Runnable() {
            @Override
            public void run() {
                if(mAnimation!=null){
                    mAnimation.updateAnimation();
                    mAnimation.updateTrigger();
                }
            }
        });

    }

    @Override
    public boolean onClick() {
        return false;
    }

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
        // Returns a new wrapper on each call.
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void setViewId(String viewId) {
        mViewId = viewId;
    }

    @Override
    public String getViewId() {
        return mViewId;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> effectInfos) {
        if(mAnimation!=null){
            mAnimation.execTrigger(effectInfos);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> effectInfos){
        if(mAnimation!=null){
            mAnimation.cancelTrigger(effectInfos);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imv_close) { //关闭
            log("onClick");
            close();
        }
    }

    private void close(){
        // Plays the fade-out close effect and pauses the page content, without detaching the
        // panel; needs resumed() to have built mAnimation and mEffectInfoClose.
        List<OCSEffectInfo> effs = new ArrayList<>();
        effs.add(mEffectInfoClose);
        mAnimation.execTrigger(effs);
        basePageViewPending(mRlDynamicPanel);
    }

    private boolean isTouchPointInView(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        // Compares raw event coordinates with the view's on-screen position and measured size; a
        // null view never matches.
        int[] location = new int[2];
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        Rect rect = new Rect();
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        return rect.contains(x, y);
    }

    private String getKeyStr() {
        // Key is "-" then attribute id, state and page id, skipping any that are null; e.g. id a1,
        // state s2, page p3 give "-a1s2p3".
        StringBuffer keyStr = new StringBuffer();
        keyStr.append("-");
        if (mLayoutAttributes != null) {
            keyStr.append(mLayoutAttributes.getAttId());
        }
        if (mCurrentStatus != null) {
            keyStr.append(mCurrentStatus);
        }
        if (mCurrentPageInfo != null) {
            keyStr.append(mCurrentPageInfo.getPageId());
        }
        return keyStr.toString();
    }

    /**
     * Pauses the content, detaches the panel and drops the page view model registered for the
     * shown page.
     */
    private void removeView(){
        // Pauses the content before the panel is detached.
        basePageViewPending(mRlDynamicPanel);
        if(mRlDynamicPanel!=null){
            removeView(mRlDynamicPanel);
        }
        if(mPageViewModelKey!=null){
            EleMediaManager.getInstance().removePageViewModel(mPageViewModelKey);
            mPageViewModelKey = null;
        }
    }

    /**
     * 暂停动态热区中的页面内容
     */
    public void basePageViewPending(){
        if(mRlDynamicPanel!=null){
            basePageViewPending(mRlDynamicPanel);
        }
    }
    /**
     * Searches depth-first through DoubleScrollView children and pauses the first BasePageView
     * found at a level.
     */
    private void basePageViewPending(ViewGroup parent) {//把动态热区中的动态内容停住。
        if (parent != null && parent.getChildCount() > 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof DoubleScrollView) {
                    basePageViewPending((ViewGroup) child);
                } else if (child instanceof BasePageView) {
                    BasePageView basePageView = (BasePageView) child;
                    basePageView.pending();
                    break;
                }
            }
        }
    }

    /**
     * 恢复动态热区中的页面内容
     */
    private void basePageViewResumed(ViewGroup parent) {
        if (parent != null && parent.getChildCount() > 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof DoubleScrollView) {
                    basePageViewResumed((ViewGroup) child);
                } else if (child instanceof BasePageView) {
                    BasePageView basePageView = (BasePageView) child;
                    // Resumes the page, then runs its page triggers.
                    basePageView.resumed();
                    basePageView.executePageTrigger();
                    break;
                }
            }
        }
    }

    public void resumed(){
        // Each call rebuilds the animations and layout and shows the default state if no state is
        // current.
        defaultInit();
        if(mRlDynamicPanel!=null) {
            mRlDynamicPanel.awakenScrollBar();
            basePageViewResumed(mRlDynamicPanel);
        }
    }

    public void release(){
        // Clears animations, detaches content, unregisters the page model, forgets the state and
        // discards drag displacement, so the next resumed() starts from the default state and
        // position.
        clear();
        removeView();
        mCurrentStatus = null;
        moveL = 0;
        moveT = 0;
    }

    private void log(String msg) {
        Log.e("EleDy", msg);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible?VISIBLE:GONE);
    }

    @Override
    public boolean isVisible() {
        // Counts as visible only when VISIBLE and not fully transparent.
        return getVisibility() == View.VISIBLE && getAlpha() > 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(mTriggerListener!=null){
            // A zero alpha is reported as hidden whatever the visibility.
            boolean isVisible = getAlpha()==0?false:visibility==VISIBLE;
            mTriggerListener.onVisibilityChanged(this,isVisible);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener listener) {
        mTriggerListener = listener;
    }

    public OCSEffectInfo getEffectInfoById(String effId){
        // Linear search returning the first effect with a matching id, or null.
        for(int i=0;i<mEffectInfos.size();i++){
            OCSEffectInfo info = mEffectInfos.get(i);
            if(effId.equals(info.getEffId())){
                return info;
            }
        }
        return null;
    }

    @Override
    public void setAlpha(float alpha){
        super.setAlpha(alpha);
        // Any nonzero alpha makes the view VISIBLE, so an animated alpha change can show a view
        // hidden by setVisible(false).
        if(alpha==0){
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
        }
    }
}
