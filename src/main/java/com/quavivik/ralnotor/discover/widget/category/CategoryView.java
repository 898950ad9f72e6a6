/*
 * Lays out items as vertical rows of horizontal LinearLayouts, with subclasses choosing row and
 * column counts, how rows are built and how an item is shown. The constructor calls constantParse,
 * then builds the default rows as HEADER first, FOOTER last and CENTER between. setItemData grows
 * or shrinks the rows to fit the data, keeping the footer last and reusing removed rows from a
 * small cache, then fills each cell. Clicks reach the listener only for cells holding an item.
 */
package com.quavivik.ralnotor.discover.widget.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.discover.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryView<T> extends LinearLayout implements View.OnClickListener {
    private static final int CACHE_SIZE = 3;
    private List<LinearLayout> mRows = new ArrayList<>();
    /**
     * Holds up to three detached rows for reuse; rows beyond that are dropped.
     */
    private List<LinearLayout> mCacheRows = new ArrayList<>(CACHE_SIZE);
    private int mPositionInAdapter;
    private OnItemClickListener mListener;


    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the superclass constructor before subclass field initializers, so anything
        // generateLinearLayout needs must be set in constantParse.
        constantParse();
        initView();
    }

    protected abstract void constantParse();

    protected abstract LinearLayout generateLinearLayout(Position pos);

    protected abstract void setText(TextView textView, T data);

    protected abstract int getDefaultRowCount();

    protected abstract int getDefaultColumnCount();

    private void initView() {
        mRows.clear();
        mCacheRows.clear();
        int rowCount = getDefaultRowCount();
        for (int i = 0; i < rowCount; i++) {
            // With one row, that row is HEADER.
            LinearLayout linearLayout = generateLinearLayout(i == 0 ? Position.HEADER : i == rowCount - 1 ? Position.FOOTER : Position.CENTER);
            mRows.add(linearLayout);
            addView(linearLayout);
        }

        LogUtils.d(CategoryView.class.getSimpleName(), "hashCode = " + hashCode());
    }

    private int getViewInListPosition(int row, int column) {
        return row * getDefaultColumnCount() + column;
    }

    private void setText(List<T> data, int rowCount) {
        int size = data.size();
        for (int i = 0; i < rowCount; i++) {
            LinearLayout linearLayout = mRows.get(i);
            int childCount = linearLayout.getChildCount();
            // k counts only TextViews, so separator views don't shift positions; with 7 items and
            // 3 columns, the third row's cells map to 6, 7 and 8, leaving the last two empty.
            for (int j = 0, k = 0; j < childCount; j++) {
                View view = linearLayout.getChildAt(j);
                if (!(view instanceof TextView)) {
                    continue;
                }

                TextView textView = (TextView) view;
                int position = getViewInListPosition(i, k++);
                if (position < size) {
                    textView.setTag(data.get(position));
                    setText(textView, data.get(position));
                } else {
                    // A null tag marks the cell empty so onClick drops its clicks.
                    textView.setTag(null);
                    textView.setText("");
                    textView.setBackgroundResource(R.color.discover_white);
                }
            }
        }
    }

    public void setItemData(List<T> data, int positionInAdapter) {
        if (data == null) {
            return;
        }
        mPositionInAdapter = positionInAdapter;
        final int COLUMN_COUNT = getDefaultColumnCount();

        int size = data.size();
        // Rows needed is the ceiling of size over columns, at least one: 7 items over 3 columns
        // give 2 plus 1 = 3, and an empty list keeps one blank row.
        int remainder = size % COLUMN_COUNT;
        int rowCount = size / COLUMN_COUNT;
        int oldRowCount = mRows.size();
        if (size == 0) {
            rowCount = 1;
        } else if (remainder != 0) {
            rowCount++;
        }

        //当前视图的行数多了，需要移除
        if (oldRowCount > rowCount) {
            for (int i = 0, j = oldRowCount - rowCount; i < j; i++) {
                // Removes the row just before the last each time, so the footer stays; shrinking
                // HEADER, CENTER, FOOTER to one row removes CENTER then HEADER, leaving FOOTER.
                LinearLayout row = mRows.remove(mRows.size() - 2);
                removeView(row);

                if (mCacheRows.size() < CACHE_SIZE) {
                    mCacheRows.add(row);
                }
            }
        } else if (oldRowCount < rowCount) {
            int addCount = rowCount - oldRowCount;
            int cacheSize = mCacheRows.size();
            int i = cacheSize;
            for (int j = 0; j < addCount; j++) {
                // Cached rows are taken from the end first, then new CENTER rows; each goes before
                // the footer, so growing 3 rows to 5 inserts at child indexes 2 and 3.
                LinearLayout row = j < i ? mCacheRows.remove(--cacheSize) : generateLinearLayout(Position.CENTER);
                mRows.add(mRows.size() - 1, row);
                addView(row, oldRowCount + j - 1);
            }
        }

        setText(data, rowCount);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            //如果view对应的position已经超过了实际的个数，需要抛弃点击事件
            LogUtils.d(CategoryView.class.getSimpleName(), "abandon click event...");
            return;
        }
        if (mListener != null) {
            // The listener receives this view's adapter position, not the cell index; the item
            // itself is in the clicked view's tag.
            mListener.onItemClick(v, mPositionInAdapter);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public enum Position {
        HEADER, CENTER, FOOTER
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
