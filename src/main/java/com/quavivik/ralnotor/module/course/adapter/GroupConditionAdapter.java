/*
 * Lists the condition groups for a ListView, showing each group's value and giving the current
 * group a white background and the rest the page background. The current position is held in
 * currGroupIndex: setPreGroupIndex resets it without refreshing, while setCurrGroupIndex changes
 * it and redraws the list at once.
 */
package com.quavivik.ralnotor.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.course.object.ConditionItem;
import com.quavivik.ralnotor.module.course.object.GroupCondition;

import java.util.List;

public class GroupConditionAdapter extends BaseAdapter {

    private Context context;
    private List<GroupCondition> groupConditions;

    private int preGroupIndex = 0;
    /**
     * Position drawn with the white background; if it matches no row, every row uses page_bg.
     */
    private int currGroupIndex = 0;

    public GroupConditionAdapter(Context context,List<GroupCondition> groupConditions){
        this.context = context;
        this.groupConditions = groupConditions;
    }

    public GroupConditionAdapter(Context context){
        this(context,null);
    }

    @Override
    public int getCount() {
        // A null list, as the one-argument constructor gives, shows no rows.
        return groupConditions == null?0:groupConditions.size();
    }

    /**
     * 设置分组列表的选中序号
     * @param preGroupIndex 分组列表的选中序号
     */
    public void setPreGroupIndex(int preGroupIndex){
        // No notifyDataSetChanged here, so the caller must refresh or set the adapter afterwards
        // for the change to show.
        this.preGroupIndex = preGroupIndex;
        this.currGroupIndex = preGroupIndex;
    }

    /**
     * 设置分组列表的当前序号并刷新
     * @param currGroupIndex 分组列表的当前序号
     */
    public void setCurrGroupIndex(int currGroupIndex){
        this.currGroupIndex = currGroupIndex;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return groupConditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.course_group_item,null);
            viewHolder.textName = (TextView)convertView.findViewById(R.id.tv_course_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // GroupCondition extends ConditionItem, so only the group's own value is shown, not its
        // children.
        ConditionItem conditionItem = groupConditions.get(position);
        viewHolder.textName.setText(conditionItem.getValue());
        if (currGroupIndex == position) {
            convertView.setBackgroundResource(R.color.white);
        } else {
            convertView.setBackgroundResource(R.color.page_bg);
        }
        return convertView;
    }

    class ViewHolder{
        TextView textName;
    }
}
