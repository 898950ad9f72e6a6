package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.CourseStudyRecordVo;

import java.util.List;

/**
 * 功能描述：最后一条学习记录数据库操作
 * 
 */
public interface UserCourseStudyRecordDao {
	
	// 插入最后一条课程学习记录
    public boolean insertCourseStudyRecord(CourseStudyRecordVo courseStudyRecord);


    // 根据courseId查询最后一条学习记录
    public CourseStudyRecordVo getLastCourseStudyRecord(long courseId);


    // 删除最后一条课程学习记录
    public boolean deleteCourseStudyRecord(long courseId);


    // 清除所有最后一条学习记录
    public boolean clearCourseStudyRecord();


    // 获取所有录播课程学习记录
    public List<CourseStudyRecordVo> queryCourseStudyRecordList();
}
