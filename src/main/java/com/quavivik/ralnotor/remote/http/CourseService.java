/*
 * Declares the course-related requests as void methods that each take a ServiceCallBack, so
 * results come back only through it. Most replies are a raw String, getCateCourseList and
 * getCourseReviewList give a CourseModel, and getBasicCategory gives a BasicCategoryVO. Paged
 * methods take page and pageSize counts alongside an access token and user id.
 */
package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.model.BasicCategoryVO;
import com.quavivik.ralnotor.model.CourseModel;

/**
 * 课程相关网络请求
 */
public interface CourseService {
    public void reverseOpenClass(String userId,String eventId,ServiceCallBack<String> callback);
    
    public void getRoomList(String roomType,String lang,int userId,ServiceCallBack<String> callback);
    
    public void getOpenClasss(String accessToken,String tag,int pageSize,int page,int userId,ServiceCallBack<String> callback);
    
    public void getHotClass(String accessToken, int userId, ServiceCallBack<String> callback);

    /**
     * userId and roomId are ints here, while reverseOpenClass takes its ids as Strings.
     */
    public void getCurrentEvent(String accessToken,int userId,int roomId,ServiceCallBack<String> callback);
    
    public void getCateCourseList(boolean hasOldCourse,boolean hasMobileReview, String accessToken, int cateId,int pageSize,int page,ServiceCallBack<CourseModel> callback);
    
    public void getBasicCategory(String accessToken, ServiceCallBack<BasicCategoryVO> callback);
    
    public void getCourseDetail(String eventId, int page, ServiceCallBack<String> callback);
    
    public void getMyOpenClassFromHttp(String accessToken,int currentpage,int pageSize,int type,int userId,ServiceCallBack<String> callback);
    
    public void getCourseReviewList(String accessToken,int userId,int currentpage,int pageSize ,ServiceCallBack<CourseModel> callback);
}
