package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The section titles of a list grouped by a tag (members by the first letter of their names): a
 * title bar above the first row of each tag, and the title of the top row's section held at the
 * top of the list while its rows scroll by, pushed up by the next section's title.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /** The rows' tags, as the list's data has them. */
    public interface OnDataAdapter {
        /** true while there is nothing to title (no data): then no titles are drawn */
        boolean isValidData();

        /** the row's tag, null for a row of no section (a footer) */
        String getSuspensionTag(int position);

        int getCount();

        boolean isShowSuspension(int position);
    }

    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int textPadding;
    private int titleHeight;
    private OnDataAdapter adapter;

    public SuspensionDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (26 * density);
        textPadding = (int) (16 * density);
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
        bgPaint.setColor(0xFFF2F2F2);
    }

    public void setTitleTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTitleBgColor(int color) {
        bgPaint.setColor(color);
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public void setAdapter(OnDataAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean drawsNothing() {
        return adapter == null || adapter.isValidData();
    }

    /** Whether the row starts a section: it has a tag, shows it, and the row before has another. */
    boolean startsSection(int position) {
        if (drawsNothing() || position < 0 || position >= adapter.getCount() || !adapter.isShowSuspension(position)) {
            return false;
        }
        String tag = adapter.getSuspensionTag(position);
        return !TextUtils.isEmpty(tag) && (position == 0 || !tag.equals(adapter.getSuspensionTag(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, startsSection(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, parent, bottom - titleHeight, adapter.getSuspensionTag(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawsNothing() || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position < 0 || position >= adapter.getCount() || !adapter.isShowSuspension(position)) {
            return;
        }
        String tag = adapter.getSuspensionTag(position);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        int top = 0;
        String next = position + 1 < adapter.getCount() ? adapter.getSuspensionTag(position + 1) : null;
        if (next != null && !next.equals(tag) && first.getBottom() < titleHeight) {
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent, top, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, bgPaint);
        textPaint.getTextBounds(tag, 0, tag.length(), textBounds);
        c.drawText(tag, parent.getPaddingLeft() + textPadding, top + titleHeight / 2f + textBounds.height() / 2f, textPaint);
    }
}
