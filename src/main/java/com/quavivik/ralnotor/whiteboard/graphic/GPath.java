/*
 * Turns a run of points into a smoothed Path and draws it. Each point acts as a quadratic control
 * point, and the curve ends at the midpoint to the next point. A final straight line then reaches
 * the last point.
 */
package com.quavivik.ralnotor.whiteboard.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.quavivik.ralnotor.whiteboard.model.Point;

import java.util.List;

public class GPath implements GNode {
    Path mPath;

    public GPath(float[] coordinate) {
        // Fewer than two x,y pairs leave mPath null, and draw then paints nothing.
        if (coordinate.length < 4) {
            return;
        }
        mPath = new Path();
        PointF last = null;
        for (int i = 0; i < coordinate.length; i += 2) {
            float x = coordinate[i];
            float y = coordinate[i + 1];
            if (last == null) {
                last = new PointF(x, y);
                mPath.moveTo(x, y);
            } else {
                mPath.quadTo(last.x, last.y, (last.x + x) / 2, (last.y + y) / 2);
                last.set(x, y);
            }
        }
        mPath.lineTo(last.x, last.y);
    }

    public GPath(List<Point> points) {
        Point last = null;
        for (Point point : points) {
            if (last == null) {
                mPath = new Path();
                mPath.moveTo(point.getX(), point.getY());
            } else {
                // For (0,0), (10,0), (10,10) this builds moveTo(0,0), quadTo(0,0,5,0),
                // quadTo(10,0,10,5), then lineTo(10,10).
                mPath.quadTo(last.getX(), last.getY(), (point.getX() + last.getX()) / 2, (point.getY() + last.getY()) / 2);
            }
            last = point;
        }
        mPath.lineTo(last.getX(), last.getY());
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (mPath != null) {
            canvas.drawPath(mPath, paint);
        }
    }

}
