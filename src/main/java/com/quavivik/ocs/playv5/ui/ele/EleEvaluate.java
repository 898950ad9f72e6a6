/*
 * Implements a page element that records a spoken attempt at a reference text, uploads it for
 * scoring and shows the outcome on a round microphone button. A click asks for microphone
 * permission and then claims the shared OCSRecordAndPlayUtil recorder. Recorder callbacks, delayed
 * steps and popup resizes are all posted as numbered messages to one Handler, and that Handler
 * drives each view change. A finished recording is posted as a multipart request to the evaluation
 * host. The parsed result is kept in mResultData, optionally cached per page, and shown through a
 * COMMAND_SHOW_ORAL_SCORE notification; RecorderResultObservable then reports when the result view
 * closes. The flags isRecording, isPause and isShowingResult are shared by all of these paths, and
 * later callbacks check them to decide whether they still apply.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.reflect.TypeToken;
import com.quavivik.bi.OCSBI;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.common.http.HttpCallback;
import com.quavivik.ocs.player.common.http.HttpResponse;
import com.quavivik.ocs.player.common.http.OCSJsonHttpRequest;
import com.quavivik.ocs.player.common.http.OCSRequestBuilder;
import com.quavivik.ocs.player.common.record.Mp3RecordErrors;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.OralControlElementInfo;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.model.OCSEvaluationData;
import com.quavivik.ocs.playv5.model.OCSEvaluationResult;
import com.quavivik.ocs.playv5.model.OcsOralReportModel;
import com.quavivik.ocs.playv5.observer.RecorderResultObservable;
import com.quavivik.ocs.playv5.observer.RecorderResultObserver;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.OCSRecordAndPlayUtil;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;
import com.quavivik.supermenu.SuperMenuManager;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class EleEvaluate extends EleBaseRecordView implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView, View.OnClickListener, View.OnLongClickListener, RecorderResultObserver {
    /**
     * Supplies the page ID, which becomes part of mKey, and the flag that decides whether results
     * survive pause and are cached.
     */
    private PageInfo mPageInfo;
    /**
     * 成绩文本、录音按钮
     */
    private ImageView mImvBtn;
    private TextView mTvScore;

    private ImageView mImvLoading;

    /**
     * 录音时长
     */
    private ImageView mImvTip;
    private TextView mTvTime;

    /**
     * 评估时候的缓慢旋转声音动画
     */
    private ObjectAnimator mEvaAnim;

    /**
     * Clickable container around the mic icon; it is disabled together with the icon when the
     * element has no reference text.
     */
    private FrameLayout mFlBtn;
    private List<OCSEffectInfo> mEffectInfos;
    /**
     * Unscaled design coordinates and size taken from the layout attributes; widgetLayout and
     * setPopupSize convert them through CoordinateUtils each time.
     */
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private OralControlElementInfo mElementInfo;
    private LayoutAttributes mLayoutAttributes;
    private OCSNotifyCommand mNotifyCommand;
    private List<Trigger> mTriggers;
    private String mViewId;
    private HJAnimationUtils mAnimation;
    /**
     * Recording limit in seconds; the countdown timer multiplies it by 1000 for its total length.
     */
    private int MAX_RECORD_TIME = 60;
    /**
     * Reset to MAX_RECORD_TIME by stopRecord, so each new countdown starts from the full limit.
     */
    private int mRecordTime = MAX_RECORD_TIME;
    private CountDownTimer timer;
    /**
     * Page-wide identity of this element: attribute ID followed by page ID. It is used as the
     * recording key, as the cId sent for scoring and as the key of the cached result.
     */
    private String mKey;
    private String mText;
    private OCSTriggerListener mTriggerListener;
    /**
     * Reference width in pixels for the score text: a scaled width equal to this keeps the 13-size
     * dimension unchanged.
     */
    private float default_size = 90;
    /**
     * Last evaluation result. When it is non-null, a click replays it instead of recording again,
     * and interruptRecord or resume restore the score view from it.
     */
    private OCSEvaluationData mResultData;
    /**
     * Starts at -1 so the first widgetLayout call always differs from the current rate and lays
     * the view out.
     */
    private float mRate = -1;
    /**
     * Stays true through both recording and the evaluation that follows, so one click handler and
     * interruptRecord cover both phases.
     */
    private boolean isRecording;
    private boolean isPause;
    /**
     * Set when a result is handed to the result view; cleared when a new recording is shown, when
     * recording is interrupted or when the view reports closing.
     */
    private boolean isShowingResult;
    private PopupWindow mTimeDialog;
    /**
     * Serialises recorder callbacks, delayed steps and layout work onto the looper of the thread
     * that built the view. Message numbers: 2 start, 3 recording started, 4 recording file ready,
     * 5 back to idle mic, 6 start the recorder, 7 resize time popup, 8 reclaim recorder listener,
     * 9 settings dialog.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String string;
                    if (mRecordTime < 9) {
                        string = "0" + mRecordTime;
                    } else {
                        string = mRecordTime + "";
                    }
                    if (mTvTime != null) {
                        mTvTime.setText("00:" + string);
                    }
                    if (mRecordTime > MAX_RECORD_TIME) {
                        stopRecord();
                    }
                    break;
                // Posted once microphone permission is granted.
                case 2:
                    startRecord();
                    break;
                // Arrives from onRecorderStart, and also straight from startRecord when another
                // recording had to be stopped first.
                case 3:
                    showRecording();
                    startTimer();
                    break;
                // msg.obj is the recorded file path. Scored elements show the spinner, notify the
                // record stop and upload; unscored ones go straight to a result that carries only
                // the recording key.
                case 4:
                    if (mElementInfo != null) {
                        if (mElementInfo.getScoreEnabled()) {
                            showEvaluate();
                            notifyRecordFinish();
                            evaluate((String) msg.obj, mElementInfo.getCoef());
                        } else {
                            showResultDialogWithoutScore();
                        }
                    }
                    break;
                case 5:
                    showMic();
                    break;
                // Registers this element's callback before starting, so the recorder's start, stop
                // and error events come back here. Sets the recording flag before any callback can
                // check it.
                case 6:
                    OCSRecordAndPlayUtil.getInstance().setRecordListener(mp3RecordCallback);
                    OCSRecordAndPlayUtil.getInstance().startRecording(mKey);
                    setIsRecording(true);
                    notifyCommand(Constant.COMMAND_ORAL_RECORD_START);
                    final OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
                    if (item != null) {
                        OCSBI.statisticsEvent("onclick_speaking", new String[]{"lessonId", "speakingtext"}, new String[]{String.valueOf(item.mLessonID), String.valueOf(mText)});
                    }
                    break;
                // Posted 20 ms after a relayout, so the popup picks up the new scale only while it
                // is on screen.
                case 7: {
                    if (mTimeDialog != null && mTimeDialog.isShowing()) {
                        setPopupSize();
                    }
                    break;
                }
                // Another element may have replaced the shared recorder listener while a result
                // was shown; this puts this element's callback back if so.
                case 8: {
                    OCSRecordAndPlayUtil.RecorderListener recorderListener = OCSRecordAndPlayUtil.getInstance().getRecorderListener();
                    if (recorderListener == null || recorderListener != mp3RecordCallback) {
                        OCSRecordAndPlayUtil.getInstance().setRecordListener(mp3RecordCallback);
                    }
                    break;
                }
                case 9:
                    showSettingDialog(denyMessage, closeBtn, settingText);
                    break;
            }
        }
    };
    /**
     * Recorder events can arrive off the UI path, so each one only posts a handler message and
     * never touches views directly.
     */
    OCSRecordAndPlayUtil.RecorderListener mp3RecordCallback = new OCSRecordAndPlayUtil.RecorderListener() {
        @Override
        public void onRecorderStart() {
            sendMessage(3);
        }

        @Override
        public void onRecorderStop(String path) {
            // After interruptRecord the flag is false, so a stop event caused by the interruption
            // does not start an evaluation.
            if (isRecording) {
                sendMessage(4, path, 0);
            }
        }

        @Override
        public void onRecorderError(Mp3RecordErrors recordErrors) {
            // A failure to start the recorder is treated as missing microphone access and offers
            // the app settings. Every error returns to the idle mic.
            if (recordErrors.equals(Mp3RecordErrors.ERROR_REC_START)) {
                sendMessage(5);
                sendMessage(9);
            } else {
                sendMessage(5);
            }
        }
    };
    /**
     * Loaded once from resources in initView and reused by the permission prompt and the settings
     * dialog.
     */
    private String denyMessage;
    private String closeBtn;
    private String settingText;

    public EleEvaluate(Context context, OralControlElementInfo elementInfo, LayoutAttributes layoutAttributes,
                       List<OCSEffectInfo> effectInfo, OCSNotifyCommand notifyCommand, PageInfo pageInfo) {
        super(context);
        mLayoutAttributes = layoutAttributes;
        mElementInfo = elementInfo;
        mEffectInfos = effectInfo;
        mNotifyCommand = notifyCommand;
        mPageInfo = pageInfo;
        // Example: attribute ID "a1" on page "p7" gives the key "a1p7".
        mKey = mLayoutAttributes.getAttId() + mPageInfo.getPageId();
        mText = mElementInfo.getReference();
        // initView must run first because widgetLayout, reached through initViewAndAttributes,
        // sizes mTvScore, which initView looks up.
        initView();
        initViewAndAttributes();
    }

    /**
     * Also used by release to restore the element's authored position, alpha and rotation and to
     * reset its effect animations.
     */
    private void initViewAndAttributes() {
        mText = mElementInfo.getReference();
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();
        setTranslationX(0);
        setTranslationY(0);
        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());
        // Without effect definitions no animation helper exists, and every animation and trigger
        // method below becomes a no-op.
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }
        // Not forced: it relies on mRate still being -1 on first use, or on the scale having
        // changed since the last layout.
        widgetLayout(false);
    }

    /**
     * Inflates the button layout and chooses the first visual state. Without reference text the
     * element is disabled; with one, a result cached under this page and key restores either the
     * score or the no-score replay icon.
     */
    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ocs_player_ele_evaluate, null);
        mImvBtn = rootView.findViewById(R.id.imv_record);
        mTvScore = rootView.findViewById(R.id.tv_score);
        mFlBtn = rootView.findViewById(R.id.fl_btn);
        mImvLoading = rootView.findViewById(R.id.imv_loading);
        mFlBtn.setOnClickListener(this);
        OCSRecordAndPlayUtil.getInstance().clickGuard(mFlBtn);
        addView(rootView);
        denyMessage = getResources().getString(R.string.ocs_evaluate_deny_message);
        settingText = getResources().getString(R.string.ocs_setting_text);
        closeBtn = getResources().getString(R.string.ocs_close_btn);
        if (mElementInfo != null && !TextUtils.isEmpty(mElementInfo.getReference())) {
            if (mPageInfo != null) {
                mResultData = OCSRecordAndPlayUtil.getInstance().getEvaluateResult(mPageInfo.getPageId(), mKey);
            }
            if (mResultData != null) {
                if (mElementInfo.getScoreEnabled()) {
                    showScore("" + (int) mResultData.getScore());
                } else {
                    showCanReplayViewWithoutScore();
                }
            }
        } else {
            showDisable();
        }
    }

    /**
     * A fully transparent element takes every touch away from its children, and onTouchEvent then
     * declines it, so the touch falls through to whatever lies underneath.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getAlpha() == 0) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getAlpha() == 0) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps visibility in step with alpha: zero alpha hides the element entirely and any other
     * value shows it.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (alpha == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Recomputes the layout only when the global scale changed, unless forced. It also rescales
     * any current translation from the old rate to the new one and sizes the score text to the
     * scaled width.
     */
    @Override
    public void widgetLayout(boolean needForce) {
        final float scale = CoordinateUtils.getRate();
        if (mRate != scale || needForce) {
            float oldRate = mRate;
            mRate = scale;
            setLayoutParams(OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX),
                    CoordinateUtils.getInstance().getScaledY(mY), CoordinateUtils.getInstance().getScaledX(mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight)));

            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);

            int scoreSize = getResources().getDimensionPixelSize(R.dimen.ocs_text_size_13);
            // Example: a scaled width of 180 gives a factor of 180 / 90 = 2, so the score text is
            // twice the 13-size dimension.
            float scaleSize = CoordinateUtils.getInstance().getScaledX(mWidth) / default_size;
            mTvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreSize * scaleSize);

            // The popup is resized a moment later through the handler rather than inline.
            sendMessage(7, null, 20);
        }
    }

    /**
     * After a size change the effect animations and trigger effects are recalculated for the new
     * scale too.
     */
    @Override
    public void onSizeChanged() {
        widgetLayout(false);
        if (mAnimation != null) {
            mAnimation.updateAnimation();
            mAnimation.updateTrigger();
        }
    }

    @Override
    public void execAnimation(int models) {
        if (mAnimation != null) {
            mAnimation.execAnimation(models);
        }
    }

    /**
     * Clears the view's running animation before resetting the effect helper to its starting
     * state.
     */
    @Override
    public void clear() {
        if (mAnimation != null) {
            clearAnimation();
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
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void setViewId(String attId) {
        mViewId = attId;
    }

    @Override
    public String getViewId() {
        return mViewId;
    }

    @Override
    public void startTriggerEffect(final List<OCSEffectInfo> action) {
        if (mAnimation != null) {
            mAnimation.execTrigger(action);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> effectInfos) {
        if (mAnimation != null) {
            mAnimation.cancelTrigger(effectInfos);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hidden either by visibility or by zero alpha, matching the touch rules above.
     */
    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE && getAlpha() > 0;
    }

    /**
     * Reports visible to the trigger listener only when alpha is nonzero as well; the null check
     * covers calls made before a listener is set.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mTriggerListener != null) {
            mTriggerListener.onVisibilityChanged(this, getAlpha() != 0 && visibility == VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener triggerListener) {
        mTriggerListener = triggerListener;
    }

    /**
     * Ignored while any element shows a result or while paused. While recording, it stops the
     * recording or, once evaluation is running, abandons it. When idle with a stored result it
     * replays that result; otherwise it starts the permission and record sequence.
     */
    @Override
    public void onClick(View v) {
        log("onClick");
        if (OCSRecordAndPlayUtil.getInstance().isViewShowingResult()) {
            return;
        }
        if (isPause) {
            return;
        }
        if (isRecording) {
            // A running spinner means the recording is already uploaded; stopRecord would not
            // cancel the pending response, so interruptRecord is used instead.
            if (mEvaAnim != null && mEvaAnim.isStarted()) {
                interruptRecord();
            } else {
                stopRecord();
            }
        } else {
            if (mResultData != null) {
                OCSRecordAndPlayUtil.getInstance().interceptAllModel(null);
                // An unscored result has nothing to show but the recording, so it is marked to
                // play back automatically.
                if (!mElementInfo.getScoreEnabled()) {
                    mResultData.setAutoPlay(true);
                }
                showResult(mResultData);
            } else {
                checkPermissionItem();
            }
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        notifyCommand(Constant.COMMAND_LONG_PRESS);
        return false;
    }

    private void showResult(OCSEvaluationData evaluationData) {
        showResult(evaluationData, true);
    }

    /**
     * Makes this element the only result observer and either asks for the result view at the
     * element's window position or reports the view closed at once. If the page keeps state, it
     * also caches the result. A null result only sets isShowingResult.
     */
    private void showResult(OCSEvaluationData evaluationData, boolean showResultView) {
        log("showResult");
        isShowingResult = true;
        if (evaluationData != null) {
            int[] location = new int[2];
            getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // All other observers are removed first, so only this element hears when the result
            // view closes.
            RecorderResultObservable.getInstance().deleteObservers();
            RecorderResultObservable.getInstance().addObserver(this);
            if (mElementInfo != null) {
                evaluationData.setShowReference(mElementInfo.getShowReference());
            }
            int[] resultPosition = {left, top};
            if (showResultView) {
                if (null != mNotifyCommand) {
                    OCSEvaluationResult evaluationResult = new OCSEvaluationResult();
                    evaluationResult.elementInfo = mElementInfo;
                    evaluationResult.evaluationData = evaluationData;
                    evaluationResult.attachedView = this;
                    mNotifyCommand.notifyCommand(Constant.COMMAND_SHOW_ORAL_SCORE, resultPosition, evaluationResult);
                }
            } else {
                // When no result view is wanted, the observable is told the view closed straight
                // away, so no result view is left waiting.
                RecorderResultObservable.getInstance().notifyViewClose();
            }
            if (mPageInfo.getRecordLeavingStateEnabled()) {
                OCSRecordAndPlayUtil.getInstance().addEvaluateResult(mKey, evaluationData);
            }
            // Half a second later the shared recorder listener is checked and, if another element
            // took it, set back to this one.
            sendMessage(8, null, 500);
        }
    }

    /**
     * Terminal state for elements without reference text: both the icon and its container stop
     * taking clicks.
     */
    private void showDisable() {
        setIsRecording(false);
        dismissTime();
        mTvScore.setVisibility(View.GONE);
        mImvLoading.setImageResource(0);
        mImvBtn.setEnabled(false);
        mFlBtn.setEnabled(false);
        mImvBtn.setImageResource(R.drawable.ocs_record_mic);
        stopEvaluateAnim();
    }

    /**
     * Idle state: no timer popup, no score and no spinner; clears the recording flag so a new
     * click starts recording.
     */
    private void showMic() {
        setIsRecording(false);
        dismissTime();
        mTvScore.setVisibility(View.GONE);
        mImvLoading.setImageResource(0);
        mImvBtn.setImageResource(R.drawable.ocs_record_mic);
        stopEvaluateAnim();
    }

    /**
     * Starting a new recording means no result is on screen any more, so isShowingResult is
     * cleared here.
     */
    private void showRecording() {
        isShowingResult = false;
        setIsRecording(true);
        showTime();
        mTvScore.setVisibility(View.GONE);
        mImvLoading.setImageResource(0);
        mImvBtn.setImageResource(R.drawable.ocs_recording);
    }

    /**
     * Keeps isRecording true while the upload is pending, so a click during this phase is handled
     * as an interruption.
     */
    private void showEvaluate() {
        setIsRecording(true);
        dismissTime();
        mTvScore.setVisibility(View.GONE);
        mImvLoading.setImageResource(R.drawable.ocs_voice_loading);
        mImvBtn.setImageResource(R.drawable.ocs_record_mic);
        // Ending at 359 rather than 360 keeps the restart from showing the same angle twice in a
        // row.
        mEvaAnim = ObjectAnimator.ofFloat(mImvLoading, "rotation", 0, 359);
        mEvaAnim.setDuration(1 * 1000);
        mEvaAnim.setRepeatMode(ObjectAnimator.RESTART);
        mEvaAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mEvaAnim.setInterpolator(new LinearInterpolator());
        mEvaAnim.start();
    }

    /**
     * Resets the loading image's rotation, which a cancelled spinner can leave at any angle,
     * before showing the score badge.
     */
    private void showScore(String score) {
        setIsRecording(false);
        stopEvaluateAnim();
        dismissTime();
        mTvScore.setVisibility(View.VISIBLE);
        mTvScore.setText(score);
        mImvLoading.setRotation(0);
        mImvLoading.setImageResource(R.drawable.ocs_record_score);
        mImvBtn.setImageResource(R.drawable.ocs_record_mic);
    }

    /**
     * 没有分数的时候，显示可回放的状态
     */
    private void showCanReplayViewWithoutScore() {
        setIsRecording(false);
        stopEvaluateAnim();
        dismissTime();
        mImvLoading.setRotation(0);
        mImvBtn.setImageResource(R.drawable.ocs_voice_replay_no_score);
    }

    /**
     * A single half-second turn replaces mEvaAnim; once it ends, isStarted is false, so onClick no
     * longer treats the element as evaluating.
     */
    private void showScoreAnim() {
        mEvaAnim = ObjectAnimator.ofFloat(mImvLoading, "rotation", 0, 360);
        mEvaAnim.setDuration(500);
        mEvaAnim.setInterpolator(new LinearInterpolator());
        mEvaAnim.start();
    }

    private void stopEvaluateAnim() {
        if (mEvaAnim != null) {
            mEvaAnim.cancel();
        }
    }

    private void dismissTime() {
        if (mTimeDialog != null) {
            mTimeDialog.dismiss();
        }
    }

    /**
     * The popup and its views are built once and reused; each call only recomputes its size and
     * position.
     */
    private void showTime() {
        if (mTimeDialog == null) {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ocs_record_time, null);
            mImvTip = rootView.findViewById(R.id.imv_time_tip);
            mTvTime = rootView.findViewById(R.id.tv_record_time);
            mTimeDialog = new PopupWindow(rootView);
            mTimeDialog.setFocusable(false);
            mTimeDialog.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            mTimeDialog.setOutsideTouchable(false);
            mTimeDialog.setAnimationStyle(R.style.ocs_show_record_time);
        }
        setPopupSize();
    }

    /**
     * Scales every popup dimension by the current rate, then shows the popup above the button and
     * centred on it, but only while actively recording and not paused; otherwise it is dismissed.
     */
    private void setPopupSize() {
        log("setPopupSize");
        if (mTimeDialog != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.ocs_record_time_land_width);
            width = CoordinateUtils.getInstance().getScaledX(width);
            int height = getResources().getDimensionPixelSize(R.dimen.ocs_record_time_land_height);
            height = CoordinateUtils.getInstance().getScaledY(height);
            // Example: a popup 200 px wide over a button 100 px wide gives 50, and an x offset of
            // -50 centres the popup.
            int leftMargin = (width - CoordinateUtils.getInstance().getScaledX(mWidth)) / 2;
            int tipSize = (int) getResources().getDimension(R.dimen.ocs_record_tip_size_land);
            tipSize = CoordinateUtils.getInstance().getScaledX(tipSize);
            mImvTip.getLayoutParams().width = tipSize;
            mImvTip.getLayoutParams().height = tipSize;
            int tipLeftMargin = (int) getResources().getDimension(R.dimen.ocs_record_tip_margin_left);
            tipLeftMargin = CoordinateUtils.getInstance().getScaledX(tipLeftMargin);
            int tipTopMargin = (int) getResources().getDimension(R.dimen.ocs_record_tip_margin_top);
            tipTopMargin = CoordinateUtils.getInstance().getScaledX(tipTopMargin);
            ((LinearLayout.LayoutParams) mImvTip.getLayoutParams()).topMargin = tipTopMargin;
            ((LinearLayout.LayoutParams) mImvTip.getLayoutParams()).leftMargin = tipLeftMargin;
            int timeSize = getResources().getDimensionPixelSize(R.dimen.ocs_text_size_8);
            timeSize = CoordinateUtils.getInstance().getScaledX(timeSize);
            mTvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);

            int timeTopMargin = (int) getResources().getDimension(R.dimen.ocs_record_time_padding_top);
            timeTopMargin = CoordinateUtils.getInstance().getScaledX(timeTopMargin);
            int timeLeftMargin = (int) (getResources().getDimension(R.dimen.ocs_record_time_padding_left));
            timeLeftMargin = CoordinateUtils.getInstance().getScaledY(timeLeftMargin);
            ((LinearLayout.LayoutParams) mTvTime.getLayoutParams()).topMargin = timeTopMargin;
            ((LinearLayout.LayoutParams) mTvTime.getLayoutParams()).leftMargin = timeLeftMargin;

            mTimeDialog.setWidth(width);
            mTimeDialog.setHeight(height);
            // showAsDropDown anchors below the view, so the y offset moves it up by its own height
            // plus the button's height to sit just above it.
            if (!isPause && isRecording) {
                mTimeDialog.showAsDropDown(this, -leftMargin, -(height + CoordinateUtils.getInstance().getScaledY(mHeight)));
            } else {
                if (mTimeDialog.isShowing()) {
                    mTimeDialog.dismiss();
                }
            }
        }
    }

    /**
     * Runtime microphone permission with a route to app settings. Denial does nothing, which
     * leaves the button idle.
     */
    private void checkPermissionItem() {
        PermissionItem permissionItem = new PermissionItem(Manifest.permission.RECORD_AUDIO);
        permissionItem.needGotoSetting(true);

        permissionItem.settingText("去设置");
        permissionItem.deniedButton("忽略");
        permissionItem.deniedMessage(denyMessage);
        permissionItem.rationalMessage("允许使用麦克风吗？使用口语评分功能需要您授予麦克风访问权限");
        permissionItem.rationalButton("确定");
        CheckPermission.instance(getContext()).check(permissionItem, new PermissionListener() {
            @Override
            public void permissionGranted() {
                // Below API 23 the grant comes from install time, so the code also checks that the
                // shared recorder can open audio and, if it cannot, offers settings instead of
                // recording.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (!OCSRecordAndPlayUtil.getInstance().isRecording()
                            && !OCSRecordAndPlayUtil.getInstance().isAudioEnable()) {
                        showSettingDialog(denyMessage, closeBtn, settingText);
                    } else {
                        sendMessage(2);
                    }
                } else {
                    sendMessage(2);
                }
            }

            @Override
            public void permissionDenied() {
            }
        });
    }

    /**
     * Does nothing without a key or while paused. If the shared recorder is busy, its listener is
     * dropped before stopping it, so the old owner gets no stop event. The recording state is
     * shown at once, and the real start waits 500 ms.
     */
    @Override
    public void startRecord() {
        if (mKey == null || isPause) {
            return;
        }
        boolean isRecording = OCSRecordAndPlayUtil.getInstance().isRecording();
        log("startRecord isRecording = " + isRecording);
        long delay = 0;
        if (isRecording) {
            OCSRecordAndPlayUtil.getInstance().setRecordListener(null);
            OCSRecordAndPlayUtil.getInstance().stopRecording();
            OCSRecordAndPlayUtil.getInstance().interceptAllModel(this);
            sendMessage(3);
            delay = 500;
        }
        sendMessage(6, null, delay);
    }

    /**
     * Stopping the recorder leads to onRecorderStop, which posts message 4 with the file; the
     * countdown is cancelled and the limit reset for the next attempt.
     */
    @Override
    public void stopRecord() {
        if (OCSRecordAndPlayUtil.getInstance().getRecorder().isRecording()) {
            OCSRecordAndPlayUtil.getInstance().stopRecording();
        }
        if (timer != null) {
            timer.cancel();
        }
        mRecordTime = MAX_RECORD_TIME;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Abandons a recording or a pending evaluation. Clearing the flag and the listener before
     * stopping means neither a stop event nor a late HTTP response is acted on. The button returns
     * to the last score if there is one, or else to the idle mic.
     */
    @Override
    public void interruptRecord() {
        log("interruptRecord");
        isShowingResult = false;
        if (isRecording) {
            setIsRecording(false);
            // Dropping the callback makes the next evaluate build a fresh one. The old one still
            // gets its response but returns early because it is no longer the current callback.
            mHttpCallback = null;
            OCSRecordAndPlayUtil.getInstance().setRecordListener(null);
            stopRecord();
            if (mResultData != null) {
                showCanReplay();
            } else {
                showMic();
            }
        }
        dismissTime();
    }

    @Override
    public boolean isShowingResult() {
        return isShowingResult;
    }

    public void setIsRecording(boolean bl) {
        isRecording = bl;
    }

    /**
     * The timer is created once with the full limit, since stopRecord resets mRecordTime, and each
     * start restarts the countdown. When it finishes it stops the recording like a click would.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new CountDownTimer(mRecordTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String str;
                    // Elapsed seconds: with 57 300 ms left, 57 is subtracted from 60 to show
                    // "00:03".
                    long time = mRecordTime - millisUntilFinished / 1000;
                    if (time < 10) {
                        str = "0" + time;
                    } else {
                        str = time + "";
                    }
                    if (mTvTime != null) {
                        mTvTime.setText("00:" + str);
                    }

                }

                @Override
                public void onFinish() {
                    stopRecord();
                }
            };
        }
        timer.start();
    }

    /**
     * Sent only through notifyCommand, so it is skipped when the element has no triggers.
     */
    private void notifyRecordFinish() {
        notifyCommand(Constant.COMMAND_ORAL_RECORD_STOP);
    }

    /**
     * 支持无分数弹出结果框
     */
    private void showResultDialogWithoutScore() {
        OCSEvaluationData evaluationData = new OCSEvaluationData();
        evaluationData.setKey(mKey);
        evaluationData.setRecordFileKey(OCSRecordAndPlayUtil.getInstance().getRecordKey(mKey));
        mResultData = evaluationData;
        showMic();
        showResult(mResultData, needShowResultDialog());
    }

    private boolean needShowResultDialog() {
        return mElementInfo != null && mElementInfo.getAutomaticallyShowResultView();
    }

    /**
     * Every handler message goes through here; a positive delay posts it later, and a null obj
     * leaves the message's payload unset.
     */
    private void sendMessage(int message) {
        sendMessage(message, null, 0);
    }

    private void sendMessage(int message, Object obj, long delay) {
        Message msg = handler.obtainMessage();
        msg.what = message;
        if (obj != null) {
            msg.obj = obj;
        }
        if (delay > 0) {
            handler.sendMessageDelayed(msg, delay);
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts the recording to the evaluation host's /v1/form/score endpoint with the element key,
     * reference text, mode, coefficient and language as text parts and the file as the media part.
     * User and tenant headers are added only when a current lesson item exists.
     */
    private void evaluate(final String path, double coef) {
        Map<String, String> headers = new HashMap<>();
        OCSItemEntity ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (ocsItemEntity != null) {
            headers.put("X-User-Sign", ocsItemEntity.mXUserSign);
            headers.put("X-Tenant-ID", ocsItemEntity.mXTenantID);
        }
        // Falls back to "en" when the menu manager has no language.
        String lang = SuperMenuManager.getSimpleLang(null);
        if (TextUtils.isEmpty(lang)) {
            lang = "en";
        }

        Log.e("EleEvaluate", lang + "====================================");
        ContentType contentType = ContentType.create("text/plain", Charset.forName("UTF-8"));
        HttpEntity entity = MultipartEntityBuilder.create().addTextBody("cId", mKey, contentType)
                .addTextBody("text", mText, contentType)
                .addTextBody("mode", "1", contentType)
                .addTextBody("coef", String.valueOf(coef), contentType)
                .addTextBody("lang", lang)
                .addBinaryBody("media", new File(path)).build();
        //请求地址
        OCSRequestBuilder ocsRequestBuilder = new OCSRequestBuilder()
                .setUrl(OCSHostManage.getInstance().getNowEvaluateHost() + "/v1/form" + "/score")
                .setMethod(1)
                .setHeaders(headers)
                .setBodyEntity(entity);
        // The same callback object is reused until interruptRecord drops it; that identity is what
        // onSuccess compares against.
        if (mHttpCallback == null) {
            mHttpCallback = getHttpCallback();
        }
        OCSJsonHttpRequest.sendRequestAsync(ocsRequestBuilder, mHttpCallback, new TypeToken<HttpResponse<OCSEvaluationData>>() {
        }.getType());
    }

    private HttpCallback<OCSEvaluationData> mHttpCallback;

    private HttpCallback<OCSEvaluationData> getHttpCallback() {
        return new HttpCallback<OCSEvaluationData>() {
            @Override
            public void onSuccess(HttpResponse<OCSEvaluationData> response) {
                // Sets the result first, then notifies a score report when data is present, then
                // shows or skips the result view. Finally it logs the recording length for the
                // current lesson.
                super.onSuccess(response);
                // A response that arrives after pause or interruptRecord is dropped, since both
                // leave the flag false or the callback replaced. The request itself keeps running.
                if (isPause || !isRecording || mHttpCallback != this) {
                    return;
                }
                // The button returns to the idle mic; the score itself is shown later, when the
                // result view reports closing.
                showMic();
                if (null != response.data) {
                    response.data.setKey(mKey);
                    response.data.setRecordFileKey(OCSRecordAndPlayUtil.getInstance().getRecordKey(mKey));
                }
                mResultData = response.data;
                if (null != response.data) {
                    mNotifyCommand.notifyCommand(Constant.COMMAND_GET_ORAL_SCORE, null, generateReportData(response.data));
                }

                showResult(mResultData, needShowResultDialog());
                OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
                if (item == null || mTvTime == null) {
                    return;
                }
                // The timer text still holds the last shown value after the popup closes. Example:
                // "00:07" splits into "00" and "07", giving 7000 ms.
                String currentTime = mTvTime.getText().toString();
                String[] times = currentTime.split(":");
                long time = 0;
                if (times.length == 2) {
                    time = Integer.parseInt(times[1]) * 1000;
                }
                OCSBI.statisticsEvent("onclick_speaking_stop", new String[]{"lessonId", "speakingtext", "speakingtime"},
                        new String[]{String.valueOf(item.mLessonID), mText, String.valueOf(time)});
            }

            // Any failed request prompts the user with a toast and returns the button to idle
            // without changing mResultData.
            @Override
            public void onFailure(int code, String errorMeg) {
                super.onFailure(code, errorMeg);
                DialogUtils.showToastShort(getContext(), "请再朗读一遍");
                showMic();
            }
        };
    }

    /**
     * Copies the score breakdown and recognised text into the report model and adds class and
     * lesson IDs when a current item exists.
     */
    private OcsOralReportModel generateReportData(OCSEvaluationData data) {
        OcsOralReportModel reportModel = new OcsOralReportModel();
        reportModel.fluency = data.getFluency();
        reportModel.integrity = data.getIntegrity();
        reportModel.pronunciation = data.getPronuciation();
        reportModel.score = data.getScore();
        reportModel.oralText = data.getText();
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (item != null) {
            reportModel.classId = String.valueOf(item.mClassID);
            reportModel.lessonId = String.valueOf(item.mLessonID);
        }
        return reportModel;
    }

    /**
     * Only a paused element redraws: back to its stored result, or the idle mic if pause cleared
     * it.
     */
    public void resume() {
        if (isPause) {
            if (mResultData != null) {
                showCanReplay();
            } else {
                showMic();
            }
        }
        isPause = false;
    }

    /**
     * Callers check that mResultData is non-null before reaching the scored branch, which reads
     * its score.
     */
    private void showCanReplay() {
        if (mElementInfo != null && !mElementInfo.getScoreEnabled()) {
            showCanReplayViewWithoutScore();
        } else {
            showScore("" + (int) mResultData.getScore());
        }
    }

    /**
     * Abandons any recording or evaluation, stops listening for result-view closes and forgets the
     * result unless the page keeps leaving state.
     */
    public void pause() {
        log("pause");
        isPause = true;
        interruptRecord();
        RecorderResultObservable.getInstance().deleteObserver(this);
        if (!mPageInfo.getRecordLeavingStateEnabled()) {
            mResultData = null;
        }
    }

    /**
     * Like pause, but always forgets the result and puts position, alpha, rotation and effect
     * animations back to their authored values.
     */
    public void release() {
        log("pause");
        isPause = true;
        interruptRecord();
        RecorderResultObservable.getInstance().deleteObserver(this);
        mResultData = null;
        initViewAndAttributes();
        setTranslationX(0);
        setTranslationY(0);
    }

    private void log(String msg) {
        LogUtils.e("EleEvaluate", msg + " mText = " + mText + " isRecording = " + isRecording);
    }

    /**
     * Called through RecorderResultObservable when the result view closes. Unscored elements
     * switch to the replay icon. Scored ones show the score badge with one spin, but only if the
     * score text is hidden, which is the case right after a new evaluation. Then this element
     * stops observing.
     */
    @Override
    public void onResultViewClosed() {
        isShowingResult = false;
        if (mElementInfo != null && !mElementInfo.getScoreEnabled()) {
            showCanReplayViewWithoutScore();
            notifyCommand(Constant.COMMAND_ORAL_RECORD_STOP);
        } else {
            // A score that is already visible means a replay of an old result, so no badge
            // animation or recorded command is sent again.
            if (mTvScore.getVisibility() == View.GONE) {
                if (mResultData != null) {
                    showScore("" + (int) mResultData.getScore());
                }
                showScoreAnim();
                notifyCommand(Constant.COMMAND_ORAL_RECORDED);
            }
        }
        RecorderResultObservable.getInstance().deleteObserver(this);
    }

    /**
     * Not cancellable by tapping outside; the negative button only closes it, and the positive one
     * opens this app's system settings page.
     */
    private void showSettingDialog(String deny, String closeText, String settingText) {
        new AlertDialog.Builder(getContext()).setMessage(deny)
                .setCancelable(false)
                .setNegativeButton(closeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(settingText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoSetting();
                    }
                })
                .show();
    }

    /**
     * Opens this package's application details screen; a device without that screen only logs the
     * exception.
     */
    private void gotoSetting() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getContext().getPackageName());
            intent.setData(uri);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command listeners are told only about elements that have at least one trigger, and only when
     * a listener was supplied.
     */
    public void notifyCommand(int opCode) {
        final List<Trigger> triggers = getTriggers();
        if (triggers != null && triggers.size() > 0
                && mNotifyCommand != null) {
            mNotifyCommand.notifyCommand(opCode, null, this);
        }
    }

    @Override
    public boolean onClick() {
        return true;
    }


    /**
     * Returns the in-memory result, which may be null after pause, release or an empty response.
     */
    public OCSEvaluationData getEvaluationData() {
        return mResultData;
    }
}
