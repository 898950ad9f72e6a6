/*
 * Intent extra keys for passing landscape orientation and the wrapper style type.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.constant;

public class Constants {

    public static final String KEY_INTENT_LANDSCAPE = "key_intent_landscape";
    public static final String KEY_INTENT_WRAPPER_TYPE = "key_intent_wrapper_type";

}
