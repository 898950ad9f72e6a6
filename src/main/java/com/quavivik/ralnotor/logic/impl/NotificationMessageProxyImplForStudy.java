/*
 * Handles official-account notifications. Only subCmd 4 is processed: the base response is
 * unwrapped through its listResponse protobuf extension, and the list response inside is passed to
 * the study proxy. Every other subCmd is ignored.
 */
package com.quavivik.ralnotor.logic.impl;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.quavivik.ralnotor.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.utils.LogUtils;

import com.google.protobuf.MessageLite;

public class NotificationMessageProxyImplForStudy implements NotificationMessageProxy {

	private static NotificationMessageProxyImplForStudy instance = null;
	
	private NotificationMessageProxyImplForStudy() {
	}

	/**
	 * Lazy singleton with a double null check under the class lock.
	 */
	public static NotificationMessageProxyImplForStudy getInstance() {
		if (instance == null) { 
			synchronized (NotificationMessageProxyImplForStudy.class) {
				if (instance == null) {
					instance = new NotificationMessageProxyImplForStudy();
				}
			}
		} 
		return instance;
	}
	
	@Override
	public <T extends MessageLite> void onNotify(int cmd, int subCmd, T message) {
		switch (subCmd) {
		case 4:
			RalteDorOfficialAccountBase.OfficialAccountResponseBase officialAccountResponseBase = (RalteDorOfficialAccountBase.OfficialAccountResponseBase) message;
			RalteDorOfficialAccountBase.AcquireOfficialAccountListResponse acquireOfficialAccountListResponse = null;
			
			// The extension is read only when the base message is non-null and carries it.
			// Otherwise a debug line is logged and the method returns, so the study proxy never
			// receives null.
			if (officialAccountResponseBase != null && officialAccountResponseBase.hasExtension(RalteDorOfficialAccountBase.listResponse)) {
				acquireOfficialAccountListResponse = officialAccountResponseBase.getExtension(RalteDorOfficialAccountBase.listResponse);
			} else {
				LogUtils.d("the response is null");
				return;
			}
			ProxyFactory.getInstance().getStudyProxy().handleAcquireOfficialAccountListResponseNotify(acquireOfficialAccountListResponse);
			break;
		default:
			break;
		}
	}

	
}
