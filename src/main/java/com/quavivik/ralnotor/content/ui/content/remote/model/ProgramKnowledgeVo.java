package com.quavivik.ralnotor.content.ui.content.remote.model;

import java.io.Serializable;

/**
 * 节目的一个知识点：起始位置（秒）、标签与内容；clicked 表示当前播放到的知识点
 */
public class ProgramKnowledgeVo implements Serializable {

    private int position;

    private String label;

    private String content;

    private boolean clicked;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
