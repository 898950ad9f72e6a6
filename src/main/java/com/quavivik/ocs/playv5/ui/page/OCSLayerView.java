/*
 * Renders one slide layer of a page as a RelativeLayout: it builds a child view for each element
 * in the layer's element list, or question views or a summary view for those page kinds, and lays
 * itself out to the scaled page area. Every child receives a wrapping notify command that turns
 * element commands into trigger condition types, runs matching triggers through the owning
 * BasePageView, and otherwise forwards to the page-level command. Media and record views are also
 * registered in shared managers under page- or panel-state keys, so state outlives this view.
 * Touch, long-press and drag gestures are resolved here against the registered children, topmost
 * first. The constructor's order matters: attributes first, then the notify wrapper, then the
 * children that capture it.
 */
package com.quavivik.ocs.playv5.ui.page;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.CheckBoxElementInfo;
import com.quavivik.ocs.player.djinni.CompositeExpression;
import com.quavivik.ocs.player.djinni.DynamicPanelElementInfo;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.ElementInfo;
import com.quavivik.ocs.player.djinni.GroupElementInfo;
import com.quavivik.ocs.player.djinni.ImageElementInfo;
import com.quavivik.ocs.player.djinni.InputTextElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.OralControlElementInfo;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.PageType;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.djinni.RadioButtonElementInfo;
import com.quavivik.ocs.player.djinni.SlideLayerInfo;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerConditionType;
import com.quavivik.ocs.player.djinni.TxtElementInfo;
import com.quavivik.ocs.player.djinni.VideoElementInfo;
import com.quavivik.ocs.player.djinni.WidgetElementInfo;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPageStateManager;
import com.quavivik.ocs.playv5.core.VariableManager;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSDynamicPanelInfo;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.model.OCSEvaluationResult;
import com.quavivik.ocs.playv5.model.OCSRadioGroupInfo;
import com.quavivik.ocs.playv5.model.OCSRecordViewModel;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.observer.OCSFontObservable;
import com.quavivik.ocs.playv5.observer.OCSFontObserver;
import com.quavivik.ocs.playv5.ui.ele.AudioVideoView;
import com.quavivik.ocs.playv5.ui.ele.EleAudioView;
import com.quavivik.ocs.playv5.ui.ele.EleBaseRecordView;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView;
import com.quavivik.ocs.playv5.ui.ele.EleCameraView;
import com.quavivik.ocs.playv5.ui.ele.EleCheckBox;
import com.quavivik.ocs.playv5.ui.ele.EleDragDropLayout;
import com.quavivik.ocs.playv5.ui.ele.EleDynamicPanelView;
import com.quavivik.ocs.playv5.ui.ele.EleEditText;
import com.quavivik.ocs.playv5.ui.ele.EleEvaluate;
import com.quavivik.ocs.playv5.ui.ele.EleGroupView;
import com.quavivik.ocs.playv5.ui.ele.ElePicView;
import com.quavivik.ocs.playv5.ui.ele.EleQuestionChoiceView;
import com.quavivik.ocs.playv5.ui.ele.EleQuestionFillView;
import com.quavivik.ocs.playv5.ui.ele.EleQuestionNoSupportView;
import com.quavivik.ocs.playv5.ui.ele.EleRadioButton;
import com.quavivik.ocs.playv5.ui.ele.EleTextAreaView;
import com.quavivik.ocs.playv5.ui.ele.EleTextView;
import com.quavivik.ocs.playv5.ui.ele.EleVideoMarkView;
import com.quavivik.ocs.playv5.ui.ele.EleVideoView;
import com.quavivik.ocs.playv5.ui.ele.EleWidgetView;
import com.quavivik.ocs.playv5.ui.ele.EleWordPadView;
import com.quavivik.ocs.playv5.ui.ele.FiveSummaryPageView;
import com.quavivik.ocs.playv5.ui.ele.SummaryPageView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.DragUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.OCSRecordAndPlayUtil;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.quavivik.ocs.playv5.utils.TimeSegmentTriggerManagers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Acts as a trigger view itself, identified by its slider id, so triggers and show/hide commands
 * can target the whole layer as well as its elements.
 */
public class OCSLayerView extends RelativeLayout implements EleBaseView.ITriggerView, OCSViewUpdateListener,
    View.OnDragListener, EleBaseView.IAnim {

    /**
     * Installed on every registered child and fired from this layer's own onVisibilityChanged. It
     * asks VariableManager for a trigger bound to the "visible" property of the view's id and runs
     * it with this layer as context; the visible flag is not consulted, so the same trigger runs
     * on both show and hide.
     */
    private OCSTriggerListener mTriggerListener = new OCSTriggerListener() {
        @Override public void onVisibilityChanged(EleBaseView.ITriggerView view, boolean visible) {
            Trigger trigger = VariableManager.getInstance().getTriggerByElement(view.getViewId(), "visible");
            if (null != trigger) {
                mBasePageLayerView.executeTrigger(view, trigger, OCSLayerView.this);
            }
        }
    };
    private Context mContext;
    private SlideLayerInfo mSlideLayerInfo;
    private PageInfo mPageInfo;
    /**
     * Non-null when the layer lives inside a dynamic panel. It keeps commands routed while the
     * page is off-screen, changes the keys used for media and record models, and suppresses the
     * oral score popup.
     */
    private OCSDynamicPanelInfo mDynamicPanelInfo;
    /**
     * Passed only to dynamic panel children created here.
     */
    private TimeSegmentTriggerManagers mTimeSegmentTriggerManagers;
    /**
     * Owning page view; trigger execution, hit testing and extend pages go through it, and most of
     * those paths call it without a null check, so it must be set before touches or notifications
     * arrive.
     */
    private BasePageView mBasePageLayerView;
    /**
     * OCSNotifyCommand PageNotifyCommand
     */
    private OCSNotifyCommand mPageNotifyCommand;
    /**
     * Wrapper built by initINotify and handed to every child element; it must exist before
     * addChildView runs.
     */
    private OCSNotifyCommand mINotifyCommand;

    /**
     * Synthetic attributes for the whole layer built by getLayoutAttribute: origin 0,0, the page's
     * size, and the layer style's triggers.
     */
    private LayoutAttributes mLayoutAttributes;

    /**
     * Registered children keyed by attId, or by hash code when attId is empty. Insertion follows
     * the element list, and getTouchInChildViews walks it backwards, so later elements count as
     * topmost. Group members are registered too; drop layouts and question views are not.
     */
    private LinkedHashMap<String, EleBaseView.ITriggerView> mChildrenView;
    private List<OCSEffectInfo> mEffectInfos;

    /**
     * The layer style's triggers, as read through the synthetic attributes; setTriggers does not
     * change them.
     */
    private List<Trigger> mTriggers;

    /**
     * Created only when the layer style has effects; while null, startTriggerEffect and
     * cancelTriggerEffect do nothing.
     */
    private HJAnimationUtils mAnimation;

    /**
     * Created only when the layer's question info carries ocs5 data; every use is guarded or
     * reached after such a check.
     */
    private ExercisePresenter mExercisePresenter;

    /**
     * Set only by initSummaryPage.
     */
    private FiveSummaryPageView mSummaryPageView;

    /**
     * One OCSRadioGroupInfo per radio group id, created when the first button of that group is
     * built and cleared by pending().
     */
    private Map<String, OCSRadioGroupInfo> mRadioGroups = new HashMap<>();
    /**
     * The layer's effects followed by every element's effects in element order; getEffectInfos
     * returns this list itself.
     */
    private ArrayList<OCSEffectInfo> mAllEffectInfos;

    /**
     * View whose HOVER trigger was started by onLongPress, so onLongPressUp can reset it.
     */
    private EleBaseView.ITriggerView mTriggeringView;

    /**
     * Position at DRAG_STARTED, used as the origin for the 10-pixel movement threshold.
     */
    private float mDragX, mDragY;
    /**
     * Stays true until the drag moves past the threshold; a drop while it is true is treated as a
     * tap. Reset at DRAG_ENDED.
     */
    private boolean mDropClick = true;

    /**
     * Once set, execAnimation starts no further auto-play media until resumed clears it, so at
     * most one media view is auto-started per resume.
     */
    private boolean mHasExecutedStartVideo;

    /**
     * Starts at -1 so the first widgetLayout call lays out unless the current rate is itself -1.
     */
    private float mRate = -1;

    public OCSLayerView(Context context, SlideLayerInfo slideLayerInfo, OCSNotifyCommand pageNotifyCommand,
        PageInfo pageInfo, OCSDynamicPanelInfo dynamicPanelInfo, TimeSegmentTriggerManagers timeSegmentTriggerManagers, BasePageView basePageLayerView) {
        // Convenience form without XML attributes or a default style.
        this(context, null, 0, slideLayerInfo, pageNotifyCommand, pageInfo,
            dynamicPanelInfo, timeSegmentTriggerManagers, basePageLayerView);
    }

    public OCSLayerView(Context context, AttributeSet attrs, int defStyleAttr, SlideLayerInfo slideLayerInfo,
        OCSNotifyCommand pageNotifyCommand, PageInfo pageInfo, OCSDynamicPanelInfo dynamicPanelInfo, TimeSegmentTriggerManagers timeSegmentTriggerManagers,
        BasePageView basePageLayerView) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mSlideLayerInfo = slideLayerInfo;
        mPageInfo = pageInfo;
        mDynamicPanelInfo = dynamicPanelInfo;
        mTimeSegmentTriggerManagers = timeSegmentTriggerManagers;
        mBasePageLayerView = basePageLayerView;
        mPageNotifyCommand = pageNotifyCommand;
        mChildrenView = new LinkedHashMap<>();
        mAllEffectInfos = new ArrayList<>();

        // initAttr needs the slide and page info set above. initINotify must run before
        // initChildView because each child keeps the mINotifyCommand reference it is given at
        // construction.
        initAttr();

        initINotify(pageNotifyCommand);

        initChildView();

        // Drags are handled by onDrag below; disabling child clipping lets children draw outside
        // the layer's bounds.
        setOnDragListener(this);
        setClipChildren(false);
    }

    private void initAttr() {
        // The layer's own style is used only for its triggers; position and size come from the
        // page, see getLayoutAttribute.
        mLayoutAttributes = getLayoutAttribute(mSlideLayerInfo.getStyle());
        List<EffectInfo> effects = mLayoutAttributes.getEffects();
        mEffectInfos = new ArrayList<>();
        if (effects != null) {
            for (int i = 0; i < effects.size(); i++) {
                mEffectInfos.add(new OCSEffectInfo(effects.get(i)));
            }
        }
        mTriggers = mLayoutAttributes.getTriggers();
        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());

        // mEffectInfos is never null at this point, so only its size decides whether the layer
        // gets an animation helper.
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            mAllEffectInfos.addAll(mEffectInfos);
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }
        // Sets the initial layout params from the scaled page area; passing false relies on mRate
        // starting at -1.
        widgetLayout(false);
    }

    private void initINotify(final OCSNotifyCommand notifyCommand) {
        // Runs for every command a child sends. Commands from a layer that is not on the current
        // page are forwarded untouched, trigger-capable views get their command mapped to a
        // condition and executed, and everything else is forwarded after an optional oral score
        // popup.
        mINotifyCommand = new OCSNotifyCommand() {
            public void notifyCommand(int cmd, int[] pos, Object data) {
                // Zero-based, which is why it is compared against the page number minus one.
                int curPagePostion = OCSPlayerBusiness.instance().getCurPagePostion();
                if (mPageInfo == null) {
                    if (notifyCommand != null) {
                        notifyCommand.notifyCommand(cmd, pos, data);
                    }
                    return;
                } else if (curPagePostion != mPageInfo.getPageNumber() - 1 && mDynamicPanelInfo == null && mPageInfo.getType() != PageType.EXTEND) {
                    if (notifyCommand != null) {
                        notifyCommand.notifyCommand(cmd, pos, data);
                        return;
                    }
                    return;
                }

                EleBaseView.ITriggerView view = null;
                boolean needSubmit = false;
                if (data instanceof EleBaseView.ITriggerView) {
                    view = (EleBaseView.ITriggerView) data;

                    // Operate buttons such as submit, reset and redo update the exercise state
                    // before any of their triggers run.
                    if (checkOperateButtonCommand(cmd, view)) {
                        performExerciseButtonClick(view);
                    }

                    View childView = (View) view;
                    ViewGroup parent = (ViewGroup) childView.getParent();
                    List<Trigger> triggers = view.getTriggers();
                    // fall back to the parent's triggers when the view itself has none
                    if ((triggers == null || triggers.size() == 0) && parent != null && parent instanceof EleBaseView.ITriggerView) {
                        EleBaseView.ITriggerView parentView = (EleBaseView.ITriggerView) parent;
                        triggers = parentView.getTriggers();
                        if (triggers != null && triggers.size() > 0) {
                            view = parentView;
                        }
                        // Checked again against the view now chosen, which is the parent when the
                        // parent supplied the triggers.
                        if (checkOperateButtonCommand(cmd, view)) {
                            performExerciseButtonClick(view);
                        }
                    }
                    // && binds tighter than ||, so drop layouts and the layer itself are treated
                    // as trigger views even with no triggers of their own.
                    boolean isTrigger = triggers != null && triggers.size() > 0 || view instanceof EleDragDropLayout || view instanceof OCSLayerView;
                    if (isTrigger) {
                        // CLICK is the default for any command not listed below, including a
                        // CONTROL_PANE_TOGGLE from a view that is not the exercise's submit
                        // button.
                        TriggerConditionType conditionType = TriggerConditionType.CLICK;
                        switch (cmd) {
                            case Constant.COMMAND_LONG_PRESS:
                                conditionType = TriggerConditionType.HOVER;
                                break;
                            case Constant.COMMAND_CONTROL_PANE_TOGGLE:
                                if (mExercisePresenter != null && mExercisePresenter.isSubmitButton(view)) {
                                    conditionType = TriggerConditionType.SUBMIT;
                                }
                                break;
                            case Constant.COMMAND_FOCUS_IN:
                                conditionType = TriggerConditionType.FOCUSIN;
                                break;
                            case Constant.COMMAND_FOCUS_OUT:
                                conditionType = TriggerConditionType.FOCUSOUT;
                                break;
                            case Constant.COMMAND_CHECKED:
                                conditionType = TriggerConditionType.CHECKED;
                                break;
                            case Constant.COMMAND_UNCHECKED:
                                conditionType = TriggerConditionType.UNCHECKED;
                                break;
                            case Constant.COMMAND_ELE_MEDIA_PLAY:
                                conditionType = TriggerConditionType.PLAY;
                                break;
                            case Constant.COMMAND_ELE_MEDIA_STOP:
                                conditionType = TriggerConditionType.PAUSE;
                                break;
                            case Constant.COMMAND_ELE_MEDIA_COMPLETE:
                                conditionType = TriggerConditionType.FINISH;
                                break;
                            case Constant.COMMAND_SUBMIT:
                                conditionType = TriggerConditionType.SUBMIT;
                                if (mExercisePresenter != null && mExercisePresenter.canSubmitByQuestion()) {
                                    needSubmit = true;
                                }
                                break;
                            case Constant.COMMAND_ORAL_RECORDED:
                                conditionType = TriggerConditionType.RECORDED;
                                break;
                            case Constant.COMMAND_ORAL_RECORD_START:
                                conditionType = TriggerConditionType.START_RECORD;
                                break;
                            case Constant.COMMAND_ORAL_RECORD_STOP:
                                conditionType = TriggerConditionType.FINISH_RECORD;
                                break;
                            case Constant.COMMAND_SHOW:
                                conditionType = TriggerConditionType.SHOW;
                                break;
                            case Constant.COMMAND_HIDE:
                                conditionType = TriggerConditionType.HIDE;
                                break;
                        }

                        // The command reaches the page-level handler only when no trigger ran for
                        // this view and condition.
                        if (!mBasePageLayerView.executeTrigger(view, conditionType, OCSLayerView.this)) {
                            if (notifyCommand != null) {
                                notifyCommand.notifyCommand(cmd, pos, data);
                            }
                        }

                        // Set only for COMMAND_SUBMIT when the exercise allows submitting by
                        // question. It records a leaving-state flag under the page id when the
                        // current page asks for it, runs the exercise's own submit trigger with no
                        // source view, then updates submit and redo availability.
                        if (needSubmit) {
                            PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(curPagePostion);
                            if (pageInfo.getRecordLeavingStateEnabled()) {
                                String key = String.valueOf(pageInfo.getPageId());
                                PreferenceUtils.put(key, true);
                            }
                            Trigger submitTrigger = mExercisePresenter.getExerciseSubmitTrigger();
                            if (submitTrigger != null) {
                                mBasePageLayerView.executeTrigger(null, submitTrigger, OCSLayerView.this);
                            }
                            mExercisePresenter.setSubmitRedoEnable();
                        }
                        // Trigger-capable views stop here, so they never reach the oral score
                        // popup below.
                        return;
                    }
                }
                if (mDynamicPanelInfo == null) {
                    if (cmd == Constant.COMMAND_SHOW_ORAL_SCORE) {
                        // data must be an OCSEvaluationResult and pos must hold at least two
                        // values, which are used as the popup's coordinates.
                        mBasePageLayerView.showEvaluateResult((OCSEvaluationResult) data, pos[0], pos[1]);
                    }
                }
                // Commands from non-trigger views, or with non-view data, always continue to the
                // page-level handler.
                if (notifyCommand != null) {
                    notifyCommand.notifyCommand(cmd, pos, data);
                }
            }
        };
    }

    /**
     * True only for a CONTROL_PANE_TOGGLE command from a view the exercise presenter classes as an
     * operate button. It also guarantees mExercisePresenter is non-null for
     * performExerciseButtonClick.
     */
    private boolean checkOperateButtonCommand(int cmd, EleBaseView.ITriggerView view) {
        if (cmd == Constant.COMMAND_CONTROL_PANE_TOGGLE) {
            if (mExercisePresenter != null && mExercisePresenter.isOperateButton(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks exactly one build path. In the question and summary paths mChildrenView stays empty,
     * so the element hit testing further down finds nothing.
     */
    private void initChildView() {

        if (mPageInfo.getType() == PageType.QUESTION && mSlideLayerInfo.getQuestionInfo() != null
            && mSlideLayerInfo.getQuestionInfo().getOcs3Info() != null) {
            initQuestionChildView();
        } else if (mPageInfo.getType() == PageType.SUMMARY || mSlideLayerInfo.getSummaryControlInfo() != null) {
            // A summary control on the layer selects this path even when the page type is not
            // SUMMARY.
            initSummaryPage();
        } else {
            addChildView();
        }
    }

    private void initSummaryPage() {
        // Given the wrapper so the summary view's commands go through the same routing.
        mSummaryPageView = new FiveSummaryPageView(mContext, mINotifyCommand);
        addView(mSummaryPageView);
    }

    private void addChildView() {
        if (mSlideLayerInfo == null) {
            return;
        }
        // Created before the loop so drop layouts built in it receive the presenter; initExercise
        // runs only after every child is registered.
        if (mSlideLayerInfo.getQuestionInfo() != null && mSlideLayerInfo.getQuestionInfo().getOcs5Info() != null) {
            mExercisePresenter = new ExercisePresenter(mSlideLayerInfo.getQuestionInfo().getOcs5Info());
        }
        ArrayList<ElementInfo> eleInfoList = mSlideLayerInfo.getElementListInfo();
        for (int j = 0; j < eleInfoList.size(); j++) {
            ElementInfo eleLayerInfo = eleInfoList.get(j);
            EleBaseView.ITriggerView view = null;
            LayoutAttributes layoutAttributes = eleLayerInfo.getStyle();

            // Each element's effects are wrapped once; the same list goes to the element view and
            // into mAllEffectInfos.
            ArrayList<OCSEffectInfo> newOCSEffectInfos = new ArrayList<OCSEffectInfo>();
            if (layoutAttributes != null && layoutAttributes.getEffects() != null) {
                List<EffectInfo> effects = layoutAttributes.getEffects();
                for (int i = 0; i < effects.size(); i++) {
                    newOCSEffectInfos.add(new OCSEffectInfo(effects.get(i)));
                }
            }
            mAllEffectInfos.addAll(newOCSEffectInfos);

            // isX is true when the element accepts drops, and a null style yields false. After the
            // switch, any element that produced a view has its style read for attId and triggers,
            // so such elements need a non-null style.
            boolean isX = layoutAttributes != null && layoutAttributes.getAcceptDrops();

            // "timer" and "swf" produce no view and are skipped. Unknown types fall back to an
            // image view only when image info is present.
            switch (eleLayerInfo.getElementType()) {
                case "pic":
                case "image":
                    // ElePicView
                    ImageElementInfo imageInfo = eleLayerInfo.getImage();
                    view = new ElePicView(mContext, imageInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    // Called for each pic or image element, but not for wordart.
                    if (mBasePageLayerView != null) {
                        mBasePageLayerView.setWhiteBoardLayoutAttribute(layoutAttributes);
                    }
                    break;
                case "wordart":
                    ImageElementInfo wordartInfo = eleLayerInfo.getImage();
                    view = new ElePicView(mContext, wordartInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    break;
                case "txt":
                case "text":
                    // EleTextView
                    TxtElementInfo txtInfo = eleLayerInfo.getTxt();
                    // Wrapping the context applies the text scrollbar style to this view only. The
                    // page index passed here is the one-based page number.
                    Context contextThemeWrapper = new ContextThemeWrapper(mContext,
                        R.style.ocs_text_scrollbar);
                    int pageIndex = mPageInfo.getPageNumber();
                    view = new EleTextView(contextThemeWrapper,
                        txtInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand, pageIndex);
                    // Registered so the text view is notified of font changes from
                    // OCSFontObservable.
                    if (view instanceof OCSFontObserver) {
                        OCSFontObservable.getInstance().addObserver((OCSFontObserver) view);
                    }
                    break;
                case "video":
                    // EleVideoView
                    final VideoElementInfo videoInfo = eleLayerInfo.getVideo();
                    EleVideoView videoView = new EleVideoView(getContext(), videoInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    if (videoInfo.getIsAutoPlay()) {
                        // Auto-play time is in milliseconds from page start time plus the video's
                        // own offset, both in seconds; for example start 2 and offset 1.5 give
                        // 3500.0, which execAnimation compares against its time point.
                        videoView.setAutoPlayTime(mPageInfo.getStartTime() * 1000.0 + videoInfo.getAutoPlayTime() * 1000.0);
                    }
                    PageViewModel pvm = null;
                    // Inside a dynamic panel with a status, media joins the model that the panel
                    // keeps for that state, under "-" + panel id + status + pageId. For example,
                    // "d2", "on" and "p7" give "-d2onp7". Otherwise the key is the zero-based page
                    // index.
                    String pvmKey = String.valueOf(mPageInfo.getPageNumber() - 1);
                    if (mDynamicPanelInfo != null && !TextUtils.isEmpty(mDynamicPanelInfo.status)) {
                        StringBuffer sb = new StringBuffer().append("-")
                            .append(mDynamicPanelInfo.id)
                            .append(mDynamicPanelInfo.status)
                            .append(mPageInfo.getPageId());
                        pvmKey = sb.toString();
                    }
                    // Get-or-create, so every video and audio view with the same key joins one
                    // shared PageViewModel.
                    pvm = EleMediaManager.getInstance().getPageViewModel(pvmKey);
                    if (pvm == null) {
                        pvm = new PageViewModel();
                        EleMediaManager.getInstance().addPageViewModel(pvmKey, pvm);
                    }
                    pvm.addAudioVideoView(videoView);
                    view = videoView;
                    break;
                case "audio":
                    // EleAudioView
                    AudioElementInfo audioInfo = eleLayerInfo.getAudio();
                    EleAudioView audioView = new EleAudioView(mContext, audioInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    view = audioView;
                    PageViewModel pageViewModel = null;
                    // Same keying as video, but audio views get no auto-play time here.
                    String pageViewModelKey = String.valueOf(mPageInfo.getPageNumber() - 1);
                    if (mDynamicPanelInfo != null && !TextUtils.isEmpty(mDynamicPanelInfo.status)) {
                        StringBuffer sb = new StringBuffer().append("-")
                            .append(mDynamicPanelInfo.id)
                            .append(mDynamicPanelInfo.status)
                            .append(mPageInfo.getPageId());
                        pageViewModelKey = sb.toString();
                    }
                    pageViewModel = EleMediaManager.getInstance().getPageViewModel(pageViewModelKey);
                    if (pageViewModel == null) {
                        pageViewModel = new PageViewModel();
                        EleMediaManager.getInstance().addPageViewModel(pageViewModelKey, pageViewModel);
                    }
                    pageViewModel.addAudioVideoView(audioView);
                    LogUtils.d("cache audiovideo view, page:" + mPageInfo.getPageNumber() + "," + audioView.toString());
                    break;
                case "widget":
                    // EleWidgetView
                    WidgetElementInfo widgetInfo = eleLayerInfo.getWidget();
                    // Widgets receive the page id and no notify command, so they send no commands
                    // through this layer.
                    view = new EleWidgetView(mContext, widgetInfo, layoutAttributes, newOCSEffectInfos, mPageInfo.getPageId());
                    break;
                case "oralControl":
                    // EleEvaluate
                    OralControlElementInfo oralInfo = eleLayerInfo.getOralControl();
                    view = new EleEvaluate(mContext, oralInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand, mPageInfo);

                    // Record models are keyed pageId + "-" + panel id + status inside a panel state
                    // and by the plain page id outside one. The cast below requires EleEvaluate to
                    // be an EleBaseRecordView.
                    String key = mPageInfo.getPageId();
                    if (mDynamicPanelInfo != null) {
                        if (!TextUtils.isEmpty(mDynamicPanelInfo.status)) {
                            key = mPageInfo.getPageId() + "-" + mDynamicPanelInfo.id + mDynamicPanelInfo.status;
                        }
                    }
                    // Get-or-create, so every oral control on the same page or panel state shares
                    // one OCSRecordViewModel.
                    OCSRecordViewModel ocsRecordViewModel = OCSRecordAndPlayUtil.getInstance().getModelByKey(key);
                    if (ocsRecordViewModel == null) {
                        ocsRecordViewModel = new OCSRecordViewModel();
                        OCSRecordAndPlayUtil.getInstance().addModel(key, ocsRecordViewModel);
                    }
                    ocsRecordViewModel.addRecordView((EleBaseRecordView) view);
                    break;
                case "dynamicPanel":
                    // EleDynamicPanelView
                    DynamicPanelElementInfo dpInfo = eleLayerInfo.getDynamicPanel();
                    // The theme wrapper gives the panel the scroll view scrollbar style.
                    Context dpContextThemeWrapper = new ContextThemeWrapper(mContext, R.style.ocs_scrollview_scrollbar);
                    view = new EleDynamicPanelView(dpContextThemeWrapper, dpInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand,
                        mPageInfo, mTimeSegmentTriggerManagers);
                    break;
                case "timer":
                    break;
                case "group":
                    GroupElementInfo groupInfo = eleLayerInfo.getGroup();
                    view = new EleGroupView(mContext, groupInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    // Default-hidden groups are INVISIBLE, not GONE, so they keep their layout
                    // slot; available() then keeps them out of hit tests until shown.
                    if (groupInfo.getIsDefaultHidden()) {
                        ((View) view).setVisibility(INVISIBLE);
                    }
                    break;
                case "swf":
                    break;
                case "wordpad":
                    // EleWordPadView
                    view = new EleWordPadView(mContext, eleLayerInfo.getWordpad(), layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    break;
                case "checkBox":
                    // CHECK_BOX
                    CheckBoxElementInfo checkBoxInfo = eleLayerInfo.getCheckBox();
                    view = new EleCheckBox(mContext, checkBoxInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    break;
                case "radioButton":
                    // RADIO_BUTTON
                    RadioButtonElementInfo radioInfo = eleLayerInfo.getRadioButton();
                    EleRadioButton radioButton = new EleRadioButton(mContext, radioInfo, layoutAttributes, newOCSEffectInfos);
                    // Initial checked state comes from the element data before the button joins
                    // its group.
                    radioButton.setChecked(radioInfo.getChecked());
                    try {
                        // The numeric view id is what the group reports as checkedId, and the
                        // listener looks buttons up by String.valueOf(checkedId). For attId "12"
                        // the id is 12 and the lookup is "12", matching the registered tag. A
                        // non-numeric attId leaves the default id.
                        radioButton.setId(Integer.parseInt(layoutAttributes.getAttId()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String radioGroupId = radioInfo.getRadioGroupId();
                    // Only the first button of each group id creates the group and its listener;
                    // later buttons reuse it.
                    if (!TextUtils.isEmpty(radioGroupId) && !mRadioGroups.containsKey(radioGroupId)) {
                        OCSRadioGroupInfo radioGroupInfo = new OCSRadioGroupInfo(radioGroupId);
                        radioGroupInfo.setOnCheckedChangeListener(new OCSRadioGroupInfo.OnCheckedChangeListener() {
                            // The previous selection of this group, held by the listener so it can
                            // send UNCHECKED to it.
                            private EleRadioButton lastCheckedButton;

                            // The newly checked button gets one command per matching trigger:
                            // CONTROL_PANE_TOGGLE per CLICK trigger and COMMAND_CHECKED per
                            // CHECKED trigger. The previously checked button then gets
                            // COMMAND_UNCHECKED per UNCHECKED trigger. If the same button is
                            // reported twice in a row, it receives both kinds of commands.
                            public void onCheckedChanged(OCSRadioGroupInfo info, int checkedId) {
                                LogUtils.d("onCheckedChanged radioGroupId = " + info.getGroupId() + " checkedId = " + checkedId);
                                EleRadioButton checkedView = (EleRadioButton) mBasePageLayerView.getTriggerViewById(String.valueOf(checkedId));
                                if (checkedView != null) {
                                    List<Trigger> triggers = checkedView.getTriggers();
                                    for (Trigger trigger : triggers) {
                                        if (trigger.getTriggerConditionInfo().getConditionType() == TriggerConditionType.CLICK) {
                                            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, checkedView);
                                        } else if (trigger.getTriggerConditionInfo().getConditionType() == TriggerConditionType.CHECKED) {
                                            mINotifyCommand.notifyCommand(Constant.COMMAND_CHECKED, null, checkedView);
                                        }
                                    }
                                }
                                if (lastCheckedButton != null) {
                                    List<Trigger> lastTriggers = lastCheckedButton.getTriggers();
                                    for (Trigger lastTrigger : lastTriggers) {
                                        if (lastCheckedButton != null && lastTrigger.getTriggerConditionInfo().getConditionType() == TriggerConditionType.UNCHECKED) {
                                            mINotifyCommand.notifyCommand(Constant.COMMAND_UNCHECKED, null, lastCheckedButton);
                                        }
                                    }
                                }
                                lastCheckedButton = checkedView;
                            }
                        });
                        mRadioGroups.put(radioGroupId, radioGroupInfo);
                    }

                    // Looked up by the button's own getGroupId rather than radioInfo's; a button
                    // whose id has no group stays ungrouped.
                    OCSRadioGroupInfo radioGroupInfo = mRadioGroups.get(radioButton.getGroupId());
                    if (radioGroupInfo != null) {
                        radioGroupInfo.addRadioButton(radioButton);
                    }
                    view = radioButton;
                    break;
                case "camera":
                    // CAMERA
                    view = new EleCameraView(mContext, eleLayerInfo.getCamera(), layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    break;
                case "textarea":
                    // TEXT_AREA
                    TxtElementInfo textAreaInfo = eleLayerInfo.getTxt();
                    int textAreaPageIndex = mPageInfo.getPageNumber();
                    view = new EleTextAreaView(mContext,
                        textAreaInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand, textAreaPageIndex);
                    break;
                case "inputText":
                    // INPUT_TEXT
                    InputTextElementInfo inputInfo = eleLayerInfo.getInputText();
                    final EleEditText eleEditText = new EleEditText(mContext, inputInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    view = eleEditText;
                    eleEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs on every text change. It looks up a trigger bound to the "text"
                            // property of this element's attId and runs it with the edit text as
                            // source.
                            Trigger trigger = VariableManager.getInstance().getTriggerByElement(layoutAttributes.getAttId(), "text");
                            if (null != trigger) {
                                mBasePageLayerView.executeTrigger(eleEditText, trigger, OCSLayerView.this);
                            }
                        }
                    });
                    break;
                case "videoSurface":
                    // VideoSurface
                    final VideoElementInfo videoSurface = eleLayerInfo.getVideo();
                    // Built with the runtime's context instead of the layer's.
                    view = new EleVideoMarkView(OCSRunTime.instance().getContext(), videoSurface, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    break;
                default:
                    ImageElementInfo defInfo = eleLayerInfo.getImage();
                    if (defInfo != null) {
                        view = new ElePicView(mContext, defInfo, layoutAttributes, newOCSEffectInfos, mINotifyCommand);
                    }
                    break;
            }

            if (view != null) {
                // The tag becomes both the map key and the view id. A duplicate attId replaces the
                // earlier map entry, though both views stay attached.
                String tag = layoutAttributes.getAttId();
                if (TextUtils.isEmpty(tag)) {
                    tag = String.valueOf(view.hashCode());
                }
                mChildrenView.put(tag, view);
                view.setViewId(tag);
                View childView = (View) view;
                // A grouped element is added to its group view found in the map, so the group must
                // appear earlier in the element list; otherwise the element is registered but
                // never attached.
                if (TextUtils.isEmpty(eleLayerInfo.getGroupId())) {
                    addView(childView);
                } else {
                    ViewGroup parent = (ViewGroup) mChildrenView.get(eleLayerInfo.getGroupId());
                    if (parent != null) {
                        parent.addView(childView);
                    }
                }

                // Element triggers come straight from its style, and the shared listener connects
                // its visibility to "visible" triggers.
                view.setTriggers(layoutAttributes.getTriggers());
                view.setTriggerListener(mTriggerListener);
                if (isX) {
                    // The drop target is added at layer level after its element, so it sits above
                    // it. It is not registered in mChildrenView and takes no part in the child hit
                    // tests.
                    addView(new EleDragDropLayout(mContext, new EleLayoutAttributes(layoutAttributes), mExercisePresenter, mINotifyCommand));
                }
            }
        }
        if (mExercisePresenter != null) {
            // Runs once with the full map so the presenter can find its buttons and targets by id.
            mExercisePresenter.initExercise(mChildrenView);
        }
    }

    private void initQuestionChildView() {
        // Iterates every slide of the page, not only this layer's, and skips slides without ocs3
        // question info.
        ArrayList<SlideLayerInfo> slideListInfo = mPageInfo.getSlideListInfo();
        if (slideListInfo == null) return;
        for (int i = 0; i < slideListInfo.size(); i++) {
            SlideLayerInfo slideInfo = slideListInfo.get(i);
            if (slideInfo == null || slideInfo.getQuestionInfo() == null) {
                continue;
            }
            QuestionElementInfo ocs3Info = slideInfo.getQuestionInfo().getOcs3Info();
            if (ocs3Info == null) {
                continue;
            }
            // Modes 1 and 3 build a choice view, mode 2 a fill view, and mode 9 and every other
            // mode a not-supported view.
            switch (ocs3Info.getMode()) {
                case 1:
                case 3:
                    EleQuestionChoiceView choiceView = new EleQuestionChoiceView(mContext, mPageInfo, ocs3Info, mINotifyCommand);
                    addView(choiceView);
                    break;
                case 2:
                    EleQuestionFillView fillView = new EleQuestionFillView(mContext, mPageInfo, ocs3Info, mINotifyCommand);
                    addView(fillView);
                    break;
                case 9:
                    EleQuestionNoSupportView noSupportView = new EleQuestionNoSupportView(mContext, ocs3Info, mINotifyCommand);
                    addView(noSupportView);
                    break;
                default:
                    EleQuestionNoSupportView DefnoSupportView = new EleQuestionNoSupportView(mContext, ocs3Info, mINotifyCommand);
                    addView(DefnoSupportView);
                    break;
            }
        }
    }

    /**
     * Returns a new map with the layer itself first under its slider id, followed by the children.
     * A child whose tag equals the slider id would replace the layer's entry.
     */
    public LinkedHashMap<String, EleBaseView.ITriggerView> getChildrenViews() {
        LinkedHashMap<String, EleBaseView.ITriggerView> newMap = new LinkedHashMap<>();
        newMap.put(mSlideLayerInfo.getSliderId(), this);
        newMap.putAll(mChildrenView);
        return newMap;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<OCSEffectInfo> getEffectInfos() {
        return mAllEffectInfos;
    }

    /**
     * The layer always uses its own mTriggerListener, so a listener passed in is ignored.
     */
    @Override
    public void setTriggerListener(OCSTriggerListener val) {

    }

    /**
     * Drives the layer's timeline: every registered child that implements IAnim gets the time
     * point, and at most one audio or video view is auto-started. Negative time points are ignored
     * entirely.
     */
    public void execAnimation(int timePoint) {
        if (timePoint < 0) {
            return;
        }
        for (EleBaseView.ITriggerView triggerView : mChildrenView.values()) {
            View view = (View) triggerView;
            if (view instanceof EleBaseView.IAnim) {
                ((EleBaseView.IAnim) view).execAnimation(timePoint);
            }
            if (view instanceof AudioVideoView) {
                AudioVideoView avView = (AudioVideoView) view;
                double autoTime = avView.getAutoPlayTime();
                if (autoTime >= 0) {
                    double diff = timePoint - autoTime;
                    // A media view starts when the time point is 0 to 49 ms past its auto-play
                    // time. If its auto-play time equals the page start time, any time point less
                    // than 1000 ms past it also counts, even an earlier one. For example, with
                    // auto-play time 3500, a time point of 3520 starts it and 3600 does not; with
                    // start 2 s and offset 0, a time point of 1500 (diff -500) starts it.
                    if (!mHasExecutedStartVideo && (diff >= 0 && diff < 50 || (autoTime == mPageInfo.getStartTime() * 1000.0 && diff < 1000))) {
                        mHasExecutedStartVideo = true;
                        // The flag is set before the availability check, so a hidden or disabled
                        // view still uses up the single start for this resume.
                        if (available(avView)) {
                            avView.play();
                        }
                    }
                }
            }
        }
    }

    public void clear() {
        // Only direct children are visited; nested group members are not cleared here.
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof EleBaseView.IAnim) {
                ((EleBaseView.IAnim) child).clear();
            }
        }
    }

    @Override
    public void pauseAnimation() {
    }

    @Override
    public void endAnimation() {
    }

    public void pause() {
        // Only direct children that implement IAnim are paused.
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof EleBaseView.IAnim) {
                ((EleBaseView.IAnim) child).pauseAnimation();
            }
        }
    }

    /**
     * Walks direct children from last to first. Each one is cleared if animated, then released by
     * its first matching type. Other containers, such as groups, dynamic panels, drop layouts and
     * question views, go through pending, which resets or releases their contents and resets the
     * exercise.
     */
    public void release() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof EleBaseView.IAnim) {
                ((EleBaseView.IAnim) child).clear();
            }
            if (child instanceof EleAudioView) {
                EleAudioView eleView = (EleAudioView) child;
                eleView.release();
            } else if (child instanceof EleVideoView) {
                EleVideoView videoView = (EleVideoView) child;
                videoView.release();
            } else if (child instanceof EleVideoMarkView) {
                EleVideoMarkView videoView = (EleVideoMarkView) child;
                videoView.release();
            } else if (child instanceof ElePicView) {
                ElePicView picView = (ElePicView) child;
                picView.release();
            } else if (child instanceof EleTextView) {
                EleTextView textView = (EleTextView) child;
                textView.release();
            } else if (child instanceof EleWidgetView) {
                EleWidgetView widgetView = (EleWidgetView) child;
                widgetView.release();
            } else if (child instanceof EleEvaluate) {
                EleEvaluate eleView = (EleEvaluate) child;
                eleView.release();
            } else if (child instanceof EleWordPadView) {
                EleWordPadView eleView = (EleWordPadView) child;
                eleView.release();
            } else if (child instanceof EleCameraView) {
                final EleCameraView eleView = (EleCameraView) child;
                eleView.release();
            } else {
                if (child instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) child;
                    pending(vg);
                }
            }
        }
    }

    /**
     * Recursively resets a subtree. Media, dynamic panels, video marks and cameras are released;
     * text, edit text, check boxes, radio buttons and word pads are reset; widgets and evaluate
     * views are paused. The walk does not descend into widget or evaluate views.
     */
    public void pending(ViewGroup vg) {
        if (vg != null) {
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View child = vg.getChildAt(i);
                if (child instanceof EleAudioView) {
                    EleAudioView eleView = (EleAudioView) child;
                    eleView.release();
                }
                if (child instanceof EleVideoView) {
                    EleVideoView videoView = (EleVideoView) child;
                    videoView.release();
                }
                if (child instanceof EleBaseView.IAnim) {
                    ((EleBaseView.IAnim) child).clear();
                }
                if (child instanceof EleTextView) {
                    final EleTextView teleView = (EleTextView) child;
                    teleView.reset();
                }
                if (child instanceof EleDynamicPanelView) {
                    final EleDynamicPanelView eleDynamicPanelView = (EleDynamicPanelView) child;
                    eleDynamicPanelView.release();
                }
                if (child instanceof EleEditText) {
                    final EleEditText editText = (EleEditText) child;
                    editText.reset();
                }
                if (child instanceof EleCheckBox) {
                    final EleCheckBox checkBox = (EleCheckBox) child;
                    checkBox.reset();
                }
                if (child instanceof EleRadioButton) {
                    final EleRadioButton radioButton = (EleRadioButton) child;
                    radioButton.reset();
                }
                // Widget and evaluate views are only paused, so their own children are never
                // visited by this walk.
                if (child instanceof EleWidgetView) {
                    EleWidgetView widgetView = (EleWidgetView) child;
                    widgetView.pause();
                } else if (child instanceof EleEvaluate) {
                    EleEvaluate evaluate = (EleEvaluate) child;
                    evaluate.pause();
                } else {
                    if (child instanceof EleVideoMarkView) {
                        EleVideoMarkView videoView = (EleVideoMarkView) child;
                        videoView.release();
                    }
                    if (child instanceof ViewGroup) {
                        ViewGroup chVG = (ViewGroup) child;
                        pending(chVG);
                    }
                    if (child instanceof EleWordPadView) {
                        EleWordPadView eleView = (EleWordPadView) child;
                        eleView.reset();
                    }
                    if (child instanceof EleCameraView) {
                        final EleCameraView eleView = (EleCameraView) child;
                        eleView.release();
                    }
                }
            }
        }
        // Runs at the end of every call, including each recursive one, so a nested tree resets the
        // exercise more than once.
        if (null != mExercisePresenter) {
            mExercisePresenter.resetQuestion(this);
        }
    }

    /**
     * Fires for changes to this view or any ancestor. The layer counts as visible only when it is
     * VISIBLE and its alpha is non-zero.
     */
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mTriggerListener != null) {
            mTriggerListener.onVisibilityChanged(this, getAlpha() != 0 && visibility == VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception of its own; gesture handling comes from the page through
        // onInterceptTouch and the other gesture methods below.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setTriggers(List<Trigger> triggers) {

    }

    @Override
    public List<Trigger> getTriggers() {
        return mTriggers;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> ocsEffectInfos) {
        // Effects run only through mAnimation, so a layer without style effects ignores trigger
        // effects.
        if (mAnimation != null) {
            mAnimation.execTrigger(ocsEffectInfos);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> ocsEffectInfos) {
        if (mAnimation != null) {
            mAnimation.cancelTrigger(ocsEffectInfos);
        }
    }

    /**
     * Clears the auto-start flag so execAnimation can start media again, resumes the subtree, then
     * applies the slide's visible flag. That visibility change can fire the layer's "visible"
     * trigger.
     */
    public void resumed(boolean isAnimation) {
        mHasExecutedStartVideo = false;
        resumed(this, isAnimation);
        if (!mSlideLayerInfo.getVisible()) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Walks from last child to first and recurses into every ViewGroup. A video mark view is only
     * resumed, and its children are not visited. A dynamic panel receives the page's pager adapter
     * before it is resumed.
     */
    private void resumed(ViewGroup vg, boolean isAnimation) {
        if (vg != null) {
            for (int m = vg.getChildCount() - 1; m >= 0; m--) {
                View childView = vg.getChildAt(m);
                if (childView instanceof EleVideoMarkView) {
                    EleVideoMarkView view = (EleVideoMarkView) childView;
                    view.resumed();
                } else {
                    if (childView instanceof EleTextView) {
                        final EleTextView textView = (EleTextView) childView;
                        textView.awakenScrollbar();
                        textView.resume();

                    }

                    if (childView instanceof EleDynamicPanelView) {
                        final EleDynamicPanelView eleView = (EleDynamicPanelView) childView;
                        if (mBasePageLayerView != null) {
                            eleView.setPageAdapter(mBasePageLayerView.getPagerAdapter());
                        }
                        eleView.resumed();

                    }

                    if (childView instanceof EleWidgetView) {
                        EleWidgetView view = (EleWidgetView) childView;
                        view.resume();
                    }

                    if (childView instanceof EleEvaluate) {
                        EleEvaluate eleView = (EleEvaluate) childView;
                        eleView.resume();
                    }

                    if (childView instanceof ElePicView) {
                        ((ElePicView) childView).resume();
                    }
                    if (childView instanceof EleAudioView) {
                        ((EleAudioView) childView).resume();
                    }
                    if (childView instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) childView;
                        resumed(viewGroup, isAnimation);
                    }

                    if (childView instanceof SummaryPageView) {
                        ((SummaryPageView) childView).resumed();
                    }

                    if (childView instanceof FiveSummaryPageView) {
                        ((FiveSummaryPageView) childView).resumed(isAnimation);
                    }
                }
            }
        }
    }

    /**
     * The layer has no click action of its own, so triggers or the page decide what a tap on it
     * does.
     */
    public boolean onClick() {
        return false;
    }

    public void pending() {
        // Resets the whole subtree, then clears every radio group's selection state.
        pending(this);
        for (Map.Entry<String, OCSRadioGroupInfo> entity : mRadioGroups.entrySet()) {
            entity.getValue().clear();
        }
    }

    public void saveLayerState() {
        // Saved under the page id, including the layer's own entry from getChildrenViews, so
        // resumeEleState can restore it.
        OCSPageStateManager.getInstance().savePageStateByLayer(mPageInfo.getPageId(), getChildrenViews(), mExercisePresenter);
    }

    public void resumeEleState() {
        // Posted to the view's message queue so restoring happens after the current pass. Nothing
        // is restored unless state was saved for this page id.
        post(new Runnable() {
            @Override
            public void run() {
                if (OCSPageStateManager.getInstance().hasSavedAttributes(mPageInfo.getPageId())) {
                    OCSPageStateManager.getInstance().setAttributes(mPageInfo.getPageId(), getChildrenViews(), mExercisePresenter);
                    if (mExercisePresenter != null) {
                        mExercisePresenter.resume(mChildrenView, mPageInfo.getPageId());
                    }
                }
            }
        });
    }

    public boolean executeJS(CompositeExpression expression) {
        // The expression is evaluated over every child view of the owning page, not only this
        // layer's.
        return VariableManager.getInstance().execute(mBasePageLayerView.getAllChildView(), expression, mExercisePresenter);
    }

    public void showExtendPage(String cascadePage) {
        if (mBasePageLayerView != null) {
            mBasePageLayerView.showExtendPage(cascadePage);
        }
    }

    public void onTouchUp() {
    }

    /**
     * A view is touchable or playable only when it is attached and both it and its direct parent
     * are enabled, VISIBLE and not fully transparent. Ancestors above the parent are not checked.
     */
    private boolean available(View view) {
        View parent = (View) view.getParent();
        return parent != null && view.isEnabled() && view.getAlpha() != 0 && view.getVisibility() == View.VISIBLE
            && parent.isEnabled() && parent.getAlpha() != 0 && parent.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the first touched view that has triggers or is an exercise operate button,
     * otherwise the topmost touched view.
     */
    private EleBaseView.ITriggerView getTouchInChildView(float x, float y) {
        List<EleBaseView.ITriggerView> travelsalViews = getTouchInChildViews(x, y);
        if (travelsalViews == null) {
            return null;
        }
        EleBaseView.ITriggerView result = null;
        // For example, hits of a text view without triggers on top and a button with triggers
        // below give the button, because trigger-enabled views win over the topmost hit.
        for (int i = 0; i < travelsalViews.size(); i++) {
            EleBaseView.ITriggerView touchView = travelsalViews.get(i);
            if (isTriggerEnabled(touchView)
                || (mExercisePresenter != null && mExercisePresenter.isOperateButton(touchView))) {
                result = touchView;
                break;
            }
            if (result == null) {
                result = touchView;
            }
        }
        if (result == null && travelsalViews.size() > 0) {
            result = travelsalViews.get(0);
        }
        return result;
    }

    /**
     * @param x event down x
     * @param y event down y
     */
    public List<EleBaseView.ITriggerView> getTouchInChildViews(float x, float y) {
        // walk the children from the topmost one down
        ListIterator<Map.Entry<String, EleBaseView.ITriggerView>> listIterator = new ArrayList<>(mChildrenView.entrySet())
            .listIterator(mChildrenView.size());
        List<EleBaseView.ITriggerView> travelsalViews = new ArrayList<>();
        while (listIterator.hasPrevious()) {
            Map.Entry<String, EleBaseView.ITriggerView> eleBaseView = listIterator.previous();
            EleBaseView.ITriggerView iTriggerView = eleBaseView.getValue();
            View view = (View) iTriggerView;
            boolean touchInChildRange = available(view) && mBasePageLayerView.hitRect(view, x, y);
            if (touchInChildRange) {
                travelsalViews.add(iTriggerView);
            }
        }
        // With user interaction disabled and nothing hit, the result is null, which callers read
        // as "not handled". With interaction enabled, a miss gives an empty list.
        if (!mSlideLayerInfo.getUserInteractionEnabled() && travelsalViews.size() == 0) {
            return null;
        }
        return travelsalViews;
    }

    public boolean onInterceptTouch(MotionEvent event) {
        // A hidden layer and an extend page never intercept. Otherwise the layer intercepts when
        // the chosen child is drag-enabled or is a picture view.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        boolean touchInChildRange = false;
        EleBaseView.ITriggerView touchInView = getTouchInChildView(event.getRawX(), event.getRawY());
        if (touchInView != null) {
            if (touchInView.getLayoutAttributes() != null && touchInView.getLayoutAttributes().dragEnable) {
                touchInChildRange = true;
            }
        }
        boolean hasTrigger = isTriggerEnabled(touchInView);
        boolean isExtendPage = mPageInfo != null && PageType.EXTEND == mPageInfo.getType();
        if (isExtendPage) {
            return false;
        } else {
            return touchInChildRange || touchInView instanceof ElePicView;
        }
    }

    /**
     * Null-safe: true only for an enabled view with at least one trigger.
     */
    private boolean isTriggerEnabled(EleBaseView.ITriggerView triggerView) {
        if (triggerView != null && ((View) triggerView).isEnabled()) {
            List<Trigger> triggers = triggerView.getTriggers();
            if (triggers != null && triggers.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean onSingleTapConfirmed(float x, float y) {
        // The same hit-test choice as everywhere else, so a tap goes to a trigger view before a
        // view merely drawn above it.
        return performClick(getTouchInChildView(x, y));
    }

    /**
     * Exercise buttons update their state first. A trigger-enabled submit button then fires SUBMIT
     * and other trigger views fire CLICK. The view's own onClick runs only when no trigger
     * executed. Any enabled hit counts as handled, even if nothing happened.
     */
    private boolean performClick(EleBaseView.ITriggerView touchView) {
        if (touchView != null && ((View) touchView).isEnabled()) {
            if (mExercisePresenter != null) {
                performExerciseButtonClick(touchView);
            }
            boolean isTrigger = false;
            if (isTriggerEnabled(touchView)) {
                if (mExercisePresenter != null && mExercisePresenter.isSubmitButton(touchView)) {
                    isTrigger = true;
                }
                isTrigger = mBasePageLayerView.executeTrigger(touchView,
                    isTrigger ? TriggerConditionType.SUBMIT : TriggerConditionType.CLICK, this);
            }
            if (!isTrigger) {
                touchView.onClick();
            }
            return true;
        }
        return false;
    }

    /**
     * The caller must ensure mExercisePresenter is non-null. Submit enables redo. Reset while the
     * exercise is enabled, or redo while it is disabled, resets the question, and redo also
     * discards the saved submission.
     */
    private void performExerciseButtonClick(EleBaseView.ITriggerView touchView) {
        boolean isSubmitButton = mExercisePresenter.isSubmitButton(touchView);
        boolean isResetButton = mExercisePresenter.isResetButton(touchView);
        boolean isRedoButton = mExercisePresenter.isRedoButton(touchView);

        if (isSubmitButton) {
            mExercisePresenter.setSubmitRedoEnable();
        }

        boolean cancelRedoButton = isResetButton && mExercisePresenter.isExerciseEnable() || isRedoButton
            && !mExercisePresenter.isExerciseEnable();

        if (cancelRedoButton) {
            if (isRedoButton) {
                mExercisePresenter.clearSavedSubmitExercise();
            }
            mExercisePresenter.resetQuestion(this);
        }
    }

    public boolean onLongPress(float x, float y) {
        // Trigger-enabled views run HOVER and are remembered so lifting the finger can reset them;
        // text views without triggers get their own long-click handling.
        EleBaseView.ITriggerView touchView = getTouchInChildView(x, y);
        if (touchView != null && ((View) touchView).isEnabled()) {
            if (isTriggerEnabled(touchView)) {
                mTriggeringView = touchView;
                return mBasePageLayerView.executeTrigger(touchView, TriggerConditionType.HOVER, this);
            } else if (touchView instanceof EleTextView) {
                EleTextView textView = (EleTextView) touchView;
                return textView.onLongClick(textView);
            }
        }
        return false;
    }

    public void onLongPressUp() {
        // Resets the hover trigger started by onLongPress, if any; the reference is cleared so a
        // second lift does nothing.
        if (mTriggeringView != null) {
            mBasePageLayerView.executeResetTrigger(mTriggeringView);
            mTriggeringView = null;
        }
    }

    public boolean onDown(MotionEvent e) {
        // Unlike taps, a drag picks the topmost drag-enabled hit and ignores triggers.
        List<EleBaseView.ITriggerView> touchViews = getTouchInChildViews(e.getRawX(), e.getRawY());
        if (touchViews == null) {
            return false;
        }
        EleBaseView.ITriggerView dragView = null;
        for (int i = 0; i < touchViews.size(); i++) {
            EleBaseView.ITriggerView touchView = touchViews.get(i);
            if (touchView.getLayoutAttributes().dragEnable) {
                dragView = touchView;
                break;
            }
        }
        if (dragView != null) {
            boolean dragEnable = dragView.getLayoutAttributes().dragEnable;
            View touchView = (View) dragView;
            // Offsets are in this layer's coordinates. For a nested view the direct parent's
            // position is subtracted too, one level only; for example, a touch at x 300 with a
            // group at 100 and the view at 50 inside it gives 150.
            int viewIndex = indexOfChild(touchView);
            float downOffsetX = e.getX() - touchView.getX();
            float downOffsetY = e.getY() - touchView.getY();
            if (viewIndex < 0) {
                ViewGroup vg = (ViewGroup) touchView.getParent();
                if (vg != null) {
                    downOffsetX -= vg.getX();
                    downOffsetY -= vg.getY();
                }
            }
            if (mExercisePresenter != null) {
                boolean inInputCandidate = mExercisePresenter.isInCandidateInput(dragView.getViewId());
                // With an exercise, a view may be dragged when its candidate input is enabled, or
                // when it is drag-enabled and not currently in a candidate input; it is hidden
                // later at DRAG_STARTED.
                if (mExercisePresenter.isCandidateInputEnable(dragView.getViewId()) ||
                    ((dragEnable) && !inInputCandidate)) {
                    DragUtils.startDrag((View) dragView, downOffsetX, downOffsetY);
                    if (mExercisePresenter != null) {
                        mExercisePresenter.setDropLayoutOrder(true);
                    }
                    return true;
                }
            } else {
                if (dragEnable) {
                    DragUtils.startDrag((View) dragView, downOffsetX, downOffsetY);
                    // Without an exercise, the view is hidden as soon as the drag starts.
                    DragUtils.setVisibility((View) dragView, false);
                    if (mExercisePresenter != null) {
                        mExercisePresenter.setDropLayoutOrder(true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2) {
        // When the finger moves outside the view hit at the scroll's first event, the touch is
        // ended and the scroll counts as handled.
        if (e1 != null && e2 != null) {
            EleBaseView.ITriggerView touchView = getTouchInChildView(e1.getRawX(), e1.getRawY());
            if (touchView != null && !mBasePageLayerView.hitRect((View) touchView, e2.getRawX(), e2.getRawY())) {
                onTouchUp();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        LogUtils.e("onDrag event.getAction() = " + event.getAction() + " pageNumber = " + mPageInfo.getPageNumber());
        // Only drags whose local state is a view registered in this layer are handled; any other
        // drag returns false, including one with no local state.
        View dragView = (View) event.getLocalState();
        boolean isTriggerView = dragView instanceof EleBaseView.IBaseView;
        if (isTriggerView && mChildrenView.containsKey(((EleBaseView.IBaseView) dragView).getViewId())) {
            int childIndex = indexOfChild(dragView);
            // If this layer's page is not the current one, a dragged direct child is made visible
            // again and the drag is refused here.
            if (mPageInfo.getPageNumber() - 1 != OCSPlayerBusiness.instance().getCurPagePostion()) {
                if (childIndex >= 0) {
                    DragUtils.setVisibility(dragView, true);
                }
                return false;
            }
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    mDragX = event.getX();
                    mDragY = event.getY();
                    DragUtils.setVisibility(dragView, false);
                    if (mExercisePresenter != null) {
                        mExercisePresenter.setDropLayoutOrder(true);
                    }
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                case DragEvent.ACTION_DRAG_EXITED:
                    return true;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // moving more than a few pixels turns the gesture into a real drag
                    if (Math.abs(event.getX() - mDragX) > 10 || Math.abs(event.getY() - mDragY) > 10) {
                        mDropClick = false;
                    }
                    return true;
                case DragEvent.ACTION_DROP:
                    ViewGroup parent = (ViewGroup) dragView.getParent();
                    // dropped without moving: treat it as a click
                    if (mDropClick) {
                        // A drop without movement shows the view again, runs its onClick and
                        // reports the drop as not consumed.
                        dragView.setVisibility(VISIBLE);
                        if (dragView instanceof EleBaseView.ITriggerView) {
                            EleBaseView.ITriggerView triggerView = (EleBaseView.ITriggerView) dragView;
                            triggerView.onClick();
                        }
                        return false;
                    }
                    // A view dropped while sitting in a drop layout is moved back to layer level
                    // and re-laid out with force. The drop layout is asked to submit if it can,
                    // and drop-layout ordering is restored. Drops from any other parent are still
                    // reported as consumed.
                    if (parent != null && parent instanceof EleDragDropLayout) {
                        parent.removeView(dragView);
                        addView(dragView);
                        EleDragDropLayout dropLayout = (EleDragDropLayout) parent;
                        if (dropLayout.canSubmit()) {
                            dropLayout.notifySubmit();
                        }
                        if (isTriggerView) {
                            ((EleBaseView.IBaseView) dragView).widgetLayout(true);
                        }
                        if (mExercisePresenter != null) {
                            mExercisePresenter.setDropLayoutOrder(false);
                        }
                    }
                    return true;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Ending resets the tap flag and makes the view visible whatever happened, so
                    // a cancelled drag does not leave it hidden.
                    mDropClick = true;
                    DragUtils.setVisibility(dragView, true);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchDragEvent(DragEvent event) {
        boolean dispatch = super.dispatchDragEvent(event);
        // Below Android M, the layer's own onDrag is also invoked for the start and end of drags
        // of its direct children, and only when the normal dispatch returned true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (indexOfChild((View) event.getLocalState()) < 0) {
                return dispatch;
            }
            if (dispatch && (event.getAction() == DragEvent.ACTION_DRAG_STARTED || event.getAction() == DragEvent.ACTION_DRAG_ENDED)) {
                onDrag(this, event);
            }
        }
        return dispatch;
    }

    public ExercisePresenter getExercisePresenter() {
        return mExercisePresenter;
    }

    private LayoutAttributes getLayoutAttribute(LayoutAttributes layerInfo) {
        // The area defaults to the original full size from CoordinateUtils, and a page style with
        // positive width and height replaces it. Only the triggers are taken from the layer style;
        // without one they are an empty list.
        float areaWidth = CoordinateUtils.getInstance().getOriginalFullWidth();
        float areaHeight = CoordinateUtils.getInstance().getOriginalFullHeight();
        LayoutAttributes pageStyle = mPageInfo.getStyle();
        if (pageStyle != null && pageStyle.getWidth() > 0 && pageStyle.getHeight() > 0) {
            areaWidth = pageStyle.getWidth();
            areaHeight = pageStyle.getHeight();
        }
        ArrayList<Trigger> triggers = new ArrayList<>();
        if (layerInfo != null) {
            triggers = layerInfo.getTriggers();
        }
        LayoutAttributes
            newLayoutAttribute =
            new LayoutAttributes(mSlideLayerInfo.getSliderId(), 0, 0, areaWidth,
                areaHeight, 0, 1, false, null, triggers, null, false, false);
        return newLayoutAttribute;
    }

    public boolean isBaseLayer() {
        return mSlideLayerInfo.getIsBaseLayer();
    }

    @Override
    public void onSizeChanged() {
        widgetLayout(false);
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public boolean isVisible() {
        boolean isVisible = getVisibility() == VISIBLE;
        return isVisible && getAlpha() > 0;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Does nothing when the VISIBLE state already matches, so show and hide commands are not
        // repeated.
        if ((getVisibility() == VISIBLE) == isVisible) {
            return;
        }
        // Every record model is told to intercept before the layer's visibility changes.
        OCSRecordAndPlayUtil.getInstance().interceptAllModel(null);
        if (isVisible) {
            setVisibility(VISIBLE);
            // SHOW is sent after becoming visible and HIDE before becoming invisible, so hide
            // triggers still run while the layer is on screen. Because the source is this layer,
            // the wrapper always treats these as trigger commands.
            mINotifyCommand.notifyCommand(Constant.COMMAND_SHOW, null, this);
        } else {
            mINotifyCommand.notifyCommand(Constant.COMMAND_HIDE, null, this);
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Layout is recomputed only when the rate changed or force is set. Translation is scaled by
     * the ratio of the new rate to the old one, so 20 going from rate 1 to 1.5 becomes 30.
     */
    @Override
    public void widgetLayout(boolean force) {
        float rate = CoordinateUtils.getRate();
        if (mRate != rate || force) {
            float oldRate = mRate;
            mRate = rate;
            // Position and size come from the page-sized synthetic attributes, each scaled by
            // CoordinateUtils.
            setLayoutParams(OCSPlayerUtils.getLayoutParams(
                CoordinateUtils.getInstance().getScaledX(mLayoutAttributes.getX()),
                CoordinateUtils.getInstance().getScaledY(mLayoutAttributes.getY()),
                CoordinateUtils.getInstance().getScaledX(mLayoutAttributes.getWidth()),
                CoordinateUtils.getInstance().getScaledY(mLayoutAttributes.getHeight())));
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
        }
    }

    @Override
    public void setViewId(String id) {

    }

    @Override
    public String getViewId() {
        return mSlideLayerInfo.getSliderId();
    }
}
