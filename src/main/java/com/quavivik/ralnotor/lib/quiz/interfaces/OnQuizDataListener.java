/*
 * Callback asking the receiver to refresh how many answers have arrived.
 */
package com.quavivik.ralnotor.lib.quiz.interfaces;

public interface OnQuizDataListener {
    /**
     * 显示答题人数
     */
    public void showNumAnswer();
}
