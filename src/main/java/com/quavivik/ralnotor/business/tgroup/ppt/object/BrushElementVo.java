/*
 * Holds one brush stroke as a list of integer points plus an Android Path drawn through them.
 * setPath parses a "x,y|x,y|..." string, refills the point list and rebuilds the Path in the same
 * pass, so the two agree after each call.
 */
package com.quavivik.ralnotor.business.tgroup.ppt.object;

import android.graphics.Path;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;

/**
 * 笔刷实体类
 */
@DoNotStrip
public class BrushElementVo extends ElementVo {
	private static final long serialVersionUID = -9009114462502643092L;
    /**
     * setPoints swaps this list without rebuilding mPath, so the list and the Path only correspond
     * after setPath.
     */
    private ArrayList<Point> points = new ArrayList<Point>();
    private Path mPath = new Path();// 记录笔触
    /**
     * 构造方法
     */
    public BrushElementVo() {
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<Point> points) {
        this.points = points;
    }

    /**
     * set path
     * 
     * @param path
     */
    public void setPath(String path) {
        // The list is cleared first because the loop appends to it; the local array declared next
        // shadows this field, which is why the loop writes through this.points.
        points.clear();
        final String[] points = path.split("\\|");
        final int length = points.length;
        mPath.reset();
        Point previousPoint = null;
        for (int i = 0; i < length; i++) {
            // A null path throws at split, a missing y value throws
            // ArrayIndexOutOfBoundsException, and non-numeric text makes Integer.valueOf throw
            // NumberFormatException; points parsed before the failure stay in the list.
            String[] point = points[i].split(",");
            final Point curPoint = new Point();
            curPoint.x = Integer.valueOf(point[0]);
            curPoint.y = Integer.valueOf(point[1]);
            this.points.add(curPoint);
            // The first point only moves the pen; each later point adds a quadratic segment.
            if (previousPoint == null) {
                previousPoint = new Point();
                previousPoint.x = curPoint.x;
                previousPoint.y = curPoint.y;
                mPath.moveTo(curPoint.x, curPoint.y);
            } else {
                // The control point is the integer midpoint of the previous and current points.
                // For example, (3,0) then (4,10) gives quadTo(3,5,4,10), since (3+4)/2 truncates
                // to 3.
                mPath.quadTo((previousPoint.x + curPoint.x) / 2,
                        (previousPoint.y + curPoint.y) / 2,
                        curPoint.x,
                        curPoint.y);
                previousPoint.x = curPoint.x;
                previousPoint.y = curPoint.y;
            }
        }
    }

    public Path getPath() {
        return mPath;
    }

    /**
     * A mutable pair of public int coordinates with no validation.
     */
    public static class Point {
        public int x;
        public int y;

        /**
         * 构造方法
         */
        public Point() {
        }
    }
}
