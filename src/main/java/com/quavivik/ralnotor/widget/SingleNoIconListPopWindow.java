/*
 * Text-only version of the single-list popup: a list of strings, each row shown as a label with a
 * divider between rows. Tapping a row closes the popup and then forwards the click to the
 * listener. The caller's list is kept by reference, so changing it and calling notifyForChange
 * refreshes the rows. Width (125dp) and background are fixed here, with no override method.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.utils.DensityUtil;

import java.util.List;

/**
 * 各种筛选条件
 */
@SuppressWarnings({"ALL", "ConstantConditions"})
public class SingleNoIconListPopWindow extends PopupWindow {
    private ListView mListView;
    private List<String> mList;
    private OnPopConditionSelectedListener mListener;
    private ConditionAdapter mAdapter;
    private LayoutInflater mInflater;
    private Context context;

    public SingleNoIconListPopWindow(Context context, List<String> listData, OnPopConditionSelectedListener listener) {
        super(context);
        // context must be set before initSetting, which reads it for the width and background.
        this.context = context;
        initSetting();
        // The adapter inflates each row with this inflater in getView.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = listData;
        this.mListener = listener;
        initSingleListPopupWindow();
    }


    private void initSetting() {
        setWidth(DensityUtil.dip2px(context, 125));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.class_pop_down));
    }

    private SingleNoIconListPopWindow initSingleListPopupWindow() {


        View localView = LayoutInflater.from(context).inflate(R.layout.single_pop_layout, null);
        mListView = (ListView) localView.findViewById(R.id.single_pop_listview);
        // The adapter shares the caller's list; it does not copy it.
        mAdapter = new ConditionAdapter(mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs.
                dismiss();
                if (null != mListener) {
                    mListener.onConditionSelected(parent, view, position, id);
                }
            }
        });
        setContentView(localView);
        return SingleNoIconListPopWindow.this;
    }

    /**
     * 通知数据变化
     */
    public void notifyForChange() {
        // Refreshes the rows after the caller has changed the shared list.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnPopConditionSelectedListener {
        void onConditionSelected(AdapterView<?> parent, View view, int position, long id);
    }

    class ConditionAdapter extends BaseAdapter {
        private List<String> conditions;

        public ConditionAdapter(List<String> conditions) {
            this.conditions = conditions;
        }

        @Override
        public int getCount() {
            // A null list gives an empty popup.
            return null == conditions ? 0 : conditions.size();
        }

        @Override
        public Object getItem(int position) {
            return conditions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row id is 0; listeners should use position.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pop_window_no_icon_item, null);
                holder.textName = (TextView) convertView.findViewById(R.id.pop_text);
                holder.line = convertView.findViewById(R.id.pop_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textName.setText(conditions.get(position));
            // Every row but the last shows a divider; getCount keeps this in line with the
            // null-list guard.
            if (position != getCount() - 1) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    // Caches a row's label and divider in its tag for recycled rows.
    class ViewHolder {
        TextView textName;
        View line;
    }

}
