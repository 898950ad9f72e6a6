/*
 * Declares the per-user callbacks an app implements and registers through
 * UserCoreModule.addObserver: medal and frame changes, page switches, active status, and common
 * reply changes.
 */
package com.ralnotor.module;

/**
* 个人逻辑
*/
public abstract class UserCoreModuleObserver {

    public abstract void onUserChatMedalChangeNtf(int setType);

    public abstract void onUserAvatarFrameChangeNtf(int frame);

    public abstract void onReceiveSwitchPageNotify(byte page, byte fromSelf);

    public abstract void onActiveStatusNtf(boolean kickoutSameDevice, boolean banOtherDevice, int status, int actionType, int isSelf);

    public abstract void onAddCommonReplyNtf(int id, String content);

    public abstract void onDelCommonReplyNtf(int id);
}
