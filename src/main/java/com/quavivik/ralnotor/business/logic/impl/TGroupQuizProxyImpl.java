/*
 * Relays classroom quiz ("answer card") traffic between the remote quiz service and the group UI.
 * Outgoing calls build protobuf requests and send them through RemoteServiceFactory's quiz
 * service. Anonymous ServiceCallBacks unpack the reply's extension and turn it into success or
 * failure on the caller's ProxyCallBack. Incoming notifications are checked for the expected
 * extension, converted into plain objects (JSON-parsed Vo classes, ACInfo or ACOptionInfo), and
 * passed to the UI notify proxy from ProxyFactory. The class keeps no per-call state, so one
 * shared instance from getInstance serves every call in any order.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardNotify;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardRequest;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardResponse;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardStatusNotify;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardStatusRequest;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz.TGroupAnswerCardStatusResponse;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupQuizProxy;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACInfo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACOptionInfo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACOptionItem;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACQuestionItem;
import com.quavivik.ralnotor.business.tgroup.quiz.object.TGroupQuizBaseVo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.TGroupQuizInfosVo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.TGroupQuizOtherAnswersVo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.TGroupQuizPublishAnswersVo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.UserInfoItem;
import com.quavivik.ralnotor.business.utils.PacketPBUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase.TGroupNotify;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.TGroupResponse;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcCommitAnswerNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcCommitAnswerReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcCommitAnswerRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcDemoNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcDemoReq;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcDemoRsp;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcPublishAnswerNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcSendQuestionNtf;
import com.quavivik.pb.tgroup.PacketTGroup.TGroupAcStopDemoNtf;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件说明:处理课堂测验命令
 *
 */
public class TGroupQuizProxyImpl implements TGroupQuizProxy {
    /**
     * 日志标识
     */
    private static final String TAG = "TGroupQuizProxyImpl";
    
    /**
     * 单例
     */
    private static TGroupQuizProxy instance;

    /**
     * 锁
     */
    private static byte[] lock = new byte[0];

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TGroupQuizProxyImpl() {
    }
    
    /**
     * 
     * 获取代理类的单例
     * 
     * @return TGroupQuizProxy
     */
    public static TGroupQuizProxy getInstance() {
        // Fast path: once the instance exists it is returned without taking the lock.
        if (instance != null) {
            return instance;
        }
        
        // Checking again inside the lock means that two threads which both passed the first check
        // still create only one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new TGroupQuizProxyImpl();
            }
            return instance;
        }
    }

	@Override
	public void getAnswerCardStatus(int gId, final ProxyCallBack<Integer> callBack) {
		// The status request sets no fields, so the group is identified only by gId in the service
		// call.
		TGroupAnswerCardStatusRequest.Builder builder = TGroupAnswerCardStatusRequest.newBuilder();
		
		ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> cBack = new ServiceCallBack<TGroupCommandBase>() {
			
			@Override
			public void onSuccess(TGroupCommandBase result) {
				// Reads the status response out of the generic command envelope, and a null
				// extension is reported as a failure.
				TGroupAnswerCardStatusResponse exeI = result.getExtension(RalteDorTGroupQuiz.answerCardStatusResponse);
	            if (exeI == null) {
	            	LogUtils.e("subCmd = " + RalteDorTGroupBase.TGroupSubCmd.SCMD_TGRP_ANSWER_CARD_STATUS_RES + ",TGroupAnwserCardStatusResponse extension error");
	                // The failure code passed to the caller is the numeric value of
	                // SCMD_TGRP_OPEN, not a code from the server.
	                callBack.onFailure(RalteDorTGroupBase.TGroupSubCmd.SCMD_TGRP_OPEN.getNumber(), "TGroupAnwserCardStatusResponse extension error");
	                return;
	            }
	            // The raw integer status goes to the caller unchanged, and this class gives it no
	            // meaning.
	            int status = exeI.getStatus();
	            callBack.onSuccess(status);
			}
			
			@Override
			public void onFailure(Integer errorCode, String message) {
				// Transport-level failures pass straight through with the service's own code and
				// message.
				callBack.onFailure(errorCode, message);
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupQuizService().requsetAnswerCardStatus(gId, builder.build(), cBack);
	}

	@Override
	public void notifyAnswerCardStatus(int roomId, TGroupAnswerCardStatusNotify exeInfo) {
		if (exeInfo == null) {
            return;
        }

		// Only a notify with status 0 and non-empty JSON reaches the UI. Any other status, or
		// empty JSON, is dropped without logging.
		if ((!TextUtils.isEmpty(exeInfo.getJson())) && exeInfo.getStatus() == 0) {
			TGroupQuizBaseVo quizBaseVo = parseCloseQuizInfo(exeInfo.getJson());
			ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyAnswerCard(roomId, quizBaseVo);
		}
	}
	
	@Override
	public void sendAnswerCard(int gId, String json, final ProxyCallBack<String> callBack) {
		TGroupAnswerCardRequest.Builder builder = TGroupAnswerCardRequest.newBuilder();
		builder.setJson(json);
		// Operate type 1 is the same value that notifyAnswerCard parses as other students'
		// answers.
		builder.setOperateType(1);
		
		ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> cBack = new ServiceCallBack<TGroupCommandBase>() {
			
			@Override
			public void onSuccess(TGroupCommandBase result) {
				TGroupAnswerCardResponse exeI = result.getExtension(RalteDorTGroupQuiz.answerCardResponse);
	            if (exeI == null) {
	            	// Logs the expected response sub-command so the missing extension can be
	            	// traced in logs.
	            	LogUtils.e("subCmd = " + RalteDorTGroupBase.TGroupSubCmd.SCMD_TGRP_ANSWER_CARD_RES + ",TGroupAnwserCardResponse extension error");
	                callBack.onFailure(RalteDorTGroupBase.TGroupSubCmd.SCMD_TGRP_OPEN.getNumber(), "TGroupAnwserCardResponse extension error");
	                return;
	            }
			}
			
			@Override
			public void onFailure(Integer errorCode, String message) {
				callBack.onFailure(errorCode, message);
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupQuizService().requestAnswerCard(gId, builder.build(), cBack);
	}

	@Override
	public void notifyAnswerCard(int roomId, TGroupAnswerCardNotify exeInfo) {
		if (exeInfo == null) {
            return;
        }

		// Empty JSON is ignored. Otherwise operateType chooses the target Vo: 0 gives quiz info, 1
		// gives other answers, and 2 gives published answers. Any other value is dropped.
		if (!TextUtils.isEmpty(exeInfo.getJson())) {
			if (exeInfo.getOperateType() == 0) {
				TGroupQuizInfosVo quizOpenedVo = parseQuizInfo(exeInfo.getJson());
				// The operator ID comes from the notify message, and it is set on the parsed Vo
				// after parsing.
				quizOpenedVo.setOperatorId(exeInfo.getOperatorId());
				ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyAnswerCard(roomId, quizOpenedVo);
			} else if (exeInfo.getOperateType() == 1) {
				TGroupQuizOtherAnswersVo quizOtherVo = parseQuizOtherAnswer(exeInfo.getJson());
				quizOtherVo.setOperatorId(exeInfo.getOperatorId());
				ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyAnswerCard(roomId, quizOtherVo);
			} else if (exeInfo.getOperateType() == 2) {
				TGroupQuizPublishAnswersVo quizPublishVo = parseQuizPublishAnswer(exeInfo.getJson());
				quizPublishVo.setOperatorId(exeInfo.getOperatorId());
				ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyAnswerCard(roomId, quizPublishVo);
			}
		}
	}
	
	/**
	 * 转化Json字符串成Vo.
	 * 	
	 * @return TGroupQuizBaseVo 答题卡基类
	 */
	private TGroupQuizBaseVo parseCloseQuizInfo(String json){
		// The TypeToken carries the concrete target type to JSONUtils, and the untyped result is
		// cast back.
		Type type = new TypeToken<TGroupQuizBaseVo>(){}.getType();
        return (TGroupQuizBaseVo) JSONUtils.fromJsonString(json, type);
	}
	
	/**
	 * 转化Json字符串成Vo.
	 * 
	 * @return TGroupQuizInfosVo 答题卡信息父类
	 */
	private TGroupQuizInfosVo parseQuizInfo(String json){
		// Same JSON parsing as parseCloseQuizInfo, with the info Vo as the target type.
		Type type = new TypeToken<TGroupQuizInfosVo>(){}.getType();  
        return (TGroupQuizInfosVo) JSONUtils.fromJsonString(json, type);  
	}
	
	
	/**
	 * 转化Json字符串成Vo.
	 * 
	 * @return TGroupQuizPublishAnswersVo 答题卡发布答案Vo
	 */
	private TGroupQuizPublishAnswersVo parseQuizPublishAnswer(String json){
		// Same JSON parsing, with the publish-answers Vo as the target type.
		Type type = new TypeToken<TGroupQuizPublishAnswersVo>(){}.getType();  
        return (TGroupQuizPublishAnswersVo) JSONUtils.fromJsonString(json, type);  
	}

	/**
	 * 转化Json字符串成Vo.
	 * 
	 * @return TGroupQuizOtherAnswersVo 答题卡除操作人外的学生答案Vo
	 */
	private TGroupQuizOtherAnswersVo parseQuizOtherAnswer(String json){
		// Same JSON parsing, with the other-answers Vo as the target type.
		Type type = new TypeToken<TGroupQuizOtherAnswersVo>(){}.getType();  
        return (TGroupQuizOtherAnswersVo) JSONUtils.fromJsonString(json, type);  
	}
	
	
	/**
	 * Copies each protobuf user entry into an app-level UserInfoItem field by field and keeps the
	 * input order. An empty input list gives an empty result list.
	 */
	private List<UserInfoItem> convertPBIntoUserList(List<PacketTGroup.UserInfoItem> userPBList) {
		final int len = userPBList.size();
		List<UserInfoItem> userList = new ArrayList<UserInfoItem>();
		for (int i = 0; i < len; i++) {
			UserInfoItem userInfo = new UserInfoItem();
			userInfo.setUserId(userPBList.get(i).getUserid());
			userInfo.setAccount(userPBList.get(i).getAccount());
			userInfo.setNick(userPBList.get(i).getNick());
			userInfo.setGNick(userPBList.get(i).getGnick());
			userInfo.setIdentity(userPBList.get(i).getIdentity());
			userList.add(userInfo);
		}
		return userList;
	}
	
	/**
	 * Builds ACInfo from a demo response: the return code, the user's own option, the operator,
	 * the question with its right option, publish flag and per-option counts, and the user list.
	 * The option list and the user list are set only when their counts are above zero, so
	 * otherwise those fields keep whatever ACQuestionItem and ACInfo start with.
	 */
	private ACInfo convertACInfoRspPBIntoACInfo(PacketTGroup.TGroupAcDemoRsp packet) {
		ACInfo acInfo = new ACInfo();
		acInfo.setCode(packet.getRetCode());
		acInfo.setOption(packet.getMyOption());
		acInfo.setOperatorId(packet.getOperatorid());
		ACQuestionItem question = new ACQuestionItem();
		PacketTGroup.TGroupAcDemoRsp.QuestionItem item_pb = packet.getQuestion();
		if (item_pb != null) {
			question.setId(item_pb.getId());
			question.setTitle(item_pb.getTitle());
			question.setOption(item_pb.getRightOption());
			question.setPublish(item_pb.getPublished());
			final int lenOption = item_pb.getOptionsCount();
			if (lenOption > 0) {
				List<ACOptionItem> list_options = new ArrayList<ACOptionItem>();
				List<PacketTGroup.TGroupAcDemoRsp.QuestionItem.OptionItem> optionPBList = item_pb
						.getOptionsList();

				for (int j = 0; j < lenOption; j++) {
					ACOptionItem oItem = new ACOptionItem();
					oItem.setId(optionPBList.get(j).getId());
					// The protobuf field acc is stored as the option's count.
					oItem.setCount(optionPBList.get(j).getAcc());
					oItem.setContent(optionPBList.get(j).getContent());
					list_options.add(oItem);
				}
				question.setList(list_options);
			}
			acInfo.setQuestionItem(question);
		}

		if (packet.getUserinfosCount() > 0) {
			List<UserInfoItem> users = convertPBIntoUserList(packet.getUserinfosList());
			acInfo.setList(users);
		}
		
		return acInfo;
	}
	
	@Override
	public void requestAnswerCardInfo(int groupId,
			final ProxyCallBack<ACInfo> callback) {
		TGroupAcDemoReq.Builder builder = TGroupAcDemoReq.newBuilder();
		// Wraps the empty demo request in a group-level TGroupRequest for groupId under the
		// acDemoReq extension.
		TGroupRequest rsp = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.acDemoReq, builder.build());
		
		ServiceCallBack<TGroupResponse> cBack = new ServiceCallBack<TGroupResponse>() {
			
			@Override
			public void onSuccess(TGroupResponse result) {
				// The extension is checked for presence before it is read. A missing extension
				// fails with code 101, a null extension fails with code 100, and both carry an
				// empty message.
				if (result.hasExtension(PacketTGroup.acDemoRsp)) {
					TGroupAcDemoRsp exeI = result.getExtension(PacketTGroup.acDemoRsp);
		            if (exeI == null) {
		                callback.onFailure(100, "");
		            } else {
		                // A retCode of 0 is the only success. For example, retCode 3 becomes
		                // callback.onFailure(3, "").
		                if (exeI.getRetCode() == 0) {
		                	//处理下发的答题卡相关
		                	ACInfo data = convertACInfoRspPBIntoACInfo(exeI);
		                    callback.onSuccess(data);
		                } else {
		                    callback.onFailure(exeI.getRetCode(), "");
		                }
		            }
				} else {
					LogUtils.e("No Extension Data");
					callback.onFailure(101, "");
				}
			}
			
			@Override
			public void onFailure(Integer errorCode, String message) {
				callback.onFailure(errorCode, message);
			}
		};
		
		RemoteServiceFactory.getInstance().getTGroupQuizService().requestAnswerCardInfo(rsp, cBack);
	}
	
	/**
	 * Same mapping as convertACInfoRspPBIntoACInfo, except that no return code and no publish flag
	 * are set, because this works from the notify type.
	 */
	private ACInfo convertACInfoNtfPBIntoACInfo(PacketTGroup.TGroupAcDemoNtf packet) {
		ACInfo acInfo = new ACInfo();
		acInfo.setOption(packet.getMyOption());
		acInfo.setOperatorId(packet.getOperatorid());
		ACQuestionItem question = new ACQuestionItem();
		PacketTGroup.TGroupAcDemoNtf.QuestionItem item_pb = packet.getQuestion();
		if (item_pb != null) {
			question.setId(item_pb.getId());
			question.setTitle(item_pb.getTitle());
			question.setOption(item_pb.getRightOption());
			final int lenOption = item_pb.getOptionsCount();
			if (lenOption > 0) {
				List<ACOptionItem> list_options = new ArrayList<ACOptionItem>();
				List<PacketTGroup.TGroupAcDemoNtf.QuestionItem.OptionItem> optionPBList = item_pb
						.getOptionsList();

				for (int j = 0; j < lenOption; j++) {
					ACOptionItem oItem = new ACOptionItem();
					oItem.setId(optionPBList.get(j).getId());
					oItem.setCount(optionPBList.get(j).getAcc());
					oItem.setContent(optionPBList.get(j).getContent());
					list_options.add(oItem);
				}
				question.setList(list_options);
			}
			acInfo.setQuestionItem(question);
		}

		if (packet.getUserinfosCount() > 0) {
			List<UserInfoItem> users = convertPBIntoUserList(packet.getUserinfosList());
			acInfo.setList(users);
		}
		
		return acInfo;
	}
	
	@Override
	public void notifyAnswerCardInfo(TGroupNotify packet) {
		// Notifies without the acDemoNtf extension are logged and ignored.
		if (!packet.hasExtension(PacketTGroup.acDemoNtf)) {
			LogUtils.e("No Extension Data");
			return;
		}
		
		TGroupAcDemoNtf exeI = packet.getExtension(PacketTGroup.acDemoNtf);
		convertACInfoNtfPBIntoACInfo(exeI);
	}
	
	/**
	 * Converts a newly sent question. Only the operator, the question ID and title, the option IDs
	 * and contents, and the users are copied. No right option, per-option counts or own option are
	 * set.
	 */
	private ACInfo convertACOpenNtfPBIntoACInfo(PacketTGroup.TGroupAcSendQuestionNtf packet) {
		ACInfo acInfo = new ACInfo();
		acInfo.setOperatorId(packet.getOperatorid());
		ACQuestionItem question = new ACQuestionItem();
		PacketTGroup.TGroupAcSendQuestionNtf.QuestionItem item_pb = packet.getQuestion();
		if (item_pb != null) {
			question.setId(item_pb.getId());
			question.setTitle(item_pb.getTitle());
			final int lenOption = item_pb.getOptionsCount();
			if (lenOption > 0) {
				List<ACOptionItem> list_options = new ArrayList<ACOptionItem>();
				List<PacketTGroup.TGroupAcSendQuestionNtf.QuestionItem.OptionItem> optionPBList = item_pb
						.getOptionsList();

				for (int j = 0; j < lenOption; j++) {
					ACOptionItem oItem = new ACOptionItem();
					oItem.setId(optionPBList.get(j).getId());
					oItem.setContent(optionPBList.get(j).getContent());
					list_options.add(oItem);
				}
				question.setList(list_options);
			}
			acInfo.setQuestionItem(question);
		}

		if (packet.getUserinfosCount() > 0) {
			List<UserInfoItem> users = convertPBIntoUserList(packet.getUserinfosList());
			acInfo.setList(users);
		}
		
		return acInfo;
	}

	@Override
	public void notifyAnswerCardOpen(TGroupNotify packet) {
		if (!packet.hasExtension(PacketTGroup.acSendQuestionNtf)) {
			LogUtils.e("No Extension Data");
			return;
		}
		
		TGroupAcSendQuestionNtf exeI = packet.getExtension(PacketTGroup.acSendQuestionNtf);
		ACInfo acInfo = convertACOpenNtfPBIntoACInfo(exeI);
		if (acInfo != null) {
			// The group ID comes from the outer notify envelope, not from the extension.
			ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyACOpen(packet.getGroupId(), acInfo);
		}
	}

	@Override
	public void requestCommitAnswerCard(int groupId, int option, final ProxyCallBack<Integer> callback) {
		TGroupAcCommitAnswerReq.Builder builder = TGroupAcCommitAnswerReq.newBuilder();
		// The chosen option is the only field in the commit request.
		builder.setTheOption(option);
		TGroupRequest rsp = PacketPBUtils.buildTGroupRequest(groupId, PacketTGroup.acCommitAnswerReq, builder.build());

		ServiceCallBack<TGroupResponse> cBack = new ServiceCallBack<TGroupResponse>() {

			@Override
			public void onSuccess(TGroupResponse result) {
				// Error handling follows requestAnswerCardInfo, but with code 103 for a missing
				// extension and 102 for a null one.
				if (result.hasExtension(PacketTGroup.acCommitAnswerRsp)) {
					TGroupAcCommitAnswerRsp exeI = result.getExtension(PacketTGroup.acCommitAnswerRsp);
					if (exeI == null) {
						callback.onFailure(102, "");
					} else {
						// On success the retCode, which is 0 on this branch, is what the caller
						// receives.
						if (exeI.getRetCode() == 0) {
							// 处理下发的答题卡相关
							callback.onSuccess(exeI.getRetCode());
						} else {
							callback.onFailure(exeI.getRetCode(), "");
						}
					}
				} else {
					LogUtils.e("No Extension Data");
					callback.onFailure(103, "");
				}
			}

			@Override
			public void onFailure(Integer errorCode, String message) {
				callback.onFailure(errorCode, message);
			}
		};

		RemoteServiceFactory.getInstance().getTGroupQuizService().requestCommitAnswerCard(rsp, cBack);
	}

	/**
	 * Converts another participant's commit: the operator, the option they chose, the current
	 * per-option counts without option content, and the user list. Lists are set only when
	 * non-empty.
	 */
	private ACOptionInfo convertCommitNtfPBIntoOptionInfo(PacketTGroup.TGroupAcCommitAnswerNtf packet) {
		ACOptionInfo optionInfo = new ACOptionInfo();
		optionInfo.setOperatorId(packet.getOperatorid());
		optionInfo.setOption(packet.getTheOption());
		final int lenOption = packet.getOptionsCount();
		if (lenOption > 0) {
			List<ACOptionItem> list_options = new ArrayList<ACOptionItem>();
			List<PacketTGroup.TGroupAcCommitAnswerNtf.OptionItem> optionPBList = packet
					.getOptionsList();

			for (int j = 0; j < lenOption; j++) {
				ACOptionItem oItem = new ACOptionItem();
				oItem.setId(optionPBList.get(j).getId());
				oItem.setCount(optionPBList.get(j).getAcc());
				list_options.add(oItem);
			}
			
			optionInfo.setOptions(list_options);
		}

		if (packet.getUserinfosCount() > 0) {
			List<UserInfoItem> users = convertPBIntoUserList(packet
					.getUserinfosList());
			optionInfo.setUsers(users);
		}

		return optionInfo;
	}
	
	@Override
	public void notifyCommitAnswerCard(TGroupNotify packet) {
		// Unlike the other notify handlers, a missing extension here returns without logging.
		if (!packet.hasExtension(PacketTGroup.acCommitAnswerNtf)) {
			return;
		}

		TGroupAcCommitAnswerNtf exeI = packet.getExtension(PacketTGroup.acCommitAnswerNtf);
		ACOptionInfo optionInfo = convertCommitNtfPBIntoOptionInfo(exeI);
		// A commit whose operator ID equals the signed-in user's ID is not forwarded, so the UI
		// only hears about other participants' answers.
		if (optionInfo != null && CCAccountSDK.getInstance().getUserId() != optionInfo.getOperatorId()) {
			ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyACCommit(packet.getGroupId(), optionInfo);
		}
	}

	/**
	 * Same shape as the commit conversion, but it stores the published right option instead of a
	 * chosen option.
	 */
	private ACOptionInfo convertPublishNtfPBIntoOptionInfo(PacketTGroup.TGroupAcPublishAnswerNtf packet) {
		ACOptionInfo optionInfo = new ACOptionInfo();
		optionInfo.setOperatorId(packet.getOperatorid());
		optionInfo.setRightOption(packet.getRightOption());
		final int lenOption = packet.getOptionsCount();
		if (lenOption > 0) {
			List<ACOptionItem> list_options = new ArrayList<ACOptionItem>();
			List<PacketTGroup.TGroupAcPublishAnswerNtf.OptionItem> optionPBList = packet
					.getOptionsList();

			for (int j = 0; j < lenOption; j++) {
				ACOptionItem oItem = new ACOptionItem();
				oItem.setId(optionPBList.get(j).getId());
				oItem.setCount(optionPBList.get(j).getAcc());
				list_options.add(oItem);
			}
			optionInfo.setOptions(list_options);
		}

		if (packet.getUserinfosCount() > 0) {
			List<UserInfoItem> users = convertPBIntoUserList(packet
					.getUserinfosList());
			optionInfo.setUsers(users);
		}

		return optionInfo;
	}

	@Override
	public void notifyAnswerCardPublish(TGroupNotify packet) {
		// Notifies without the publish extension are logged and ignored.
		if (!packet.hasExtension(PacketTGroup.acPublishAnswerNtf)) {
			LogUtils.e("No Extension Data");
			return;
		}

		TGroupAcPublishAnswerNtf exeI = packet.getExtension(PacketTGroup.acPublishAnswerNtf);
		ACOptionInfo optionInfo = convertPublishNtfPBIntoOptionInfo(exeI);
		if (optionInfo != null) {
			// Forwards the published result under the envelope's group ID.
			ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyACPublish(packet.getGroupId(), optionInfo);
		}
	}

	@Override
	public void notifyAnswerCardClose(TGroupNotify packet) {
		// Notifies without the stop extension are logged and ignored.
		if (!packet.hasExtension(PacketTGroup.acStopDemoNtf)) {
			LogUtils.e("No Extension Data");
			return;
		}
		
		TGroupAcStopDemoNtf exeI = packet.getExtension(PacketTGroup.acStopDemoNtf);
		if(exeI != null) {
		    // Closing the quiz sends only the group ID and the operator's ID to the UI. No
		    // question or option data is passed on.
		    ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyACClose(packet.getGroupId(), exeI.getOperatorid());
		}
	}
}
