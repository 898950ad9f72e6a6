/*
 * Bottom-anchored dialog that lists text rows configured through Builder. The constructor copies
 * every builder setting, then init inflates the layout and adds one TextView per item, with its
 * list index as a tag and dividers between rows. init also sets up the window to span the screen
 * width. Tapping a row passes its index to the listener and then dismisses the dialog.
 */
package com.quavivik.hsrating.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.quavivik.hsrating.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 对话框样式 - 列表样式底部弹出
 */
public class RatingBottomItemDialog extends Dialog {

    /**
     * Used as a raw pixel height for inner dividers and also as the default dp value for the line
     * height.
     */
    private static final int mDivideHeight = 1;
    private Context mContext;
    private String mTitle;
    private List<Item> mItems;
    private OnItemClickListener mOnItemClickListener;
    private int mTitleColor;
    private int mItemColor;
    /**
     * In dp. It sizes only the divider just above the last item; other dividers are 1 px.
     */
    private int mLineHeight;
    private int mItemTextSize;
    private int mLineColor;

    private TextView tvTitle;
    private LinearLayout mItemContainer;
    private View mLineView;

    /**
     * init runs last because it reads all the fields copied above.
     */
    public RatingBottomItemDialog(Builder builder) {
        super(builder.mContext);
        mContext = builder.mContext;
        mTitle = builder.mTitle;
        mItems = builder.mItems;
        mOnItemClickListener = builder.mOnItemClickListener;
        mItemTextSize = builder.mItemTextSize;
        mTitleColor = builder.mTitleColor;
        mItemColor = builder.mItemColor;
        mLineHeight = builder.mLineHeight;
        mLineColor = builder.mLineColor;
        init();
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private List<Item> mItems = new ArrayList<>();
        private OnItemClickListener mOnItemClickListener;
        /**
         * Converted to pixels in makeItem, so the size follows screen density but not the user's
         * font scale.
         */
        private int mItemTextSize = 16;//dp
        /**
         * Colors are ARGB ints; this value and the next two are opaque greys.
         */
        private int mTitleColor = 0xff999999;
        private int mItemColor = 0xff333333;
        private int mLineHeight = mDivideHeight;
        private int mLineColor = 0xffdfdfdf;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }
        /**
         * A null array leaves the current items untouched; otherwise the list is replaced.
         */
        public Builder setItems(String[] items) {
            if (items != null) {
                mItems.clear();
                for (String s : items) {
                    mItems.add(new Item(s));
                }
            }
            return this;
        }
        public Builder setItems(String[] items, @StyleRes int[] styles) {
            // Each item is paired with the style at the same index, so both arrays must be the
            // same length.
            if (items.length != styles.length) {
                throw new IllegalArgumentException("string not format style");
            }
            mItems.clear();
            for (int i = 0; i < items.length; i++) {
                mItems.add(new Item(items[i], styles[i]));
            }
            return this;
        }
        /**
         * The given Item objects are added as they are, keeping any styles they carry.
         */
        public Builder setItems(Item[] items) {
            if (items != null) {
                mItems.clear();
                Collections.addAll(mItems, items);
            }
            return this;
        }
        /**
         * Converts the list through the private iterator overload, which replaces the current
         * items.
         */
        public Builder setItems(List<String> items) {
            if (items != null) {
                setItems(items.iterator());
            }
            return this;
        }
        private Builder setItems(Iterator<String> iterator) {
            if (iterator != null) {
                mItems.clear();
                while (iterator.hasNext()) {
                    mItems.add(new Item(iterator.next()));
                }
            }
            return this;
        }
        public Builder setOnItemClickListener(OnItemClickListener impl) {
            mOnItemClickListener = impl;
            return this;
        }
        public Builder setItemTextSize(int itemTextSize) {
            mItemTextSize = itemTextSize;
            return this;
        }
        public Builder setTitleColor(int titleColor) {
            mTitleColor = titleColor;
            return this;
        }
        public Builder setItemColor(int itemColor) {
            mItemColor = itemColor;
            return this;
        }
        public Builder setLineHeight(int lineHeight) {
            mLineHeight = lineHeight;
            return this;
        }
        public Builder setLineColor(int lineColor) {
            mLineColor = lineColor;
            return this;
        }
        public RatingBottomItemDialog build() {
            return new RatingBottomItemDialog(this);
        }
    }

    /**
     * Builds the content view and window settings; this runs once, from the constructor.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.rating_popwindow_bottom_layout, null);

        tvTitle = layout.findViewById(R.id.title);
        mLineView = layout.findViewById(R.id.view_line);
        mItemContainer = layout.findViewById(R.id.items);
        // A null or empty title hides both the title and the line below it.
        if (TextUtils.isEmpty(mTitle)) {
            setTitleVisibility(false);
        } else {
            setTitleVisibility(true);
            tvTitle.setText(mTitle);
            tvTitle.setTextColor(mTitleColor);
        }
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            TextView item = makeItem(mItems.get(i), mItemColor, mItemTextSize);
            // The click listener reads this tag back as the index it reports.
            item.setTag(i);
            mItemContainer.addView(item);
            // Example: with 4 items, 1 px lines follow items 0 and 1, a line of mLineHeight dp
            // follows item 2, and nothing follows the last item. A single item gets no lines.
            if(size >= 2) {//含两个以上
                if(i == size - 2) {
                    mItemContainer.addView(makeLine(dip2px(mContext,mLineHeight)));
                } else if(i < size - 1){
                    mItemContainer.addView(makeLine(mDivideHeight));
                }
            }
        }

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.RatingPopupWindowFromBottom);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full width, with height wrapping the rows.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void setTitleVisibility(boolean isVisible) {
        if(isVisible) {
            tvTitle.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }
    }

    private TextView makeItem(Item item, int textColor, int textSizeDp) {
        TextView result = new TextView(mContext);
        // Each row is 50 dp high, converted to pixels.
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext,50)));
        result.setText(item.text);
        result.setTextColor(textColor);
        // Set in px after a dp conversion. Example: 16 dp at density 2 becomes 32 px.
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(mContext,textSizeDp));
        result.setGravity(Gravity.CENTER);
        result.setOnClickListener(mClickListener);
        result.setBackgroundResource(R.drawable.rating_item_bottom_dialog_selecter);
        // A style of 0 means none; the text-only Item constructor leaves it at 0. A style applied
        // here may override the color and size set above.
        if(item.style != 0) {
            // The one-argument setTextAppearance exists only from API 23, so older versions use
            // the context form.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                result.setTextAppearance(mContext,item.style);
            } else {
                result.setTextAppearance(item.style);
            }
        }
        return result;
    }

    private View makeLine(int heightPx) {
        View result = new View(mContext);
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heightPx));
        result.setBackgroundColor(mLineColor);
        return result;
    }

    /**
     * Rounds to the nearest pixel. Example: 50 dp at density 2.75 gives 137.5 + 0.5, which becomes
     * 138 px.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer ind = (Integer) v.getTag();
            if(ind != null) {
                // The dialog dismisses only when a listener is set; with no listener, a tap does
                // nothing.
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(ind);
                    dismiss();
                }
            }
        }
    };

    /**
     * One row's text plus an optional text appearance style resource.
     */
    public static class Item {
        String text;
        int style;
        public Item(String text, int style) {
            this.style = style;
            this.text = text;
        }
        public Item(String text) {
            this.text = text;
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped row's index in the item list.
         */
        void onItemClick(int ind);
    }

}
