package com.quavivik.ralnotor.model.search;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * One hot search word: the word, the link it opens (a scheme or a web page, or none to search
 * the word), its badge (iconType 1 hot, 2 new) and its place in the shown list (from 1).
 */
@DoNotStrip
public class HotWordInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hotWord;
    private String link;
    private int iconType;
    private int position;

    public String getHotWord() {
        return hotWord;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
