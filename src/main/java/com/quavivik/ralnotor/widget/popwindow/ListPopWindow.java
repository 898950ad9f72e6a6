/*
 * Shows a list of items in a PopupWindow configured through a Builder. build() runs the private
 * constructor, which copies every Builder setting and hands the adapter its context,
 * ItemConfiguration and item list. init then sizes the window, inflates the popup layout and
 * attaches the adapter to its ListView. It also wires item clicks, dividers and an optional mask.
 * ItemConfiguration carries the row layout, colors and click listener that the adapters and the
 * click handler read.
 */
package com.quavivik.ralnotor.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.ralnotor.uikit.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主标题popwindow
 * 
 */
public class ListPopWindow extends PopupWindow {
    private ListPopWindowAdapter popWindowAdapter;

    private Context context;

    private List<PopWindowItem> popWindowItemList;// 列表

    private ListView listView;

    private int windowWidth = 125, windowHeight = 0;

    private int animationStyleResId;

    private int backgroundResId;

    private int dividerDrawableResId, dividerHeight;

    private ItemConfiguration itemConfiguration = null;

    private boolean showMaskView;

    private int maskResId;

    /**
     * The Builder must have an adapter and an ItemConfiguration: the adapter is called directly
     * below, and the configuration is read by the adapters for every row and by the click handler.
     */
    private ListPopWindow(Builder builder) {
        super(builder.context);
        context = builder.context;
        popWindowAdapter = builder.popWindowAdapter;
        popWindowItemList = builder.popWindowItemList;

        windowWidth = builder.windowWidth;
        windowHeight = builder.windowHeight;

        animationStyleResId = builder.animationStyleResId;
        backgroundResId = builder.backgroundResId;
        dividerDrawableResId = builder.dividerDrawableResId;
        dividerHeight = builder.dividerHeight;

        itemConfiguration = builder.itemConfiguration;

        showMaskView = builder.showMaskView;
        maskResId = builder.maskResId;
        
        // These three calls come before init so the adapter is ready by the time it is attached to
        // the ListView.
        popWindowAdapter.setContext(context);
        popWindowAdapter.setItemConfiguration(itemConfiguration);
        popWindowAdapter.setPopWindowItemList(popWindowItemList);
        init();
    }

    private void init() {
        // Width is in dp; the default of 125 is converted with DensityUtil.dip2px.
        setWidth(DensityUtil.dip2px(context, windowWidth));
        // Height, unlike width, is passed on unconverted, so a positive value is in pixels; 0 or
        // less makes the window wrap its content.
        if (windowHeight > 0) {
            setHeight(windowHeight);
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTouchable(true);
        // A focusable popup receives key events, such as back, while it is shown.
        setFocusable(true);
        setAnimationStyle(animationStyleResId);
        // backgroundResId must name a drawable; the default comes from the Builder.
        setBackgroundDrawable(context.getResources().getDrawable(backgroundResId));
        View view = LayoutInflater.from(context).inflate(R.layout.cc_uikit_single_pop_layout, null);
        listView = (ListView) view.findViewById(R.id.single_pop_listview);
        listView.setAdapter(popWindowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is dismissed before the listener runs, and position indexes the same
                // item list the adapter shows.
                dismiss();
                if (itemConfiguration.getItemClickListener() != null) {
                    itemConfiguration.getItemClickListener().onPopWindowItemClick(parent, view, position, id);
                }
            }
        });
        // -1 is the unset value for both divider fields and leaves the ListView's default. Any
        // other value, including a height of 0, is applied as given.
        if (dividerDrawableResId != -1) {
            listView.setDivider(context.getResources().getDrawable(dividerDrawableResId));
        }
        if (dividerHeight != -1) {
            listView.setDividerHeight(dividerHeight);
        }

        // The layout must contain this view, since both branches below use it.
        View maskView = view.findViewById(R.id.popup_mask_view);
        if (showMaskView) {
            maskView.setVisibility(View.VISIBLE);
            maskView.setBackgroundResource(maskResId);
            // Tapping the mask closes the popup.
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            maskView.setVisibility(View.GONE);
        }

        setContentView(view);
    }

    /**
     * Collects settings with chainable setters, and fields left unset keep the defaults below.
     * Each call to build makes a new window that shares this Builder's adapter and item list.
     */
    public static class Builder {
        private Context context;

        private ListPopWindowAdapter popWindowAdapter;

        private List<PopWindowItem> popWindowItemList;// 列表

        /**
         * Width 125 dp; height 0 means wrap content.
         */
        private int windowWidth = 125, windowHeight = 0;

        private int animationStyleResId = android.R.style.Animation_Dialog;

        private int backgroundResId = R.drawable.cc_uikit_pop_down;

        private int dividerDrawableResId = -1, dividerHeight = -1;

        private ItemConfiguration itemConfiguration = null;

        private boolean showMaskView = false;

        private int maskResId = R.color.common_popup_mask_color;

        /**
         * Both the PopupWindow and the inflated layout later use this application context, not the
         * one passed in.
         */
        public Builder(Context context) {
            // 设置全局的 applicationcontext 用于获取资源对象
            this.context = context.getApplicationContext();
        }

        public Builder popWindowAdapter(ListPopWindowAdapter popWindowAdapter) {
            this.popWindowAdapter = popWindowAdapter;
            return this;
        }

        public Builder listItems(List<PopWindowItem> popWindowItemList) {
            // Replaces the whole list, dropping anything added with appendListItem before this
            // call.
            this.popWindowItemList = popWindowItemList;
            return this;
        }

        public Builder appendListItem(PopWindowItem popWindowItem) {
            // Creates a list on first use; if listItems supplied one, the item is added to that
            // caller's list object itself.
            if (popWindowItemList == null) {
                popWindowItemList = new ArrayList<>();
            }
            popWindowItemList.add(popWindowItem);
            return this;
        }

        public Builder windowWidth(int windowWidth) {
            this.windowWidth = windowWidth;
            return this;
        }

        public Builder windowHeight(int windowHeight) {
            this.windowHeight = windowHeight;
            return this;
        }

        public Builder animationStyleResId(int animationStyleResId) {
            this.animationStyleResId = animationStyleResId;
            return this;
        }

        public Builder backgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        public Builder dividerDrawableResId(int dividerDrawableResId) {
            this.dividerDrawableResId = dividerDrawableResId;
            return this;
        }

        public Builder dividerHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        public Builder itemConfiguration(ItemConfiguration itemConfiguration) {
            this.itemConfiguration = itemConfiguration;
            return this;
        }

        public Builder showMaskView(boolean showMaskView) {
            this.showMaskView = showMaskView;
            return this;
        }

        public Builder maskResId(int maskResId) {
            this.maskResId = maskResId;
            return this;
        }

        public ListPopWindow build() {
            ListPopWindow window = new ListPopWindow(this);

            return window;
        }
    }

    /**
     * Returns the same list object the adapter received, not a copy.
     */
    public List<PopWindowItem> getPopWindowItemList() {
        return popWindowItemList;
    }

    /**
     * Plain holder of row and listener settings. ListPopWindow reads the click listener, and the
     * adapters here read the layout, text color and line color ids, treating 0 as unset.
     */
    public static class ItemConfiguration {
        /** 布局 */
        private int layoutResId;

        /** 文字颜色 */
        private int textColorResId;

        /** 下划线颜色 */
        private int lineColorResId;

        /** 选中时的颜色 */
        private int selectedColorIdResTd;

        /** 向上图标 */
        private int upDrawableIdResId;

        /** center图标 */
        private int centerDrawableIdResId;

        /** 向下图标 */
        private int downDrawableIdResId;

        /** 选中的点的颜色 */
        private int pointColorResId;

        /** item监听事件 */
        private OnPopWindowItemClickListener itemClickListener;

        /** popwindow父布局 */
        private int parentView;

        /**
         * Every newly created row is inflated from this layout, so it must be set before the list
         * is shown.
         */
        public int getLayoutResId() {
            return layoutResId;
        }

        public void setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
        }

        public int getTextColorResId() {
            return textColorResId;
        }

        public void setTextColorResId(int textColorResId) {
            this.textColorResId = textColorResId;
        }

        public int getLineColorResId() {
            return lineColorResId;
        }

        public void setLineColorResId(int lineColorResId) {
            this.lineColorResId = lineColorResId;
        }

        public int getPointColorResId() {
            return pointColorResId;
        }

        public void setPointColorResId(int pointColorResId) {
            this.pointColorResId = pointColorResId;
        }

        public int getSelectedColorIdResTd() {
            return selectedColorIdResTd;
        }

        public void setSelectedColorIdResTd(int selectedColorIdResTd) {
            this.selectedColorIdResTd = selectedColorIdResTd;
        }

        public int getUpDrawableIdResId() {
            return upDrawableIdResId;
        }

        public void setUpDrawableIdResId(int upDrawableIdResId) {
            this.upDrawableIdResId = upDrawableIdResId;
        }

        public int getCenterDrawableIdResId() {
            return centerDrawableIdResId;
        }

        public void setCenterDrawableIdResId(int centerDrawableIdResId) {
            this.centerDrawableIdResId = centerDrawableIdResId;
        }

        public int getDownDrawableIdResId() {
            return downDrawableIdResId;
        }

        public void setDownDrawableIdResId(int downDrawableIdResId) {
            this.downDrawableIdResId = downDrawableIdResId;
        }

        public OnPopWindowItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        /**
         * May be left null; clicks then only dismiss the window.
         */
        public void setItemClickListener(OnPopWindowItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public int getParentView() {
            return parentView;
        }

        public void setParentView(int parentView) {
            this.parentView = parentView;
        }

    }
}
