/*
 * Callback reporting the group and the child condition the user picked in the course category
 * popup.
 */
package com.quavivik.ralnotor.module.course.listener;

import com.quavivik.ralnotor.module.course.object.ConditionItem;
import com.quavivik.ralnotor.module.course.object.GroupCondition;

public interface CourseCategoryPopupOnSelectListener {
    void onConditionSelected(GroupCondition group, ConditionItem condition);
}
