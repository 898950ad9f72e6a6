/*
 * Places a group element as a RelativeLayout container at scaled design coordinates, with optional
 * animations and trigger effects. The constructor stores the element data and calls
 * initViewAndAttributes. That method reads position, size, alpha and rotation, creates the
 * animation helper only when effects exist and runs the first widgetLayout. widgetLayout
 * recomputes the layout params whenever the shared CoordinateUtils rate changes, and onSizeChanged
 * follows it with a posted animation update. A click sends COMMAND_CONTROL_PANE_TOGGLE to the
 * notify command.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.djinni.GroupElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.List;

public class EleGroupView extends RelativeLayout implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView {

    /**
     * Rate used by the last layout; it is -1 until the first widgetLayout, which then passes its
     * changed-rate check unless getRate returns -1.
     */
    private float mRate = -1;
    private GroupElementInfo mGroupElementInfo;
    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfos;

    // ele view position and size
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;

    private String mViewId;
    private HJAnimationUtils mAnimation;

    /**
     * Kept for callers of setTriggers and getTriggers; no other method in this class reads it.
     */
    private List<Trigger> mTriggers;
    private OCSTriggerListener mTriggerListener;

    private final OCSNotifyCommand mNotifyCommand;

    public EleGroupView(Context context, GroupElementInfo groupElementInfo,
                        LayoutAttributes layoutAttributes,
                        List<OCSEffectInfo> effectInfos,
                        OCSNotifyCommand notifyCommand) {
        super(context);
        this.mGroupElementInfo = groupElementInfo;
        this.mLayoutAttributes = layoutAttributes;
        this.mEffectInfos = effectInfos;
        this.mNotifyCommand = notifyCommand;

        initViewAndAttributes();
    }

    private void initViewAndAttributes() {
        // Coordinates are cast to int, so 10.7 becomes 10; the values stay in design units and are
        // scaled on each layout.
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();
        // This runs through the setAlpha override, so a group with alpha 0 is GONE from the start.
        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());
        // Children may draw outside the group's bounds instead of being cut off at its edges.
        setClipChildren(false);
        // Without effects mAnimation stays null, and every animation and trigger-effect method
        // then does nothing.
        if (mEffectInfos != null && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(EleGroupView.this, mEffectInfos);
            mAnimation.resetAnimation();
        }
        // Runs last because it needs mX to mHeight to be set.
        widgetLayout(false);
    }

    @Override
    public void widgetLayout(boolean isForce) {
        float currentRate = CoordinateUtils.getRate();
        // Returns early when the rate is unchanged since the last layout and the call is not
        // forced.
        if (!(mRate != currentRate || isForce)) {
            return;
        }
        // The old rate is kept before overwriting so that rescaleTranslation below receives both
        // the previous and the new rate.
        float oldRate = mRate;
        mRate = currentRate;
        // Only position and size are scaled here; x and width use the X factor, and y and height
        // use the Y factor.
        setLayoutParams(OCSPlayerUtils.getLayoutParams(
                CoordinateUtils.getInstance().getScaledX(mX),
                CoordinateUtils.getInstance().getScaledY(mY),
                CoordinateUtils.getInstance().getScaledX(mWidth),
                CoordinateUtils.getInstance().getScaledY(mHeight)));
        // Rescales the current translation from the previous rate to the new one, so 10 at rate 2
        // becomes 7.5 at rate 1.5. On the first layout it is multiplied by the rate.
        OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
    }

    @Override
    public void execAnimation(int loopCount) {
        if (mAnimation != null) {
            mAnimation.execAnimation(loopCount);
        }
    }

    @Override
    public void clear() {
        if (mAnimation != null) {
            // clearAnimation stops any view animation on this group before resetAnimation is
            // called.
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
    public void onSizeChanged() {
        widgetLayout(false);
        // The null test happens before posting, so no runnable is queued when there are no
        // effects.
        if (mAnimation != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    mAnimation.updateAnimation();
                    mAnimation.updateTrigger();
                }
            });
        }
    }

    @Override
    public void setTriggers(List<Trigger> triggers) {
        this.mTriggers = triggers;
    }

    @Override
    public List<Trigger> getTriggers() {
        return this.mTriggers;
    }

    @Override
    public EleLayoutAttributes getLayoutAttributes() {
        return new EleLayoutAttributes(mLayoutAttributes);
    }

    @Override
    public void setViewId(String id) {
        this.mViewId = id;
    }

    @Override
    public String getViewId() {
        return this.mViewId;
    }

    @Override
    public boolean onClick() {
        if (mNotifyCommand != null) {
            mNotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, this);
        }
        // Returns true even without a notify command, so the click counts as handled either way.
        return true;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> triggerEffects) {
        if (mAnimation != null) {
            mAnimation.execTrigger(triggerEffects);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> triggerEffects) {
        if (mAnimation != null) {
            mAnimation.cancelTrigger(triggerEffects);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        this.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible() {
        // Counts as visible only when the view is VISIBLE and not fully transparent, the same
        // condition that onVisibilityChanged reports.
        return this.getVisibility() == VISIBLE && this.getAlpha() > 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The listener is null until setTriggerListener is called, so earlier visibility changes
        // are not reported.
        if (mTriggerListener != null) {
            mTriggerListener.onVisibilityChanged(this, this.getAlpha() != 0 && visibility == VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener triggerListener) {
        mTriggerListener = triggerListener;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Alpha 0 means GONE, which removes the group from layout, and any other alpha means
        // VISIBLE, even after setVisible(false).
        if (alpha == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
