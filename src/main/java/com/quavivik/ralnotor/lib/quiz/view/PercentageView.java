/*
 * Draws a bar across the left part of the view in a colour from resources, its width set by a
 * 0–100 percentage given to setPercentage, which triggers a redraw.
 */
package com.quavivik.ralnotor.lib.quiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.ralnotor.lib.quiz.R;

public class PercentageView extends View {


    private int                 percentage        = 0;
    private Paint percentagePaint;
    private Rect percentageRect;

    public PercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percentageRect = new Rect();
        percentagePaint = new Paint();
        percentagePaint.setColor(context.getResources().getColor(
                R.color.classware_percentage));
    }


    public void setPercentage(int percentage) {
        // Values outside 0..100 are ignored and the old value stays; an unchanged value skips
        // invalidate, so no redraw is scheduled.
        if (percentage < 0 || percentage > 100)
            return;
        if (this.percentage == percentage)
            return;
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int imageLeft = 0;

        // Integer math truncates: width 250 at 33 percent gives 250*33/100 = 82 pixels.
        int progressWidth = imageLeft + width * percentage / 100;
        percentageRect.set(0, 0, progressWidth, height);
        canvas.drawRect(percentageRect, percentagePaint);
    }

}
