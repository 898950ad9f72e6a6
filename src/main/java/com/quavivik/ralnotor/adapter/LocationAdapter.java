/*
 * Binds a list of SDCardVO storage entries to list rows, one row per entry. getView inflates
 * location_item only for a new row and caches its child views in a ViewHolder tag. It then fills
 * the name, icon, free/total capacity text, used-space progress bar, selection mark and divider
 * from the entry at that position. The adapter reads the list it was given directly, so row count
 * and content follow that list's current state.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.common.model.SDCardVO;
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils;

import java.text.DecimalFormat;
import java.util.List;

public class LocationAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference as passed in; getCount and getView both read it, so it must not be null.
     */
    private List<SDCardVO> list;
    private LayoutInflater inflater;

    public LocationAdapter(Context context, List<SDCardVO> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.location_item, parent, false);
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.setting_image_phone);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.setting_text_phone);
            viewHolder.textCapacity = (TextView) convertView.findViewById(R.id.setting_text_capacity_phone);
            viewHolder.imageSelected = (ImageView) convertView.findViewById(R.id.setting_image_selected_phone);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar_phone);
            viewHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SDCardVO sdCardVO = list.get(position);
        viewHolder.textName.setText(sdCardVO.getName());

        // Only an entry whose name equals the setting_location_1 string gets the phone icon; any
        // other name gets the sim icon.
        if (context.getString(R.string.setting_location_1).equals(sdCardVO.getName())) {
            viewHolder.imageIcon.setImageResource(R.drawable.phone);
        } else {
            viewHolder.imageIcon.setImageResource(R.drawable.sim);
        }

        String naNSize = FileSizeFormatUtils.formatFileSize(sdCardVO.getFreeSize());
        String allSize = FileSizeFormatUtils.formatFileSize(sdCardVO.getTotalSize());
        // The capacity string resource receives the formatted free size first and the total size
        // second.
        viewHolder.textCapacity.setText(context.getString(R.string.setting_location_capacity,
                naNSize, allSize));

        if (list.get(position).isSelected()) {
            viewHolder.imageSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageSelected.setVisibility(View.GONE);
        }

        // Used percentage, rounded down: a total of 200 with 50 free gives (150 * 100) / 200 = 75.
        // A total of zero or less shows a full bar of 100, which also avoids dividing by zero.
        int progress = sdCardVO.getTotalSize() > 0 ? (int) (((sdCardVO.getTotalSize() - sdCardVO.getFreeSize()) * 100)
                / sdCardVO.getTotalSize()) : 100;
        viewHolder.progressBar.setProgress(progress);

        // The divider is hidden only for the last position. Visibility is set explicitly both ways
        // because recycled rows keep whatever visibility they had before.
        if (list.size() - 1 == position) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 保留1位小数 double num=1.123 =>1.1 1.500 =>1.5
     *
     * @param num
     * @return
     */
    private String keepOneDecimals(Object num) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(num);
    }

    class ViewHolder {
        ImageView imageIcon;
        TextView textName;
        TextView textCapacity;
        ImageView imageSelected;
        ProgressBar progressBar;
        View line;
    }
}
