package com.quavivik.ocs.playv5.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The saved state of a page: its elements by id, its evaluation results by key, and whether it
 * still forbids skipping.
 */
public class OCSPageState {

    public Map<String, OCSElementAttributes> elementAttributes = new HashMap<>();

    public Map<String, OCSEvaluationData> evaluationDatas = new HashMap<>();

    public boolean prohibitSkipPage;

    public OCSElementAttributes get(String elementId) {
        return elementAttributes.get(elementId);
    }

    public void put(String elementId, OCSElementAttributes attributes) {
        elementAttributes.put(elementId, attributes);
    }

    public void put(String key, OCSEvaluationData evaluationData) {
        evaluationDatas.put(key, evaluationData);
    }
}
