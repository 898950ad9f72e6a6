/*
 * Horizontal strip of tool entries. Each ToolItem, or each ToolItemType after ToolItemHelper
 * converts it, becomes an HJToolsEntryItemView with equal weight, with dividers between entries.
 * Setup stores an application context, sets up ToolDownloadHelper and fills ToolConfig.appContext
 * if it is still null. Taps on entries go to one replaceable listener, and detaching the view from
 * its window releases ToolAppManager.
 */
package com.quavivik.framework.studytool.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.framework.studytool.R;
import com.quavivik.framework.studytool.entity.ToolItem;
import com.quavivik.framework.studytool.entity.ToolItemType;

import o.ToolConfig;
import o.ToolAppManager;
import o.ToolDownloadHelper;
import o.ToolItemHelper;

/**
 * 描述: 接入方调用此View
 */

public class HJToolDownloadView extends LinearLayout {

    private Context context;
    private ItemClickListener itemClickListener;
    private boolean divideLineShow = true;

    public interface ItemClickListener {
        void onItemClick(HJToolsEntryItemView view);
    }

    public HJToolDownloadView(Context context) {
        super(context);
        init(context);
    }

    public HJToolDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HJToolDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * An Activity is swapped for its application context before it reaches ToolDownloadHelper and
     * ToolConfig, which keep it beyond this view. ToolConfig.appContext is set only while it is
     * null, so the first view set up fills it.
     */
    private void init(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        setOrientation(HORIZONTAL);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.st_divider_line_vertical));
        ToolDownloadHelper.init(this.context);
        if (ToolConfig.appContext == null) {
            ToolConfig.appContext = this.context;
        }
    }


    public void addToolTypes(ToolItemType... toolItemTypes) {
        if (toolItemTypes != null) {
            for(ToolItemType toolItemType : toolItemTypes) {
                addToolType(toolItemType);
            }
        }
    }

    private void addToolType(ToolItemType toolItemType) {
        if (toolItemType != null) {
            // Passes getContext(), the context the view was built with, rather than the stored
            // application context.
            ToolItem toolItem = ToolItemHelper.toToolItem(getContext(), toolItemType);
            addToolItem(toolItem);
        }
    }

    public void addToolItems(ToolItem... items) {
        if(items != null) {
            for(ToolItem item : items) {
                addToolItem(item);
            }
        }
    }

    private void addToolItem(ToolItem item) {
        if(item != null) {
            // Null items are skipped. The click handler reads itemClickListener when the click
            // happens, so a listener set after items are added still gets the taps.
            final HJToolsEntryItemView entryView = new HJToolsEntryItemView(getContext());
            entryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entryView);
                    }
                }
            });
            entryView.bind(item.getPackageName(), item.getToolScheme(), item.getToolName(), item.getToolIconRes(), item.getToolAppUrl(), item.getDownloadIconRes());
            // Every entry gets weight 1 with a MATCH_PARENT width, so the width is shared equally.
            // For example, three entries each take a third.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            addView(entryView, layoutParams);
        }
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Finds an entry by matching its view tag to the package name, and casts any matching child to
     * HJToolsEntryItemView. Returns null for an empty name or when no child matches.
     */
    public HJToolsEntryItemView findEntryView(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (packageName.equals(childAt.getTag())) {
                return (HJToolsEntryItemView) childAt;
            }
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // ToolAppManager is a single shared instance, so this release covers everything that uses
        // it, not only this view.
        ToolAppManager.getInstance().release();
        super.onDetachedFromWindow();
    }

    public void setDivideLineShow(boolean divideLineShow) {
        this.divideLineShow = divideLineShow;
        setShowDividers(divideLineShow ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
    }
}
