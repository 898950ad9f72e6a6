/*
 * Holds one drawable resource id, set to -1 until it is assigned.
 */
package com.quavivik.ralnotor.dialog;

public class DialogDrawableConfig {
    public int drawableRes = -1;
}
