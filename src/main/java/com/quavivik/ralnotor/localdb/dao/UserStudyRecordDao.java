package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.StudyRecordVo;

import java.util.List;

/**
 * 功能描述：最后一条学习记录数据库操作
 * 
 */
public interface UserStudyRecordDao {
	
	// 插入最后一条学习记录
    public boolean insertStudyRecord(StudyRecordVo studyRecord);


    // 查询最后一条学习记录
    public StudyRecordVo getLastStudyRecord();


    // 删除最后一条学习记录
    public boolean deleteStudyRecord(long studyId);


    // 清除所有最后一条学习记录
    public boolean clearStudyRecord();


    // 获取所有录播学习记录
    public List<StudyRecordVo> queryStudyRecordList();

    // 通过parentId 删除record
    public boolean deleteStudyRecordByParentId(long parentId);
}
