/*
 * A single-line EditText that paints a short label inside a circle at its left edge, under the
 * text EditText draws, and forces its measured height to a scaled dimension. widgetLayout derives
 * the text size, margin, radius, height and padding from resources scaled by
 * OCSPlayerUtils.getScaleSize, and clears the cached label baseline. It runs in every constructor
 * and on each onSizeChanged callback. The colors of the circle and the label follow the enabled
 * and focused states.
 */
package com.quavivik.ocs.playv5.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

public class OrderedEditText extends EditText implements OCSViewUpdateListener {

    /**
     * Zero means the baseline is not computed yet, so the next draw computes and caches it.
     */
    private float mLabelBaseLine = 0;

    /**
     * Empty means nothing is drawn. setLabel ignores empty or null input, so once a label is set
     * it cannot be cleared through it.
     */
    private String mLabel = "";

    private Paint mLabelPaint;

    private int mHeight;

    private int mMarginLeft;

    private int mRadius;

    public OrderedEditText(Context context) {
        super(context);
        init();
    }

    public OrderedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void onDraw(Canvas canvas) {
        // Circle first, then label over it; super.onDraw paints the typed text last, on top of
        // both.
        if (!TextUtils.isEmpty(mLabel)) {
            drawCircle(canvas);
            drawText(canvas);
        }
        super.onDraw(canvas);
    }

    private void drawText(Canvas canvas) {
        int color = 0;
        int labelColor = this.getResources().getColor(R.color.ocs_text_white);
        // The label gets ocs_text_white only when enabled and not focused; any other state uses
        // ocs_exe_option_text.
        if (isEnabled() && !isFocused()) {
            color = labelColor;
        } else {
            color = this.getResources().getColor(R.color.ocs_exe_option_text);
        }
        mLabelPaint.setColor(color);
        mLabelPaint.setStyle(Paint.Style.FILL);

        if (mLabelBaseLine == 0) {
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            // Centres the text vertically within mHeight. Example: mHeight 40, top -30, bottom 8
            // gives 20 + 19 - 8 = 31. mHeight/2 is integer division, so 41 also gives 20.
            mLabelBaseLine = mHeight/2 + (fm.bottom - fm.top) / 2.0f - fm.bottom;
        }

        // The label's x is the circle's centre minus half the text width. getScrollX is added so
        // the label stays put in the view while single-line text scrolls horizontally.
        float textWidth = mLabelPaint.measureText(mLabel);
        // 居中
        canvas.drawText(mLabel, getScrollX() + (mMarginLeft + mRadius - textWidth / 2.0f), mLabelBaseLine, mLabelPaint);
    }

    private void drawCircle(Canvas canvas) {
        int color;
        // 根据情况更改颜色和Paint Style，如果被禁用，就不显示背景，不可作答样式
        if (isEnabled()) {
            // Disabled fields draw the circle transparent, so no background shows.
            color = this.getResources().getColor(R.color.ocs_exe_order_text_bg);
        } else {
            color = this.getResources().getColor(R.color.transparent);
        }
        // The paint is shared, so its style is reset to FILL on each draw in case a focused draw
        // left it as STROKE.
        mLabelPaint.setStyle(Paint.Style.FILL);
        // Focus overrides the enabled color: the circle becomes an outline with the stroke width
        // and color from resources.
        if (isFocused()) {
            mLabelPaint.setStyle(Paint.Style.STROKE);
            mLabelPaint.setStrokeWidth(this.getResources().getDimension(R.dimen.ocs_exe_bg_stoke_width));
            color = this.getResources().getColor(R.color.ocs_exe_text_bg_stoke);
        }
        mLabelPaint.setColor(color);

        // Same computation as in drawText, so whichever runs first fills the cache; the result
        // depends on the paint's text size, not its style.
        if (mLabelBaseLine == 0) {
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            mLabelBaseLine = mHeight/2 + (fm.bottom - fm.top) / 2.0f - fm.bottom;
        }

        // The circle's centre sits one margin plus one radius from the visible left edge and at
        // mHeight/2 vertically.
        canvas.drawCircle(getScrollX() + mMarginLeft + mRadius, mHeight/2, mRadius, mLabelPaint);
    }

    private void init() {
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Temporary color only; each draw sets the color again from the field's state.
        mLabelPaint.setColor(getCurrentTextColor());

        this.setSingleLine();

        widgetLayout();
    }

    public void setLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            mLabel = label;
        }
    }

    protected void widgetLayout() {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(this.getResources().getDimension(R.dimen.ocs_exe_edittext_text_size)));
        // Cleared so the next draw recomputes the baseline with the new label text size.
        mLabelBaseLine = 0.f;
        mMarginLeft = OCSPlayerUtils.getScaleSize(this.getResources().getDimension(R.dimen.ocs_exe_edittext_left_margin));
        mRadius = OCSPlayerUtils.getScaleSize(this.getResources().getDimension(R.dimen.ocs_exe_order_text_width) / 2.0f);
        mHeight = OCSPlayerUtils.getScaleSize(this.getResources().getDimension(R.dimen.ocs_exe_text_bg_height));
        int rightPadding = OCSPlayerUtils.getScaleSize(this.getResources().getDimension(R.dimen.ocs_exe_item_edittext_padding));
        this.setPadding(rightPadding, 0, mMarginLeft, 0);
        // applyDimension with COMPLEX_UNIT_PX returns its value unchanged, so the label size is
        // the scaled dimension in pixels.
        mLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                OCSPlayerUtils.getScaleSize(this.getResources().getDimension(R.dimen.ocs_exe_order_text_size)), getContext().getResources()
                        .getDisplayMetrics()));
    }

    @Override
    public void onSizeChanged() {
        // Every callback recomputes all sizes and clears the cached baseline.
        this.widgetLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is always mHeight whatever the spec says; width is the spec's size in every
        // measure mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), mHeight);
    }
}
