/*
 * Text drawing element carrying a font value, the text, and start and stop coordinates as int
 * arrays; the arrays are stored and returned by reference, so changes made through either side
 * show in both.
 */
package com.quavivik.ralnotor.module.tgroup.ppt.object;

public class TextElementVo extends ElementVo {


    private static final long serialVersionUID = -6853579424856436180L;
    private int font;
    private int[] startPoint;
    private int[] stopPoint;
    private String text;

    public int getFont() {
        return font;
    }
    public void setFont(int font) {
        this.font = font;
    }
    public int[] getStartPoint() {
        return startPoint;
    }
    public void setStartPoint(int[] startPoint) {
        this.startPoint = startPoint;
    }
    public int[] getStopPoint() {
        return stopPoint;
    }
    public void setStopPoint(int[] stopPoint) {
        this.stopPoint = stopPoint;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }

}
