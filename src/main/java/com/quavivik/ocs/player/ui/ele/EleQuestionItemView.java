package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * @ClassName: EleQuestionItemView
 * @Description: 问题父类
 */
public  class EleQuestionItemView extends RelativeLayout {

    /**
     * Base for question views. EleQuestionFillView casts each blank to IQuestionItem to lock it.
     */
    public EleQuestionItemView(Context context) {
        super(context);
    }

    /**
     *
     * 问题选项的接口，提供setAnswer和disableItem两个方法
     *
     */
    public  interface IQuestionItem {

        /**
         * 设置答案
         *
         * @param answer 要设置的答案
         */
        void setAnswer(String answer);

        /**
         * 禁止全部点击事件，即变成锁定
         */
        void disableItem();
    }

    /**
     *
     * 选项作答后的回调
     *
     */

    public  interface OnAnsweredListener {
        /**
         * 把判答结果和选项自身传回
         * @param proxy 作答的选项对象
         * @param isRight item的答案是否正确
         */
        void onAnsweredListener(Object proxy, boolean isRight);
    }

}
