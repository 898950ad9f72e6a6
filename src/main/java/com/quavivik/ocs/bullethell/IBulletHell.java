package com.quavivik.ocs.bullethell;

import com.quavivik.ocs.bullethell.model.BulletHell;

import java.util.List;

/**
 * Implemented by LMSBulletHellView, whose init writes the static state of BulletHellManager.
 * Calling it on one view affects every view and any direct manager call.
 */
public interface IBulletHell {

    /**
     * init bullet hell manager with necessary params
     *
     * @param userSign   user sign
     * @param tenantId   tenant id
     * @param businessId business id
     */
    void init(String userSign, String tenantId, long businessId);

    /**
     * set the max count of lines at the same time
     */
    void setMaxLine(int maxLine);

    /**
     * set times of speed
     */
    void setSpeed(float speedFactor);

    /**
     * load data for bullet hell
     */
    void loadData();

    /**
     * add record to screen
     */
    void append(BulletHell bulletHell);

    /**
     * add list to screen
     */
    void appendList(List<BulletHell> bulletHells);

    /**
     * start view poll event
     */
    void start();

    /**
     * resume view poll event
     */
    void resume();

    /**
     * pause view poll event
     */
    void pause();

    /**
     * seek to the specify position
     */
    void seekTo(Long position);

    /**
     * release view
     */
    void release();

    /**
     * clear data
     */
    void clear();

    /**
     * show view
     */
    void show();

    /**
     * hide view
     */
    void hide();
}
