/*
 * Shows a focusable popup list of group power values, followed by a cancel row. A tap dismisses
 * the popup and, unless the cancel row was tapped, passes the chosen value to
 * OnTGroupMemberModifyAuthorityListener.modifyUserIdentity. The constructor sets the window
 * properties first, then adds the cancel entry to the given list, and last builds the list view
 * over that same list.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.tgroup.adapter.GroupAuthoritySettingAdapter;
import com.quavivik.ralnotor.module.tgroup.member.listener.OnTGroupMemberModifyAuthorityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置群成员角色的弹出菜单
 */
public class GroupAuthoritySettingPopupWindow extends PopupWindow{
	/**取消选项**/
	public final static int CANCEL = -1;
	/**　ListView　**/
	private ListView mLvGroupAuthoritySetting;
	/**　设置群成员权限Adapter **/
	private GroupAuthoritySettingAdapter groupAuthoritySettingAdapter;
	/**　权限数据　**/
	private List <Integer> groupPowerData = new ArrayList<Integer>();
	/**　上下文　**/
	private Context context;
	/**　更改群成员角色　回调　**/
	private OnTGroupMemberModifyAuthorityListener listener;
	
	/**
	 * The caller's list object is kept as is and CANCEL is appended to it, so the caller sees one
	 * extra element afterwards.
	 */
	public GroupAuthoritySettingPopupWindow(Activity context, List <Integer> groupPowerData, OnTGroupMemberModifyAuthorityListener listener) {
		super(context);
		
		this.groupPowerData = groupPowerData;
		this.context = context;
		this.listener = listener;
		
		initSetting();
		
		// The cancel entry must be in the list before initPopupWindow builds the adapter, so that
		// it appears as the final row.
		this.groupPowerData.add(CANCEL);
		
		initPopupWindow();
	}
	
	private void initSetting() {
		// 设置弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		setFocusable(true);
		// 设置弹出窗体动画效果
		setAnimationStyle(android.R.style.Animation_Dialog);
		
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_group_member_popup_corner));
	}
	
	private GroupAuthoritySettingPopupWindow initPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.group_authority_setting_layout,null);
		
		mLvGroupAuthoritySetting = (ListView)view.findViewById(R.id.lv_group_authority_setting);
		
		groupAuthoritySettingAdapter = new GroupAuthoritySettingAdapter(SystemContext.getInstance().getContext(), groupPowerData);
		mLvGroupAuthoritySetting.setAdapter(groupAuthoritySettingAdapter);
		
		mLvGroupAuthoritySetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is dismissed on every tap, including cancel.
				dismiss();
				// 最后一项为取消
				if (position != groupPowerData.size() - 1) {
					// For example, with [3, 5] the list becomes [3, 5, -1]. Tapping position 1
					// calls modifyUserIdentity(5), while tapping position 2 (size - 1) is cancel
					// and calls nothing.
					listener.modifyUserIdentity(groupPowerData.get(position));
				}
			}
			
		});
		
		setContentView(view);
		
		return this;
	}
}
