/*
 * Keeps, for each view, an effect animation set in a map keyed by a string taken from the view,
 * and turns numeric parameter types into concrete animations. showAnimation is the only method
 * that adds to the map. It reuses any stored animation that matches a parameter through
 * IEffectAnimation.compare and starts only the animations named in that call. The pause, resume,
 * cancel, end, reset and query methods look up the same key and pass the call on to the whole set
 * or to one matching animation. end(target, parameter) is the one exception: it can build a new
 * animation for a view that has none stored.
 */
package com.quavivik.ocs.animation.manager;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.quavivik.ocs.animation.R;
import com.quavivik.ocs.animation.animations.AlphaEffectAnimation;
import com.quavivik.ocs.animation.animations.BaseEffectAnimation;
import com.quavivik.ocs.animation.animations.EffectAnimSet;
import com.quavivik.ocs.animation.animations.FlickerEffectAnimation;
import com.quavivik.ocs.animation.animations.HighlightEffectAnimation;
import com.quavivik.ocs.animation.animations.MoveEffectAnimation;
import com.quavivik.ocs.animation.animations.RotationEffectAnimation;
import com.quavivik.ocs.animation.animations.TextAlphaEffectAnimation;
import com.quavivik.ocs.animation.animations.TextBlankFillAnimation;
import com.quavivik.ocs.animation.animations.TextBoldEffectAnimation;
import com.quavivik.ocs.animation.animations.TextColorEffectAnimation;
import com.quavivik.ocs.animation.animations.TextItalicEffectAnimation;
import com.quavivik.ocs.animation.animations.TextStrikeThroughAnimation;
import com.quavivik.ocs.animation.animations.TypeEffectAnimation;
import com.quavivik.ocs.animation.animations.UnderlineEffectAnimation;
import com.quavivik.ocs.animation.animations.WipeEffectAnimation;
import com.quavivik.ocs.animation.animations.ZoomEffectAnimation;
import com.quavivik.ocs.animation.anims.PopAnimation;
import com.quavivik.ocs.animation.interfaces.IAnimatorListener;
import com.quavivik.ocs.animation.interfaces.IEffectAnimation;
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
 * @Description 管理动画的具体类
 */
public class EffectAnimManager {
    private static final String TAG = "EffectAnimManager";
    /**
     * Created on the first getInstance call; the shown code never resets it, so the map below
     * lives as long as this instance.
     */
    private static EffectAnimManager sInstance;

    /**
     * 每个动画元素绑定一个动画集合，key如果设置过通过anim_tag来设置
     */
    private Map<String, EffectAnimSet> mAnimSetMap = new HashMap<>();

    /**
     * 获取单例对象
     *
     * @return 自身实例
     */
    public static EffectAnimManager getInstance() {
        if (sInstance == null) {
            sInstance = new EffectAnimManager();
        }
        return sInstance;
    }

    /**
     * 显示一个具体的动画
     *
     * @param target    绑定的对象
     * @param parameter 参数
     */
    public void showAnimation(View target, Parameter parameter) {
        showAnimation(target, parameter, null);
    }

    /**
     * 显示一个具体的动画
     *
     * @param target    绑定的对象
     * @param parameter 参数
     * @param listener  动画listener
     */
    public void showAnimation(View target, Parameter parameter, IAnimatorListener listener) {
        // Wraps the single parameter in a list so that every showAnimation overload ends up in the
        // list version.
        List<Parameter> parameters = new ArrayList<>();
        parameters.add(parameter);
        showAnimation(target, parameters, listener);
    }

    /**
     * 显示多个动画
     *
     * @param target     绑定的对象
     * @param parameters 参数
     */
    public void showAnimation(View target, List<Parameter> parameters) {
        showAnimation(target, parameters, null);
    }

    /**
     * 显示多个动画
     *
     * @param target     绑定的对象
     * @param parameters 参数
     * @param listener   动画listener
     */
    public void showAnimation(View target, List<Parameter> parameters, IAnimatorListener listener) {
        // An existing set is reused so that earlier animations stay reachable; a new set is only
        // stored in the map by the put after the loop.
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet == null) {
            animSet = new EffectAnimSet();
        }

        // 需要执行的动画集合
        EffectAnimSet excuteAnimation = new EffectAnimSet();

        // 管理所有动画的集合
        for (int i = 0; i < parameters.size(); i++) {
            Parameter parameter = parameters.get(i);
            // Looks for a stored animation whose compare accepts this parameter, so showing the
            // same effect again reuses the object instead of stacking a second one. For a new
            // parameter, its type must be one that createAnimation recognises, because the result
            // is used without a null check below.
            IEffectAnimation animation = getAnimationIfExists(target, parameter);
            if (animation == null) {
                animation = createAnimation(parameter);
            } else if (animSet.getAnimations().contains(animation)) {
                // 如果重复执行相同的动画，则默认执行后者的动画
                animation.updateAnimation(parameter);
                // Removing it here and adding it again below moves the animation to the end of the
                // set instead of listing it twice.
                animSet.getAnimations().remove(animation);
            }

            // Applied to reused animations as well, so they receive this call's target, parameter
            // and listener.
            animation.setAnimationParameter(target, parameter, listener);

            // 处理SDK_INT < 19时的兼容性问题
            closeHardwareAccelerateIfWipe(target, parameter);

            // The execute set holds only this call's animations, so other animations stored for
            // the view are not restarted, while animSet keeps all of them for later pause, cancel
            // or reset.
            excuteAnimation.addAnimation(animation);
            animSet.addAnimation(animation);
        }

        // 设置动画集合
        mAnimSetMap.put(tag, animSet);

        // 执行新的动画
        excuteAnimation.execute();
    }

    /**
     * 是否已经存在相同的parameter动画
     */
    private IEffectAnimation getAnimationIfExists(View target, Parameter parameter) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet == null) {
            // An unregistered view has nothing to match, so callers go on to build or skip.
            return null;
        }
        // 返回满足相同条件的动画数组
        for (IEffectAnimation animation : animSet.getAnimations()) {
            // Returns the first match in the set's order; resetAnimation(target, parameter)
            // instead visits every match.
            if (animation.compare(parameter)) {
                return animation;
            }
        }
        return null;
    }

    /**
     * 在SDK_INT < 19时，wipe动画需要体验关掉硬件加速，否则动画执行有问题
     */
    private void closeHardwareAccelerateIfWipe(View target, Parameter parameter) {
        // Type 7 is the one createAnimation turns into a WipeEffectAnimation. KITKAT is API level
        // 19. The shown code does not restore the software layer after the animation.
        if (parameter.type == 7) {
            // 对于SDK_INT < 19的情况，Wipe动画需要关闭硬件加速，否则动画不正确
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * 动画暂停
     *
     * @param target 绑定的目标对象
     */
    public void pause(View target) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        // Does nothing for a view that was never shown through showAnimation or has been released.
        if (animSet != null) {
            animSet.pause();
        }
    }

    /**
     * 动画恢复
     *
     * @param target 绑定的目标对象
     */
    public void resume(View target) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            animSet.resume();
        }
    }

    /**
     * 动画撤销
     *
     * @param target 绑定的目标对象
     */
    public void cancel(View target) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            animSet.cancel();
        }
    }

    /**
     * 撤销指定的动画
     *
     * @param target    绑定的目标对象
     * @param parameter 指定动画参数
     */
    public void cancel(View target, Parameter parameter) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            // A match is cancelled but stays in the set, so a later showAnimation with an equal
            // parameter reuses it.
            IEffectAnimation animation = getAnimationIfExists(target, parameter);
            if (animation != null) {
                animation.cancelAnimation();
            }
        }
    }

    /**
     * 撤销指定的动画集合
     *
     * @param target     绑定的目标对象
     * @param parameters 指定动画参数列表
     */
    public void cancel(View target, List<Parameter> parameters) {
        // Each parameter is matched and cancelled on its own; parameters with no stored match are
        // skipped.
        for (int i = 0; i < parameters.size(); i++) {
            Parameter parameter = parameters.get(i);
            cancel(target, parameter);
        }
    }

    /**
     * 释放动画内部资源
     *
     * @param target 绑定的目标对象
     */
    public void release(View target) {
        String tag = getViewKey(target);
        // Cancelling first stops the animations while they are still reachable; once the entry is
        // removed, no method here can reach that set again.
        cancel(target);
        mAnimSetMap.remove(tag);
    }

    /**
     * 结束当前动画并执行动画的end状态
     *
     * @param target 绑定的目标对象
     */
    public void end(View target) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            animSet.end();
        }
    }

    /**
     * 结束当前动画并执行动画的end状态
     *
     * @param target    绑定的目标对象
     * @param parameter 动画参数
     */
    public void end(View target, Parameter parameter) {
        // With no stored match, a new animation is built and bound to the view only to be ended.
        // It is not added to the view's set.
        IEffectAnimation animation = getAnimationIfExists(target, parameter);
        if (animation == null) {
            animation = createAnimation(parameter);
            // An unknown type gives null here, and the call returns without ending anything.
            if (animation == null) {
                return;
            }
            animation.setAnimationParameter(target, parameter, null);
        }
        // A stored match is ended in place and stays in the set.
        animation.endAnimation();
    }

    /**
     * 判断当前target是否有在运行的动画
     *
     * @param target 绑定的目标对象
     * @return 是否正在运行动画
     */
    public boolean isRunning(View target) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        // Reports false for a view with no stored set; otherwise the set decides.
        return animSet != null ? animSet.isRunning() : false;
    }

    /**
     * 立即结束当前正在运行的动画
     *
     * @param target 绑定的目标对象
     */
    public void endRunning(View target) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            // Unlike end(target), this visits the animations itself and ends only those that
            // report they are running, so finished or idle ones are not pushed to their end state.
            ArrayList<IEffectAnimation> animations = animSet.getAnimations();
            for (int i = 0; i < animations.size(); i++) {
                IEffectAnimation animation = animations.get(i);
                if (animation != null && animation.isAnimationRunning()) {
                    animation.endAnimation();
                }
            }
        }
    }

    /**
     * 判断该动画是否正在运行中
     *
     * @param target    绑定的目标对象
     * @param parameter 动画参数
     * @return 是否正在运行
     */
    public boolean isRunning(View target, Parameter parameter) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            IEffectAnimation animation = getAnimationIfExists(target, parameter);
            if (animation != null) {
                // Returns false when the view has no set or no animation matches the parameter.
                return animation.isAnimationRunning();
            }
        }
        return false;
    }

    /**
     * 判断该动画是否已经执行完成
     *
     * @param target    绑定的目标对象
     * @param parameter 动画参数
     * @return 是否已经执行完成
     */
    public boolean isEnd(View target, Parameter parameter) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            IEffectAnimation animation = getAnimationIfExists(target, parameter);
            if (animation != null) {
                // As with isRunning, no set or no match gives false rather than true.
                return animation.isAnimationEnd();
            }
        }
        return false;
    }

    /**
     * 更新动画参数
     *
     * @param target    绑定的目标对象
     * @param parameter 要更新的动画参数
     */
    public void updateAnimation(View target, Parameter parameter) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            // The set decides which of its animations the parameter applies to; an unregistered
            // view is ignored.
            animSet.updateAnimation(parameter);
        }
    }

    /**
     * 重置动画，如果targe的所有动画重置
     *
     * @param target 绑定的目标对象
     */
    public void resetAnimation(View target) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            // After the reset the entry is dropped, so the next showAnimation for this view starts
            // with a new set and newly created animations.
            animSet.resetAnimation();
            mAnimSetMap.remove(tag);
        }
    }

    /**
     * 重置指定的动画
     *
     * @param target    绑定的目标对象
     * @param parameter 动画参数
     */
    public void resetAnimation(View target, Parameter parameter) {
        String tag = getViewKey(target);
        EffectAnimSet animSet = mAnimSetMap.get(tag);
        if (animSet != null) {
            for (IEffectAnimation animation : animSet.getAnimations()) {
                // Every animation that matches is reset, not just the first one, and the entry
                // stays in the map.
                if (animation.compare(parameter)) {
                    animation.resetAnimation();
                }
            }
        }
    }

    /**
     * 清空所有绑定对象
     */
    public void clear() {
        if (mAnimSetMap != null) {
            // Each stored set is cancelled before the map is emptied, so no animation started here
            // is left running without an entry.
            for (String key : mAnimSetMap.keySet()) {
                EffectAnimSet animSet = mAnimSetMap.get(key);
                animSet.cancel();
            }
            mAnimSetMap.clear();
        }
    }

    /**
     * 创建动画
     *
     * @param parameter 动画参数
     * @return 具体的动画效果
     */
    private IEffectAnimation createAnimation(Parameter parameter) {
        BaseEffectAnimation animation = null;
        // The parameter's class must match its type, because the casts below throw
        // ClassCastException otherwise. Types 1 and 2 both build AlphaEffectAnimation, and types 3
        // and 4 both build ZoomEffectAnimation. Type 8, and any value outside 1 to 19, falls to
        // default and returns null.
        switch (parameter.type) {
            case 1:
                animation = new AlphaEffectAnimation();
                break;
            case 2:
                animation = new AlphaEffectAnimation();
                break;
            case 3:
                animation = new ZoomEffectAnimation();
                break;
            case 4:
                animation = new ZoomEffectAnimation();
                break;
            case 5:
                // Rotation gets its start and end angles from the parameter when it is built, so
                // reusing it later depends on updateAnimation or setAnimationParameter for new
                // values.
                RotationParameter strutParameter = (RotationParameter) parameter;
                animation = new RotationEffectAnimation(strutParameter.originalRotation,
                        strutParameter.rotation);
                break;
            case 6:
                animation = new FlickerEffectAnimation();
                break;
            case 7: {
                WipeParameter wipeParameter = (WipeParameter) parameter;
                animation = new WipeEffectAnimation(wipeParameter.direction);
                break;
            }
            case 9:
                TypeWriterParameter typeParameter = (TypeWriterParameter) parameter;
                animation = new TypeEffectAnimation(typeParameter.mode);
                break;
            case 10: {
                UnderlineParameter underlineParameter = (UnderlineParameter) parameter;
                animation = new UnderlineEffectAnimation(underlineParameter.start,
                        underlineParameter.end);
                break;
            }
            case 11: {
                HighLightParameter highlightParameter = (HighLightParameter) parameter;
                animation = highlightParameter.color != 0 ?
                        new HighlightEffectAnimation(highlightParameter.color,
                                highlightParameter.start, highlightParameter.end) :
                        new HighlightEffectAnimation(highlightParameter.color,
                                highlightParameter.start, highlightParameter.end);
                break;
            }
            case 12: {
                // Color and range are fixed at construction; an equal parameter found later by
                // compare reuses this object instead of calling this factory.
                TextColorParameter textCorlorParameter = (TextColorParameter) parameter;
                animation = new TextColorEffectAnimation(textCorlorParameter.color,
                        textCorlorParameter.start, textCorlorParameter.end);
                break;
            }
            case 13: {
                TextAlphaParameter textAlphaParameter = (TextAlphaParameter) parameter;
                animation = new TextAlphaEffectAnimation(textAlphaParameter.type,
                        textAlphaParameter.start, textAlphaParameter.end);
                break;
            }
            case 14: {
                // The starting point and the list of path points are passed on as given.
                MoveParameter moveParameter = (MoveParameter) parameter;
                animation = new MoveEffectAnimation(moveParameter.originalPoint,
                        moveParameter.points);
                break;
            }
            case 15:
                TextBoldParameter textBoldParameter = (TextBoldParameter) parameter;
                animation = new TextBoldEffectAnimation(textBoldParameter.start,
                        textBoldParameter.end);
                break;
            case 16:
                TextItalicParameter textItalicParameter = (TextItalicParameter) parameter;
                animation = new TextItalicEffectAnimation(textItalicParameter.start,
                        textItalicParameter.end);
                break;
            case 17:
                TextStrikeThroughParameter textStrikeThroughParameter = (TextStrikeThroughParameter) parameter;
                animation = new TextStrikeThroughAnimation(textStrikeThroughParameter.type,
                        textStrikeThroughParameter.start, textStrikeThroughParameter.end);
                break;
            case 18:
                TextBlankFillParameter textBlankFillParameter = (TextBlankFillParameter) parameter;
                animation = new TextBlankFillAnimation(textBlankFillParameter.type,
                        textBlankFillParameter.start, textBlankFillParameter.end);
                break;
            case 19:
                animation = new PopAnimation();
                break;
            default:
                // Only logged; callers must handle the null that is returned.
                Log.d(TAG, "Animation type is invalidate!");
                break;
        }
        return animation;
    }

    /**
     * 获取动画的key
     *
     * @param target 目标对象
     * @return key
     */
    private String getViewKey(View target) {
        // Example: a view with no anim_tag tag and hashCode 12345 gets the key "12345", while a
        // view tagged with "title" gets "title". If the tag is set after showAnimation, the key
        // changes and the earlier set can no longer be found.
        String key = String.valueOf(target.hashCode());
        if (target.getTag(R.id.anim_tag) != null) {
            key = target.getTag(R.id.anim_tag).toString();
        }
        return key;
    }
}
