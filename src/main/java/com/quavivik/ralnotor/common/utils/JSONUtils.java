package com.quavivik.ralnotor.common.utils;

/**
 * The app's JSON helpers under the name its files import: the same class as
 * {@link com.quavivik.android.common.utils.JSONUtils} (Gson objects, single fields with a default,
 * subclasses kept under "elementType").
 */
public class JSONUtils extends com.quavivik.android.common.utils.JSONUtils {
}
