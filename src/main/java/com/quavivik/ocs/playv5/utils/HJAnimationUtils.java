/*
 * Plays one view's timed and triggered entrance, exit, emphasis and text-range effects and keeps
 * their sounds in step. execAnimation(position) sorts every effect with a non-negative trigger
 * time into not started, running or finished against the page start. It then sets each cached
 * Parameter's current time, settles clashes with recorded triggers and hands the list to
 * EffectManager. execTrigger plays negative-trigger effects through EffectAnimManager and records
 * them by position in mExecutedTriggers, which later timeline passes read together with
 * mBreakEffectInfos. resetAnimation clears cache, sound and history and presets alpha; version "3"
 * content takes an alpha-only path.
 */
package com.quavivik.ocs.playv5.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.animation.manager.EffectAnimManager;
import com.quavivik.ocs.animation.parameter.HighLightParameter;
import com.quavivik.ocs.animation.parameter.MoveParameter;
import com.quavivik.ocs.animation.parameter.Parameter;
import com.quavivik.ocs.animation.parameter.PopParameter;
import com.quavivik.ocs.animation.parameter.RotationParameter;
import com.quavivik.ocs.animation.parameter.TextAlphaParameter;
import com.quavivik.ocs.animation.parameter.TextBlankFillParameter;
import com.quavivik.ocs.animation.parameter.TextBoldParameter;
import com.quavivik.ocs.animation.parameter.TextColorParameter;
import com.quavivik.ocs.animation.parameter.TextItalicParameter;
import com.quavivik.ocs.animation.parameter.TextStrikeThroughParameter;
import com.quavivik.ocs.animation.parameter.TypeWriterParameter;
import com.quavivik.ocs.animation.parameter.UnderlineParameter;
import com.quavivik.ocs.animation.parameter.WipeParameter;
import com.quavivik.ocs.animation.parameter.ZoomInParameter;
import com.quavivik.ocs.animation.parameter.ZoomOutParameter;
import com.quavivik.ocs.effect.EffectManager;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.EffectActionType;
import com.quavivik.ocs.player.djinni.EffectAnimationCurveType;
import com.quavivik.ocs.player.djinni.EffectDirectionType;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.EffectTextTypeMode;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.PointInfo;
import com.quavivik.ocs.playv5.core.OCSPageStateManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.PlaySoundUtil;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.model.OCSEffectTextEffectInfo;
import com.quavivik.ocs.playv5.model.OCSElementAttributes;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class HJAnimationUtils {

    /**
     * The view every effect acts on; both effect managers, the alpha checks and the saved page
     * state are keyed by it or read from it.
     */
    private View mView;
    /**
     * Supplies the base alpha, rotation and x/y position copied into new parameters; read from the
     * view itself when it implements IBaseView, otherwise built from the plain view.
     */
    private EleLayoutAttributes mLayoutAttributes;
    /**
     * Created on demand by playSound and the sound handler, and released and set to null by
     * resetAnimation, so each use first checks for null.
     */
    private PlaySoundUtil mPlaySoundUtil;
    /**
     * Parameter type codes whose state comes from the saved page state instead of the timeline.
     * Null means not yet built, which makes execAnimation(long) call initSaveStates.
     * updateSaveStateParameters removes a code once it has been applied, so later passes animate
     * that type normally.
     */
    private List<Integer> mEffectSavedState;
    /**
     * The view's full effect list; the lookups by id and the running-state scans search it, and
     * resetAnimation replays from it.
     */
    private List<OCSEffectInfo> mEffectInfos;
    /**
     * 保存被打断项，用于被打断项的recover
     */
    private Map<Long, List<OCSEffectInfo>> mBreakEffectInfos;
    /**
     * 保存已经执行的项，用于获取入场动画最终状态
     */
    private Map<Long, List<OCSEffectInfo>> mExecutedTriggers;
    /**
     * 是否记录页面切换时的状态
     */
    private boolean mSavedState = false;
    /**
     * Makes presetEffectState run only on the first timeline pass after construction or after
     * resetAnimation, which clears it again.
     */
    private boolean mHasPresetEffectState = false;

    /**
     * Action codes compare with getType(); the two EFFECT_TYPE codes compare only with
     * getEffectValue() in execAnimationV3, so their shared value 2 never meets
     * ACTION_TYPE_HIGHLIGHT.
     */
    private static final int ACTION_TYPE_APPEAR = 0;
    private static final int ACTION_TYPE_DISAPPEAR = 1;
    private static final int EFFECT_TYPE_FADEIN = 2;
    private static final int EFFECT_TYPE_FADEOUT = 4;
    private static final int ACTION_TYPE_HIGHLIGHT = 2;
    /**
     * Message 1 drives the repeating sound of a triggered effect, one message per animation cycle;
     * message 2 stops an effect's sound. Both carry the effect's Parameter as obj, whose id names
     * the sound in PlaySoundUtil. The no-argument constructor binds the handler to the looper of
     * the thread that builds this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Parameter mEffectInfo = (Parameter) msg.obj;
                String effId = mEffectInfo.id;
                OCSEffectInfo info = getEffectInfoById(effId);
                if (msg.what == 1) {
                    // Each reverse cycle runs forward and back, so the ticks double: with
                    // repeatCount 2 a plain effect runs ticks 0 to 2 (three cycles) and a
                    // reversing one ticks 0 to 5 (six half-cycles).
                    int repeatCount = mEffectInfo.repeatCount;
                    if (mEffectInfo.isReverse) {
                        repeatCount = 2 * mEffectInfo.repeatCount + 1;
                    }
                    // arg2 is the tick index, starting at 0 from execTrigger; arg1 is passed
                    // through unchanged.
                    int currentIndex = msg.arg2;
                    boolean isRepeatSound = info.getIsRepeatSound();
                    if (currentIndex <= repeatCount) {
                        if (mPlaySoundUtil == null) {
                            mPlaySoundUtil = new PlaySoundUtil();
                        }

                        // When the sound repeats, the previous play of this id is stopped before
                        // it starts again on each later tick.
                        if (isRepeatSound && currentIndex > 0 && currentIndex <= repeatCount) {
                            mPlaySoundUtil.stop(effId);
                        }

                        // A non-repeating sound starts only on the first tick; later ticks just
                        // keep the loop timed.
                        if (isRepeatSound || currentIndex == 0) {
                            mPlaySoundUtil.play(effId, info.getAudioUrl(), true);
                        }
                        currentIndex++;

                        // The same Parameter stays the obj, so removeMessages(1, mEffectInfo) on
                        // the last tick and removeMessages(1) in resetAnimation can find the
                        // pending message.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, msg.arg1, currentIndex, mEffectInfo), mEffectInfo.duration);
                    } else {
                        // This removes the pending message 1 of this effect only.
                        mHandler.removeMessages(1, mEffectInfo);
                    }
                } else if (msg.what == 2) {
                    // Drops every queued stop message, whatever its effect, before stopping this
                    // one.
                    mHandler.removeMessages(2);
                    stopSound(info.getEffId());
                }
            }
        }
    };
    /**
     * 保存为一个元素制定的Parameter,重复使用，还有就是播放声音这块可以用到id
     */
    private Map<String, Parameter> mParameters;

    public HJAnimationUtils(View view, List<OCSEffectInfo> infos) {
        mEffectInfos = infos;
        mView = view;
        // Insertion-ordered maps let the conflict checks walk recorded triggers and interruptions
        // from newest to oldest by listing the entries in reverse.
        mExecutedTriggers = new LinkedHashMap<>();
        mBreakEffectInfos = new LinkedHashMap<>();
        if (view instanceof EleBaseView.IBaseView) {
            mLayoutAttributes = ((EleBaseView.IBaseView) view).getLayoutAttributes();
        } else {
            mLayoutAttributes = new EleLayoutAttributes(view);
        }
        // Parameters are cached per effect id so the same object is updated, compared and
        // cancelled across calls.
        mParameters = new HashMap<>();
    }

    /**
     * Linear search by effect id; null when no effect matches.
     */
    private OCSEffectInfo getEffectInfoById(String id) {
        for (int i = 0; i < mEffectInfos.size(); i++) {
            if (mEffectInfos.get(i).getEffId().equals(id)) {
                return mEffectInfos.get(i);
            }
        }
        return null;
    }

    /**
     * Builds the saved-state list on the first pass after a reset, then branches on the current
     * item's version string: "3" uses the alpha-only path, anything else the full timeline pass
     * followed by resuming any paused sound.
     */
    public void execAnimation(long position) {
        if (mEffectSavedState == null) {
            initSaveStates();
        }
        if ("3".equals(OCSPlayerBusiness.instance().getCurrentOCSItem().mVersion)) {
            execAnimationV3(position);
        } else {
            execAnimation(mEffectInfos, position);
            resumeSound();
        }
    }

    /**
     * Runs the timeline pass at the player's current progress, in milliseconds like every position
     * here.
     */
    public void execAnimation() {
        execAnimation(OCSPlayerManager.getInstance().getProgress());
    }

    /**
     * Jumps running effects of this view to their end in both effect managers.
     */
    public void endAnimation() {
        EffectManager.getInstance().endRunning(mView);
        EffectAnimManager.getInstance().endRunning(mView);
    }

    /**
     * Fills the list only when the current page records its leaving state and a saved state exists
     * for it. Otherwise the list stays empty but non-null, so it is not rebuilt until
     * resetAnimation. Each type code is stored once, even when several effects share it.
     */
    private void initSaveStates() {
        mEffectSavedState = new ArrayList<>();
        PageInfo pageInfo = OCSPlayerBusiness.instance().getCurrentPageInfo();
        mSavedState = pageInfo != null && pageInfo.getRecordLeavingStateEnabled();
        if (mSavedState && pageInfo != null) {
            if (OCSPageStateManager.getInstance().getPageState(pageInfo.getPageId()) != null && mEffectInfos != null) {
                for (int i = 0; i < mEffectInfos.size(); i++) {
                    Parameter param = getAnimationParameter(mEffectInfos.get(i));
                    if (param != null && !mEffectSavedState.contains(param.type)) {
                        mEffectSavedState.add(param.type);
                    }
                }
            }
        }

    }

    public void pause() {
        if (mPlaySoundUtil != null) {
            mPlaySoundUtil.pause();
        }
    }

    public void resumeSound() {
        if (mPlaySoundUtil != null) {
            mPlaySoundUtil.resume();
        }
    }

    public void clearPausedSound() {
        if (mPlaySoundUtil != null) {
            mPlaySoundUtil.clearPausedPlayers();
        }
    }

    /**
     * Re-applies every recorded trigger at its last frame. A move effect first gets its start
     * point recomputed from the current layout attributes and scaling, so a changed layout is
     * followed.
     */
    public void updateTrigger() {
        if (mExecutedTriggers.size() > 0) {
            Iterator it = mExecutedTriggers.keySet().iterator();
            while (it.hasNext()) {
                List<OCSEffectInfo> infos = mExecutedTriggers.get(it.next());
                for (OCSEffectInfo info : infos) {
                    Parameter parameter = getAnimationParameter(info);
                    parameter.currentTime = parameter.duration;
                    if (parameter instanceof MoveParameter) {
                        ((MoveParameter) parameter).originalPoint = getOriginalPoint();
                    }
                    EffectAnimManager.getInstance().updateAnimation(mView, parameter);
                }
            }
        }
    }

    /**
     * Emptying the cache makes the next lookup rebuild each Parameter from the current layout
     * attributes; EffectManager's state for the view is reset as well.
     */
    public void updateAnimation() {
        mParameters.clear();
        EffectManager.getInstance().reset(mView);
    }

    /**
     * Timeline pass over effects with non-negative trigger times at the given position. Finished
     * and interrupted effects go into finalAnamations1 and not-yet-started rewinds into
     * finalAnamations2. Running effects are cut to their current frame and reconciled with each
     * other and with triggers, then all are shown together.
     */
    public void execAnimation(List<OCSEffectInfo> infos, long position) {
        if (infos == null || infos.size() == 0) return;
        // Nothing runs when the current page index is at or past the page count.
        if (OCSPlayerBusiness.instance().getCurPagePostion() >= OCSPlayerBusiness.instance().getPageCount())
            return;
        // Forgets interruptions and triggers recorded after the new position, which happens after
        // seeking backwards.
        updateBreakEffectInfo(position);
        updateExecutedEffectInfo(position);
        if (!mHasPresetEffectState) {
            presetEffectState(infos, position);
            mHasPresetEffectState = true;
        }
        List<OCSEffectInfo> breakEffect = new ArrayList<>();
        // Rewinds of effects not yet started are inserted at the front, so later effects come
        // first within finalAnamations2, and the whole list is appended after the finished ones.
        List<Parameter> finalAnamations1 = new ArrayList<>();
        List<Parameter> finalAnamations2 = new ArrayList<>();

        for (int i = 0; i < infos.size(); i++) {
            OCSEffectInfo effect = infos.get(i);
            // Effects with a negative trigger time are left to execTrigger.
            if (effect.getTriggerTime() >= 0) {
                Parameter param = getAnimationParameter(effect);
                if (param != null) {
                    int repeatCount = effect.getRepeatCount() + 1;
                    boolean isReverse = effect.getIsReverse();
                    //when hold time is less than zeore, the animation will not stop
                    double holdTime = effect.getHoldTime() * 1000;
                    if (holdTime < 0) {
                        // Integer.MAX_VALUE milliseconds is about 24.8 days, so such an effect
                        // stays held for the whole playback.
                        holdTime = Integer.MAX_VALUE;
                    }
                    double triggerTime = getTriggerTime(effect);
                    // Example: duration 500 ms, repeat count 1 (two cycles) and no reverse give a
                    // 1000 ms run, so endTime is trigger + 1000; with a 3 s hold endHoldTime is
                    // 4000, counted from the trigger. Reverse would double the run to 2000.
                    double endHoldTime = holdTime + param.duration * (isReverse ? 2 : 1) * repeatCount;//保持时长
                    double endTime = triggerTime + param.duration * (isReverse ? 2 : 1) * repeatCount;//动画结束时长
                    double duration = position - triggerTime;
                    if (position >= endTime) {
                        // Once finished, a reversing effect, or one whose elapsed time has passed
                        // the hold, is rewound to -1; otherwise it stays on its last frame. With
                        // the numbers above it is held 2000 ms after the trigger and rewound from
                        // 4000 ms on.
                        if (duration >= endHoldTime || isReverse) {
                            param.setCurrentTime(-1);
                        } else {
                            param.setCurrentTime(param.duration);
                        }
                        // Types still governed by the saved page state are left alone so the
                        // restored look is not overwritten.
                        if (!isUseSaveState(param)) {
                            finalAnamations1.add(param);
                        }
                        stopSound(effect.getEffId());
                    } else if (position > triggerTime && position < endTime) {
                        // A running effect that a trigger interrupted earlier is shown at its end
                        // frame instead of being resumed mid-way.
                        if (isInBreakEffectInfo(effect)) {
                            if (!isUseSaveState(param)) {
                                param.setCurrentTime(param.duration);
                                finalAnamations1.add(param);
                            }
                        } else {
                            breakEffect.add(effect);
                        }

                    } else if (position <= triggerTime) {
                        // A not-yet-started effect is rewound unless a trigger recorded at or
                        // before its trigger time already set a conflicting state. In that case
                        // updateUnExecutedConflictParam returns null and the trigger's result
                        // stays.
                        if (!isUseSaveState(param)) {
                            param.setCurrentTime(-1);
                            Parameter parameter = updateUnExecutedConflictParam(param, triggerTime);
                            if (parameter != null) {
                                finalAnamations2.add(0, parameter);
                            }
                        }
                        stopSound(effect.getEffId());
                    }
                }
            }
        }
        if (finalAnamations2.size() > 0) {
            finalAnamations1.addAll(finalAnamations2);
        }

        //break effect
        if (breakEffect.size() > 0) {
            // Running effects are put on the frame matching the elapsed time, then reconciled
            // among themselves, against recorded triggers and against the saved page state.
            List<Parameter> parameters = new ArrayList<>();
            for (int i = 0; i < breakEffect.size(); i++) {
                OCSEffectInfo info = breakEffect.get(i);
                Parameter param = getAnimationParameter(info);
                int repeatCount = info.getRepeatCount() + 1;
                boolean isReverse = info.getIsReverse();
                //when hold time is less than zeore, the animation will not stop
                double holdTime = info.getHoldTime() * 1000;
                if (holdTime < 0) {
                    holdTime = Integer.MAX_VALUE;
                }
                // Unlike the first loop, this end value is measured from the trigger: hold plus
                // total run time, compared below with the elapsed time.
                double endTime = holdTime + param.duration * (isReverse ? 2 : 1) * repeatCount;
                if (param != null) {
                    double duration = position - getTriggerTime(info);
                    if (duration >= endTime) {
                        param.setCurrentTime(-1);
                    } else if (isReverse) {
                        // Even cycle counts run forward, odd ones backward. With a 400 ms
                        // duration, 1000 ms elapsed is 2 full cycles, giving current time 200;
                        // 1300 ms is 3 cycles, giving 400 − 100 = 300.
                        if ((int) duration / param.duration % 2 == 0) {
                            param.setCurrentTime((long) duration % param.duration);
                        } else {
                            param.setCurrentTime(param.duration - ((long) duration % param.duration));
                        }
                    } else {
                        // Without reverse each cycle restarts at 0: 1000 ms elapsed at a 400 ms
                        // duration gives 200.
                        param.setCurrentTime((long) duration % param.duration);
                    }
                    parameters.add(param);
                }
            }
            // Order matters. Conflicts among running effects are settled first, which also records
            // interruptions, then overlapping triggers are stopped, then saved-state types are
            // filtered.
            parameters = updateConflictParameters(parameters, breakEffect);
            finalAnamations1.addAll(updateSaveStateParameters(breakTriggerEffect(parameters, position)));
        }
        if (finalAnamations1.size() > 0) {
            // Scanning from the end, only the last parameter whose effect has an audio file gets
            // its sound played.
            for (int i = finalAnamations1.size() - 1; i >= 0; i--) {
                OCSEffectInfo audioEffect = getEffectById(finalAnamations1.get(i).id);
                if (audioEffect != null && !TextUtils.isEmpty(audioEffect.getAudioUrl())) {
                    playSound(audioEffect);
                    break;
                }
            }
            EffectManager.getInstance().showEffect(mView, finalAnamations1);
        }
    }

    /**
     * Linear search by effect id; an empty list yields null.
     */
    private OCSEffectInfo getEffectById(String id) {
        OCSEffectInfo effect = null;
        for (int i = 0; i < mEffectInfos.size(); i++) {
            effect = mEffectInfos.get(i);
            if (id.equals(effect.getEffId())) {
                break;
            }
        }
        return effect;
    }

    /**
     * Walks recorded triggers from newest to oldest, looking only at those recorded at or before
     * triggerTime, and within each entry from its last effect back. Any conflicting effect there
     * means a trigger already decided the view's state, so null is returned and the rewind is
     * dropped. A parameter outside the conflict set is always returned.
     */
    private Parameter updateUnExecutedConflictParam(Parameter param, double triggerTime) {
        Parameter parameter = param;
        boolean flag = true;
        ArrayList<Map.Entry<Long, List<OCSEffectInfo>>> list = new ArrayList<Map.Entry<Long, List<OCSEffectInfo>>>(mExecutedTriggers.entrySet());
        ListIterator<Map.Entry<Long, List<OCSEffectInfo>>> li = list.listIterator(mExecutedTriggers.size());
        while (li.hasPrevious()) {
            Map.Entry<Long, List<OCSEffectInfo>> previous = li.previous();
            if (previous.getKey() <= triggerTime) {
                for (int i = previous.getValue().size() - 1; i > -1; i--) {
                    Parameter parameter1 = getAnimationParameter(previous.getValue().get(i));
                    if (isConflictType(parameter, parameter1)) {
                        flag = false;
                        break;
                    }
                }
                if (!flag) {
                    break;
                }
            }
        }
        return flag ? parameter : null;
    }

    /**
     * For each running timeline parameter, a trigger whose window still contains position is
     * cancelled when it has the same type and sent to its end when it conflicts; its sound is
     * stopped in both cases. The parameter is then dropped if it would not change the view: an
     * appear when the view already has the layout alpha, or a disappear when alpha is already 0.
     */
    private List<Parameter> breakTriggerEffect(List<Parameter> parameters, long position) {
        if (mExecutedTriggers == null || mExecutedTriggers.size() == 0)
            return parameters;
        List<Parameter> newParameters = new ArrayList<>();
        for (int i = 0; i < parameters.size(); i++) {
            Parameter param = parameters.get(i);
            Set<Map.Entry<Long, List<OCSEffectInfo>>> entries = mExecutedTriggers.entrySet();
            for (Map.Entry<Long, List<OCSEffectInfo>> entry : entries) {
                for (int j = 0; j < entry.getValue().size(); j++) {
                    OCSEffectInfo effect = entry.getValue().get(j);
                    // The window is open at both ends and spans the effect's own duration in
                    // seconds times 1000 from the recorded position; repeats and reverse are not
                    // counted.
                    if (position < entry.getKey() + effect.getDuration() * 1000 && position > entry.getKey()) {
                        Parameter exeParam = getAnimationParameter(effect);
                        if (isSameType(param, exeParam)) {
                            if (EffectAnimManager.getInstance().isRunning(mView, exeParam)) {
                                stopSound(exeParam.id);
                                EffectAnimManager.getInstance().cancel(mView, exeParam);
                            }
                        } else if (isConflictType(param, exeParam)) {
                            if (EffectAnimManager.getInstance().isRunning(mView, exeParam)) {
                                stopSound(exeParam.id);
                                EffectAnimManager.getInstance().end(mView, exeParam);
                            }
                        }
                    }
                }
            }
            if ((!(mView.getAlpha() == param.alpha && param.actionType == ACTION_TYPE_APPEAR)) && (!(mView.getAlpha() == 0.0f && param.actionType == ACTION_TYPE_DISAPPEAR))) {
                newParameters.add(param);
            }
        }
        return newParameters;
    }

    /**
     * The 50 ms offset keeps entries recorded a moment after position. For an entry at 5000,
     * position 4900 gives 4950 < 5000, so it is removed; position 4960 gives 5010, so it stays.
     */
    private void updateBreakEffectInfo(long position) {
        Iterator<Map.Entry<Long, List<OCSEffectInfo>>> it = mBreakEffectInfos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<OCSEffectInfo>> entry = it.next();
            final int offset = 50;
            long key = entry.getKey();
            if (offset + position < key) {
                it.remove();
            }
        }
    }

    /**
     * Same 50 ms rule as updateBreakEffectInfo, but each dropped trigger's animation is reset in
     * EffectAnimManager before the entry goes.
     */
    private void updateExecutedEffectInfo(long position) {
        Iterator<Map.Entry<Long, List<OCSEffectInfo>>> it = mExecutedTriggers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<OCSEffectInfo>> entry = it.next();
            final int offset = 50;
            long key = entry.getKey();
            if (offset + position < key) {
                for (int i = 0; i < entry.getValue().size(); i++) {
                    Parameter param = getAnimationParameter(entry.getValue().get(i));
                    EffectAnimManager.getInstance().resetAnimation(mView, param);
                }
                it.remove();
            }
        }
    }

    /**
     * True when any recorded interruption lists an effect with the same id, whenever it was
     * recorded.
     */
    private boolean isInBreakEffectInfo(OCSEffectInfo effect) {
        if (mBreakEffectInfos == null || mBreakEffectInfos.size() == 0)
            return false;
        boolean flag = false;
        Set<Map.Entry<Long, List<OCSEffectInfo>>> entries = mBreakEffectInfos.entrySet();
        for (Map.Entry<Long, List<OCSEffectInfo>> entry : entries) {
            List<OCSEffectInfo> effectInfos = entry.getValue();
            for (int i = 0; i < effectInfos.size(); i++) {
                if (effectInfos.get(i).getEffId().equals(effect.getEffId())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * A type stays governed by the saved state until updateSaveStateParameters consumes it.
     */
    private boolean isUseSaveState(Parameter param) {
        if (mEffectSavedState != null && mEffectSavedState.contains(param.type)) {
            return true;
        }
        return false;
    }

    /**
     * Applies the saved page state to running parameters when the page records it. Without a page
     * state the list is returned unchanged. Without a saved attribute for this view an empty list
     * is returned, so nothing is shown. The view must implement ITriggerView here, as the cast
     * requires.
     */
    private List<Parameter> updateSaveStateParameters(List<Parameter> parameters) {
        List<Parameter> params = new ArrayList<>();
        OCSElementAttributes eleAttr;
        PageInfo pageInfo = OCSPlayerBusiness.instance().getCurrentPageInfo();
        if (mSavedState && pageInfo != null) {
            if (OCSPageStateManager.getInstance().getPageState(pageInfo.getPageId()) == null)
                return parameters;
            eleAttr = OCSPageStateManager.getInstance().getSavedAttribute(pageInfo.getPageId(), ((EleBaseView.ITriggerView) mView).getViewId());
            if (eleAttr == null) return params;
            float alpha = eleAttr.alpha;
            parameters:
            for (int i = 0; i < parameters.size(); i++) {
                Parameter param = parameters.get(i);
                // Removes one occurrence by index, so this type is treated normally on later
                // passes.
                if (mEffectSavedState != null && mEffectSavedState.contains(param.type)) {
                    mEffectSavedState.remove(mEffectSavedState.indexOf(param.type));
                }
                if (isInType(param)) {
                    // A visibility effect that would only repeat the saved look is skipped: an
                    // appear when the saved alpha is above 0, a disappear when it is 0.
                    if ((alpha > 0 && param.actionType == ACTION_TYPE_APPEAR) ||
                            (alpha == 0 && param.actionType == ACTION_TYPE_DISAPPEAR)) {
                        continue parameters;
                    }
                }
                params.add(param);
            }
            return params;
        }
        return parameters;
    }

    /**
     * @param effectInfo
     * @param position
     * @return 状态：无参数 -1；未执行 0；执行中 1；已执行 2;
     */
    private int getEffectState(OCSEffectInfo effectInfo, long position) {
        Parameter param = getAnimationParameter(effectInfo);
        if (param == null) return -1;
        int state = -1;
        int repeatCount = effectInfo.getRepeatCount() + 1;
        boolean isReverse = effectInfo.getIsReverse();
        double triggerTime = getTriggerTime(effectInfo);
        double endTime = triggerTime + param.duration * (isReverse ? 2 : 1) * repeatCount;
        if (position >= endTime) {
            state = 2;
        } else if (position > triggerTime && position < endTime) {
            state = 1;
        } else if (position <= triggerTime) {
            state = 0;
        }
        return state;
    }

    /**
     * Each parameter is compared with those already accepted, newest first, and only the first
     * same-type or conflicting one is changed. A same-type earlier one is rewound to -1. A
     * conflicting earlier one is put on its last frame, has its sound stopped and is recorded in
     * mBreakEffectInfos under the later effect's trigger time, so the next pass shows it finished.
     * The later parameter is always kept.
     */
    private List<Parameter> updateConflictParameters(List<Parameter> parameters, List<OCSEffectInfo> breakEffect) {
        List<Parameter> newParameters = new ArrayList<>();
        for (int i = 0; i < parameters.size(); i++) {
            Parameter param = parameters.get(i);
            for (int j = newParameters.size() - 1; j >= 0; j--) {
                Parameter newParam = newParameters.get(j);
                if (isSameType(param, newParam)) {
                    newParam.setCurrentTime(-1);//already executed, reset its current time
                    break;
                } else if (isConflictType(param, newParam)) {
                    newParam.setCurrentTime(newParam.duration);
                    OCSEffectInfo info1 = getEffectByParameter(breakEffect, newParam);
                    OCSEffectInfo info2 = getEffectByParameter(breakEffect, param);
                    if (info1 != null) {
                        double triggerTime = getTriggerTime(info2);
                        // The key is truncated to whole milliseconds, the unit
                        // updateBreakEffectInfo compares it in.
                        List<OCSEffectInfo> effectInfos = mBreakEffectInfos.get((long) triggerTime);
                        if (effectInfos == null) {
                            effectInfos = new ArrayList<>();
                        }
                        effectInfos.add(info1);
                        mBreakEffectInfos.put((long) triggerTime, effectInfos);
                    }
                    stopSound(newParam.id);
                    break;
                }
            }
            newParameters.add(param);
        }
        return newParameters;
    }

    /**
     * Returns the effect whose id equals the parameter's id, or null when either argument is null
     * or nothing matches.
     */
    private OCSEffectInfo getEffectByParameter(List<OCSEffectInfo> breakEffect, Parameter parameter) {
        if (breakEffect == null || parameter == null) {
            return null;
        }
        for (int i = 0; i < breakEffect.size(); i++) {
            OCSEffectInfo info = breakEffect.get(i);
            if (parameter.id.equals(info.getEffId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Two parameters conflict when both types lie in the isInType set, even if the types differ.
     */
    private boolean isConflictType(Parameter param1, Parameter param2) {
        return isInType(param1) && isInType(param2);
    }

    private boolean isSameType(Parameter param1, Parameter param2) {
        return param1.type == param2.type;
    }

    /**
     * The fixed set includes 1, 2 and 6, the codes getAnimationParameter gives fade-in, fade-out
     * and spark effects; same-type checks use plain equality instead.
     */
    private boolean isInType(Parameter param) {
        List<Integer> list = Arrays.asList(1, 2, 4, 3, 6, 9, 7, 18, 13, 11);
        int type = param.type;
        return list.contains(type);
    }

    /**
     * Sets the view's starting alpha before the first timeline pass. When the saved page state
     * holds this view, the saved alpha wins unless a recorded trigger is in the conflict set, and
     * the timeline is not consulted. Otherwise the view is hidden when its first whole-element
     * timed effect in list order is an appear and no scanned effect has started yet.
     */
    private void presetEffectState(List<OCSEffectInfo> infos, long position) {
        boolean isInfo = false;
        if (mSavedState) {
            PageInfo pageInfo = OCSPlayerBusiness.instance().getCurrentPageInfo();
            if (pageInfo != null && OCSPageStateManager.getInstance().getPageState(pageInfo.getPageId()) != null) {
                OCSElementAttributes eleAttr = OCSPageStateManager.getInstance().getSavedAttribute(pageInfo.getPageId(), ((EleBaseView.ITriggerView) mView).getViewId());
                if (eleAttr != null) {
                    //check the triggered effect
                    Collection<List<OCSEffectInfo>> lists = mExecutedTriggers.values();
                    outer:
                    for (List<OCSEffectInfo> list : lists) {
                        for (int i = 0; i < list.size(); i++) {
                            OCSEffectInfo effect = list.get(i);
                            Parameter param = getAnimationParameter(effect);
                            if (isInType(param)) {
                                isInfo = true;
                                break outer;
                            }
                        }
                    }
                    if (!isInfo) {
                        mView.setAlpha(eleAttr.alpha);
                    }
                    return;
                }
            }
        }

        OCSEffectInfo minPosEffect = null;
        boolean isPartEffect = false;
        // The scan stops at the first effect already past its trigger time, so only effects before
        // it in list order can become the candidate.
        for (int i = 0; i < infos.size(); i++) {
            OCSEffectInfo effect = infos.get(i);
            if (effect.getTriggerTime() < 0)
                continue;
            isPartEffect = effect.getTextInfo() != null && effect.getTextInfo().getEndLetter() > 0;
            if (minPosEffect == null && !isPartEffect)
                minPosEffect = effect;
            // A later appear effect with the same trigger time replaces the candidate. Example: a
            // disappear and then an appear, both at 2 s, make the appear the candidate, so the
            // view starts hidden.
            if ((minPosEffect != null && minPosEffect != effect) && minPosEffect.getTriggerTime() == effect.getTriggerTime() && effect.getType() == ACTION_TYPE_APPEAR)
                minPosEffect = effect;
            if (position > getTriggerTime(effect)) {
                isInfo = true;
                break;
            }
        }
        if (!isInfo && minPosEffect != null && minPosEffect.getType() == ACTION_TYPE_APPEAR) {
            mView.setAlpha(0);
        }
    }

    /**
     * Hides the view when any negative-trigger effect is a whole-element appear, so that trigger
     * is what reveals it; text-range appears do not count.
     */
    private void presetTriggerState(List<OCSEffectInfo> infos) {
        boolean isAppear = false;
        for (int i = 0; i < infos.size(); i++) {
            boolean isPartEffect = false;
            OCSEffectInfo effect = infos.get(i);
            if (effect.getTriggerTime() >= 0)
                continue;
            isPartEffect = effect.getTextInfo() != null && effect.getTextInfo().getEndLetter() > 0;
            if (effect.getType() == ACTION_TYPE_APPEAR && !isPartEffect) {
                isAppear = true;
                break;
            }
        }
        if (isAppear) {
            mView.setAlpha(0);
        }
    }

    /**
     * Runs trigger effects (negative trigger time) at the current progress. Each is rewound to its
     * start, checked against recorded triggers, recorded under the position and, if it has audio,
     * given a sound loop. Interrupted timed effects are then recorded, and the accepted triggers
     * are shown together.
     */
    public void execTrigger(List<OCSEffectInfo> infos) {
        if (infos == null || infos.size() == 0) return;
        long position = OCSPlayerManager.getInstance().getProgress();
        List<Parameter> finalAnamations2 = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            OCSEffectInfo effect = infos.get(i);
            // A timed effect in the list makes the call return at once, skipping the interruption
            // check and showAnimation.
            if (effect.getTriggerTime() >= 0)
                return;
            long currentTime = effect.getCurrentTime();
            // An effect's own non-negative current time replaces position for itself and every
            // later effect in this call, including the recording key.
            if (currentTime >= 0) {
                position = currentTime;
            }
            Parameter param = getAnimationParameter(effect);
            Log.i("nyy", effect.toString());
            if (param != null) {
                param.setCurrentTime(-1);
                Parameter realParam = null;
                boolean hasPartEffect = effect.getTextInfo() != null && effect.getTextInfo().getEndLetter() > 0;
                // Whole-element and text-range effects use different conflict rules; only the
                // whole-element rule also checks the view's alpha.
                if (!hasPartEffect) {
                    realParam = updateTriggerConflictParam(param);
                } else {
                    realParam = updatePartTriggerConflictParam(param, position);
                }
                if (realParam != null) {
                    finalAnamations2.add(realParam);
                    List<OCSEffectInfo> ins = mExecutedTriggers.get(position);
                    if (ins != null) {
                        // Removing and re-adding moves the effect to the end of its list, keeping
                        // the newest-last order the reverse scans rely on.
                        ins.remove(effect);
                        ins.add(effect);
                    } else {
                        ins = new ArrayList<>();
                        ins.add(effect);
                        mExecutedTriggers.put(position, ins);
                    }

                    if (!TextUtils.isEmpty(effect.getAudioUrl()) && mHandler != null) {
                        // The sound loop starts after the effect's start delay with tick 0.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, 0, 0, realParam), realParam.startDelay);
                    }
                }

            }
        }
        //check the break effect
        dealBreakEffectInfo(finalAnamations2, position);

        if (finalAnamations2.size() > 0) {
            EffectAnimManager.getInstance().showAnimation(mView, finalAnamations2);
        }
    }

    /**
     * Timed effects running at this position that share a type with, or conflict with, an accepted
     * trigger are recorded as interrupted under this position, so the next timeline pass shows
     * them at their end frame.
     */
    private void dealBreakEffectInfo(List<Parameter> parameters, long position) {
        for (int i = 0; i < parameters.size(); i++) {
            Parameter param = parameters.get(i);
            for (int j = 0; j < mEffectInfos.size(); j++) {
                OCSEffectInfo effectInfo = mEffectInfos.get(j);
                if (effectInfo.getTriggerTime() < 0)
                    continue;
                if (getEffectState(effectInfo, position) == 1) {
                    Parameter executedParam = getAnimationParameter(effectInfo);
                    if (isConflictType(executedParam, param) ||
                            isSameType(executedParam, param)) {
                        List<OCSEffectInfo> effects = mBreakEffectInfos.get(position);
                        if (effects == null) {
                            effects = new ArrayList<>();
                        }
                        effects.add(effectInfo);
                        mBreakEffectInfos.put(position, effects);
                    }
                }
            }
        }
    }

    /**
     * Walks recorded triggers newest first and stops at the first same-type or conflicting one. A
     * same-type trigger that has ended blocks this one unless the type is 6, 5, 14, 19 or 11,
     * which are let through; a running one is cancelled. A conflicting trigger still running is
     * sent to its end. In both cases a stop for its sound is queued.
     */
    private Parameter updateTriggerConflictParam(Parameter parameter) {
        boolean flag = true;
        ArrayList<Map.Entry<Long, List<OCSEffectInfo>>> al = new ArrayList<>(mExecutedTriggers.entrySet());
        ListIterator<Map.Entry<Long, List<OCSEffectInfo>>> li = al.listIterator(mExecutedTriggers.size());
        while (li.hasPrevious()) {
            Map.Entry<Long, List<OCSEffectInfo>> entry = li.previous();
            boolean found = false;
            for (int i = entry.getValue().size() - 1; i > -1; i--) {
                Parameter exeParam = getAnimationParameter(entry.getValue().get(i));
                if (isSameType(parameter, exeParam)) {
                    if (EffectAnimManager.getInstance().isEnd(mView, exeParam)) {
                        if (parameter.type != 6 && parameter.type != 5 && parameter.type != 14
                                && parameter.type != 19 && parameter.type != 11) {
                            flag = false;
                        }
                    } else {
                        EffectAnimManager.getInstance().cancel(mView, exeParam);
                    }
                    if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(2, exeParam));
                    }
                    found = true;
                    break;
                } else if (isConflictType(parameter, exeParam)) {
                    if (!EffectAnimManager.getInstance().isEnd(mView, exeParam)) {
                        EffectAnimManager.getInstance().end(mView, exeParam);
                    }
                    if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(2, exeParam));
                    }
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        // skip when the view already shows the target state
        boolean alphaChanged = (mView.getAlpha() != parameter.alpha || parameter.actionType != ACTION_TYPE_APPEAR)
                && (mView.getAlpha() != 0.0f || parameter.actionType != ACTION_TYPE_DISAPPEAR);
        // The trigger plays only if no recorded trigger blocked it and the alpha check passes.
        // Example: view alpha 1.0, layout alpha 1.0 and an appear give alphaChanged false, so null
        // is returned and nothing plays.
        return flag && alphaChanged ? parameter : null;
    }

    /**
     * Text-range version of updateTriggerConflictParam: the same newest-first scan, with only
     * types 6, 5 and 14 let through and no alpha check, plus a second scan over timed text-range
     * effects.
     */
    private Parameter updatePartTriggerConflictParam(Parameter parameter, long position) {
        boolean flag = true;
        ArrayList<Map.Entry<Long, List<OCSEffectInfo>>> executedInfos = new ArrayList<>(mExecutedTriggers.entrySet());
        ListIterator<Map.Entry<Long, List<OCSEffectInfo>>> executedIterator = executedInfos.listIterator(mExecutedTriggers.size());
        while (executedIterator.hasPrevious()) {
            Map.Entry<Long, List<OCSEffectInfo>> infoEntry = executedIterator.previous();
            boolean flag1 = false;
            for (int i = infoEntry.getValue().size() - 1; i > -1; i--) {
                Parameter paramInfo = getAnimationParameter(infoEntry.getValue().get(i));
                //相同类型判断条件是type值相等
                if (isSameType(parameter, paramInfo)) {
                    //判断动画是否已经结束，结束分为正常结束和强制结束
                    if (EffectAnimManager.getInstance().isEnd(mView, paramInfo)) {
                        int type = parameter.type;
                        if (parameter instanceof TextAlphaParameter) {
                            type = ((TextAlphaParameter) parameter).type;
                        }
                        if (type != 6 && type != 5 && type != 14) {
                            flag = false;
                        }
                    } else {
                        if (mHandler != null) {
                            mHandler.sendMessage(mHandler.obtainMessage(2, paramInfo));
                        }
                        EffectAnimManager.getInstance().cancel(mView, paramInfo);
                    }
                    flag1 = true;
                    break;
                } else if (isConflictType(parameter, paramInfo)) {
                    if (!EffectAnimManager.getInstance().isEnd(mView, paramInfo)) {
                        if (mHandler != null) {
                            mHandler.sendMessage(mHandler.obtainMessage(2, paramInfo));
                        }
                        EffectAnimManager.getInstance().end(mView, paramInfo);
                    }
                    flag1 = true;
                    break;
                }
            }
            if (flag1) {
                break;
            }
        }

        // Timed text-range effects that have already ended at this position block a same-type
        // trigger from playing again, with the same type exceptions.
        for (int i = mEffectInfos.size() - 1; i >= 0; i--) {
            OCSEffectInfo effectInfo = mEffectInfos.get(i);
            if (effectInfo.getTriggerTime() < 0)
                continue;
            if (isPartEffect(effectInfo)) {
                int state = getEffectState(effectInfo, position);
                if (state == 2) {
                    Parameter param1 = getAnimationParameter(effectInfo);
                    if (isSameType(parameter, param1)) {
                        int type = parameter.type;
                        if (parameter instanceof TextAlphaParameter) {
                            type = ((TextAlphaParameter) parameter).type;
                        }
                        if (type != 6 && type != 5 && type != 14) {
                            flag = false;
                        }
                    }
                }
            }
        }
        return flag ? parameter : null;
    }

    /**
     * Cancels the listed effects' animations in EffectAnimManager in one call; sounds and recorded
     * history are left as they are.
     */
    public void cancelTrigger(List<OCSEffectInfo> infos) {
        if (infos == null || infos.size() == 0) return;
        List<Parameter> newParams = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            OCSEffectInfo info = infos.get(i);
            newParams.add(getAnimationParameter(info));
        }
        EffectAnimManager.getInstance().cancel(mView, newParams);

    }

    /**
     * Returns the cached Parameter for the effect id, or builds one from the effect's action,
     * direction, text range, duration and curve and caches it. Later changes to the effect info
     * are not seen until updateAnimation or resetAnimation clears the cache. An action or type
     * without a branch yields null, which is not cached.
     */
    private Parameter getAnimationParameter(OCSEffectInfo entity) {
        String id = entity.getEffId();
        if (mParameters.containsKey(id)) {
            return mParameters.get(id);
        }
        int actionType = entity.getType();
        EffectActionType effectActionType = entity.getAction();
        EffectDirectionType effectDirectionType = entity.getDirection();
        // Seconds become milliseconds with a minimum of 1 ms, which keeps the modulo and division
        // by duration in execAnimation defined: 0.25 s gives 250, 0 gives 1.
        long duration = (long) (entity.getDuration() * 1000);
        if (duration <= 0)
            duration = 1;
        boolean partEffect = false;
        Parameter param = null;

        int direction = 0;
        // A text-range effect is one whose text info has an end letter above 0; fade and spark
        // then get a TextAlphaParameter over that letter range instead of a whole-view one.
        if (entity.getTextInfo() != null && entity.getTextInfo().getEndLetter() > 0) {
            partEffect = true;
        }

        if (effectActionType == EffectActionType.FADE) {
            if (partEffect) {
                // Appear and emphasis both use code 1, disappear uses 2.
                if (actionType == ACTION_TYPE_APPEAR) {//appear
                    param = new TextAlphaParameter(1, duration, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
                } else if (actionType == ACTION_TYPE_DISAPPEAR) {//disappear
                    param = new TextAlphaParameter(2, duration, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
                } else if (actionType == ACTION_TYPE_HIGHLIGHT) {//emphasize
                    param = new TextAlphaParameter(1, duration, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
                }
            } else {
                if (actionType == ACTION_TYPE_APPEAR) {//appear
                    param = new Parameter(1, duration);
                } else if (actionType == ACTION_TYPE_DISAPPEAR) {//disappear
                    param = new Parameter(2, duration);
                } else if (actionType == ACTION_TYPE_HIGHLIGHT) {//emphasize
                    param = new Parameter(1, duration);
                }
            }
        } else if (effectActionType == EffectActionType.SPARK) {
            if (partEffect) {
                param = new TextAlphaParameter(6, duration, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
            } else {
                param = new Parameter(6, duration);
            }
        } else if (effectActionType == EffectActionType.WIPE) {
            // A null direction keeps 0, the same code as left and as any unlisted direction.
            if (effectDirectionType != null) {
                if (effectDirectionType == EffectDirectionType.ANTICLOCKWISE) {//Anticlockwise
                    direction = 5;
                } else if (effectDirectionType == EffectDirectionType.CLOCKWISE) {//clckwise
                    direction = 4;
                } else if (effectDirectionType == EffectDirectionType.DOWN) {//down
                    direction = 3;
                } else if (effectDirectionType == EffectDirectionType.LEFT) {//left
                    direction = 0;
                } else if (effectDirectionType == EffectDirectionType.RIGHT) {//right
                    direction = 1;
                } else if (effectDirectionType == EffectDirectionType.UP) {//up
                    direction = 2;
                } else {
                    direction = 0;
                }
            }
            param = new WipeParameter(duration, direction);
        } else if (effectActionType == EffectActionType.ZOOM) {
            if (actionType == ACTION_TYPE_APPEAR) {
                param = new ZoomInParameter(duration);
            } else if (actionType == ACTION_TYPE_DISAPPEAR) {
                param = new ZoomOutParameter(duration);
            }
        } else if (effectActionType == EffectActionType.POP) {
            param = new PopParameter(duration);
        } else if (effectActionType == EffectActionType.ROTATION) {
            // Anticlockwise negates the effect's rotation; the rotation starts from the layout's
            // current rotation.
            int tag = 1;
            if (EffectDirectionType.ANTICLOCKWISE == effectDirectionType) {
                tag = -1;
            }
            param = new RotationParameter(duration, mLayoutAttributes.rotation, tag * (float) entity.getRotation());
        } else if (effectActionType == EffectActionType.TEXT_TYPE) {
            // Word-by-word mode gives 1, any other mode 0.
            direction = entity.getTextInfo().getMode() == EffectTextTypeMode.BY_WORD ? 1 : 0;
            param = new TypeWriterParameter(duration, direction);
        } else if (effectActionType == EffectActionType.TEXT_UNDERLINE) {
            param = new UnderlineParameter(duration, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
        } else if (effectActionType == EffectActionType.TEXT_HIGHLIGHT) {
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
            // so such a string fails the whole lookup.
            param = new HighLightParameter(duration, Color.parseColor(entity.getTextInfo().getBackgroundColor()), entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
        } else if (effectActionType == EffectActionType.TEXT_COLOR) {
            param = new TextColorParameter(duration, Color.parseColor(entity.getTextInfo().getChangedColor()), entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
        } else if (effectActionType == EffectActionType.MOVE) {
            // Each path point is scaled like the layout position, so the path and its start point
            // share one coordinate space.
            List<PointInfo> pointInfos = entity.getMove().getPoints();
            List<android.graphics.PointF> points = new ArrayList<>(pointInfos.size());
            for (int i = 0; i < pointInfos.size(); i++) {
                PointInfo pointInf = pointInfos.get(i);
                int x = CoordinateUtils.getInstance().getScaledX(pointInf.getX());
                int y = CoordinateUtils.getInstance().getScaledY(pointInf.getY());
                points.add(new android.graphics.PointF(x, y));
            }
            android.graphics.PointF originalPoint = getOriginalPoint();
            param = new MoveParameter(duration, originalPoint, points);
            param.interpolator = 3;
        } else if (effectActionType == EffectActionType.TEXT_BOLD) {
            // The text style effects are built with duration 0.
            param = new TextBoldParameter(0, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
        } else if (effectActionType == EffectActionType.TEXT_ITALIC) {
            param = new TextItalicParameter(0, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
        } else if (effectActionType == EffectActionType.TEXT_STRIKEOUT) {
            param = new TextStrikeThroughParameter(0, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
        } else if (effectActionType == EffectActionType.TEXT_FILL) {
            param = new TextBlankFillParameter(0, entity.getTextInfo().getStartLetter(), entity.getTextInfo().getEndLetter());
        }

        //base parameter
        if (param != null) {
            // Fields shared by every kind. alpha is the layout alpha that the appear checks
            // compare the view's alpha against.
            param.actionType = entity.getType();
            param.id = id;
            param.alpha = mLayoutAttributes.alpha;
            param.repeatCount = entity.getRepeatCount();
            param.isReverse = entity.getIsReverse();
            param.startDelay = entity.getStartDelay();
            param.interpolator = getInterpolator(entity.getAnimationCurve());
            mParameters.put(id, param);
        }

        return param;
    }

    /**
     * Maps ease-in to 1, ease-out to 2, ease-in-out to 3 and anything else, null included, to 0.
     */
    private int getInterpolator(EffectAnimationCurveType getAnimationCurve) {
        return getAnimationCurve == EffectAnimationCurveType.EASEIN ? 1 :
                (getAnimationCurve == EffectAnimationCurveType.EASEOUT ? 2 :
                        (getAnimationCurve == EffectAnimationCurveType.EASEINOUT ? 3 :
                                0));
    }

    /**
     * The layout position converted by CoordinateUtils into screen coordinates; used as the start
     * of move paths.
     */
    public android.graphics.PointF getOriginalPoint() {
        float x = CoordinateUtils.getInstance().getScaledX(mLayoutAttributes.x);
        float y = CoordinateUtils.getInstance().getScaledY(mLayoutAttributes.y);

        return new android.graphics.PointF(x, y);
    }

    private boolean isPartEffect(OCSEffectInfo effectInfo) {
        return effectInfo.getTextInfo() != null && effectInfo.getTextInfo().getEndLetter() > 0;
    }

    /**
     * True for the Parameter subclasses that act on a letter range.
     */
    private boolean isPartParameter(Parameter param) {
        return param instanceof TextAlphaParameter ||
                param instanceof TextBlankFillParameter ||
                param instanceof TextBoldParameter ||
                param instanceof TextColorParameter ||
                param instanceof TextItalicParameter ||
                param instanceof TextStrikeThroughParameter ||
                param instanceof HighLightParameter ||
                param instanceof UnderlineParameter;
    }

    /**
     * Page start time plus the effect's trigger time, converted from seconds to milliseconds; -1
     * when the current page has no info. Example: page start 12 s and trigger 3.5 s give 15500 ms.
     */
    private double getTriggerTime(EffectInfo effect) {
        int index = OCSPlayerBusiness.instance().getCurPagePostion();
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(index);
        return pageInfo != null ? (pageInfo.getStartTime() + effect.getTriggerTime()) * 1000 : -1;
    }

    /**
     * Returns the view to its pre-playback state. Pending sound ticks, the saved-state list, the
     * preset flag, the parameter cache and the sound player are cleared first, so the calls below
     * rebuild parameters from scratch.
     */
    public void resetAnimation() {
        if (mHandler != null) {
            // Only sound-loop messages are removed; queued stop messages still run.
            mHandler.removeMessages(1);
        }
        mView.clearAnimation();
        if (mEffectSavedState != null) {
            mEffectSavedState.clear();
            mEffectSavedState = null;
        }
        mHasPresetEffectState = false;
        mParameters.clear();
        if (mPlaySoundUtil != null) {
            mPlaySoundUtil.release();
            mPlaySoundUtil = null;
        }

        //执行触发动画或者普通动画
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            List<OCSEffectInfo> posEffects = new ArrayList<>();
            for (int i = 0; i < mEffectInfos.size(); i++) {
                OCSEffectInfo info = mEffectInfos.get(i);
                boolean isPartEffect = info.getTextInfo() != null && info.getTextInfo().getEndLetter() > 0;
                // Only text-range effects are handled here: trigger ones are applied at once
                // through EffectManager, timed ones are collected.
                if (isPartEffect) {
                    if (info.getTriggerTime() >= 0) {
                        posEffects.add(info);
                    } else {
                        EffectManager.getInstance().showEffect(mView, getAnimationParameter(info));
                    }
                }
            }
            EffectManager.getInstance().reset(mView);
            EffectAnimManager.getInstance().resetAnimation(mView);
            if (posEffects.size() > 0) {
                // Replaying the timed text-range effects at position 0 rewinds them; this runs
                // before the trigger history is cleared.
                execAnimation(posEffects, 0);
            }
            mExecutedTriggers.clear();
            // Trigger appears hide the view first; then presetEffectState, called with the full
            // list, can hide it for a timed appear.
            presetTriggerState(mEffectInfos);
            presetEffectState(mEffectInfos, 0);
        }
    }

    private void stopSound(String soundId) {
        if (!TextUtils.isEmpty(soundId) && mPlaySoundUtil != null) {
            mPlaySoundUtil.stop(soundId);
        }
    }

    /**
     * when the animation reached the trigger in point,play the sound
     * 一个动画有触发播放入场出场动画，那么触发的时候进行判断
     */
    private void playSound(OCSEffectInfo effect) {
        if (effect == null) return;
        String audioFile = effect.getAudioUrl();
        if (TextUtils.isEmpty(audioFile)) return;
        long position = OCSPlayerManager.getInstance().getProgress();
        // A timed effect gets no sound while playback has not moved past 0.
        if (effect.getTriggerTime() > 0 && position <= 0) return;
        double triggerTime = getTriggerTime(effect);
        double effectDuration = effect.getDuration() * 1000;
        int repeatCount = effect.getRepeatCount();
        double timeDuration = position - triggerTime;
        if (timeDuration < 0.0 || timeDuration - (repeatCount + 1) * effectDuration > 1000.0) {
            clearPausedSound();
            return;
        }
        if (mPlaySoundUtil == null) {
            mPlaySoundUtil = new PlaySoundUtil();
        }
        // True once the elapsed time is past the start of the last cycle.
        boolean isRepeatLastTime = (repeatCount * effectDuration) < timeDuration;
        double currentTime = timeDuration;
        // Within the repeats, elapsed time is folded into the current cycle; with no repeats, or
        // past the end, it stays as is.
        if (0 < repeatCount && timeDuration < ((repeatCount + 1) * effectDuration)) {
            currentTime = timeDuration % effectDuration;
        }
        boolean isRepeatSound = effect.getIsRepeatSound();
        // For timed effects no sound starts outside the first second of the current cycle.
        if (effect.getTriggerTime() >= 0 && !matchTime(currentTime)) {//outside the first second of the current cycle
            if (matchTime(currentTime - effectDuration)) {
                if (!isRepeatLastTime) {//is start of next repeat
                    mPlaySoundUtil.stop(effect.getEffId());
                }
            }
            return;
        } else if (isRepeatSound || (!isRepeatSound && matchTime(timeDuration))) {
            mPlaySoundUtil.play(effect.getEffId(), audioFile, false);
        }
    }

    /**
     * True for 0 ≤ value < 1000 ms, the start window used for sounds.
     */
    private boolean matchTime(double timeDuration) {
        return timeDuration >= 0.0 && timeDuration < 1000;
    }

    /**
     * Alpha-only playback. The last appear or disappear at or before position, in list order,
     * decides full or zero alpha, and a first effect that is a future appear hides the view. An
     * emphasis effect due within the next second flashes the view. The new alpha is applied only
     * when the view sits at the opposite extreme: with a fade among those effects it fades over
     * 300 ms, otherwise it is set directly.
     */
    private void execAnimationV3(long position) {
        float alpha = mView.getAlpha();
        if (OCSPlayerBusiness.instance().getCurPagePostion() >= OCSPlayerBusiness.instance().getPageCount())
            return;
        boolean preset = false;
        for (int i = 0; i < mEffectInfos.size(); i++) {
            EffectInfo effect = mEffectInfos.get(i);
            double triggerTime = getTriggerTime(effect);
            if (effect.getType() == ACTION_TYPE_APPEAR || effect.getType() == ACTION_TYPE_DISAPPEAR) {
                if (effect.getEffectValue() == EFFECT_TYPE_FADEIN ||
                        effect.getEffectValue() == EFFECT_TYPE_FADEOUT) {
                    preset = true;
                }
                if (position >= triggerTime) {
                    if (effect.getType() == ACTION_TYPE_APPEAR) {//appear
                        alpha = 1.0f;
                    } else if (effect.getType() == ACTION_TYPE_DISAPPEAR) {//disappear
                        alpha = 0.0f;
                    }
                } else if (i == 0 && effect.getType() == ACTION_TYPE_APPEAR) {//appear
                    alpha = 0.0f;
                }
            } else if (effect.getType() == ACTION_TYPE_HIGHLIGHT) {//emphasize
                // Whole milliseconds until the emphasis trigger; 0 to 999 means it falls in the
                // coming second.
                int triggerTimeIn = (int) (triggerTime - position);
                if (triggerTimeIn < 1000 && triggerTimeIn >= 0) {
                    setEmphasizeEff();
                }
            }
        }
        // Example: with target 1 and the view at 0.5 nothing changes; only a view at exactly 0 is
        // moved to 1, and likewise only exactly 1 is moved to 0.
        if (alpha == 1.0f && mView.getAlpha() != 0.0f) {
            return;
        } else if (alpha == 0.0f && mView.getAlpha() != 1.0f) {
            return;
        }
        if (preset) {
            // The fades always run between 0 and 1 from their fixed ends, whatever the current
            // alpha.
            if (mView.getAlpha() > alpha) {
                setFadeOut();
            } else {
                setFadeIn();
            }
        } else {
            mView.setAlpha(alpha);
        }
    }

    private void setFadeIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, View.ALPHA, 0, 1);
        animator.setDuration(300);
        animator.start();
    }

    private void setFadeOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, View.ALPHA, 1, 0);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * The tag stops a second flash from starting while one runs; with 4 repeats the view goes from
     * 0 to 1 five times, 1500 ms in all.
     */
    private void setEmphasizeEff() {
        Boolean tag = (Boolean) mView.getTag(R.id.ocs_emphasize_effect_anim);
        if (tag != null && tag) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, View.ALPHA, 0, 1);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mView.setTag(R.id.ocs_emphasize_effect_anim, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mView.setTag(R.id.ocs_emphasize_effect_anim, false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setRepeatCount(4);
        animator.setDuration(300);
        animator.start();
    }

}
