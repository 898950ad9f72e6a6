/*
 * An abstract dropdown popup that shows a list of T items in a PopupWindow, and subclasses draw
 * each row through getItemView. The constructor builds the window around either a plain ListView
 * or a subclass layout from initContentView, then attaches an inner adapter that reads the shared
 * item list. Item taps from the ListView and from the click listener the adapter puts on each row
 * both go through onItemClick, which dismisses the popup before forwarding to the caller's
 * listener. The add methods only change the list, so notifiDataChanged must follow them to refresh
 * the rows, while setData refreshes on its own.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.account.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PopupList<T> implements AdapterView.OnItemClickListener {
    private static final String TAG = "PopupList";

    private Context mContext;

    private PopupWindow mPopupWindow;

    private ListView mListView;

    private BaseAdapter mAdapter;

    private AdapterView.OnItemClickListener mListener;

    private List<T> mList;

    public PopupList(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * initContentView is called from this constructor, before any subclass fields are set, so
     * overrides must not rely on them. A non-null view must contain a ListView with id listView.
     */
    public PopupList(Context context, int width, int height) {
        mContext = context;
        mList = new ArrayList<T>();
        View contentView = initContentView();
        if (contentView == null) {
            mListView = new ListView(context);
            mPopupWindow = new PopupWindow(mListView, width, height);
        } else {
            mListView = (ListView) contentView.findViewById(R.id.listView);
            mPopupWindow = new PopupWindow(contentView, width, height);
        }
        // Focusable lets the popup take key input, and INPUT_METHOD_NEEDED lets it be shown
        // together with the soft keyboard.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        mAdapter = new PopupListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Returns the row view for the item at position. It must not return null, because the adapter
     * sets a click listener on the result.
     */
    public abstract View getItemView(int position, T item, View convertView, ViewGroup parent);

    /**
     * Hook for a custom layout; returning null makes a bare ListView fill the window.
     */
    protected View initContentView() {
        return null;
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mPopupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
    }

    public void setOutsideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
    }

    public void setTouchable(boolean touchable) {
        mPopupWindow.setTouchable(touchable);
    }

    public void setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Appends without refreshing the adapter; call notifiDataChanged afterwards.
     */
    public void addItems(T[] items) {
        Collections.addAll(mList, items);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick position = " + position);
        // The popup is dismissed first, so the listener runs with the popup already closed.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    public void addItems(List<T> list) {
        mList.addAll(list);
    }

    public void addItem(T item) {
        mList.add(item);
    }

    /**
     * A null list is ignored and the old items are kept. Otherwise the given list itself becomes
     * the backing list, so later changes the caller makes to it show up after the next refresh.
     */
    public void setData(List<T> list) {
        if (list == null) {
            return;
        }
        mList = list;
        mAdapter.notifyDataSetChanged();
    }

    public void notifiDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Measures the content view first, since a popup that has not been shown has no measured size
     * yet.
     */
    public int getHeight() {
        measureView(mPopupWindow.getContentView());
        return mPopupWindow.getContentView().getMeasuredHeight();
    }

    public Context getContext() {
        return mContext;
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams childLp = child.getLayoutParams();
        if (childLp == null) {
            childLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Parent spec 0 is UNSPECIFIED with size 0, so MATCH_PARENT and WRAP_CONTENT both give
        // UNSPECIFIED 0, while a fixed width such as 200 gives EXACTLY 200.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, childLp.width);
        int lpHeight = childLp.height;
        int childHeightSpec;
        // A positive height such as 300 gives EXACTLY 300. MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // fall to UNSPECIFIED, so the content reports its full natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private final class PopupListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public T getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so onItemClick receives the position in both
            // arguments.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = getItemView(position, getItem(position), convertView, parent);
            // A click on the row view itself goes through onItemClick with the position as id, so
            // the listener gets the same arguments as for a ListView item click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(mListView, v, position, position);
                }
            });
            return view;
        }
    }
}
