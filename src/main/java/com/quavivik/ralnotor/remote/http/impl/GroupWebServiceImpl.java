/*
 * Builds and sends the HTTP calls for group operations. Most methods join a base address from
 * RemoteContext with a path constant, some of them formatted with the group id, and add the access
 * token header when the endpoint needs one. They then pass the URL, headers, query params or body,
 * the result class and the caller's ServiceCallBack to RemoteUtils. Reads are GETs with query
 * params or none. Writes are POSTs whose JSON body is built with JSONObject, Gson or JSONUtils and
 * wrapped in a UTF-8 StringEntity. The one instance comes from getInstance; no per-request state
 * is kept between calls.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.google.gson.GsonBuilder;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.model.GroupUpdateVO;
import com.quavivik.ralnotor.model.business.GroupCategoryVo;
import com.quavivik.ralnotor.model.business.GroupChargePermissionVo;
import com.quavivik.ralnotor.model.business.InviteEnterGroupVo;
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.GroupWebService;
import com.quavivik.ralnotor.remote.http.HttpRequestType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupWebServiceImpl implements GroupWebService
{
    /**
     * Set once by getInstance and read outside the lock on the fast path.
     */
    private static GroupWebServiceImpl instance;

    /**
     * Zero-length array whose only use is as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];

    private static final String KEY_TOKEN = "access_token";

    /**
     * %1$d needs an integer argument; getRichText passes an int groupId, so 7 gives
     * "im/v1.1/group/7/intro", while a String argument would throw
     * IllegalFormatConversionException.
     */
    private static final String PATH_RICH_TEXT = "im/v1.1/group/%1$d/intro";

    private static final String PATH_GROUP_INFO_SET = "im/v1.1/group/%d/set";

    /**
     * %1$s accepts any argument; getGroupBaseInfo passes an int, so groupId 42 yields
     * "im/v1.1/group/42/baseinfo".
     */
    private static final String PATH_GET_GROUP_BASEINFO = "im/v1.1/group/%1$s/baseinfo";

    private static final String PATH_GET_GROUP_STAT_BASEINFO = "im/v1.1/group/%1$s/stat-baseinfo";

    /**
     * getInviteEnterGroupLink fills this with String.valueOf of a long group id.
     */
    private static final String PATH_INVITE_ENTER_GROUP = "im/v1.1/group/%1$s/share_invite_link";

    private static final String PATH_GET_GROUP_CONTENT_INFO = "im/v1.1/group/%1$s/content_list";

    private static final String PATH_POST_USER_RED_DOT = "im/v1.1/red_dot/read";

    private static final String PATH_GET_GROUP_PROGRAMMEID = "im/v1.1/group/%1$s/group_programme_baseinfo";

    private static final String PATH_USER_DOT_STATUS = "im/v1.1/red_dot/user_dot_status?groupId=%1$s";

    private static final String PATH_CHECK_USER_IDENTITY = "im/v1.1/group/%1$s/user_identity";

    private static final String PATH_GROUP_SET_COMMENT = "im/v1.1/group/%1$s/set_comment";

    /**
     * Endpoints sit under different API versions (v1.1 to v1.4), so each path carries its own
     * version prefix rather than sharing one base.
     */
    private static final String PATH_CHARGE_PERMISSION_URL = "im/v1.2/group/charge_permission";

    private static final String PATH_GROUP_MODIFY = "im/v1.3/group/modify_baseinfo";

    private static final String PATH_GROUP_CREATE = "im/v1.4/group/create";

    /**
     * Same template as PATH_GROUP_INFO_SET: getGroupProperty reads with GET the path that the set*
     * methods write to with POST.
     */
    private static final String PATH_GROUP_GET_INFO = "im/v1.1/group/%d/set";

    private static final String PATH_GROUP_CATEGORY_URL = "im/v1.1/group/category2";

    private static final String PARAM_GROUP_COMMENT = "groupComment";

    private static final String PARAM_GROUP_ID = "groupId";

    private static final String PARAM_USER_ID = "userId";

    private static final String PARAM_SOURCE = "source";
    
    private static final String PARAM_TOP_NUMBER_COUNT = "topMemberCount";
    
    private static final String PARAM_PLATFORM = "platform";

    /**
     * Sent as a header in createGroup but as a query parameter in getGroupBaseInfo and
     * getGroupStatBaseInfo.
     */
    private static final String VALUE_SOURCE_ANDROID = "appand";

    private static final String PARAM_POST_TYPE = "postType";
    
    private static final String PARAM_IS_PUBLIC = "isPublic";

    private static final String PARAM_ISFULL_CHECK = "isFullCheck";

    private static final String PARAM_PRICE = "price";

    private static final String PARAM_VERIFY_TYPE = "verifyType";

    private GroupWebServiceImpl()
    {

    }

    /**
     * The first null check skips locking once the instance exists, and the second, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static GroupWebServiceImpl getInstance()
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new GroupWebServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getGroupChargePermission(String accessToken, ServiceCallBack<GroupChargePermissionVo> serviceCallBack)
    {
        // GET with an empty body and no query params; the response is typed as
        // GroupChargePermissionVo rather than a raw String.
        String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_CHARGE_PERMISSION_URL;

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        headers.put("Content-Type", "application/json");

        String content = "";
        HashMap<String, Object> params = null;
        sendHttpRequest(HttpRequestType.Get, url, content, headers, params, GroupChargePermissionVo.class,
                serviceCallBack);
    }

    @Override
    public void updateAvatar(Object identify, String token, String filename, 
    		String mimeType, String filePath,
    		ServiceCallBack<String> serviceCallBack) {
    	
    	// The upload is left entirely to RemoteUtils; no URL is built here, and identify, token
    	// and file details are passed through unchanged.
    	RemoteUtils.httpFileUpload(identify, token, filename, mimeType, filePath, String.class, serviceCallBack);
    }

	@Override
	public void updateGroupAvatarUrl(String accessToken, int loginUserId, 
			long groupId, String avatarUrl, ServiceCallBack<GroupUpdateVO> serviceCallBack) {
		// Uses getWebUrlAddr, a different base from the CT v6 address used elsewhere, and this
		// endpoint takes PascalCase JSON keys.
		String url = RemoteContext.getInstance().getWebUrlAddr() + "v5/Group/Avatar";
		
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("LoginUserID", loginUserId);
            jsonObject.put("GroupID", groupId);
            jsonObject.put("Avatar", avatarUrl);
        } catch (JSONException e) {
            // A failing put is only printed; the request still goes out with whichever fields were
            // added before it.
            e.printStackTrace();
        }
        // Encoding the entity as UTF-8 keeps non-ASCII text intact; the content type is also
        // passed separately to the call below.
        StringEntity content = new StringEntity(jsonObject.toString(), "utf-8");
        
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        headers.put("Content-Type", "application/json");
		
        // This overload takes a leading null, the body entity and its content type, unlike the
        // shorter GET overload, which takes a String content and query params.
        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headers, null, 
        		content, "application/json", GroupUpdateVO.class, serviceCallBack);
	}
    
    

	@Override
	public void updateGroupName(String accessToken, int loginUserId,
			long groupId, String name, ServiceCallBack<GroupUpdateVO> serviceCallBack) {
		// Same request shape as updateGroupAvatarUrl, with Name in place of Avatar.
		String url = RemoteContext.getInstance().getWebUrlAddr() + "v5/Group/Name";
		
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("LoginUserID", loginUserId);
            jsonObject.put("GroupID", groupId);
            jsonObject.put("Name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity content = new StringEntity(jsonObject.toString(), "utf-8");
        
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        headers.put("Content-Type", "application/json");
		
        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headers, null, 
        		content, "application/json", GroupUpdateVO.class, serviceCallBack);
	}

	@Override
    public void getGroupCategory(String accessToken, ServiceCallBack<GroupCategoryVo> serviceCallBack)
    {
		String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_GROUP_CATEGORY_URL;
		HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        headers.put("Content-Type", "application/json");
        String content = "";
        HashMap<String, Object> params = null;
        sendHttpRequest(HttpRequestType.Get, url, content, headers, params, GroupCategoryVo.class,
				serviceCallBack);
		
    }

    @Override
    public void createGroup(String accessToken, String groupName, int category, int IsCharge,
	    int openType, int verifyType, String avatar, String intro, String price, boolean isPublic,
	    String summary, String picture, List<Integer> sellPoint,
	    List<GroupSaleTagVo> tagList, ServiceCallBack<String> serviceCallBack)
    {
		// Creation uses the v1.4 path and is the only write here that also sends the source
		// header.
		String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_GROUP_CREATE;

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(KEY_TOKEN, accessToken);
		headers.put("Content-Type", "application/json");
		headers.put(PARAM_SOURCE, VALUE_SOURCE_ANDROID);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("groupName", groupName);
		params.put("category", category);
		params.put("openType", openType);
		params.put("verifyType", verifyType);
		params.put("avatar", avatar);
		params.put("intro", intro);
		// Price travels as a String here, while setGroupPrice sends it as a JSON number.
		params.put("price", price);
		params.put("IsCharge", IsCharge);
		params.put(PARAM_IS_PUBLIC, isPublic);
		params.put("introSummary", summary);
		params.put("bannerImage", picture);
		params.put("sellPoint", sellPoint);
		params.put("tagList", tagList);

		String jsonBody = new GsonBuilder().disableHtmlEscaping().create().toJson(params);

		StringEntity content = new StringEntity(jsonBody, "utf-8");

		// The body is the serialized map; the callback receives the raw response String.
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headers, null, content,
			"application/json", String.class, serviceCallBack);
	    
    }
    
    @Override
	public void editGroup(String accessToken, int groupId,
			String groupName, int category, String avatar, String intro, String summary,
			String picture, List<Integer> sellPoint, List<GroupSaleTagVo> tagList,
			ServiceCallBack<String> serviceCallBack) {
    	// Edits post to the v1.3 modify path with groupId in the body, not in the URL.
    	String url = RemoteContext.getInstance().getCTWebUrl_V6() + PATH_GROUP_MODIFY;
		
		HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        headers.put("Content-Type", "application/json");
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        // A category of 0 or below is left out of the body entirely rather than sent, for example
        // category 0 produces no "category" key.
        if (category > 0) {
        	params.put("category", category);
		}
        params.put("avatar", avatar);
        params.put("intro", intro);
        params.put("introSummary", summary);
        params.put("bannerImage", picture);
        params.put("sellPoint", sellPoint);
        params.put("tagList", tagList);
		
        // Same Gson setup as createGroup, so HTML characters stay unescaped and null fields are
        // omitted.
        String jsonBody = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        
        StringEntity content = new StringEntity(jsonBody, "utf-8");
		
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headers, null, 
				content, "application/json", String.class, serviceCallBack);
	}

	@Override
    public void getRichText(String accessToken, int groupId, ServiceCallBack<String> serviceCallBack)
    {
		String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_RICH_TEXT, groupId);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(KEY_TOKEN, accessToken);
        String content = "";
        HashMap<String, Object> params = null;
		// Calls RemoteUtils directly; only the token header is set, with no Content-Type, since
		// there is no body.
		RemoteUtils.httpRequest(HttpRequestType.Get, url, content, headers, params,
				String.class, serviceCallBack);
		
    }
    
    @Override
    public void checkHasEvaluatedLesson(int locationId, int userId, ServiceCallBack<String> serviceCallBack) {
    	// No token header is attached (headers are null), so the only content type sent is the one
    	// given as an argument.
    	String url = RemoteContext.getInstance().getSchoolCheckEvaluationUrl();
    	HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("classId", 0);
		bodyMap.put("lessonId", 0);
		bodyMap.put("lessonType", 2);
		bodyMap.put("locationId", locationId);
		bodyMap.put("locationType", 2);
		bodyMap.put("platform", 7);
		bodyMap.put("userId", userId);
		// The body mixes fixed values with the caller's locationId and userId; the fixed numbers
		// go out unchanged on every call.
		String jsonBody = JSONUtils.toJsonString(bodyMap);
		StringEntity content = new StringEntity(jsonBody, "utf-8");
		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", null, null, 
				content, "application/json", String.class, serviceCallBack);
    }
    
    @Override
	public void checkIsGroupMember(String accessToken, int groupId, int userId,
			ServiceCallBack<String> serviceCallBack) {
		String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_CHECK_USER_IDENTITY, groupId);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(KEY_TOKEN, accessToken);
		
		// userId travels as a query parameter, while groupId is placed in the path.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_USER_ID, userId);
		
		String content = "";
		RemoteUtils.httpRequest(HttpRequestType.Get, url, content, headers, params,
				String.class, serviceCallBack);
		
	}

    @Override
    public void getProgrammeIdOfGroup(int groupId, ServiceCallBack<String> serviceCallBack)
    {
		String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_GET_GROUP_PROGRAMMEID, groupId);
		// Neither headers nor params are sent, so this lookup carries no access token.
		String content = "";
        RemoteUtils.httpRequest(HttpRequestType.Get, url, content, null, null,
				String.class, serviceCallBack);
    }

    @Override
	public void requestProgramList(int groupId, int pageIndex, int pageSize,
			ServiceCallBack<String> serviceCallBack) {
    	// Uses the older v5 base and lowercase parameter names, with paging controlled by
    	// pageindex and pagesize.
    	String url = RemoteContext.getInstance().getWebUrlAddr() + "v5/appgroupprogram/list";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("groupid", groupId);
		params.put("pageindex", pageIndex);
		params.put("pagesize", pageSize);
		String content = "";
		sendHttpRequest(HttpRequestType.Get, url, content, null, params,
				String.class, serviceCallBack);
	}

	@Override
	public void getGroupBaseInfo(int groupId, boolean isFullCheck,
			ServiceCallBack<String> serviceCallBack) {
		String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_GET_GROUP_BASEINFO, groupId);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// No token header is set, so identification rests only on these query params; isFullCheck
		// is passed as a Boolean object.
		params.put(PARAM_SOURCE, VALUE_SOURCE_ANDROID);
		params.put(PARAM_ISFULL_CHECK, isFullCheck);
		String content = "";
		sendHttpRequest(HttpRequestType.Get, url, content, null, params,
				String.class, serviceCallBack);
	}

	@Override
	public void setGroupPrice(String accessToken, int groupId, String postType,
			double price, ServiceCallBack<String> serviceCallBack) {
		
		// setGroupPrice, setGroupVerifyType and setGroupPublicProperty all post to the same set
		// path and differ only in the one changed field plus postType; groupId appears in both the
		// path and the body.
		String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_GROUP_INFO_SET, groupId);
		JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_GROUP_ID, groupId);
            jsonObject.put(PARAM_PRICE, price);
            jsonObject.put(PARAM_POST_TYPE, postType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same UTF-8 entity and dual Content-Type handling as the other JSONObject-built posts.
        StringEntity content = new StringEntity(jsonObject.toString(), "utf-8");
        
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        headers.put("Content-Type", "application/json");

		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headers, null, 
				content, "application/json", String.class, serviceCallBack);
	}

	@Override
	public void setGroupVerifyType(String accessToken, int groupId,
			String postType, int verifyType,
			ServiceCallBack<String> serviceCallBack) {
		String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_GROUP_INFO_SET, groupId);
		// Body carries verifyType as an int alongside groupId and postType.
		JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_GROUP_ID, groupId);
            jsonObject.put(PARAM_VERIFY_TYPE, verifyType);
            jsonObject.put(PARAM_POST_TYPE, postType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity content = new StringEntity(jsonObject.toString(), "utf-8");
        
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        headers.put("Content-Type", "application/json");
		
        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headers, null, 
        		content, "application/json", String.class, serviceCallBack);
	}
	
    @Override
	public void setGroupPublicProperty(String accessToken, int groupId,
			String postType, int isPublic,
			ServiceCallBack<String> serviceCallBack) {
    	String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_GROUP_INFO_SET, groupId);
		JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_GROUP_ID, groupId);
            // Literal key equal to PARAM_IS_PUBLIC; here it is an int, whereas createGroup sends a
            // boolean under the same key.
            jsonObject.put("isPublic", isPublic);
            jsonObject.put(PARAM_POST_TYPE, postType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity content = new StringEntity(jsonObject.toString(), "utf-8");
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        headers.put("Content-Type", "application/json");
		
        RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headers, null, 
        		content, "application/json", String.class, serviceCallBack);
	}

	@Override
	public void getGroupProperty(String accessToken, int groupId,
			ServiceCallBack<String> serviceCallBack) {
		// GET on the path the set* methods post to; only the token header is sent.
		String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_GROUP_GET_INFO, groupId);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(KEY_TOKEN, accessToken);
		String content = "";
		RemoteUtils.httpRequest(HttpRequestType.Get, url, content, headers, null,
				String.class, serviceCallBack);
	}

	@Override
	public void getInviteEnterGroupLink(String accessToken, long groupId,
			ServiceCallBack<InviteEnterGroupVo> serviceCallBack) {
		// The long id is turned into a String before formatting, so it fits the %1$s template.
		String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format(PATH_INVITE_ENTER_GROUP, String.valueOf(groupId));
        
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_TOKEN, accessToken);
        
        RemoteUtils.httpRequest(HttpRequestType.Get, url, "", headers, null, 
        		InviteEnterGroupVo.class, serviceCallBack);
	}

    @Override
    public void setGroupComment(String accessToken, long groupId, int userId,
	    String groupComment, ServiceCallBack<String> serviceCallBack)
    {
		String url =
				RemoteContext.getInstance().getCTWebUrl_V6()
					+ String.format(PATH_GROUP_SET_COMMENT, String.valueOf(groupId));
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(KEY_TOKEN, accessToken);
		headers.put("Content-Type", "application/json");

		// JSONUtils serializes this map, unlike the Gson and JSONObject bodies used by the other
		// writes.
		HashMap<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put(PARAM_GROUP_ID, groupId);
		bodyMap.put(PARAM_USER_ID, userId);
		bodyMap.put(PARAM_GROUP_COMMENT, groupComment);

		String json = JSONUtils.toJsonString(bodyMap);
		StringEntity content = new StringEntity(json, "utf-8");

		RemoteUtils.httpRequest(null, HttpRequestType.Post, url, "", headers, null,
			content, "application/json", String.class, serviceCallBack);
    }

	@Override
	public void getGroupStatBaseInfo(int groupId, int topNumberCount,
			ServiceCallBack<String> serviceCallBack) {
		// The %1$s template takes the int groupId directly.
		String url = RemoteContext.getInstance().getCTWebUrl_V6() + String.format(PATH_GET_GROUP_STAT_BASEINFO, groupId);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_SOURCE, VALUE_SOURCE_ANDROID);
		// Always sends isNewVersion=true, together with the caller's count of top members.
		params.put("isNewVersion", true);
		params.put(PARAM_TOP_NUMBER_COUNT, topNumberCount);
		
		sendHttpRequest(HttpRequestType.Get, url, "", null, params,
				String.class, serviceCallBack);
	}
    
    /**
     * Thin pass-through to the GET-style RemoteUtils overload; the Serializable bound means every
     * result class given here must implement Serializable.
     */
    private <D extends Serializable> void sendHttpRequest(
		    HttpRequestType type, String path, String content,
		    HashMap<String, String> headers,
		    HashMap<String, Object> params, Class<D> clazz,
		    ServiceCallBack<D> serviceCallBack) {
		RemoteUtils.httpRequest(type, path, content, headers, params, clazz, serviceCallBack);
	}


}
