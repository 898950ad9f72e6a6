/*
 * Builds a three by three grid of bold category titles whose filled cells get the header
 * background drawable. Position here is applied per column, not per row: the first cell has no
 * left margin, the others are indented by the text padding, and every row gets the same top margin
 * of half that padding. CategoryView calls constantParse before building rows, so both scaled
 * sizes exist by then.
 */
package com.quavivik.ralnotor.discover.widget.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.discover.R;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.CategoryData;
import com.quavivik.imagerequest.utils.ScreenUtils;

public class CategoryHeaderView extends CategoryView<CategoryData.Categories.CategoryEntity> {
    private static final int ITEM_HEIGHT = 36;
    private static final int TEXT_PADDING = 20;
    private static final int ITEM_COLUMN = 3;
    private static final int ITEM_ROW = 3;
    private static final int WEIGHT = 1;

    private LinearLayout.LayoutParams linearLayoutParams;
    private int mTextPadding;
    private int mItemHeight;

    public CategoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The row position argument is ignored; the column index picks HEADER for the first cell,
     * FOOTER for the last and CENTER between.
     */
    @Override
    protected LinearLayout generateLinearLayout(Position pos) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(generateLinearLayoutParams());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int count = getDefaultColumnCount();

        for (int i = 0; i < count; i++) {
            linearLayout.addView(generateTextView(i == 0 ?
                    Position.HEADER
                    : i == count - 1 ?
                    Position.FOOTER
                    : Position.CENTER));
        }

        return linearLayout;
    }

    @Override
    protected void constantParse() {
        mItemHeight = ScreenUtils.dp2px(getContext(), ITEM_HEIGHT);
        // Scaled once here because the base constructor builds rows right after this call.
        mTextPadding = ScreenUtils.dp2px(getContext(), TEXT_PADDING);
        LogUtils
                .d(CategoryHeaderView.class.getSimpleName(), "hashCode = " + hashCode());
    }

    @Override
    protected void setText(TextView textView, CategoryData.Categories.CategoryEntity data) {
        // The background is set only for filled cells; CategoryView paints empty ones white, so a
        // reused cell gets its drawable back when refilled.
        textView.setBackgroundResource(R.drawable.discover_category_header_text_bg);
        textView.setText(data.getTitle());
    }

    private TextView generateTextView(Position pos) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(generateTextLayoutParams(pos));
        textView.setPadding(10, 0, 10, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(14);
        textView.getPaint().setFakeBoldText(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getContext().getResources().getColor(R.color.discover_list_item_title));
        textView.setOnClickListener(this);
        return textView;
    }

    private LinearLayout.LayoutParams generateTextLayoutParams(Position pos) {
        // With 20dp padding and three columns, cells sit at left margins 0, 20dp and 20dp and
        // split the remaining width by equal weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT);
        switch (pos) {
            case CENTER:
                params.setMargins(mTextPadding, 0, 0, 0);
                break;
            case HEADER:
                params.setMargins(0, 0, 0, 0);
                break;
            case FOOTER:
                params.setMargins(mTextPadding, 0, 0, 0);
                break;
        }

        return params;
    }

    private LinearLayout.LayoutParams generateLinearLayoutParams() {
        if (linearLayoutParams == null) {
            linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        }
        // Margins are reapplied to the shared params on each call; with 20dp padding each row is
        // pushed down 10dp, and integer division rounds an odd pixel value down.
        linearLayoutParams.setMargins(
                0,
                mTextPadding / 2,
                0,
                0);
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
