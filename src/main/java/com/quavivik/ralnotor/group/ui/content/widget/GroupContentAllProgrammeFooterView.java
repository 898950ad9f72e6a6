package com.quavivik.ralnotor.group.ui.content.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quavivik.ralnotor.group.R;

/**
 * The footer at the end of the horizontal series row: pulled far enough, it switches the page to the
 * list of all programmes.
 */
public class GroupContentAllProgrammeFooterView extends FrameLayout {

    public GroupContentAllProgrammeFooterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cc_group_content_all_programme_footer, this);
    }
}
