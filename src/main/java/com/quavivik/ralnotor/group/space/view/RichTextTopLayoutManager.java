package com.quavivik.ralnotor.group.space.view;

import android.content.Context;

import com.quavivik.ralnotor.widget.TopLayoutManager;

/**
 * The layout manager of the rich text detail lists (articles, homework and their replies): a
 * TopLayoutManager, whose smooth scroll brings an item's start to the top of the list.
 */
public class RichTextTopLayoutManager extends TopLayoutManager {

    public RichTextTopLayoutManager(Context context) {
        super(context);
    }
}
