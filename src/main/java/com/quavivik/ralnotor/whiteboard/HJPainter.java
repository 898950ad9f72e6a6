package com.quavivik.ralnotor.whiteboard;

import android.util.Log;

import com.quavivik.ralnotor.whiteboard.extra.BitmapPool;
import com.quavivik.ralnotor.whiteboard.extra.GraphicContextPoolImpl;
import com.quavivik.ralnotor.whiteboard.extra.RecycleBitmapPool;
import com.quavivik.ralnotor.whiteboard.graphic.typeface.TypeFaceWrapper;
import com.quavivik.ralnotor.whiteboard.model.Color;
import com.quavivik.ralnotor.whiteboard.model.Point;
import com.quavivik.ralnotor.whiteboard.model.Rect;
import com.quavivik.ralnotor.whiteboard.model.Size;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Paints a white board's elements for a view (its GraphicContextProxy). An element is what the
 * class room and the courseware send: its type (1 laser pointer, 2 pen, 3 line, 4 rectangle,
 * 5 ellipse, 6 text), its colour (0x00BBGGRR), its pen width, its points ("x,y|x,y|...") in the
 * board's standard 630x495 space, and for text the text and its font size. The painter keeps the
 * elements by id and scales them to its range (the view's size).
 */
public class HJPainter {
    static final float STANDARD_WIDTH = 630f;
    static final float STANDARD_HEIGHT = 495f;
    static final int TYPE_LASER = 1;
    static final int TYPE_PEN = 2;
    static final int TYPE_LINE = 3;
    static final int TYPE_RECT = 4;
    static final int TYPE_OVAL = 5;
    static final int TYPE_TEXT = 6;
    private static final float LASER_WIDTH = 20f;
    private static final String TAG = "cc_wb";

    private final GraphicContextProxy proxy;
    private final AbstractGraphicContext context;
    private final Map<Integer, Element> elements = new LinkedHashMap<>();
    private int width;
    private int height;

    private HJPainter(GraphicContextProxy proxy, BitmapPool pool, TypeFaceWrapper typeface) {
        this.proxy = proxy;
        this.context = new GraphicContextPoolImpl(pool != null ? pool : new RecycleBitmapPool(), typeface);
        context.setProxy(proxy);
        if (proxy != null) {
            proxy.attachGraphicContextHandler(context);
        }
    }

    public static Builder build() {
        return new Builder();
    }

    /**
     * The view's size: the elements are scaled to it and painted again.
     */
    public synchronized void setRange(int width, int height) {
        this.width = width;
        this.height = height;
        context.setSize(width, height);
        repaint();
    }

    public synchronized void addElement(int id, String json) {
        try {
            JSONObject object = new JSONObject(json);
            add(id, new Element(object.optInt("type"), object.optInt("color"), (float) object.optDouble("pen", 1),
                    object.optString("points"), object.optString("text"), (float) object.optDouble("font", 0)));
        } catch (Exception e) {
            Log.w(TAG, "element " + id + " is not readable: " + json, e);
        }
    }

    public synchronized void addElements(int id, Map<String, String> params) {
        try {
            add(id, new Element(Integer.parseInt(params.get("type")), parseInt(params.get("color")),
                    parseFloat(params.get("pen"), 1), params.get("points"), params.get("text"),
                    parseFloat(params.get("font"), 0)));
        } catch (Exception e) {
            Log.w(TAG, "element " + id + " is not readable: " + params, e);
        }
    }

    public synchronized void removeElement(int id) {
        if (elements.remove(id) != null) {
            repaint();
        }
    }

    public synchronized void refreshElements() {
        repaint();
    }

    public synchronized void clear() {
        elements.clear();
        context.clear();
        invalidate();
    }

    public synchronized void destroy() {
        elements.clear();
        context.destroy();
    }

    private void add(int id, Element element) {
        Element old = elements.put(id, element);
        if (old != null) {
            repaint();
        } else {
            paint(element);
            invalidate();
        }
    }

    private void repaint() {
        context.clear();
        for (Element element : elements.values()) {
            paint(element);
        }
        invalidate();
    }

    private void invalidate() {
        if (proxy != null) {
            proxy.graphicContextInvalidate();
        }
    }

    private void paint(Element element) {
        if (width == 0 || height == 0 || element.points.isEmpty()) {
            return;
        }
        float sx = width / STANDARD_WIDTH;
        float sy = height / STANDARD_HEIGHT;
        float scale = Math.min(sx, sy);
        ArrayList<Point> points = new ArrayList<>();
        for (float[] p : element.points) {
            points.add(new Point(p[0] * sx, p[1] * sy));
        }
        Color color = new Color(element.color & 0xff, (element.color >> 8) & 0xff, (element.color >> 16) & 0xff);
        Point first = points.get(0);
        Point last = points.get(points.size() - 1);
        switch (element.type) {
            case TYPE_LASER:
                context.setFillColor(color);
                context.drawCursor(last, LASER_WIDTH * scale);
                break;
            case TYPE_PEN:
                context.setStrokeColor(color);
                context.setLineWidth(element.pen * scale);
                if (points.size() == 1) {
                    context.setFillColor(color);
                    context.drawCircle(first, element.pen * scale);
                } else {
                    context.drawLines(points);
                }
                break;
            case TYPE_LINE:
                context.setStrokeColor(color);
                context.setLineWidth(element.pen * scale);
                context.drawLine(first, last);
                break;
            case TYPE_RECT:
                context.setStrokeColor(color);
                context.setLineWidth(element.pen * scale);
                context.drawRect(box(first, last));
                break;
            case TYPE_OVAL:
                context.setStrokeColor(color);
                context.setLineWidth(element.pen * scale);
                context.drawEllipse(box(first, last));
                break;
            case TYPE_TEXT:
                context.setFillColor(color);
                context.setFontSize(element.font * scale);
                Point end = points.size() > 1 ? last : new Point(width, height);
                context.drawText(element.text, box(first, end));
                break;
            default:
                Log.w(TAG, "unknown element type " + element.type);
        }
    }

    private static Rect box(Point a, Point b) {
        float left = Math.min(a.getX(), b.getX());
        float top = Math.min(a.getY(), b.getY());
        return new Rect(new Point(left, top), new Size(Math.abs(a.getX() - b.getX()), Math.abs(a.getY() - b.getY())));
    }

    private static int parseInt(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    private static float parseFloat(String value, float fallback) {
        return value == null || value.isEmpty() ? fallback : Float.parseFloat(value.trim());
    }

    private static final class Element {
        final int type;
        final int color;
        final float pen;
        final ArrayList<float[]> points = new ArrayList<>();
        final String text;
        final float font;

        Element(int type, int color, float pen, String points, String text, float font) {
            this.type = type;
            this.color = color;
            this.pen = pen;
            this.text = text;
            this.font = font;
            if (points != null) {
                for (String pair : points.split("\\|")) {
                    String[] xy = pair.split(",");
                    if (xy.length == 2) {
                        this.points.add(new float[]{Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim())});
                    }
                }
            }
        }
    }

    public static class Builder {
        private GraphicContextProxy proxy;
        private BitmapPool pool;
        private TypeFaceWrapper typeface;

        public Builder setProxy(GraphicContextProxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder setBitmapPool(BitmapPool pool) {
            this.pool = pool;
            return this;
        }

        public Builder setTypeface(TypeFaceWrapper typeface) {
            this.typeface = typeface;
            return this;
        }

        public HJPainter build() {
            return new HJPainter(proxy, pool, typeface);
        }
    }
}
