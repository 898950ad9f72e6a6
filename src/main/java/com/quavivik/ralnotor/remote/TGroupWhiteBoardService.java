/*
 * Declares group whiteboard and PPT calls: fetching layout elements, granting demonstration
 * rights, asking for authorization, and listing, adding and deleting element ids. Every method
 * returns void, so replies come through the ServiceCallBack arguments.
 */
package com.quavivik.ralnotor.remote;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.pb.PacketBase;

public interface TGroupWhiteBoardService {
	
	
			/**
			 * 请求白板布局信息
			 * 
			 * @param delay
			 * @param tGroupWbElementsReq
			 * @param callBack
			 */
			public void requestWBElements(int delay, RalteDorTGroupWhiteBoard.TGroupWbElementsRequest tGroupWbElementsReq, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * 授课平板授予直播人员权限
			 * 
			 * @param delay
			 * @param request
			 * @param callBack
			 */
			public void requestWBDemonstrate(int delay, RalteDorTGroupWhiteBoard.TGroupWbDemonstrateRequest request, ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack);

			/**
			 * Unlike the two typed calls above, this call and those after it take the generic
			 * PacketBase.TGroupRequest envelope with no delay argument.
			 */
			public void requestWBAuthorized(PacketBase.TGroupRequest tgCommonRequest, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			
			/**
			 * PPT and whiteboard elements have paired calls with identical signatures, so the
			 * method name, not the request type, picks the surface.
			 */
			public void requestPptElementIds(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			public void requestWbElementIds(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			public void requestPptAddElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			public void requestWbAddElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			public void requestPptDelElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);

			public void requestWbDelElement(PacketBase.TGroupRequest request, ServiceCallBack<PacketBase.TGroupResponse> callBack);


}
