/*
 * Request body for DSPAPI.getAdMutexBanner. Gson serializes the inherited DSPBaseParamEntity
 * fields together with a list of slot items under ax and a group id under by.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DSPBannerMutexRequestEntity extends DSPBaseParamEntity {

	@SerializedName("ax")
	private List<Item> mDspIds;
	
	@SerializedName("by")
	private String mGroupId;

	public String getGroupId() {
		return mGroupId;
	}

	public void setGroupId(String groupId) {
		mGroupId = groupId;
	}

	public List<Item> getDspIds() {
		return mDspIds;
	}

	public void setDspIds(List<Item> dspIds) {
		mDspIds = dspIds;
	}
	
	/**
	 * One slot in the list. Its keys b2 and b3 hold the SID and request id here, while the splash
	 * request uses the same keys for the app key and device id.
	 */
	public static class Item {
		
		@SerializedName("b2")
		private String mSID;
		
		@SerializedName("b3")
		private String mReqId;
		
		@SerializedName("bx")
		private String mLabel;

		public String getSID() {
			return mSID;
		}

		public void setSID(String sID) {
			mSID = sID;
		}

		public String getReqId() {
			return mReqId;
		}

		public void setReqId(String reqId) {
			mReqId = reqId;
		}

		public String getLabel() {
			return mLabel;
		}

		public void setLabel(String label) {
			mLabel = label;
		}
		
	}
}
