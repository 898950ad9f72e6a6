/*
 * Implements OCSControlViewListener with empty bodies, plus further empty control callbacks, so a
 * caller can subclass it and override only the events it needs.
 */
package com.quavivik.ocs.playv5.listener;

import com.quavivik.ocs.bullethell.model.BulletHell;

public class SimpleOCSControlListener implements OCSControlViewListener {

    @Override
    public void onPageBackward() {

    }

    @Override
    public void onPageForward() {

    }

    @Override
    public void onScreenChanged(boolean isLandscape) {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * Methods from here on are not part of OCSControlViewListener, so a caller reaches them only
     * through a SimpleOCSControlListener reference or a subclass.
     */
    public void onNextClick() {

    }

    public void onSeekBack5() {

    }

    /**
     * Unlike onSeekBack5, this one receives the total time.
     */
    public void onSeekForward5(int totalTime) {

    }

    public void onPlayClick() {

    }

    public void onSwitchHostLine() {

    }

    public void onDialogShow() {

    }

    public void onDialogDismiss() {

    }

    public void onNetworkReportClick() {

    }

    public void onFeedbackClick() {

    }

    public void onSettingClick() {

    }

    public void onBarrageSwitch(boolean isOpen) {

    }

    public void onSendBarrage(BulletHell model) {

    }

    public void onTouchModeChange(boolean lock) {

    }

    public void onChatMsgEntranceClick(boolean isLandscape) {

    }

    public void onSmallWindowToggled() {

    }

    public void onLockStatusChange(boolean lock) {

    }
}
