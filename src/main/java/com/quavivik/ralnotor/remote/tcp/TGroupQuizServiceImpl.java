/*
 * Sends answer-card commands for a TGroup under main command 12 from a single lazily created
 * instance. The status and answer-card requests are TGroupCommandBase extensions sent through
 * sendRequest with a caller sequence. The info and commit requests instead send packet-level
 * TGroupRequest bodies, with sub commands 170 and 182, and receive a TGroupResponse.
 */
package com.quavivik.ralnotor.remote.tcp;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;

import com.google.protobuf.GeneratedMessageLite;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.TGroupQuizService;
import com.quavivik.pb.PacketBase;

import com.google.protobuf.MessageLite;

public class TGroupQuizServiceImpl implements TGroupQuizService {

	private static TGroupQuizServiceImpl instance = null;

	private static final int MAIN_CMD = 12;
	/**
	 * Holds the same value as MAIN_CMD; the methods below read MAIN_CMD.
	 */
	private static final int GROUP_MAIN_CMD = 12;


	private TGroupQuizServiceImpl() {

	}

	/**
	 * Double-checked lazy creation under this class's lock; both returns give the same field.
	 */
	public static TGroupQuizServiceImpl getInstance() {
		if (instance == null) {
			synchronized (TGroupQuizServiceImpl.class) {
				if (instance == null) {
					instance = new TGroupQuizServiceImpl();
				}
				return instance;
			}
		}
		return instance;
	}

	@Override
	public void requsetAnswerCardStatus(int sequence,
			RalteDorTGroupQuiz.TGroupAnswerCardStatusRequest request,
			ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
		// Sub command 32986 for status, 32989 for the card itself; both replies arrive as a whole
		// TGroupCommandBase.
		sendRequest(32986, RalteDorTGroupQuiz.answerCardStatusRequest, request, sequence, backInterface);

	}

	@Override
	public void requestAnswerCard(int sequence,
			RalteDorTGroupQuiz.TGroupAnswerCardRequest request,
			ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> backInterface) {
		sendRequest(32989, RalteDorTGroupQuiz.answerCardRequest, request, sequence, backInterface);

	}

	@Override
	public void requestAnswerCardInfo(PacketBase.TGroupRequest request,
			ServiceCallBack<PacketBase.TGroupResponse> backInterface) {
		// Info and commit use the body-case overload, so no sequence is passed and the reply is
		// typed TGroupResponse.
		RemoteUtils.tcpRequest(MAIN_CMD, 170,
				PacketBase.Packet.BodyCase.TGROUP_REQUEST,
				request,
				PacketBase.Packet.BodyCase.TGROUP_RESPONSE,
				backInterface);
	}

	@Override
	public void requestCommitAnswerCard(PacketBase.TGroupRequest request,
			ServiceCallBack<PacketBase.TGroupResponse> backInterface) {
		RemoteUtils.tcpRequest(MAIN_CMD, 182,
				PacketBase.Packet.BodyCase.TGROUP_REQUEST,
				request,
				PacketBase.Packet.BodyCase.TGROUP_RESPONSE,
				backInterface);
	}

	/**
	 * The request shares T1 with the extension, so only the payload type the extension declares is
	 * accepted.
	 */
	private <T1 extends MessageLite, T2 extends MessageLite> void sendRequest(
			int subCmd,
			GeneratedMessageLite.GeneratedExtension<RalteDorTGroupBase.TGroupCommandBase, T1> msgExtension,
			T1 request,
			int sequence,
			ServiceCallBack<T2> backInterface) {
		RemoteUtils.tcpRequest(MAIN_CMD, subCmd, msgExtension, request, sequence, backInterface);

	}
}
