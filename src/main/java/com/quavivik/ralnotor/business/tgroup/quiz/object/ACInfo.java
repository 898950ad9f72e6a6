package com.quavivik.ralnotor.business.tgroup.quiz.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * An answer card of a live: its question, the user's option and the users it names.
 */
@DoNotStrip
public class ACInfo {

    private int code;
    private int option;
    private int operatorId;
    private ACQuestionItem questionItem;
    private List<UserInfoItem> list;

    public void setCode(int code) {
        this.code = code;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public ACQuestionItem getQuestionItem() {
        return questionItem;
    }

    public void setQuestionItem(ACQuestionItem questionItem) {
        this.questionItem = questionItem;
    }

    public void setList(List<UserInfoItem> list) {
        this.list = list;
    }
}
