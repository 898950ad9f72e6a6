/*
 * Keeps, per view, a list of registered effects and drives them from animation parameters through
 * one shared, lazily created instance. showEffect looks for an effect whose type and compare match
 * the parameter. If none matches, it creates and registers one. It then turns the parameter's
 * current time into a progress fraction and passes it to setPercent. The isRunning, end and reset
 * methods later query, finish or rewind the registered effects, and reset(view) and end(view) also
 * drop the view's entry.
 */
package com.quavivik.ocs.effect;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ocs.animation.R;
import com.quavivik.ocs.animation.parameter.HighLightParameter;
import com.quavivik.ocs.animation.parameter.MoveParameter;
import com.quavivik.ocs.animation.parameter.Parameter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面效果管理
 */
public class EffectManager {
    private static final String TAG = "OCSAnimation";
    private static EffectManager sInstance;

    /**
     * Maps the key from getViewKey to that view's effects in creation order; getEffectByParameter
     * returns the first match in this order.
     */
    private Map<String /**view标识**/, List<BaseEffect>> mEffects;

    private EffectManager() {
        mEffects = new HashMap<String, List<BaseEffect>>();
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static EffectManager getInstance() {
        if (sInstance == null) {
            sInstance = new EffectManager();
        }
        return sInstance;
    }

    public void showEffect(View view, List<Parameter> infos) {
        List<Parameter> delayParams = new ArrayList<Parameter>();

        boolean hasTypeWriter = hasConflictType(infos);

        for (int i = 0; i < infos.size(); i++) {
            Parameter info = infos.get(i);
            // Typewriter parameters are held back into delayParams only when hasConflictType is
            // true; otherwise every parameter runs in list order.
            if (hasTypeWriter && (info instanceof TypeWriterParameter)) {
                delayParams.add(info);
                continue;
            }
            showEffect(view, info);
        }

        // 文字底色和打字机效果先做颜色，再做打字机效果
        for (int i = 0; i < delayParams.size(); i++) {
            showEffect(view, delayParams.get(i));
        }
    }

    /**
     * 是否有打字机and颜色效果
     */
    private boolean hasConflictType(List<Parameter> infos) {
        boolean hasTypeWriter = false;
        boolean hasTextColor = false;
        for (int j = 0; j < infos.size(); j++) {
            Parameter param = infos.get(j);
            if (param instanceof TypeWriterParameter) {
                hasTypeWriter = true;
            } else if (param instanceof TextColorParameter || param instanceof HighLightParameter) {
                hasTextColor = true;
            }
        }

        // True only when a typewriter parameter and at least one TextColorParameter or
        // HighLightParameter are both present; either kind alone gives false.
        return hasTypeWriter && hasTextColor;
    }

    /**
     * 处理视图的效果.视图的效果是多种的，同一时间多种效果同时处理，每种效果适用不同的属性.
     */
    public void showEffect(View view, Parameter info) {

        String animName = getViewKey(view);
        // The list is created before lookup, so a parameter of unknown type still leaves an empty
        // entry, which the query methods treat as having no effects.
        if (mEffects.get(animName) == null) {
            // 初始化该视图的效果列表
            List<BaseEffect> effects = new ArrayList<BaseEffect>();
            mEffects.put(animName, effects);
        }
        BaseEffect effect = getEffectByParameter(view, info);
        if (effect == null) {
            // 创建新的effect
            switch (info.type) {
                case 1:
                    effect = new AlphaEffect(view, 1);
                    break;
                case 2:
                    effect = new AlphaEffect(view, 2);
                    break;
                case 3:
                    effect = new ZoomEffect(view, 3);
                    break;
                case 4:
                    effect = new ZoomEffect(view, 4);
                    break;
                case 5:
                    // The rotation starts at the parameter's originalRotation and adds its
                    // rotation amount.
                    RotationParameter rParam = (RotationParameter) info;
                    effect = new RotationEffect(view, rParam.originalRotation, rParam.rotation);
                    break;
                case 6:
                    effect = new FlickerEffect(view);
                    break;
                case 7:
                    WipeParameter param = (WipeParameter) info;
                    // Directions 4 and 5 use the sector wipe; every other direction uses the
                    // straight wipe.
                    if (param.direction == 4
                            || param.direction == 5) {
                        effect = new WipeSectorEffect(view, param.direction);
                    } else {
                        effect = new WipeEffect(view, param.direction);
                    }
                    break;
                case 9:
                    TypeWriterParameter typeParams = (TypeWriterParameter) info;
                    effect = new TypeEffect((TextView) view, typeParams.mode);
                    break;
                case 10:
                    UnderlineParameter underlineParams = (UnderlineParameter) info;
                    effect = new UnderlineEffect((TextView) view, underlineParams.start, underlineParams.end);
                    break;
                case 11:
                    HighLightParameter highlightParams = (HighLightParameter) info;
                    effect = new HighLightEffect((TextView) view, highlightParams.color, highlightParams.start,
                            highlightParams.end);
                    break;

                case 12:
                    TextColorParameter textcolorParams = (TextColorParameter) info;
                    effect = new TextColorEffect((TextView) view, textcolorParams.color, textcolorParams.start,
                            textcolorParams.end);
                    break;
                case 13:
                    TextAlphaParameter alphaParam = (TextAlphaParameter) info;
                    effect = new TextAlphaEffect((TextView) view, alphaParam.type, alphaParam.start,
                            alphaParam.end);
                    break;
                case 14:
                    MoveParameter moveParam = (MoveParameter) info;
                    effect = new MoveEffect(view, moveParam.originalPoint, moveParam.points);
                    break;

                case 15: {
                    TextBoldParameter textboldParams = (TextBoldParameter) info;
                    effect = new TextBoldEffect((TextView) view, textboldParams.type, textboldParams.start,
                            textboldParams.end);
                }
                break;
                case 16: {
                    TextItalicParameter textitalicParams = (TextItalicParameter) info;
                    effect = new TextItalicEffect((TextView) view, textitalicParams.type, textitalicParams.start,
                            textitalicParams.end);
                }
                break;
                case 17: {
                    TextStrikeThroughParameter textStrikeParams = (TextStrikeThroughParameter) info;
                    effect = new TextStrikeThroughEffect((TextView) view, textStrikeParams.type, textStrikeParams.start,
                            textStrikeParams.end);
                }
                break;
                case 18: {
                    TextBlankFillParameter textFillParams = (TextBlankFillParameter) info;
                    effect = new TextBlankFillEffect((TextView) view, textFillParams.start, textFillParams.end);
                }
                break;
                default:
                    Log.d(TAG, "Effect type is invalidate!");
                    break;
            }
            if (effect != null) {
                Log.d(TAG, "create effect type:" + effect.getClass().getSimpleName());
                // id, alpha and interpolator are copied only when the effect is first created; a
                // later matching parameter reuses the effect without copying them again.
                effect.id = info.id;
                effect.mOriginalAlpha = info.alpha;
                effect.interpolator = info.interpolator;
                List<BaseEffect> effects = mEffects.get(animName);
                effects.add(effect);
            }
        }

        if (effect != null) {
            // 按当前时间计算效果进度，接近结尾时直接视为完成
            float percent = 1;
            // Negative time gives 0. Time 0 gives 0 unless duration is also 0, which gives 1.
            // Otherwise a zero duration, or a time within 100 of duration, snaps to 1. With
            // duration 1000, time 500 gives 0.5, time 950 gives 1 and time 1200 gives 1.2.
            if (info.currentTime < 0) {
                percent = 0;
            } else if (info.currentTime != 0 || info.currentTime == info.duration) {
                if (info.duration == 0 || Math.abs(info.currentTime - info.duration) < 100)
                    percent = 1;
                else
                    percent = info.currentTime * 1.0f / info.duration;
            } else {
                percent = 0;
            }
            effect.setPercent(percent);
        }
    }

    private String getViewKey(View view) {
        // Prefers the anim_tag tag's string when a tag is set, so views with equal tags share one
        // effect list; without a tag the view's hash code is the key.
        String animName = String.valueOf(view.hashCode());
        Object tag = view.getTag(R.id.anim_tag);
        if (tag != null) {
            animName = tag.toString();
        }
        return animName;
    }

    public void reset(View view) {
        String animName = getViewKey(view);
        List<BaseEffect> effects = mEffects.get(animName);
        if (effects == null) {
            return;
        }
        // 移除该动画所有效果
        for (int i = effects.size() - 1; i >= 0; i--) {
            BaseEffect effect = effects.get(i);
            effect.reset();
            effects.remove(effect);
        }
        effects.clear();
        mEffects.remove(animName);
    }

    /**
     * 是否有效果正在进行中
     */
    public boolean isRunning(View view) {
        String animName = getViewKey(view);
        List<BaseEffect> effects = mEffects.get(animName);
        if (effects == null || effects.size() == 0) {

            return false;
        }

        // 是否有元素的效果没有播放到结尾
        for (int i = 0; i < effects.size(); i++) {
            float percent = effects.get(i).getPercent();
            // Only a percent strictly between 0 and 1 counts as running, so effects not yet
            // started or already finished do not.
            if (percent > 0 && percent < 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断视图的指定效果是否正在进行中
     */
    public boolean isRunning(View view, Parameter param) {
        String animName = getViewKey(view);
        List<BaseEffect> effects = mEffects.get(animName);
        if (effects == null || effects.size() == 0) {
            return false;
        }
        if (param == null) {
            return false;
        }

        BaseEffect effect = getEffectByParameter(view, param);
        // Both a non-null match and its presence in the view's list are required before its
        // percent is read.
        int index = effects.indexOf(effect);
        if (effect == null || index < 0) {
            return false;
        }

        float percent = effect.getPercent();
        if (percent > 0 && percent < 1) {
            return true;
        }
        return false;
    }

    public void endRunning(View view) {
        String animName = getViewKey(view);
        List<BaseEffect> effects = mEffects.get(animName);
        if (effects == null || effects.size() == 0) {

            return;
        }
        // 将进行中的效果直接结束
        for (int i = 0; i < effects.size(); i++) {
            float percent = effects.get(i).getPercent();
            if (percent > 0 && percent < 1) {
                effects.get(i).setPercent(1);
            }
        }
    }


    public void end(View view) {
        String animName = getViewKey(view);
        List<BaseEffect> effects = mEffects.get(animName);
        if (effects == null || effects.size() == 0) {

            return;
        }
        // 结束所有效果并移除
        for (int i = 0; i < effects.size(); i++) {
            // Effects are pushed to their final state but not reset, so the view keeps the
            // finished look after the list and its entry are dropped.
            effects.get(i).setPercent(1);
        }
        effects.clear();
        mEffects.remove(animName);
    }

    public void end(View view, Parameter param) {
        String animName = getViewKey(view);
        List<BaseEffect> effects = mEffects.get(animName);
        if (effects == null || effects.size() == 0) {

            return;
        }
        if (param == null) {
            return;
        }
        // The effect stays registered, so a later showEffect with an equal parameter reuses it.
        BaseEffect effect = getEffectByParameter(view, param);
        int index = effects.indexOf(effect);
        if (effect == null || index < 0) {
            return;
        }
        // 不重置，结束动画
        effect.setPercent(1);
    }

    /**
     * 从头开始播放一个效果：重置该效果之后的效果，并移除该效果。
     */
    public void reset(View view, Parameter info) {
        String animName = getViewKey(view);
        List<BaseEffect> effects = mEffects.get(animName);
        if (effects == null || effects.size() == 0) {

            return;
        }
        if (info == null) {
            return;
        }
        BaseEffect effect = getEffectByParameter(view, info);
        // Effects added after the matched one are also reset and removed, so showing them again
        // creates them anew in order.
        int index = effects.indexOf(effect);
        if (effect == null || index < 0) {
            return;
        }
        // The matched effect takes the parameter's current alpha before its reset, so a reset that
        // rebuilds alpha, such as AlphaEffect's setPercent(0), uses the new value.
        effects.get(index).mOriginalAlpha = info.alpha;
        // Walks from the last effect back to the matched one, resetting and removing the latest first.
        for (int i = effects.size() - 1; i >= index; i--) {
            effects.get(i).reset();
            effects.remove(i);
        }
    }

    /**
     * Empties every list and the map without calling reset, so views keep whatever state their
     * effects last applied.
     */
    public void clear() {
        if (mEffects != null) {
            for (String key : mEffects.keySet()) {
                mEffects.get(key).clear();
            }
            mEffects.clear();
        }
    }

    /**
     * 根据参数info，在view的效果list中找到对应的效果
     */
    private BaseEffect getEffectByParameter(View view, Parameter info) {
        String animName = getViewKey(view);
        List<BaseEffect> effects = mEffects.get(animName);
        if (effects == null) {
            return null;
        }

        // 寻找效果类型相同，并且compare匹配的效果
        for (BaseEffect action : effects) {
            // Both the effect type and the effect's own compare must agree with the parameter.
            if (action.getEffectType() == info.type && action.compare(info)) {
                return action;
            }
        }
        return null;
    }

}
