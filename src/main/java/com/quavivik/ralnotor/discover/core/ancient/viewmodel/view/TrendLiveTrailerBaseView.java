/*
 * Base view for live and trailer items. It swaps in its own row layout, hides the time label and
 * its divider after the parent's view setup, and ignores the extras passed to showAllData.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.discover.R;

import org.json.JSONObject;

/**
 * 预告直播基础类
 */
public class TrendLiveTrailerBaseView extends ListItemContentProgramBase {

    TextView timeView;
    View divForTimeView;

    public TrendLiveTrailerBaseView(Context context) {
        super(context);
    }

    public TrendLiveTrailerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendLiveTrailerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupRootView() {
        // This layout must contain list_item_div and list_item_time, or the setVisibility calls in
        // setupView throw NullPointerException.
        inflate(getContext(), R.layout.discover_item_list_content_livetrailer, this);
    }

    @Override
    protected void setupView(){
        super.setupView();
        // Runs after the parent's setup and before the lookups below.
        updateInnerView(true);
        divForTimeView = findViewById(R.id.list_item_div);
        timeView = (TextView) findViewById(R.id.list_item_time);
        // Both views start GONE, so they take no space in the row.
        divForTimeView.setVisibility(GONE);
        timeView.setVisibility(GONE);

    }

    /**
     * Empty, so the extras JSON is ignored for this view and its subclasses unless one overrides
     * it again.
     */
    @Override
    public void showAllData(JSONObject subContentListEntityJson){
    }

}
