package com.quavivik.ocs.playv5.model;

/**
 * The result of an oral evaluation as the evaluation server answers it, with the element's key
 * and the recording it belongs to.
 */
public class OCSEvaluationData {

    private String key;

    private String recordFileKey;

    private String text;

    private float score;

    private float fluency;

    private float integrity;

    private float pronunciation;

    private boolean autoPlay;

    private boolean showReference;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRecordFileKey() {
        return recordFileKey;
    }

    public void setRecordFileKey(String recordFileKey) {
        this.recordFileKey = recordFileKey;
    }

    public String getText() {
        return text;
    }

    public float getScore() {
        return score;
    }

    public float getFluency() {
        return fluency;
    }

    public float getIntegrity() {
        return integrity;
    }

    public float getPronuciation() {
        return pronunciation;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isShowReference() {
        return showReference;
    }

    public void setShowReference(boolean showReference) {
        this.showReference = showReference;
    }
}
