package com.quavivik.ralnotor.group.ui.content.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout manager of the group content list.
 */
public class GroupContentLinearLayoutManager extends LinearLayoutManager {

    public GroupContentLinearLayoutManager(Context context) {
        super(context);
    }
}
