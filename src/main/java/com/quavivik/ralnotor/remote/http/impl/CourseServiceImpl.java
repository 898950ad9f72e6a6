/*
 * Builds and sends the course requests declared by CourseService through one shared instance. Each
 * method assembles a base URL from SystemContext, a path, a header map and a query-parameter map.
 * It then hands them, with the expected reply class, to sendHttpRequest, which forwards everything
 * to RemoteUtils.httpRequest. Two URL styles are used: api/api_ctmobile.ashx with an empty path,
 * where the func parameter chooses the server action, and ctmobile/api or other bases, where the
 * path names the action. Replies reach the caller only through the callback, as a String or as a
 * parsed CourseModel or BasicCategoryVO.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.model.BasicCategoryVO;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.CourseService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 课程相关网络请求结构实现类
 */
public class CourseServiceImpl implements CourseService {

	/**
	 * Zero-length array used only as the monitor for getInstance's synchronized block; it holds no
	 * data.
	 */
	private static byte[] lock = new byte[0];
	private static CourseServiceImpl instance = null;

	private CourseServiceImpl() {
	}

	/**
	 * Lazily creates the single instance. The outer null check lets later calls skip the lock, and
	 * the inner check stops two threads that both saw null from each building one, so every caller
	 * gets the object stored in instance.
	 */
	public static CourseServiceImpl getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new CourseServiceImpl();
				}
				return instance;
			}
		}

		return instance;
	}

	/**
	 * Query keys and func action values share this block: PARAME_ACTION is the key "func", and
	 * GetEventDetail, GetMyEventSampleJson, GetMyRoomJson, GetLastEventsSampleJson, GetEventHotTag
	 * and ReserveEvent are the values placed under it to pick the server action.
	 */
	private static final String PARAME_USER_ID = "userid";
	private static final String PARAME_EVNET_DETAIL = "GetEventDetail";
	private static final String PARAME_MYCLASS = "GetMyEventSampleJson";
	private static final String PARAME_MYROOM = "GetMyRoomJson";
	private static final String PARAME_ACTION = "func";
	private static final String PARAME_TYPE = "type";
	private static final String PARAME_PAGE_SIZE = "pagesize";
	private static final String PARAME_PAGE_ID = "page";
	private static final String PARAME_LANG = "lang";
	private static final String PARAME_OPENROOM = "GetLastEventsSampleJson";
	private static final String PARAME_CURRENT_PAGE = "currentpage";
	private static final String PARAME_HOT_TAG = "GetEventHotTag";

	private static final String PARAM_REVERSE_OPEN_CLASS = "ReserveEvent";
	private static final String PARAM_EVENT_ID = "eventid";
	/**
	 * Holds the same key as PARAME_CURRENT_PAGE; getMyOpenClassFromHttp uses this one and
	 * getOpenClasss the other, so editing one key does not change the other request.
	 */
	private static final String PARAM_CURRENT = "currentpage";
	private static final String PARAME_TAG = "tag";
	private static final String PARAME_DAYS = "days";
    private static final String PARAME_ROOM_ID = "roomid";

    /**
     * Path values are passed as the path argument next to a base URL that carries no action, for
     * example base plus "ctmobile/api" with path "currentevent".
     */
    private static final String PATH_CURRENT_EVENT = "currentevent";    
	private static final String PATH_CATECOURSELIST = "CateCourseList";

	private static final String PARAME_CATE_ID = "cateId";
	private static final String PARAME_HAS_OLD_COURSE = "hasOldCourse";
	private static final String PARAME_HAS_MOBILE_REVIEW = "hasMobileReview";
	
	private static final String PATH_BASICCATEGORY = "BasicCategory";
    /**
     * User id key used only by getCourseReviewList; every other method here that sends a user id
     * puts it under "userid".
     */
    private static final String PARAM_LOGIN_USER_ID = "LoginUserID";
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quavivik.ralnotor.remote.http.CourseService#reverseOpenClass
	 */
	@Override
	public void reverseOpenClass(String userId, String eventId,
			ServiceCallBack<String> callback) {
		String url = SystemContext.getInstance().getWebUrlAddr() + "api/api_ctmobile.ashx";
		String path = "";
		
		// No header map is built, so this request carries no access_token; the server gets only
		// func, userid and eventid.
		HashMap<String,String> headers = null;
	    
	    HashMap<String,Object> params = new HashMap<String,Object>();
	    params.put(PARAME_ACTION, PARAM_REVERSE_OPEN_CLASS);
	    params.put(PARAME_USER_ID, userId);
	    params.put(PARAM_EVENT_ID, eventId);
	    sendHttpRequest(HttpRequestType.Get, url, path,headers,params,String.class, callback);
	}

	@Override
	public void getRoomList(String roomType,String lang,int userId,
			ServiceCallBack<String> callback) {
		String url = SystemContext.getInstance().getWebUrlAddr() + "api/api_ctmobile.ashx";
		String path = "";
		
		HashMap<String,String> headers = new HashMap<String,String>();
	        headers.put("access_token", roomType);
	    
	    HashMap<String,Object> params = new HashMap<String,Object>();
	    params.put(PARAME_ACTION, PARAME_MYROOM);
	    // The value "all" leaves out the lang key entirely, so no language filter is sent; a null
	    // lang throws NullPointerException because equals is called on it. Example: lang "en" and
	    // userId 5 give func=GetMyRoomJson, lang=en, userid=5.
	    if(!lang.equals("all")){
	    	params.put(PARAME_LANG, lang);
	    }
	    params.put(PARAME_USER_ID, userId);
	    
	    sendHttpRequest(HttpRequestType.Get, url, path,headers,params,String.class, callback);
	}

    /**
     * 获取公开课列表数据
     * @param accessToken
     * @param tag
     * @param pageSize
     * @param page
     * @param userId
     * @param callback
     */
	@Override
	public void getOpenClasss(String accessToken, String tag,int pageSize,int page,int userId,
			ServiceCallBack<String> callback) {
		String url = SystemContext.getInstance().getWebUrlAddr() + "api/api_ctmobile.ashx";
		String path = "";
		
		HashMap<String,String> headers = new HashMap<String,String>();
	        headers.put("access_token", accessToken);
	    
	    HashMap<String,Object> params = new HashMap<String,Object>();
	    params.put(PARAME_ACTION, PARAME_OPENROOM);
	    // The tag "全部" drops the tag key, so the list is not filtered by tag; a null tag throws
	    // NullPointerException. Example: tag "java", page 2, pageSize 20 sends
	    // func=GetLastEventsSampleJson, tag=java, userid, currentpage=2, pagesize=20, days=90.
	    if(!tag.equals("全部")){
	    	params.put(PARAME_TAG, tag);	
	    }
        params.put(PARAME_USER_ID, userId);
	    params.put(PARAME_CURRENT_PAGE, page);
	    params.put(PARAME_PAGE_SIZE, pageSize);
	    // days is fixed at 90 on every call; callers have no parameter to change it.
	    params.put(PARAME_DAYS, 90);
	    sendHttpRequest(HttpRequestType.Get, url, path,headers,params,String.class, callback);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quavivik.ralnotor.remote.http.CourseService#getHotClass
	 */
	@Override
	public void getHotClass(String accessToken, int userId,
			ServiceCallBack<String> callback) {
		String url = SystemContext.getInstance().getWebUrlAddr() + "api/api_ctmobile.ashx";
		String path = "";
		
		HashMap<String,String> headers = new HashMap<String,String>();
	        headers.put("access_token", accessToken);
	    
	    HashMap<String,Object> params = new HashMap<String,Object>();
	    params.put(PARAME_ACTION, PARAME_HOT_TAG);
	    params.put(PARAME_USER_ID, userId);
	    
	    sendHttpRequest(HttpRequestType.Get, url, path,headers,params,String.class, callback);
	    
	}

    /**
     * @see com.quavivik.ralnotor.remote.http.CourseService#getCurrentEvent(java.lang.String, int, int,
     * com.quavivik.ralnotor.common.ServiceCallBack)
     */
	@Override
	public void getCurrentEvent(String accessToken, int userId,int roomId,
			ServiceCallBack<String> callback) {
        // Uses the ctmobile/api base with the action in the path, so no func key is sent; only
        // userid and roomid go as parameters.
        String url = SystemContext.getInstance().getWebUrlAddr() + "ctmobile/api";
        String path = PATH_CURRENT_EVENT;
        HashMap<String,String> headers = new HashMap<String,String>();
        headers.put("access_token", accessToken);
        
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put(PARAME_USER_ID, userId);
        params.put(PARAME_ROOM_ID, roomId);

        sendHttpRequest(HttpRequestType.Get, url, path,headers,params,String.class, callback);
        
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quavivik.ralnotor.remote.http.CourseService#getCateCourseList
	 */
	@Override
	public void getCateCourseList(boolean hasOldCourse,boolean hasMobileReview,
			String accessToken, int cateId,int pageSize,int page, ServiceCallBack<CourseModel> callback) {
		String url = SystemContext.getInstance().getWebUrlAddr() + "ctmobile/api";
		String path = PATH_CATECOURSELIST;
		
		
		HashMap<String,String> headers = new HashMap<String,String>();
	        headers.put("access_token", accessToken);
	    
	    HashMap<String,Object> params = new HashMap<String,Object>();
	    // The params map holds Object, so these booleans and the ints below go in boxed; the reply
	    // is parsed into CourseModel rather than returned as a String.
	    params.put(PARAME_HAS_OLD_COURSE, hasOldCourse);
	    params.put(PARAME_HAS_MOBILE_REVIEW, hasMobileReview);
	    params.put(PARAME_CATE_ID, cateId);
	    params.put(PARAME_PAGE_ID, page);
	    params.put(PARAME_PAGE_SIZE, pageSize);
	    
	    sendHttpRequest(HttpRequestType.Get, url, path,headers,params,CourseModel.class, callback);
	}

	@Override
	public void getBasicCategory(String accessToken, ServiceCallBack<BasicCategoryVO> callback) {
		// The base URL comes from getCategoryFilterUrl, a different setting from the getWebUrlAddr
		// base used by the other methods.
		String url = SystemContext.getInstance().getCategoryFilterUrl();
		String path = PATH_BASICCATEGORY;
		
		HashMap<String,String> headers = new HashMap<String,String>();
        headers.put("access_token", accessToken);
	    
	    // params is null, so the request carries only the BasicCategory path and the access_token
	    // header.
	    sendHttpRequest(HttpRequestType.Get, url, path,headers,null,BasicCategoryVO.class, callback);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quavivik.ralnotor.remote.http.CourseService#getCourseDetail
	 */
	@Override
	public void getCourseDetail(String accessToken,int page,
			ServiceCallBack<String> callback) {
		String url = SystemContext.getInstance().getWebUrlAddr() + "v5/MobileReviewListCount";
		String path = "";
		
		HashMap<String,String> headers = new HashMap<String,String>();
		headers.put("access_token", accessToken);

		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put(PARAME_ACTION, PARAME_EVNET_DETAIL);
		params.put(PARAME_PAGE_ID, page);	
		// type is always -1 here, whereas getMyOpenClassFromHttp forwards the caller's type.
		params.put(PARAME_TYPE, -1);	

		sendHttpRequest(HttpRequestType.Get, url, path,headers,params,String.class, callback);
	}

    /*
     * (non-Javadoc)
     * @see com.quavivik.ralnotor.remote.http.CourseService#getMyOpenClassFromHttp(java.lang.String, int, int, int,
     * com.quavivik.ralnotor.common.ServiceCallBack)
     */
    @Override
    public void getMyOpenClassFromHttp(String accessToken, int currentpage, int pageSize, int type,int userId,
            ServiceCallBack<String> callback) {
        String path = "";
        String url = SystemContext.getInstance().getWebUrlAddr() + "api/api_ctmobile.ashx";

        HashMap<String,String> headers = new HashMap<String,String>();
        headers.put("access_token", accessToken);

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put(PARAME_ACTION, PARAME_MYCLASS);
        // The page number goes under currentpage, not page; type and pageSize are forwarded
        // unchanged.
        params.put(PARAM_CURRENT, currentpage);
        params.put(PARAME_USER_ID, userId);
        params.put(PARAME_TYPE, type);
        params.put(PARAME_PAGE_SIZE, pageSize);

        sendHttpRequest(HttpRequestType.Get, url, path,headers,params,String.class, callback);
    }

    /*
     * (non-Javadoc)
     * @see com.quavivik.ralnotor.remote.http.CourseService#getCourseReviewList(java.lang.String, int, int, int,
     * com.quavivik.ralnotor.common.ServiceCallBack)
     */
    @Override
    public void getCourseReviewList(String accessToken, int userId,int pageSize,int page ,
            ServiceCallBack<CourseModel> callback) {
        // The endpoint is fixed in the URL itself with an empty path; paging uses the page and
        // pagesize keys, as in getCateCourseList.
        String url = SystemContext.getInstance().getWebUrlAddr() + "v5/MobileReviewList";
        String path = "";

        HashMap<String,String> headers = new HashMap<String,String>();
        headers.put("access_token", accessToken);

        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put(PARAM_LOGIN_USER_ID, userId);
        params.put(PARAME_PAGE_ID, page);	
        params.put(PARAME_PAGE_SIZE, pageSize);	

        sendHttpRequest(HttpRequestType.Get, url, path,headers,params,CourseModel.class, callback);
    }

	/**
	 * Every request in this class leaves through here. returnDataType and the callback share D, so
	 * the reply class each caller names must match its callback's type, and D must be
	 * Serializable.
	 */
	private <D extends Serializable> void sendHttpRequest(HttpRequestType type, String url, String path, HashMap<String,String> headers,
			HashMap<String,Object> params, Class<D> returnDataType, ServiceCallBack<D> callback){
		RemoteUtils.httpRequest(type, url, path, headers, params, returnDataType, callback);
	}

}
