/*
 * Declares group answer-card operations: requests take a groupId and hand an ACInfo, an Integer
 * status or a String to a ProxyCallBack, and notify handlers accept server pushes.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACInfo;
import com.quavivik.pb.PacketBase;

/**
 * 群答题卡相关。
 */
public interface TGroupQuizProxy {
	
	public void requestAnswerCardInfo(int groupId, ProxyCallBack<ACInfo> callBack);
	
	/**
	 * Takes only the raw PacketBase.TGroupNotify with no groupId, like the publish, commit, open
	 * and close handlers below, so the group must be read from the packet.
	 */
	public void notifyAnswerCardInfo(
			PacketBase.TGroupNotify tGroupNotify);
	
	public void getAnswerCardStatus(int groupId, ProxyCallBack<Integer> callBack);
	
	public void notifyAnswerCardStatus(
			int groupId,
			RalteDorTGroupQuiz.TGroupAnswerCardStatusNotify tGroupAnswerCardStatusNotify);
	
	public void notifyAnswerCard(int groupId,
			RalteDorTGroupQuiz.TGroupAnswerCardNotify tGroupAnswerCardNotify);
	
	public void sendAnswerCard(int groupId, String reason,
			ProxyCallBack<String> callBack);
	
	public void requestCommitAnswerCard(int groupId,
			int answerCardId, ProxyCallBack<Integer> callBack);
	
	public void notifyAnswerCardPublish(
			PacketBase.TGroupNotify tGroupNotify);
	
	public void notifyCommitAnswerCard(
			PacketBase.TGroupNotify tGroupNotify);
	
	public void notifyAnswerCardOpen(
			PacketBase.TGroupNotify tGroupNotify);
	
	public void notifyAnswerCardClose(
			PacketBase.TGroupNotify tGroupNotify);
}
