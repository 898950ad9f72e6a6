/*
 * A checkbox element for the playback page, drawn with a custom background and no default button,
 * and laid out by scaling its design coordinates through CoordinateUtils. Each checked-state
 * change walks the trigger list and sends commands through OCSNotifyCommand: CLICK triggers send a
 * toggle command on every change, CHECKED triggers fire only when the box becomes checked, and
 * UNCHECKED triggers only when it becomes unchecked. Animations and trigger effects run through
 * HJAnimationUtils only when effect infos were supplied. reset unchecks the box, which goes
 * through the same listener.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.CheckBoxElementInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.djinni.TriggerConditionType;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.ui.ele.base.ISelectabeView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.List;

public class EleCheckBox extends CheckBox implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView, ISelectabeView {

    //数据源
    private CheckBoxElementInfo mCheckBoxElementInfo = null;
    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfos = null;
    private List<Trigger> mTriggers;
    /**
     * The only receiver of trigger commands; when null, checked changes send nothing.
     */
    private final OCSNotifyCommand mINotifyCommand;

    //本地创建
    private OCSTriggerListener mTriggerListener;
    /**
     * Null when no effect infos are given; every animation and trigger-effect method then does
     * nothing.
     */
    private HJAnimationUtils mAnimation = null;
    private int mX, mY, mWidth, mHeight;
    /**
     * The -1 start value makes the first widgetLayout call apply layout params.
     */
    private float mRate = -1;
    private String mViewId;


    public EleCheckBox(Context context, CheckBoxElementInfo checkBoxElementInfo,
                       LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos,
                       OCSNotifyCommand iNotifyCommand) {
        super(context);
        this.mCheckBoxElementInfo = checkBoxElementInfo;
        this.mLayoutAttributes = layoutAttributes;
        this.mEffectInfos = effectInfos;
        this.mINotifyCommand = iNotifyCommand;

        initView();
        initAttributes();
    }

    /**
     * ui初始化
     */
    private void initView() {
        //隐藏默认样式
        setButtonDrawable(0);
        //使用自定义drawable作为背景
        setBackgroundResource(R.drawable.ocs_ele_check_box);
    }

    /**
     * 初始化宽高以及层级位置信息
     */
    private void initAttributes() {
        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();
        // The overridden setAlpha also sets visibility, so an alpha of 0 leaves the box GONE from
        // the start.
        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());

        // Android calls this for user taps and for programmatic setChecked calls that change the
        // state, including reset().
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<Trigger> allTriggers = getTriggers();
                // With a null or empty trigger list, or no command receiver, a change has no
                // effect beyond the visual state.
                if (null != allTriggers && allTriggers.size() > 0 && mINotifyCommand != null) {
                    // Each matching trigger sends its own command, so duplicates send duplicates;
                    // for example, triggers [CLICK, CHECKED] on checking send the toggle command
                    // and then the checked command.
                    for (Trigger trigger : mTriggers) {
                        if (trigger.getTriggerConditionInfo().getConditionType() == TriggerConditionType.CLICK) {
                            // 点击
                            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, EleCheckBox.this);
                        } else if (isChecked && trigger.getTriggerConditionInfo().getConditionType() == TriggerConditionType.CHECKED) {
                            // 选中
                            mINotifyCommand.notifyCommand(Constant.COMMAND_CHECKED, null, EleCheckBox.this);
                        } else if (!isChecked && trigger.getTriggerConditionInfo().getConditionType() == TriggerConditionType.UNCHECKED) {
                            // 未选中
                            mINotifyCommand.notifyCommand(Constant.COMMAND_UNCHECKED, null, EleCheckBox.this);
                        }
                    }
                }
            }
        });

        // The helper is built after the listener is installed and reset before the first layout.
        if (null != mEffectInfos && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }
        // Applies the first scaled layout, because mRate is still -1.
        widgetLayout(false);
    }

    /**
     * ui位置刷新
     */
    @Override
    public void widgetLayout(boolean forceUpdate) {
        float currentRate = CoordinateUtils.getRate();

        // For example, if the rate moves from 1 to 2, layout params are rebuilt from the doubled
        // scaled values, while an unchanged rate skips all work unless forced.
        if (mRate != currentRate || forceUpdate) {
            float oldRate = mRate;
            mRate = currentRate;
            ViewGroup.LayoutParams layoutParams = OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX),
                    CoordinateUtils.getInstance().getScaledY(mY),
                    CoordinateUtils.getInstance().getScaledX(mWidth),
                    CoordinateUtils.getInstance().getScaledY(mHeight)
            );
            setLayoutParams(layoutParams);
            // The existing translation is scaled by the ratio of the new rate to the old one, e.g.
            // 10 px going from rate 1 to 2 becomes 20 px.
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
        }
    }

    /**
     * onSizeChanged()：分辨率变化，触发刷新
     */
    @Override
    public void onSizeChanged() {
        widgetLayout(false);
        // Animation and trigger state are refreshed right after the new layout params are set, not
        // posted.
        if (null != mAnimation) {
            mAnimation.updateAnimation();//布局刷新，同步动画状态
            mAnimation.updateTrigger();//布局刷新，同步触发器状态
        }
    }

    @Override
    public void execAnimation(int animationType) {
        if (null != mAnimation) {
            mAnimation.execAnimation(animationType);
        }
    }

    @Override
    public void clear() {
        if (null != mAnimation) {
            clearAnimation();
            mAnimation.resetAnimation();
        }
    }

    @Override
    public void pauseAnimation() {
        if (null != mAnimation) {
            mAnimation.pause();
        }
    }

    @Override
    public void endAnimation() {
        if (null != mAnimation) {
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
    public void startTriggerEffect(List<OCSEffectInfo> startTriggerEffect) {
        // Trigger effects run through the animation helper, so without effect infos a trigger
        // produces no visual effect.
        if (null != mAnimation) {
            mAnimation.execTrigger(startTriggerEffect);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> cancelTriggerEffect) {
        if (null != mAnimation) {
            mAnimation.cancelTrigger(cancelTriggerEffect);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden box takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible() {
        // Counts as visible only when shown and not fully transparent.
        return (getVisibility() == VISIBLE) && getAlpha() > 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mTriggerListener != null) {
            // The listener hears visible only when the view is VISIBLE and its alpha is non-zero.
            mTriggerListener.onVisibilityChanged(this, getAlpha() != 0 && visibility == View.VISIBLE);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener l) {
        this.mTriggerListener = l;
    }

    /**
     * Unchecking a checked box fires the change listener, so UNCHECKED triggers (and CLICK
     * triggers) send commands; an already unchecked box sends nothing.
     */
    public void reset() {
        setChecked(false);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Any non-zero alpha makes the box VISIBLE again, overriding an earlier setVisible(false).
        if (alpha == 0) {
            // 不可见
            setVisibility(GONE);
        } else {
            // 可见
            setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onClick() {
        // 复选框接收点击事件
        return true;
    }
}
