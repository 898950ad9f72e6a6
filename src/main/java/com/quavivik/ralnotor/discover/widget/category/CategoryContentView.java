/*
 * Builds a grid of up to three rows by three columns of category titles, each row a horizontal
 * LinearLayout of equally weighted single-line TextViews. CategoryView calls constantParse first,
 * then generateLinearLayout once per row with HEADER, CENTER or FOOTER, and later setText for each
 * filled cell. CENTER rows separate cells with a divider drawable, while HEADER and FOOTER rows
 * get 1-pixel line views offset from their top or bottom edge.
 */
package com.quavivik.ralnotor.discover.widget.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.discover.R;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.CategoryData;
import com.quavivik.imagerequest.utils.ScreenUtils;

public class CategoryContentView extends CategoryView<CategoryData.Categories.CategoryEntity> {
    /**
     * Sizes in dp are scaled to pixels in constantParse; the vertical padding becomes the margin
     * that shortens the header and footer separator lines.
     */
    private static final int LINE_PADDING_VERTICAL = 11;
    private static final int ITEM_ROW = 3;
    private static final int ITEM_COLUMN = 3;
    private static final int ITEM_HEIGHT = 50;
    private static final int WEIGHT = 1;

    /**
     * These fields carry no initializers, so values assigned by constantParse and the lazy getters
     * during the base constructor are not reset after super() returns; adding an initializer would
     * wipe them.
     */
    private LinearLayout.LayoutParams linearLayoutParams;
    private LinearLayout.LayoutParams textLayoutParams;
    private Drawable mDividerDrawable;
    private int mPaddingVertical;
    private int mItemHeight;

    public CategoryContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LinearLayout generateLinearLayout(Position pos) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(generateLinearLayoutParams());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // CENTER rows rely on the divider drawable, while HEADER and FOOTER rows get separator
        // views from fillLinearLayout instead, which carry per-row margins.
        switch (pos) {
            case CENTER:
                linearLayout.setDividerDrawable(mDividerDrawable);
                linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                break;
            case HEADER:
                break;
            case FOOTER:
                break;
        }

        return fillLinearLayout(linearLayout, pos);
    }

    @Override
    protected void constantParse() {
        // Called from the CategoryView constructor before any row exists, so mItemHeight and
        // mDividerDrawable must be ready here for generateLinearLayout to use.
        mItemHeight = ScreenUtils.dp2px(getContext(), ITEM_HEIGHT);
        mDividerDrawable = ContextCompat
                .getDrawable(getContext(), R.drawable.discover_vertical_divider_bg);
        mPaddingVertical = ScreenUtils.dp2px(getContext(), LINE_PADDING_VERTICAL);
        LogUtils.d(CategoryContentView.class.getSimpleName(), "hashCode = " + hashCode());
    }

    private LinearLayout fillLinearLayout(LinearLayout linearLayout, Position pos) {
        // For three columns a HEADER or FOOTER row becomes text, line, text, line, text, while a
        // CENTER row holds just the three texts; CategoryView skips non-TextView children when
        // numbering cells.
        final int COLUMN_COUNT = getDefaultColumnCount();
        for (int i = 0; i < COLUMN_COUNT; i++) {
            linearLayout.addView(generateTextView());
            if (pos != Position.CENTER) {
                // Stops after the last text so no separator trails the final cell.
                if (i == COLUMN_COUNT - 1) {
                    break;
                }

                View line = null;
                switch (pos) {
                    case CENTER:
                        break;
                    case HEADER:
                        line = generateVerticalLine(generateVerticalLineLayoutParams(Position.HEADER));
                        break;
                    case FOOTER:
                        line = generateVerticalLine(generateVerticalLineLayoutParams(Position.FOOTER));
                        break;
                }

                if (line != null) {
                    linearLayout.addView(line);
                }
            }
        }
        return linearLayout;
    }

    @Override
    protected void setText(TextView textView, CategoryData.Categories.CategoryEntity data) {
        textView.setText(data.getTitle());
    }

    private TextView generateTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(generateTextLayoutParams());
        // Padding is in raw pixels and text size in sp, unlike the heights scaled in
        // constantParse; clicks go to CategoryView.onClick.
        textView.setPadding(10, 0, 10, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(14);
        textView.setTextColor(getContext().getResources().getColor(R.color.discover_list_item_title));
        textView.setOnClickListener(this);
        return textView;
    }

    private View generateVerticalLine(LinearLayout.LayoutParams params) {
        View line = new View(getContext());
        line.setLayoutParams(params);
        line.setBackgroundResource(R.color.discover_category_color);
        return line;
    }

    private LinearLayout.LayoutParams generateVerticalLineLayoutParams(Position pos) {
        // One pixel wide and as tall as the row, minus the top margin for HEADER or the bottom
        // margin for FOOTER; CENTER gets no margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        switch (pos) {
            case CENTER:
                break;
            case HEADER:
                params.setMargins(0, mPaddingVertical, 0, 0);
                break;
            case FOOTER:
                params.setMargins(0, 0, 0, mPaddingVertical);
                break;
        }
        return params;

    }

    private LinearLayout.LayoutParams generateTextLayoutParams() {
        // One instance is shared by every cell in this view, so changing it affects all cells.
        if (textLayoutParams == null) {
            textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT);
        }
        return textLayoutParams;
    }

    private LinearLayout.LayoutParams generateLinearLayoutParams() {
        // Shared by every row; mItemHeight must already hold the scaled height, which
        // constantParse provides.
        if (linearLayoutParams == null) {
            linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        }
        return linearLayoutParams;
    }

    @Override
    protected int getDefaultRowCount() {
        return ITEM_ROW;
    }

    @Override
    protected int getDefaultColumnCount() {
        return ITEM_COLUMN;
    }
}
