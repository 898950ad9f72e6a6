/*
 * Converts whiteboard drawing elements between the device's canvas size and a fixed 630 by 495
 * reference canvas, and serializes them as JSON strings. convertWBDrawElementToString first calls
 * resizeElement, which builds a scaled copy point by point through resizePoint. It then encodes
 * the copy's mode as a numeric type, its color in swapped byte order through convertColor, and its
 * points as "x,y|x,y" text through getPointsOfWBDrawElement. The resizeValue helpers scale a
 * single length by the smaller axis factor, and processSpace strips surrounding whitespace; the
 * class keeps no mutable state.
 */
package com.quavivik.ralnotor.utils;

import android.graphics.Color;

import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawElement;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardUtils
{
    /**
     * Width of the reference canvas that every serialized coordinate is expressed in;
     * resizeTextSizeFromStandard scales font sizes against this width alone.
     */
    private static final int STANDARD_WIDTH = 630;

    private static final int STANDARD_HEIGHT = 495;

    /**
     * Scales the element from the current canvas to the 630*495 standard canvas and serializes it as JSON.
     */
    public static String convertWBDrawElementToString(int currentCanvasWidth, int currentCanvasHeight,
            WBDrawElement element)
    {
        // Works on a scaled copy so the caller's element keeps its on-screen coordinates; from a
        // 1260 by 990 canvas, for example, every coordinate is halved.
        WBDrawElement tempDrawElement = resizeElement(currentCanvasWidth, currentCanvasHeight, STANDARD_WIDTH,
                STANDARD_HEIGHT, element);

        JSONObject json = new JSONObject();
        // Every element is sent with this same pen value; the element's own stroke width is not
        // written.
        float penValue = 1.6f;
        // Stays -1 when the paint mode matches none of the cases below, and such an element also
        // gets an empty points string.
        int type = -1;
        boolean hasAddText = false;
        int color = convertColor(tempDrawElement.getColor());

        switch (tempDrawElement.getPaintMode())
        {
            case PEN:
                type = 2;
                break;
            case LINE:
                type = 3;
                break;
            case RECT:
                type = 4;
                break;
            case OVAL:
                type = 5;
                break;
            case TEXT:
                type = 6;
                hasAddText = true;
                break;
            default:
                break;
        }

        // If a put fails, the exception is only printed and the JSON keeps the keys added before
        // the failure, so a string is still returned.
        try
        {
            json.put("color", color);
            json.put("pen", penValue);
            json.put("points", getPointsOfWBDrawElement(tempDrawElement));
            json.put("type", type);
            if (hasAddText)
            {
                json.put("text", tempDrawElement.getText());
                // The font size comes from the copy, which resizeElement fills with the unchanged
                // text size, so it is not converted to the reference canvas.
                json.put("font", tempDrawElement.getTextSize());
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        LogUtils.d(tempDrawElement.toString());
        return json.toString();
    }

    /**
     * Builds a new element with the same text, color, mode, text size and stroke width, and maps
     * the start point, end point and each list point from the current canvas to the new one. A
     * null start or end point becomes (0, 0) in the copy. The point list is set only when the
     * source has at least one point. Current sizes must be non-zero.
     */
    public static WBDrawElement resizeElement(int currentCanvasWidth, int currentCanvasHeight, int newCanvasWidth,
            int newCanvasHeight, WBDrawElement element)
    {
        WBDrawElement resizeElement = new WBDrawElement();
        resizeElement.setText(element.getText());
        resizeElement.setColor(element.getColor());
        resizeElement.setPaintMode(element.getPaintMode());
        resizeElement.setTextSize(element.getTextSize());
        resizeElement.setStrokeWidth(element.getStrokeWidth());
        resizeElement.setStartPoint(resizePoint(currentCanvasWidth, currentCanvasHeight, newCanvasWidth,
                newCanvasHeight, element.getStartPoint()));
        resizeElement.setEndPoint(resizePoint(currentCanvasWidth, currentCanvasHeight, newCanvasWidth, newCanvasHeight,
                element.getEndPoint()));

        List<WBDrawPoint> list = new ArrayList<WBDrawPoint>();
        if (element.getPointList() != null && element.getPointList().size() != 0)
        {
            for (WBDrawPoint wbDrawPoint : element.getPointList())
            {
                list.add(resizePoint(currentCanvasWidth, currentCanvasHeight, newCanvasWidth, newCanvasHeight,
                        wbDrawPoint));
            }
            // Keep a two-point stroke from collapsing into a single point
            if (list.size() == 2)
            {
                WBDrawPoint wbDrawPoint = list.get(0);
                WBDrawPoint wbDrawPoint2 = list.get(1);
                // When the truncated coordinates differ by less than one on either axis, the
                // second point is moved stroke-width units right and down from the first. For
                // example, (10, 10) and (10.4, 30) with stroke width 3 become (10, 10) and (13,
                // 13).
                if (!isValidPoint(wbDrawPoint, wbDrawPoint2))
                {
                    wbDrawPoint2.setX(wbDrawPoint.getX() + resizeElement.getStrokeWidth());
                    wbDrawPoint2.setY(wbDrawPoint.getY() + resizeElement.getStrokeWidth());
                }
            }

            resizeElement.setPointList(list);
        }

        return resizeElement;
    }

    /**
     * Scales each axis on its own by new size over current size, so x 200 on a 1260-wide canvas
     * becomes 200 * 630 / 1260 = 100 on the reference canvas. A null point maps to (0, 0).
     */
    private static WBDrawPoint resizePoint(int currentCanvasWidth, int currentCanvasHeight, int newCanvasWidth,
            int newCanvasHeight, WBDrawPoint point)
    {
        float x = 0;
        float y = 0;
        if (point != null)
        {
            x = (point.getX() * newCanvasWidth) / currentCanvasWidth;
            y = (point.getY() * newCanvasHeight) / currentCanvasHeight;
        }
        return new WBDrawPoint(x, y);
    }

    /**
     * Scales a font size from the reference width to the given width and ignores height; font 20
     * at width 1260 gives 1260 * 20 / 630 = 40.
     */
    public static float resizeTextSizeFromStandard(int newCanvasWidth, float fontSize)
    {
        return (newCanvasWidth * fontSize) / STANDARD_WIDTH;
    }

    public static float resizeValueToStandard(int originWidth, int originHeight, float originValue)
    {
        return resizeValue(originWidth, originHeight, STANDARD_WIDTH, STANDARD_HEIGHT, originValue);
    }

    public static float resizeValueFromStandard(int originWidth, int originHeight, float originValue)
    {
        return resizeValue(STANDARD_WIDTH, STANDARD_HEIGHT, originWidth, originHeight, originValue);
    }

    /**
     * Scales a value by the smaller of the horizontal and vertical scale factors.
     */
    public static float resizeValue(int originWidth, int originHeight, int newWidth, int newHeight,
            float originalValue)
    {
        // The 1.0f factor forces float division, so 630 / 1260 gives 0.5 rather than 0; origin
        // sizes must be non-zero.
        float xScale = 1.0f * newWidth / originWidth;
        float yScale = 1.0f * newHeight / originHeight;

        // Taking the smaller factor keeps the value within both dimensions: going from 630 by 495
        // to 1260 by 495 gives factors 2.0 and 1.0, so a value of 10 stays 10.
        float scale = (xScale < yScale) ? xScale : yScale;

        return originalValue * scale;
    }

    /**
     * Returns false when the truncated x values, or the truncated first y against the second y,
     * are less than one apart. For example, (5.9, 0) and (5.1, 40) both truncate to x 5 and are
     * rejected.
     */
    private static boolean isValidPoint(WBDrawPoint p1, WBDrawPoint p2)
    {
        int x1 = (int) p1.getX();
        int x2 = (int) p2.getX();

        int y1 = (int) p1.getY();

        float y2 = p2.getY();

        if (Math.abs(x2 - x1) < 1 || (int) Math.abs(y2 - y1) < 1)
        {
            return false;
        }

        return true;
    }

    /**
     * Renders points as "x,y" pairs joined by "|", with each coordinate truncated to an integer.
     * PEN writes the whole list in order, such as "10,20|30,40|55,60". LINE, OVAL, RECT and TEXT
     * write the start and then the end point. Other modes, and a PEN element with a null or empty
     * list, yield an empty string.
     */
    private static String getPointsOfWBDrawElement(WBDrawElement wbDrawElement)
    {
        StringBuilder pointsBuilder = new StringBuilder();
        switch (wbDrawElement.getPaintMode())
        {
            case PEN:
            {
                if ((wbDrawElement.getPointList() != null) && (wbDrawElement.getPointList().size() != 0))
                {
                    for (int i = 0; i < wbDrawElement.getPointList().size(); ++i)
                    {
                        WBDrawPoint point = wbDrawElement.getPointList().get(i);
                        pointsBuilder.append(String.format("%d,%d", (int) point.getX(), (int) point.getY()));

                        if (i != wbDrawElement.getPointList().size() - 1)
                        {
                            pointsBuilder.append("|");
                        }
                    }
                }

                break;
            }

            case LINE:
            {
                // When the element came from resizeElement, its start and end points are never
                // null, because resizePoint always returns a new point.
                pointsBuilder.append(String.format("%d,%d", (int) wbDrawElement.getStartPoint().getX(),
                        (int) wbDrawElement.getStartPoint().getY()));
                pointsBuilder.append("|");
                pointsBuilder
                        .append(String.format("%d,%d", (int) wbDrawElement.getEndPoint().getX(), (int) wbDrawElement
                                .getEndPoint().getY()));

                break;
            }
            case OVAL:
            {
                pointsBuilder.append(String.format("%d,%d", (int) wbDrawElement.getStartPoint().getX(),
                        (int) wbDrawElement.getStartPoint().getY()));
                pointsBuilder.append("|");
                pointsBuilder
                        .append(String.format("%d,%d", (int) wbDrawElement.getEndPoint().getX(), (int) wbDrawElement
                                .getEndPoint().getY()));

                break;
            }
            case RECT:
            {
                pointsBuilder.append(String.format("%d,%d", (int) wbDrawElement.getStartPoint().getX(),
                        (int) wbDrawElement.getStartPoint().getY()));
                pointsBuilder.append("|");
                pointsBuilder
                        .append(String.format("%d,%d", (int) wbDrawElement.getEndPoint().getX(), (int) wbDrawElement
                                .getEndPoint().getY()));

                break;
            }
            case TEXT:
            {
                pointsBuilder.append(String.format("%d,%d", (int) wbDrawElement.getStartPoint().getX(),
                        (int) wbDrawElement.getStartPoint().getY()));
                pointsBuilder.append("|");
                pointsBuilder
                        .append(String.format("%d,%d", (int) wbDrawElement.getEndPoint().getX(), (int) wbDrawElement
                                .getEndPoint().getY()));

                break;
            }
            default:
                break;
        }

        return pointsBuilder.toString();
    }

    /**
     * Converts an Android RGB color to the BGR byte order.
     */
    private static int convertColor(int color)
    {
        // Masking drops the alpha byte before the channels are split. For example, 0xFF112233
        // yields red 0x11, green 0x22 and blue 0x33, and the method returns 0x332211.
        int mc = color & 0xffffff;
        int r = Color.red(mc);
        int g = Color.green(mc);
        int b = Color.blue(mc);

        // Red moves to the lowest byte, green stays in the middle and blue moves to the top of the
        // 24 bits; each mask keeps a channel inside its own byte.
        r = (r << 0) & 0xff;
        g = (g << 8) & 0xff00;
        b = (b << 16) & 0xff0000;

        return r + g + b;
    }

    /**
     * Trims leading and trailing whitespace.
     */
    public static String processSpace(String s)
    {
        // Null or empty input returns an empty string rather than null.
        String dest = "";
        if (s != null && !"".equals(s))
        {
            s.replaceAll("\n", "");

            // Removes any run of whitespace, newlines included, at the start and at the end, so "
            // ab c \n" becomes "ab c"; inner spaces are kept.
            Pattern pattern = Pattern.compile("(^\\s*)|(\\s*$)");
            Matcher matcher = pattern.matcher(s);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

}
