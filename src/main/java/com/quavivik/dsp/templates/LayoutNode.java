package com.quavivik.dsp.templates;

import java.util.LinkedHashMap;

import java.util.Map;

/**
 * One node of a template's layout JSON: its "type", its attributes and its child nodes under
 * "items".
 */
public class LayoutNode extends LinkedHashMap<String, Object> {

    public LayoutNode() {
    }

    public LayoutNode(Map<String, Object> node) {
        putAll(node);
    }
}
