/*
 * Stores a freehand stroke as integer points and builds a matching android Path from them when
 * setPath parses a text form; getPath returns that built path, which setPoints leaves unchanged.
 */
package com.quavivik.ralnotor.module.tgroup.ppt.object;

import android.graphics.Path;

import java.util.ArrayList;

public class BrushElementVo extends ElementVo {


    private static final long serialVersionUID = -9009114462502643092L;
    private ArrayList<Point> points = new ArrayList<Point>();

    public ArrayList<Point> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<Point> points) {
        this.points = points;
    }

    private Path mPath = new Path();

    /**
     * Parses pipe-separated x,y pairs, clearing points and resetting the path first; a non-integer
     * or missing coordinate throws partway, leaving only the points parsed so far.
     */
    public void setPath(String path) {
        points.clear();
        String [] pointstr = path.split("\\|");


        int pLength = pointstr.length;
        mPath.reset();
        Point lastPoint = null;
        for (int i=0;i<pLength;i++) {
            String [] xy = pointstr[i].split(",");
            Point point = new Point();
            point.x = Integer.valueOf(xy[0]);
            point.y = Integer.valueOf(xy[1]);
            points.add(point);

            //生成新的Path
            if(lastPoint == null) {
                lastPoint = new Point();
                lastPoint.x = point.x;
                lastPoint.y = point.y;
                mPath.moveTo(point.x, point.y);
            } else {
                // The control point is the integer midpoint of the previous and current point, so
                // (0,0) then (9,4) gives quadTo(4,2,9,4).
                mPath.quadTo((point.x+lastPoint.x)/2, (point.y+lastPoint.y)/2, point.x, point.y);
                lastPoint.x = point.x;
                lastPoint.y = point.y;
            }
        }
    }


    public Path getPath() {
        return mPath;
    }

    public static class Point {

        public int x;
        public int y;

    }

}
