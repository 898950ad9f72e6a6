/*
 * Base for the course detail delegates: it ties them to CourseBaseGroupVo items and keeps the
 * Context they use for resources, navigation and reporting.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.content.res.Resources;

import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate;

public abstract class CourseDetailBaseDelegate extends AdapterDelegate<CourseBaseGroupVo> {
    protected Context context;

    public CourseDetailBaseDelegate(Context context) {
        this.context = context;
    }

    protected Resources getResources(){
        return context.getResources();
    }
}
