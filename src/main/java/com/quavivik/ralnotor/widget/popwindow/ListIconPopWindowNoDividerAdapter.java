/*
 * Builds icon rows for a list popup much like ListIconPopWindowAdapter. getView inflates or reuses
 * a row and sets its background and top margin by position. It hides the bottom line on the last
 * row and binds the icon, text and dot of a PopWindowIconItem. Context, ItemConfiguration and
 * items come from the base adapter, which ListPopWindow fills before showing the list. Only the
 * configured text color is applied; the line color setting is not read here.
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
public class ListIconPopWindowNoDividerAdapter extends ListPopWindowAdapter {
    private int imageIdResId;
    private int pointIdResId;
    private int textIdResId;
    private int lineIdResId;
    private int viewIdResId;
    /**
     * In dp, since setViewMargin converts it with DensityUtil.dip2px.
     */
    private int MARGIN_TOP = 10;

    /**
     * 构造方法
     * 
     * @param imageIdResId 图片id
     * @param textIdResId 文字id
     * @param lineIdResId 线的id
     */
    public ListIconPopWindowNoDividerAdapter(int textIdResId, int lineIdResId, int imageIdResId, int pointIdResId,
            int viewIdResId) {
        // getView looks up and uses all five ids in each inflated row, so the item layout must
        // contain each of them.
        this.textIdResId = textIdResId;
        this.lineIdResId = lineIdResId;
        this.imageIdResId = imageIdResId;
        this.pointIdResId = pointIdResId;
        this.viewIdResId = viewIdResId;
    }

    @Override
    public PopWindowIconItem getItem(int position) {
        // Items must be PopWindowIconItem instances; anything else fails this cast.
        return (PopWindowIconItem) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(itemConfiguration.getLayoutResId(), null);
            vh.textName = (TextView) convertView.findViewById(textIdResId);
            vh.imageIcon = (ImageView) convertView.findViewById(imageIdResId);
            vh.pointView = convertView.findViewById(pointIdResId);
            vh.bottomLine = convertView.findViewById(lineIdResId);
            vh.popView = convertView.findViewById(viewIdResId);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Checked before position 0 so that a one-row list gets the single background rather than
        // the first. For four rows the backgrounds run first, middle, middle, last.
        if (getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selector_pop_single);
            // Set on each branch because reused rows keep whatever margin they last had.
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

        // Both visibilities are set explicitly for the same reason, so a row that was last before
        // reuse gets its line back.
        if (position == getCount() - 1) {
            vh.bottomLine.setVisibility(View.GONE);
        } else {
            vh.bottomLine.setVisibility(View.VISIBLE);
        }

        PopWindowIconItem item = getItem(position);
        vh.textName.setText(item.getText());
        vh.imageIcon.setImageResource(item.getDrawableResId());

        if (item.isShowPoint()) {
            vh.pointView.setVisibility(View.VISIBLE);
        } else {
            vh.pointView.setVisibility(View.GONE);
        }

        // 0 means no text color was configured.
        if (itemConfiguration.getTextColorResId() != 0) {
            vh.textName.setTextColor(context.getResources().getColor(itemConfiguration.getTextColorResId()));
        }

        return convertView;
    }

    private void setViewMargin(View view, int pixels) {
        // Other layout parameter types, or none, leave the view as it is.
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

    /**
     * Caches the five child views in the row's tag so reused rows skip findViewById.
     */
    static class ViewHolder {
        ImageView imageIcon;
        TextView textName;
        View bottomLine;
        View popView;
        View pointView;
    }
}
