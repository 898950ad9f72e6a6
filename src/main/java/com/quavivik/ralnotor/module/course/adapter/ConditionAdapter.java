/*
 * Lists the child conditions of one group for a ListView, marking at most one row as chosen with
 * the app color and a check image. The chosen row is kept as a pair, the group it was chosen in
 * and its position, separate from the group whose children are currently shown; a row is marked
 * only when both groups match. Callers set the list first and the index after, since the index is
 * checked against the current list size.
 */
package com.quavivik.ralnotor.module.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.course.object.ConditionItem;

import java.util.ArrayList;
import java.util.List;

public class ConditionAdapter extends BaseAdapter {

    private Context context;
    private List<ConditionItem> conditions;

    /**
     * Position of the chosen row within the chosen group, or -1 when it was out of range for the
     * list at the time it was set.
     */
    private int preValueIndex = 0;
    private int preGroupIndex = 0;
    /**
     * Group whose children conditions currently holds; compared with preGroupIndex in getView.
     */
    private int currGroupIndex = 0;

    private int mNormalConditionColor = 0xFF333333;
    private int mSelectedConditionColor = 0;

    public ConditionAdapter(Context context,List<ConditionItem> conditions){
        this.context = context;
        // A null list becomes an empty one here, but setConditions can still store null, which
        // getCount treats as zero rows.
        this.conditions = conditions == null?new ArrayList<ConditionItem>():conditions;
        mSelectedConditionColor = context.getResources().getColor(R.color.app_color);
    }
    public ConditionAdapter(Context context){
        this(context,null);
        mSelectedConditionColor = context.getResources().getColor(R.color.app_color);
    }

    /**
     * 设置子列表的选中序号，超出范围时置为-1
     * @param preValueIndex 子列表的选中序号
     */
    public void setPreValueIndex(int preValueIndex){
        int count = getCount();
        // Example: with 5 rows, an index of 5 or more becomes -1 while 4 is kept; an empty list
        // always gives -1.
        if (count == 0 || preValueIndex >= count){
            this.preValueIndex = -1;
        }else{
            this.preValueIndex = preValueIndex;
        }
    }

    /**
     * 设置分组列表和子列表的选中序号
     * @param preGroupIndex 分组列表的选中序号
     * @param preValueIndex 子列表的选中序号
     */
    public void setPreValueIndex(int preGroupIndex,int preValueIndex){
        setPreValueIndex(preValueIndex);
        this.preGroupIndex = preGroupIndex;
        this.currGroupIndex = preGroupIndex;
    }

    public void setConditions(List<ConditionItem> conditions){
        this.conditions = conditions;
        notifyDataSetChanged();

    }

    public void setConditions(int currGroupIndex,List<ConditionItem> conditions){
        this.currGroupIndex = currGroupIndex;
        setConditions(conditions);
    }

    @Override
    public int getCount() {
        return conditions == null?0:conditions.size();
    }

    @Override
    public Object getItem(int position) {
        return conditions.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.course_category_item,null);
            viewHolder.textName = (TextView)convertView.findViewById(R.id.tv_course_name);
            viewHolder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ConditionItem conditionItem = conditions.get(position);
        viewHolder.textName.setText(conditionItem.getValue());
        // Example: a row chosen at position 2 in group 1 is marked again only after switching back
        // to group 1; while group 3 is shown, its row 2 stays plain.
        if ((preGroupIndex == currGroupIndex) && (preValueIndex == position)) {
            viewHolder.textName.setTextColor(mSelectedConditionColor);
            viewHolder.ivChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.course_category_choose));
        } else {
            viewHolder.textName.setTextColor(mNormalConditionColor);
            viewHolder.ivChoose.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder{
        TextView textName;
        ImageView ivChoose;
    }
}
