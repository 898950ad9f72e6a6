/*
 * Connects person and social screens to the remote person service and reports results through
 * ProxyCallBack. Most methods receive raw JSON, parse it into a BaseResponseVo with VOConvertUtil,
 * branch on isSuccess, and convert the data payload. The others receive typed objects, or parse
 * with local Gson helpers, and check only for null and a success flag or code. Some outcomes also
 * update shared state in SystemContext: the set of followed ids, the last seen fan count per user,
 * and the cached FullFocusVo. A rise in fan count also raises a fans red dot through ProxyFactory.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.PersonProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.module.main.object.RedDotVo;
import com.quavivik.ralnotor.module.person.object.BaseResponseVo;
import com.quavivik.ralnotor.module.person.object.ClassToRemindVo;
import com.quavivik.ralnotor.module.person.object.FocusFansVo;
import com.quavivik.ralnotor.module.person.object.FullFocusVo;
import com.quavivik.ralnotor.module.person.object.PersonCardVo;
import com.quavivik.ralnotor.module.person.object.PersonFollowCountVo;
import com.quavivik.ralnotor.module.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.module.person.object.ReverseAlertVo;
import com.quavivik.ralnotor.module.person.object.SearchFansVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.vo.UserHeadListVo;
import com.quavivik.ralnotor.vo.UserHeadVo;

import java.lang.reflect.Type;
import java.util.List;

public class PersonProxyImpl implements PersonProxy
{
	private static final String TAG = PersonProxyImpl.class.getSimpleName();

	/**
	 * Monitor for the double-checked creation in getInstance; a zero-length array serves only as a
	 * lock object.
	 */
	private static byte[] lock = new byte[0];
	private static PersonProxyImpl instance = null;

	private PersonProxyImpl()
	{

	}

	public static PersonProxyImpl getInstance()
	{
		if (instance == null)
		{
			// The second null check runs under the lock, so a thread that waited here reuses the
			// instance built by the thread ahead of it.
			synchronized (lock)
			{
				if (instance == null)
				{
					instance = new PersonProxyImpl();
				}
				return instance;
			}
		}
		else
		{
			return instance;
		}
	}

	@Override
	public void getPersonCardInfo(String token, int userId, final ProxyCallBack<PersonCardVo> callBack)
	{
		// A failed status forwards the server's status and message, an empty data field fails with
		// -1, and any other data is converted to a PersonCardVo.
		RemoteServiceFactory.getInstance().getPersonService().getPersonCardInfo(token, userId, new ServiceCallBack<String>() {
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo temp = VOConvertUtil.convertJsonToBaseResponseVo(result);
				if (temp == null)
				{
					return;
				}
				if (temp.isSuccess() == false) {
					callBack.onFailure(temp.getStatus(), temp.getMessage());
				} else {
					String data = temp.getData();
					if (TextUtils.isEmpty(data)) {
						callBack.onFailure(-1, "data is empty");
					} else {
						PersonCardVo cardVo = VOConvertUtil.convertJsonToPersonCarsVo(data);
						callBack.onSuccess(cardVo);
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				callBack.onFailure(status, errorMessage);
			}
		});
	}

	@Override
	public void requestFollow(String token, int userId, final ProxyCallBack<PersonFollowResVo> callBack)
	{
		RemoteServiceFactory.getInstance().getPersonService().requestFollow(token, userId, new ServiceCallBack<String>()
		{

			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo temp = VOConvertUtil.convertJsonToBaseResponseVo(result);
				if (temp == null)
				{
					return;
				}
				if (temp.isSuccess() == false)
				{
					if (temp.getStatus() == -42004)
					{
						// this status still carries the follow result
						callBack.onSuccess(VOConvertUtil.convertJsonToPersonFollowResVo(temp.getData()));
					}
					else
					{
						callBack.onFailure(temp.getStatus(), temp.getMessage());
					}
				}
				else
				{
					// Only this plain-success branch records userId in SystemContext's focus ids;
					// the -42004 branch above reports success without touching that set.
					String data = temp.getData();
					if (TextUtils.isEmpty(data))
					{
						callBack.onFailure(-1, "data is empty");
					}
					else
					{
						callBack.onSuccess(VOConvertUtil.convertJsonToPersonFollowResVo(data));
						// The id is stored as a string and only after the caller's onSuccess has
						// returned, so that handler runs before the set changes.
						SystemContext.getInstance().addFocusId(String.valueOf(userId));
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				callBack.onFailure(status, errorMessage);
			}
		});
	}

	@Override
	public void requestUnFollow(String token, int userId, final ProxyCallBack<Integer> callBack)
	{
		RemoteServiceFactory.getInstance().getPersonService().requestUnFollow(token, userId, new ServiceCallBack<String>() {
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo temp = VOConvertUtil.convertJsonToBaseResponseVo(result);
				if (temp == null)
				{
					return;
				}
				if (temp.isSuccess() == false) {
					// Status -42002 is handled as a success: relationStatus is read from its data,
					// defaulting to -1 when absent, and the focus id set is left unchanged.
					if (temp.getStatus() == -42002) {
						int relationType = JSONUtils.getInt(temp.getData(), "relationStatus", -1);
						callBack.onSuccess(relationType);
					} else {
						callBack.onFailure(temp.getStatus(), temp.getMessage());
					}
				} else {
					String data = temp.getData();
					if (TextUtils.isEmpty(data)) {
						callBack.onFailure(-1, "data is empty");
					} else {
						int relationType = JSONUtils.getInt(data, "relationStatus", -1);
						callBack.onSuccess(relationType);
						// Removal happens only on a plain success and after the caller's
						// onSuccess, keeping the focus set in step with confirmed unfollows.
						SystemContext.getInstance().removeFocusId(String.valueOf(userId));
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				callBack.onFailure(status, errorMessage);
			}
		});
	}

	@Override
	public void getFollowAndFansCount(int userId, final ProxyCallBack<PersonFollowCountVo> callBack)
	{
		// No token is sent; counts are requested by user id alone.
		RemoteServiceFactory.getInstance().getPersonService().requestCount(userId, new ServiceCallBack<String>() {
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo temp = VOConvertUtil.convertJsonToBaseResponseVo(result);
				if (temp == null)
				{
					return;
				}
				if (temp.isSuccess() == false) {
					callBack.onFailure(temp.getStatus(), temp.getMessage());
				} else {
					String data = temp.getData();
					if (TextUtils.isEmpty(data)) {
						callBack.onFailure(-1, "data is empty");
					} else {
						PersonFollowCountVo fansMo = VOConvertUtil.convertJsonPersonFollowCountVo(data);
						// The fan-count cache key is the current user's id, or 0 when the user
						// type is 2, so every user of that type shares one slot and getUserVo is
						// not called for them.
						int uid = 0;
						if ( SystemContext.getInstance().getUserType() == 2 ) {
							uid = 0;
						} else {
							uid = SystemContext.getInstance().getUserVo().getUserId();
						}
						int fansCount = fansMo.getFollowedMeCount();
						// The old count is read before the new one is stored, and the comparison
						// uses the old value. Example: last 5 and now 7 sets the new-fans flag and
						// posts a FANS red dot; now 5 or 4 posts nothing but still stores the new
						// count.
						int lastcount = SystemContext.getInstance().getLastFansCount(uid);
						SystemContext.getInstance().setLastFansCount(uid, fansCount);
						if ( fansCount > lastcount ) {
							SystemContext.getInstance().setNewFans ( uid, true);
							RedDotVo redDotVo = new RedDotVo();
							redDotVo.setType(RedDotVo.TYPE.FANS);
							ProxyFactory.getInstance().getUINotifyProxy().notifyRedDotsObservable(redDotVo);
						}
						// The caller is notified after the cache and red-dot updates, so its
						// handler already sees the stored count.
						callBack.onSuccess(fansMo);
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				callBack.onFailure(status, errorMessage);
			}
		});
	}
	
	@Override
	public void getFocusList( String userToken, int uid, String pageToken, int pageSize, final ProxyCallBack<FocusFansVo> callBack )
	{
		// The service already parses into FocusFansVo, so no BaseResponseVo unwrapping or success
		// check happens here and the result is passed on as it is.
		RemoteServiceFactory.getInstance().getPersonService().getFocusList(userToken, uid, pageToken, pageSize, new ServiceCallBack<FocusFansVo>() {
			@Override
			public void onSuccess(FocusFansVo result)
			{
				if(result != null){
					if(callBack != null){
						callBack.onSuccess(result);
					}
				} else{
					LogUtils.d(TAG, "result is null");
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				callBack.onFailure(status,errorMessage);
			}
		});
	}

	@Override
	public void getFansList( String userToken, int uid, String pageToken, int pageSize, final ProxyCallBack<FocusFansVo> callBack )
	{
		// Same pass-through as getFocusList, against the fans endpoint.
		RemoteServiceFactory.getInstance().getPersonService().getFansList(userToken, uid, pageToken, pageSize, new ServiceCallBack<FocusFansVo>()
		{
			@Override
			public void onSuccess(FocusFansVo result)
			{
				if (result != null)
				{
					if (callBack != null)
					{
						callBack.onSuccess(result);
					}
				}
				else
				{
					LogUtils.d(TAG, "result == null");
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				callBack.onFailure(status, errorMessage);
			}
		});
	}

	@Override
	public void getRelationWithSinglePerson(String token, int uid , final ProxyCallBack<Integer> callBack)
	{
		// relationStatus defaults to 0 here, unlike the -1 used by requestUnFollow, so a payload
		// without it reports 0. Every callback call is guarded, so callBack may be null.
		RemoteServiceFactory.getInstance().getPersonService().getRelationWithSinglePerson(token, uid, new ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data)
			{
				BaseResponseVo temp = VOConvertUtil.convertJsonToBaseResponseVo(data);
				if (temp == null)
				{
					return;
				}
				if (!temp.isSuccess())
				{
					if ( callBack != null ) {
						callBack.onFailure(temp.getStatus(), temp.getMessage());
					}
				}
				else
				{
					String result = temp.getData();
					if (TextUtils.isEmpty(result))
					{
						if ( callBack != null ) {
							callBack.onFailure(-1, "data is empty");
						}
						return;
					} else {
						int relationStatus = JSONUtils.getInt(result, "relationStatus", 0);
						if ( callBack != null ) {
							callBack.onSuccess(relationStatus);
						}
					}

				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				LogUtils.d(TAG, "onFailure msg:" + errorMessage);
				if ( callBack != null ) {
					callBack.onFailure(status, errorMessage);
				}
			}
		});
	}

	@Override
	public void openRemind(String token, int courseId, final ProxyCallBack<ClassToRemindVo> callBack )
	{
		// ClassToRemindVo carries its own success flag; a result that is not successful becomes
		// onFailure with its own status and message.
		RemoteServiceFactory.getInstance().getPersonService().openRemind(token, courseId, new ServiceCallBack<ClassToRemindVo>()
		{
			@Override
			public void onSuccess(ClassToRemindVo result)
			{
				if(result != null){
					if(callBack != null){
						if(result.isSuccess()){
							callBack.onSuccess(result);
						}else {
							callBack.onFailure(result.getStatus(),result.getMessage());
						}
					}
				}else {
					LogUtils.d(TAG,"result == null");
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				callBack.onFailure(status,errorMessage);
			}
		});
	}

	@Override
	public void closeRemind(String token, int courseId, final ProxyCallBack<ClassToRemindVo> callBack )
	{
		// Mirrors openRemind, with an early return for a null result in place of the nested check.
		RemoteServiceFactory.getInstance().getPersonService().closeRemind(token, courseId, new ServiceCallBack<ClassToRemindVo>()
		{
			@Override
			public void onSuccess(ClassToRemindVo result)
			{
				if(result == null){
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(callBack != null){
					if(result.isSuccess()){
						callBack.onSuccess(result);
					}else {
						callBack.onFailure(result.getStatus(),result.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				callBack.onFailure(status,errorMessage);
			}
		});
	}

	@Override
	public void getUserHead(int userId, int size, final ProxyCallBack<UserHeadInfoVo> callBack)
	{
		RemoteServiceFactory.getInstance().getPersonService().getUserHead(userId, size, new ServiceCallBack<String>() {
			@Override
			public void onSuccess(String result)
			{
				// Parsed with the local Gson helper instead of VOConvertUtil. Any code other than
				// 0 counts as failure, yet the status reported is getStatus, not the code.
				UserHeadVo userHeadVo = parseUserHeadVo(result);
				if (userHeadVo == null)
				{
					return;
				}
				if (userHeadVo.getCode() != 0)
				{
					if (callBack != null)
					{
						callBack.onFailure(userHeadVo.getStatus(), userHeadVo.getMessage());
						return;
					}
				}
				UserHeadInfoVo userHeadInfoVo = userHeadVo.getUserHeadInfoVo();
				// A zero code with no head info fails with that code, 0, and a null message.
				if (userHeadInfoVo == null)
				{
					if (callBack != null)
					{
						callBack.onFailure(userHeadVo.getCode(), null);
					}
				}
				else
				{
					if (callBack != null)
					{
						callBack.onSuccess(userHeadInfoVo);
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				if (callBack != null)
				{
					callBack.onFailure(status, errorMessage);
				}
			}
		});
	}
	
	@Override
	public void getUserHead(List<Integer> userIdList,int size,final ProxyCallBack<List<UserHeadInfoVo>> callBack){
		// Used only for the log line: a null list counts as 0 and is still passed to the service
		// unchanged.
		int listSize = userIdList != null ? userIdList.size():0;
		LogUtils.d(TAG, "getUserHead:请求用户头像个数 = "+listSize);
		RemoteServiceFactory.getInstance().getPersonService().getUserHeadList(userIdList, size, new ServiceCallBack<String>(){

			@Override
			public void onSuccess(String result)
			{
				UserHeadListVo userHeadListVo = parseUserHeadListVo(result);
				if ( userHeadListVo == null ) return;
				// Same rules as the single-user getUserHead: a non-zero code fails with the
				// status, and a missing list fails with the code and a null message.
				if ( userHeadListVo.getCode() != 0 ) {
					if ( callBack != null ) {
						callBack.onFailure(userHeadListVo.getStatus(), userHeadListVo.getMessage());
						return;
					}
				}
				List<UserHeadInfoVo> list = userHeadListVo.getUserHeadInfoList();
				if ( list == null) {
					if ( callBack != null ) callBack.onFailure(userHeadListVo.getCode(), null);
				} else {
					if ( callBack != null ) callBack.onSuccess(list);
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				if ( callBack != null ) callBack.onFailure(status, errorMessage);
			}
			
		});
	}

	@Override
	public void getReverseAlert(int userId, String token,
			final ProxyCallBack<ReverseAlertVo> callback) {
		RemoteServiceFactory.getInstance().getPersonService().getReverseAlert(userId, token,  new ServiceCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				// An empty response is logged and dropped before parsing, which would also have
				// returned null for it.
				if ( TextUtils.isEmpty(result) ) {
					LogUtils.d(TAG, "result == null");
					return ;
				}
				ReverseAlertVo reverseAlertVo = parseReverseAlertVo(result);
				if ( reverseAlertVo == null ) {
					return ;
				}
				if ( callback != null ) {
					if ( reverseAlertVo.isSuccess() ) {
						callback.onSuccess(reverseAlertVo);
					} else {
						callback.onFailure(reverseAlertVo.getStatus(), reverseAlertVo.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage) {
				if ( callback != null ) callback.onFailure(status, errorMessage);
			}
			
		});
	}

	@Override
	public void searchFans(int userId, String keywords, int pageIndex,
			int pageSize, final ProxyCallBack<SearchFansVo> callback) {
		RemoteServiceFactory.getInstance().getPersonService().searchFans(userId, keywords, pageIndex, pageSize,  new ServiceCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				if ( TextUtils.isEmpty(result) ) {
					LogUtils.d(TAG, "result == null");
					return ;
				}
				// Only the data field is parsed. A response without it gives empty text,
				// convertSearchFansVo then returns null, and onSuccess receives null.
				String data = JSONUtils.getString(result, "data", "");
				SearchFansVo searchFansVo = convertSearchFansVo(data);
				if ( callback != null ) {
					callback.onSuccess(searchFansVo);
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage) {
				if ( callback != null ) callback.onFailure(status, errorMessage);
			}
			
		});
	}
	
	/**
	 * TypeToken supplies the exact target type for Gson; empty or null input returns null without
	 * parsing.
	 */
	private UserHeadVo parseUserHeadVo ( String str ) {
		if ( TextUtils.isEmpty(str) )
			return null;
		Type type = new TypeToken<UserHeadVo>() {}.getType();
		UserHeadVo userHeadVo = (UserHeadVo) JSONUtils.fromJsonString(str, type);
		return userHeadVo;
	}
	
	private ReverseAlertVo parseReverseAlertVo ( String str ) {
		if ( TextUtils.isEmpty(str) )
			return null;
		Type type = new TypeToken<ReverseAlertVo>() {}.getType();
		ReverseAlertVo reverseAlertVo = (ReverseAlertVo) JSONUtils.fromJsonString(str, type);
		return reverseAlertVo;
	}
	
	/**
	 * Same empty-input rule and TypeToken parsing as parseUserHeadVo, for the multi-user response.
	 */
	private UserHeadListVo parseUserHeadListVo(String str){
		if ( TextUtils.isEmpty(str) )
			return null;
		Type type = new TypeToken<UserHeadListVo>() {}.getType();
		UserHeadListVo userHeadListVo = (UserHeadListVo) JSONUtils.fromJsonString(str, type);
		return userHeadListVo;
		
	}
	
	

	@Override
	public void getFullFocusInfo(String token,
			final ProxyCallBack<FullFocusVo> callBack) {
		RemoteServiceFactory.getInstance().getPersonService().getFullFocusInfo(token, new ServiceCallBack<FullFocusVo>() {
			@Override
			public void onSuccess(FullFocusVo result)
			{
				// The SystemContext cache is cleared on a null result or a transport failure. Any
				// non-null result replaces it, even when isSuccess is false, so the cache holds
				// whatever the server last returned.
				if(result == null){
					LogUtils.d(TAG, "result == null");
					SystemContext.getInstance().setFullFocusVo(null);
					return;
				}
				SystemContext.getInstance().setFullFocusVo(result);
				if(callBack != null){
					if(result.isSuccess()){
						callBack.onSuccess(result);
					}else {
						callBack.onFailure(result.getStatus(),result.getMessage());
					}
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage)
			{
				SystemContext.getInstance().setFullFocusVo(null);
				if(callBack != null){
					callBack.onFailure(status,errorMessage);
				}
			}
		});
	}
	
	/**
	 * Empty or null text returns null before Gson is called.
	 */
	private SearchFansVo convertSearchFansVo ( String str ) {
		if ( TextUtils.isEmpty(str) ) return null;
		Type type = new TypeToken<SearchFansVo>() {}.getType();
		SearchFansVo vo = (SearchFansVo) JSONUtils.fromJsonString(str, type);
		return vo ;
	}

	@Override
	public void getUserMsgContentList(String token , int uid, long firstId,int pageSize,
			final ProxyCallBack<ContentBaseListVo> callBack) 
	{
		// firstId and pageSize page through the list; data goes through the user-message variant
		// of the ContentBaseListVo converter.
		RemoteServiceFactory.getInstance().getPersonService().getUserMsgContentList(token, uid, firstId, pageSize , new ServiceCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				BaseResponseVo temp = VOConvertUtil.convertJsonToBaseResponseVo(result);
				// Unreadable or empty responses fail with -400 here, not -1. A response whose
				// status is not success fails with its own status and message.
				if (temp == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				if (temp.isSuccess())
				{
					String data = temp.getData();
					if(TextUtils.isEmpty(data)){
						callBack.onFailure(-400, "data is empty");
					} else {
						ContentBaseListVo contentBaseListVo = VOConvertUtil.convertJsonToContentBaseListVoFromUserMsg(data) ;
						callBack.onSuccess(contentBaseListVo);
					}
				}
				else
				{
					callBack.onFailure(temp.getStatus(), temp.getMessage());
				}
			}

			@Override
			public void onFailure(Integer status, String errorMessage) {
				// Transport failures are relayed unchanged whenever a callback is present.
				if(callBack != null){
					callBack.onFailure(status, errorMessage);
				}
				
			}
		});
	}

}
