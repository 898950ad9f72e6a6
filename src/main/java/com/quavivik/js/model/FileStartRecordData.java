package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of file_startRecord (none).
 */
public class FileStartRecordData implements BaseJSModelData {
}
