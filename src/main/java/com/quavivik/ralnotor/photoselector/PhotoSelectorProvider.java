/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.quavivik.ralnotor.photoselector;

import androidx.core.content.FileProvider;

public class PhotoSelectorProvider extends FileProvider {
}
