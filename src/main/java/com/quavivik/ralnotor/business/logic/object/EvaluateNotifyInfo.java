/*
 * Mutable pair of a content id and a flag saying whether evaluation is allowed; the flag stays
 * false and the id null until their setters are called.
 */
package com.quavivik.ralnotor.business.logic.object;

public class EvaluateNotifyInfo {
    private String contentId;
    private boolean isAllowEvaluate;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isAllowEvaluate() {
        return isAllowEvaluate;
    }

    public void setAllowEvaluate(boolean isAllowEvaluate) {
        this.isAllowEvaluate = isAllowEvaluate;
    }
}
