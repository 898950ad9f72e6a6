/*
 * Empty implementation of CoursewareObserver: every callback does nothing, so a subclass overrides
 * only the events it needs and ignores the rest when registered with CoursewareObservable.
 */
package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.player.entity.OCSItemEntity;

/**
 * 课件状态管理观察类实现
 *
 */
public class SimpleCoursewareObserver implements CoursewareObserver {
    public SimpleCoursewareObserver() {
    }

    @Override
    public void onCompleteLearning(OCSItemEntity entity) {
    }

    @Override
    public void onShowQuestion(OCSItemEntity entity) {
    }

    @Override
    public void onSubmitSummaryPage(OCSItemEntity entity, int pagenum, int correctNum, int totalNum) {
    }

    @Override
    public void onPageChanged(int page) {
    }
}
