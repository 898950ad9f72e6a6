/*
 * Wraps a PopupWindow around a ListView whose rows come from the items list through the inner
 * adapter; subclasses draw each row in getItemView and may supply the content layout. Choosing a
 * row dismisses the window and then forwards the click to the registered item listener. The
 * notifyOnDismiss flag is set by the show methods and by dismissAndNotify, and it decides whether
 * the DismissListener hears a dismissal. setItems swaps the list, redraws it and recomputes any
 * WRAP_CONTENT dimension from the measured rows.
 */
package com.quavivik.hsview.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.hsview.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupList<T> implements AdapterView.OnItemClickListener {
    private static final String TAG = "PopupList";

    private Context context;
    private int width;
    private int height;
    protected List<T> items;

    private PopupWindow popupWindow;
    private ListView listView;
    private ItemAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private DismissListener dismissListener;
    /**
     * Each show call sets this to true, so a dismissal the window starts on its own reaches the
     * DismissListener; dismiss() clears it first so that dismissal stays silent.
     */
    private boolean notifyOnDismiss;

    public interface DismissListener {
        public void onDismiss();
    }

    /**
     * Builds or rebinds the row for the item at position, reusing convertView when it is not null.
     * The result must not be null, because the adapter attaches a click listener to it.
     */
    public abstract View getItemView(int position, T data, View convertView, ViewGroup parent);

    /**
     * 初始化,使用默认listView
     */
    public PopupList(Context context) {
        this(context, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化列表， 子类如果希望使用自定义的View，可以在{@link #createContentView()} 中创建View，但必须包含一个Id为listView的ListView控件
     */
    public PopupList(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        items = new ArrayList<T>();

        // This calls an overridable method from the constructor, so an override cannot rely on the
        // subclass's own fields being set yet. A null result makes a bare ListView the whole
        // content.
        View popView = createContentView();
        if (popView == null) {
            listView = new ListView(context);
            popupWindow = new PopupWindow(listView, width, height);
        } else {
            listView = (ListView) popView.findViewById(R.id.listView);
            popupWindow = new PopupWindow(popView, width, height);
        }

        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissals made through dismiss() or a row click have already cleared the flag,
                // so they never reach the listener.
                if (dismissListener != null && notifyOnDismiss) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * 如果有需要，子类可重载此方法, 获取自定义的View
     */
    protected View createContentView() {
        return null;
    }

    public void show(View v) {
        notifyOnDismiss = true;
        showAsDropDown(v, 0, 0);
    }

    public void showAsDropDown(View v, int xOff, int yOff) {
        notifyOnDismiss = true;
        popupWindow.showAsDropDown(v, xOff, yOff);
    }

    public void showAtLocation(View v, int gravity, int x, int y) {
        notifyOnDismiss = true;
        popupWindow.showAtLocation(v, gravity, x, y);
    }

    public void setBackground(Drawable drawable) {
        popupWindow.setBackgroundDrawable(drawable);
    }

    public void setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
    }

    public void setTouchable(boolean touchable) {
        popupWindow.setTouchable(touchable);
    }

    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    public void setDismissListener(DismissListener l) {
        this.dismissListener = l;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        dismissAndNotify(false);
    }

    /**
     * 隐藏Popup Window, 可选择是否通过DismissListener通知
     *
     * @param isNotify  true会触发 DismissListsner
     */
    public void dismissAndNotify(boolean isNotify) {
        // The flag has to be set before dismiss(), because the window's dismiss callback reads it
        // during that call.
        this.notifyOnDismiss = isNotify;
        popupWindow.dismiss();
    }

    /**
     * This appends without notifying the adapter, so call refresh() for a showing list to draw the
     * new rows.
     */
    public void addAll(T[] dataArray) {
        for (T data : dataArray) {
            items.add(data);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick position = " + position);

        // The popup closes silently before the listener runs, so a selection never fires the
        // DismissListener.
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void addAll(List<T> list) {
        items.addAll(list);
    }

    public void add(T data) {
        items.add(data);
    }

    /**
     * This reads straight from items, so an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public T getItemAt(int position) {
        return adapter.getItem(position);
    }

    public void setItems(List<T> items) {
        // A null list is ignored and the current items stay.
        if (items == null) {
            return;
        }

        // The caller's list itself is kept, so later add calls change that same list.
        this.items = items;
        adapter.notifyDataSetChanged();
        updateSize();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public int getHeight() {
        return popupWindow.getHeight();
    }

    public int getWidth() {
        return popupWindow.getWidth();
    }

    /**
     * Items are served by index, with the position doubling as the row id, and a null list counts
     * as empty.
     */
    final class ItemAdapter extends BaseAdapter {

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public T getItem(int position) {
            return items == null ? null : items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = getItemView(position, getItem(position), convertView, parent);
            // Each row gets its own click listener that passes the position as both position and
            // id, so a click takes the same dismiss-then-forward path.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupList.this.onItemClick(listView, v, position, position);
                }
            });
            return v;
        }

    }

    /**
     * Every row is measured with no convertView, its height is added to the total and the widest
     * row sets the width. Only a dimension given as WRAP_CONTENT to the constructor is
     * overwritten.
     */
    private void updateSize() {
        if (adapter == null) {
            return;
        }

        int itemsHeight = 0;
        int maxItemWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View itemView = adapter.getView(i, null, listView);
            measureView(itemView);
            itemsHeight += itemView.getMeasuredHeight();
            maxItemWidth = Math.max(maxItemWidth, itemView.getMeasuredWidth());
        }
        int contentWidth = listView.getPaddingLeft() + maxItemWidth + listView.getPaddingRight();
        // Example: 3 rows of 40 px, divider 1, no padding gives 120 + 2 = 122. An empty list
        // adds no divider height.
        int contentHeight = itemsHeight + listView.getPaddingBottom() + listView.getPaddingTop()
                + Math.max(0, adapter.getCount() - 1)
                * listView.getDividerHeight();

        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            popupWindow.setWidth(contentWidth);
        }

        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            popupWindow.setHeight(contentHeight);
        }
    }

    public Context getContext() {
        return context;
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // Rows inflated with a null parent carry no layout params, so a default of fill width
            // and wrap height is used.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means UNSPECIFIED with size 0, so FILL_PARENT and WRAP_CONTENT rows
        // measure at their natural width and only a fixed pixel width is enforced.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // Only a positive height is exact; for example, lp.height 48 gives an EXACTLY 48 spec.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public ListView getListView() {
        return listView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
