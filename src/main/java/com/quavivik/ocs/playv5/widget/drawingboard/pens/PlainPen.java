/*
 * Concrete pen that takes all of its drawing from AbstractPen and adds only constructors and a
 * debug string; the int-size constructor defaults the style to STROKE.
 */
package com.quavivik.ocs.playv5.widget.drawingboard.pens;

import android.graphics.Paint;

public class PlainPen extends AbstractPen implements IHandwriting {
    
    public PlainPen(int penSize, int penColor) {
        this(penSize, penColor, Paint.Style.STROKE);
    }

    public PlainPen(float penSize, int penColor, Paint.Style s) {
        super(penSize, penColor, s);
    }
    
    /**
     * Tab-separated summary of shape, drawn state, size and style for logging.
     */
    @Override
    public String toString() {
        return "\tplainPen:" + " "
                + "\tshap: " + currentShape
                + "\thasDraw: " + hasDraw()
                + "\tsize: " + penSize
                + "\tstyle:" + style;
    }

}
