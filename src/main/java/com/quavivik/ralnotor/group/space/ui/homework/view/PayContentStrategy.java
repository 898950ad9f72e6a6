/*
 * Sets how a brief display layout draws paid-content previews. Each text view it creates is 16sp
 * with no font padding and TOP_MARGIN dp of extra line spacing. Its layout params come either as
 * wrap-content with zero margins or horizontally centred with TOP_MARGIN dp above and below.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.comment.ui.widget.BaseStrategy;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

public class PayContentStrategy extends BaseStrategy {

    /**
     * Kept from the constructor because getLayoutParamsWithMargins gets no Context for its dp
     * conversion; createText uses its own Context parameter instead.
     */
    private Context context;

    /**
     * A dp value, converted to pixels with DensityUtil.dip2px; it serves both as the extra line
     * spacing and as the vertical margin.
     */
    private static final int TOP_MARGIN = 6;

    public PayContentStrategy(Context context) {
        this.context = context;
    }

    @Override
    public TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setIncludeFontPadding(false);
        // Passing the view's current multiplier back in means only the added spacing changes.
        textView.setLineSpacing(DensityUtil.dip2px(context, TOP_MARGIN), textView.getLineSpacingMultiplier());
        textView.setTextColor(context.getResources().getColor(R.color.cc_richtext_business_base_text_color));
        return textView;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        return lp;
    }

    @Override
    public LinearLayout.LayoutParams getLayoutParamsWithMargins(int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams lp = createLayoutParams(leftMargin, rightMargin);
        lp.gravity = Gravity.CENTER_HORIZONTAL;//居中
        int margin = DensityUtil.dip2px(context, TOP_MARGIN);
        // setMargins replaces all four margins, so the left and right margins end up 0 whatever
        // createLayoutParams applied.
        lp.setMargins(0, margin, 0, margin);
        return lp;
    }

}
