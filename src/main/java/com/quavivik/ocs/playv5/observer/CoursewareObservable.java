/*
 * Sends courseware events to every registered CoursewareObserver through one shared instance
 * created on first getInstance call. Observers join through the inherited addObserver. Each notify
 * method walks the inherited observers list in the order observers were added.
 */
package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.entity.OCSItemEntity;

/**
 * 课件状态管理被观察类
 */
public class CoursewareObservable extends OCSObservable<CoursewareObserver> {
    private static CoursewareObservable mInstance;

    public static CoursewareObservable getInstance() {
        if (mInstance == null) {
            mInstance = new CoursewareObservable();
        }

        return mInstance;
    }

    /**
     * The current item is read once before the loop, so every observer receives the same entity
     * even if the current item changes while callbacks run.
     */
    public void notifyCompleteLearning() {
        OCSItemEntity entity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        for (CoursewareObserver observr : observers) {
            observr.onCompleteLearning(entity);
        }
    }

    public void notifyShowQuestion() {
        OCSItemEntity entity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        for (CoursewareObserver observr : observers) {
            observr.onShowQuestion(entity);
        }
    }

    /**
     * Unlike the two methods above, the caller supplies the entity here, and the three ints are
     * passed through unchanged.
     */
    public void notifySubmitSummaryPage(OCSItemEntity entity, int p, int correct, int total) {
        for (CoursewareObserver observr : observers) {
            observr.onSubmitSummaryPage(entity, p, correct, total);
        }
    }

    public void notifyPageChanged(int index) {
        for (CoursewareObserver observer : observers) {
            observer.onPageChanged(index);
        }
    }
}
