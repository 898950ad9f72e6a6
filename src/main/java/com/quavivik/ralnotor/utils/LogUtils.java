package com.quavivik.ralnotor.utils;

/**
 * The app's log output under the name its older files import: the same class as
 * {@link com.quavivik.ralnotor.common.utils.LogUtils}.
 */
public class LogUtils extends com.quavivik.ralnotor.common.utils.LogUtils {
}
