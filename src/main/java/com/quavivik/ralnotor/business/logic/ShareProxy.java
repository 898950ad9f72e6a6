/*
 * Declares asynchronous share lookups by study id, by request object, by card id and user id, and
 * by start index. Each returns void and answers through a typed ProxyCallBack.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.ShareGroupDetailVo;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.model.share.ShareReqData;
import com.quavivik.ralnotor.model.share.ShareResData;

public interface ShareProxy {

    //获取分享文档
    public void getShareProgramme(long studyId , ProxyCallBack<ShareGroupDetailVo> callBack);
    //获取分享列表
    public void getShareListContent(ShareReqData reqData, ProxyCallBack<ShareResData> callBack);
    //获取老师信息
    public void getTeacherInfo(String cardId, int userId, ProxyCallBack<String> callBack);
    // 获取老师分享数据
    public void getShareGroup(int startIndex, ProxyCallBack<ShareGroupModel> callBack);

    /**
     * Overload keyed by card id and teacher id rather than a start index; both overloads yield a
     * ShareGroupModel.
     */
    public void getShareGroup(String cardId,int teacherId, ProxyCallBack<ShareGroupModel> callBack);

}
