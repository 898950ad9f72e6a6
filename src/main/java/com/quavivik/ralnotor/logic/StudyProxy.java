/*
 * Declares official-account operations: three requests with neither return value nor callback, a
 * handler for the protobuf list response, and local queries and updates of StudyVo records. Note
 * that getStudyVoById takes a long id while updateLastReadMsgId takes an int.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.quavivik.ralnotor.vo.StudyVo;

import java.util.List;

public interface StudyProxy
{
	public void getAcquireOfficialAccountFirstUse();

	public void getOfficialAccountList();

	public void getOfficialAccountInfos(String lastAccountId);

	public void handleAcquireOfficialAccountListResponseNotify(RalteDorOfficialAccountBase.AcquireOfficialAccountListResponse response);

	public List<StudyVo> listStudy();

	public StudyVo getStudyVoById(long studyId);

	public List<Integer> getStudyIdList();

	public void updateLastReadMsgId(int studyId, int lastMsgId);
}
