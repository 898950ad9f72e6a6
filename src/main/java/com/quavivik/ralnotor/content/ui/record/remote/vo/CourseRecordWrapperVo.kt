package com.quavivik.ralnotor.content.ui.record.remote.vo

/**
 * 课程浏览记录列表的一行：mTimeLine 不为空时是时间分类的标题，否则是一条浏览记录
 */
class CourseRecordWrapperVo {
    var mStudyRecordVo: CourseBrowseRecordVo? = null
    var mTimeLine: String? = null
}
