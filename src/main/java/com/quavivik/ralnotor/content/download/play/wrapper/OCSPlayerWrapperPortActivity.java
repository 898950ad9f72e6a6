package com.quavivik.ralnotor.content.download.play.wrapper;

/**
 * The offline player's screen in portrait: OCSPlayerWrapper starts it for the lessons shown that way;
 * the manifest fixes its orientation, and OCSPlayerWrapperActivity does all the rest.
 */
public class OCSPlayerWrapperPortActivity extends OCSPlayerWrapperActivity {
}
