/*
 * Feeds an expandable list in which each group is a FloorsVO shown as a floor-name header and each
 * child is a FloorVO from that group's getRecommendes() list. getChildType reads a child's
 * recommend type to pick one of three row layouts. getChildView inflates that layout once, caches
 * its views in a holder through setTag, and rebinds the holder on every call. Course rows go
 * through initCourseItem, which compares the server times with the current time to pick a status
 * label and colours. Icon URLs join a base string with an entry keyed by a size tag chosen in the
 * constructor from screen width.
 */
package com.quavivik.ralnotor.module.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.main.object.FloorVO;
import com.quavivik.ralnotor.module.main.object.FloorsVO;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * @Description 楼层展开类型adapter
 */
public class FloorExpandableAdapter extends BaseExpandableListAdapter
{

	/**
	 * Compared with getCourseType(). A course type that is neither value leaves the reserve text
	 * untouched, so a recycled row keeps the previous row's text.
	 */
	private final static int FREE_COURSE = 0;
	private final static int CHARGE_COURSE = 1;

	/**
	 * Recommend type values that also serve as view-type indices, so they must stay within 0 to
	 * TYPE_COUNT - 1 for the list's view recycling.
	 */
	private final static int TYPE_COURSE = 0x0000;
	private final static int TYPE_DEFINE = 0x0001;
	private final static int TYPE_MORE = 0x0002;
	private final static int TYPE_COUNT = 3;
    /**
     * Keys into the icon URL maps: w300 for screens 1080 or more wide, w200 otherwise, and default
     * as the fallback when the chosen key has no entry.
     */
    private final static String ICON_TAG_1080_HIGH = "w300";
    private final static String ICON_TAG_1080_LOW = "w200";
    private final static String ICON_TAG_DEFAULT = "default";
	/**
	 * Held by reference, not copied, so the caller's later edits to the list show up once the list
	 * view redraws.
	 */
	private List<FloorsVO> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Screen density, used to turn 5 dp of padding into pixels.
	 */
	private float density;

    private String mIconSizeTag;

	/**
	 * One options object shared by every icon load, built once with the default course drawable.
	 */
	private DisplayImageOptions imageLoadOptions = null;
	public FloorExpandableAdapter(Context context, List<FloorsVO> list)
	{
		density = context.getResources().getDisplayMetrics().density;
		imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithCircle(R.drawable.c_default_icon_course);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
        // Example: a width of 1080 picks w300, while 720 picks w200.
        if (SystemContext.getInstance().getWidth() >= 1080) {
            mIconSizeTag = ICON_TAG_1080_HIGH;
        } else {
            mIconSizeTag = ICON_TAG_1080_LOW;
        }
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return mList.get(groupPosition).getRecommendes().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are positions, so a child's id changes when items move; hasStableIds reports false
		// to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Because getChildTypeCount and getChildType are overridden, a recycled convertView always
		// comes from a row of the same type, so casting its tag to that type's holder is valid.
		View view = convertView;
		int type = getChildType(groupPosition, childPosition);
		switch (type)
		{
		case TYPE_COURSE:
		{
			ChildCourseHolder holder = null;
			// Only a new view gets its views looked up and a holder; inflating with attachToRoot
			// false takes the parent's layout params without adding the view to the parent.
			if (view == null)
			{
				view = mInflater.inflate(R.layout.list_item_frag_floor_child_course, parent, false);
				holder = new ChildCourseHolder();
				holder.textLessonName = (TextView) view.findViewById(R.id.txtLessonName);
				holder.textReserveCount = (TextView) view.findViewById(R.id.txtReserveCount);
				holder.textStartTime = (TextView) view.findViewById(R.id.txtStartTime);

				holder.imageIcon = (ImageView) view.findViewById(R.id.roomIcon);
				holder.imageMark = (ImageView) view.findViewById(R.id.image_mark);
				holder.imageLookback = (ImageView) view.findViewById(R.id.image_lookback);
				holder.imageSubscribe = (ImageView) view.findViewById(R.id.image_subscribe);
				holder.textTeacher = (TextView) view.findViewById(R.id.txtTeacher);
				holder.line = view.findViewById(R.id.item_course_line);
				holder.line_no_margin = view.findViewById(R.id.item_course_line_no_margin);
				view.setTag(holder);
			}
			else
			{
				holder = (ChildCourseHolder) view.getTag();
			}
			// Read afresh on every call, since a recycled holder still shows the last row it was
			// bound to.
			FloorVO course = (FloorVO) mList.get(groupPosition).getRecommendes().get(childPosition);
			
			// The last child of a group shows line_no_margin and hides line, while other children
			// do the reverse. For example, with 3 children, position 2 gets line_no_margin.
			if (mList.get(groupPosition).getRecommendes().size() - 1 == childPosition) {
				holder.line.setVisibility(View.GONE);
				holder.line_no_margin.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
				holder.line_no_margin.setVisibility(View.GONE);
			}
			
			// Course-specific binding happens after the divider choice, in initCourseItem.
			initCourseItem(holder, course);
			break;
		}
		case TYPE_DEFINE:
		{
			ChildDefineHolder holder = null;
			if (view == null)
			{
				view = mInflater.inflate(R.layout.list_item_frag_floor_child_define, parent, false);
				holder = new ChildDefineHolder();
				holder.imageIcon = (ImageView) view.findViewById(R.id.iv_frag_floor_icon);
				holder.imageLookback = (ImageView) view.findViewById(R.id.image_lookback);
				holder.textTitle = (TextView) view.findViewById(R.id.tv_frag_floor_title);
				holder.textDescribe = (TextView) view.findViewById(R.id.tv_frag_floor_desc);
				holder.line = view.findViewById(R.id.item_define_line);
				holder.line_no_margin = view.findViewById(R.id.item_define_line_no_margin);
				view.setTag(holder);
			}
			else
			{
				holder = (ChildDefineHolder) view.getTag();
			}
			// Bound the same way as a course row: the divider depends on whether this is the last
			// child.
			FloorVO define = (FloorVO) mList.get(groupPosition).getRecommendes().get(childPosition);
			if (mList.get(groupPosition).getRecommendes().size() - 1 == childPosition) {
				holder.line.setVisibility(View.GONE);
				holder.line_no_margin.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
				holder.line_no_margin.setVisibility(View.GONE);
			}
			// Both branches set visibility, because a recycled row may still have the lookback
			// icon visible from another item.
			if(define.getMobileReviewCount() > 0) {
				holder.imageLookback.setVisibility(View.VISIBLE);
			}else {
				holder.imageLookback.setVisibility(View.GONE);
			}
			
			holder.textTitle.setText(define.getTitle());
			holder.textDescribe.setText(define.getContent());

            // The icon URL is the base string plus the map entry for the size tag; when that entry
            // is empty the default entry is used. For example, base b and entry a.png give b +
            // a.png.
            if (define.getImgUrlDic() != null) {
				if (!TextUtils.isEmpty((CharSequence) define.getImgUrlDic().get(mIconSizeTag))) {
	                HJImageLoader.getInstance_v2().displayImage(define.getImgUrlBase() + (String) define.getImgUrlDic().get(mIconSizeTag),
	                        holder.imageIcon, imageLoadOptions);
				}else {
	                HJImageLoader.getInstance_v2().displayImage(define.getImgUrlBase() + (String) define.getImgUrlDic().get(ICON_TAG_DEFAULT),
	                        holder.imageIcon, imageLoadOptions);
	            }
			}else {
				// With no URL map, the loader is still called, with an empty URI.
				HJImageLoader.getInstance_v2().displayImage("", holder.imageIcon, imageLoadOptions);
			}
			break;
		}
		case TYPE_MORE:
		{
			// The more row binds no data; its holder is only created or fetched so the view keeps
			// a tag.
			ChildMoreHolder holder = null;
			if (view == null)
			{
				view = mInflater.inflate(R.layout.list_item_frag_floor_child_more, parent, false);
				holder = new ChildMoreHolder();
				holder.textMore = (TextView) view.findViewById(R.id.tv_frag_floor_more);
				view.setTag(holder);
			}
			else
			{
				holder = (ChildMoreHolder) view.getTag();
			}
			break;
		}

		}
		return view;
	}

	/**
	 * Fills a course row: the name, a reserve or buy count by course type, an organisation or
	 * lecturer with a matching mark icon, the lookback icon, a time label chosen from the course's
	 * times, and the icon.
	 */
	private void initCourseItem( ChildCourseHolder holder, FloorVO course){
		holder.textLessonName.setText(course.getCourseName());

		// Both strings take the buy count as their format argument; only the resource differs
		// between free and paid courses.
		if (course.getCourseType() == FREE_COURSE) {
			holder.textReserveCount.setText(mContext.getString(R.string.subscribe_num, course.getBuyNum()));
		} else if (course.getCourseType() == CHARGE_COURSE) {
			holder.textReserveCount.setText(mContext.getString(R.string.buy_num,course.getBuyNum()));
		}

		// A positive organisation id shows the organisation name and institution icon; otherwise
		// the lecturer name and teacher icon. An empty name sets "" so recycled text is cleared.
		if (course.getOrgID() > 0) {
			if (!TextUtils.isEmpty(course.getOrgName())) {
				holder.textTeacher.setText(course.getOrgName());
			}else {
				holder.textTeacher.setText("");
			}
			holder.imageMark.setImageResource(R.drawable.institution_icon);
		}else {
			if(!TextUtils.isEmpty(course.getLectureName())){
				holder.textTeacher.setText(course.getLectureName());
			}else{
				holder.textTeacher.setText("");
			}
			holder.imageMark.setImageResource(R.drawable.teacher_icon);
		}


		// Shown only when the review count is above 0.
		if(course.getMobileReviewCount() > 0){
			holder.imageLookback.setVisibility(View.VISIBLE);
		}else{
			holder.imageLookback.setVisibility(View.GONE);
		}

		// Each time stays "" when its server value is empty; otherwise it is converted from the
		// server time zone by DateTimeUtils.
		String startTime = "",endTime = "", courseStartTime = "",courseEndTime = "";
		if(!TextUtils.isEmpty(course.getBeginDate())){
			startTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(course.getBeginDate());
		}

		if(!TextUtils.isEmpty(course.getEndDate())){
			endTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(course.getEndDate());
		}

		if (!TextUtils.isEmpty(course.getCourseBeginDate())) {
			courseStartTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(course.getCourseBeginDate());
		}

		if (!TextUtils.isEmpty(course.getCourseEndDate())) {
			courseEndTime = DateTimeUtils.convertServerTimeZoneToOtherStringTime(course.getCourseEndDate());
		}

		// Current time from SystemContext, including its remote offset, formatted with hours and
		// minutes for the comparisons below.
		String currentTime = DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance()
				.getCurrentTimeWithRemoteOffset());
		// Checked in order and the first match wins: ongoing, then ready, then today, then the
		// default. Ongoing shows getOnClass() and hides the count; ready shows opening_soon with
		// the count visible.
		if(DateTimeUtils.isOngoing(startTime,endTime,currentTime)){
			holder.textStartTime.setBackgroundResource(R.drawable.xml_class_ing);
			holder.textStartTime.setTextColor(mContext.getResources().getColor(R.color.list_course_starttime));
			// The cast drops the fraction: at density 1.5, 5 * 1.5 = 7.5 gives 7 px on each side.
			holder.textStartTime.setPadding((int)(5 * density),0,(int)(5 * density),0);
			holder.textStartTime.setText(course.getOnClass());
			holder.textReserveCount.setVisibility(View.GONE);
		}else if(DateTimeUtils.isReady(startTime,currentTime)){
			holder.textStartTime.setBackgroundResource(R.drawable.xml_class_ing);
			holder.textStartTime.setTextColor(mContext.getResources().getColor(R.color.list_course_starttime));
			holder.textStartTime.setPadding((int)(5 * density),0,(int)(5 * density),0);
			holder.textStartTime.setText(mContext.getString(R.string.opening_soon));
			holder.textReserveCount.setVisibility(View.VISIBLE);
		}else if(DateTimeUtils.isToday(startTime)){
			holder.textReserveCount.setVisibility(View.VISIBLE);
			holder.textStartTime.setBackgroundResource(R.drawable.xml_class_today);
			holder.textStartTime.setTextColor(mContext.getResources().getColor(R.color.list_course_starttime));
			holder.textStartTime.setPadding((int)(5 * density),0,(int)(5 * density),0);
			String dateTime = DateTimeUtils.dateFormatV4(startTime);
			holder.textStartTime.setText(dateTime);
		}else{
			holder.textReserveCount.setVisibility(View.GONE);
			holder.textStartTime.setBackgroundColor(mContext.getResources().getColor(R.color.list_course_starttime_bg));
			holder.textStartTime.setTextColor(mContext.getResources().getColor(R.color.list_course_starttime_default));
			holder.textStartTime.setPadding(0, 0, 0, 0);
			// When the course start and end are both present and equal the session's start and
			// end, only the start time is shown; otherwise both course times are formatted by
			// dateFormatV2 and joined by the class_arrive string.
			if(!TextUtils.isEmpty(courseStartTime)
					&& !TextUtils.isEmpty(courseEndTime)){
				if(courseEndTime.equals(endTime)
						&& courseStartTime.equals(startTime)){
					holder.textStartTime.setText(startTime);
				}else{
					String timeStr = DateTimeUtils.dateFormatV2(courseStartTime) + mContext.getString(R.string.class_arrive) + DateTimeUtils.dateFormatV2(courseEndTime);
					holder.textStartTime.setText(timeStr);

				}
			}else{
				// If either course time is missing, the session start time is shown as is, which
				// may be "".
				holder.textStartTime.setText(startTime);
			}
		}

        // The same URL rule as define rows: the size-tag entry, then the default entry, and an
        // empty URI when the map is null.
        if (course.getCourseIconDic() != null) {
			if (!TextUtils.isEmpty((CharSequence) course.getCourseIconDic().get(mIconSizeTag))) {
	            HJImageLoader.getInstance_v2().displayImage(course.getCourseIconBase() + (String) course.getCourseIconDic().get(mIconSizeTag),
	                    holder.imageIcon, imageLoadOptions);
			}else {
	            HJImageLoader.getInstance_v2().displayImage(course.getCourseIconBase() + (String) course.getCourseIconDic().get(ICON_TAG_DEFAULT),
	                    holder.imageIcon, imageLoadOptions);
			}
		}else {
			HJImageLoader.getInstance_v2().displayImage("", holder.imageIcon, imageLoadOptions);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Every recommendation in the group counts, including more entries, which get their own
		// row type.
		return mList.get(groupPosition).getRecommendes().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// Group headers use one layout, so the holder is made once per view and only the floor
		// name is rebound.
		View view = convertView;
		GroupHolder holder = null;
		if (view == null)
		{
			view = mInflater.inflate(R.layout.list_item_frag_floor_group, parent, false);
			holder = new GroupHolder();
			holder.textTitle = (TextView) view.findViewById(R.id.tv_frag_floor_groop);
			view.setTag(holder);
		}
		else
		{
			holder = (GroupHolder) view.getTag();
		}
		holder.textTitle.setText(mList.get(groupPosition).getFloorName());
		return view;
	}

	@Override
	public boolean hasStableIds()
	{
		// False because the ids from getGroupId and getChildId are positions.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public int getChildTypeCount()
	{
		// Must equal the number of distinct values getChildType can return, 3 here, or recycled
		// views could be handed to the wrong row type.
		return TYPE_COUNT;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition)
	{
		// Maps the child's recommend type straight to the view type of the same value.
		FloorVO course = (FloorVO) mList.get(groupPosition).getRecommendes().get(childPosition);
		switch (course.getRecommendType())
		{
		case TYPE_COURSE:
		{
			return TYPE_COURSE;
		}
		case TYPE_DEFINE:
		{
			return TYPE_DEFINE;
		}
		case TYPE_MORE:
		{
			return TYPE_MORE;
		}

		}
		// Any other recommend type falls to the base class, which returns 0, so the row is drawn
		// as a course row.
		return super.getChildType(groupPosition, childPosition);
	}

	/**
	 * Holders keep looked-up views in the row's tag so rebinding skips findViewById; there is one
	 * holder class per layout.
	 */
	private class GroupHolder
	{
		public TextView textTitle;
	}

	/**
	 * Views of a course row, filled by initCourseItem on each bind.
	 */
	private class ChildCourseHolder
	{
		public TextView textLessonName;
		public TextView textReserveCount;
		public TextView textTeacher;
		public TextView textStartTime;

		public ImageView imageMark;
		public ImageView imageLookback;
		public ImageView imageSubscribe;
		public ImageView imageIcon;
		
		public View line;
		public View line_no_margin;
	}

	/**
	 * Views of a define row, filled directly in getChildView.
	 */
	private class ChildDefineHolder
	{
		public TextView textTitle;
		public TextView textDescribe;
		public ImageView imageIcon;
		public ImageView imageLookback;
		
		public View line;
		public View line_no_margin;
	}

	/**
	 * Holds the more row's text view, which getChildView never writes to.
	 */
	private class ChildMoreHolder
	{
		public TextView textMore;
	}

}
