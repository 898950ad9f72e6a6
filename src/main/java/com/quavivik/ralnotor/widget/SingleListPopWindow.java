/*
 * Shows a PopupWindow with a vertical list of icon-and-label rows; tapping a row closes the popup
 * and then forwards the click to the listener. The constructor sets the window properties, keeps
 * the caller's list by reference and builds the ListView with its adapter. Callers may change that
 * list and then call notifyForChange. setOutSetting can override text color, divider color, row
 * background and width; a zero value keeps the layout default.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.utils.DensityUtil;

import java.util.List;

/**
 * 各种筛选条件
 */
public class SingleListPopWindow extends PopupWindow {
    private ListView mListView;
    private List<ConditionItem> mList;
    private OnPopConditionSelectedListener mListener;
    private ConditionAdapter mAdapter;
    private LayoutInflater mInflater;
    private int textColor;
    private int lineColor;
    private int itemBackgroundRes;
    private Context context;

    public SingleListPopWindow(Context context, List<ConditionItem> listData, OnPopConditionSelectedListener listener) {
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
        // Default width is 150dp converted to pixels; setOutSetting can replace it.
        setWidth(DensityUtil.dip2px(context, 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_pop_bg));
    }

    /**
     * textColor and lineColor are color values, not resource ids, and withD is in dp. Zero for any
     * of the first three means no override, so a color value of 0 cannot be applied. Only rows
     * bound after this call pick the values up.
     */
    public void setOutSetting(int textColor, int lineColor, @DrawableRes int itemBackgroundRes, int withD) {
        this.textColor = textColor;
        this.lineColor = lineColor;
        this.itemBackgroundRes = itemBackgroundRes;
        setWidth(DensityUtil.dip2px(context, withD));
    }

    /**
     * The return value is ignored by the constructor; the list becomes the popup's content here.
     */
    private SingleListPopWindow initSingleListPopupWindow() {
        View localView = LayoutInflater.from(context).inflate(R.layout.single_pop_layout, null);
        mListView = (ListView) localView.findViewById(R.id.single_pop_listview);
        mAdapter = new ConditionAdapter(context, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (null != mListener) {
                    mListener.onConditionSelected(parent, view, position, id);
                }
            }
        });
        setContentView(localView);
        return SingleListPopWindow.this;
    }

    /**
     * 通知数据变化
     */
    public void notifyForChange() {
        // The adapter holds the same list the caller passed in, so changes made to it show after
        // this call.
        mAdapter.notifyDataSetChanged();
    }

    public interface OnPopConditionSelectedListener {
        void onConditionSelected(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * One row: an icon drawable resource and the text shown beside it.
     */
    public static class ConditionItem {
        private int resourceId;
        private String value;

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    class ConditionAdapter extends BaseAdapter {
        private Context context;
        private List<ConditionItem> conditions;

        public ConditionAdapter(Context context, List<ConditionItem> conditions) {
            this.context = context;
            this.conditions = conditions;
        }

        @Override
        public int getCount() {
            // A null list gives an empty popup rather than an exception.
            return null == conditions ? 0 : conditions.size();
        }

        @Override
        public Object getItem(int position) {
            return conditions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row id is 0, so the id passed to onConditionSelected carries no meaning; use
            // position.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pop_window_item, null);
                holder.textName = (TextView) convertView.findViewById(R.id.pop_text);
                holder.imageIcon = (ImageView) convertView.findViewById(R.id.pop_image);
                holder.line = convertView.findViewById(R.id.pop_line);
                holder.rootView = convertView.findViewById(R.id.ll_pop);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textName.setText(conditions.get(position).getValue());
            holder.imageIcon.setImageResource(conditions.get(position).getResourceId());
            // The last row hides its divider. The size comes from mList, which is the same list
            // the adapter holds.
            if (position == mList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // Each override is set on every bind because rows are recycled through convertView.
            if (textColor != 0) {
                holder.textName.setTextColor(textColor);
            }
            if (lineColor != 0) {
                holder.line.setBackgroundColor(lineColor);
            }
            if (itemBackgroundRes != 0) {
                holder.rootView.setBackgroundResource(itemBackgroundRes);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's views in its tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView imageIcon;
        TextView textName;
        View line;
        View rootView;
    }
}
