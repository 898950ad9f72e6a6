package com.quavivik.ralnotor.widget.recyclerviewwrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter that shows another adapter's items followed by a load-more footer: when the
 * footer comes into view, the next page is asked for (once, until the page has loaded or failed).
 * A failed page's footer retries on a tap; once the last page has loaded, no more is asked for
 * and the footer says so (or shows nothing); once load more is disabled the footer goes away until
 * reset.
 */
public abstract class AbsAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadListener {
        void onLoadMore();
    }

    protected static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    protected enum State {
        READY,
        LOADING,
        ERROR,
        COMPLETE,
        DISABLED
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private OnLoadListener onLoadListener;
    private State state = State.READY;
    private boolean showStatus = true;

    @SuppressWarnings("unchecked")
    public AbsAdapterWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    /** The footer's view. */
    protected abstract View onCreateFooterView(ViewGroup parent);

    /** Shows the state on the footer; showStatus false: the footer shows nothing once complete. */
    protected abstract void onBindFooterView(View footer, State state, boolean showStatus);

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    protected void loadMore() {
        if (state == State.LOADING || state == State.DISABLED) {
            return;
        }
        state = State.LOADING;
        if (onLoadListener != null) {
            onLoadListener.onLoadMore();
        }
    }

    public void disableLoadMore() {
        setState(State.DISABLED);
    }

    public void reset() {
        showStatus = true;
        setState(State.READY);
    }

    public void showLoadError() {
        setState(State.ERROR);
    }

    /** The last page has loaded: no more is asked for; showStatus: the footer says so. */
    public void showLoadComplete(boolean showStatus) {
        this.showStatus = showStatus;
        setState(State.COMPLETE);
    }

    private void setState(State newState) {
        boolean hadFooter = hasFooter();
        state = newState;
        int footer = adapter.getItemCount();
        if (hadFooter && !hasFooter()) {
            notifyItemRemoved(footer);
        } else if (!hadFooter && hasFooter()) {
            notifyItemInserted(footer);
        } else if (hasFooter()) {
            notifyItemChanged(footer);
        }
    }

    private boolean hasFooter() {
        return state != State.DISABLED;
    }

    public void notifyWrapperDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifyWrapperItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
        // a later page's rows: the footer asks for the next page when it comes into view
        if (state == State.LOADING) {
            setState(State.READY);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(onCreateFooterView(parent)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            if (state == State.READY && adapter.getItemCount() > 0) {
                loadMore();
            }
            onBindFooterView(holder.itemView, state, showStatus);
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder.getItemViewType() == TYPE_FOOTER || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            adapter.onBindViewHolder(holder, position, payloads);
        }
    }
}
