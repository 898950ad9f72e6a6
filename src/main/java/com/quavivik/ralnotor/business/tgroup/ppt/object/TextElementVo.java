/*
 * Bean for a text element: an integer font code, start and stop points as int arrays, and the text
 * itself.
 */
package com.quavivik.ralnotor.business.tgroup.ppt.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 文字实体类
 */
@DoNotStrip
public class TextElementVo extends ElementVo {
	private static final long serialVersionUID = -6853579424856436180L;
	private int font;// 字体
    /**
     * Both point arrays are stored and returned by reference, and their length is not checked.
     */
    private int[] startPoint;// 开始点
    private int[] stopPoint;// 结束点
    private String text;// 文字内容

    /**
     * 构造方法
     */
    public TextElementVo() {
    }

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
