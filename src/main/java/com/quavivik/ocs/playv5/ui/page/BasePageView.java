/*
 * Builds and runs one courseware page from a PageInfo. The constructor stacks its children in this
 * order: a background image, one OCSLayerView per slide layer, a close button on extend pages and
 * a watermark; a downloaded whiteboard is added later, on top. Timer positions passed to
 * onTimerUpdate fire the page's duration and segment time triggers and forward the time to the
 * layers, while touch gestures go to the topmost visible layer first. Element, time, variable and
 * appear/disappear triggers all pass through executeTrigger or checkPageCondition, which choose
 * the cases to run; executeAction then works through the chosen actions one at a time and posts
 * delayed steps on a handler. pending() and resumed() mark the start and end of the page's active
 * period: they cancel queued steps, fire DISAPPEAR triggers and save or restore layer state, while
 * release() tears down the layers and the whiteboard.
 */
package com.quavivik.ocs.playv5.ui.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.browser.HJWebBrowserSDK;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ralnotor.whiteboard.extra.RecycleBitmapPool;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.Case;
import com.quavivik.ocs.player.djinni.CompositeExpression;
import com.quavivik.ocs.player.djinni.EffectActionType;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.Operand;
import com.quavivik.ocs.player.djinni.OperandType;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.PageType;
import com.quavivik.ocs.player.djinni.SlideLayerInfo;
import com.quavivik.ocs.player.djinni.StoryInfo;
import com.quavivik.ocs.player.djinni.TimeCondition;
import com.quavivik.ocs.player.djinni.TimeConditionType;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerAction;
import com.quavivik.ocs.player.djinni.TriggerActionType;
import com.quavivik.ocs.player.djinni.TriggerCondition;
import com.quavivik.ocs.player.djinni.TriggerConditionType;
import com.quavivik.ocs.player.djinni.WbElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSPageTime;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.ImageOptimizeUtils;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPageStateManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.core.VariableManager;
import com.quavivik.ocs.playv5.core.task.WhiteBoardDownloadTask;
import com.quavivik.ocs.playv5.listener.OCSGestureListener;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.listener.TextLoadedCallback;
import com.quavivik.ocs.playv5.listener.VariableChangedListener;
import com.quavivik.ocs.playv5.model.OCSDynamicPanelInfo;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.model.OCSEvaluationResult;
import com.quavivik.ocs.playv5.model.OCSPageSaveModel;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.ui.ele.EleAudioView;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView.ITriggerView;
import com.quavivik.ocs.playv5.ui.ele.EleDragDropLayout;
import com.quavivik.ocs.playv5.ui.ele.EleDynamicPanelView;
import com.quavivik.ocs.playv5.ui.ele.EleVideoView;
import com.quavivik.ocs.playv5.ui.ele.WhiteBoardView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.OCSRecordAndPlayUtil;
import com.quavivik.ocs.playv5.utils.TimeSegmentTriggerManagers;
import com.quavivik.ocs.playv5.widget.OCSEvaluateResultView;
import com.quavivik.ocs.playv5.widget.OCSGestureContainer;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;
import com.quavivik.ocs.playv5.widget.WatermarkView;
import com.quavivik.supermenu.SuperMenuManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  页面视图，包括普通页面和扩展页面，只包含与页面相关的UI
 */
public class BasePageView extends OCSGestureContainer {

    /**
     * Page model for this view. When it is null, no layers, whiteboard or extend UI are built, and
     * onTimerUpdate returns before running any time trigger.
     */
    private PageInfo mPageInfo;

    /**
     * Whiteboard placement. setWhiteBoardLayoutAttribute only stores a value while this field is
     * still null, so the first non-null value wins; if it is still null when the download
     * finishes, getWhiteboardView falls back to a centred 960×720 box.
     */
    public LayoutAttributes mWhiteBoardLayoutAttribute;

    /**
     * Created only when the whiteboard download succeeds with at least one element, so it stays
     * null on QUESTION, SUMMARY and INTRO pages and on pages without a whiteboard URL.
     */
    private WhiteBoardView mWhiteBoardView;

    /**
     * Exists only on EXTEND pages; clicking it hides this whole view.
     */
    private ImageView mExtendPageCloseButton;

    /**
     * Null when there is no current item, when the page belongs to a dynamic panel, or when it is
     * an extend page; onSizeChanged checks for this.
     */
    private WatermarkView mWatermarkView;

    /**
     * Kept so that release() can cancel a download that has not finished yet.
     */
    private WhiteBoardDownloadTask mWhiteBoardTask; //白板下载

    /**
     * Extend pages built on demand by showExtendPage and found again by their tag. pending() hides
     * and pauses every one of them through hideExtendPage.
     */
    private List<BasePageView> mExtendViewList; //扩展页面列表

    /**
     * Null-tolerant wrapper around the command given to the constructor; it is assigned in every
     * constructor path.
     */
    private OCSNotifyCommand mINotifyCommand;

    private Context mContext;

    /**
     * Stays null for dynamic panel pages, because iniBackground returns before creating it.
     */
    private ImageView mBackgroundView = null;

    /**
     * Set to true by resumed() and to false by pending() and release(); refreshWhiteboard only
     * does anything while it is true.
     */
    private boolean mIsActive;

    /**
     * Set once by release() and not cleared by resumed(). loadWhiteboard checks it both before
     * starting the download and when the result arrives, so a released page never adds a
     * whiteboard.
     */
    private boolean mIsRelease;

    /**
     * For each PLAY_MEDIA target id, records whether that audio or video was playing just before
     * the action ran. executeClickResetTrigger reads this to decide whether undoing the action
     * means stopping or restarting the media.
     */
    private Map<String, Boolean> mHoverStatus = new HashMap<>();

    /**
     * Non-null when this page is one state of a dynamic panel. It then gets no background or
     * watermark, page triggers are neither run nor removed from VariableManager, and sound is not
     * stopped on pending unless the panel info has an empty status.
     */
    private OCSDynamicPanelInfo mDynamicPanelInfo;

    //需要在页面停止的时候结束的runnable
    private List<Runnable> mRunnables = new ArrayList<>();

    /**
     * Ids of duration triggers already fired during the current pass through the page. pending()
     * and resumed() clear it, and exeTimeTriggers removes an id once the position is 1 s or more
     * before that trigger, so each trigger fires once per approach.
     */
    private List<String> mHasExecutedStartTriggers = new ArrayList<>();

    /**
     * 已执行的时间事件，用于还原图层的可见性
     */
    private List<Trigger> mExecutedTrigger = new ArrayList<>();

    /**
     * Original alpha of each view hidden by a hide-after-click trigger, keyed by view id and
     * captured only on the first hide. pending() writes these values back when the page does not
     * record its leaving state, then clears the map.
     */
    private Map<String, Float> mTriggerVisibilities;

    /**
     * At most one evaluation overlay exists at a time; showEvaluateResult removes the old one
     * before adding a new one.
     */
    private OCSEvaluateResultView mOCSEvaluateResultView;

    /**
     * Source of the bitmap pool passed to the whiteboard; may be null, in which case the
     * whiteboard gets no pool.
     */
    private OCSPageSaveModel mPageSaveModel;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * view. Every runnable that executeAction posts here is also added to mRunnables, so pending()
     * can remove it.
     */
    private Handler mHandler = new Handler();

    /**
     * One instance is shared with every layer view. It tracks segment time triggers and the
     * dynamic panel states that page triggers have set.
     */
    private TimeSegmentTriggerManagers mTimeSegmentManagers; //分时触发管理类

    /**
     * Page index seen on the previous timer tick. pending() resets it to -1, so the first tick
     * after returning to the page counts as a page change.
     */
    private int mLastPage = -1;

    /**
     * 页面内进行交互的 view 的集合
     */
    private LinkedHashMap<String, ITriggerView> mChildrenViews;

    /**
     * Relative or network path of the background image. When online, widgetLayout may overwrite it
     * with the resolved element path.
     */
    private String mBackgroundUrl;

    /**
     * 触发事件的图层视图
     */
    private OCSLayerView mCurrentExerciseLayer;

    /**
     * Triggers taken from the page style. Null when the page or its style is missing, and every
     * user checks for null except loadLayerStatus, which is only reached after exeTimeTriggers has
     * checked.
     */
    private List<Trigger> mPageTriggers;

    /**
     * 上次按下的时间
     */
    private long mTouchDownTime;

    public void setPagerAdapter(OCSPagerAdapter adapter) {
        mPagerAdapter = adapter;
    }

    public OCSPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    private OCSPagerAdapter mPagerAdapter;

    /**
     * Assigns the model fields first and then builds the children in z-order: background, layer
     * views (which also starts the whiteboard download), the extend close button and the
     * watermark. mPageTriggers and mTimeSegmentManagers must be set before initChildView, because
     * each layer view is given the shared manager.
     */
    public BasePageView(Context context, AttributeSet attrs, int defStyleAttr, PageInfo pageInfo, OCSNotifyCommand command,
        OCSDynamicPanelInfo dynamicPanelInfo, OCSPageSaveModel pageSaveModel) {
        super(context, attrs, defStyleAttr);
        mExtendViewList = new ArrayList<>();
        mDynamicPanelInfo = dynamicPanelInfo;
        mContext = context;
        mPageInfo = pageInfo;
        mPageSaveModel = pageSaveModel;
        // Lets internal code notify without checking the caller's command for null; when the
        // command is null, every notification is dropped.
        mINotifyCommand = new OCSNotifyCommand() {
            @Override
            public void notifyCommand(int what, int[] params, Object object) {
                if (command != null) {
                    command.notifyCommand(what, params, object);
                }
            }
        };
        mTriggerVisibilities = new HashMap<>();
        if (pageInfo != null && pageInfo.getStyle() != null) {
            mPageTriggers = pageInfo.getStyle().getTriggers();
        }
        // Built even when mPageInfo is null, because initNormalChildView and the time trigger code
        // use this instance directly.
        mTimeSegmentManagers = new TimeSegmentTriggerManagers(mPageInfo);
        iniBackground();
        initChildView();
        initExtendUI();
        addWatermark();
    }

    /**
     * Convenience constructor for a standalone page with no dynamic panel and no save model;
     * showExtendPage uses it for extend pages.
     */
    public BasePageView(Context context, PageInfo pageInfo, OCSNotifyCommand command) {
        this(context, null, 0, pageInfo, command, null, null);
    }

    public BasePageView(Context context, PageInfo pageInfo, OCSNotifyCommand command, OCSPageSaveModel pageSaveModel) {
        this(context, null, 0, pageInfo, command, null, pageSaveModel);
    }

    public BasePageView(Context context, AttributeSet attrs, PageInfo pageInfo, OCSNotifyCommand command) {
        this(context, attrs, 0, pageInfo, command, null, null);
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * Adds a watermark only to top-level pages of a loaded item. It returns early for a missing
     * current item, a dynamic panel state or an extend page. The watermark is appended after the
     * layers, so it draws above them.
     */
    private void addWatermark() {
        OCSItemEntity data = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (data == null) {
            return;
        }

        if (mDynamicPanelInfo != null) {
            return;
        }

        if (mPageInfo != null && PageType.EXTEND == mPageInfo.getType()) {
            return;
        }

        mWatermarkView = new WatermarkView(getContext());
        addView(mWatermarkView);
    }

    /**
     * 初始化背景对象
     */
    private void iniBackground() {
        // Dynamic panel states get no background view. mBackgroundUrl then stays null, so the
        // later widgetLayout calls from onSizeChanged do nothing for them.
        if (mDynamicPanelInfo != null) { return; }

        // White by default. A page background replaces this with its own color; if that color is
        // empty, no background color is set, and Color.parseColor throws on a malformed string,
        // which is not caught here.
        String color = "#FFFFFF";

        if (mPageInfo != null && mPageInfo.getBackground() != null) {
            mBackgroundUrl = mPageInfo.getBackground().getUrl();

            color = mPageInfo.getBackground().getColor();
        }

        if (mBackgroundView == null) {
            mBackgroundView = new ImageView(getContext());

            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

            mBackgroundView.setLayoutParams(params);
            mBackgroundView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Added as the first child, so it sits below every layer and stretches across the
            // whole page.
            addView(mBackgroundView);
        }

        if (!TextUtils.isEmpty(color)) {
            mBackgroundView.setBackgroundColor(Color.parseColor(color));
        }

        widgetLayout();
    }

    /**
     * 排版背景图层
     */
    private void widgetLayout() {
        // The window size caps the decoded bitmap size in the offline branch.
        int width = CoordinateUtils.getInstance().getWindowsWidth();

        int height = CoordinateUtils.getInstance().getWindowsHeight();

        try {
            if (!TextUtils.isEmpty(mBackgroundUrl)) {
                // Online: a path that is not a network address is resolved with checkElementPath
                // and stored back in the field, and the value is passed through checkElementPath
                // again before the image loader displays it.
                if (OCSPlayerBusiness.instance().isOnline()) {
                    // 在线

                    if (!NetWorkUtils.isNetworkAddress(mBackgroundUrl)) {
                        mBackgroundUrl = OCSPlayerHost.checkElementPath(mBackgroundUrl);
                    }

                    ImageUtils.displayImage(OCSPlayerHost.checkElementPath(mBackgroundUrl), mBackgroundView);
                } else {
                    // 离线

                    String offlinePath = "";

                    // Offline: the image is read from the current item's media path plus "/" plus
                    // the background path. With no item or an empty media path, no image is set
                    // and only the background color shows.
                    OCSItemEntity data = OCSPlayerBusiness.instance().getCurrentOCSItem();

                    if (data != null) {
                        offlinePath = data.mMediaPath;
                    }

                    if (!TextUtils.isEmpty(offlinePath)) {
                        Bitmap backgroundBmp =
                            ImageOptimizeUtils.getOptimizedBmp(offlinePath + "/" + mBackgroundUrl, width, height);

                        mBackgroundView.setImageBitmap(backgroundBmp);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while loading leaves the background view as it was, showing its color
            // and any earlier image.
            e.printStackTrace();
        }
    }

    /**
     * 恢复默认的图层状态，注意: 这里只会对 mouse hover 触发事件创建的控件还原
     *
     * @param dynamicView 控件
     */
    public void executeResetTrigger(ITriggerView dynamicView) {

        // Only HOVER triggers are undone here; triggers with any other condition type on the view
        // are left as they are. Each matching trigger's actions are reversed by
        // executeClickResetTrigger.
        TriggerConditionType conditionType = TriggerConditionType.HOVER;

        List<Trigger> triggerList = dynamicView.getTriggers();

        for (int i = 0; i < triggerList.size(); i++) {
            Trigger trigger = triggerList.get(i);

            TriggerCondition triggerCondition = trigger.getTriggerConditionInfo();

            if (triggerCondition.getConditionType() == conditionType) {

                ArrayList<TriggerAction> actionList = trigger.getActionList();

                if (conditionType == TriggerConditionType.HOVER) {
                    executeClickResetTrigger(actionList);
                }
            }
        }
    }

    /**
     * Reverses each action of a hover trigger. Visibility and visual effects are cancelled on the
     * target, the sound effect player is stopped, and media are put back according to
     * mHoverStatus. OPEN_URL and GO_TO cannot be undone, and all other action types are ignored.
     */
    private void executeClickResetTrigger(List<TriggerAction> actionList) {
        for (int i = 0; i < actionList.size(); i++) {
            TriggerAction action = actionList.get(i);

            String id = action.getTargetId();

            ITriggerView dynamicView = getTriggerViewById(id);

            TriggerActionType actionType = action.getActionType();

            if (actionType == TriggerActionType.OPEN_URL) {
                // do nothing

            } else if (actionType == TriggerActionType.CHANGE_VISIBILITY) {

                if (dynamicView != null) {
                    String effectId = action.getEffectId();

                    OCSEffectInfo info = getEffectInfoById(effectId);
                    if (dynamicView != null && info != null) {
                        List<OCSEffectInfo> effectList = new ArrayList<>(1);
                        effectList.add(info);
                        dynamicView.cancelTriggerEffect(effectList);
                    }
                }
            } else if (actionType == TriggerActionType.GO_TO) {
                //do nothing

            } else if (actionType == TriggerActionType.PLAY_AUDIO_EFFECT) {
                EleMediaManager.getInstance().stopSound();
            } else if (actionType == TriggerActionType.PLAY_MEDIA) {

                int playType = action.getPlayType();

                // Worked case: a play action (type 1) on audio that was not playing before is
                // undone with stop(); a pause or stop action (type 2 or 3) on audio that was
                // playing before is undone with play(). Video works the same way, except that
                // reset() replaces stop().
                if (dynamicView instanceof EleAudioView) {
                    boolean isPlaying = Boolean.TRUE.equals(mHoverStatus.get(action.getTargetId()));

                    if (playType == 1) {
                        if (!isPlaying) {
                            EleAudioView audioView = (EleAudioView)dynamicView;

                            audioView.stop();
                        }

                    } else if (playType == 3 || playType == 2) {
                        if (isPlaying) {
                            EleAudioView audioView = (EleAudioView)dynamicView;

                            audioView.play();
                        }

                    }
                } else if (dynamicView instanceof EleVideoView) {
                    EleVideoView videoView = (EleVideoView)dynamicView;

                    boolean isPlaying = Boolean.TRUE.equals(mHoverStatus.get(action.getTargetId()));

                    if (playType == 1) {
                        if (!isPlaying) {
                            videoView.reset();
                        }

                    } else if (playType == 3 || playType == 2) {
                        if (isPlaying) {
                            videoView.play();
                        }
                    }
                }
            } else if (actionType == TriggerActionType.PLAY_VISUAL_EFFECT) {
                String effectId = action.getEffectId();

                OCSEffectInfo info = getEffectInfoById(effectId);
                if (dynamicView != null && info != null) {
                    List<OCSEffectInfo> effectList = new ArrayList<>(1);
                    effectList.add(info);
                    dynamicView.cancelTriggerEffect(effectList);
                }
            }
        }
    }

    /**
     * Runs every trigger of the view whose condition type equals the given type; NONE matches all
     * of them. It returns true as soon as any trigger matched, even if none of that trigger's
     * cases passed. A view with a null trigger list returns false.
     */
    public boolean executeTrigger(final ITriggerView dynamicView, TriggerConditionType type, OCSLayerView layerView) {
        List<Trigger> triggerList = dynamicView.getTriggers();

        if (triggerList == null) {
            return false;
        }

        boolean executeResult = false;

        for (int i = 0; i < triggerList.size(); i++) {
            Trigger trigger = triggerList.get(i);
            TriggerCondition triggerCondition = trigger.getTriggerConditionInfo();

                if (type == TriggerConditionType.NONE || triggerCondition.getConditionType() == type) {
                    executeTrigger(dynamicView, trigger, layerView);

                    executeResult = true;
                }
        }

        return executeResult;
    }

    /**
     * 执行事件操作
     */
    public void executeTrigger(final ITriggerView dynamicView, Trigger trigger, OCSLayerView layerView) {

        // Remembered so that triggers fired later by state changes, variable changes and timer
        // ticks run with this same layer's exercise presenter.
        mCurrentExerciseLayer = layerView;

        List<Case> cases = trigger.getCaseListInfo();

        TriggerCondition triggerCondition = trigger.getTriggerConditionInfo();

        // When set, the view that fired the trigger is made transparent after its actions start
        // (see executeActions).
        boolean needHide = triggerCondition.getHideAfterClicked();

        boolean contidionValue = true;

        // The cases form an if / else-if chain. A case with its else flag set runs only when the
        // condition evaluated before it was false. Example: case A has an expression and no else
        // flag, case B has the else flag and no expression. If A evaluates false, B runs; if A is
        // true, B is skipped. A leading else case is skipped, because contidionValue starts as
        // true.
        for (int i = 0; i < cases.size(); i++) {
            final Case actionCase = cases.get(i);
            // isElse is true when the case's else flag is off, i.e. the case opens a new branch
            // instead of continuing the chain.
            boolean isElse = !actionCase.getElseEnabled();

            CompositeExpression compositeExpression = actionCase.getCompositeExpressionInfo();

            boolean isCompositeExpression = false;
            if (compositeExpression != null) {
                if (compositeExpression.getExpressionListInfo().size() > 0) {
                    isCompositeExpression = true;
                }
            }

            // A case with no else flag and no expression always runs and leaves contidionValue
            // true, so any else case right after it is skipped.
            if (isElse && !isCompositeExpression) {
                contidionValue = true;
                executeActions(dynamicView, actionCase, needHide, false);
            } else if (contidionValue && !isElse) {
                continue;
            } else {
                contidionValue = true;
                if (isCompositeExpression) {
                    // The expression is evaluated by VariableManager against every interactive
                    // child view of the page. The layer's exercise presenter is passed only when a
                    // layer is known.
                    contidionValue = VariableManager.getInstance().execute(getAllChildView(),
                        compositeExpression, layerView != null ? layerView.getExercisePresenter() : null);

                    if (contidionValue) {
                        executeActions(dynamicView, actionCase, needHide, false);
                    }
                } else {
                    contidionValue = true;
                    executeActions(dynamicView, actionCase, needHide, false);
                }
            }
        }
    }//end of executeTrigger

    /**
     * 执行操作
     * @param actionList 执行列表
     * @param isPageTrigger 是否是页面事件
     */
    private void executeAction(List<TriggerAction> actionList, final boolean isPageTrigger) {
        // Passing -1 for herectrlTime means PLAY_VISUAL_EFFECT gets no explicit time, unless it
        // comes from a page trigger.
        executeAction(actionList, isPageTrigger, -1);
    }

    /**
     * Runs the first action of the list and then recurses on the rest, so actions start in list
     * order. An action with a delay, or one of the types that always defers, becomes a runnable
     * posted on mHandler, while the recursion moves straight on. The next action therefore does
     * not wait for a delayed one, except after SET_ELEMENT_PROPERTY.
     */
    private void executeAction(List<TriggerAction> actionList, final boolean isPageTrigger, final long herectrlTime) {

        // An empty list ends the recursion.
        if (actionList.size() == 0) { return; }

        // The list is used up from its head. executeActions passes a copy, so the case's own
        // action list is never changed.
        final TriggerAction action = actionList.remove(0);

        String targetId = action.getTargetId();

        ITriggerView dynamicView = getTriggerViewById(targetId);

        TriggerActionType actionType = action.getActionType();

        LogUtils.d("executeActions:" + actionType.toString());

        Runnable runnable = null;

        // Delay in milliseconds. For several action types a delay greater than zero moves the work
        // into the posted runnable; otherwise the work runs inline.
        double delay = action.getDelayTime(); //本身的delay

        if (actionType == TriggerActionType.OPEN_URL) {
            final String redirectUrl = action.getUrl();

            if (!TextUtils.isEmpty(redirectUrl)) {
                // Links that do not start with "http" stop playback and open straight away through
                // an ACTION_VIEW intent, ignoring the delay; a missing handler is only printed.
                // http and https links open in the in-app browser with sensor-driven orientation,
                // and are deferred when the delay is greater than zero.
                if (!redirectUrl.startsWith("http")) {
                    if (mContext != null) {
                        doStopPlay();
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(redirectUrl));

                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    final WebBrowserOptions options = new WebBrowserOptions.WebBrowserOptionsBuilder()
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                        .build();

                    if (delay > 0) {

                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                doStopPlay();
                                HJWebBrowserSDK.getInstance().start(mContext, redirectUrl, options);
                            }
                        };
                    } else {
                        doStopPlay();
                        HJWebBrowserSDK.getInstance().start(mContext, redirectUrl, options);
                    }
                }
            }
        } else if (actionType == TriggerActionType.CHANGE_VISIBILITY) {
            if (dynamicView != null) {
                String effectId = action.getEffectId();

                if (!TextUtils.isEmpty(effectId)) {
                    OCSEffectInfo info = getEffectInfoById(effectId);
                    if (dynamicView != null && info != null) {
                        List<OCSEffectInfo> effectList = new ArrayList<>(1);

                        // For visibility effects the delay becomes the effect's own start delay
                        // instead of a posted runnable, so this branch never creates a runnable.
                        info.setStartDelay((long)action.getDelayTime());
                        effectList.add(info);

                        dynamicView.startTriggerEffect(effectList);

                        EffectActionType effectActionType = info.getAction();
                        int effectType = info.getType();

                        // A fade or zoom effect whose type is 1, aimed at a dynamic panel, also
                        // calls basePageViewPending on that panel.
                        if ((effectActionType == EffectActionType.FADE || effectActionType == EffectActionType.ZOOM) && effectType == 1 && dynamicView instanceof EleDynamicPanelView) {
                            ((EleDynamicPanelView)dynamicView).basePageViewPending();
                        }
                    }
                }
            }
        } else if (actionType == TriggerActionType.GO_TO) {
            final String goStoryId = action.getStoryId();
            final String targetPageId = action.getPageId();

            final LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();

            // getCurrentStory() is dereferenced without a null check, so a current story must
            // exist whenever a GO_TO action runs.
            String currentStoryId = StorylineManager.getInstance().getCurrentStory().storyId;

            if (lessonInfo != null) {
                StoryInfo story = null;

                // 跳转到其他故事线
                if ((story = lessonInfo.getStoryInfoMap().get(goStoryId)) != null && goStoryId != null
                    && !goStoryId.equals(currentStoryId)) {

                    // If the target page is not found in the other story, the jump goes to index 0
                    // with start time 0.
                    int pageIndex = 0;

                    long startTime = 0;

                    for (int i = 0; i < story.getPageList().size(); i++) {
                        PageInfo pageInfo = story.getPageList().get(i);
                        if (targetPageId.equals(pageInfo.getPageId())) {
                            startTime = (long)(pageInfo.getStartTime() * 1000);

                            pageIndex = i;

                            break;
                        }
                    }

                    // The page start is scaled to milliseconds: 12.5 s gives 12500 ms.
                    final long finalStartTime = startTime;

                    final int finalPageIndex = pageIndex;

                    // Replaces the top of the story stack with the target story, page index and
                    // start time, then asks the host to switch stories. It is posted even when the
                    // delay is 0, so it runs on a later pass of the looper.
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            StorylineManager.getInstance().popStoryStack();

                            StorylineManager.getInstance().pushStoryStack(goStoryId, finalPageIndex, finalStartTime);

                            mINotifyCommand.notifyCommand(Constant.COMMAND_GOTO_STORY, null, null);
                        }
                    };

                } // 相同故事线
                else if ((story == null && lessonInfo.getStoryInfoMap().size() == 1)
                    || (goStoryId != null && goStoryId.equals(currentStoryId))) {
                    // 在所有故事线中查找目标页面

                    for (Map.Entry<String, StoryInfo> entry : lessonInfo.getStoryInfoMap().entrySet()) {
                        // The inner break stops at the first matching page within a story, but the
                        // outer loop still goes on to the next stories.
                        story = entry.getValue();

                        for (int i = 0; i < story.getPageList().size(); i++) {
                            PageInfo pageInfo = story.getPageList().get(i);

                            if (targetPageId.equals(pageInfo.getPageId())) {
                                final int finalPageIndex = i;

                                runnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        // With primary media, navigation is a seek to the page's
                                        // start time; without it, the page change is announced
                                        // directly through CoursewareObservable.
                                        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {

                                            OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(finalPageIndex);

                                            int startTime = pageTime.startTime;

                                            OCSPlayerManager.getInstance().seekTo(startTime);
                                        } else {
                                            CoursewareObservable.getInstance().notifyPageChanged(finalPageIndex);
                                        }
                                    }//end of run
                                };//end of runnable

                                break;
                            }
                        }
                    }
                } // 故事线错误或者该故事线有多个分支
            }//end of lessonInfo != null
        } else if (actionType == TriggerActionType.PLAY_AUDIO_EFFECT) {
            // The sound effect is always played from a posted runnable, so even a zero delay runs
            // after the current call returns.
            runnable = new Runnable() {
                @Override
                public void run() {
                    EleMediaManager.getInstance().playSound(action.getRes());
                }
            };
        } else if (actionType == TriggerActionType.PLAY_MEDIA) {

            // Play types: 1 plays, 2 pauses, and 3 stops audio but only pauses video. A target
            // that is neither audio nor video is ignored.
            final int playType = action.getPlayType();

            final ITriggerView ref = dynamicView;

            runnable = new Runnable() {
                @Override
                public void run() {

                    if (ref instanceof EleAudioView) {
                        // Stores the playing state from before the action, which
                        // executeClickResetTrigger uses later to undo it.
                        mHoverStatus.put(action.getTargetId(), ((EleAudioView)ref).isPlaying());

                        EleAudioView audioView = (EleAudioView)ref;

                        if (playType == 1) {
                            audioView.play();
                        } else if (playType == 2) {
                            audioView.pause();
                        } else if (playType == 3) {
                            audioView.stop();
                        }
                    } else if (ref instanceof EleVideoView) {
                        mHoverStatus.put(action.getTargetId(), ((EleVideoView)ref).isPlaying());

                        EleVideoView videoView = (EleVideoView)ref;

                        if (playType == 1) {
                            videoView.play();
                        } else if (playType == 2) {
                            videoView.pause();
                        } else if (playType == 3) {
                            videoView.pause();
                        }
                    }

                }
            };
        } else if (actionType == TriggerActionType.PLAY_VISUAL_EFFECT) {
            String effectId = action.getEffectId();

            OCSEffectInfo info = getEffectInfoById(effectId);

            // When the target is not among this page's views but matches the id of the dynamic
            // panel holding this page, the panel itself is the target. It is found by walking up
            // the parent chain, and its own effect list is used if the page has no matching
            // effect.
            if (dynamicView == null && mDynamicPanelInfo != null && action.getTargetId().equals(mDynamicPanelInfo.id)) {
                dynamicView = getDynamicPanelView(BasePageView.this);

                if (info == null) {
                    EleDynamicPanelView dynamicPanelView = (EleDynamicPanelView)dynamicView;
                    info = dynamicPanelView.getEffectInfoById(effectId);
                }
            }

            if (dynamicView != null && info != null) {

                if (isPageTrigger) {
                    //时间对齐
                    int currentTime = OCSPlayerManager.getInstance().getProgress() - 500;

                    int pageStartTime = (int)(mPageInfo.getStartTime() * 1000);

                    // Page triggers align the effect to the player position minus 500 ms, but
                    // never earlier than the page start. Example: position 10200 ms on a page
                    // starting at 10.0 s gives 9700, which is clamped to 10000.
                    currentTime = (currentTime < pageStartTime ? pageStartTime : currentTime);

                    info.setCurrentTime(currentTime);
                } else {
                    /* 时间对齐 */
                    if (herectrlTime >= 0) {
                        // Other triggers use the time passed in, for example the tick time of a
                        // 0-second duration trigger; -1 leaves the effect's time unchanged.
                        info.setCurrentTime(herectrlTime);
                    }
                }

                final ITriggerView ref = dynamicView;

                final List<OCSEffectInfo> effectList = new ArrayList<>(1);

                effectList.add(info);

                if (delay > 0) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            ref.startTriggerEffect(effectList);
                        }
                    };
                } else {
                    dynamicView.startTriggerEffect(effectList);
                }
            }//end of dynamicView != null && info != null
        } else if (actionType == TriggerActionType.CHANGE_STATE) {
            // State changes always run from a posted runnable, and the dynamic panel is found when
            // the runnable runs.
            final ITriggerView ref = dynamicView;

            runnable = new Runnable() {
                @Override
                public void run() {
                    ITriggerView tmpDyamicView = ref;

                    if (tmpDyamicView == null && mDynamicPanelInfo != null && action.getTargetId().equals(mDynamicPanelInfo.id)) {
                        tmpDyamicView = getDynamicPanelView(BasePageView.this);
                    }

                    if (tmpDyamicView instanceof EleDynamicPanelView) {
                        EleDynamicPanelView dynamicPanelView = (EleDynamicPanelView)tmpDyamicView;

                        String status = dynamicPanelView.getCurrentStatus();

                        // Only a real change of state is applied. Page triggers with zero delay
                        // add the action to the time segment manager; all other callers update it.
                        // The element's "state" trigger is then run, so triggers that react to
                        // state changes chain on.
                        if (!action.getStateName().equals(status)) {
                            dynamicPanelView.showStatus(action.getStateName());

                            if (isPageTrigger && action.getDelayTime() == 0) {
                                mTimeSegmentManagers.addPageTriggerActionsByViewId(dynamicPanelView.getViewId(), action);
                            } else {
                                mTimeSegmentManagers.updateTriggerActionsByViewId(dynamicPanelView.getViewId(), action);
                            }

                            Trigger newTrigger = VariableManager.getInstance().getTriggerByElement(tmpDyamicView.getViewId(), "state");

                            if (newTrigger != null) {
                                executeTrigger(tmpDyamicView, newTrigger, mCurrentExerciseLayer);  //添加对状态事件的支持
                            }
                        } else {
                            // Staying in the same state still records a page trigger's action with
                            // the manager, so segment tracking stays consistent.
                            if (isPageTrigger) {
                                mTimeSegmentManagers.addPageTriggerActionsByViewId(dynamicPanelView.getViewId(), action);
                            }
                        }
                    }
                }
            };
        } else if (actionType == TriggerActionType.PLAY_MAIN_MEDIA) {
            // The static flag is set before the limit check, so it stays set even when playback is
            // refused.
            OCSPlayerView.isIgnoreLimit = true;

            if (delay > 0) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        int curPage = OCSPlayerBusiness.instance().getCurPagePostion();

                        int ctrlTime = OCSPlayerManager.getInstance().getProgress();

                        OCSPageTime pagePosInfo = OCSPlayerBusiness.instance().getPageTimeByPageIndex(curPage);

                        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(curPage);

                        // Playback is refused when the current page forbids moving forward or
                        // skipping and at most 100 ms of the page remain. Example: page end 30000
                        // and progress 29950 leave 50 ms, so a toast appears; at 29800 the player
                        // starts and the start is recorded as a user action.
                        if (pagePosInfo != null && pageInfo != null
                            && (!OCSPlayerBusiness.instance().getPageForwardEnabled(pageInfo) || OCSPlayerBusiness
                            .instance().prohibitSkipPage(curPage)) && pagePosInfo.endTime - ctrlTime <= 100) {
                            DialogUtils.showToastShort(getContext(),
                                getResources().getString(R.string.ocs_prohibit_msg));
                        } else {
                            EleMediaManager.getInstance().stopOtherMiniAudio(null);
                            OCSPlayerManager.getInstance().start();
                            OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
                        }
                    }
                };
            } else {

                int curPage = OCSPlayerBusiness.instance().getCurPagePostion();

                int ctrlTime = OCSPlayerManager.getInstance().getProgress();

                OCSPageTime pagePosInfo = OCSPlayerBusiness.instance().getPageTimeByPageIndex(curPage);

                PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(curPage);

                if (pagePosInfo != null && pageInfo != null
                    && (!OCSPlayerBusiness.instance().getPageForwardEnabled(pageInfo) || OCSPlayerBusiness
                    .instance().prohibitSkipPage(curPage)) && pagePosInfo.endTime - ctrlTime <= 100) {
                    DialogUtils.showToastShort(getContext(), getResources().getString(R.string.ocs_prohibit_msg));
                    // The immediate refusal returns, so any actions after this one in the list are
                    // not run.
                    return;
                } else {
                    EleMediaManager.getInstance().stopOtherMiniAudio(null);
                    OCSPlayerManager.getInstance().start();
                    OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
                }
            }
        } else if (actionType == TriggerActionType.PAUSE_MAIN_MEDIA) {
            if (delay > 0) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        OCSPlayerManager.getInstance().pause();
                    }
                };
            } else {
                // 暂停
                OCSPlayerManager.getInstance().pause();
            }
        } else if (actionType == TriggerActionType.SET_ELEMENT_PROPERTY) {
            // Applies a value to a property of the target view from a runnable. The next action in
            // the list only starts once the property has been set.
            final String targetViewId = action.getTargetId();
            final String property = action.getTargetProperty();
            final String sourceViewId = action.getSourceId();

            runnable = new Runnable() {
                @Override
                public void run() {
                    // The value script is evaluated when the runnable runs. The listener runs
                    // every page trigger that lists the changed variable as a VARIABLE operand,
                    // each with no source view.
                    final String value = VariableManager.getInstance().getVariableValueByScript(action.getValue(), new VariableChangedListener() {
                                    @Override
                                    public void onVariableChanged(String variableId, String value) {

                                        if (mPageTriggers == null) {
                                            return;
                                        }

                                        for (Trigger trigger : mPageTriggers) {  //遍历所有页面上的事件

                                            List<Operand> operandList = trigger.getObservables();

                                            if (operandList == null) {
                                                continue;
                                            }

                                            for (Operand operand : operandList) {
                                                if (operand.getType() == OperandType.VARIABLE && variableId.equals(operand.getSourceId())) {

                                                    executeTrigger(null, trigger, mCurrentExerciseLayer);
                                                }
                                            }
                                        }

                                    }
                                });

                    ITriggerView view = getTriggerViewById(targetViewId);

                    String v = value;

                    // A source id overrides the script value: with no source property, the value
                    // is that variable's value; otherwise it is the named property of the source
                    // view.
                    if (!TextUtils.isEmpty(sourceViewId)) {
                        if (TextUtils.isEmpty(action.getSourceProperty())) {
                            v = VariableManager.getInstance().getVariableValueById(sourceViewId);
                        } else {
                            ITriggerView sourceView = getTriggerViewById(sourceViewId);

                            v = VariableManager.getInstance().getPropertyValue((View)sourceView, action.getSourceProperty());
                        }
                    }

                    // The chain continues from this callback instead of at the end of
                    // executeAction, which is the only path that runs the next action for this
                    // type.
                    VariableManager.getInstance().setPropertyValue((View)view, property, v, new TextLoadedCallback() {
                        @Override
                        public void onLoadComplete(CharSequence charSequence) {
                            executeAction(actionList, isPageTrigger);
                        }
                    });

                }
            };
        } else if (actionType == TriggerActionType.SET_VARIABLE) {
            // The variable is written at once, whatever the delay; only the triggers fired by the
            // change wait for the delay.
            String viewId = action.getSourceId();

            String property = action.getSourceProperty();

            String v = VariableManager.getInstance().getVariableValueByScript(action.getValue(), null);

            // dataChanged starts as whether the value script names a variable, and reading the
            // value from a source view property forces it to false. VariableManager.put receives
            // it and returns the triggers to fire.
            boolean dataChanged = VariableManager.getInstance().hasVariable(action.getValue());

            if (!TextUtils.isEmpty(viewId)) {
                if (!TextUtils.isEmpty(property)) {
                    ITriggerView sourceView = getTriggerViewById(viewId);

                    v = VariableManager.getInstance().getPropertyValue((View)sourceView, action.getSourceProperty());

                    dataChanged = false;
                } else {
                    v = VariableManager.getInstance().getVariableValueById(viewId);
                }
            }

            String variableId = action.getTargetId();

            final List<Trigger> variableTriggerList = VariableManager.getInstance().put(variableId, v, dataChanged);

            // A null or empty trigger list means the write fires nothing.
            if (variableTriggerList == null || variableTriggerList.size() <= 0) {
                // do nothings
            } else {
                if (delay > 0) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < variableTriggerList.size(); i++) {
                                executeTrigger(null, variableTriggerList.get(i), mCurrentExerciseLayer);
                            }
                        }//end of run
                    };
                } else {
                    for (int i = 0; i < variableTriggerList.size(); i++) {
                        executeTrigger(null, variableTriggerList.get(i), mCurrentExerciseLayer);
                    }
                }
            }
        } else if (actionType == TriggerActionType.RESCISSION_SKIP_PAGE) {
            // Finds the page's index in one story and lifts the skip restriction for it. With a
            // single story, the current story's id and page list are used whatever story id the
            // action names. With several stories, the named story is used. The index stays -1 when
            // the page or the list is not found.
            String operationObject = action.getStoryId();

            String pageId = action.getPageId();

            int pageIndex = -1;

            LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();

            if (lessonInfo != null && lessonInfo.getStoryInfoMap() != null) {

                // 普通不变式
                List<PageInfo> pageList = null;

                if (lessonInfo.getStoryInfoMap().size() == 1) {
                    pageList = StorylineManager.getInstance().getPageList();

                    operationObject = StorylineManager.getInstance().getCurrentStory().storyId;

                } // 故事线
                else if (lessonInfo.getStoryInfoMap().size() > 1
                    && lessonInfo.getStoryInfoMap().get(operationObject) != null) {

                    pageList = lessonInfo.getStoryInfoMap().get(operationObject).getPageList();
                }

                if (pageList != null) {
                    //通过id查找页面是第几页
                    for (int i = 0; i < pageList.size(); i++) {
                        if (pageId.equals(pageList.get(i).getPageId())) {
                            pageIndex = i;
                            break;
                        }
                    }
                }

                OCSPlayerBusiness.instance().updateProhibitSkipPage(operationObject, pageIndex);
            }

        } else if (actionType == TriggerActionType.SHOW_LAYER) {
            // Layer actions leave base layers alone (see setLayerVisibleById) and post a runnable
            // only when a delay is set.
            final String layerId = action.getTargetId();

            if (delay > 0) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        setLayerVisibleById(layerId, true);
                    }
                };
            } else {
                setLayerVisibleById(layerId, true);
            }
        } else if (actionType == TriggerActionType.HIDE_LAYER) {
            final String layerId = action.getTargetId();

            if (delay > 0) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        setLayerVisibleById(layerId, false);
                    }
                };
            } else {
                setLayerVisibleById(layerId, false);
            }
        } else if (actionType == TriggerActionType.SHOW_ALL_LAYERS) {
            if (delay > 0) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        setAllLayersVisible(true);
                    }
                };
            } else {
                setAllLayersVisible(true);
            }
        } else if (actionType == TriggerActionType.HIDE_ALL_LAYERS) {
            if (delay > 0) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        setAllLayersVisible(false);
                    }
                };
            } else {
                setAllLayersVisible(false);
            }
        } else if (actionType == TriggerActionType.RESTUDY) {

            // The restudy request is handled by the host through the notify command.
            if (mINotifyCommand != null) {
                if (delay > 0) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_RESTUDY, null, null);
                        }
                    };
                } else {
                    mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_RESTUDY, null, null);
                }//end of is not > 0
            }
        } else if (actionType == TriggerActionType.RESET_PAGES_AND_GO_TO) {
            //释放资源、重置并跳转
            release();

            // Runs in a fixed order: release this page, stop all recording and playback models,
            // clear saved state, skip restrictions, evaluation results and exercise submissions
            // for each listed page id, seek to the first id's page, clear layer animations and
            // call resumed(). resumed() makes the page active again but leaves mIsRelease set.
            List<String> list = action.getIds();

            OCSRecordAndPlayUtil.getInstance().interceptAllModel(null);
            //遍历
            if (list != null && list.size() > 0) {
                // 跳转(这里从所有选中ID中拿到第一个ID进行跳转)
                String goToId = list.get(0);

                for (int i = 0; i < list.size(); i++) {
                    String id = list.get(i);

                    OCSPageStateManager.getInstance().removeByKey(id);

                    OCSPlayerBusiness.instance().resetProhibitSkipPage(id);

                    OCSRecordAndPlayUtil.getInstance().clearEvaluateResults(id);

                    ExercisePresenter.clearSavedSubmitExercise(id);
                }

                // Only the first id decides the jump target; if it has no page time, no seek
                // happens.
                int pageIndex = OCSPlayerBusiness.instance().getPageIndexByPageId(goToId);

                OCSPageTime posInfo = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex);

                if (posInfo != null) {
                    OCSPlayerManager.getInstance().seekTo(posInfo.startTime);
                }

                clearAnimation();

                //清理完后，需要设置为激活
                resumed();
            }
        }

        // The delay is truncated to whole milliseconds (1500.7 becomes 1500). Each posted runnable
        // is tracked so that pending() can cancel it before it runs.
        if (runnable != null) {
            mHandler.postDelayed(runnable, (long)action.getDelayTime());
            mRunnables.add(runnable);
        }

        // 添加SET_ELEMENT_PROPERTY的判断，使其只能延时执行下一个action
        if (actionType != TriggerActionType.SET_ELEMENT_PROPERTY) {
            // Recursion keeps the same herectrlTime for the rest of the list; SET_ELEMENT_PROPERTY
            // instead continues from its callback.
            executeAction(actionList, isPageTrigger, herectrlTime);
        }
    }

    /**
     * Silences everything before leaving the player for a link: recording and playback models, the
     * main player (marked as a user stop), mini audio and sound effects.
     */
    private void doStopPlay() {
        OCSRecordAndPlayUtil.getInstance().interceptAllModel(null);

        OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_STOP_PLAY;
        OCSPlayerManager.getInstance().pause();
        EleMediaManager.getInstance().stopOtherMiniAudio(null);
        EleMediaManager.getInstance().stopSound();
    }

    /**
     * Starts a case's actions on a copy of its action list and, for hide-after-click triggers,
     * sets the source view's alpha to 0 straight away, while delayed actions are still pending.
     * The version below is the same, but passes a time that PLAY_VISUAL_EFFECT uses for alignment.
     */
    private void executeActions(final ITriggerView dynamicView, final Case actionCase, final boolean needHide,
                                final boolean isPageTrigger) {

        executeAction(new ArrayList<TriggerAction>(actionCase.getActionList()), isPageTrigger);

        if (dynamicView != null) {
            if (needHide) {
                // Only the first saved alpha is kept, so clicking again does not overwrite the
                // original with 0.
                if (mTriggerVisibilities.get(dynamicView.getViewId()) == null) {
                    mTriggerVisibilities.put(dynamicView.getViewId(), ((View)dynamicView).getAlpha());
                }

                ((View)dynamicView).setAlpha(0);
            }
        }
    }

    private void executeActions(final ITriggerView dynamicView, final Case actionCase, final boolean needHide,
                                final boolean isPageTrigger, long currentTime) {

        executeAction(new ArrayList<TriggerAction>(actionCase.getActionList()), isPageTrigger, currentTime);

        if (dynamicView != null) {
            if (needHide) {
                if (mTriggerVisibilities.get(dynamicView.getViewId()) == null) {
                    mTriggerVisibilities.put(dynamicView.getViewId(), ((View)dynamicView).getAlpha());
                }

                ((View)dynamicView).setAlpha(0);
            }
        }
    }

    /**
     * Linear search over the effects of all layer views. The effect list is rebuilt by
     * getAllEffectInfos on each pass of the loop, and the result is null when no effect id
     * matches.
     */
    private OCSEffectInfo getEffectInfoById(String effectId) {
        OCSEffectInfo info = null;

        for (int i = 0; i < getAllEffectInfos().size(); i++) {
            info = getAllEffectInfos().get(i);

            if (effectId.equals(info.getEffId())) {
                break;
            }

            info = null;
        }

        return info;
    }

    /**
     * 通过View的ID获取View
     *
     * @param id id
     * @return View
     */
    public ITriggerView getTriggerViewById(String id) {
        // An empty or null id returns null without building the child-view cache.
        if (TextUtils.isEmpty(id)) { return null; }

        // The map is built once from the layer views that exist at the first call; views added
        // later are not in it.
        LinkedHashMap<String, ITriggerView> allChildView = getAllChildView();

        return allChildView.get(id);
    }

    public LayoutAttributes getWhiteBoardLayoutAttribute() {
        return mWhiteBoardLayoutAttribute;
    }

    /**
     * 设置白板位置信息
     *
     * @param layoutAttributes 位置信息
     */
    public void setWhiteBoardLayoutAttribute(LayoutAttributes layoutAttributes) {
        if (mWhiteBoardLayoutAttribute == null) {
            mWhiteBoardLayoutAttribute = layoutAttributes;
        }
    }

    /**
     * 初始化普通子图层视图
     */
    private void initNormalChildView() {
        // Adds one layer view per slide layer in list order, so later layers draw above earlier
        // ones. Each layer is given the notify wrapper, the page, the panel info, the shared time
        // segment manager and this page.
        if (mPageInfo == null) {
            return;
        }

        ArrayList<SlideLayerInfo> list = mPageInfo.getSlideListInfo();

        for (int i = 0; i < list.size(); i++) {
            SlideLayerInfo info = list.get(i);

            OCSLayerView layerView =
                new OCSLayerView(mContext, info, mINotifyCommand, mPageInfo, mDynamicPanelInfo, mTimeSegmentManagers,
                    this);

            addView(layerView);
        }
    }

    /**
     * Extend pages get a close button in the top-right corner, sized and padded with the watermark
     * dimensions and given a right margin of 20 px, plus a white background of their own. Clicking
     * the button hides the page and stops mini audio.
     */
    private void initExtendUI() {
        if (mPageInfo == null) { return; }

        boolean isExtendPage = (PageType.EXTEND == mPageInfo.getType());

        if (isExtendPage) {
            mExtendPageCloseButton = new ImageView(mContext);

            int size = getResources().getDimensionPixelSize(R.dimen.ocs_watermark_width);

            int padding = getResources().getDimensionPixelSize(R.dimen.ocs_watermark_paddding);

            ViewGroup.MarginLayoutParams pms = new ViewGroup.MarginLayoutParams(size, size);

            pms.setMargins(0, padding, 20, 0);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pms);

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            mExtendPageCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mExtendPageCloseButton.setLayoutParams(params);
            mExtendPageCloseButton.setImageResource(R.drawable.ocs_btn_close_expand_selector);
            mExtendPageCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVisibility(View.GONE);
                    EleMediaManager.getInstance().stopOtherMiniAudio(null);
                }
            });

            addView(mExtendPageCloseButton);

            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 加载白板信息
     */
    private void loadWhiteboard() {
        // Called only when mPageInfo is non-null. The download runs asynchronously, and a page
        // released in the meantime discards the result.
        if (mIsRelease) { return; }

        String wbUrl = mPageInfo.getWhiteboardUrl();

        if (!TextUtils.isEmpty(wbUrl)) {
            mWhiteBoardTask = new WhiteBoardDownloadTask(wbUrl) {
                @Override
                @SuppressWarnings("unchecked")
                public void onSuccess(Object object) {
                    super.onSuccess(object);

                    if (mIsRelease) {
                        return;
                    }

                    if (object != null) {
                        ArrayList<WbElementInfo> wbEleList = (ArrayList<WbElementInfo>)object;

                        if (wbEleList != null && wbEleList.size() > 0) {
                            // The whiteboard is appended when the download finishes, after the
                            // constructor has already added its children, so it draws above the
                            // layers and the watermark.
                            addView(getWhiteboardView(wbEleList));
                        }
                    }
                }
            };

            mWhiteBoardTask.execute();
        }
    }

    private WhiteBoardView getWhiteboardView(ArrayList<WbElementInfo> wbEleList) {
        int l;
        int t;
        int width;
        int height;
        boolean isAutoAdjust;

        // Default box: a 960×720 area centred in the original full size. Example: full size
        // 1280×800 gives left 160 and top 40.
        if (mWhiteBoardLayoutAttribute == null) {   //默认白板的位置信息
            l = (CoordinateUtils.getInstance().getOriginalFullWidth() - 960) / 2;

            t = (CoordinateUtils.getInstance().getOriginalFullHeight() - 720) / 2;

            width = 960;

            height = 720;

            isAutoAdjust = false;
        } else {
            l = (int)mWhiteBoardLayoutAttribute.getX();

            t = (int)mWhiteBoardLayoutAttribute.getY();

            width = (int)mWhiteBoardLayoutAttribute.getWidth();

            height = (int)mWhiteBoardLayoutAttribute.getHeight();

            isAutoAdjust = mWhiteBoardLayoutAttribute.getIsAutoAdjust();
        }

        RecycleBitmapPool reusePools = null;

        if (mPageSaveModel != null) {
            reusePools = mPageSaveModel.mPool;
        }

        // The bitmap pool from the save model, when present, is handed to the whiteboard for
        // bitmap reuse.
        mWhiteBoardView = new WhiteBoardView(mContext, wbEleList, l, t, width, height, isAutoAdjust, false, reusePools);

        return mWhiteBoardView;
    }

    /**
     * Refreshes the whiteboard only while the page is active; the argument is passed through
     * unchanged.
     */
    public void refreshWhiteboard(int times) {
        if (mIsActive && mWhiteBoardView != null) {
            mWhiteBoardView.refresh(times);
        }
    }

    /**
     * 初始化子图层视图
     */
    private void initChildView() {
        // NORMAL, EXTEND and QUESTION pages get layer views, and all of them except QUESTION also
        // load a whiteboard. SUMMARY gets layers only. INTRO and UNKNOWN pages build no children
        // here.
        if (mPageInfo == null) {
            return;
        }

        PageType type = mPageInfo.getType();

        if (type == PageType.NORMAL || type == PageType.EXTEND || type == PageType.QUESTION) {

            initNormalChildView();

            if (mPageInfo.getType() != PageType.QUESTION) {
                loadWhiteboard();
            }
        } else if (type == PageType.SUMMARY) {
            initNormalChildView();
        } else if (type == PageType.INTRO) {
            //do nothing
        } else if (type == PageType.UNKNOWN) {
            //默认不显示
        }
    }

    /**
     * 对手势进行监听，原因是动态页面上的事件无法与主页面一起公用
     *
     * @param gestureListener 手势监听
     */
    @Override
    public void setGestureListener(final OCSGestureListener gestureListener) {
        // Dynamic panels inside the page do not share the page's gesture handling, so each one is
        // given the same listener directly.
        super.setGestureListener(gestureListener);

        for (Map.Entry<String, ITriggerView> entry : getAllChildView().entrySet()) {
            ITriggerView triggerView = entry.getValue();

            if (triggerView instanceof EleDynamicPanelView) {
                EleDynamicPanelView panelView = (EleDynamicPanelView)triggerView;

                panelView.setGestureListener(gestureListener);
            }
        }
    }

    /**
     * Entry point for each player time tick. It works out which page the time belongs to and acts
     * only when that is this page: first time triggers, then layer animations.
     */
    public void onTimerUpdate(int ctrlTime) {
        int pageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(ctrlTime);

        // On the tick where the page index changes, a page that records its leaving state skips
        // the rest of that tick.
        if (mLastPage != pageIndex) { //说明页数发生了变化
            mLastPage = pageIndex;

            if (mPageInfo != null && mPageInfo.getRecordLeavingStateEnabled()) {
                return;
            }
        }

        // Page numbers are 1-based and indices 0-based, so page number 3 only reacts when the time
        // maps to index 2.
        if (mPageInfo == null || pageIndex != mPageInfo.getPageNumber() - 1) { //只有在本页时才执行下面的代码
            return;
        }

        exeTimeTriggers(ctrlTime);

        execAnimation(ctrlTime);
    }

    private void exeTimeTriggers(int ctrlTime) {

        // Fires duration triggers near their time points, picks the latest segment trigger already
        // passed, applies layer visibility and panel states from them, and then rebuilds layer
        // visibility through loadLayerStatus. A null or empty trigger list skips all of this.
        if (mPageTriggers == null || mPageTriggers.size() == 0) { return; }

        // Lets the segment manager sync its record of executed triggers with the current time
        // before any trigger runs.
        mTimeSegmentManagers.updateExecutedTriggers(ctrlTime);
        Trigger tempSegmentTrigger = null;
        for (int i = 0; i < mPageTriggers.size(); i++) {
            Trigger trigger = mPageTriggers.get(i);
            TimeCondition timeCondition = trigger.getTimeConditionInfo();
            if (timeCondition != null && timeCondition.getType() == TimeConditionType.DURATION) {
                double nearly = 300;
                // 距离事件时间点的毫秒数
                double blindControl = ((mPageInfo.getStartTime() + timeCondition.getTime()) * 1000 - ctrlTime);
                //对于0秒的事件，在到达事件时间点后的1秒内执行
                if (timeCondition.getTime() == 0 && blindControl <= 0 && blindControl > -1000) {
                    // Example: page start 20 s, trigger at 0 s, tick 20400 gives -400, so the
                    // trigger fires once through checkPageCondition. It gets the tick time and is
                    // not marked as a page trigger, so visual effects align to this tick.
                    if (mHasExecutedStartTriggers != null && !mHasExecutedStartTriggers.contains(trigger.getTrigerId())) {
                        mHasExecutedStartTriggers.add(trigger.getTrigerId());
                        if (trigger.getCaseListInfo() != null) {
                            List<Case> caseListInfo = trigger.getCaseListInfo();
                            checkPageCondition(caseListInfo, ctrlTime, false);
                        }
                        continue;
                    }
                }

                //对于非0秒的事件，在到达事件时间点前nearly毫秒内执行
                if (timeCondition.getTime() != 0 && blindControl >= 0 && blindControl < nearly) {
                    // Example: page start 20 s, trigger at 5 s, tick 24800 gives 200 ms, which is
                    // within 300, so it fires once through executeTrigger with no source view and
                    // is recorded for the layer rebuild.
                    if (mHasExecutedStartTriggers != null && !mHasExecutedStartTriggers.contains(trigger.getTrigerId())) {
                        mExecutedTrigger.add(trigger);
                        mHasExecutedStartTriggers.add(trigger.getTrigerId());
                        executeTrigger(null, trigger, mCurrentExerciseLayer);
                        continue;
                    }
                }
                // Being 1 s or more before a trigger removes it from the set, so seeking back
                // re-arms that trigger.
                if (blindControl >= 1000) {
                    //距离事件时间点还有1秒以上时，从已执行的事件集合中移除该事件
                    if (mHasExecutedStartTriggers != null && mHasExecutedStartTriggers.size() > 0) {
                        mHasExecutedStartTriggers.remove(trigger.getTrigerId());
                    }
                }
            } else if (timeCondition != null && timeCondition.getType() == TimeConditionType.SEGMENT && (ctrlTime - (mPageInfo.getStartTime() + timeCondition.getTime()) * 1000) > 0) {
                // Keeps the segment trigger with the latest time already passed. Example: segments
                // at 2 s and 6 s, page start 10 s, tick 17000: both are behind the tick, so the 6
                // s segment is chosen.
                if (tempSegmentTrigger == null || tempSegmentTrigger.getTimeConditionInfo().getTime() < timeCondition.getTime()) {
                    tempSegmentTrigger = trigger;
                }
            }
        }
        // The chosen segment's layer actions are applied on every tick, ignoring case conditions;
        // a null segment changes nothing.
        setLayersVisibleByTriggers(tempSegmentTrigger);
        // The manager returns state actions to apply when the active segment changes; each one
        // goes to changeDynamicPanelStatus.
        List<TriggerAction> breakActionList = mTimeSegmentManagers.updateBreakTrigger(tempSegmentTrigger, ctrlTime);
        if (breakActionList != null) {
            for (int i = 0; i < breakActionList.size(); i++) {
                changeDynamicPanelStatus(breakActionList.get(i));
            }
        }

        // Runs last, so visibility from duration triggers overrides segment visibility on the same
        // layer.
        loadLayerStatus(ctrlTime);
    }

    /**
     * Rebuilds layer visibility from time. First it reverses the show/hide layer actions of the
     * triggers recorded last time; then it applies again every non-zero duration trigger whose
     * point is at most 300 ms ahead of, or already behind, the tick. Example: seeking back from
     * 30000 to 22000 on a page starting at 20 s undoes a trigger at 5 s, which is not applied
     * again.
     */
    private void loadLayerStatus(int ctrlTime) {

        for (Trigger trigger : mExecutedTrigger) {
            List<Case> cases = trigger.getCaseListInfo();
            if (cases != null && cases.size() != 0) {
                for (Case c : cases) {
                    List<TriggerAction> actionList = c.getActionList();
                    if (actionList != null && actionList.size() != 0) {
                        for (TriggerAction action : actionList) {
                            if (action != null && action.getActionType() == TriggerActionType.SHOW_LAYER) {
                                setLayerVisibleById(action.getTargetId(), false);

                            } else if (action != null && action.getActionType() == TriggerActionType.HIDE_LAYER) {

                                setLayerVisibleById(action.getTargetId(), true);
                            }
                        }
                    }
                }
            }
        }
        // Cleared after the reversal, so the list afterwards holds exactly the triggers applied
        // again below.
        mExecutedTrigger.clear();

        for (int i = 0; i < mPageTriggers.size(); i++) {
            Trigger trigger = mPageTriggers.get(i);
            TimeCondition timeCondition = trigger.getTimeConditionInfo();
            if (timeCondition != null) {
                double nowT = 300;
                double prepareT = (mPageInfo.getStartTime() + timeCondition.getTime()) * (double)1000;
                if (timeCondition.getTime() != 0 && timeCondition.getType() == TimeConditionType.DURATION && (prepareT - ctrlTime) <= nowT) {
                    setLayersVisibleByTriggers(trigger);
                    mExecutedTrigger.add(trigger);
                }
            }
        }
    }

    /**
     * Negative times are ignored; otherwise every layer view gets the same time.
     */
    private void execAnimation(int ctrlTime) {

        if (ctrlTime < 0) {
            return;
        }

        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                OCSLayerView layerView = (OCSLayerView)child;

                layerView.execAnimation(ctrlTime);
            }
        }
    }

    /**
     * Clears animation state in each layer view only; the superclass method is not called.
     */
    @Override
    public void clearAnimation() {

        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                OCSLayerView layerView = (OCSLayerView)child;

                layerView.clear();
            }
        }
    }

    /**
     * Pauses each layer view; unlike pending(), no page or trigger state changes.
     */
    public void onPause() {

        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                OCSLayerView layerView = (OCSLayerView)child;

                layerView.pause();
            }
        }
    }

    /**
     * 页面销毁
     */
    public void release() {
        // Deactivates and marks the page released, releases every layer view, cancels an
        // unfinished whiteboard download and releases the whiteboard view.
        mIsActive = false;

        mIsRelease = true;

        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                OCSLayerView layerView = (OCSLayerView)child;

                layerView.release();
            }
        }

        if (mWhiteBoardTask != null && !mWhiteBoardTask.isFinished()) {
            mWhiteBoardTask.cancel(true);
        }

        if (mWhiteBoardView != null) {
            mWhiteBoardView.release();
        }
    }

    /**
     * 界面暂停, 注意这里进行新增的逻辑都要对业务进行考虑
     */
    public void pending() {
        // Leaves the page. The reset of mLastPage and the executed-trigger set means time triggers
        // and the page-change check start fresh on return.
        mIsActive = false;
        mLastPage = -1;
        mHasExecutedStartTriggers.clear();
        if (mTimeSegmentManagers != null) {
            mTimeSegmentManagers.resetTimeSegmentTriggers();
        }

        if (mWhiteBoardView != null) { mWhiteBoardView.pending(); }

        if (mPageTriggers != null && mPageTriggers.size() > 0) {
            for (int i = 0; i < mPageTriggers.size(); i++) {
                Trigger trigger = mPageTriggers.get(i);
                TimeCondition timeCondition = trigger.getTimeConditionInfo();
                // DISAPPEAR triggers are run as page triggers with no tick time while the page is
                // still set up.
                if (timeCondition != null && timeCondition.getType() == TimeConditionType.DISAPPEAR) {
                    checkPageCondition(trigger.getCaseListInfo());
                }
            }
        }

        boolean restoreLayerState =
            (mPageInfo != null && mPageInfo.getRecordLeavingStateEnabled()) ? true : false;

        // Saves layer state only for pages that record leaving state and have been laid out (width
        // > 0), after removing any state saved earlier under the page id.
        if (restoreLayerState && getWidth() > 0) {
            // 保存图层状态
            OCSPageStateManager.getInstance().removeByKey(mPageInfo.getPageId());

            int size = getChildCount();

            for (int i = 0; i < size; i++) {
                View child = getChildAt(i);

                if (child instanceof OCSLayerView) {
                    OCSLayerView layerView = (OCSLayerView)child;

                    layerView.saveLayerState();
                }
            }
        }

        // Pauses the layers from the top down, hides the evaluation overlay and stops sound
        // effects.
        pending(this);

        // Pages that do not record leaving state get their hide-after-click views back at their
        // original alpha; pages that do keep them hidden.
        if (!restoreLayerState) {
            Iterator iterator = mTriggerVisibilities.keySet().iterator();
            while (iterator.hasNext()) {
                String viewId = (String)iterator.next();
                ITriggerView dynamicView = getTriggerViewById(viewId);
                if (dynamicView != null) {
                    float visibility = mTriggerVisibilities.get(viewId);
                    ((View)dynamicView).setAlpha(visibility);
                }
            }
        }

        mTriggerVisibilities.clear();

        // Only top-level pages registered their triggers with VariableManager (see
        // executePageTrigger), so only they remove them.
        if (mDynamicPanelInfo == null) { //在非动态页面的基础上进行
            VariableManager.getInstance().removePageTriggers();
        }

        // Removes every runnable posted by executeAction, so delayed actions of this page cannot
        // run after it is left.
        if (mRunnables != null) {
            for (Runnable runnable : mRunnables) {
                mHandler.removeCallbacks(runnable);
            }

            mRunnables.clear();
        }

        // Extend pages are hidden and paused together with this page.
        hideExtendPage();

        OCSPlayerUtils.hideSoftInput(this);
    }

    /**
     * Visits layer views from the top child down. Sound effects are stopped unless the page is a
     * dynamic panel state with a non-empty status.
     */
    private void pending(ViewGroup parent) {
        if (parent != null) {
            int size = parent.getChildCount();

            for (int i = size - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);

                if (child instanceof OCSLayerView) {
                    OCSLayerView layerView = (OCSLayerView)child;

                    layerView.pending();
                }
            }
        }

        if (mOCSEvaluateResultView != null) {
            mOCSEvaluateResultView.setVisibility(GONE);
        }

        if (mDynamicPanelInfo == null || TextUtils.isEmpty(mDynamicPanelInfo.status)) {
            EleMediaManager.getInstance().stopSound();
        }

        SuperMenuManager.hideFloatWindow();
    }

    /**
     * 恢复
     */
    public void resumed() {
        resumed(false);
    }

    /**
     * Resumes the segment manager and clears the executed-trigger set so 0-second triggers can
     * fire again. It then reactivates the layers from the top down and, for pages that record
     * leaving state, restores each element's saved state.
     */
    public void resumed(boolean needsOnOpen) {
        if (mTimeSegmentManagers != null) {
            mTimeSegmentManagers.resume();
        }
        mHasExecutedStartTriggers.clear();

        mIsActive = true;

        resumed(this, needsOnOpen);

        boolean restoreLayerState =
            (mPageInfo != null && mPageInfo.getRecordLeavingStateEnabled()) ? true : false;

        // 恢复元素状态
        if (restoreLayerState) {
            int size = getChildCount();

            for (int i = 0; i < size; i++) {
                View child = getChildAt(i);

                if (child instanceof OCSLayerView) {
                    OCSLayerView layerView = (OCSLayerView)child;

                    layerView.resumeEleState();
                }
            }
        }
    }

    /**
     * Same top-down walk as the pending variant, passing needsOnOpen to each layer view.
     */
    private void resumed(ViewGroup parent, boolean needsOnOpen) {
        if (parent != null) {
            int size = parent.getChildCount();

            for (int i = size - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);

                if (child instanceof OCSLayerView) {
                    OCSLayerView layerView = (OCSLayerView)child;

                    layerView.resumed(needsOnOpen);
                }
            }
        }
    }

    /**
     * 初始化时执行页面事件
     */
    public void executePageTrigger() {
        // Page triggers belong to top-level pages only; dynamic panel states skip them.
        if (mDynamicPanelInfo == null) { //在非动态页面下才需要进行这些操作
            checkPageTriggers();
        }
    }

    private void checkPageTriggers() {
        // Registers a copy of the page triggers with VariableManager so variable changes can find
        // them. Triggers that observe variables are skipped here, because they fire on variable
        // changes. APPEAR triggers and triggers without a time condition run after 50 ms;
        // DURATION, SEGMENT and DISAPPEAR triggers are handled elsewhere.
        List<Trigger> triggers = new ArrayList<>();
        if (mPageTriggers != null && mPageTriggers.size() > 0) {
            triggers.addAll(mPageTriggers);
            VariableManager.getInstance().setPageTriggers(triggers);
            for (final Trigger trigger : mPageTriggers) {

                boolean isVariableType =
                    trigger.getObservables() != null && trigger.getObservables().size() > 0 ? true : false;
                if (isVariableType) {
                    continue;
                }

                TimeCondition timeCondition = trigger.getTimeConditionInfo();

                if (timeCondition != null) {
                    if (timeCondition.getType() == TimeConditionType.APPEAR) {
                        // Posted with View.postDelayed rather than mHandler, so these runnables
                        // are not in mRunnables and pending() does not cancel them.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<Case> caseListInfo = trigger.getCaseListInfo();
                                checkPageCondition(caseListInfo);
                            }
                        }, 50);
                    }
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<Case> caseListInfo = trigger.getCaseListInfo();
                            checkPageCondition(caseListInfo);
                        }
                    }, 50);
                }
            }
        }
    }

    private void checkPageCondition(List<Case> caseListInfo) {
        checkPageCondition(caseListInfo, -1, true);
    }

    /**
     * Same else-if case chain as executeTrigger, but expressions are evaluated by the layer views'
     * executeJS. The first layer that returns true decides the result, and the rest are not asked.
     */
    private void checkPageCondition(List<Case> caseListInfo, long herectrlTime, boolean isPageTrigger) {
        boolean contidionValue = true;
        for (int i = 0; i < caseListInfo.size(); i++) {
            Case actionCase = caseListInfo.get(i);
            boolean isElse = !actionCase.getElseEnabled();
            CompositeExpression compositeExpression = actionCase.getCompositeExpressionInfo();
            boolean isCompositeExpression = false;
            if (compositeExpression != null) {
                if (compositeExpression.getExpressionListInfo().size() > 0) {
                    isCompositeExpression = true;
                }
            }

            if (isElse && !isCompositeExpression) {
                contidionValue = true;
                executeActions(null, actionCase, false, isPageTrigger, herectrlTime);
            } else if (contidionValue && !isElse) {
                continue;
            } else {
                if (isCompositeExpression) {
                    // If no layer returns true, contidionValue ends up as the last layer's result,
                    // which is false, and the case does not run.
                    int size = getChildCount();

                    for (int k = 0; k < size; k++) {
                        View child = getChildAt(k);
                        if (child instanceof OCSLayerView) {
                            OCSLayerView layerView = (OCSLayerView)child;
                            contidionValue = layerView.executeJS(compositeExpression);
                            if (contidionValue) {
                                break;
                            } else {
                                continue;
                            }
                        }
                    }
                    if (contidionValue) {
                        executeActions(null, actionCase, false, isPageTrigger, herectrlTime);
                    }
                } else {
                    contidionValue = true;
                    executeActions(null, actionCase, false, isPageTrigger, herectrlTime);
                }
            }
        }
    }

    /**
     * 保证View进行更新
     */
    private void updateChildren() {
        updateChildren(this);
    }

    /**
     * Walks the whole view tree depth-first. Drag-and-drop layouts get both the generic recursion
     * and their own updateChildren call.
     */
    private void updateChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            if (child instanceof OCSViewUpdateListener) {
                ((OCSViewUpdateListener)child).onSizeChanged();
            }

            if (child instanceof ViewGroup) {
                updateChildren((ViewGroup)child);
            }

            if (child instanceof EleDragDropLayout) {
                ((EleDragDropLayout)child).updateChildren();
            }
        }
    }

    /**
     * When the player is not playing, a timer update for the current progress is posted, so
     * triggers and animations are applied again after the rotation.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);

        if (OCSPlayerManager.getInstance().isPlaying()) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                onTimerUpdate(OCSPlayerManager.getInstance().getProgress());
            }
        });
    }

    /**
     * Re-decodes or reloads the background, updates every child that listens for size changes,
     * lays out the evaluation overlay again and resizes the watermark.
     */
    @Override
    public void onSizeChanged() {
        super.onSizeChanged();

        widgetLayout();

        updateChildren();

        widgetEvaluateResult();

        if (mWatermarkView != null) {
            mWatermarkView.onSizeChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Offers the tap to visible layer views from the topmost down, in raw screen coordinates; the
     * first layer that handles it stops the search. An unhandled tap toggles the control pane.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        boolean isHandled = false;

        int size = getChildCount();

        for (int i = size - 1; i >= 0; i--) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                if (child.getVisibility() == View.VISIBLE) {
                    OCSLayerView layerView = (OCSLayerView)child;

                    float x = e.getRawX();

                    float y = e.getRawY();

                    // 判断是否进行了处理
                    isHandled = layerView.onSingleTapConfirmed(x, y);

                    if (isHandled) {
                        break;
                    }
                }
            }
        }

        if (!isHandled) {
            if (mINotifyCommand != null) {
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);
            }
        }

        return isHandled;
    }

    /**
     * Always tells the host about the double tap, then defers to the superclass for the return
     * value.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mINotifyCommand != null) {
            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_DOUBLE_CLICK, null, null);
        }

        return super.onDoubleTap(e);
    }

    /**
     * Uses view-local coordinates, unlike the tap handler; the first visible layer that reports a
     * hit stops the search, and the superclass is then called.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        int size = getChildCount();

        for (int i = size - 1; i >= 0; i--) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                if (child.getVisibility() == View.VISIBLE) {
                    OCSLayerView layerView = (OCSLayerView)child;

                    // 判断是否进行了处理
                    boolean isInFinanGraph = layerView.onLongPress(e.getX(), e.getY());

                    if (isInFinanGraph) {
                        break;
                    }
                }
            }
        }

        super.onLongPress(e);
    }

    /**
     * Debounces presses. A press within 200 ms of the last accepted one returns false and does not
     * move the timestamp. Example: accepted at 1000, ignored at 1150, accepted at 1250.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        super.onDown(e);

        // 距上次按下不足200ms的点击不处理
        long currentTime = System.currentTimeMillis();

        long elapsed = currentTime - mTouchDownTime;

        if (elapsed < 200) {
            return false;
        } else {
            mTouchDownTime = currentTime;
        }

        boolean isHandled = false;

        int size = getChildCount();

        for (int i = size - 1; i >= 0; i--) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                if (child.getVisibility() == View.VISIBLE) {
                    OCSLayerView layerView = (OCSLayerView)child;

                    isHandled = layerView.onDown(e);

                    if (isHandled) {
                        break;
                    }
                }
            }
        }

        return isHandled;
    }

    /**
     * Forwards the scroll to the topmost visible layer that claims it, but always returns false.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.onScroll(e1, e2, distanceX, distanceY);

        int size = getChildCount();

        for (int i = size - 1; i >= 0; i--) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                if (child.getVisibility() == View.VISIBLE) {
                    OCSLayerView layerView = (OCSLayerView)child;

                    // 判断是否进行了处理
                    boolean isInFinanGraph = layerView.onScroll(e1, e2);

                    if (isInFinanGraph) {
                        break;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Every visible layer view is told about the release; there is no early stop.
     */
    @Override
    public void onTouchUp() {
        super.onTouchUp();

        int size = getChildCount();

        for (int i = size - 1; i >= 0; i--) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                if (child.getVisibility() == View.VISIBLE) {
                    OCSLayerView layerView = (OCSLayerView)child;
                    layerView.onTouchUp();
                }
            }
        }
    }

    /**
     * Like onTouchUp, every visible layer view is told that the long press has ended.
     */
    @Override
    public void onLongPressUp(MotionEvent e) {
        super.onLongPressUp(e);

        int size = getChildCount();

        for (int i = size - 1; i >= 0; i--) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                if (child.getVisibility() == View.VISIBLE) {
                    OCSLayerView layerView = (OCSLayerView)child;
                    layerView.onLongPressUp();
                }
            }
        }
    }

    /**
     * 点击输入框以外的地方时，清除输入框的焦点
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a new press, an EditText holding focus loses it when the press falls outside its
        // on-screen rectangle; the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            Context context;
            if (mContext instanceof Activity) {
                context = mContext;
            } else {
                // A context that is not an Activity is cast to ContextThemeWrapper, and its base
                // context is checked instead.
                context = ((ContextThemeWrapper)mContext).getBaseContext();
            }

            if (context instanceof Activity) {
                View view = ((Activity)context).getCurrentFocus();

                if (view instanceof EditText) {
                    if (view.isFocused() && !hitRect(view, ev.getRawX(), ev.getRawY())) {
                        view.clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the view's screen rectangle from its on-screen location and the size of its visible
     * part, then tests the point against it.
     */
    public boolean hitRect(View view, float x, float y) {
        Rect viewRect = new Rect();

        view.getGlobalVisibleRect(viewRect);

        int[] location = new int[2];

        view.getLocationOnScreen(location);

        RectF rect = new RectF(viewRect);

        boolean isRotate = ((view.getRotation() % 360) != 0);

        if (isRotate) {
            // Rotated views keep the visible rectangle unless their location lies to the right of
            // its left edge. Example: location x 300 and visible left 250 give offset 50, so the
            // rectangle starts at x 250 and at the location's y.
            int offset = location[0] - viewRect.left;

            if (offset > 0) {
                rect = new RectF(location[0] - offset, location[1], location[0] - offset +
                    viewRect.width(),
                    location[1] + viewRect.height());
            }
        } else {
            // 左上角为锚点
            rect = new RectF(location[0], location[1], location[0] + viewRect.width(),
                location[1] + viewRect.height());
        }

        boolean isContain = rect.contains(x, y);

        if (isContain) { return true; }

        return false;
    }

    /**
     * 显示评测结果
     *
     * @param result
     */
    public void showEvaluateResult(OCSEvaluationResult result, final int pointX, final int pointY) {
        // Replaces any earlier overlay with a full-size one. The animation starts at the given
        // point on the first pre-draw, after layout, and the listener removes itself so this
        // happens only once.
        if (mOCSEvaluateResultView != null) {
            removeView(mOCSEvaluateResultView);
        }

        mOCSEvaluateResultView = new OCSEvaluateResultView(mContext, result, mINotifyCommand);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

        addView(mOCSEvaluateResultView, params);

        mOCSEvaluateResultView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mOCSEvaluateResultView.getViewTreeObserver().removeOnPreDrawListener(this);

                mOCSEvaluateResultView.showEvaluateResultAnim(pointX, pointY, 100, true);

                return true;
            }
        });
    }

    /**
     * 对评测结果布局的重新布局操作
     */
    private void widgetEvaluateResult() {
        // On size changes the overlay is shown again with zero coordinates and no animation.
        if (mOCSEvaluateResultView != null) {
            mOCSEvaluateResultView.showEvaluateResultAnim(0, 0, 0, false);
        }
    }

    /**
     * 显示扩展页面
     *
     * @param tag 标签
     */
    public void showExtendPage(String tag) {
        // 停止音频播放
        try {
            // Stops the main player and mini audio before an extend page is shown; a failure here
            // is printed and the page is still shown.
            OCSPlayerManager.getInstance().pause();
            EleMediaManager.getInstance().stopOtherMiniAudio(null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isContain = false;

        for (BasePageView pageView : mExtendViewList) {

            // 查找对应的扩展页面进行显示
            if (tag.equals(pageView.getTag().toString())) {
                // An existing page with this tag is shown, resumed and has its page triggers run.
                // Every page matching the tag is handled.
                pageView.setVisibility(VISIBLE);

                // 激活扩展页面
                pageView.resumed();

                // 保证扩展页面的事件执行
                pageView.executePageTrigger();

                isContain = true;
            }
        }

        if (!isContain) {
            try {
                // A missing tag or an empty page list throws inside this try block and is only
                // printed, so nothing is shown.
                if (mPageInfo.getExtendPageMapInfo() == null) {
                    return;
                }

                ArrayList<PageInfo> pages = mPageInfo.getExtendPageMapInfo().get(tag);

                // 取第一个扩展页面
                PageInfo pageInfo = pages.get(0);

                if (pageInfo != null) {
                    // The new page is built with the three-argument constructor, so it has no
                    // dynamic panel and no save model; it shares this page's notify wrapper and
                    // layout params and is kept for reuse by tag.
                    BasePageView pageView = new BasePageView(mContext, pageInfo, mINotifyCommand);
                    pageView.setTag(tag);
                    addView(pageView, getLayoutParams());
                    pageView.setVisibility(VISIBLE);

                    mExtendViewList.add(pageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 隐藏扩展页面
     */
    private void hideExtendPage() {
        // Every extend page is hidden and paused, whether or not it was visible.
        for (BasePageView pageView : mExtendViewList) {
            pageView.setVisibility(GONE);

            // 暂停扩展页面
            pageView.pending();
        }
    }

    /**
     * 获取动态面板对象
     * 需要递归去找
     * @param view
     * @return
     */
    private ITriggerView getDynamicPanelView(View view) {
        // Walks up the parent chain and returns the first EleDynamicPanelView ancestor of the
        // given view.
        ViewParent parent = view.getParent();

        if (parent instanceof EleDynamicPanelView) {
            return (ITriggerView)parent;
        } else {
            return getDynamicPanelView((View)parent);
        }
    }

    /**
     * 切换动态面板的状态
     * @param action
     */
    private void changeDynamicPanelStatus(TriggerAction action) {

        // Applies a state action from a segment change: the target is found in the page or as the
        // enclosing panel, and the state is shown unconditionally. Unlike CHANGE_STATE, this does
        // not report to the time segment manager. The element's "state" trigger then runs.
        if (action != null) {
            String targetId = action.getTargetId();

            ITriggerView dynamicView = getTriggerViewById(targetId);

            if (dynamicView == null && mDynamicPanelInfo != null && action.getTargetId().equals(mDynamicPanelInfo.id)) {
                dynamicView = getDynamicPanelView(BasePageView.this);
            }

            if (dynamicView instanceof EleDynamicPanelView) {
                EleDynamicPanelView dynamicPanelView = (EleDynamicPanelView)dynamicView;

                dynamicPanelView.showStatus(action.getStateName());

                Trigger newTrigger = VariableManager.getInstance().getTriggerByElement(dynamicView.getViewId(), "state");

                if (newTrigger != null) {
                    executeTrigger(dynamicView, newTrigger, mCurrentExerciseLayer);  //添加对状态事件的支持
                }
            }
        }
    }

    /**
     * 获取所有的子视图
     */
    public LinkedHashMap<String, ITriggerView> getAllChildView() {
        // Built once from the layer views present at the first call, merging their id-to-view
        // maps; a later layer with the same id overwrites an earlier one.
        if (mChildrenViews == null) {
            mChildrenViews = new LinkedHashMap<>();

            int size = getChildCount();

            for (int i = 0; i < size; i++) {
                View child = getChildAt(i);
                if (child instanceof OCSLayerView) {
                    OCSLayerView layerView = (OCSLayerView) child;

                    mChildrenViews.putAll(layerView.getChildrenViews());
                }
            }
        }
        return mChildrenViews;
    }

    /**
     * Collected fresh from every layer view on each call, in child order.
     */
    private List<OCSEffectInfo> getAllEffectInfos() {
        List<OCSEffectInfo> effectList = new ArrayList<>();

        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);

            if (child instanceof OCSLayerView) {
                OCSLayerView layerView = (OCSLayerView)child;

                effectList.addAll(layerView.getEffectInfos());
            }
        }

        return effectList;
    }

    /**
     * A null id is ignored. Every non-base layer view whose id matches gets the visibility; base
     * layers never change.
     */
    private void setLayerVisibleById(String viewId, boolean visible) {
        if (viewId == null) {
            return;
        }

        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);

            if (child != null && child instanceof OCSLayerView) {
                OCSLayerView layerView = (OCSLayerView)child;

                if (viewId.equals(layerView.getViewId()) && !layerView.isBaseLayer()) {
                    layerView.setVisible(visible);
                }
            }
        }
    }

    /**
     * Applies the visibility to every layer view except base layers.
     */
    private void setAllLayersVisible(boolean visible) {
        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);

            if (child != null && child instanceof OCSLayerView) {
                OCSLayerView layerView = (OCSLayerView)child;

                if (!layerView.isBaseLayer()) {
                    layerView.setVisible(visible);
                }
            }
        }
    }

    /**
     * Applies the layer actions of every case in the trigger, ignoring case conditions and delays;
     * a null trigger or empty case list does nothing.
     */
    private void setLayersVisibleByTriggers(Trigger trigger) {
        if (trigger == null) {
            return;
        }
        ArrayList<Case> caseList = trigger.getCaseListInfo();

        if (caseList == null || caseList.size() <= 0) {
            return;
        }

        for (int m = 0; m < caseList.size(); m++) {
            Case c = caseList.get(m);

            if (c == null) {
                continue;
            }

            ArrayList<TriggerAction> actions = c.getActionList();

            setLayersVisibleByActions(actions);
        }
    }

    /**
     * Only the four layer action types take effect, each applied at once; all other action types
     * are ignored.
     */
    private void setLayersVisibleByActions(ArrayList<TriggerAction> actions) {
        if (actions == null || actions.size() == 0) {
            return;
        }

        for (int n = 0; n < actions.size(); n++) {
            TriggerAction action = actions.get(n);

            TriggerActionType actionType = action.getActionType();
            if (actionType == TriggerActionType.SHOW_LAYER) {
                setLayerVisibleById(action.getTargetId(), true);
            } else if (actionType == TriggerActionType.HIDE_LAYER) {
                setLayerVisibleById(action.getTargetId(), false);
            } else if (actionType == TriggerActionType.SHOW_ALL_LAYERS) {
                setAllLayersVisible(true);
            } else if (actionType == TriggerActionType.HIDE_ALL_LAYERS) {
                setAllLayersVisible(false);
            }
        }
    }

}
