/*
 * Provides the content business layer as one lazily created shared object that sits between
 * callers and the remote content service, plus the local visitor study-record store. Most
 * asynchronous methods pass their arguments to the matching call on RemoteServiceFactory's content
 * service together with a ServiceCallBack<String>. That callback turns the reply into a
 * BaseResponseVo envelope with LogicVoConvertUtils. On success the envelope's data string is
 * checked for emptiness and converted into the result type, and on failure the envelope's status
 * and message are forwarded to the caller's ProxyCallBack; transport failures pass through
 * unchanged. Two synchronous OCS sign lookups read the service reply directly and file an
 * "ocs_error" report when the envelope is unsuccessful, while the study-record methods read and
 * write local storage through DaoFactoryUtils. The class keeps no per-request state, so calls may
 * overlap freely at this level.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.content.vo.BelongProgrammeListDataVo;
import com.quavivik.ralnotor.business.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.business.content.vo.ContentListStrutsVo;
import com.quavivik.ralnotor.business.content.vo.ContentRecommendItemListVo;
import com.quavivik.ralnotor.business.content.vo.CourseListVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramVo;
import com.quavivik.ralnotor.business.content.vo.LatestProgramVo;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignVo;
import com.quavivik.ralnotor.business.content.vo.ProgramListVo;
import com.quavivik.ralnotor.business.content.vo.ProgramSeriesExistVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeListVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeLiveContentVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeVo;
import com.quavivik.ralnotor.business.content.vo.QueryContentUnitListDataVo;
import com.quavivik.ralnotor.business.content.vo.SubjectVo;
import com.quavivik.ralnotor.business.logic.ContentProxy;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.BaseResponseVo;
import com.quavivik.ralnotor.model.business.StudyRecordSimpleVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.TeacherHomepageVo;
import com.quavivik.ralnotor.model.business.UserStudyRecordListVo;
import com.quavivik.ralnotor.model.content.ContentUnitListVo;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
import com.quavivik.ralnotor.model.content.GroupDefaultProgramListVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * desc:	内容相关相关逻辑
 */

public class ContentProxyImpl implements ContentProxy {
	
	/**
	 * The single shared object handed out by getInstance; it is assigned at most once, inside the
	 * synchronized block.
	 */
	private static ContentProxyImpl instance;
	/**
	 * A zero-length array whose only job is to serve as the monitor for getInstance's synchronized
	 * block.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Checks instance once without locking, so calls after the first skip synchronization, then
	 * checks again inside the lock. Two threads that both see null at the outer check therefore
	 * construct just one object, because the second thread to enter the block sees the first one's
	 * assignment.
	 */
	public static ContentProxyImpl getInstance(){
		if(instance == null)
		{
			synchronized(lock)
			{
				if(instance == null)
				{
					instance = new ContentProxyImpl();
				}
				return instance;
			}
		}
		return instance;
	}
	/**
	 * Private so that instances come from getInstance alone.
	 */
	private ContentProxyImpl()
	{

	}
	
	/**
	 * Log tag passed to LogUtils.d in the "result == null" paths below.
	 */
	private static final String TAG = ContentProxyImpl.class.getSimpleName();


	/**
	 * Does not wrap callBack, so results arrive on whatever thread the service's ServiceCallBack
	 * runs on. A reply that cannot be read as an envelope is reported as -2 "result == null", and
	 * an envelope with empty data as -1 "data is empty"; both are codes chosen here rather than
	 * values from the server.
	 */
	@Override
	public void getProgramInfoByVideoId(String videoId,String programId, final ProxyCallBack<ProgramInfoVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getProgramInfoByVideoId(videoId, programId,new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					callBack.onFailure(-2,"result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-1,"data is empty");
						return;
					}
					// The anonymous TypeToken subclass captures ProgramInfoVo as a reflective
					// Type, which JSONUtils.fromJsonString uses to build the object; the result is
					// then cast back to ProgramInfoVo.
					Type type = new TypeToken<ProgramInfoVo>(){}.getType();
					ProgramInfoVo responseBasVo = (ProgramInfoVo) JSONUtils.fromJsonString(json,type);
					callBack.onSuccess(responseBasVo);
				}
				else{
					// The server's own status and message are forwarded here, so callers can see
					// both the local codes (-1, -2) and whatever the server sends for an
					// unsuccessful envelope.
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	/**
	 * Reports an Integer taken from the "status" key of the reply's data object. Missing envelope
	 * or empty data both produce -1, with different messages ("data is null" and "data is empty")
	 * so the two can be told apart in logs.
	 */
	@Override
	public void requestIncreasePlayCount(String videoId, int videoType,String programId,
			final ProxyCallBack<Integer> back) {

		// Every outcome below goes through tempCallBack, the wrapper returned by
		// ThreadTransformUtils.CurrentThread2MainThread, and not through back itself. A change
		// that calls back directly would skip whatever delivery that wrapper provides.
		final ProxyCallBack<Integer> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(back);
		RemoteServiceFactory.getInstance().getContentService().requestIncreasePlayCount(videoId, videoType,programId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					tempCallBack.onFailure(-1,"data is null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						tempCallBack.onFailure(-1,"data is empty");
						return;
					}
					// Example: data {"status":1} passes 1 to onSuccess. Data that lacks the
					// "status" key passes the default 0, and that is still reported as a success,
					// not a failure.
					int status = JSONUtils.getInt(json, "status", 0);
					tempCallBack.onSuccess(status);
				}
				else{
					tempCallBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				tempCallBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}

	/**
	 * Sends the edited ProgramInfoVo to the server for userId and reports through the same kind of
	 * wrapper as requestIncreasePlayCount. A missing envelope and empty data both map to -1.
	 */
	@Override
	public void modifyProgramVideoInfo(String userId,
			final ProgramInfoVo programInfoVo,
			final ProxyCallBack<ProgramInfoVo> back) {
		final ProxyCallBack<ProgramInfoVo> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(back);
		RemoteServiceFactory.getInstance().getContentService().modifyProgramVideoInfo(userId, programInfoVo, new ServiceCallBack<String>() {

			@Override
			public void onSuccess(String json) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(json);
				if(res == null){
					tempCallBack.onFailure(-1,"data is null");
					return;
				}
				if(res.isSuccess())
				{
					if(TextUtils.isEmpty(res.getData())){
						tempCallBack.onFailure(-1,"data is empty");
					}else{
						// The reply's data is checked only for emptiness and is not parsed. The
						// caller's own programInfoVo object is handed back, so any values the
						// server changed are not reflected in it.
						tempCallBack.onSuccess(programInfoVo);
					}
				}
				else{
					tempCallBack.onFailure(res.getStatus(),res.getMessage());
				}
			}

			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				tempCallBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	 /**
     * 修改预约转正式主题信息
     * @param courseId
     * @param programInfoVo
     * @param back
     */
	@Override
	public void modifyForecastProgram(String courseId, final ProgramInfoVo programInfoVo, final ProxyCallBack<ProgramInfoVo> back)
	{
		// Follows the same steps as modifyProgramVideoInfo but is keyed by courseId. On success it
		// hands back the caller's own programInfoVo once the envelope is successful and its data
		// is non-empty.
		final ProxyCallBack<ProgramInfoVo> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(back);
		RemoteServiceFactory.getInstance().getContentService().modifyForecastProgram(courseId, programInfoVo, new ServiceCallBack<String>() {

			@Override
			public void onSuccess(String json) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(json);
				if(res == null){
					tempCallBack.onFailure(-1,"data is null");
					return;
				}
				if(res.isSuccess())
				{
					if(TextUtils.isEmpty(res.getData())){
						tempCallBack.onFailure(-1,"data is empty");
					}else{
						tempCallBack.onSuccess(programInfoVo);
					}
				}
				else{
					tempCallBack.onFailure(res.getStatus(),res.getMessage());
				}
			}

			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				tempCallBack.onFailure(resultCode,resultMsg);
			}
		});
	}


	/**
	 * Deletes by programId and videoId and turns the reply's "deleteStatus" field into a Boolean
	 * that is delivered through onSuccess. Missing envelope or empty data map to -1 on the wrapped
	 * callback.
	 */
	@Override
	public void deleteProgram(String programId, String videoId,
			final ProxyCallBack<Boolean> back) {
		final ProxyCallBack<Boolean> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(back);
		RemoteServiceFactory.getInstance().getContentService().deleteProgram(programId, videoId, new ServiceCallBack<String>() {

			@Override
			public void onSuccess(String json) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(json);
				if(res == null){
					tempCallBack.onFailure(-1,"data is null");
					return;
				}
				if(res.isSuccess())
				{ 
					String data = res.getData();
					if(TextUtils.isEmpty(data)){
						tempCallBack.onFailure(-1,"data is empty");
						return;
					}else{
						// Example: {"deleteStatus":1} gives onSuccess(true). {"deleteStatus":2} or
						// data with no such key (default 0) gives onSuccess(false). A false result
						// is therefore a successful reply, not an onFailure call, and callers have
						// to test the value.
						int deleteStatus = JSONUtils.getInt(data, "deleteStatus", 0);
						if(deleteStatus == 1){
							tempCallBack.onSuccess(true);
						}else{
							tempCallBack.onSuccess(false);
						}
					}
				}
				else{
					tempCallBack.onFailure(res.getStatus(),res.getMessage());
				}
			}

				@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				tempCallBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}

	/**
	 * Reserves programId for userId and reports two flags as a Pair. This method and the ones that
	 * follow it use -400 for both a missing envelope and empty data, and they call callBack
	 * directly without a thread wrapper.
	 */
	@Override
	public void doReserve(String programId, String userId,
			final ProxyCallBack<Pair<Boolean,Boolean>> callBack) {
		RemoteServiceFactory.getInstance().getContentService().doReserve(programId, userId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					// Both keys are read with a default of false, so a key the server leaves out
					// counts as false rather than as an error.
					boolean isSuccess = JSONUtils.getBoolean(json, "isSuccess", Boolean.valueOf(false));
					boolean isFollowHJWeChat = JSONUtils.getBoolean(json, "isFollowHJWeChat", Boolean.valueOf(false));
					// The first member is "isSuccess" and the second is "isFollowHJWeChat".
					// Example: data {"isSuccess":true} yields Pair(true, false).
					Pair<Boolean,Boolean> returnPair = new Pair<Boolean, Boolean>(isSuccess, isFollowHJWeChat);
					callBack.onSuccess(returnPair);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}

	/**
	 * The reverse of doReserve. It reports just the "isSuccess" flag from the data, with false
	 * when the key is absent.
	 */
	@Override
	public void cancelReserve(String programId, String userId,
			final ProxyCallBack<Boolean> callBack) {
		RemoteServiceFactory.getInstance().getContentService().cancelReserve(programId, userId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					boolean isSuccess = JSONUtils.getBoolean(json, "isSuccess", Boolean.valueOf(false));
					callBack.onSuccess(isSuccess);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}
	
	/**
	 * Fetches subjects for programId in the requested language and page size. Building the list is
	 * left entirely to LogicVoConvertUtils.convertJsonToSubjectList, whose result is passed to
	 * onSuccess as returned.
	 */
	@Override
	public void getSubjectList(String programId,int type,String language,int pageSize,final ProxyCallBack<List<SubjectVo>> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getSubjectList(programId, type, language, pageSize, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					List<SubjectVo> list = LogicVoConvertUtils.convertJsonToSubjectList(json);
					callBack.onSuccess(list);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}
	
	/**
	 * Forwards every filter argument unchanged and hands the data to
	 * LogicVoConvertUtils.convertJsonToContentBaseListVoFromRecommand. That converter's result is
	 * passed on without further checks.
	 */
	@Override
	public void getRecommendContentList(String userId,
										int type,
										String lan,
										int subjectType,
										long subjectId,
										int componentId,
										int position,
										final ProxyCallBack<ContentBaseListVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getRecommendContentList(userId, type, lan, subjectType,subjectId, componentId,position, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					ContentBaseListVo obj = LogicVoConvertUtils.convertJsonToContentBaseListVoFromRecommand(json);
					callBack.onSuccess(obj);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}

	/**
	 * Returns one ProgrammeVo by id. Three local failure codes are possible: -400 for a missing
	 * envelope, -400 for empty data, and -3 "json convert error" when JSONUtils cannot produce an
	 * object from non-empty data.
	 */
	@Override
	public void getProgrammeInfoById(String userId, int type, long programmeId,
			final ProxyCallBack<ProgrammeVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getProgrammeInfoById(userId, type, programmeId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					ProgrammeVo obj = JSONUtils.fromJsonString(json, ProgrammeVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	/**
	 * Same parsing and error codes as getProgrammeInfoById, but the programme is looked up by
	 * group id together with a program type and version.
	 */
	@Override
	public void getProgrammeInfoByGroupId(String groupId,
			int programType,
			int programVersion,
			final ProxyCallBack<ProgrammeVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getProgrammeInfoByGroupId(groupId,
				programType,
				programVersion,
				new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					ProgrammeVo obj = JSONUtils.fromJsonString(json, ProgrammeVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}
	

	/**
	 * The paging arguments (lastId, pageCount, lastType, pageSize) are forwarded unchanged, and
	 * nothing about the previous page is kept here. To fetch the next page, the caller has to
	 * supply the cursor values itself.
	 */
	@Override
	public void getProgramListByProgrammeId(String userId, long programmeId,
			int type, long lastId, int pageCount, int lastType, int pageSize,
			final ProxyCallBack<ProgramListVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getProgramListByProgrammeId(userId, programmeId, type, lastId, pageCount, lastType, pageSize,
				new  ServiceCallBack<String>() {
					@Override
					public void onSuccess(String data) {
						BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
						if(res == null)
						{
							LogUtils.d(TAG, "result == null");
							callBack.onFailure(-400, "data is null");
							return;
						}
						if(res.isSuccess())
						{
							String json = res.getData();
							if(TextUtils.isEmpty(json)){
								callBack.onFailure(-400,"data is empty");
								return;
							}
							if(res.isSuccess()){
								ProgramListVo obj = JSONUtils.fromJsonString(json, ProgramListVo.class);
								if(obj == null)
								{
									callBack.onFailure(-3, "json convert error");
								}
								else{
									callBack.onSuccess(obj);
								}
							}
						}
						else{
							callBack.onFailure(res.getStatus(),res.getMessage());
						}
					}
					
					@Override
					public void onFailure(Integer resultCode, String resultMsg) {
						callBack.onFailure(resultCode,resultMsg);
					}
				});
	}
	
	/**
	 * Same parsing and error codes as getProgramListByProgrammeId, but keyed by an int group id;
	 * the paging arguments are again passed straight through.
	 */
	@Override
	public void getProgramListByGroupId2(String userId, int groupId, int type,
			long lastId, int pageCount, int lastType, int pageSize,
			final ProxyCallBack<ProgramListVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getProgramListByGroupId2(userId, groupId, type, lastId, pageCount, lastType, pageSize,
				new  ServiceCallBack<String>() {
					@Override
					public void onSuccess(String data) {
						BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
						if(res == null)
						{
							LogUtils.d(TAG, "result == null");
							callBack.onFailure(-400, "data is null");
							return;
						}
						if(res.isSuccess())
						{
							String json = res.getData();
							if(TextUtils.isEmpty(json)){
								callBack.onFailure(-400,"data is empty");
								return;
							}
							if(res.isSuccess()){
								ProgramListVo obj = JSONUtils.fromJsonString(json, ProgramListVo.class);
								if(obj == null)
								{
									callBack.onFailure(-3, "json convert error");
								}
								else{
									callBack.onSuccess(obj);
								}
							}
						}
						else{
							callBack.onFailure(res.getStatus(),res.getMessage());
						}
					}
					
					@Override
					public void onFailure(Integer resultCode, String resultMsg) {
						callBack.onFailure(resultCode,resultMsg);
					}
				});
	}

	/**
	 * Subscribes userId to programmeId and reports the data's "result" flag, which defaults to
	 * false when the key is missing. Empty data gives -400.
	 */
	@Override
	public void subscribeProgramme(String userId, long programmeId,
			final ProxyCallBack<Boolean> callBack) {
		RemoteServiceFactory.getInstance().getContentService().subscribeProgramme(userId, programmeId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					if(res.isSuccess()){
						boolean isSuccess = JSONUtils.getBoolean(json, "result", Boolean.valueOf(false));
						callBack.onSuccess(isSuccess);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	/**
	 * The counterpart of subscribeProgramme, with the same "result" flag and defaults.
	 */
	@Override
	public void unsubscribeProgramme(String userId, long programmeId,
			final ProxyCallBack<Boolean> callBack) {
		RemoteServiceFactory.getInstance().getContentService().unsubscribeProgramme(userId, programmeId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					if(res.isSuccess()){
						boolean isSuccess = JSONUtils.getBoolean(json, "result", Boolean.valueOf(false));
						callBack.onSuccess(isSuccess);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}

	/**
	 * Fetches one page of the user's subscribed programmes as a ProgrammeListVo. The paging values
	 * come from the caller, and a data string that cannot be parsed gives -3.
	 */
	@Override
	public void getMySubscribeList(String userId, int type, long lastId,
			int pageCount, int pageSize,
			final ProxyCallBack<ProgrammeListVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getMySubscribeList(userId, type, lastId, pageCount, pageSize, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					ProgrammeListVo obj = JSONUtils.fromJsonString(json, ProgrammeListVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}
	
	/**
	 * Fire-and-forget: no callback is passed to the service, so the caller cannot learn whether
	 * the read mark was recorded.
	 */
	@Override
	public void postProgramRead(String userId, int type, long programId) {
		RemoteServiceFactory.getInstance().getContentService().postProgramRead(userId, type, programId);
	}

	/**
	 * The asynchronous form of getOCSUserSignBySync. Data that cannot be parsed into
	 * OCSUserSignResVo gives -3, and an unsuccessful envelope passes the server status through
	 * without filing the "ocs_error" report that the synchronous form sends.
	 */
	@Override
	public void getOCSUserSign(String userId, final String videoId,
			String ccOpenId,final ProxyCallBack<OCSUserSignResVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getOCSUserSign(userId, videoId, ccOpenId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					OCSUserSignResVo obj = JSONUtils.fromJsonString(json, OCSUserSignResVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}
	
	/**
	 * 同步调用
	 */
	@Override
	public OCSUserSignResVo getOCSUserSignBySync(String userId,
			String videoId,
			String ccOPenId) {
		// The service returns the reply string directly instead of through a callback, so this
		// method finishes only once that call has returned.
		String sResult = RemoteServiceFactory.getInstance().getContentService().getOCSUserSignBySync(userId, videoId, ccOPenId);
		BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(sResult);
		// There are three possible results: null when the reply is not an envelope; the parsed
		// object on success (itself null if the data does not parse); or, for an unsuccessful
		// envelope, a new OCSUserSignResVo whose status alone is set. Callers must handle null and
		// check the status.
		OCSUserSignResVo finalResult = null;
		if(result != null) {
			if(result.isSuccess()) {
				finalResult = JSONUtils.fromJsonString(result.getData(), OCSUserSignResVo.class);
			}else {
				// The failure is reported first, through biReportGetOCSUserSignError, and the stub
				// carrying the server status is built afterwards.
				biReportGetOCSUserSignError(videoId, result.getStatus());
				finalResult = new OCSUserSignResVo();
				finalResult.setStatus(result.getStatus());
			}
		}
		return finalResult;
	}
	
	/**
	 * The V2 lookup keyed by program, series, type and numeric video id. It calls the service
	 * method getOCSUserSingV2 under that name and reports the same -400 and -3 codes as
	 * getOCSUserSign.
	 */
	@Override
	public void getOCSUserSignV2(String userId, long programId, long seriesId,
			int type, long videoId,
			final ProxyCallBack<OCSUserSignVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getOCSUserSingV2(userId, programId, seriesId, type, videoId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					OCSUserSignVo obj = JSONUtils.fromJsonString(json, OCSUserSignVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	@Override
	public OCSUserSignVo getOCSUserSignV2BySync(String userId, long programId,
			long seriesId, int type, long videoId) {
		// Gives the same three results as getOCSUserSignBySync: null for an unreadable reply, the
		// parsed object on success, and otherwise a status-only OCSUserSignVo.
		String sResult = RemoteServiceFactory.getInstance().getContentService().getOCSUserSingBySyncV2(userId, programId, seriesId, type, videoId);
		BaseResponseVo result = LogicVoConvertUtils.convertJsonToBaseResponseVo(sResult);
		OCSUserSignVo finalResult = null;
		if(result != null) {
			if(result.isSuccess()) {
				finalResult = JSONUtils.fromJsonString(result.getData(), OCSUserSignVo.class);
			}else {
				// This report is built inline rather than through biReportGetOCSUserSignError.
				// Here the user id is passed as an Integer and the video id as a Long, where the
				// helper passes both as Strings; the event name, source and error id match.
				BIReportHammer.create().buildEvent(LogicContext.getInstance().getContext(), "ocs_error")
						.addExtData("userid", Integer.valueOf(CCAccountSDK.getInstance().getUserId()))
						.addExtData("source", "android")
						.addExtData("videoid", Long.valueOf(videoId))
						.addExtData("errorid", String.valueOf(result.getStatus()))
						.commit();
				finalResult = new OCSUserSignVo();
				finalResult.setStatus(result.getStatus());
			}
		}
		return finalResult;
	}

	/**
	 * Fetches the programme lists tied to a user, language, type and role, parsed into
	 * BelongProgrammeListDataVo, with -3 when the data does not parse.
	 */
	@Override
	public void getBelongProgrammeList(String userId,String language, int type, int role, final ProxyCallBack<BelongProgrammeListDataVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getBelongProgrammeList(userId,language, type, role, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					BelongProgrammeListDataVo obj = JSONUtils.fromJsonString(json, BelongProgrammeListDataVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}
	
	/**
	 * Fetches a programme's unit structure. After parsing, it renumbers the unit list with
	 * calculateContentListIndex, passing version as the ordering flag, so the indexes the caller
	 * receives are computed locally and not taken from the server.
	 */
	@Override
	public void getContentUnitStruts(String programId, long seriesId, int version,final ProxyCallBack<ContentListStrutsVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getContentUnitStruts(programId, seriesId, version, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					ContentListStrutsVo obj = JSONUtils.fromJsonString(json, ContentListStrutsVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						// Example: with version 0, two units holding 2 and 3 items get indexes
						// [5,4] and [3,2,1]; with any other version they get [1,2] and [3,4,5].
						// The same list object is stored back.
						obj.setUnitList(calculateContentListIndex(obj.getUnitList(), version));
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}
	
	/**
	 * Sends the caller's unitList and count together with programmeId and version. The reply is
	 * parsed into QueryContentUnitListDataVo and is not renumbered here.
	 */
	@Override
	public void getContentUnitList(String programmeId,
			List<ContentUnitListVo> unitList, int version, long count,
			final ProxyCallBack<QueryContentUnitListDataVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getContentUnitList(programmeId, unitList, version, count, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					QueryContentUnitListDataVo obj = JSONUtils.fromJsonString(json, QueryContentUnitListDataVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	/**
	 * Queries the live content for a programme using the caller's status and currentId, and parses
	 * the reply into ProgrammeLiveContentVo.
	 */
	@Override
	public void getCurrentLiveContent(String programId, int status,
			long currentId, final ProxyCallBack<ProgrammeLiveContentVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getCurrentLiveContent(programId, status, currentId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					ProgrammeLiveContentVo obj = JSONUtils.fromJsonString(json, ProgrammeLiveContentVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}
    

	/**
	 * Parses the reply into ProgramSeriesExistVo but passes on just its isResult() flag, so the
	 * caller receives a Boolean. A parse failure is reported as -3, not as false.
	 */
	@Override
    public void getSeriesExist(String programId, int returnJson,final ProxyCallBack<Boolean> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getSeriesExist(programId, returnJson, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					ProgramSeriesExistVo obj = JSONUtils.fromJsonString(json, ProgramSeriesExistVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj.isResult());
					} 
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}
	

	/**
	 * Fetches one group's program for the given role and type as a GroupProgramVo, with the
	 * standard -400 and -3 codes.
	 */
	@Override
	public void getGroupProgram(String userId, int groupId, int role, int type,
			final ProxyCallBack<GroupProgramVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getGroupProgram(userId, groupId, role, type, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					GroupProgramVo obj = JSONUtils.fromJsonString(json, GroupProgramVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	/**
	 * Fetches the latest program for a group. The role here is a long, unlike the int role in
	 * getGroupProgram, and it is forwarded as given.
	 */
	@Override
	public void getLatestProgram(String userId, int groupId, long role,
			final ProxyCallBack<LatestProgramVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getLatestProgram(userId, groupId, role,  new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					LatestProgramVo obj = JSONUtils.fromJsonString(json, LatestProgramVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	/**
	 * Paged group program list keyed by group id and group type. The other getGroupProgramList
	 * overload below uses a different reply format and different checks.
	 */
	@Override
	public void getGroupProgramList(String userId, int groupId, int groupType, int pageNum,
			int pageSize, final ProxyCallBack<GroupProgramListVo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getGroupProgramList(userId, groupId, groupType, pageNum, pageSize,  new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					GroupProgramListVo obj = JSONUtils.fromJsonString(json, GroupProgramListVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}
	
	
	/**
	 * Parses a series into ProgrammeItem2Vo. One server status gets special handling in the
	 * failure branch below.
	 */
	@Override
	public void getSeriesInfo(String userId, long seriesId,
			final ProxyCallBack<ProgrammeItem2Vo> callBack) {
		RemoteServiceFactory.getInstance().getContentService().getSeriesInfo(userId, seriesId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					ProgrammeItem2Vo obj = JSONUtils.fromJsonString(json, ProgrammeItem2Vo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else if(res.getStatus() == -3150039) {
					//旧版兼容
					callBack.onFailure(res.getStatus(), res.getData());
					// For this status the envelope's data, not its message, is passed to onFailure
					// as the message text, so the caller receives the server's data payload there.
					// The same payload is also logged under a tag of its own.
					LogUtils.d("EC_PROGRAMME_OLD_VERSION_COMPAT","compat data: " + res.getData());
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}
    
	/**
	 * Updates one field of a series, given as a name/value pair, and reports the data's "result"
	 * flag, which defaults to false when absent.
	 */
	@Override
	public void updateSeriesInfoByField(String userId, long seriesId,
			String name, String value, final ProxyCallBack<Boolean> callBack) {
		RemoteServiceFactory.getInstance().getContentService().updateSeriesInfoByField(userId, seriesId, name, value, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					boolean result = JSONUtils.getBoolean(json, "result", Boolean.valueOf(false));
					callBack.onSuccess(result);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}
	
	/**
	 * desc: 			计算内容列表序号
	 * 
	 * @param list
	 * @param order
	 * @return list
	 */
	private List<ContentUnitListVo> calculateContentListIndex(List<ContentUnitListVo> list, int order)
	{
		// A null or empty list is returned as is. Every non-empty item must have a non-null
		// content id list, because its size is read below.
		if(list == null || list.size() == 0)
			return list;
		// The running counter is shared across all units, so numbering continues from one unit
		// into the next instead of restarting at 1.
		int index = 1;
		// Order 0 walks the units from last to first, counting up. Example: units A (2 ids) and B
		// (3 ids). B is visited first and collects [1,2,3], and the counter is then 4; A collects
		// [4,5].
		if(order == 0)
		{
			for(int i = list.size()-1; i >= 0; i--)
			{
				List<Integer> contentIndex = new ArrayList<Integer>();
				ContentUnitListVo item = list.get(i);
				for(int j = item.getContentIdList().size()-1; j >= 0; j--)
				{
					contentIndex.add(index);
					index++;
				}
				// Reversing each unit's list makes its indexes fall as you read forward. In the
				// example above, B becomes [3,2,1] and A becomes [5,4], so the last item of the
				// last unit is 1 and the numbering runs downward through the whole list.
				Collections.reverse(contentIndex);
				item.setContentIndex(contentIndex);
			}
		}
		else{
			// Any order other than 0 numbers forward. With the same A and B this gives A [1,2] and
			// B [3,4,5].
			for(ContentUnitListVo item: list)
			{
				List<Integer> contentIndex = new ArrayList<Integer>();
				for(int j = 0; j < item.getContentIdList().size(); j++)
				{
					contentIndex.add(index);
					index++;
				}
				item.setContentIndex(contentIndex);
			}
		}
		// The items are changed in place through setContentIndex, so the returned list is the same
		// object that was passed in.
		return list;
	}
	
	
	/**
	 * 通过web请求学习记录
	 */
	@Override
	public void getStudyRecordFromWeb(String unitId, int unitType,
			int appId, int userId, final ProxyCallBack<UserStudyRecordListVo> callBack) {
		
		// Calls the service's getStudyRecord with unit, unit type, app and numeric user id. A
		// reply that does not parse into UserStudyRecordListVo gives -3 with the message "json
		// convert fail", which differs from the "json convert error" text used elsewhere.
		RemoteServiceFactory.getInstance().getContentService().getStudyRecord(unitId, unitType, appId, userId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					UserStudyRecordListVo obj = JSONUtils.fromJsonString(json, UserStudyRecordListVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert fail");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}
	
	/**
	 * 从web请求用户最新的一条学习记录
	 */
	@Override
	public void getLastStudyRecord(String unitId, int appId, 
			final ProxyCallBack<StudyRecordVo> callBack) {
		
		// Fetches the newest study record for a unit and app from the server, with the same -400
		// and -3 handling as getStudyRecordFromWeb.
		RemoteServiceFactory.getInstance().getContentService().getLastStudyRecord(unitId, appId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					StudyRecordVo obj = JSONUtils.fromJsonString(json, StudyRecordVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert fail");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
		
	}
	
	@Override
	public 	StudyRecordVo getLastStudyRecordFromDB(){
		// Reads local storage through the visitor study-record DAO and makes no network call;
		// whatever the DAO returns, including null, is passed back.
		return DaoFactoryUtils.getVisitorStudyRecordDao().getLastStudyRecord();
	}

	/**
	 * desc:			清空学习记录
	 * @param unitId
	 * @param appId
	 * @param callBack
	 * @return void
	 */
	@Override
	public void clearUserStudyRecord(String unitId, int appId, final ProxyCallBack<Boolean> callBack)
	{
		// Clears the study records on the server and reports the data's "result" flag. It does not
		// touch the local records, which clearLocalStudyRecord handles.
		RemoteServiceFactory.getInstance().getContentService().clearStudyRecord(unitId, appId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					boolean result = JSONUtils.getBoolean(json, "result", Boolean.valueOf(false));
					callBack.onSuccess(result);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	@Override
	public void postStudyRecordList(String unitId, List<StudyRecordSimpleVo> list, final ProxyCallBack<Boolean> callBack) {
		// Uploads a batch of simple study records for a unit through the service's
		// addStudyRecordList and reports the data's "result" flag, which defaults to false.
		RemoteServiceFactory.getInstance().getContentService().addStudyRecordList(unitId, list, new ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					boolean result = JSONUtils.getBoolean(json, "result", Boolean.valueOf(false));
					callBack.onSuccess(result);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}

			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	/**
	 * desc: 			获取本地学习记录
	 * 
	 * @return 学习记录列表
	 */
	@Override
	public List<StudyRecordVo> getStudyRecordListFromDB(){
		// Returns the DAO's list of locally stored visitor study records without filtering.
		return DaoFactoryUtils.getVisitorStudyRecordDao().queryStudyRecordList();
	}

	/**
	 * desc: 			清空所有的学习记录
	 * 
	 * @return 是否成功
	 */
	@Override
	public boolean clearLocalStudyRecord(){
		// Passes through the DAO's own success flag for clearing local visitor study records; the
		// server is not contacted.
		return DaoFactoryUtils.getVisitorStudyRecordDao().clearStudyRecord();
	}

	/**
	 * desc: 			插入学习记录
	 * 
	 * @return 是否成功
	 */
	@Override
	public boolean addStudyRecordToDB(StudyRecordVo studyRecord) {
		// Before inserting, it removes older local records: those with the same parent id when the
		// parent id is positive, otherwise those with the same content id. Example: a record with
		// parentId 7 deletes the stored records under parent 7, and one with parentId 0 deletes by
		// its contentId. studyRecord must not be null.
		if(studyRecord.getParentId() > 0) {
			DaoFactoryUtils.getVisitorStudyRecordDao().deleteStudyRecordByParentId(studyRecord.getParentId());
		} else {
			DaoFactoryUtils.getVisitorStudyRecordDao().deleteStudyRecord(studyRecord.getContentId());
		}
		// The insert happens after the delete, so the insert's result is what the caller sees; a
		// failed delete does not stop the insert.
		return DaoFactoryUtils.getVisitorStudyRecordDao().insertStudyRecord(studyRecord);
	}

	@Override
	public void getMyCourseSubscribeList(String userId, int type, int version,
			long lastCourseButt, int count,
			final ProxyCallBack<CourseListVo> callBack) {
		// Fetches one page of the user's course subscriptions. lastCourseButt and count act as the
		// cursor and page size supplied by the caller, and the reply is parsed into CourseListVo.
		RemoteServiceFactory.getInstance().getContentService().getMyCourseSubscribeList(userId, type, version, lastCourseButt, count, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					CourseListVo obj = JSONUtils.fromJsonString(json, CourseListVo.class);
					if(obj == null)
					{
						callBack.onFailure(-3, "json convert error");
					}
					else{
						callBack.onSuccess(obj);
					}
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	@Override
	public void getCourseRedDot(String courseId, int type, int latestBlockId,
			final ProxyCallBack<Boolean> callBack) {
		// Reports the data's "hasUpdate" flag rather than "result". A missing key reads as false,
		// meaning no update.
		RemoteServiceFactory.getInstance().getContentService().getCourseRedDot( courseId,  type, latestBlockId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					boolean result = JSONUtils.getBoolean(json, "hasUpdate", Boolean.valueOf(false));
					callBack.onSuccess(result);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	@Override
	public void reportReadTime(String number, int latestBlockId, int custom,
			final ProxyCallBack<Boolean> callBack) {
		// Reports reading time for number and block; the caller receives the data's "result" flag,
		// false when absent.
		RemoteServiceFactory.getInstance().getContentService().reportReadTime( number,  latestBlockId,  custom, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					boolean result = JSONUtils.getBoolean(json, "result", Boolean.valueOf(false));
					callBack.onSuccess(result);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	@Override
	public void reportCourseRead(String number,
			int latestBlockId,  long readBlockId ,
			final ProxyCallBack<Boolean> callBack) {
		// Reports which block was read within a course and returns the data's "result" flag, with
		// the same -400 handling for empty data.
		RemoteServiceFactory.getInstance().getContentService().reportCourseRead( number,  latestBlockId,  readBlockId, new  ServiceCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
				if(res == null)
				{
					LogUtils.d(TAG, "result == null");
					return;
				}
				if(res.isSuccess())
				{
					String json = res.getData();
					if(TextUtils.isEmpty(json)){
						callBack.onFailure(-400,"data is empty");
						return;
					}
					boolean result = JSONUtils.getBoolean(json, "result", Boolean.valueOf(false));
					callBack.onSuccess(result);
				}
				else{
					callBack.onFailure(res.getStatus(),res.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer resultCode, String resultMsg) {
				callBack.onFailure(resultCode,resultMsg);
			}
		});
	}

	/**
	 * A synchronous, local parse with no network call. Null or empty input returns null.
	 */
	@Override
	public CopyrightProtectionVo parseBusinessData(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		// All fields are read from the nested "m" object; if there is no such object, the result
		// is null.
		JSONObject obj = JSONUtils.getJSONObject(response, "m", null);
		if (obj == null) {
			return null;
		}
		// The "c" value is required: if it is absent, or present with the value -1, the result is
		// null and no other key is read.
		int copyrightType = JSONUtils.getInt(obj, "c", -1);
		if (copyrightType == -1) {
			return null;
		}
		// The keys f, r, o and s default to -1 when absent, while n, t, d and w default to 0 and e
		// defaults to the empty string. Callers can therefore tell a missing rate from a zero one
		// but not a missing flag from a zero one.
		int fontSize = JSONUtils.getInt(obj, "f", -1);
		int freqRate = JSONUtils.getInt(obj, "r", -1);
		int opacityRate = JSONUtils.getInt(obj, "o", -1);
		int speedRate = JSONUtils.getInt(obj, "s", -1);
		int noticeOpenStatus = JSONUtils.getInt(obj, "n", 0);
		int noticeInterval = JSONUtils.getInt(obj, "t", 0);
		int screenDisabledStatus = JSONUtils.getInt(obj, "d", 0);
		String sellerHandleName = JSONUtils.getString(obj, "e", "");
		int waterMarkType = JSONUtils.getInt(obj, "w", 0);
		// Each key's value is stored by the setter shown; for example, the value under "e" goes to
		// setSellerName.
		CopyrightProtectionVo resultVo = new CopyrightProtectionVo();
		resultVo.setCopyrightType(copyrightType);
		resultVo.setFontSize(fontSize);
		resultVo.setFreqRate(freqRate);
		resultVo.setOpacityRate(opacityRate);
		resultVo.setSpeedRate(speedRate);
		resultVo.setNoticeOpenStatus(noticeOpenStatus);
		resultVo.setNoticeInterval(noticeInterval);
		resultVo.setSellerName(sellerHandleName);
		resultVo.setScreenDisabledStatus(screenDisabledStatus);
		resultVo.setWatermarkType(waterMarkType);
		return resultVo;
	}
	@Override
	public void getTeacherRecentContentList(String programId, int programType, int total, int userType, int userId, List<String> pathMaps,
											final ProxyCallBack<TeacherHomepageVo> callBack) {
		// Forwards all filters, including the caller's pathMaps list, unchanged. Whatever
		// JSONUtils returns for TeacherHomepageVo is passed straight to onSuccess.
		RemoteServiceFactory.getInstance()
				.getContentService()
				.getTeacherRecentContentList(programId
						,programType
						,total
						, userType
						, userId
						,pathMaps
						,new ServiceCallBack<String>() {
				@Override
				public void onSuccess(String data) {
					BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
					if(res == null)
					{
						LogUtils.d(TAG, "result == null");
						return;
					}
					if(res.isSuccess())
					{
						String json = res.getData();
						if(TextUtils.isEmpty(json)){
							callBack.onFailure(-400,"data is empty");
							return;
						}
						TeacherHomepageVo responseBasVo = JSONUtils.fromJsonString(json, TeacherHomepageVo.class);
						callBack.onSuccess(responseBasVo);
					}
					else{
						callBack.onFailure(res.getStatus(),res.getMessage());
					}
				}

				@Override
				public void onFailure(Integer resultCode, String resultMsg) {
					callBack.onFailure(resultCode,resultMsg);
				}
		});
	}

	@Override
	public void getContentRecommendItemList(String userId, long programId, String cc, int type, final ProxyCallBack<ContentRecommendItemListVo> callBack) {
		// Fetches recommended items for a program and passes the converted
		// ContentRecommendItemListVo to onSuccess as returned by JSONUtils.
		RemoteServiceFactory.getInstance()
				.getContentService()
				.getContentRecommendItemList(userId,
						programId,cc,type, new ServiceCallBack<String>() {
					@Override
					public void onSuccess(String data) {
						BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
						if(res == null)
						{
							LogUtils.d(TAG, "result == null");
							return;
						}
						if(res.isSuccess())
						{
							String json = res.getData();
							if(TextUtils.isEmpty(json)){
								callBack.onFailure(-400,"data is empty");
								return;
							}
							ContentRecommendItemListVo responseBasVo = JSONUtils.fromJsonString(json, ContentRecommendItemListVo.class);
							callBack.onSuccess(responseBasVo);
						}
						else{
							callBack.onFailure(res.getStatus(),res.getMessage());
						}
					}

					@Override
					public void onFailure(Integer resultCode, String resultMsg) {
						callBack.onFailure(resultCode,resultMsg);
					}
				});
	}

	@Override
	public void getContinuousPlayReview(String programId, long programType, String cc, int user_id, final ProxyCallBack<ProgramInfoVo> callBack) {
		// A missing envelope is reported as -400 "data is null" here, and empty data as -400 "data
		// is empty"; the parsed ProgramInfoVo is passed on as returned.
		RemoteServiceFactory.getInstance()
				.getContentService()
				.getContinuousPlayReview(programId,programType,cc,user_id, new ServiceCallBack<String>() {
					@Override
					public void onSuccess(String data) {
						BaseResponseVo res = LogicVoConvertUtils.convertJsonToBaseResponseVo(data);
						if(res == null)
						{
							LogUtils.d(TAG, "result == null");
							callBack.onFailure(-400, "data is null");
							return;
						}
						if(res.isSuccess())
						{
							String json = res.getData();
							if(TextUtils.isEmpty(json)){
								callBack.onFailure(-400,"data is empty");
								return;
							}
							ProgramInfoVo obj = JSONUtils.fromJsonString(json, ProgramInfoVo.class);
							callBack.onSuccess(obj);
						}
						else{
							callBack.onFailure(res.getStatus(),res.getMessage());
						}
					}

					@Override
					public void onFailure(Integer resultCode, String resultMsg) {
						callBack.onFailure(resultCode,resultMsg);
					}
				});
	}

	@Override
	public void getGroupProgramList(String ccNumber, long groupId, int pageSize, final ProxyCallBack<List<GroupDefaultProgramListVo.DataBean>> callBack) {
		// This overload receives an already typed GroupDefaultProgramListVo from the service
		// instead of a raw string, so no BaseResponseVo envelope is parsed; success is decided by
		// the object's own status field.
		RemoteServiceFactory.getInstance()
				.getContentService()
				.getGroupProgramList(ccNumber, groupId, pageSize, new ServiceCallBack<GroupDefaultProgramListVo>() {
					@Override
					public void onSuccess(GroupDefaultProgramListVo data) {
						// Unlike the methods above, a null callBack is allowed here. The reply is
						// then just logged and dropped.
						if (null == callBack) {
							LogUtils.i("getGroupProgramList", "callBack == null");
						} else {
							// A status of 0 counts as success. Example: status 0 passes getData()
							// to onSuccess, status 5 passes 5 and the object's message to
							// onFailure, and a null reply gives -1 "result is null".
							if (null == data || data.getStatus() != 0) {
								if (null == data) {
									callBack.onFailure(-1, "result is null");
								} else {
									callBack.onFailure(data.getStatus(), data.getMessage());
								}
							} else {
								callBack.onSuccess(data.getData());
							}
						}
					}

					@Override
					public void onFailure(Integer resultCode, String resultMsg) {
						// Transport failures are logged before being forwarded, and forwarding is
						// skipped when callBack is null.
						LogUtils.i("getGroupProgramList", "result: " + resultCode + "; resultMsg: " + resultMsg);
						if (null != callBack) {
							callBack.onFailure(resultCode, resultMsg);
						}
					}
				});
	}

	/**
	 * @desc 上报获取OCS签名失败
	 * @param videoId
	 * @param error
	 */
	private void biReportGetOCSUserSignError(String videoId,int error) {
		// Files the "ocs_error" report for getOCSUserSignBySync, with the user id, a fixed
		// "android" source, the video id and the failing status, all sent as strings.
		BIReportHammer.create().buildEvent(LogicContext.getInstance().getContext(), "ocs_error")
				.addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
				.addExtData("source", "android")
				.addExtData("videoid", videoId)
				.addExtData("errorid", String.valueOf(error))
				.commit();
	}

}
