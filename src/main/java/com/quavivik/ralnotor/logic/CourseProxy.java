package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.model.BasicCategoryVO;
import com.quavivik.ralnotor.model.CourseModel;

/**
 * 课程相关逻辑代理
 */
public interface CourseProxy {
    /**
     * 获得一级类目
     * @param fAcc      重新登陆标识
     * @param callBack  结果回调
     */
    void getBasicCategory(String fAcc, ProxyCallBack<BasicCategoryVO> callBack);
    
    /**
     * 获取课程详情
     */
    void getCourseDetail(String key, int pageIndex, ProxyCallBack<String> callBack);
    
  
    /**
     * isFree is a String here, while getCateCourseList takes it as a boolean. Results come back as
     * a raw String through the callback, and pageIndex and pageSize set the page.
     */
    void getOpenClasses(String categoryId, String isFree, int type, 
            int pageIndex, int pageSize, ProxyCallBack<String> callBack);
    /**
     * 按类目拿公开课
     * @param isFree      true= 免费，否则全部
     * @param isRecommend   true=推荐 否则全部
     * @param categoryId   类目id
     * @param callBack  结果回调
     */
    void getCateCourseList(boolean isFree, boolean isRecommend, String categoryId, int pageOffset, int pageSize, int type,  ProxyCallBack<CourseModel> callBack);
    /**
     * 获取房间列表
     */
    void getRoomList(String roomId, String categoryId, int type , ProxyCallBack<String> proxyCallBack);
    
    /**
     * 预约|取消预约开课
     */
    void reverseOpenClass(String tntId, String shopId, ProxyCallBack<String> proxyCallBack);
    
    /**
     * 课程评论列表
     * @param ownerId owner id
     * @param offset 偏移
     * @param count 条数
     * @param score 评分 1：自动 0：非自动
     * @param callBack  结果回调
     */
    void getCourseReviewList(String ownerId, int offset, int count,int score, ProxyCallBack<CourseModel> callBack);
    
    /**
     * 我的开课</br>
     * @param fAcc 表示重新登录的标识
     */
    void getMyOpenClass(String fAcc, int nextIndex, int count, int state, int fromWhere, ProxyCallBack<String> proxyCallBack);
    
    /**
     * 获取当前热门课程
     * @param fAcc
     * @param beginIndex
     * @param proxyCallBack
     */
    void getHotClass(String fAcc, int beginIndex,ProxyCallBack<String> proxyCallBack);
    
    /**
     * 获取当前进行中的赛事
     * @param fAcc
     * @param pageIndex
     * @param pageSize
     * @param proxyCallBack
     */
    void getCurrentEvent(String fAcc,int pageIndex,int pageSize,ProxyCallBack<String> proxyCallBack);

}
