package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.StudyVo;

import java.util.List;
import java.util.Set;

/**
 * 功能描述：学习数据库操作
 * 
 */
public interface StudyDao
{

	/**
	 * 插入学习
	 * 
	 * 
	 * @return
	 */
	public boolean insertStudy(StudyVo studyRoom);

	/**
	 * 批量插入或修改学习数据
	 * 
	 */

	public boolean insertOrUpdate(List<StudyVo> courseList);

	/**
	 * 批量删除
	 * 
	 */
	public boolean deleteStudyList(List<Integer> studyIdList);

	/**
	 * 删除学习
	 * 
	 * @param studyId
	 * @return
	 */
	public boolean deleteStudy(long studyId);

	/**
	 * 删除学习
	 * 
	 * @param studyRoom
	 * @return
	 */
	public boolean deleteStudy(StudyVo studyRoom);

	/**
	 * 修改学习信息
	 * 
	 * 
	 * @return
	 */
	public boolean updateStudy(StudyVo studyRoom);

	/**
	 * 查询学习信息
	 * 
	 * @param studyId
	 * @return
	 */
	public StudyVo findStudy(long studyId);

	/**
	 * 查询学习信息，StudyId 可能为 "00000000000000000"
	 * 
	 * @param studyId
	 * @return
	 */
	public StudyVo findStudy(String studyId);

	/**
	 * 查询学习列表
	 * 
	 * @return
	 */
	public List<StudyVo> listStudy();

	/**
	 * 查询学习studyId集合
	 * 
	 * @return
	 */
	public Set<Long> getStudySet();

	// 获取所有StudyID List
	public List<Integer> getStudyIdList();
}
