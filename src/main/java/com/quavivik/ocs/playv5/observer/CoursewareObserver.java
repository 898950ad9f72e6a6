/*
 * Callback contract for CoursewareObservable: each method matches one notify method there and
 * receives exactly the arguments that method passes on.
 */
package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.player.entity.OCSItemEntity;

/**
 * 该接口为课件状态管理观察类
 */
public interface CoursewareObserver {
    void onCompleteLearning(OCSItemEntity entity);

    void onShowQuestion(OCSItemEntity entity);

    void onSubmitSummaryPage(OCSItemEntity entity, int pagenum, int correctNum, int totalNum);

    /**
     * 当页码发生变化时调用
     *
     * @param page 当前页码
     */
    void onPageChanged(int page);
}
