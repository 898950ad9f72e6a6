package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;

import java.util.List;

/**
 * 头像缓存获取接口
 */
public interface UserHeadCacheProxy {
    /**
     * 直接从文件中获取头像,头像数据保证完整保存后才会被获取(使用QUEUE方式保证)<br>
     * 高安全，低效率<br>
     * 
     * @param userId 用户id
     * @param pixelFlag 像素大小
     * @param isRefleshServer 如果没有获取到，是否需要从服务器重新获取
     * @param callback 可空，如果需要从服务器获取，获取头像完毕用的回掉
     */
    public void getUserHeadInfo(final int userId, final int pixelFlag, final boolean isRefleshServer,
            final ProxyCallBack<UserHeadInfoVo> callback);

    /**
     * 直接从文件中获取头像,头像数据不保证完整保存后才会被获取(优先从缓存获取)，如果缓存没有文件的时候，来回切换出现数据会不完整<br>
     * 速度较快，低安全
     * 
     * @param userId 用户id
     * @param isRefleshServer 如果没有获取到，是否需要从服务器重新获取
     * @param callback 获取小头像
     */
    public void getSmallUserHeadInfo(final int userId, final boolean isRefleshServer, final ProxyCallBack<UserHeadInfoVo> callback);

    /**
     * 以列表方式批量获取头像(优先从缓存获取，提高效率)
     * 
     * @param userIdList
     * @param callback
     */
    public void getUserHeadInfoList(final List<Integer> userIdList, final int pixelFlag,
            final ProxyCallBack<List<UserHeadInfoVo>> callback);

    /**
     * 以列表方式批量直接获取小头像
     * 
     * @param userIdList
     * @param callback
     */
    public void getSmallUserHeadInfoList(final List<Integer> userIdList, final ProxyCallBack<List<UserHeadInfoVo>> callback);

    /**
     * 从缓存中读取头像(优先从缓存获取)
     * 
     * @param userId
     * @param pixelFlag
     * @return
     */
    public UserHeadInfoVo getUserHeadInfoFromCache(int userId, int pixelFlag);

    /**
     * 设置头像
     * 
     * @param userId
     * @param pixelFlag
     * @param vo
     */
    public void setUserHeadInfo(int userId, int pixelFlag, UserHeadInfoVo vo);
}
