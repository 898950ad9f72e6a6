/*
 * Declares group whiteboard operations in two styles. requestWBDemonstrate and requestWBElements
 * return void with no callback, alongside notify handlers and responseWBElements that accept
 * RalteDorTGroupWhiteBoard messages; the authorization and element edit requests instead hand
 * results to a ProxyCallBack. The edit requests come in a Wb set and a parallel Ppt set with
 * identical signatures.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.object.TGroupWBAuthorizedInfo;
import com.quavivik.ralnotor.logic.object.TGroupWBDrawInfo;
import com.quavivik.pb.PacketBase;

import java.util.List;

public interface TGroupWhiteBoardProxy {

	public void requestWBDemonstrate(int groupId);
	
	public void requestWBElements(int groupId, int wbId);
	
	public void responseWBElements(
			int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbElementsResponse tGroupWbElementsResponse);
	
	public void notifyWBStartDemonstrate(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbStartDemonstrateNotify tGroupWbStartDemonstrateNotify);
	
	public void notifyWBStopDemonstrate(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbStopDemonstrateNotify tGroupWbStopDemonstrateNotify);
	
	public void notifyWBUseLaserPen(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbUseLaserPenNotify tGroupWbUseLaserPenNotify);
	
	public void notifyWBTurnPage(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbTurnPageNotify tGroupWbTurnPageNotify);
	
	public void notifyWBAddElement(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbAddElementNotify tGroupWbAddElementNotify);
	
	public void notifyWBDelElement(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbDelElementNotify tGroupWbDelElementNotify);
	
	public void notifyWBClearElements(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbClearElementsNotify tGroupWbClearElementsNotify);
	
	public void notifyWBAddPage(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbAddPageNotify tGroupWbAddPageNotify);
	
	public void notifyWBDelPage(int groupId,
			RalteDorTGroupWhiteBoard.TGroupWbDelPageNotify tGroupWbDelPageNotify);
	
	/**
	 * These two take a raw PacketBase.TGroupNotify with no groupId, and their final modifiers do
	 * not bind implementations.
	 */
	public void notifyWBAuthorize(final PacketBase.TGroupNotify tGroupNotify);
	
	public void notifyWBDeAuthorize(final PacketBase.TGroupNotify tGroupNotify);
	
	public void requestWBAuthorized(int groupId,
			ProxyCallBack<TGroupWBAuthorizedInfo> callBack);
	
	/**
	 * Adding needs a pageId and an info String; the callback returns a TGroupWBDrawInfo.
	 */
	public void requestWbAddElement(int groupId, int pageId,
			String info, ProxyCallBack<TGroupWBDrawInfo> callBack);
	/**
	 * Takes only groupId, with no page or element argument.
	 */
	public void requestWbElementIds(int groupId, ProxyCallBack<List<Integer>> callBack);
	
	/**
	 * Deleting needs both elementId and pageId, and also reports back a TGroupWBDrawInfo.
	 */
	public void requestWbDelElement(int groupId, int elementId, int pageId, ProxyCallBack<TGroupWBDrawInfo> callBack);
	
	/**
	 * Mirrors requestWbAddElement for Ppt elements with the same parameters and callback type.
	 */
	public void requestPptAddElement(int groupId, int pageId,
			String info, ProxyCallBack<TGroupWBDrawInfo> callBack);
	public void requestPptElementIds(int groupId, ProxyCallBack<List<Integer>> callBack);
	
	public void requestPptDelElement(int groupId, int elementId, int pageId, ProxyCallBack<TGroupWBDrawInfo> callBack);
	
}
