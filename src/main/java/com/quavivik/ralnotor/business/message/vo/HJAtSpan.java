/*
 * Android span that colours its text range the way ForegroundColorSpan does and also carries an
 * AtElement and a content string. Both come from the three-argument constructor or from the
 * setters.
 */
package com.quavivik.ralnotor.business.message.vo;

import android.text.style.ForegroundColorSpan;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class HJAtSpan extends ForegroundColorSpan {
    private AtElement atElement;
    private String content;

    /**
     * Sets only the colour; atElement and content stay null until their setters are called.
     */
    public HJAtSpan(int color) {
        super(color);
    }

    public HJAtSpan(AtElement atElement, String content, int color) {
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
