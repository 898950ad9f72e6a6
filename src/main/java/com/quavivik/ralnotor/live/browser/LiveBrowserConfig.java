/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package com.quavivik.ralnotor.live.browser;

public class LiveBrowserConfig {

}
