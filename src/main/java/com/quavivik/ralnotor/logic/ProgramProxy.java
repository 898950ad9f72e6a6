/*
 * Declares content and program requests that all return void and report their result through a
 * ProxyCallBack. Most are keyed by a String userId with a String video or program id, while the
 * like, dislike and play-count requests take a contentType string and an int contentId instead.
 * Paging is expressed either as startIndex and endIndex or as an index with a size, depending on
 * the method.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.business.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.business.content.vo.SubjectVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.business.content.vo.ProgramListVo;

import java.util.List;

public interface ProgramProxy {

    /**
     * Selects the range with startIndex and endIndex rather than the index-and-size pair used by
     * getSubjectList.
     */
    public void getProgramListByGroupId(String userId,int type,int startIndex,int endIndex,ProxyCallBack<ProgramListVo> callBack);

    /**
     * doReserve and cancelReserve take the same userId and videoId strings, and each reports a
     * Boolean.
     */
    public void doReserve(String userId,String videoId,ProxyCallBack<Boolean> callBack);

    public void cancelReserve(String userId,String videoId,ProxyCallBack<Boolean> callBack);

    public void getProgramInfoByVideoId(String userId,String videoId,ProxyCallBack<ProgramInfoVo> callBack);

    public void deleteProgram(String userId, String programId, ProxyCallBack<Boolean> callBack);

    /**
     * Takes a ProgramInfoVo and hands a ProgramInfoVo back through the callback;
     * modifyForecastProgram has the same shape.
     */
    public void modifyProgramVideoInfo(String userId, ProgramInfoVo programInfoVo, ProxyCallBack<ProgramInfoVo> callBack);

    public void modifyForecastProgram(String userId, ProgramInfoVo programInfoVo, ProxyCallBack<ProgramInfoVo> callBack);

    /**
     * 获取推荐动态列表
     * @param lessionClassId
     * @param userId
     * @param leftLessonClassId
     * @param rightLessonClassId
     * @param index
     * @param size
     */
    public void getRecommendContentList(String userId, int index, String other, int lessionClassId, long leftLessonClassId, int rightLessonClassId, int size, ProxyCallBack<ContentBaseListVo> callBack);

    /**
     * 获取专题列表
     * @param userId
     * @param index
     * @param size
     */
    public void getSubjectList(String userId, int index, String other, int size, ProxyCallBack<List<SubjectVo>> callBack);

    //喜欢
    public void requestLike(String contentType, int contentId, String other, ProxyCallBack<Integer> callBack);

    //不感兴趣
    public void requestDislike(String contentType, int contentId, String other, ProxyCallBack<Integer> callBack);

    //增加阅读量
    public void requestIncreasePlayCount(String contentType, int contentId, String other, ProxyCallBack<Integer> callBack);

}
