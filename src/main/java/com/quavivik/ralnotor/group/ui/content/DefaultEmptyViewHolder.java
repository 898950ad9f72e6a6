package com.quavivik.ralnotor.group.ui.content;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a view that binds itself, such as the content page's header.
 */
public class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {

    public DefaultEmptyViewHolder(View itemView) {
        super(itemView);
    }
}
