/*
 * Colours an @ mention as a foreground-colour span and carries the AtElement it stands for, plus
 * its text, so both can be read back from the span; the colour-only constructor leaves them null
 * until the setters run.
 */
package com.quavivik.ralnotor.module.message.vo;

import android.text.style.ForegroundColorSpan;

public class HJAtSpan extends ForegroundColorSpan{
    private AtElement atElement;
    private String content;

    public HJAtSpan(int color) {
        super(color);
    }

    public HJAtSpan(AtElement atElement,String content,int color) {
        super(color);
        this.atElement = atElement;
        this.content = content;
    }

    public AtElement getAtElement() {
        return atElement;
    }

    public void setAtElement(AtElement atElement) {
        this.atElement = atElement;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
