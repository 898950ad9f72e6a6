/*
 * Builds a bottom sheet dialog that spans the full width and lists a title above clickable text
 * rows. A Builder collects the title, item strings, colour resource ids, sizes, the selected item
 * and a click listener. build() passes the Builder to the constructor, which copies every field
 * and inflates all views at once in init(). Each item becomes a TextView tagged with its index,
 * with divider lines between rows. One shared click listener reports the tapped index and then
 * dismisses the dialog. Because the views are created in the constructor, Builder changes made
 * after build() do not affect a dialog that already exists.
 */
package com.quavivik.ralnotor.distribution.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PromoteBottomItemDialog extends Dialog
{
    private Context mContext;
    
    private String mTitle;
    
    private List<String> mItems;
    
    /**
     * Compared with equals against each item string. Every item equal to it, duplicates included,
     * is drawn in mItemSelectedColor. Null or empty means no item is highlighted.
     */
    private String mSelectedItem; // 当前选中项
    
    /**
     * This is a colour resource id, not a colour value; init() resolves it through
     * getResources().getColor.
     */
    private int mTitleColor;
    
    private int mTitleBg;
    
    /**
     * Resource id applied with setBackgroundResource to both title dividers.
     */
    private int mTitleDiliverColor;
    
    private int mItemColor;
    
    private int mItemSelectedColor;
    
    /**
     * Text size in dp; makeItem converts it to pixels before applying it.
     */
    private int mItemTextSize;
    
    // 倒数第二项与最后一项之间的分割线高度
    private int mLineHeight;
    
    /**
     * Background resource for every divider built by makeLine, the thin ones and the taller one
     * alike.
     */
    private int mLineColor;
    
    private boolean mIsShowInfoIcon;
    
    /**
     * Thin divider height in raw pixels, passed to makeLine without dp conversion, unlike
     * mLineHeight, which goes through dip2px.
     */
    private static final int mDivideHeight = 1;
    
    /**
     * Receives the tapped item's index; while it is null, taps neither notify anyone nor dismiss
     * the dialog.
     */
    private OnItemClickListener mOnItemClickListener;
    
    /**
     * The builder must carry a Context and an item list, because init() dereferences both.
     */
    public PromoteBottomItemDialog(Builder builder)
    {
        super(builder.mContext);
        mContext = builder.mContext;
        mTitle = builder.mTitle;
        mItems = builder.mItems;
        mOnItemClickListener = builder.mOnItemClickListener;
        mTitleColor = builder.mTitleColor;
        mTitleBg = builder.mTitleBg;
        mTitleDiliverColor = builder.mTitleDiliverColor;
        mIsShowInfoIcon = builder.mIsShowInfoIcon;
        mItemColor = builder.mItemColor;
        mItemSelectedColor = builder.mItemSelectedColor;
        mItemTextSize = builder.mItemTextSize;
        mLineHeight = builder.mLineHeight;
        mLineColor = builder.mLineColor;
        mSelectedItem = builder.mSelectedItem;

        // Runs last so that every field init() reads is already assigned.
        init();
    }

    private void init()
    {
        View vMain = LayoutInflater.from(mContext).inflate(R.layout.promote_popup_promoter_layout, null);

        RelativeLayout vTitleLayout = (RelativeLayout)vMain.findViewById(R.id.promote_infor_layout);
        vTitleLayout.setBackgroundColor(mContext.getResources().getColor(mTitleBg));

        ImageView vInfoIcon = (ImageView)vMain.findViewById(R.id.promote_infor_icon);
        vInfoIcon.setVisibility(mIsShowInfoIcon ? View.VISIBLE : View.GONE);

        TextView vInfoText = (TextView)vMain.findViewById(R.id.promote_infor_text);
        vInfoText.setText(mTitle);
        vInfoText.setTextColor(mContext.getResources().getColor(mTitleColor));

        View vDiliverUp = vMain.findViewById(R.id.title_diliver_up);
        View vDiliverBottom = vMain.findViewById(R.id.title_diliver_bottom);

        vDiliverUp.setBackgroundResource(mTitleDiliverColor);
        vDiliverBottom.setBackgroundResource(mTitleDiliverColor);

        LinearLayout vItemContainer = (LinearLayout)vMain.findViewById(R.id.promote_item_container);
        // Example with 4 items: a 1 px line follows items 0 and 1, a line of dip2px(mLineHeight)
        // follows item 2 (index nSize - 2), and nothing follows item 3. With one item no line is
        // added; with two items only the taller line sits between them.
        int nSize = mItems.size();
        for (int i = 0; i < nSize; i++)
        {
            int nItemColor = !TextUtils.isEmpty(mSelectedItem) && mSelectedItem.equals(mItems.get(i)) ? mItemSelectedColor : mItemColor;
            TextView vItem = makeItem(mItems.get(i), nItemColor, mItemTextSize);
            // The boxed index is what mClickListener reads back to report the position.
            vItem.setTag(Integer.valueOf(i));
            vItemContainer.addView(vItem);

            if (nSize >= 2)
            {
                if (i == nSize - 2)
                    vItemContainer.addView(makeLine(DensityUtil.dip2px(mContext, mLineHeight)));
                else if (i < nSize - 1)
                    vItemContainer.addView(makeLine(mDivideHeight));
            }
        }

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(vMain);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.promote_popup_window);
        // The transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Full width and content height, together with bottom gravity, make the dialog sit along
        // the bottom edge of the screen.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    private TextView makeItem(String strText, int textColor, int textSize)
    {
        TextView vItem = new TextView(mContext);
        // Each row is a fixed 50 dp tall regardless of text size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dip2px(mContext, 50.0f));
        vItem.setLayoutParams(layoutParams);
        vItem.setText(strText);
        vItem.setTextColor(mContext.getResources().getColor(textColor));
        // Converted to pixels first and set with COMPLEX_UNIT_PX, so the default 16 becomes
        // dip2px(16) pixels.
        vItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, textSize));
        vItem.setGravity(Gravity.CENTER);
        // All rows share one listener, and a row is identified only by its tag.
        vItem.setOnClickListener(mClickListener);
        vItem.setBackgroundResource(R.drawable.promote_list_item_normal_selecter);
        return vItem;
    }

    private View makeLine(int nHeight)
    {
        View vLine = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nHeight);
        vLine.setLayoutParams(layoutParams);
        vLine.setBackgroundResource(mLineColor);
        return vLine;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag is the Integer index set in init(); a view without a tag yields null and the
            // click is ignored.
            Integer nPos = (Integer)v.getTag();
            if (nPos != null && mOnItemClickListener != null)
            {
                mOnItemClickListener.onItemClick(nPos);
                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        }
    };

    public static interface OnItemClickListener
    {
        void onItemClick(int nPos);
    }

    public static class Builder
    {
        private Context mContext;
        
        private String mTitle;
        
        private List<String> mItems;
        
        /**
         * The defaults are colour resource ids, and the setters expect resource ids too, not ARGB
         * values.
         */
        private int mTitleColor = R.color.promote_grey_color_99;
        
        private int mTitleBg = R.color.white;
        
        private int mTitleDiliverColor = R.color.promote_divide_line;
        
        private int mItemColor = R.color.promote_dark_color_33;
        
        private int mItemSelectedColor = R.color.promote_dialog_item_selected_color;
        
        private int mItemTextSize = 16;
        
        /**
         * In dp; init() converts it with dip2px for the divider above the last item.
         */
        private int mLineHeight = 1;
        
        private int mLineColor = R.color.promote_divide_line;
        
        private String mSelectedItem; // 当前选中项
        
        private boolean mIsShowInfoIcon;
        
        private OnItemClickListener mOnItemClickListener;
        
        public Builder setContext(Context context)
        {
            mContext = context;
            return this;
        }
        
        public Builder setTitle(String title)
        {
            this.mTitle = title;
            return this;
        }
        
        /**
         * Copies the array into a new ArrayList; a null array gives an empty list, so the dialog
         * shows no items.
         */
        public Builder setItems(String[] items)
        {
            mItems = new ArrayList<String>();
            if (items != null)
            {
                for (int i = 0; i < items.length; i++)
                {
                    mItems.add(items[i]);
                }
            }
            return this;
        }
        
        /**
         * Stores the given list reference without copying it, and init() reads that list when
         * build() is called.
         */
        public Builder setItems(List<String> items)
        {
            mItems = items;
            return this;
        }
        
        public Builder setOnItemClickListener(OnItemClickListener l)
        {
            mOnItemClickListener = l;
            return this;
        }
        
        public Builder setTitleColor(int titleColor)
        {
            this.mTitleColor = titleColor;
            return this;
        }
        
        public Builder setTitleBg(int titleBg)
        {
            this.mTitleBg = titleBg;
            return this;
        }
        
        public Builder setTitleDiliverColor(int titleDiliverColor)
        {
            this.mTitleDiliverColor = titleDiliverColor;
            return this;
        }
        
        public Builder setIsShowInfoIcon(boolean showInfoIcon)
        {
            this.mIsShowInfoIcon = showInfoIcon;
            return this;
        }
        
        public Builder setItemColor(int itemColor)
        {
            this.mItemColor = itemColor;
            return this;
        }
        
        public Builder setItemSelectedColor(int itemSelectedColor)
        {
            this.mItemSelectedColor = itemSelectedColor;
            return this;
        }
        
        public Builder setItemTextSize(int itemTextSize)
        {
            this.mItemTextSize = itemTextSize;
            return this;
        }
        
        public Builder setLineHeight(int lineHeight)
        {
            this.mLineHeight = lineHeight;
            return this;
        }
        
        public Builder setLineColor(int lineColor)
        {
            this.mLineColor = lineColor;
            return this;
        }
        
        public Builder setSelectedItem(String selectedItem)
        {
            this.mSelectedItem = selectedItem;
            return this;
        }

        /**
         * Inflates the views immediately; the returned dialog still needs show() to appear.
         */
        public PromoteBottomItemDialog build()
        {
            return new PromoteBottomItemDialog(this);
        }
    }
}
