/*
 * A score-summary container that picks one of several prepared group views, depending on whether
 * the course is finished, and moves that group into itself. It shares the scaled absolute layout,
 * alpha-driven visibility, trigger reporting and animation forwarding of the other elements.
 * update reads the completion flag from OCSPlayerBusiness and the widget total from AnswerModel,
 * so it gives the right result only once both are current. When no interactive widgets exist, it
 * hides the rate widgets inside every group.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.SummaryControlElementInfo;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.HJAnimationUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.List;

/**
 * 习题成绩单
 *
 */
public class EleSummaryView extends RelativeLayout implements EleBaseView.IAnim, OCSViewUpdateListener, EleBaseView.ITriggerView {

    /** 上一次的缩放值 */
    private float mRate = -1;

    /** 转换过的绝对位置和大小(去除了旋转后的影响) */
    private int mX, mY, mWidth, mHeight;

    /**
     * Supplies the learned and unlearned group ids that update compares against group view ids.
     */
    private SummaryControlElementInfo mSummaryElementInfo;

    private LayoutAttributes mLayoutAttributes;
    private List<OCSEffectInfo> mEffectInfos;
    private HJAnimationUtils mAnimation;

    private List<Trigger> mTriggers;
    private OCSTriggerListener mTriggerListener;
    private String mViewId;

    public EleSummaryView(Context context, SummaryControlElementInfo elementInfo, LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos) {

        super(context);

        this.mSummaryElementInfo = elementInfo;
        this.mLayoutAttributes = layoutAttributes;
        this.mEffectInfos = effectInfos;
        // layoutAttributes must be non-null, since its values are read at once.
        initViewAndAttributes();
    }

    private void initViewAndAttributes() {

        mX = (int) mLayoutAttributes.getX();
        mY = (int) mLayoutAttributes.getY();
        mWidth = (int) mLayoutAttributes.getWidth();
        mHeight = (int) mLayoutAttributes.getHeight();

        setAlpha(mLayoutAttributes.getAlpha());
        setRotation(mLayoutAttributes.getRotation());

        if (null != mEffectInfos && mEffectInfos.size() > 0) {
            mAnimation = new HJAnimationUtils(this, mEffectInfos);
            mAnimation.resetAnimation();
        }

        widgetLayout(false);
    }

    // 成绩单中定义的id
    public static final String ID_WIDGET_TEXT_RATE = "1515049930";
    /**
     * Compared with the view ids of each group's direct children in update; children with either
     * id are hidden when the widget total is not above zero.
     */
    public static final String ID_WIDGET_RATE = "1515049931";

    @Override
    public void widgetLayout(boolean isAnew) {

        float scale = CoordinateUtils.getRate();
        // Re-lays out only on a new rate or when isAnew is set; mRate starts at -1, so the first
        // call lays out for any other rate. The translation is scaled by the ratio of new to old
        // rate, e.g. 10 becomes 15 going from rate 1 to 1.5.
        if (mRate != scale || isAnew) {
            float oldRate = mRate;
            mRate = scale;

            setLayoutParams(OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mX), CoordinateUtils.getInstance().getScaledY(mY),
                    CoordinateUtils.getInstance().getScaledX(mWidth), CoordinateUtils.getInstance().getScaledY(mHeight)));

            // 在缩放时，x y 的translation也要缩放，而旋转时则不变。所以放在if中进行缩放
            OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
        }
    }

    @Override
    public void execAnimation(int repeatCount) {

        if (null != mAnimation) {
            mAnimation.execAnimation(repeatCount);
        }
    }

    @Override
    public void clear() {

        if (null != mAnimation) {
            this.clearAnimation();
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
    public boolean onClick() {

        // Returns false, unlike EleRadioButton, which reports its clicks as handled.
        return false;
    }

    @Override
    public void onSizeChanged() {

        widgetLayout(false);
        if (null != mAnimation) {
            mAnimation.updateAnimation();
            mAnimation.updateTrigger();
        }
    }

    @Override
    public void setTriggers(List<Trigger> triggers) {

        this.mTriggers = triggers;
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
    public void setViewId(String viewId) {

        this.mViewId = viewId;
    }

    @Override
    public String getViewId() {

        return this.mViewId;
    }

    @Override
    public void startTriggerEffect(List<OCSEffectInfo> effectInfos) {

        if (null != mAnimation) {
            mAnimation.execTrigger(effectInfos);
        }
    }

    @Override
    public void cancelTriggerEffect(List<OCSEffectInfo> effectInfos) {

        if (null != mAnimation) {
            mAnimation.cancelTrigger(effectInfos);
        }
    }

    /**
     * Each group whose view id equals the chosen id becomes VISIBLE and the rest INVISIBLE, so
     * they keep their space. If several groups match, all are shown but only the last one becomes
     * the target; if none match, nothing is added. The chosen id must not be null, since equals is
     * called on it.
     */
    public void update(List<EleGroupView> groupViews) {

        OCSPlayerBusiness business = OCSPlayerBusiness.instance();
        // 已学完取已学分组，否则取未学分组
        String groupId = business.isStudyCompleted() ? mSummaryElementInfo.getIsLearnGroupId() : mSummaryElementInfo.getUnlearnGroupId();
        EleGroupView targetGroup = null;

        // For example, a widget total of 0 gives false, and the rate views of every group are
        // hidden below.
        boolean hasWidget = AnswerModel.getInstance().getWidgetTotalNum() > 0;

        for (int i = 0; i < groupViews.size(); i++) {

            EleGroupView groupview = groupViews.get(i);

            if (groupId.equals(groupview.getViewId())) {
                groupview.setVisibility(VISIBLE);
                targetGroup = groupview;
            } else {
                groupview.setVisibility(INVISIBLE);
            }

            // 检查是否有交互
            if(!hasWidget) {
                // Only direct children are checked; a rate view nested deeper in the group is not
                // hidden.
                int count = groupview.getChildCount();
                for (int k = 0; k < count; k++) {
                    View v = groupview.getChildAt(k);

                    if (v instanceof EleBaseView.IBaseView) {

                        String widgetId = ((EleBaseView.IBaseView) v).getViewId();

                        if (ID_WIDGET_RATE.equals(widgetId) || ID_WIDGET_TEXT_RATE.equals(widgetId)) {
                            v.setVisibility(GONE);
                        }
                    }
                }
            }
        }

        if (null != targetGroup) {

            // A view can have only one parent, and addView throws IllegalStateException for a
            // child that still has one, so the group is detached first. This also lets a repeated
            // update move the same group back in.
            if (null != targetGroup.getParent()) {
                ((ViewGroup) targetGroup.getParent()).removeView(targetGroup);
            }

            // Appended as the last child, so it is drawn above the children already present.
            this.addView(targetGroup);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {

        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public boolean isVisible() {

        // INVISIBLE, GONE or an alpha of 0 each make this false.
        return getVisibility() == VISIBLE && getAlpha() > 0f;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);
        if (null != mTriggerListener) {
            // True only for visibility 0 (VISIBLE) with non-zero alpha; the callback also fires on
            // an ancestor's visibility change.
            mTriggerListener.onVisibilityChanged(this, getAlpha() == 0f || visibility != 0 ? false : true);
        }
    }

    @Override
    public void setTriggerListener(OCSTriggerListener listener) {

        this.mTriggerListener = listener;
    }

    @Override
    public void setAlpha(float alpha) {

        super.setAlpha(alpha);
        // Alpha 0 gives GONE and anything else VISIBLE, as in the other elements.
        if (alpha == 0f) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
