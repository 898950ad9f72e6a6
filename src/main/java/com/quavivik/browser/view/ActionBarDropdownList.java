package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.common.util.DisplayUtils;
import com.quavivik.js.model.NavigatorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The action bar's "more" menu of a web page: the page's navigator actions listed by title in a
 * popup; choosing one closes the popup and tells the item click listener its position.
 */
public class ActionBarDropdownList extends PopupWindow {

    private final ArrayAdapter<String> mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public ActionBarDropdownList(Context context) {
        super(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
        setWidth(DisplayUtils.dp2px(160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setData(List<NavigatorInfo> items) {
        mAdapter.clear();
        if (items != null) {
            for (NavigatorInfo item : items) {
                mAdapter.add(item == null ? "" : item.getTitle());
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
