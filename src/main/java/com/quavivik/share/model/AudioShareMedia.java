package com.quavivik.share.model;

/**
 * An audio to share (sent as a web page of its address).
 */
public class AudioShareMedia extends BaseShareMedia {
}
