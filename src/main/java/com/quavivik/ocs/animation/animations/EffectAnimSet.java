package com.quavivik.ocs.animation.animations;

import com.quavivik.ocs.animation.interfaces.IEffectAnimation;
import com.quavivik.ocs.animation.parameter.Parameter;

import java.util.ArrayList;

/**
 * The animations of one view, driven together.
 */
public class EffectAnimSet {

    private final ArrayList<IEffectAnimation> mAnimations = new ArrayList<>();

    public void addAnimation(IEffectAnimation animation) {
        if (animation != null) {
            mAnimations.add(animation);
        }
    }

    public ArrayList<IEffectAnimation> getAnimations() {
        return mAnimations;
    }

    public void execute() {
        for (IEffectAnimation animation : mAnimations) {
            animation.executeAnimation();
        }
    }

    public void pause() {
        for (IEffectAnimation animation : mAnimations) {
            animation.pauseAnimation();
        }
    }

    public void resume() {
        for (IEffectAnimation animation : mAnimations) {
            animation.resumeAnimation();
        }
    }

    public void cancel() {
        for (IEffectAnimation animation : mAnimations) {
            animation.cancelAnimation();
        }
    }

    public void end() {
        for (IEffectAnimation animation : mAnimations) {
            animation.endAnimation();
        }
    }

    public void resetAnimation() {
        // From the last to the first, so later effects are undone before the ones they built on.
        for (int i = mAnimations.size() - 1; i >= 0; i--) {
            mAnimations.get(i).resetAnimation();
        }
    }

    public void updateAnimation(Parameter parameter) {
        for (IEffectAnimation animation : mAnimations) {
            if (animation.compare(parameter)) {
                animation.updateAnimation(parameter);
            }
        }
    }

    public boolean isRunning() {
        for (IEffectAnimation animation : mAnimations) {
            if (animation.isAnimationRunning()) {
                return true;
            }
        }
        return false;
    }
}
