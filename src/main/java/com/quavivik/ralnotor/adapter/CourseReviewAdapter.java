/*
 * Lists course entries, each with a name, a teacher or organisation, a time line, an icon and a
 * red-dot reminder. The constructor picks an icon size key from the screen width once, and getView
 * uses that key to choose the icon URL from each course's icon map. Rows reuse their views through
 * the ListHolder tag, and each binding sets the views it touches in every branch, so values from a
 * reused row are overwritten. The red dot compares the course's review count with a per-user count
 * read from SystemContext.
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

public class CourseReviewAdapter extends BaseAdapter{

	private Context context = null;
    /**
     * Overwritten on each getView call with the current row's holder, so it is not tied to any one
     * row.
     */
    private ListHolder holder = null;
    
    private DisplayImageOptions imageLoadOptions = null;

    private List<CourseItemVO> courseList;
    
    /**
     * ICON尺寸
     */
	private static final String ICON_TAG_1080_HIGH = "w300";
	private static final String ICON_TAG_1080_LOW = "w200";
	private static final String ICON_TAG_DEFAULT = "default";
    private String mIconSizeTag;
    
    public CourseReviewAdapter(Context context, List<CourseItemVO> arr) {     
    	this.context = context;
		courseList = arr;
		imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithCircle(R.drawable.c_default_icon_course);

		/**
		 * 根据分辨率设定ICON显示大小
		 */
		int width = SystemContext.getInstance().getWidth();
		// For example, a width of 1080 selects "w300" and a width of 720 selects "w200".
		// ICON_TAG_DEFAULT is used only as a fallback key in getView.
		if (width >= 1080) {
			mIconSizeTag = ICON_TAG_1080_HIGH;
		} else {
			mIconSizeTag = ICON_TAG_1080_LOW;
		}
    }

    @Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public CourseItemVO getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { // 对应每个listview内部的控件
    	
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.course_review_list_item,
					null);
			holder = new ListHolder();                        
			
			holder.txt_LessonName = (TextView)convertView.findViewById(R.id.txtLessonName);
			holder.txt_ReserveCount = (TextView)convertView.findViewById(R.id.txtReserveCount);
			holder.txt_StartTime = (TextView)convertView.findViewById(R.id.txtStartTime);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.roomIcon);
			holder.image_mark = (ImageView) convertView.findViewById(R.id.image_mark);
			holder.img_redpoint = (ImageView) convertView.findViewById(R.id.iv_redpoint);
			holder.tvTeacher = (TextView) convertView.findViewById(R.id.txtTeacher);
			holder.line = (View) convertView.findViewById(R.id.search_room_line);
			holder.line_no_margin = (View) convertView.findViewById(R.id.search_room_line_no_margin);
			holder.line_no_margin_top = (View) convertView.findViewById(R.id.search_room_line_no_margin_top);
			
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}
		
		 
		CourseItemVO course = courseList.get(position);
		holder.txt_LessonName.setText(course.getCourseName()); //课名
		holder.txt_ReserveCount.setText(context.getString(R.string.subscribe_num, course.getBuyNum())); //预约数
		// A positive organisation id shows the organisation name and the institution mark;
		// otherwise the lecturer name and the teacher mark are shown. An empty name is written as
		// "" so a reused row drops its old text.
		if (course.getOrgID() > 0) {
			if (!TextUtils.isEmpty(course.getOrgName())) {
				holder.tvTeacher.setText(course.getOrgName());
			} else {
				holder.tvTeacher.setText("");
			}
			holder.image_mark.setImageResource(R.drawable.institution_icon);
		} else {
			if (!TextUtils.isEmpty(course.getLectureName())) {
				holder.tvTeacher.setText(course.getLectureName());
			} else {
				holder.tvTeacher.setText("");
			}
			holder.image_mark.setImageResource(R.drawable.teacher_icon);
		}
		// The first row shows only the top divider, the last row shows both line and
		// line_no_margin, and other rows show line alone. In a one-item list, position 0 matches
		// first, so only the top divider appears.
		if(position == 0){
			holder.line_no_margin_top.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.GONE);
			holder.line_no_margin.setVisibility(View.GONE);
		}else {
			if(courseList.size() -1 == position){
				holder.line_no_margin_top.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
				holder.line_no_margin.setVisibility(View.VISIBLE);
			}else{
				holder.line_no_margin_top.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
				holder.line_no_margin.setVisibility(View.GONE);
			}
		}
		
		// The count text set above stays hidden for every row.
		holder.txt_ReserveCount.setVisibility(View.GONE);
		// The colours and zero padding are applied again on each bind, so a reused row starts from
		// the same look.
		holder.txt_StartTime.setBackgroundColor(context.getResources().getColor(R.color.list_course_starttime_bg));
		holder.txt_StartTime.setTextColor(context.getResources().getColor(R.color.list_course_starttime_default));
		holder.txt_StartTime.setPadding(0, 0, 0, 0);
		String courseBeginDate = course.getCourseBeginDate();
		String courseEndDate = course.getCourseEndDate();
		String BeginDate = course.getBeginDate();
		// Below, the formatted range is used only when both course dates are non-empty and at
		// least one differs from BeginDate or EndDate. If both match, or either is empty, the
		// fallback branch shows BeginDate.
		String EndDate = course.getEndDate();
		
		//单节课HH:mm-HH:mm
		if(!TextUtils.isEmpty(courseBeginDate) && !TextUtils.isEmpty(courseEndDate) && 
				(!(courseEndDate).equals(EndDate) || !(courseBeginDate).equals(BeginDate))){
			holder.txt_StartTime.setText(DateTimeUtils.dateFormatV2(courseBeginDate) + context.getString(R.string.class_arrive) + DateTimeUtils.dateFormatV2(courseEndDate)); //上课时间
		}else{
			
			// When courseEndDate holds a space, the part after the first space is used, e.g.
			// "yyyy-MM-dd HH:mm" gives "HH:mm"; otherwise only BeginDate is shown.
			String[] str = courseEndDate == null ? new String[0] : courseEndDate.split(" ");
			holder.txt_StartTime.setText(str.length > 1 ? BeginDate + "-" + str[1] : BeginDate);
		}
		
		if(course.getCourseIconDic() != null) {
			// If the entry for the chosen size key is missing or empty, the "default" key is used
			// instead, still prefixed with the icon base.
			if (!TextUtils.isEmpty(course.getCourseIconDic().get(mIconSizeTag))) {
				HJImageLoader.getInstance_v2().displayImage(course.getCourseIconBase() + course.getCourseIconDic().get(mIconSizeTag), holder.img_icon,
						imageLoadOptions);
			} else {
				HJImageLoader.getInstance_v2().displayImage(course.getCourseIconBase() + course.getCourseIconDic().get(ICON_TAG_DEFAULT),
						holder.img_icon, imageLoadOptions);
			}
		} else {
			// With no icon map, an empty URI is still passed to the loader with the same options
			// as other rows.
			HJImageLoader.getInstance_v2().displayImage("", holder.img_icon, imageLoadOptions);
		}
		
		
		if(course.getMobileReviewCount() == 0) {
			holder.img_redpoint.setVisibility(View.GONE);
		} else {
			// The stored count is keyed by the current user's id and the course id.
			int count = SystemContext.getInstance().getLastStudiedCourseCount(
					Long.valueOf(SystemContext.getInstance().getUserVo().getUserId()), course.getCourseID());
			// The dot shows when no count is stored (0) or when the stored count is below the
			// review count. For example, a review count of 5 with a stored count of 3 shows it,
			// and a stored count of 5 hides it. A review count of 0 always hides it, in the branch
			// above.
			if (0 == count || count < course.getMobileReviewCount()) {
				holder.img_redpoint.setVisibility(View.VISIBLE);
			} else {
				holder.img_redpoint.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

    
	private class ListHolder {
    	public TextView txt_LessonName;
    	public TextView txt_ReserveCount;
    	public TextView txt_StartTime;
    	public ImageView img_icon;
    	public TextView tvTeacher;
    	public View line;
    	public View line_no_margin;
    	public View line_no_margin_top;
    	public ImageView image_mark;
    	//课程预约消息提醒
    	public ImageView img_redpoint;
    }
}
