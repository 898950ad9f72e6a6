/*
 * Declares asynchronous operations that return nothing directly and deliver results through a
 * ProxyCallBack typed with the value: live counts, two picture uploads, permission and content
 * checks, image download, and the create, edit and lookup calls for fission activities. The upload
 * variants also take an UploadCallback next to the result callback. The interface holds no state
 * and sets no call order.
 */
package com.quavivik.ralnotor.business.logic;

import android.util.Pair;

import com.quavivik.ralnotor.business.fission.object.FissionActivityVo;
import com.quavivik.ralnotor.business.logic.object.MenuPowerVo;
import com.quavivik.ralnotor.business.message.vo.FileInfoVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.FissionBindVo;
import com.quavivik.ralnotor.model.business.FissionTemplateVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo;
import com.quavivik.ralnotor.remote.UploadCallback;
import com.quavivik.ralnotor.remote.http.ImageUploadHost;

import java.util.List;

/**
 * Every method returns void, so a caller must read the outcome from the callback and never from
 * the call itself.
 */
public interface OtherProxy {

    /**
     * 获取直播间当前在线人数
     * @param roomId
     * @param callBack
     */
    public void getLiveCount(String roomId, ProxyCallBack<Pair<Integer, Integer>> callBack);

    /**
     * Overload keyed by an ImageUploadHost and a file name; its result is a FileInfoVo.
     */
    public void uploadPicture(ImageUploadHost iUploadHost, String filename, ProxyCallBack<FileInfoVo> callBack, UploadCallback uploadCallback);

    /**
     * Overload keyed by a file path and orgName; its result is an UploadFileResVo, so callers pick
     * the overload by the value object they need.
     */
    public void uploadPicture(String filePath, String orgName, ProxyCallBack<UploadFileResVo> callBack, UploadCallback uploadCallback);

    /**
     * Checks one functionId per call and reports a Boolean; checkFunctionIsEnableV2 takes a list
     * of ids and returns a List of MenuPowerVo.
     */
    public void checkFunctionIsEnable(String context, int coursId, int functionId, ProxyCallBack<Boolean> callBack);

    /**
     * Only the content string is sent; the verdict comes back as a Boolean.
     */
    public void checkBadWord(String content, ProxyCallBack<Boolean> callBack);

    public void downloadImage(String url, String save, ProxyCallBack<String> callBack);

    /**
     * Many neighbouring parameters share a type (templateId, type, minCount, maxCount, teacherId
     * and mappingCount are ints; startTime and endTime are Strings), so swapping two of them still
     * compiles; keep the argument order exact.
     */
    public void createFissionActivity(String token, String activityTitle, int templateId, int type, String startTime, String endTime, int minCount, int maxCount, String wishWord, int teacherId, String publicAccountName, int mappingCount, FissionTeacherCardVo mFissionTeacherCardVo, ProxyCallBack<FissionActivityVo> callBack);

    /**
     * Targets an existing activity by its long activityId and takes only part of the create
     * fields: no endTime, maxCount, publicAccountName or mappingCount.
     */
    public void editFissionActivity(String token, long activityId, String activityTitle, int templateId, int type, String startTime, int minCount, String wishWord, int teacherId, FissionTeacherCardVo mFissionTeacherCardVo, ProxyCallBack<FissionActivityVo> callBack);

    /**
     * Paged by page and pageSize; the callback receives one page as a List of FissionTemplateVo.
     */
    public void getFissionTemplateList(String token, int page, int pageSize, ProxyCallBack<List<FissionTemplateVo>> callBack);

    public void getFissionShortLink(String url,int liveId, ProxyCallBack<String> callBack);

    /**
     * 一次获取权限功能
     * @param roomId
     * @param permisionIds
     * @param roomType
     * @param callBack
     */
    public void checkFunctionIsEnableV2(String roomId, List<Integer> permisionIds, int roomType, ProxyCallBack<List<MenuPowerVo>> callBack);

    /**
     * 获取裂变活动的绑定数据
     * @param token
     * @param activityId
     * @param callBack
     */
    public void getFissionTemplateBindData(String token, long activityId, ProxyCallBack<FissionBindVo>  callBack);
}
