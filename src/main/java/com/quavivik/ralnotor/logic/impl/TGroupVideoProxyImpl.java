/*
 * Connects group video features to three collaborators: the remote tgroup service, an IMedia
 * engine and the video UI notify proxy. Each request method builds a protobuf request and wraps
 * the caller's ProxyCallBack in a ServiceCallBack. That wrapper unpacks the reply extension and
 * turns its JSON or fields into a value object, and both are then handed to the tgroup service
 * from RemoteServiceFactory. Render and audio methods delegate to the IMedia given through
 * setMedia, and they do nothing or fall back while none is set. Notify methods take pushed
 * TGroupNotify packets, check for their extension, and pass a numeric event code with an optional
 * TGroupRelayVideoVo to the video UI notify proxy.
 */
package com.quavivik.ralnotor.logic.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupDesktopInfoRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupDesktopInfoResponse;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoInfoRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVideoInfoResponse;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVpDemonstrateRequest;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo.TGroupVpDemonstrateResponse;

import com.google.gson.Gson;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.logic.object.SpeakChangeNotify;
import com.quavivik.ralnotor.logic.utils.PacketPBUtils;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupRelayVideoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.medialibrary.IMedia;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.tgroup.PacketTGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public class TGroupVideoProxyImpl implements TGroupVideoProxy
{

	private String TAG = "c.h.c.TGroupVideo";

	@Override
	public void requestVideoInfo(int playType, final ProxyCallBack<TGroupMediaUserVo> proxyCallBack)
	{
		TGroupVideoInfoRequest.Builder infoBuilder = TGroupVideoInfoRequest.newBuilder();
		
		// The wrapper is built only when there is a caller callback; otherwise null is passed to
		// the service and no reply parsing happens in this class.
		ServiceCallBack<TGroupCommandBase> callBack = null;
		
		if(proxyCallBack != null)
		{
			callBack = new ServiceCallBack<TGroupCommandBase>()
			{

				@Override
				public void onSuccess(TGroupCommandBase result)
				{
					TGroupVideoInfoResponse infoResp = result.getExtension(RalteDorTGroupVideo.videoInfoResponse);
					
					if (infoResp == null)
					{
						return;
					}
					
					LogUtils.d(TAG, String.format("video info response code:%d, json:%s, operator:%d", infoResp.getRetCode(), infoResp.getJson(), infoResp.getOperatorId()));
					
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					// The operator id comes from the protobuf field and is set before the JSON is
					// parsed, but it is lost whenever parsing fails, because vo is then replaced
					// by null.
					vo.setOperateId(infoResp.getOperatorId());
					
					try
					{
						JSONObject jsonObject = new JSONObject(infoResp.getJson());
						
						// Only the first entry of the "users" array is used. If the key is
						// missing, optJSONArray returns null and the next line throws; an empty
						// array makes getJSONObject(0) throw. Either way the catch below sets vo
						// to null.
						JSONArray jsonArray = jsonObject.optJSONArray("users");
						
						JSONObject userObject = jsonArray.getJSONObject(0);
						
						Gson gson = new Gson();
						// The user object is re-serialised and bound by Gson onto TGroupUserVo,
						// and its six fields are then copied one by one into the media user
						// object. For example, {"users":[{"uid":5,"nick":"a"}]} yields uid 5 and
						// nick "a", with the other fields left at whatever Gson leaves for absent
						// keys.
						TGroupUserVo userVo = gson.fromJson(userObject.toString(), TGroupUserVo.class);
						vo.setAcc(userVo.getAcc());
						vo.setGnick(userVo.getGnick());
						vo.setIdentity(userVo.getIdentity());
						vo.setNick(userVo.getNick());
						vo.setTitle(userVo.getTitle());
						vo.setUid(userVo.getUid());
					}
					catch(Exception e)
					{
						e.printStackTrace();
						// A parse failure is reported through onSuccess with a null value, not
						// through onFailure, so callers must null-check the result.
						vo = null;
					}
					
					proxyCallBack.onSuccess(vo);
				}

				@Override
				public void onFailure(Integer code, String msg)
				{
					LogUtils.d(TAG, String.format("video info response error:%s", msg));
					// Transport or service errors pass through unchanged with the service's code
					// and message.
					proxyCallBack.onFailure(code, msg);
				}

			};
		}
		
		RemoteServiceFactory.getInstance().getTGroupService().requestVideoInfo(playType, infoBuilder.build(), callBack);
	}
	
	@Override
	public void requestMediaVideoInfo(int playType, final ProxyCallBack<TGroupMediaUserVo> proxyCallBack)
	{
		TGroupVpDemonstrateRequest.Builder infoBuilder = TGroupVpDemonstrateRequest.newBuilder();
		
		ServiceCallBack<TGroupCommandBase> callBack = null;
		
		if(proxyCallBack != null)
		{
			callBack = new ServiceCallBack<TGroupCommandBase>()
			{

				@Override
				public void onSuccess(TGroupCommandBase result)
				{
					TGroupVpDemonstrateResponse infoResp = result.getExtension(RalteDorTGroupVideo.vpDemonstrateResponse);
					
					if (infoResp == null)
					{
						return;
					}
					
					LogUtils.d(TAG, String.format("meida video info response code:%d, json:%s, operator:%d", infoResp.getRetCode(), infoResp.getJson(), infoResp.getOperatorId()));
					
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					vo.setOperateId(infoResp.getOperatorId());
					
					try
					{
						JSONObject jsonObject = new JSONObject(infoResp.getJson());
						
						JSONArray jsonArray = jsonObject.optJSONArray("users");
						
						JSONObject userObject = jsonArray.getJSONObject(0);
						
						Gson gson = new Gson();
						TGroupUserVo userVo = gson.fromJson(userObject.toString(), TGroupUserVo.class);
						vo.setAcc(userVo.getAcc());
						vo.setGnick(userVo.getGnick());
						vo.setIdentity(userVo.getIdentity());
						vo.setNick(userVo.getNick());
						vo.setTitle(userVo.getTitle());
						vo.setUid(userVo.getUid());
						
						// getInt throws when "status" is absent or not numeric. In that case the
						// whole result becomes null, even though the user fields were already
						// parsed.
						int statu = jsonObject.getInt("status");
						
						LogUtils.d(TAG, "media video play status:" + statu);
						
						// The play status is the only field this variant adds beyond the plain
						// video info parsing.
						vo.setPlayStatus(statu);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						vo = null;
					}
					
					proxyCallBack.onSuccess(vo);
				}

				@Override
				public void onFailure(Integer code, String msg)
				{
					LogUtils.d(TAG, String.format("video info response error:%s", msg));
					proxyCallBack.onFailure(code, msg);
				}

			};
		}
		
		RemoteServiceFactory.getInstance().getTGroupService().requestMediaVideoInfo(playType, infoBuilder.build(), callBack);
	}
	
	@Override
	public void requestDesktopInfo(int playType, final ProxyCallBack<TGroupMediaUserVo> proxyCallBack)
	{
		TGroupDesktopInfoRequest.Builder infoBuilder = TGroupDesktopInfoRequest.newBuilder();
		ServiceCallBack<TGroupCommandBase> callBack = null;
		if(proxyCallBack != null)
		{
			callBack = new ServiceCallBack<TGroupCommandBase>()
			{

				@Override
				public void onSuccess(TGroupCommandBase result)
				{
					// Desktop info follows the same JSON path as video info, reading only the
					// first user and returning null on any parse error; unlike the video variants,
					// its log line omits the operator id.
					TGroupDesktopInfoResponse infoResp = result.getExtension(RalteDorTGroupVideo.desktopInfoResponse);
					if (infoResp == null)
					{
						return;
					}
					
					LogUtils.d(TAG, String.format("desktop info response code:%d, json:%s", infoResp.getRetCode(), infoResp.getJson()));
					
					TGroupMediaUserVo vo = new TGroupMediaUserVo();
					vo.setOperateId(infoResp.getOperatorId());
					
					try
					{
						JSONObject jsonObject = new JSONObject(infoResp.getJson());
						JSONArray jsonArray = jsonObject.optJSONArray("users");
						JSONObject userObject = jsonArray.getJSONObject(0);
						Gson gson = new Gson();
						TGroupUserVo userVo = gson.fromJson(userObject.toString(), TGroupUserVo.class);
						vo.setAcc(userVo.getAcc());
						vo.setGnick(userVo.getGnick());
						vo.setIdentity(userVo.getIdentity());
						vo.setNick(userVo.getNick());
						vo.setTitle(userVo.getTitle());
						vo.setUid(userVo.getUid());
					}
					catch(Exception e)
					{
						e.printStackTrace();
						vo = null;
					}
					
					proxyCallBack.onSuccess(vo);
				}

				@Override
				public void onFailure(Integer code, String msg)
				{
					LogUtils.d(TAG, String.format("desktop info response error:%s", msg));
					proxyCallBack.onFailure(code, msg);
				}

			};
		}
		
		RemoteServiceFactory.getInstance().getTGroupService().requestDesktopInfo(playType, infoBuilder.build(), callBack);
	}
	
	@Override
	public void requestVideoStart(int birdNumber, ProxyCallBack<Boolean> callBack)
	{
	}
	
	@Override
	public void requestDesktopStart(int birdNumber, ProxyCallBack<Boolean> callBack)
	{
	}
	
	@Override
	public void requestVideoStop(int birdNumber, ProxyCallBack<Boolean> callBack)
	{
	}
	
	@Override
	public void requestDesktopStop(int birdNumber, ProxyCallBack<Boolean> callBack)
	{
	}
	
	@Override
	public View createRenderView(Context context)
	{
		// The caller always gets a non-null View; before setMedia has supplied an engine, it
		// receives an empty TextView as a placeholder.
		if(mMedia != null)
		{
			return mMedia.createRenderView(context);
		}
		else
		{
			return new TextView(context);
		}
	}
	
	@Override
	public void addRender(VideoType type, int uid, View render)
	{
		// Binding is skipped entirely while SystemContext reports third-party media playing, and
		// also while no engine is set.
		if(SystemContext.getInstance().isThirdMediaPlayed())
		{
			return;
		}
		
		if(mMedia == null)
		{
			return;
		}
		// Each VideoType is mapped to a stream index for the engine: real_time to 0, desktop to 1,
		// file to 2. The bind result is only logged and not returned.
		switch(type)
		{
			case real_time:
				boolean result0 = mMedia.bindRenderView(render, uid, 0);
				LogUtils.d(TAG, String.format("add video render user:%d success:%b", uid, result0));
				break;
			case desktop:
				boolean result1 = mMedia.bindRenderView(render, uid, 1);
				LogUtils.d(TAG, String.format("add desktop render user:%d success%b", uid, result1));
				break;
			case file:
				boolean result2 = mMedia.bindRenderView(render, uid, 2);
				LogUtils.d(TAG, String.format("add file render user:%d success%b", uid, result2));
				break;
		}
	}
	
	@Override
	public void removeRender(VideoType type, int uid)
	{
		if(SystemContext.getInstance().isThirdMediaPlayed())
		{
			return;
		}
		
		if(mMedia == null)
		{
			return;
		}
		// The index mapping must match addRender, because unbinding is looked up by the same uid
		// and index pair.
		switch(type)
		{
			case real_time:
				boolean result0 = mMedia.unbindRenderView(uid, 0);
				LogUtils.d(TAG, String.format("remove video render user:%d success%b", uid, result0));
				break;
			case desktop:
				boolean result1 = mMedia.unbindRenderView(uid, 1);
				LogUtils.d(TAG, String.format("remove desktop render user:%d success%b", uid, result1));
				break;
			case file:
				boolean result2 = mMedia.unbindRenderView(uid, 2);
				LogUtils.d(TAG, String.format("remove file render user:%d success%b", uid, result2));
				break;
		}
	}
	
	@Override
	public int getAudioIndication(int uid)
	{
		if(mMedia != null)
		{
			return mMedia.getAudioIndication(uid);
		}
		// With no engine set, the audio indication reads as 0.
		return 0;
	}
	
	@Override
	public SpeakChangeNotify parseSpeakListNotify(String message)
	{
		Gson gson = new Gson();
		// Gson parses the whole message into SpeakChangeNotify. Malformed JSON raises Gson's
		// unchecked JsonSyntaxException, which is not caught here and reaches the caller.
		SpeakChangeNotify notify = gson.fromJson(message, SpeakChangeNotify.class);
		return notify;
	}
	
	/**
	 * This is the engine shared by createRenderView, addRender, removeRender and
	 * getAudioIndication. Until setMedia is called, those methods return fallbacks or do nothing.
	 */
	private IMedia mMedia;
	public void setMedia(IMedia media)
	{
		this.mMedia = media;
	}

	@Override
    public void notifyFilmMediaPlayStatusChange(PacketBase.TGroupNotify response)
    {
		LogUtils.d(TAG, "notifyFilmMediaPlayStatusChange");
		// The extension is checked with hasExtension before getExtension, so packets of other
		// notify types are logged and dropped.
		if(response == null || !response.hasExtension(PacketTGroup.vpPauseNtf))
		{
			LogUtils.d(TAG, "notifyFilmMediaPlayStatusChange response result is null");
			return;
		}
		PacketTGroup.TGroupVpPauseNtf res = response
				.getExtension(PacketTGroup.vpPauseNtf);

		if (res != null)
		{
			LogUtils.d(TAG, "notifyFilmMediaPlayStatusChange:" + res.getStatus());

			// Status 1 is sent to the UI as event 12, and every other status value as event 13; no
			// payload accompanies either.
			if (res.getStatus() == 1) // 暂停
			{
				ProxyFactory.getInstance().getUINotifyForVideoProxy()
						.notify(12, null);
			} 
			else // 开始
			{
				ProxyFactory.getInstance().getUINotifyForVideoProxy()
						.notify(13, null);
			}
		}
    }

	@Override
    public void requestRelayVideoInfo(int operatorId,
            final ProxyCallBack<TGroupRelayVideoVo> callBack)
    {
		LogUtils.d(TAG, "requestRelayVideoInfo request");
		// The callback is always created here, and each use of callBack is null-guarded instead.
		ServiceCallBack<PacketBase.TGroupResponse> servcallback = new ServiceCallBack<PacketBase.TGroupResponse>()
		{

			@Override
			public void onSuccess(PacketBase.TGroupResponse result)
			{
				LogUtils.d(TAG, "requestRelayVideoInfo response");
				if (result == null
						|| !result.hasExtension(PacketTGroup.vrInfoRsp))
				{
					LogUtils.d(TAG,
							"requestRelayVideoInfo response is null");
					return;
				}

				PacketTGroup.TGroupVideoRelayInfoRsp res = result
						.getExtension(PacketTGroup.vrInfoRsp);
				
				// Any non-zero retCode is surfaced as a failure with that code and an empty
				// message, so a retCode of 3 reaches onFailure(3, "").
				if(res.getRetCode() != 0)
				{
					if (callBack != null)
					{
						callBack.onFailure(res.getRetCode(), "");
					}
				}
				else
				{
					LogUtils.d(TAG, "requestRelayVideoInfo: relay url:"
							+ res.getRelayUrl() + "; relay type:"
							+ res.getRelayType());

					if (callBack != null)
					{
						TGroupRelayVideoVo relayVideoVo = new TGroupRelayVideoVo();
						// Operator id, relay URL and relay type are copied from the reply; no
						// other fields of the relay object are set.
						relayVideoVo.setOperatorId(res.getOperatorid());
						relayVideoVo.setRelayUrl(res.getRelayUrl());
						relayVideoVo.setRelayVideoType(res.getRelayType());
						callBack.onSuccess(relayVideoVo);
					}
				}

			}

			@Override
			public void onFailure(Integer code, String msg)
			{
				if (callBack != null)
				{
					callBack.onFailure(code, msg);
				}
			}

		};
    	PacketTGroup.TGroupVideoRelayInfoReq.Builder builder = PacketTGroup.TGroupVideoRelayInfoReq.newBuilder();
    	// The relay request carries no fields of its own; the operator id travels in the envelope
    	// built by PacketPBUtils.
    	PacketBase.TGroupRequest request = PacketPBUtils.buildTGroupRequest(operatorId, PacketTGroup.vrInfoReq, builder.build());
		RemoteServiceFactory.getInstance().getTGroupService()
				.requestRelayVideoInfo(request, servcallback);
    }

	@Override
    public void notifyStartRelayVideo(PacketBase.TGroupNotify response)
    {
		LogUtils.d(TAG, "notifyStartRelayVideo");
		if(response == null || !response.hasExtension(PacketTGroup.startVrNtf))
		{
			LogUtils.d(TAG, "notifyStartRelayVideo response result is null");
			return;
		}
		PacketTGroup.TGroupStartVideoRelayNtf res = response
				.getExtension(PacketTGroup.startVrNtf);

		if (res != null)
		{
			LogUtils.d(TAG, "notifyStartRelayVideo:" + res.getRelayType());
			TGroupRelayVideoVo vo = new TGroupRelayVideoVo();
			vo.setOperatorId(res.getOperatorid());
			vo.setRelayUrl(res.getRelayUrl());
			vo.setRelayVideoType(res.getRelayType());
			// Event 14 carries the operator id, URL and relay type of the relay being started.
			ProxyFactory.getInstance().getUINotifyForVideoProxy()
					.notify(14, vo);
		}
    }

	@Override
    public void notifyRelayVideoUrlUsableStatus(PacketBase.TGroupNotify response)
    {
		LogUtils.d(TAG, "notifyRelayVideoUrlUsableStatus");
		if(response == null || !response.hasExtension(PacketTGroup.vrUrlResultNtf))
		{
			LogUtils.d(TAG, "notifyRelayVideoUrlUsableStatus response result is null");
			return;
		}
		
		PacketTGroup.TGroupVideoRelayUrlResultNtf res = response
				.getExtension(PacketTGroup.vrUrlResultNtf);

		if (res != null)
		{
			LogUtils.d(TAG, "notifyRelayVideoUrlUsableStatus:" + res.getRes());
			TGroupRelayVideoVo vo = new TGroupRelayVideoVo();
			// Only result 0 marks the URL as available, and any other value marks it unavailable.
			// This object carries the URL but no operator id or relay type.
			if(res.getRes() == 0)
			{
				vo.setUrlAvailable(true);
			}
			else
			{
				vo.setUrlAvailable(false);
			}
			vo.setRelayUrl(res.getRelayUrl());
			// The availability result is sent as event 16.
			ProxyFactory.getInstance().getUINotifyForVideoProxy()
					.notify(16, vo);
		}
    }

	@Override
    public void notifyStopRelayVideo(PacketBase.TGroupNotify response)
    {
		LogUtils.d(TAG, "notifyStopRelayVideo");
		if(response == null || !response.hasExtension(PacketTGroup.stopVrNtf))
		{
			LogUtils.d(TAG, "notifyStopRelayVideo response result is null");
			return;
		}
		
		PacketTGroup.TGroupStopVideoRelayNtf res = response
				.getExtension(PacketTGroup.stopVrNtf);

		if (res != null)
		{
			LogUtils.d(TAG, "notifyStopRelayVideo:" + res.getRelayType());
			TGroupRelayVideoVo vo = new TGroupRelayVideoVo();
			// Event 15 carries operator id and relay type but no URL.
			vo.setOperatorId(res.getOperatorid());
			vo.setRelayVideoType(res.getRelayType());
			ProxyFactory.getInstance().getUINotifyForVideoProxy()
					.notify(15, vo);
		}
    }
}
