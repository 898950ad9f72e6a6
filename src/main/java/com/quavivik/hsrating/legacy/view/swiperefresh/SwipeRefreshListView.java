/*
 * Concrete swipe-refresh list that builds a plain ListView with a fixed resource id as the list
 * the base class wraps; all refresh, footer and touch behaviour comes from the base class.
 */
package com.quavivik.hsrating.legacy.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quavivik.hsrating.legacy.R;

public class SwipeRefreshListView extends SwipeRefreshAdapterViewBase<ListView> {

    public SwipeRefreshListView(Context context) {
        super(context);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView getListViewInstance() {
        // Built only from getContext() because the base constructor calls this method before this
        // class's fields exist.
        ListView listView = new ListView(getContext());
        listView.setId(R.id.swipe_refresh_list_view);
        return listView;
    }

}
