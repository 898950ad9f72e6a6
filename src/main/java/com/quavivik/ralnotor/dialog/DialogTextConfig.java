/*
 * Text, size and color settings; -1 for size or color keeps the layout defaults.
 */
package com.quavivik.ralnotor.dialog;

/**
 * <p>对话框相关配置</p>
 *
 */
public class DialogTextConfig {

    public CharSequence text;

    public float textSize = -1;

    public int textColor = -1;

    public int gravity = -1;

}
