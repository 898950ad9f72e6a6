package com.quavivik.ralnotor.model.search;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * Data of hot word Vo.
 */
@DoNotStrip
public class HotWordData implements Serializable {
    /** List of hot words. */
    private List<HotWordInfo> hotWords;
    /** The default display of hot word. */
    private HotWordInfo defaultKeyword;

    /**
     * Both fields are null until set, so hotWords can be null rather than empty. Java
     * serialization of this object also needs HotWordInfo to be serializable.
     */
    public List<HotWordInfo> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<HotWordInfo> hotWords) {
        this.hotWords = hotWords;
    }

    public HotWordInfo getDefaultKeyword() {
        return defaultKeyword;
    }

    public void setDefaultKeyword(HotWordInfo defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }
}
