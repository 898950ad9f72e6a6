package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;

/**
 * How many members finished a homework and how many of those were marked.
 */
public class StatisticsVO implements Serializable {

    private int finishCount;
    private int evaluateUserCount;

    public int getFinishCount() {
        return finishCount;
    }

    public int getEvaluateUserCount() {
        return evaluateUserCount;
    }
}
