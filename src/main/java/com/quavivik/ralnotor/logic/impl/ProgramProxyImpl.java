/*
 * Provides a lazily created single instance that sends program requests to the program service
 * from RemoteServiceFactory and turns each raw string reply into a typed result for a
 * ProxyCallBack. The requests cover program lists and details, like and dislike, play counts,
 * edits, deletion, reservations, subjects and recommended content. Nearly every reply goes through
 * the same steps: parse it into a BaseResponseVo, report a local failure if that gives null,
 * forward a non-success status and message to onFailure, report a local failure on an empty data
 * payload, and otherwise decode the data into the method's result type. Transport failures from
 * the service are passed through unchanged. Four methods first wrap the caller's callback with
 * ThreadTransformUtils.CurrentThread2MainThread; the rest call the caller's callback directly from
 * inside the service callback.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ProgramProxy;
import com.quavivik.ralnotor.module.content.vo.ContentBaseListVo;
import com.quavivik.ralnotor.module.discover.object.SubjectVo;
import com.quavivik.ralnotor.module.person.object.BaseResponseVo;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramListVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.VOConvertUtil;

import java.util.List;

public class ProgramProxyImpl implements ProgramProxy
{
	/**
	 * Log tag taken from the class's simple name.
	 */
	private static final String TAG = ProgramProxyImpl.class.getSimpleName();
	
	/**
	 * Zero-length array whose only use is as the monitor that getInstance locks while creating the
	 * instance.
	 */
	private static byte[] lock = new byte[0];
	
	/**
	 * Stays null until the first getInstance call and is then reused for the life of the process.
	 */
	private static ProgramProxyImpl instance = null;
	
	/**
	 * The outer check skips locking once the instance exists; the inner check stops a thread that
	 * waited on the lock from building a second instance.
	 */
	public static ProgramProxyImpl getInstance()
	{
		if(instance == null)
		{
			synchronized (lock)
			{
				if(instance == null)
				{
					instance = new ProgramProxyImpl();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Private, so instances can only come from getInstance.
	 */
	private ProgramProxyImpl()
	{
		
	}

	@Override
	public void getProgramListByGroupId(String groupId, int pageIndex, int pageSize, int type, final ProxyCallBack<ProgramListVo> callBack)
	{
		// Paging and type arguments are passed to the service unchanged.
		RemoteServiceFactory.getInstance().getProgramService().getProgramListByGroupId(groupId, pageIndex, pageSize, type, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				// Null means the reply could not be turned into a BaseResponseVo, which is
				// reported as code -1.
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-1, "data is null");
					return;
				}
				
				String data = baseResult.getData();
				
				// Here the empty-data check runs before isSuccess, so a non-success reply with
				// empty data reports -1 "data is empty" rather than the server's status and
				// message.
				if (TextUtils.isEmpty(data))
				{
					callBack.onFailure(-1, "data is empty");
					return;
				}
				
				if (baseResult.isSuccess())
				{
					// The anonymous TypeToken subclass keeps the generic target type so Gson can
					// decode into ProgramListVo.
					ProgramListVo admireList = JSONUtils.fromJsonString(data, new TypeToken<ProgramListVo>(){}.getType());
					
					if(admireList != null)
					{
						if(callBack != null)
						{
							callBack.onSuccess(admireList);
						}
					}
					else
					{
						// A data payload that decodes to null is reported with the same code and
						// text as an unparseable reply.
						callBack.onFailure(-1, "data is null");
					}
				}
				else
				{
					// The server's own status and message become the error code and text.
					callBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				// Transport errors reach the caller with their original code and text.
				callBack.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void getProgramInfoByVideoId(String groupId, String videoId, final ProxyCallBack<ProgramInfoVo> callBack)
	{
		RemoteServiceFactory.getInstance().getProgramService().getProgramInfoByVideoId(groupId, videoId, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-1, "data is null");
					return;
				}
				
				// Here isSuccess is checked first, so a non-success reply keeps the server's
				// status even when its data is empty.
				if (baseResult.isSuccess())
				{
					String data = baseResult.getData();
					
					if (TextUtils.isEmpty(data))
					{
						callBack.onFailure(-1, "data is empty");
						return;
					}
					
					// The decoded value is passed to onSuccess with no null check.
					ProgramInfoVo admireList = JSONUtils.fromJsonString(data, new TypeToken<ProgramInfoVo>(){}.getType());

					callBack.onSuccess(admireList);
				}
				else
				{
					callBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				callBack.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void requestLike(String programId, int type, String userId, final ProxyCallBack<Integer> callback)
	{
		RemoteServiceFactory.getInstance().getProgramService().requestLike(programId, type, userId, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					callback.onFailure(-1, "data is null");
					return;
				}
				
				if (baseResult.isSuccess())
				{
					String data = baseResult.getData();
					
					if (TextUtils.isEmpty(data))
					{
						callback.onFailure(-1, "data is empty");
						return;
					}
					
					// Reads the "status" field inside data, which is separate from the reply's own
					// status, and passes 0 as the fallback; for example, data {"status":1} gives
					// onSuccess(1).
					int like = JSONUtils.getInt(data, "status", 0);

					callback.onSuccess(like);
				}
				else
				{
					callback.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				callback.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void requestDislike(String programId, int type, String userId, final ProxyCallBack<Integer> callback)
	{
		// Same reply handling as requestLike; only the service call differs.
		RemoteServiceFactory.getInstance().getProgramService().requestDislike(programId, type, userId, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					callback.onFailure(-1, "data is null");
					return;
				}
				
				if (baseResult.isSuccess())
				{
					String data = baseResult.getData();
					
					if (TextUtils.isEmpty(data))
					{
						callback.onFailure(-1, "data is empty");
						return;
					}
					
					// The value comes from the same "status" field as in requestLike.
					int like = JSONUtils.getInt(data, "status", 0);

					callback.onSuccess(like);
				}
				else
				{
					callback.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				callback.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void requestIncreasePlayCount(String programId, int type, String userId, ProxyCallBack<Integer> back)
	{
		// All results and errors for this request go through the wrapped callback, never through
		// back directly.
		final ProxyCallBack<Integer> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(back);
		
		RemoteServiceFactory.getInstance().getProgramService().requestIncreasePlayCount(programId, type, userId, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					tempCallBack.onFailure(-1, "data is null");
					return;
				}
				
				if (baseResult.isSuccess())
				{
					String data = baseResult.getData();
					
					if (TextUtils.isEmpty(data))
					{
						tempCallBack.onFailure(-1, "data is empty");
						return;
					}
					
					// The count reported is the "status" field inside data, read the same way as
					// in the like and dislike methods.
					int playCount = JSONUtils.getInt(data, "status", 0);

					tempCallBack.onSuccess(playCount);
				}
				else
				{
					tempCallBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				tempCallBack.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void modifyProgramVideoInfo(String programId, final ProgramInfoVo programInfoVo, final ProxyCallBack<ProgramInfoVo> back)
	{
		// The submitted programInfoVo is kept by the inner class so that it can be returned on
		// success.
		final ProxyCallBack<ProgramInfoVo> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(back);
		
		RemoteServiceFactory.getInstance().getProgramService().modifyProgramVideoInfo(programId, programInfoVo, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					tempCallBack.onFailure(-1, "data is null");
					return;
				}
				
				if (baseResult != null)
				{
					// If the wrapper is null, a parsed reply produces no callback at all.
					if (tempCallBack != null)
					{
						if (baseResult.isSuccess())
						{
							// The data payload is only tested for emptiness and is never decoded.
							if (TextUtils.isEmpty(baseResult.getData()))
							{
								tempCallBack.onFailure(-1, "data is empty");
							}
							else
							{
								// The caller gets back the same object it submitted, not a copy
								// rebuilt from the server reply.
								tempCallBack.onSuccess(programInfoVo);
							}
						}
						else
						{
							tempCallBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
						}
					}
				}
			}
			

			@Override
			public void onFailure(Integer errCode, String error)
			{
				tempCallBack.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void modifyForecastProgram(String programId, final ProgramInfoVo programInfoVo, final ProxyCallBack<ProgramInfoVo> back)
	{
		final ProxyCallBack<ProgramInfoVo> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(back);
		
		// Handles the reply exactly as modifyProgramVideoInfo does, against the forecast endpoint.
		RemoteServiceFactory.getInstance().getProgramService().modifyForecastProgram(programId, programInfoVo, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					tempCallBack.onFailure(-1, "data is null");
					return;
				}
				
				if (baseResult != null)
				{
					if (tempCallBack != null)
					{
						if (baseResult.isSuccess())
						{
							if (TextUtils.isEmpty(baseResult.getData()))
							{
								tempCallBack.onFailure(-1, "data is empty");
							}
							else
							{
								// Returns the submitted programInfoVo; the server's data is only
								// required to be non-empty.
								tempCallBack.onSuccess(programInfoVo);
							}
						}
						else
						{
							tempCallBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
						}
					}
				}
			}
			

			@Override
			public void onFailure(Integer errCode, String error)
			{
				tempCallBack.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void deleteProgram(String programId, String id, final ProxyCallBack<Boolean> back)
	{
		final ProxyCallBack<Boolean> tempCallBack = ThreadTransformUtils.CurrentThread2MainThread(back);
		
		// Reports deletion as a Boolean, with server-side refusals delivered through onSuccess
		// rather than onFailure.
		RemoteServiceFactory.getInstance().getProgramService().deleteProgram(programId, id, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					tempCallBack.onFailure(-1, "data is null");
					return;
				}
				
				if (baseResult != null)
				{
					if (tempCallBack != null)
					{
						if (baseResult.isSuccess())
						{
							String data = baseResult.getData();
							if (TextUtils.isEmpty(data))
							{
								tempCallBack.onFailure(-1, "data is empty");
							}
							else
							{
								// Reads "deleteStatus" from data, with 0 as the fallback argument.
								int deleteProgram = JSONUtils.getInt(data, "deleteStatus", 0);

								// Only exactly 1 counts as deleted; 0, 2 or a missing field all
								// give onSuccess(false).
								if (deleteProgram == 1)
								{
									tempCallBack.onSuccess(true);
								}
								else
								{
									tempCallBack.onSuccess(false);
								}
							}
						}
						else
						{
							tempCallBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
						}
					}
				}
			}
			

			@Override
			public void onFailure(Integer errCode, String error)
			{
				tempCallBack.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void doReserve(String programId, String userId, final ProxyCallBack<Boolean> callBack)
	{
		RemoteServiceFactory.getInstance().getProgramService().doReserve(programId, userId, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					// From doReserve on, local failures use code -400, where the earlier methods
					// use -1. A reply that cannot be parsed is reported here as well as
					// logged.
					callBack.onFailure(-400, "data is null");
					return;
				}
				
				if (baseResult.isSuccess())
				{
					String data = baseResult.getData();
					
					if (TextUtils.isEmpty(data))
					{
						callBack.onFailure(-400, "data is empty");
						return;
					}
					
					// Reads the "isSuccess" flag inside data with false as the fallback, so a
					// refused reservation arrives through onSuccess(false), not onFailure.
					Boolean isSuccess = JSONUtils.getBoolean(data, "isSuccess", false);

					callBack.onSuccess(isSuccess);
				}
				else
				{
					callBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				callBack.onFailure(errCode, error);
			}
		});
	}
	
	@Override
	public void cancelReserve(String programId, String userId, final ProxyCallBack<Boolean> callBack)
	{
		// Same reply handling and -400 local codes as doReserve, against the cancel endpoint.
		RemoteServiceFactory.getInstance().getProgramService().cancelReserve(programId, userId, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				
				if (baseResult.isSuccess())
				{
					String data = baseResult.getData();
					
					if (TextUtils.isEmpty(data))
					{
						callBack.onFailure(-400, "data is empty");
						return;
					}
					
					// A false flag is delivered as a successful call with a false result.
					Boolean isSuccess = JSONUtils.getBoolean(data, "isSuccess", false);

					callBack.onSuccess(isSuccess);
				}
				else
				{
					callBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				callBack.onFailure(errCode, error);
			}
		});
	}

	@Override
	public void getSubjectList(String groupId, int type, String id, int pageSize,
			final ProxyCallBack<List<SubjectVo>> callBack)
	{
		// The type, id and pageSize arguments go to the service unchanged.
		RemoteServiceFactory.getInstance().getProgramService().getSubjectList(groupId, type, id, pageSize, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				
				if (baseResult.isSuccess())
				{
					String data = baseResult.getData();
					
					if (TextUtils.isEmpty(data))
					{
						callBack.onFailure(-400, "data is empty");
						return;
					}
					
					// List decoding is left to VOConvertUtil, and its result goes to onSuccess
					// with no null check.
					List<SubjectVo> List = VOConvertUtil.convertJsonToSubjectList(data);

					callBack.onSuccess(List);
				}
				else
				{
					callBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				callBack.onFailure(errCode, error);
			}
		});	
	}

	@Override
	public void getRecommendContentList(String userId, int moduleType, String id, int pageIndex,
			long lastFeedId, int category, int pageSize, final ProxyCallBack<ContentBaseListVo> callBack)
	{
		// lastFeedId and pageIndex are both forwarded, so the service receives both paging values.
		RemoteServiceFactory.getInstance().getProgramService().getRecommendContentList(userId, moduleType, id, pageIndex, lastFeedId, category, pageSize, new ServiceCallBack<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				BaseResponseVo baseResult = VOConvertUtil.convertJsonToBaseResponseVo(result);
				
				if (baseResult == null)
				{
					LogUtils.d(TAG, "result == null");
					callBack.onFailure(-400, "data is null");
					return;
				}
				
				if (baseResult.isSuccess())
				{
					String data = baseResult.getData();
					
					if (TextUtils.isEmpty(data))
					{
						callBack.onFailure(-400, "data is empty");
						return;
					}
					
					// Uses the recommendation-specific converter and does not check its result for
					// null.
					ContentBaseListVo contentBaseListVo = VOConvertUtil.convertJsonToContentBaseListVoFromRecommand(data);

					callBack.onSuccess(contentBaseListVo);
				}
				else
				{
					callBack.onFailure(baseResult.getStatus(), baseResult.getMessage());
				}
			}
			
			@Override
			public void onFailure(Integer errCode, String error)
			{
				callBack.onFailure(errCode, error);
			}
		});
	}

}
