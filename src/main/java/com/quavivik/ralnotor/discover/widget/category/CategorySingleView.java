/*
 * Builds a single tall row of three equally weighted category titles separated by the vertical
 * divider drawable, inset from top and bottom by the divider padding. Every row, including CENTER
 * rows CategoryView adds when data exceeds three items, is built the same way regardless of
 * position. constantParse runs in the base constructor before the row is built, so the height,
 * padding and drawable fields are set by then.
 */
package com.quavivik.ralnotor.discover.widget.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.discover.R;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.CategoryData;
import com.quavivik.imagerequest.utils.ScreenUtils;

public class CategorySingleView extends CategoryView<CategoryData.Categories.CategoryEntity> {
    private static final int LINE_PADDING_VERTICAL = 11;
    /**
     * One row by default; CategoryView still adds a row for each further three items in
     * setItemData.
     */
    private static final int ITEM_ROW = 1;
    private static final int ITEM_COLUMN = 3;
    private static final int ITEM_HEIGHT = 100;
    private static final int WEIGHT = 1;

    private LinearLayout.LayoutParams linearLayoutParams;
    private LinearLayout.LayoutParams textLayoutParams;
    private Drawable mDividerDrawable;
    private int mPaddingVertical;
    private int mItemHeight;

    public CategorySingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setDividerPadding insets each divider at both ends, here 11dp scaled, so separators stop
     * short of the row's top and bottom.
     */
    @Override
    protected LinearLayout generateLinearLayout(Position pos) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(generateLinearLayoutParams());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setDividerDrawable(mDividerDrawable);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(mPaddingVertical);

        int count = getDefaultColumnCount();
        // Only TextViews are added, so column k maps directly to child k when CategoryView fills
        // cells.
        for (int i = 0; i < count; i++) {
            linearLayout.addView(generateTextView());
        }
        return linearLayout;
    }

    @Override
    protected void constantParse() {
        mItemHeight = ScreenUtils.dp2px(getContext(), ITEM_HEIGHT);
        mPaddingVertical = ScreenUtils.dp2px(getContext(), LINE_PADDING_VERTICAL);
        mDividerDrawable = ContextCompat
                .getDrawable(getContext(), R.drawable.discover_vertical_divider_bg);
        LogUtils.d(CategorySingleView.class.getSimpleName(), "hashCode = " + hashCode());
    }

    @Override
    protected void setText(TextView textView, CategoryData.Categories.CategoryEntity data) {
        textView.setText(data.getTitle());
    }

    private TextView generateTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(generateTextLayoutParams());
        // Padding is raw pixels and size is sp; clicks are routed to CategoryView.onClick, which
        // ignores cells without a tag.
        textView.setPadding(10, 0, 10, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(14);
        textView.setTextColor(getContext().getResources().getColor(R.color.discover_list_item_title));
        textView.setOnClickListener(this);
        return textView;
    }

    private LinearLayout.LayoutParams generateTextLayoutParams() {
        // One params instance is shared by all cells of this view.
        if (textLayoutParams == null) {
            textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, WEIGHT);
        }
        return textLayoutParams;
    }

    private LinearLayout.LayoutParams generateLinearLayoutParams() {
        // Shared by all rows and sized from mItemHeight, which constantParse sets first.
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
