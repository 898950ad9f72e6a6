package com.quavivik.basejournal.models;

import java.util.HashMap;

/**
 * Free key/value data of a journal record, written out as one JSON object.
 */
public class ExtJsonData extends HashMap<String, Object> {
}
