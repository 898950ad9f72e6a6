package com.quavivik.js;

import java.io.Serializable;

/**
 * The argument object of a JS call: Gson fills an implementation from the JSON that the page
 * passes, and the processor of the call reads it.
 */
public interface BaseJSModelData extends Serializable {
}
