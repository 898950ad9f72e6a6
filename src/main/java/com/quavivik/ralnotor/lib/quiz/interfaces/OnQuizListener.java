package com.quavivik.ralnotor.lib.quiz.interfaces;

/**
 * commitAnswer receives the JSON built by ClasswareQuestionClassmate.getString.
 */
public interface OnQuizListener {
    /**
     * 提交答案
     * @param answer JSON格式
     */
    public void commitAnswer(String answer);

    /**
     * 显示答案界面
     */
    public void showQuesResultView();

}
