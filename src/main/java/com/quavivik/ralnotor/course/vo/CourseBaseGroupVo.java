package com.quavivik.ralnotor.course.vo;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;

/**
 * 课程组基类
 */
abstract public class CourseBaseGroupVo  implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<LessonInfoVo> {

}
