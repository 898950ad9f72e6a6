package com.quavivik.ralnotor.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.ralnotor.group.ui.content.widget.recyclerviewpager.GroupContentRecyclerViewPager;

/**
 * The paging recycler view (a scroll stops on one whole item; page-change and scroll-stop
 * listeners) under the name the weike cards, the role guide and the group card import: the
 * group content page's {@link GroupContentRecyclerViewPager}.
 */
public class RecyclerViewPager extends GroupContentRecyclerViewPager {

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
