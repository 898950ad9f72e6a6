package com.quavivik.ralnotor.business.message.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A plain text part of a rich text message.
 */
@DoNotStrip
public class TextElement extends BaseElement {

    private String content;

    public TextElement() {
    }

    public TextElement(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
