/*
 * Turns a list of course items into list rows: each new row is inflated once, its child views are
 * cached in a holder stored as the view's tag, and getView then fills that holder from the item at
 * the given position. The constructor must run first, since it stores the list reference, builds
 * the shared image options, reads the display density and picks the icon size key from the screen
 * width in SystemContext. For each row, getView sets the name, a subscribe or buy count, an
 * organisation or lecturer label with a matching badge, the divider lines, replay and reserved
 * markers, and a start-time label styled by course state. Last, it loads the course icon.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class OpenClassAdapter extends BaseAdapter {

    private Context                                  context          = null;
    private List<CourseItemVO>                       courseList;
    private ListHolder                               holder           = null;

    /**
     * Built once in the constructor from the default course drawable and passed to every icon load
     * in getView.
     */
    private DisplayImageOptions imageLoadOptions        = null;

    /**
     * Keys into each item's icon dictionary; the constructor picks one of the first two by screen
     * width, and the default key is the fallback when the chosen key has no non-empty entry.
     */
    private static final String ICON_TAG_1080_HIGH      = "w300";
    private static final String ICON_TAG_1080_LOW       = "w200";
    private static final String ICON_TAG_DEFAULT        = "default";
    /**
     * Display density, used to turn the 5-unit horizontal padding into pixels, e.g. density 3.0
     * gives 15 px per side.
     */
    private final float                                density;

    private String              mIconSizeTag;
    /**
     * Compared with getCourseType to choose the subscribe string or the buy string for the count;
     * any other type value sets no count text in getView.
     */
    private static final int                                     FREE_COURSE      = 0;
    private static final int                                CHARGE_COURSE    = 1;

    public OpenClassAdapter(Context context, List<CourseItemVO> courseItemVOList) {
        this.context = context;
        this.courseList = courseItemVOList;
        imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithCircle(R.drawable.c_default_icon_course);
        density = context.getResources().getDisplayMetrics().density;
        // A width of 1080 or more selects "w300", while a width of 720 selects "w200".
        if (SystemContext.getInstance().getWidth() >= 1080) {
            mIconSizeTag = ICON_TAG_1080_HIGH;
        } else {
            mIconSizeTag = ICON_TAG_1080_LOW;
        }
    }

    @Override
    public int getCount() {

        // Reads the stored list directly, so the list passed to the constructor must be non-null.
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child lookups happen only when a row is first inflated; recycled rows get their holder
        // back from the tag, so the IDs here must match the layout.
        if (convertView == null) {
            convertView = android.view.View.inflate(context, R.layout.frag_open_class_list_item, null);
            holder = new ListHolder();
            holder.txt_LessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
            holder.txt_ReserveCount = (TextView) convertView.findViewById(R.id.txtReserveCount);
            holder.txt_StartTime = (TextView) convertView.findViewById(R.id.txtStartTime);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.roomIcon);

            holder.image_mark = (ImageView) convertView.findViewById(R.id.image_mark);
            holder.image_lookback = (ImageView) convertView.findViewById(R.id.image_lookback);
            holder.image_subscribe = (ImageView) convertView.findViewById(R.id.image_subscribe);

            holder.tvTeacher = (TextView) convertView.findViewById(R.id.txtTeacher);

            holder.line = convertView.findViewById(R.id.search_room_line);
            holder.line_no_margin = convertView.findViewById(R.id.search_room_line_no_margin);

            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }
        CourseItemVO item = courseList.get(position);
        holder.txt_LessonName.setText(item.getCourseName());
        if (item.getCourseType() == FREE_COURSE) {
            holder.txt_ReserveCount.setText(context.getString(R.string.subscribe_num, item.getBuyNum()));
        } else if (item.getCourseType() == CHARGE_COURSE) {
            holder.txt_ReserveCount.setText(context.getString(R.string.buy_num, item.getBuyNum()));
        }
        // A positive organisation id shows the organisation name and institution badge, otherwise
        // the lecturer name and teacher badge; an empty name is set to "" so a recycled row does
        // not keep another item's text.
        if (item.getOrgID() > 0) {
            if (!TextUtils.isEmpty(item.getOrgName())) {
                holder.tvTeacher.setText(item.getOrgName());
            } else {
                holder.tvTeacher.setText("");
            }
            holder.image_mark.setImageResource(R.drawable.institution_icon);
        } else {
            if (!TextUtils.isEmpty(item.getLectureName())) {
                holder.tvTeacher.setText(item.getLectureName());
            } else {
                holder.tvTeacher.setText("");
            }
            holder.image_mark.setImageResource(R.drawable.teacher_icon);
        }

        // Position 0 hides both dividers, even in a one-item list; the last row shows both; every
        // other row shows only the line with a margin.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
            holder.line_no_margin.setVisibility(View.GONE);
        } else if (courseList.size() - 1 == position) {
            holder.line.setVisibility(View.VISIBLE);
            holder.line_no_margin.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.line_no_margin.setVisibility(View.GONE);
        }

        // The replay marker appears only when the review count is above zero.
        if (item.getMobileReviewCount() > 0) {
            holder.image_lookback.setVisibility(View.VISIBLE);
        } else {
            holder.image_lookback.setVisibility(View.GONE);
        }

        if (item.isReserve()) {
            holder.image_subscribe.setVisibility(View.VISIBLE);
        } else {
            holder.image_subscribe.setVisibility(View.GONE);
        }

        // States are tested in order ongoing, ready, today, other, so an item flagged both ongoing
        // and today is styled as ongoing.
        if (item.isOngoing()) {
            holder.txt_StartTime.setBackgroundResource(R.drawable.xml_class_ing);
            holder.txt_StartTime.setTextColor(context.getResources().getColor(R.color.list_course_starttime));
            holder.txt_StartTime.setPadding((int) (density * 5), 0, (int) (density * 5), 0);
            holder.txt_StartTime.setText(item.getOnClass());
            holder.txt_ReserveCount.setVisibility(View.GONE);
        } else if (item.isReady()) {
            holder.txt_StartTime.setBackgroundResource(R.drawable.xml_class_ing);
            holder.txt_StartTime.setTextColor(context.getResources().getColor(R.color.list_course_starttime));
            holder.txt_StartTime.setPadding((int) (density * 5), 0, (int) (density * 5), 0);
            holder.txt_StartTime.setText(context.getString(R.string.opening_soon));
            holder.txt_ReserveCount.setVisibility(View.VISIBLE);
        } else if (item.isToday()) {
            holder.txt_ReserveCount.setVisibility(View.VISIBLE);
            holder.txt_StartTime.setBackgroundResource(R.drawable.xml_class_today);
            holder.txt_StartTime.setTextColor(context.getResources().getColor(R.color.list_course_starttime));
            holder.txt_StartTime.setPadding((int) (density * 5), 0, (int) (density * 5), 0);
            // The begin date goes through the time-zone conversion before dateFormatV4 formats it.
            holder.txt_StartTime.setText(DateTimeUtils.dateFormatV4(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item.getBeginDate())));
        } else {
            holder.txt_ReserveCount.setVisibility(View.GONE);
            // Padding is reset to zero here because a recycled row may still carry the 5-unit
            // padding set by one of the branches above.
            holder.txt_StartTime.setBackgroundColor(context.getResources().getColor(R.color.list_course_starttime_bg));
            holder.txt_StartTime.setTextColor(context.getResources().getColor(R.color.list_course_starttime_default));
            holder.txt_StartTime.setPadding(0, 0, 0, 0);

            // Each date is converted only when non-empty, so a missing date stays "" for the
            // comparisons below.
            String cbDate = "", ceDate = "", begin = "", end = "";
            if (!TextUtils.isEmpty(item.getBeginDate())) {
                cbDate = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item.getBeginDate());
            }
            if (!TextUtils.isEmpty(item.getEndDate())) {
                ceDate = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item.getEndDate());
            }
            if (!TextUtils.isEmpty(item.getCourseBeginDate())) {
                begin = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item.getCourseBeginDate());
            }
            if (!TextUtils.isEmpty(item.getCourseEndDate())) {
                end = DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(item.getCourseEndDate());
            }
            // Show the course range only when it differs from this lesson's own dates
            if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
                // If the converted course begin and end both equal the lesson's own begin and end,
                // only the lesson begin is shown; otherwise the text is dateFormatV2(begin), then
                // the class_arrive string, then dateFormatV2(end).
                if (end.equals(ceDate) && begin.equals(cbDate)) {
                    holder.txt_StartTime.setText(cbDate);

                } else {
                    holder.txt_StartTime.setText(DateTimeUtils.dateFormatV2(begin) + context.getString(R.string.class_arrive) + DateTimeUtils.dateFormatV2(end));
                }
            } else {
                // When either course date is missing, the label falls back to the converted lesson
                // begin, which may be "".
                holder.txt_StartTime.setText(cbDate);
            }
        }
        // The icon URL is the icon base plus the dictionary value for the chosen size key, or for
        // the default key when that value is empty; without a dictionary an empty URL is passed.
        if (item.getCourseIconDic() != null) {
            String iconingSize = item.getCourseIconDic().get(mIconSizeTag);
            if (!TextUtils.isEmpty(iconingSize)) {
                HJImageLoader.getInstance_v2().displayImage(item.getCourseIconBase() + item.getCourseIconDic().get(mIconSizeTag), holder.img_icon, imageLoadOptions);
            } else {
                HJImageLoader.getInstance_v2().displayImage(item.getCourseIconBase() + item.getCourseIconDic().get(ICON_TAG_DEFAULT), holder.img_icon, imageLoadOptions);
            }
        } else {
            HJImageLoader.getInstance_v2().displayImage("", holder.img_icon, imageLoadOptions);
        }
        return convertView;
    }



    /**
     * Cached child views of one row, created once per inflated view and reused through its tag.
     */
    private class ListHolder {
        public TextView  txt_StartTime;

        public TextView  txt_LessonName;

        public TextView  txt_ReserveCount;

        public ImageView img_icon;

        public ImageView image_mark;

        public ImageView image_lookback;

        public ImageView image_subscribe;

        public TextView  tvTeacher;

        public View line;

        public View line_no_margin;
    }

}
