/*
 * Renders the elements stored for one page (rectangles, freehand strokes, ellipses, arrows, lines
 * and text) inside a content area described by a DisplayVo. loadElementList copies a page's
 * elements from CoursewareCacheManager into elementList. onDraw clips to the content rectangle and
 * dispatches each element, by its numeric type, to a draw method. Every draw method maps source
 * coordinates to view pixels as value * coordinate ratio + offset. Each one sets width and color
 * on the shared penPaint itself, because the previous element leaves its own settings behind.
 * onLayout feeds view size changes into the DisplayVo and redraws.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.tgroup.ppt.cache.CoursewareCacheManager;
import com.quavivik.ralnotor.module.tgroup.ppt.object.ArrowElementVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.BrushElementVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.DisplayVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.ElementVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.EllipseElementVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.LineElementVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.RectElementVo;
import com.quavivik.ralnotor.module.tgroup.ppt.object.TextElementVo;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板绘制
 *
 */
public class WhiteBoardView extends View{

    private Context context;
    /**
     * Shared by all ellipse draws; each draw overwrites it before use.
     */
    private RectF ellipseRectF = new RectF();
    /**
     * Shared by all shape draws. Each draw method resets stroke width and color, and sets the
     * style where the draw call depends on it.
     */
    private Paint penPaint = new Paint();
    private TextPaint textPaint = new TextPaint();

    /**
     * A list of this view's own, so clearAll can empty it without changing the list the cache
     * holds.
     */
    private List<ElementVo> elementList = new ArrayList<>();

    //箭头长度
    private float arrowLine;

    private DisplayVo displayVo = null;

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.context = context;
        init();
    }

    /**
     * 设置定制化参数
     */
    public void setDisplayVo(DisplayVo displayVo){
        this.displayVo = displayVo;
    }

    private void init(){
        // getDimension returns pixels; drawArrowOpt uses this as the head's length and half of it
        // as the head's half-width.
        arrowLine = context.getResources().getDimension(R.dimen.arrow_line);
        penPaint.setAntiAlias(true);
        // Round joins and caps smooth the corners and ends of freehand strokes and thick lines.
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 清除所有
     */
    public void clearAll(){
        // Clears the elements first, so the redraw that follows paints nothing.
        elementList.clear();
        destroyDrawingCache();
        reInvalidate();
    }

    /**
     * Replaces the list with the page's cached elements, or leaves it empty when the cache returns
     * null. It requests no redraw by itself.
     */
    public void  loadElementList(int pageId){
        elementList.clear();
        List<ElementVo> elementVoList = CoursewareCacheManager.getInstance().getElementList(pageId);
        if (null != elementVoList) {
            elementList.addAll(elementVoList);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a real size change updates displayVo. reInvalidate asks for another layout, and
        // with an unchanged size this branch is skipped, which ends the cycle.
        if (changed && null != displayVo){

            //设置mainlayout实际宽高和坐标
            displayVo.setViewWidth(right - left);
            displayVo.setViewHeight(bottom - top);
            displayVo.resize();

            reInvalidate();
        }
    }

    /**
     * 重新绘制
     */
    public void reInvalidate(){
        LogUtils.e("reInvalidate");
        // invalidate redraws; forceLayout and requestLayout also run layout again, so onLayout can
        // refresh displayVo.
        invalidate();
        forceLayout();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An empty list draws nothing, so the clip below is not applied.
        if (null != elementList && 0 != elementList.size()){
            drawElements(canvas);
        }
    }


    /**
     * 画接口
     */
    private void drawElements(Canvas canvas){

        // Without a DisplayVo there is no coordinate mapping, so nothing is drawn.
        if (null == displayVo)
            return;

        // Clips to the content rectangle at offset (uintX, uintY), resultWidth by resultHeight in
        // size; any part of an element outside it is cut off.
        canvas.clipRect(displayVo.getUintX(),displayVo.getUintY(),displayVo.getUintX() + displayVo.getResultWidth(),displayVo.getUintY() + displayVo.getResultHeight());

        // Elements are drawn in list order, so later ones paint over earlier ones.
        for (ElementVo elementVo : elementList){
            drawElement(elementVo,canvas);
        }
    }


    /**
     * 根据类型选择画法
     * @param element
     * @param canvas
     */
    private void drawElement(ElementVo element,Canvas canvas){
        //矩形
        if (element.getType() == 4) {
            // Type codes are 2 brush, 3 line, 4 rectangle, 5 ellipse, 6 text and 8 arrow; any
            // other code draws nothing. Each cast assumes the type code matches the subclass, or a
            // ClassCastException is thrown.
            drawRectOpt((RectElementVo) element, canvas);
        }

        //画笔
        if (element.getType() == 2){
            drawBrushOpt((BrushElementVo) element, canvas);
        }

        //椭圆
        if (element.getType() == 5){
            drawEllipseOpt((EllipseElementVo) element, canvas);
        }

        //箭头
        if (element.getType() == 8){
            drawArrowOpt((ArrowElementVo) element, canvas);
        }

        //直线
        if (element.getType() == 3){
            drawLineOpt((LineElementVo) element, canvas);
        }

        //文字
        if (element.getType() == 6){
            drawTextOpt((TextElementVo) element, canvas);
        }

    }


    /**
     * 矩形
     */
    private void drawRectOpt(RectElementVo rect, Canvas canvas){
        //画笔大小
        penPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), rect.getPen()));

        //画笔颜色
        setRGB(rect.getColor());

        //起始点
        int[] startPoint = rect.getStartPoint();
        // Points are {x, y} pairs; a missing or wrong-length start or stop point skips the whole
        // element.
        if (null == startPoint || startPoint.length != 2){
            return;
        }

        //结束点
        int[] stopPoint = rect.getStopPoint();
        if (null == stopPoint || stopPoint.length != 2){
            return;
        }

        // Mapped coordinates are truncated to whole pixels; for example source 201 with ratio 0.5
        // and offset 40 gives 140.5, drawn at 140.
        int startX = (int) (startPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX());
        int startY = (int) (startPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY());
        int stopX = (int) (stopPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX());
        int stopY = (int) (stopPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY());

        //画四条线
        canvas.drawLine(startX, startY, stopX, startY, penPaint);
        // drawLine strokes whatever penPaint's style is, so a FILL left over from an arrow does
        // not fill the box. The two corners may come in any order.
        canvas.drawLine(stopX, startY, stopX, stopY, penPaint);
        canvas.drawLine(stopX, stopY, startX, stopY, penPaint);
        canvas.drawLine(startX, stopY, startX, startY, penPaint);

    }

    /**
     * 画笔
     */
    private void drawBrushOpt(BrushElementVo brush, Canvas canvas){
        //画笔大小
        penPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), brush.getPen()));
        // STROKE keeps the path from being filled, since an earlier arrow may have left FILL set.
        penPaint.setStyle(Paint.Style.STROKE);
        //画笔颜色
        setRGB(brush.getColor());


        Matrix brushMatrix = new Matrix();
        // Scale is applied first and translation second, which matches point * ratio + offset;
        // translating first would scale the offset too.
        brushMatrix.postScale(displayVo.getCoordinateRadioX(),displayVo.getCoordinateRadioY());
        brushMatrix.postTranslate(displayVo.getUintX(),displayVo.getUintY());


        Path brushPath = new Path();
        // transform writes into brushPath and leaves the element's own path in source coordinates
        // for the next draw.
        brush.getPath().transform(brushMatrix,brushPath);
        canvas.drawPath(brushPath, penPaint);

    }

    /**
     * 按maxWidth将字符串分割为多行
     * @param text
     * @param textPaint
     * @param maxWidth
     * @return
     */
    private List<String> splitText(String text,TextPaint textPaint,float maxWidth) {

        List<String> resultList = new ArrayList<>();

        // Text that fits, or a maxWidth of 0, is returned as a single line.
        float minWidth = textPaint.measureText(text);
        if(minWidth <= maxWidth || maxWidth == 0){
            resultList.add(text);
            return resultList;
        }
        //开始处理一行
        int textLength = text.length();

        int startIndex = 0;
        // The window [startIndex, endIndex) grows one character at a time. A line is cut when
        // adding the next character would exceed maxWidth.
        int endIndex = 1;

        String itemStr;
        while (startIndex < textLength){
            // Once endIndex reaches the end, the remaining characters are added as the last line
            // without being measured.
            if (endIndex == textLength){
                itemStr = text.substring(startIndex,endIndex);
                resultList.add(itemStr);
                break;
            }
            float len1 = textPaint.measureText(text,startIndex,endIndex);
            // A single character wider than maxWidth becomes a line on its own. A negative
            // maxWidth, which comes from a stop point left of the start, puts every character on
            // its own line.
            if(maxWidth < len1){
                itemStr = text.substring(startIndex,endIndex);
                resultList.add(itemStr);
                startIndex = endIndex;
            }else{

                // With 10 px characters, "abcd" and maxWidth 25: "ab" is 20 but "abc" is 30, so
                // "ab" is cut; then "cd" reaches the end and is added, giving ["ab", "cd"].
                float len2 = textPaint.measureText(text,startIndex,endIndex + 1);
                if(len1 <= maxWidth && maxWidth < len2){
                    itemStr = text.substring(startIndex,endIndex);
                    resultList.add(itemStr);
                    startIndex = endIndex;
                }
            }
            endIndex ++;
        }

        return resultList;
    }


    /**
     * 文本
     */
    private void drawTextOpt(TextElementVo text, Canvas canvas){
        String string = text.getText();


        //画笔颜色
        setRGBText(text.getColor());
        // FILL draws solid glyphs; textPaint is separate from penPaint, so shape settings do not
        // affect text.
        textPaint.setStyle(Paint.Style.FILL);


        // 将反斜杠替换为"|"，再按换行符分行
        string = string.replaceAll("\\\\","|");

        // Each backslash is replaced by "|", then the string is split at newline characters into
        // paragraphs, and each paragraph is wrapped separately below.
        String[] strings = string.split("\\n");

        //起始点
        int[] startPoint = text.getStartPoint();
        if (null == startPoint || startPoint.length != 2){
            return;
        }

        float startX = startPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX();
        float startY = startPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY();

        //结束点
        int[] stopPoint = text.getStopPoint();
        if (null == stopPoint || stopPoint.length != 2){
            return;
        }

        float stopX = stopPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX();
        float stopY = stopPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY();

        // Font size follows the larger of the two axis ratios, plus 2 px; for example ratios 0.5
        // and 0.6 with font 20 give 0.6 * 20 + 2 = 14 px.
        float ratio = displayVo.getCoordinateRadioX();
        if (displayVo.getCoordinateRadioX() <= displayVo.getCoordinateRadioY()){
            ratio = displayVo.getCoordinateRadioY();
        }

        float itemSize =  ratio * text.getFont() + 2;
        textPaint.setTextSize(itemSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // 文字高度
        float textHeight = fontMetrics.descent - fontMetrics.ascent;


        for (int i = 0; i < strings.length; i++){

            String itemString = strings[i];
            if(itemString == null){
                continue;
            }

            // The wrap width is the mapped horizontal span of the box, stopX - startX.
            List<String> stringList = splitText(itemString,textPaint,stopX - startX);

            int size = stringList.size();
            for(int j = 0;j < size;j++){

                String realString = stringList.get(j);

                if(realString == null){
                    continue;
                }

                 // The baseline sits textHeight - itemSize / 3 below the line's top. Each drawn
                 // line moves startY down by leading + textHeight, and this carries on across
                 // paragraphs.
                 canvas.drawText(realString,startX,startY + textHeight - itemSize / 3,textPaint);
                 startY += (fontMetrics.leading + textHeight);
            }



        }

    }

    /**
     * 椭圆
     */
    private void drawEllipseOpt(EllipseElementVo ellipse, Canvas canvas){
        //画笔大小
        penPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), ellipse.getPen()));

        //画笔颜色
        setRGB(ellipse.getColor());

        //起始点
        int[] startPoint = ellipse.getStartPoint();
        if (null == startPoint || startPoint.length != 2){
            return;
        }

        //结束点
        int[] stopPoint = ellipse.getStopPoint();
        if (null == stopPoint || stopPoint.length != 2){
            return;
        }

        float startX = startPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX();
        float startY = startPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY();
        float stopX = stopPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX();
        float stopY = stopPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY();

        // Orders the corners so that left <= right and top <= bottom for drawOval; for example
        // start (100, 80) and stop (40, 20) give the rect (40, 20, 100, 80). The eight checks
        // together cover all nine orderings of x and y, equal values included.
        if (startX > stopX && startY > stopY) {
            ellipseRectF.set(stopX, stopY, startX, startY);
        }
        if (startX > stopX && startY < stopY) {
            ellipseRectF.set(stopX, startY, startX, stopY);
        }
        if (startX < stopX && startY > stopY) {
            ellipseRectF.set(startX, stopY, stopX, startY);
        }
        if (startX < stopX && startY < stopY) {
            ellipseRectF.set(startX, startY, stopX, stopY);
        }
        if (startX == stopX && startY > stopY) {
            ellipseRectF.set(startX, stopY, stopX, startY);
        }
        if (startX == stopX && startY <= stopY) {
            ellipseRectF.set(startX, startY, stopX, stopY);
        }
        if (startX > stopX && startY == stopY) {
            ellipseRectF.set(stopX, startY, startX, stopY);
        }
        if (startX < stopX && startY == stopY) {
            ellipseRectF.set(startX, startY, stopX, stopY);
        }


        // STROKE is set here because an earlier arrow may have left the shared paint on FILL.
        penPaint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(ellipseRectF, penPaint);

    }

    /**
     * 直线
     */
    private void drawLineOpt(LineElementVo line, Canvas canvas){
        //画笔大小
        penPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), line.getPen()));

        //画笔颜色
        setRGB(line.getColor());

        //起始点
        int[] startPoint = line.getStartPoint();
        if (null == startPoint || startPoint.length != 2){
            return;
        }

        //结束点
        int[] stopPoint = line.getStopPoint();
        if (null == stopPoint || stopPoint.length != 2){
            return;
        }

        // Unlike the rectangle, the line keeps its mapped coordinates as floats.
        canvas.drawLine(startPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX(),
                startPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY(),
                stopPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX(),
                stopPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY(),penPaint);
    }

    /**
     * 箭头
     * @param canvas
     */
    private void drawArrowOpt(ArrowElementVo arrow, Canvas canvas){
        //画笔大小
        penPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), arrow.getPen()));

        //画笔颜色
        setRGB(arrow.getColor());

        //起始点
        int[] startPoint = arrow.getStartPoint();
        if (null == startPoint || startPoint.length != 2){
            return;
        }

        //结束点
        int[] stopPoint = arrow.getStopPoint();
        if (null == stopPoint || stopPoint.length != 2){
            return;
        }

        float startX = startPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX();
        float startY = startPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY();
        float stopX = stopPoint[0] * displayVo.getCoordinateRadioX() + displayVo.getUintX();
        float stopY = stopPoint[1] * displayVo.getCoordinateRadioY() + displayVo.getUintY();
        // FILL makes the triangular head solid; the shaft is drawn with drawLine, which strokes
        // anyway.
        penPaint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        path.moveTo(stopX, stopY);

        double arrowLin = arrowLine;
        double px = arrowLine / 2.0f;

        //如果线条粗要放大箭头
        if (arrow.getPen() > 6){
            arrowLin = arrowLin * 1.5;
            px = px * 1.5;
        }

        // The angle is atan(0.5), about 26.6 degrees, for either pen size, and each head side is
        // about 1.118 times the length used; arrowLine 20 gives sides of about 22.4 px.
        double angle = Math.atan(px / arrowLin); // 箭头角度
        double arrowLength = Math.sqrt(px * px + arrowLin * arrowLin); // 箭头的长度
        // The shaft direction (stop - start), truncated to int, is rotated by plus and minus the
        // angle and scaled to the side length. Subtracting these vectors from the tip gives the
        // head's two back corners.
        double[] point1 = rotateVec((int) (stopX - startX), (int) (stopY - startY), angle, true, arrowLength);
        double[] point2 = rotateVec((int) (stopX - startX), (int) (stopY - startY), -angle, true, arrowLength);
        //箭头两点坐标
        double x1 = stopX - point1[0];
        double y1 = stopY - point1[1];
        double x2 = stopX - point2[0];
        double y2 = stopY - point2[1];

        // The corner coordinates are truncated to whole pixels.
        int ix1 = Double.valueOf(x1).intValue();
        int iy1 = Double.valueOf(y1).intValue();
        int ix2 = Double.valueOf(x2).intValue();
        int iy2 = Double.valueOf(y2).intValue();

        //画线
        canvas.drawLine(startX, startY, stopX, stopY,penPaint);
        //画箭头
        Path path2 = new Path();
        // A closed triangle from the tip to corner 1 to corner 2, filled using the FILL style set
        // above.
        path2.moveTo(stopX, stopY);
        path2.lineTo(ix1, iy1);
        path2.lineTo(ix2, iy2);
        path2.close();

        canvas.drawPath(path2, penPaint);

    }

    /**
     * Rotates (px, py) by ang radians; with isChLen it rescales the result to newLen, otherwise
     * both entries stay 0. For example (10, 0) rotated by 90 degrees with newLen 5 gives about (0,
     * 5).
     */
    private double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        //矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            mathstr[0] = vx / d * newLen;
            mathstr[1] = vy / d * newLen;
        }
        return mathstr;
    }

    /**
     * 设置画笔的颜色
     * @param color
     */
    private void setRGB(int color){

        // Colors are packed with red in the lowest byte, then green, then blue; the top byte is
        // ignored and the paint is always opaque. For example 0x123456 gives red 0x56, green 0x34
        // and blue 0x12.
        int redColor = color & 0x000000FF;
        int greenColor = (color & 0x0000FF00) >> 8;
        int blueColor = (color & 0x00FF0000) >> 16;
        penPaint.setColor(Color.rgb(redColor,greenColor,blueColor));
    }

    /**
     * 设置文字画笔的颜色
     * @param color
     */
    private void setRGBText(int color){

        // Uses the same byte order as setRGB, applied to textPaint.
        int redColor = color & 0x000000FF;
        int greenColor = (color & 0x0000FF00) >> 8;
        int blueColor = (color & 0x00FF0000) >> 16;
        textPaint.setColor(Color.rgb(redColor,greenColor,blueColor));
    }
}
