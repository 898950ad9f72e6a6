/*
 * Groups element interfaces and has no code of its own. IBaseView covers view id, visibility,
 * rate-based layout and layout attributes. ITriggerView extends it with trigger lists, a trigger
 * listener, click handling and the starting or cancelling of effect lists. IAnim controls timed
 * animations: running them up to an end time, pausing, ending and clearing.
 */
package com.quavivik.ocs.playv5.ui.ele;

import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;

import java.util.List;

/**
 * 处理View的基类。
 */
public class EleBaseView {

    /**
     * View的基类。
     */
    public interface IBaseView {

        /**
         * 得到view id。
         */
        public String getViewId();

        /**
         * 设置view id。
         * 
         * @param mViewId
         */
        public void setViewId(String mViewId);

        /**
         * 设置widget宽高、位置信息、适配px达到不同比例的适配。
         * 
         * @param bDrawAnimFlag
         *            是否强制重新布局
         */
        public void widgetLayout(boolean bDrawAnimFlag);

        /***
         * 该View是否显示
         */
        public boolean isVisible();

        /**
         * 设置是否显示
         * 
         * @param visible
         */
        public void setVisible(boolean visible);

        /**
         * 获取view对应布局属性对象
         * 
         * @return EleLayoutAttributes 布局属性对象
         */
        public EleLayoutAttributes getLayoutAttributes();

    }

    /**
     * 有触发事件的view
     *
     */
    public interface ITriggerView extends IBaseView{
        void startTriggerEffect(List<OCSEffectInfo> effects);

        void cancelTriggerEffect(List<OCSEffectInfo> effects);

        List<Trigger> getTriggers();

        void setTriggers(List<Trigger> triggers);

        /**
         * Returns whether the element handled the click itself.
         */
        boolean onClick();

        void setTriggerListener(OCSTriggerListener listener);
    }

    


    /**
     * Stands alone rather than extending IBaseView, so animated elements implement it alongside
     * the view interfaces.
     */
    public interface IAnim {

        /**
         * 执行动画。
         * 
         * @param nEndTime
         *            结束的毫秒数
         */
        void execAnimation(int nEndTime);
        
        /**
         * 暂停动画。
         */
        public void pauseAnimation();

        /**
         * 结束动画
         */
        public void endAnimation();
        
        /**
         * 清除所有的Animation。
         */
        public void clear();
    }
}
