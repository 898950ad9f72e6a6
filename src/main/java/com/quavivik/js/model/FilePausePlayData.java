package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of file_pausePlay (none).
 */
public class FilePausePlayData implements BaseJSModelData {
}
