/*
 * Callback receiving an orientation value and an isForce flag to apply.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

/**
 * 改变屏幕朝向
 **/
public interface ChangeOrientateListener
{
    void orientate(int orientate, boolean isForce);
}
