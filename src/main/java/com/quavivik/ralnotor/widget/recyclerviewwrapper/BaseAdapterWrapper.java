package com.quavivik.ralnotor.widget.recyclerviewwrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;

/**
 * The load-more wrapper with the app's footer ({@link LoadMoreFooterView}): a spinner while a page
 * loads, a retry on failure, no more once the last page has loaded.
 */
public class BaseAdapterWrapper extends AbsAdapterWrapper {

    private final Context context;

    public BaseAdapterWrapper(Context context, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
        this.context = context;
    }

    @Override
    protected View onCreateFooterView(ViewGroup parent) {
        LoadMoreFooterView footer = new LoadMoreFooterView(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadMore();
            }
        });
        return footer;
    }

    @Override
    protected void onBindFooterView(View footer, State state, boolean showStatus) {
        LoadMoreFooterView view = (LoadMoreFooterView) footer;
        view.setFooterStatus(state == State.ERROR ? LoadMoreFooterView.LoadStatus.RETRY
                : state == State.COMPLETE ? LoadMoreFooterView.LoadStatus.NO_MORE : LoadMoreFooterView.LoadStatus.LOADING);
        view.setVisibility(showStatus || state != State.COMPLETE ? View.VISIBLE : View.INVISIBLE);
    }
}
