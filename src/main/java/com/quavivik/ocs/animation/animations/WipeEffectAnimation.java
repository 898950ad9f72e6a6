/*
 * Picks a wipe effect from the direction and creates it only on the first call, then reuses it.
 * Any direction outside 0 to 5 leaves the effect null, so setAnimationParameter builds no
 * animator. The no-argument constructor leaves direction at 0, which the range check treats as a
 * linear wipe.
 */
package com.quavivik.ocs.animation.animations;

import com.quavivik.ocs.effect.BaseEffect;
import com.quavivik.ocs.effect.WipeEffect;
import com.quavivik.ocs.effect.WipeSectorEffect;

public class WipeEffectAnimation extends BaseEffectAnimation {

    private int mDirection;
    public WipeEffectAnimation() {
        super();
    }

    public WipeEffectAnimation(int direction) {
        super();
        this.mDirection = direction;
    }
    @Override
    public BaseEffect initAnimation() {
        if(mEffect == null)
        {
            // 0..3: linear wipe, 4..5: sector wipe
            if(mDirection >=0 && mDirection <= 3)
                mEffect = new WipeEffect(mView, mDirection);
            else if(mDirection >= 4
                    && mDirection <= 5)
                mEffect = new WipeSectorEffect(mView, mDirection);
        }
        
        return mEffect;
    }

}
