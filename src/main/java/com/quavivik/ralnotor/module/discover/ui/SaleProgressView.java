/*
 * Draws a horizontal rounded sale-progress bar whose gradient fill grows from the right edge, with
 * a remaining-stock label on top. The public setters clamp the counts and start a ValueAnimator
 * that writes the shared scale field and calls postInvalidate. onDraw then paints the bar from
 * scale and the label from the counts and the received flag. The label is drawn into an offscreen
 * bitmap and masked with SRC_IN, so its pixels turn white only where they overlap the filled part
 * of the bar and keep the pink text colour elsewhere.
 */
package com.quavivik.ralnotor.module.discover.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SaleProgressView extends View {

    private PorterDuffXfermode mPorterDuffXfermode;
    private Paint textPaint;
    private int width;
    private float radius;
    private int height;
    private Paint fgPaint;
    /**
     * Vertical text baseline in pixels, computed on the first size change while it is still 0 and
     * then kept.
     */
    private float baseLineY;
    /**
     * Fraction of the width covered by the fill, measured from the right edge: 0 draws nothing and
     * 1 fills the whole bar.
     */
    private float scale;
    private int currentCount;
    private int totalCount;
    private String overText;
    private float overTextWidth;
    /**
     * Label size in dp, converted to pixels on every drawText call, so the enlarge animation in
     * setOverStatus changes the label by rewriting this field.
     */
    private float scleTextSize;
    /**
     * Set by setOverStatus and never cleared here; once true, the count label is replaced by the
     * received text or by nothing.
     */
    private boolean isReceived = false;
    private int textColor;
    /**
     * Upper limit for the starting or ending fill, so a nearly sold-out item never animates below
     * 20% of the bar left empty (0.95 is drawn as 0.8).
     */
    private final float minWidthScale = 0.8f;
    private Locale mLocale = new Locale( "en", "US" );
    private String pattern = "0.00";
    /**
     * US locale so formatting always uses '.' as the decimal separator, which Float.parseFloat
     * needs when the formatted value is parsed back.
     */
    private DecimalFormat mDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance( mLocale );

    public SaleProgressView( Context context) {
        this( context , null);
    }


    public SaleProgressView( Context context, AttributeSet attrs) {
        super( context, attrs );
        initPaint();
    }

    private void initPaint() {
        overText = "";
        scleTextSize = 9;

        textColor = Color.parseColor("#FF3271");
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle( Paint.Style.FILL );
        textPaint.setTextSize( dp2px(scleTextSize) );
        //设置混合模式
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        fgPaint = new Paint();

        // With pattern "0.00", values are rounded to two decimals, for example 0.256 becomes
        // "0.26".
        mDecimalFormat.applyPattern( pattern );

    }

    @Override
    protected void onSizeChanged( int w , int h , int oldw , int oldh ) {
        super.onSizeChanged( w , h , oldw , oldh );
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        radius = height / 2.0f;
        // Centres the text vertically using integer font metrics, for example height 40, ascent
        // -28, descent 8 gives 20 - (4 - 14) = 30.
        if (baseLineY == 0) {
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            baseLineY = height / 2 - (fontMetricsInt.descent / 2 + fontMetricsInt.ascent / 2);
        }
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        // Forces an empty bar when nothing is left or no total is set, which also shrinks the
        // white text mask in drawText to zero width.
        if ( totalCount == 0 || currentCount == 0 ) {
            scale = 0.0f;
        }
        drawFg(canvas);
        drawText(canvas);
    }

    private void drawFg(Canvas canvas){

        if (scale == 0) {
            return;
        }

        LinearGradient linearGradient2;
        linearGradient2 = (new LinearGradient(0, 0, width, height, new int[]{Color.parseColor("#FF63B9"), Color.parseColor("#FF3271")}, null, Shader.TileMode.REPEAT));

        fgPaint.setShader(linearGradient2);

        // The rectangle spans from width*(1-scale) to the right edge, so for width 300 and scale
        // 0.25 the fill covers x 225 to 300.
        canvas.drawRoundRect(new RectF(width-width*scale, 0, width, height), radius, radius,
                fgPaint);

    }
    private void drawText( Canvas canvas ) {
        // The percentage is capped at 80. For example, current 1500 of total 2000 gives 75.00 and
        // the label "仅剩75.00%". Counts below 1000 show the raw number instead, for example
        // "仅剩300".
        float tempPercent = (float) currentCount / totalCount * 100.0f;
        float percent = tempPercent > 80f ? 80f : tempPercent;
        String text;
        String formatPercent = mDecimalFormat.format(percent);
        if (currentCount >= 1000) {
            text = String.format("仅剩%s%%", formatPercent);
        } else {
            text = String.format("仅剩%s", currentCount);
        }

        textPaint.setTextSize( dp2px(scleTextSize) );
        float textWidth = textPaint.measureText(text);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas( bitmap );
        textPaint.setColor(textColor);
        // After setOverStatus, the "抢到啦！" text appears only once the fill has reached exactly 1.0.
        // While the fill is still growing, no label is drawn.
        if (isReceived && scale == 1.0) {
            String tempText = "抢到啦！";
            bitmapCanvas.drawText( tempText, dp2px( 10 ), baseLineY, textPaint );
        }
        else if (!isReceived) {
            if (currentCount > 0)
                bitmapCanvas.drawText( text, ( width - textWidth - dp2px( 10 ) ), baseLineY, textPaint );
            else  //todo : 没货状态的说法
                bitmapCanvas.drawText( overText, dp2px( 10 ) , baseLineY, textPaint );
        }

        // SRC_IN keeps white only where the bitmap already has text pixels inside this rectangle,
        // turning the text white over the fill and leaving it unchanged outside.
        textPaint.setXfermode(mPorterDuffXfermode);
        textPaint.setColor(Color.WHITE);

        bitmapCanvas.drawRoundRect(new RectF(width-width*scale, 0, width, height), radius, radius,
                textPaint);

        canvas.drawBitmap( bitmap, 0, 0, null );
        // The xfermode is reset so the next frame draws the text normally before masking it again.
        textPaint.setXfermode(null);

    }

    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, for example 10dp at density
        // 2.75 gives 28.
        return (int) ( dpValue * scale + 0.5f );
    }

    private int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) ( spValue * fontScale + 0.5f );
    }

    public void setTotalAndCurrentCount(int total, int current) {

        totalCount = total;
        // Clamps current into 0..total before storing it and computing the ratio.
        current = current > total ? total : current;
        current = current < 0 ? 0 : current;
        currentCount = current;
        float tempScale = 0;
        try {
            // The ratio is rounded to two decimals. If the formatted text cannot be parsed, the
            // exception is printed and tempScale stays 0.
            tempScale = Float.parseFloat(mDecimalFormat.format(current / (total * 1.0f)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ValueAnimator mAnimator = ValueAnimator
                .ofFloat(1.0f, tempScale > minWidthScale ? minWidthScale : tempScale);
        mAnimator.setDuration(500);
        // 动画执行时更新进度比例并重绘
        final int finalCurrent = current;
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // With nothing left the animation updates are ignored, and onDraw keeps the bar
                // empty.
                if (finalCurrent > 0) {
                    Float value = (Float) valueAnimator.getAnimatedValue();
                    scale = Float.parseFloat(mDecimalFormat.format(value));
                    postInvalidate();
                }
            }
        });
        mAnimator.start();
    }

    public void setOverStatus(int total, int current, boolean animator){
        totalCount = total;
        current = current > total ? total : current;
        current = current < 0 ? 0 : current;
        currentCount = current;
        isReceived = true;
        if (animator) {
            float tempScale = Float.parseFloat(mDecimalFormat.format(current / (total * 1.0f)));
            ValueAnimator mAnimator = ValueAnimator
                    .ofFloat(tempScale > minWidthScale ? minWidthScale : tempScale, 1.0f);
            mAnimator.setDuration(300);

            final ValueAnimator scaleAnimator = ValueAnimator
                    .ofFloat(5.0f, 9.0f);
            scaleAnimator.setDuration(50);
            // 动画执行时更新进度比例并重绘，进度满后放大文字
            final int finalCurrent = current;
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (finalCurrent > 0) {
                        Float value = (Float) valueAnimator.getAnimatedValue();

                        scale = Float.parseFloat(mDecimalFormat.format(value));
                        postInvalidate();

                        // The last animation frame delivers exactly 1.0, so this starts the 50 ms
                        // text-size animation from 5dp to 9dp when the bar becomes full.
                        if (scale == 1.0f) {
                            scaleAnimator.start();
                        }

                    }

                }
            });

            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    scleTextSize = (float) animator.getAnimatedValue();
                    postInvalidate();
                }
            });
            mAnimator.start();
        }
        else {
            // Without animation the bar jumps straight to full. onDraw still empties it if the
            // count is 0.
            scale = 1.0f;
            postInvalidate();
        }
    }

    public void setOverText(String text) {
        // Null or empty text is ignored, so the previous text stays in use.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        overText = text;
        overTextWidth = textPaint.measureText(text);
        postInvalidate();
    }


}
