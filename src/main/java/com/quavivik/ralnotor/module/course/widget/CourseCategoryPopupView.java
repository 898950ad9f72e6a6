/*
 * Two-pane category picker: the left list shows the groups and the right list the children of one
 * group, with the chosen pair restored from the constructor indices. Tapping a group only swaps
 * the right list's data and highlights that group; tapping a child makes that group and child the
 * chosen pair, redraws both lists and reports them to the listener. mPreGroupIndex tracks the
 * group currently shown on the right, and both adapters take the chosen pair from it.
 */
package com.quavivik.ralnotor.module.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.course.adapter.ConditionAdapter;
import com.quavivik.ralnotor.module.course.adapter.GroupConditionAdapter;
import com.quavivik.ralnotor.module.course.listener.CourseCategoryPopupOnSelectListener;
import com.quavivik.ralnotor.module.course.object.ConditionItem;
import com.quavivik.ralnotor.module.course.object.GroupCondition;

import java.util.List;

public class CourseCategoryPopupView extends LinearLayout {


    private static final String TAG = "CourseCategoryPopupView";
    private LayoutInflater inflater;
    private GroupConditionAdapter groupAdapter;
    private ConditionAdapter childAdapter;
    private ListView lvChild;
    private List<GroupCondition> conditions;
    private int mPreGroupIndex = 0;
    /**
     * Position of the chosen child, from the constructor or the last child tap.
     */
    private int mPreChildIndex = 0;

    private CourseCategoryPopupOnSelectListener mOnSelectListener;

    /**
     * Inflated from XML there are no conditions, so both lists start empty.
     */
    public CourseCategoryPopupView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }


    public CourseCategoryPopupView(Context context, List<GroupCondition> conditions,int preGroupIndex,int preChildIndex)
    {
        super(context);
        this.conditions = conditions;
        this.mPreGroupIndex = preGroupIndex;
        this.mPreChildIndex = preChildIndex;
        init(context);
    }

    private void init(Context context){

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.course_filter_layout, this,  true);

        ListView lvGroup = (ListView)findViewById(R.id.lv_double_list_group);
        lvChild = (ListView)findViewById(R.id.lv_double_list_child);

        // When the list is not empty, preGroupIndex must lie inside it or get throws; a null group
        // at that position leaves the child list empty.
        if (conditions == null || conditions.size() <= 0 || conditions.get(mPreGroupIndex) == null){
            childAdapter = new ConditionAdapter(context,null);
            groupAdapter = new GroupConditionAdapter(context,null);

        }else{
            childAdapter = new ConditionAdapter(context,conditions.get(mPreGroupIndex).getChildren());
            groupAdapter = new GroupConditionAdapter(context,conditions);
        }
        groupAdapter = new GroupConditionAdapter(context,conditions);
        // Runs after the child adapter has its list, because the child index is checked against
        // that list's size.
        childAdapter.setPreValueIndex(mPreGroupIndex,mPreChildIndex);
        lvChild.setAdapter(childAdapter);
        lvChild.setSelection(mPreChildIndex);
        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConditionItem selectedItem = (ConditionItem)childAdapter.getItem(position);
                mPreChildIndex = position;
                // Records the pair under the group now shown, so the mark follows the latest tap
                // and the earlier mark disappears.
                childAdapter.setPreValueIndex(mPreGroupIndex,mPreChildIndex);
                groupAdapter.setPreGroupIndex(mPreGroupIndex);
                // Neither setter above refreshes its list, hence the two notifyDataSetChanged
                // calls.
                childAdapter.notifyDataSetChanged();
                groupAdapter.notifyDataSetChanged();
                if (mOnSelectListener != null){
                	mOnSelectListener.onConditionSelected(conditions.get(mPreGroupIndex),selectedItem);
                }
            }
        });

        groupAdapter.setPreGroupIndex(mPreGroupIndex);
        lvGroup.setAdapter(groupAdapter);
        lvGroup.setSelection(mPreGroupIndex);
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPreGroupIndex = position;
                // A group tap changes only the shown group; the chosen child stays with its old
                // group, so its mark reappears only on returning there.
                groupAdapter.setCurrGroupIndex(position);
                childAdapter.setConditions(position,conditions.get(position).getChildren());
            }
        });


    }

    public void setCourseCategoryPopupOnSelectListener(CourseCategoryPopupOnSelectListener listener) {
        this.mOnSelectListener = listener;
    }
}
