/*
 * Declares the Ppt demonstration contract for a group, with every method keyed by an int groupId.
 * The two getters return void. Each remaining method accepts one RalteDorTGroupPPT message: a
 * notify for start, page turn, stop, laser pen, or an element add, delete or clear, or the
 * elements response.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;

public interface TGroupPptProxy {
	
	void getPptDemonstrate(int groupId);
	
	/**
	 * Needs pptId as well as groupId, and returns void like getPptDemonstrate.
	 */
	void getPptWbElements(int groupId, int pptId);
	
	void notifyPptStartDemonstrate(int groupId,
			RalteDorTGroupPPT.TGroupPptStartDemonstrateNotify tGroupPptStartDemonstrateNotify);
	
	void notifyTGroupPptTurnPage(int groupId, RalteDorTGroupPPT.TGroupPptTurnPageNotify tGroupPptTurnPageNotify);
	
	void notifyPptStopDemonstrate(
			int groupId,
			RalteDorTGroupPPT.TGroupPptStopDemonstrateNotify tGroupPptStopDemonstrateNotify);
	
	void notifyPptWbUseLaserPen(int groupId,
			RalteDorTGroupPPT.TGroupPptWbUseLaserPenNotify tGroupPptWbUseLaserPenNotify);
	
	void notifyPptWbAddElement(
			int groupId,
			RalteDorTGroupPPT.TGroupPptWbAddElementNotify tGroupPptWbAddElementNotify);
	
	void notifyPptWbDelElement(
			int groupId,
			RalteDorTGroupPPT.TGroupPptWbDelElementNotify tGroupPptWbDelElementNotify);
	
	void notifyPptWbClearElement(
			int groupId,
			RalteDorTGroupPPT.TGroupPptWbClearElementsNotify tGroupPptWbClearElementsNotify);
	
	void responsePptWbElements(
			int groupId,
			RalteDorTGroupPPT.TGroupPptWbElementsResponse tGroupPptWbElementsResponse);
}
