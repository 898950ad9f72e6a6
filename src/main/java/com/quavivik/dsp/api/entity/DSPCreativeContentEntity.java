/*
 * Response model for a creative content list: a message and a status plus a list of items, each
 * pairing a raw element payload with typed activity data. Gson fills it; the element stays untyped
 * as Object, and ElementContent describes the click_url, img, price and title keys such a payload
 * can carry.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DSPCreativeContentEntity {

	@SerializedName("message")
	private String mMessage;

	@SerializedName("status")
	private int mStatus;

	/**
	 * Starts as an empty list, so a response without data still yields an empty list when Gson
	 * builds the object through its no-arg constructor; an explicit null in the JSON, or
	 * setData(null), leaves it null.
	 */
	@SerializedName("data")
	private List<DSPCreativeContentData> mData = new ArrayList<DSPCreativeContentData>();

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public List<DSPCreativeContentData> getData() {
		return mData;
	}

	public void setData(List<DSPCreativeContentData> data) {
		this.mData = data;
	}

	public static class DSPCreativeContentData {

		/**
		 * Declared as Object, so Gson produces generic maps, lists, strings or Double numbers
		 * rather than ElementContent, and callers must inspect or convert the value themselves.
		 */
		@SerializedName("element")
		private Object mElementContents;

		@SerializedName("g0")
		private DSPActivityElement mActivityElements;

		public Object getElementContents() {
			return mElementContents;
		}

		public void setElementContents(Object elementContents) {
			this.mElementContents = elementContents;
		}

		public DSPActivityElement getActivityElements() {
			return mActivityElements;
		}

		public void setActivityElements(DSPActivityElement activityElements) {
			this.mActivityElements = activityElements;
		}

		public static class ElementContent {

			@SerializedName("click_url")
			private String mClickUrl;

			@SerializedName("img")
			private String mImg;

			@SerializedName("price")
			private String mPrice;

			@SerializedName("title")
			private String mTitle;

			public String getClickUrl() {
				return mClickUrl;
			}

			public void setClickUrl(String clickUrl) {
				this.mClickUrl = clickUrl;
			}

			public String getImg() {
				return mImg;
			}

			public void setImg(String img) {
				this.mImg = img;
			}

			public String getPrice() {
				return mPrice;
			}

			public void setPrice(String price) {
				this.mPrice = price;
			}

			public String getTitle() {
				return mTitle;
			}

			public void setTitle(String title) {
				this.mTitle = title;
			}

		}

		/**
		 * The ids here are int, while DSPCreateContentAdInfo reads the same d0, d1 and d2 keys as
		 * long; a JSON value beyond the int range makes Gson's parse fail.
		 */
		public static class DSPActivityElement {

			@SerializedName("d0")
			private int mCAID;

			@SerializedName("d1")
			private int mSTID;

			/**
			 * Key d10 is separate from d1: Gson matches whole key names, so mSTID and mResourceId
			 * never collide.
			 */
			@SerializedName("d10")
			private int mResourceId;

			@SerializedName("d2")
			private int mCID;

			@SerializedName("dq")
			private String mCost;

			/**
			 * Content type and content id are plain ints with no range check; an absent key leaves
			 * them at 0.
			 */
			@SerializedName("g1")
			private int mContentType;

			@SerializedName("g2")
			private int mContentId;

			/**
			 * Stored only; nothing here sorts the data list by this value.
			 */
			@SerializedName("g3")
			private int mOrder;

			@SerializedName("g4")
			private int mCreativeTemplateId;

			@SerializedName("dz")
			private int mStrategyType;

			public int getStrategyType() {
				return mStrategyType;
			}

			public void setStrategyType(int strategyType) {
				this.mStrategyType = strategyType;
			}

			public int getCAID() {
				return mCAID;
			}

			public void setCAID(int cAID) {
				this.mCAID = cAID;
			}

			public int getSTID() {
				return mSTID;
			}

			public void setSTID(int sTID) {
				this.mSTID = sTID;
			}

			public int getResourceId() {
				return mResourceId;
			}

			public void setResourceId(int resourceId) {
				this.mResourceId = resourceId;
			}

			public int getCID() {
				return mCID;
			}

			public void setCID(int cID) {
				this.mCID = cID;
			}

			public String getCost() {
				return mCost;
			}

			public void setCost(String cost) {
				this.mCost = cost;
			}

			public int getContentType() {
				return mContentType;
			}

			public void setContentType(int contentType) {
				this.mContentType = contentType;
			}

			public int getContentId() {
				return mContentId;
			}

			public void setContentId(int contentId) {
				this.mContentId = contentId;
			}

			public int getCreativeTemplateId() {
				return mCreativeTemplateId;
			}

			public void setCreativeTemplateId(int creativeTemplateId) {
				this.mCreativeTemplateId = creativeTemplateId;
			}

			public int getOrder() {
				return mOrder;
			}

			public void setOrder(int order) {
				this.mOrder = order;
			}

		}
	}
}
