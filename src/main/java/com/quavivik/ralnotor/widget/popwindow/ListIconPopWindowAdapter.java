/*
 * Builds the rows of a list popup that show an icon, a label, an optional dot and a bottom line.
 * ListPopWindow gives the base adapter its context, ItemConfiguration and item list before the
 * ListView asks for rows. getView then inflates or reuses a row and picks a background drawable
 * and top margin from the row's position. It binds the PopWindowIconItem and applies the
 * configured text and line colors.
 */
package com.quavivik.ralnotor.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.uikit.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

/**
 * popwindow列表适配器
 * 
 */
public class ListIconPopWindowAdapter extends ListPopWindowAdapter {
    private int imageIdResId;
    private int pointIdResId;
    private int textIdResId;
    private int lineIdResId;
    private int viewIdResId;
    /**
     * Treated as dp, since setViewMargin passes it through DensityUtil.dip2px.
     */
    private int MARGIN_TOP = 10;

    /**
     * 构造方法
     * 
     * @param imageIdResId 图片id
     * @param textIdResId 文字id
     * @param lineIdResId 线的id
     */
    public ListIconPopWindowAdapter(int textIdResId, int lineIdResId, int imageIdResId, int pointIdResId,
            int viewIdResId) {
        // These ids are looked up in each newly inflated row, and getView dereferences all five
        // views, so the configured layout must contain every one of them.
        this.textIdResId = textIdResId;
        this.lineIdResId = lineIdResId;
        this.imageIdResId = imageIdResId;
        this.pointIdResId = pointIdResId;
        this.viewIdResId = viewIdResId;
    }

    @Override
    public PopWindowIconItem getItem(int position) {
        // Every item in the list must be a PopWindowIconItem, or this cast throws
        // ClassCastException.
        return (PopWindowIconItem) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(itemConfiguration.getLayoutResId(), null);
            vh.imageIcon = (ImageView) convertView.findViewById(imageIdResId);
            vh.pointView = convertView.findViewById(pointIdResId);
            vh.textName = (TextView) convertView.findViewById(textIdResId);
            vh.bottomLine = convertView.findViewById(lineIdResId);
            vh.popView = convertView.findViewById(viewIdResId);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        PopWindowIconItem item = null;

        // The single-row case is tested first because a lone row is both position 0 and the last
        // one. With three rows, position 0 gets the first drawable, 1 the middle and 2 the last.
        if (getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selector_pop_single);
            // The margin is set on every branch because a recycled row may still carry the value
            // from its earlier position.
            setViewMargin(vh.popView, MARGIN_TOP);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selector_pop_first);
            setViewMargin(vh.popView, MARGIN_TOP);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selector_pop_last);
            setViewMargin(vh.popView, 0);
        } else {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selecter_pop_middle);
            setViewMargin(vh.popView, 0);
        }
        
        item = getItem(position);
        vh.textName.setText(item.getText());
        vh.imageIcon.setImageResource(item.getDrawableResId());
        if (item.isShowPoint()) {
            vh.pointView.setVisibility(View.VISIBLE);
        } else {
            vh.pointView.setVisibility(View.GONE);
        }
        // Shown again on other rows for the same reason: a recycled row may have been the last
        // one.
        if (position == getCount() - 1) {
            vh.bottomLine.setVisibility(View.GONE);
        } else {
            vh.bottomLine.setVisibility(View.VISIBLE);
        }

        // A color id of 0 means none was configured, so the layout's own color stays.
        if (itemConfiguration.getTextColorResId() != 0) {
            vh.textName.setTextColor(context.getResources().getColor(itemConfiguration.getTextColorResId()));
        }

        if (itemConfiguration.getLineColorResId() != 0) {
            vh.bottomLine.setBackgroundColor(context.getResources().getColor(itemConfiguration.getLineColorResId()));
        }
        return convertView;
    }

    private void setViewMargin(View view, int pixels) {
        // Only RelativeLayout and LinearLayout parameters get the margin; any other or missing
        // parameters leave the view unchanged.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(context, pixels);
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(context, pixels);
            view.setLayoutParams(layoutParams);
        }
    }

    static class ViewHolder {
        ImageView imageIcon;
        TextView textName;
        View bottomLine;
        View popView;
        View pointView;
    }
}
