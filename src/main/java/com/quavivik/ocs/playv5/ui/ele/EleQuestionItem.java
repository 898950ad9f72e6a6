/*
 * Holds two callback contracts for question items: disabling or prefilling an item, and reporting
 * an answer with its correctness.
 */
package com.quavivik.ocs.playv5.ui.ele;

public class EleQuestionItem {

    public interface IQuestionItem {
        public void disableItem();
        public void setAnswer(String answer);
    }

    public interface OnAnsweredListener {
        public void onAnsweredListener(Object userAnswer,boolean isRight);
    }
}
