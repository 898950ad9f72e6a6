package com.quavivik.ralnotor.business.tgroup.quiz.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * The published answers of an answer card. The operator comes from the notification.
 */
@DoNotStrip
public class TGroupQuizPublishAnswersVo extends TGroupQuizBaseVo {

    private int operatorId;

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }
}
