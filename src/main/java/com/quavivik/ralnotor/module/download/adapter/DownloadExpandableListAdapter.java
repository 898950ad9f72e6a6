/*
 * Backs an expandable list where each group is a CourseItemVO and its children are the
 * DownloadInfoExt entries stored in listDataChild under that course's code. Child rows show the
 * lesson name, the formatted file size, the saved play progress and a marker icon. Progress and
 * marker state are read from SystemContext on every bind. setCheckBoxVisibility switches every
 * row's selection checkbox at once by storing the visibility and forcing a rebind.
 */
package com.quavivik.ralnotor.module.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.module.download.object.DownloadInfoExt;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.FileSizeFormatUtils;
import com.quavivik.ralnotor.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class DownloadExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CourseItemVO> listDataHeader;
	/**
	 * Every course code in listDataHeader needs an entry here, because getChild and
	 * getChildrenCount use the lookup result directly.
	 */
	private Map<String, List<DownloadInfoExt>> listDataChild;

	/**
	 * Applied to every child checkbox on bind, and starts hidden.
	 */
	private int mCheckBoxVisibility = View.GONE;
	boolean isEditStatus = false;

	private final String LOG_TAG = DownloadExpandableListAdapter.class.getName();

	/**
	 * Keeps the caller's list and map references, so changes made to them appear after
	 * notifyDataSetChanged.
	 */
	public DownloadExpandableListAdapter(Context context,
			List<CourseItemVO> listDataHeader,
			Map<String, List<DownloadInfoExt>> listChildData) {
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves in steps: the group position gives a course code through the header list, the
		// code gives the child list, and the child position indexes into it.
		return this.listDataChild.get(
				this.listDataHeader.get(groupPosition).getCourseCode()).get(
				childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition,  int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final DownloadInfoExt child = (DownloadInfoExt) getChild(groupPosition,
				childPosition);
		
		// A recycled row reuses the holder stored in its tag, while a fresh row fills this holder
		// with its views and tags itself with it.
		ChildViewHolder holder = new ChildViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_list_child_item, null);

			holder.tv_child_item_lessonname = (TextView) convertView.findViewById(R.id.tv_child_item_lesson_name);
			holder.cb_child_item_isselect = (CheckBox) convertView.findViewById(R.id.cb_child_item_isselect);
			holder.tv_child_item_lesson_playprogress = (TextView) convertView.findViewById(R.id.tv_child_item_lesson_playprogress);
			holder.tv_child_item_lesson_filesize = (TextView) convertView.findViewById(R.id.tv_child_item_lesson_filesize);
			holder.layout_child_item_action = (FrameLayout) convertView.findViewById(R.id.layout_child_item_action);
			holder.iv_child_item_tips = (ImageView) convertView.findViewById(R.id.iv_child_item_tips);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}

		holder.tv_child_item_lessonname.setText(child.getLessonName());
		holder.tv_child_item_lesson_filesize.setText(context.getString(R.string.download_filesize, FileSizeFormatUtils.formatFileSize(child.getFileSize())));

		// Progress is looked up for the logged-in user's id, not the child's own user id, which
		// the marker check below uses.
		long playProgress = SystemContext.getInstance()
				.getPlayProgress(SystemContext.getInstance().getUserVo().getUserId(), child.getLessonId());

		// The stored value is divided by 1000 before being formatted as seconds. For example,
		// 125000 becomes 125 and is passed to secondToTime, and any value under 1000 truncates to
		// zero.
		playProgress = playProgress / 1000;
		
		LogUtils.d(LOG_TAG, "---" + child.toString());

		// Zero seconds hides the progress label entirely instead of showing a zero time.
		if(playProgress == 0){
			holder.tv_child_item_lesson_playprogress.setVisibility(View.GONE);
		}else {
			holder.tv_child_item_lesson_playprogress.setVisibility(View.VISIBLE);
			holder.tv_child_item_lesson_playprogress.setText(context.getString(R.string.download_playprogress,DateTimeUtils.secondToTime((int) playProgress)));
		}
		
		// Double negative: the marker icon is shown exactly when isLessonJustDownload returns true
		// for the child's user and lesson.
		final boolean justViewed = !SystemContext.getInstance()
				.isLessonJustDownload(child.getUserId(), child.getLessonId()) ;
		
		if(!justViewed){
			holder.iv_child_item_tips.setVisibility(View.VISIBLE);
		}else{
			holder.iv_child_item_tips.setVisibility(View.GONE);
		}

		// The checked state comes from the child object on each bind, so a recycled row never
		// keeps a stale check.
		holder.cb_child_item_isselect.setVisibility(mCheckBoxVisibility);
		holder.cb_child_item_isselect.setChecked(child.isSelect());

		// The action frame in these rows never responds to taps.
		holder.layout_child_item_action.setClickable(false);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.listDataChild.get(
				this.listDataHeader.get(groupPosition).getCourseCode()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final CourseItemVO headerTitle = (CourseItemVO) getGroup(groupPosition);
		GroupViewHolder holder = new GroupViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_list_group_item, null);
			holder.tv_group_item_classname = (TextView) convertView.findViewById(R.id.tv_group_item_classname);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.tv_group_item_classname.setText(headerTitle.getCourseName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void setCheckBoxVisibility(int value) {
		mCheckBoxVisibility = value;

		// Only VISIBLE counts as edit mode, and both GONE and INVISIBLE clear it.
		if (mCheckBoxVisibility == View.VISIBLE) {
			isEditStatus = true;
		} else {
			isEditStatus = false;
		}

		// Rebinds the visible rows so the new checkbox visibility takes effect at once.
		notifyDataSetChanged();
	}
	

	class ChildViewHolder {
		TextView tv_child_item_lessonname;
		CheckBox cb_child_item_isselect;
		TextView tv_child_item_lesson_playprogress;
		TextView tv_child_item_lesson_filesize;
		ImageView iv_child_item_tips;
		FrameLayout layout_child_item_action;
	}

	class GroupViewHolder {
		TextView tv_group_item_classname;
	}

}
