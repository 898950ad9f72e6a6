package com.quavivik.ralnotor.lib.quiz.model;

/**
 * A text written on the board at its start point, in its font size.
 */
public class TextOperationVO extends OperationVO {
    private static final long serialVersionUID = 1L;

    private String text;
    private int font;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }
}
