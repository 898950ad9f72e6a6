package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of navigator_closeWindow (none).
 */
public class CloseWindowData implements BaseJSModelData {
}
