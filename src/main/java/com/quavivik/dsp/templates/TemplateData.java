package com.quavivik.dsp.templates;

import java.util.LinkedHashMap;

/**
 * A template's data JSON: the values the layout binds by key, and the data of each list item
 * under "items".
 */
public class TemplateData extends LinkedHashMap<String, Object> {
}
