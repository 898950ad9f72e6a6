package com.quavivik.ralnotor.business.tgroup.quiz.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * An answer card was opened. The operator comes from the notification.
 */
@DoNotStrip
public class TGroupQuizInfosVo extends TGroupQuizBaseVo {

    private int operatorId;

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }
}
