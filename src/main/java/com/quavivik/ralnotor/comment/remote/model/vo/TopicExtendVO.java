/*
 * Groups the two extension blocks a topic can carry, paper work details and custom work details;
 * either or both stay null unless set.
 */
package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;

public class TopicExtendVO implements Serializable {
    private PaperWorkExtendVO paperWorkExtend;
    private CustomWorkExtendVo customWorkExtend;

    public PaperWorkExtendVO getPaperWorkExtend() {
        return paperWorkExtend;
    }

    public void setPaperWorkExtend(PaperWorkExtendVO paperWorkExtend) {
        this.paperWorkExtend = paperWorkExtend;
    }

    public CustomWorkExtendVo getCustomWorkExtend() {
        return customWorkExtend;
    }

    public void setCustomWorkExtend(CustomWorkExtendVo customWorkExtend) {
        this.customWorkExtend = customWorkExtend;
    }

}
