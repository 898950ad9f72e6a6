/*
 * Serializes whiteboard drawing elements to JSON in a fixed 630x495 coordinate space, and scales
 * values between that space and a view's size. convertWBDrawElementToString first maps the element
 * into standard coordinates through resizeElement. It then writes a byte-swapped colour, a fixed
 * pen width, a numeric type code and the points as 'x,y|x,y' text, plus text and font size for
 * text elements. The other public helpers scale single values or text sizes to and from the
 * standard space, and processSpace trims text.
 */
package com.quavivik.ralnotor.module.tgroup.util;

import android.graphics.Color;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawElement;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBDrawPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardUtils {

    /**
     * Reference canvas size to which all outgoing coordinates are scaled.
     */
    private final static int STANDARD_WIDTH = 630;
    private final static int STANDARD_HEIGHT = 495;

    public static String convertWBDrawElementToString(int viewWidth, int viewHeight, WBDrawElement wbDrawElement) {
        String strWBDrawElement = null;

        // The scaled copy replaces the parameter, so the caller's element is left untouched and
        // everything below works in standard coordinates.
        wbDrawElement = resizeElement(viewWidth, viewHeight, STANDARD_WIDTH, STANDARD_HEIGHT, wbDrawElement);

        int color = convertColor(wbDrawElement.getColor());
        // The written pen width is always 1.6, whatever the element's own stroke width.
        float strokeWidth = 1.6f;
        // Paint modes not listed in the switch keep type -1 and also produce an empty points
        // string.
        int type = -1;
        boolean hasFont = false;
        switch (wbDrawElement.getPaintMode()) {
            case LINE:
                type = 3;
                break;
            case OVAL:
                type = 5;
                break;
            case RECT:
                type = 4;
                break;
            case PEN:
                type = 2;
                break;
            case TEXT:
                // Only text elements carry the text and font fields; font is the text size, which
                // resizeElement copies without scaling.
                hasFont = true;
                type = 6;
                break;
        }

        JSONObject jsonObjectWBDrawElement = new JSONObject();
        try {
            jsonObjectWBDrawElement.put("color", color);
            jsonObjectWBDrawElement.put("pen", strokeWidth);
            jsonObjectWBDrawElement.put("points", getPointsOfWBDrawElement(wbDrawElement));
            jsonObjectWBDrawElement.put("type", type);
            if (hasFont) {
                jsonObjectWBDrawElement.put("text", wbDrawElement.getText());
                jsonObjectWBDrawElement.put("font", wbDrawElement.getTextSize());
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; the fields put before it are still returned.
            e.printStackTrace();
        }
        LogUtils.d(wbDrawElement.toString());
        strWBDrawElement = jsonObjectWBDrawElement.toString();

        return strWBDrawElement;
    }

    public static WBDrawElement resizeElement  (int viewWidth, int viewHeight, int standardW, int standardH, WBDrawElement element){
        // Builds a new element instead of changing the input; text size and stroke width are
        // copied as they are, and only coordinates are scaled.
        WBDrawElement result = new WBDrawElement();
        result.setText(element.getText());
        result.setColor(element.getColor());
        result.setPaintMode(element.getPaintMode());
        result.setTextSize(element.getTextSize());
        result.setStrokeWidth(element.getStrokeWidth());
        WBDrawPoint newStartPoint = resizePoint(viewWidth, viewHeight, standardW, standardH, element.getStartPoint());
        result.setStartPoint(newStartPoint);

        WBDrawPoint newEndPoint = resizePoint(viewWidth, viewHeight, standardW, standardH, element.getEndPoint());
        result.setEndPoint(newEndPoint);

        List<WBDrawPoint> newDrawPoints = new ArrayList<WBDrawPoint>();


        // With a null or empty point list, setPointList is never called on the result.
        if ((element.getPointList() != null) && (element.getPointList().size() != 0)) {
            for (WBDrawPoint drawPoint : element.getPointList()) {
                newDrawPoints.add(resizePoint(viewWidth, viewHeight, standardW, standardH, drawPoint));
            }
            // A two-point stroke whose points collapse onto the same pixel after scaling is
            // stretched: the second point moves by the stroke width on both axes, so it still
            // forms a short segment.
            if (newDrawPoints.size() == 2){
                WBDrawPoint index0 = newDrawPoints.get(0);
                WBDrawPoint index1 = newDrawPoints.get(1);
                if (!isValidPoint(index0, index1)){
                    index1.setX(index0.getX() + result.getStrokeWidth());
                    index1.setY(index0.getY() + result.getStrokeWidth());
                }
            }
            result.setPointList(newDrawPoints);
        }
        return result;
    }

    private static WBDrawPoint resizePoint(int viewWidth, int viewHeight, int standardW, int standardH, WBDrawPoint point) {
        float x = 0;
        float y = 0;
        // A null point becomes (0, 0). Example: in a 1260x990 view, (630, 396) maps to
        // (630*630/1260, 396*495/990) = (315, 198).
        if (point != null){
            x = point.getX() * standardW / viewWidth;
            y = point.getY() * standardH / viewHeight;
        }
        return new WBDrawPoint(x, y);
    }

    public static float resizeValueToStandard(int viewWidth, int viewHeight, float value){
        return resizeValue(viewWidth, viewHeight, STANDARD_WIDTH, STANDARD_HEIGHT, value);
    }

    /**
     * Swaps the argument order so the standard size is the source and the view is the target.
     */
    public static float resizeValueFromStandard(int viewWidth, int viewHeight, float value){
        return resizeValue(STANDARD_WIDTH, STANDARD_HEIGHT, viewWidth, viewHeight, value);
    }

    public static float resizeValue(int viewWidth, int viewHeight, int standardW, int standardH, float value){
        // Uses the smaller of the width and height ratios so scaling keeps aspect ratio; from
        // 1260x990 to 630x495 both ratios are 0.5, so 10 becomes 5.
        float fw = standardW * 1.0f / viewWidth;
        float fh = standardH * 1.0f / viewHeight;
        return (fw < fh ? fw : fh) * value;
    }

    /**
     * 坐标按int取整后比较，判断是否为同一坐标点；点线坐标点不应该为同一点
     * @param start
     * @param end
     * @return
     */
    private static boolean isValidPoint(WBDrawPoint start, WBDrawPoint end) {
        // Compares the truncated x values, and the y distance from the truncated start y; the
        // result is true when either is at least 1.
        int wx = (int)end.getX() - (int)start.getX();
        int wy = (int)Math.abs(end.getY() - (int)start.getY());
        return Math.abs(wx) >= 1 || wy >= 1;
    }

    private static String getPointsOfWBDrawElement(WBDrawElement wbDrawElement) {
        StringBuilder points = new StringBuilder();
        switch (wbDrawElement.getPaintMode()) {
            case LINE:
            case RECT:
            case OVAL:
            case TEXT:
                // Shapes and text send only start and end, truncated to integers, as in
                // '12,30|200,88'.
                points.append(String.format("%d,%d",
                                                   (int) wbDrawElement.getStartPoint().getX(),
                                                   (int) wbDrawElement.getStartPoint().getY()));
                points.append("|");
                points.append(String.format("%d,%d",
                                                   (int) wbDrawElement.getEndPoint().getX(),
                                                   (int) wbDrawElement.getEndPoint().getY()));
                break;

            case PEN:
                // Pen strokes list every point in order, separated by '|' with no trailing
                // separator; an empty or null list yields an empty string.
                if ((wbDrawElement.getPointList() != null) && (wbDrawElement.getPointList().size() !=
                        0)) {
                    for (int j = 0; j < wbDrawElement.getPointList().size(); j++) {
                        WBDrawPoint drawPoint = wbDrawElement.getPointList().get(j);
                        points.append(String.format("%d,%d", (int) drawPoint.getX(), (int) drawPoint
                                .getY()));
                        if (j != wbDrawElement.getPointList().size() - 1) {
                            points.append("|");
                        }
                    }
                }
                break;
        }
        return points.toString();
    }

    private static int convertColor(int colorValue) {
        // Drops alpha and swaps red and blue: 0xFF112233 (red 0x11, green 0x22, blue 0x33) becomes
        // 0x332211.
        int sourceColorValue = colorValue & 0x00FFFFFF;
        int red = Color.red(sourceColorValue);
        int green = Color.green(sourceColorValue);
        int blue = Color.blue(sourceColorValue);
        int convertedRed = red & 0x000000FF;
        int convertedGreen = (green << 8) & 0x0000FF00;
        int convertedBlue = (blue << 16) & 0x00FF0000;
        int convertedValue = convertedBlue + convertedGreen + convertedRed;
        return convertedValue;
    }

    /**
     * 去除字符串中的换行与前后空格
     */public static String processSpace(String text) {
        // Null and empty input both return an empty string; otherwise all newline characters are
        // removed first, then leading and trailing whitespace.
        if (text != null && !"".equals(text)){
            text = text.replaceAll("\n","");
            String trim = "(^\\s*)|(\\s*$)";
            text = Pattern.compile(trim).matcher(text).replaceAll("");
        } else {
            return "";
        }
        return text;
    }

    public static float resizeTextSizeFromStandard(int screenWidth, float textSize) {
        // Scales by width alone against the 630 standard, so a width of 1260 doubles the size.
        return textSize * screenWidth / STANDARD_WIDTH;
    }
}
