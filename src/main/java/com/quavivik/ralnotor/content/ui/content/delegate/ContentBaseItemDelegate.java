/*
 * Base for feed delegates that render a ContentItem. It keeps the Context and an optional shared
 * RecycledViewPool for subclasses, and getResources reads resources through that stored context.
 */
package com.quavivik.ralnotor.content.ui.content.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate;

import common.ContentItem;

/**
 * 内容流item视图代理基类
 */
public abstract class ContentBaseItemDelegate extends AdapterDelegate<ContentItem> {
    public Context context;
    protected RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Passes a null pool, so delegates built this way have no shared view pool.
     */
    public ContentBaseItemDelegate(Context context) {
        this(context, null);
    }

    public ContentBaseItemDelegate(Context context, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    protected Resources getResources() {
        return context.getResources();
    }
}
