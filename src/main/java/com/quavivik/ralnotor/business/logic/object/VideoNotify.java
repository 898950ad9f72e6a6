/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.quavivik.ralnotor.business.logic.object;

public class VideoNotify {
}
