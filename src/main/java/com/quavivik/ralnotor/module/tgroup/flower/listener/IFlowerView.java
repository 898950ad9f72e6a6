/*
 * Declares the calls a flower view must accept: enable state, total, animation, sound, group count
 * and send result.
 */
package com.quavivik.ralnotor.module.tgroup.flower.listener;

public interface IFlowerView {
    void setFlowerEnable(boolean enable);
    void updateFlowerView(Integer total);
    void showSendFlowerAnimation();
    void playSound();
    void addGroup(int count);
    void setSendFlowerSuccess(boolean isSuccess);
}
