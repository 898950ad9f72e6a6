/*
 * Feeds a pinned-header sectioned list with open classes grouped under date headers.
 * setMyOpenClassVOs takes the header list and the per-section class lists from one MyOpenClassVOs
 * and redraws. The sectioned base adapter then asks for section counts, row counts, header views
 * and item views. dateList and classList run in parallel: entry i of dateList heads the class list
 * at entry i of classList. Header and row views are recycled through holder objects kept as view
 * tags. Each bind resets every visibility it touches, so a reused row keeps none of the previous
 * row's timeline lines.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.MyOpenClassHeaderVO;
import com.quavivik.ralnotor.model.MyOpenClassVOs;
import com.quavivik.ralnotor.model.OpenClassVO;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class MyOpenClassAdapter extends SectionedBaseAdapter {
    
    /**
     * One header per section. Its size is the section count, and each entry's getChildCount is
     * that section's row count.
     */
    ArrayList<MyOpenClassHeaderVO> dateList = new ArrayList<MyOpenClassHeaderVO>();
    /**
     * Rows for each section, indexed in step with dateList. Item views read from here, so each
     * section needs at least as many rows as its header reports.
     */
    ArrayList<ArrayList<OpenClassVO>> classList = new ArrayList<ArrayList<OpenClassVO>>();
    private MyOpenClassVOs myOpenClassVOs = null;
    private ListHeaderHolder h_holder = null;
    private ListBodyHolder b_holder = null;
    private LayoutInflater inflater;
    private Context mContext = null;
    
    private DisplayImageOptions imageLoadOptions = null;
    
    public MyOpenClassAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        // Built once with the default course icon as the placeholder, and reused for every logo
        // load.
        imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptions(R.drawable.c_default_icon_course);
    }
    
    public MyOpenClassVOs getMyOpenClassVOs() {
        return myOpenClassVOs;
    }
    
    /**
     * Takes both lists from the model as given. classList needs one entry for each header in
     * dateList, because counts come from dateList and rows come from classList.
     */
    public void setMyOpenClassVOs(MyOpenClassVOs myOpenClassVOs) {
        this.myOpenClassVOs = myOpenClassVOs;
        dateList = myOpenClassVOs.getDateTimeList();
        classList = myOpenClassVOs.getOpenClassVOList();
        notifyDataSetChanged();
    }
    
    @Override
    public int getSectionHeaderViewType(int section) {
        // Every header uses the same layout, so there is a single header view type, 0.
        return 0;
    }
    
    @Override
    public Object getItem(int section, int position) {
        
        if (classList == null) {
            return null;
        }
        // Negative indexes, and a position at or past the section's size, give null instead of
        // throwing; for a section of 3 rows, position 3 returns null.
        if (section < 0 || position < 0) {
            return null;
        }
        if(classList.get(section).size() <= position){
            return null;
        }
        return classList.get(section).get(position);
    }
    
    @Override
    public long getItemId(int section, int position) {
        // The id is only the position within its section, so rows in different sections can share
        // an id.
        return position;
    }
    
    @Override
    public int getSectionCount() {
        if (dateList != null) {
            return dateList.size();
        }
        return 0;
    }
    
    @Override
    public int getCountForSection(int section) {
        if (dateList != null) {
            // The row count comes from the header's own child count, not from classList, so the
            // two must agree for getItemView to find a class at every position.
            return dateList.get(section).getChildCount();
        }
        return 0;
    }
    
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.frag_my_open_class_item, parent, false);
            b_holder = new ListBodyHolder();
            b_holder.txtLessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
            b_holder.txtTeacher = (TextView) convertView.findViewById(R.id.txtTeacher);
            b_holder.imgView = (ImageView) convertView.findViewById(R.id.myRoomIcon);
            b_holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            b_holder.line = convertView.findViewById(R.id.line);
            b_holder.line_end = convertView.findViewById(R.id.line_end);
            b_holder.line_start = convertView.findViewById(R.id.line_start);
            convertView.setTag(b_holder);
        } else {
            b_holder = (ListBodyHolder) convertView.getTag();
        }
        // Sets the timeline connectors. The last row of the last section shows the end cap instead
        // of the line. The last row of any other section hides the line, and every other row shows
        // it. For example, with sections of 2 and 3 rows, row (0,1) hides the line, row (1,2)
        // shows line_end, and all other rows show the line.
        if (((classList.get(section).size()-1) == position) && (section == (classList.size()-1))) {
            b_holder.line.setVisibility(View.GONE);
            b_holder.line_end.setVisibility(View.VISIBLE);
        } else {
            b_holder.line_end.setVisibility(View.GONE);
            if ((classList.get(section).size()-1) == position) {
                b_holder.line.setVisibility(View.GONE);
            } else {
                b_holder.line.setVisibility(View.VISIBLE);
            }
        }
        // The first row of each section shows the start cap just under its header.
        if (position == 0) {
            b_holder.line_start.setVisibility(View.VISIBLE);
        } else {
            b_holder.line_start.setVisibility(View.GONE);
        }
        OpenClassVO model = classList.get(section).get(position);
        b_holder.txtLessonName.setText(model.getTitle());
        b_holder.txtTeacher.setText(model.getTeacher());
        // Ongoing is checked before ready, so a class flagged as both shows the ongoing label.
        // Both labels share one highlight color, while any other class shows its start-end time
        // span in a different color.
        if (model.isOngoing()) {
            b_holder.txtTime.setTextColor(0xffc16350);
            b_holder.txtTime.setText(mContext.getString(R.string.ongoing_class));
        } else if (model.isReady()) {
            b_holder.txtTime.setTextColor(0xffc16350);
            b_holder.txtTime.setText(mContext.getString(R.string.ready_class));
        } else {
            b_holder.txtTime.setTextColor(0xff7b7b7b);
            b_holder.txtTime.setText(model.getTempStartTime()+"-"+model.getTempEndTime());
        }
        HJImageLoader.getInstance_v2().displayImage(model.getLogo(), b_holder.imgView, imageLoadOptions);
        return convertView;
    }
    
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lesson_navi_header, parent, false);
            h_holder = new ListHeaderHolder();
            h_holder.txtDate = (TextView) convertView.findViewById(R.id.chapt_title);
            h_holder.txtWeek = (TextView) convertView.findViewById(R.id.chapt_week);
            h_holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(h_holder);
        } else {
            h_holder = (ListHeaderHolder) convertView.getTag();
        }
        // The divider above the header is hidden for the first section, so the list does not open
        // with a line.
        if (section == 0) {
            h_holder.line.setVisibility(View.GONE);
        } else {
            h_holder.line.setVisibility(View.VISIBLE);
        }
        MyOpenClassHeaderVO model = dateList.get(section);
        h_holder.txtDate.setText(model.getTitle());
        h_holder.txtWeek.setText(model.getWeek());
        return convertView;
    }
    
    protected class ListHeaderHolder {
        public TextView txtDate;
        public TextView txtWeek;
        public View line;
    }
    
    protected class ListBodyHolder {
        public TextView txtLessonName;
        public TextView txtTeacher;
        public TextView txtTime;
        public ImageView imgView;
        public View line;
        public View line_end;
        public View line_start;
    }
    
    /**
     * Empties both lists in place and redraws, which leaves zero sections.
     */
    public void clear() {
        if (dateList != null) {
            dateList.clear();
        }
        if (classList != null) {
            classList.clear();
        }
        notifyDataSetChanged();
    }
    
}
