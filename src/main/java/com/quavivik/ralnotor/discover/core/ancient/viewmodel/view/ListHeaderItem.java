/*
 * Header row view for Tangram lists. It inflates a layout with one title TextView and, on bind,
 * makes the cell itself the view's click listener and shows the cell's title param. Unlike the
 * footer, it sets the listener straight on the view and removes it by setting null on unbind.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.discover.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ListHeaderItem extends LinearLayout implements ITangramViewLifeCycle {
    private TextView mTextView;

    public ListHeaderItem(Context context) {
        super(context);
        init();
    }

    public ListHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListHeaderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout to this LinearLayout, so the title
        // view is found among its children.
        inflate(getContext(), R.layout.discover_item_ancient_list_header, this);
        mTextView = (TextView) findViewById(R.id.list_item_header_title);
    }

    /**
     * No work is done at creation; all binding happens in postBindView.
     */
    @Override
    public void cellInited(BaseCell baseCell) {

    }

    @Override
    public void postBindView(BaseCell baseCell) {
        // 设置点击事件
        this.setOnClickListener(baseCell);
        String title = baseCell.optStringParam("title");
        mTextView.setText(title);
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        // 清理点击事件
        this.setOnClickListener(null);

    }
}
