/*
 * Footer row view for Tangram lists. It inflates a layout with one title TextView, fills the text
 * from the cell's title param on bind, and registers the cell's click listener, which it clears
 * again on unbind. Every constructor goes through init, so the text view exists before any bind
 * call.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.discover.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ListFooterItem  extends RelativeLayout implements ITangramViewLifeCycle {
    private TextView mTextView;

    public ListFooterItem(Context context) {
        super(context);
        init();
    }

    public ListFooterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListFooterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this view, so findViewById
        // below searches its children.
        inflate(getContext(), R.layout.discover_item_ancient_list_footer, this);
        mTextView = (TextView) findViewById(R.id.list_item_footer_title);
    }

    @Override
    public void cellInited(BaseCell baseCell) {

    }

    @Override
    public void postBindView(BaseCell baseCell) {
        // The listener is registered with the cell's type, and postUnBindView clears it with that
        // same type, so the two calls must stay paired.
        String title = baseCell.optStringParam("title");
        // 设置点击事件
        baseCell.setOnClickListener(this,baseCell.type);
        mTextView.setText(title);
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        // 清理点击事件
        baseCell.clearClickListener(this,baseCell.type);
    }
}
