/*
 * Declares the contract for a player control overlay. It has switches that enable or disable its
 * optional features, and callbacks the player uses to report connecting, progress, paging, play,
 * pause, errors and completion. It also has calls to show, hide or toggle the overlay and to read
 * its lock state and progress.
 */
package com.quavivik.ocs.playv5.widget;

import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;

public interface IPlayerController {

    void enablePlayNext(boolean enable);

    void enableBarrage(boolean enable);

    void enableSetting(boolean enable);

    void enableWindowHolder(boolean enable);

    void enableChatMsgEntrance(boolean enable);

    void exchangeWindowHolder(boolean enable);

    void setRuleEnabled(boolean enable);

    void onInitialized(OCSItemEntity item, int rate, int pageCount);

    void onConnecting();

    void onProgressChanged(int percent, int currentPosition);

    void onPageChanged(int pageNumber, int pageCount);

    void onPlay();

    void onSeekComplete(int currentPosition);

    void onStartTrackingProgressChange();//开始拖动

    void onClose();

    /**
     * Paired with onStartTrackingProgressChange; marks the end of a progress drag.
     */
    void onStopTrackingProgressChange();

    void onStop();

    void onOrientationChanged(int orientation);

    void onPause();

    void onError(OCSPlayerErrors error);

    void onCompletion();

    void setTitle(String title);

    void onBufferingUpdate(int percent);

    void setControlViewListener(OCSControlViewListener listener);

    OCSControlViewListener getControlViewListener();

    void show();

    void hide();

    void toggle();

    void hideProgressBar();

    boolean isLock();

    int getControllerProgress();
}
