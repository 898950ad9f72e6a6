/*
 * Condition group: a ConditionItem with a key and value that also holds its list of child
 * conditions, plus two public fields, isChecked and checkChildIndex; the list is null until
 * setChildren.
 */
package com.quavivik.ralnotor.module.course.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.ArrayList;

@DoNotStrip
public class GroupCondition extends ConditionItem {
	
	public boolean isChecked = false; 
	public int checkChildIndex = 0;
	private ArrayList<ConditionItem> children;

    public GroupCondition(int key, String value){
        super(key,value);
    }

	public ArrayList<ConditionItem> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<ConditionItem> children) {
		this.children = children;
	}
}
