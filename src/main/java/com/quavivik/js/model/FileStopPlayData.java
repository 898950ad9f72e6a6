package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of file_stopPlay (none).
 */
public class FileStopPlayData implements BaseJSModelData {
}
