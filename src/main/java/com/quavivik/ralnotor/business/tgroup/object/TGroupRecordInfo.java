/*
 * Holds a parsed group time record: Gson maps the JSON keys usable_time, setting and user onto a
 * nested UsableTime, a nested Setting and a list of TGroupUserVo. Every field, including those in
 * the nested classes, carries @Expose, so a Gson instance that reads only exposed fields still
 * fills all of them. Getters and setters pass values through unchanged. An absent key leaves its
 * nested object or list null and its int fields 0.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.io.Serializable;
import java.util.List;

@DoNotStrip
public class TGroupRecordInfo implements Serializable {
	
	/**
	 * 可用时长信息
	 */
	@Expose
	@SerializedName("usable_time")
	private UsableTime usableTime;

	/**
	 * 时长设置
	 */
	@Expose
	@SerializedName("setting")
	private Setting setting;
	
	/**
	 * 用户信息列表
	 */
	@SerializedName("user")
	@Expose
	private List<TGroupUserVo> userVoList;

	public UsableTime getUsableTime() {
		return usableTime;
	}

	public void setUsableTime(UsableTime usableTime) {
		this.usableTime = usableTime;
	}

	public Setting getSetting() {
		return setting;
	}

	public void setSetting(Setting setting) {
		this.setting = setting;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that edits it changes this record.
	 */
	public List<TGroupUserVo> getUserVoList() {
		return userVoList;
	}

	public void setUserVoList(List<TGroupUserVo> userVoList) {
		this.userVoList = userVoList;
	}
	
	public static class UsableTime implements Serializable {
		
		/**
		 * 已用时间
		 */
		@Expose
		@SerializedName("used_time")
		private int usedTime;
		
		/**
		 * 开始时间
		 */
		@Expose
		@SerializedName("start_time")
		private int startTime;

		/**
		 * The backing field avaliableTime is declared at the bottom of UsableTime and is read from
		 * the JSON key avaliable_time with that exact spelling.
		 */
		public int getAvaliableTime() {
			return avaliableTime;
		}

		public void setAvaliableTime(int avaliableTime) {
			this.avaliableTime = avaliableTime;
		}

		public int getUsedTime() {
			return usedTime;
		}

		public void setUsedTime(int usedTime) {
			this.usedTime = usedTime;
		}

		public int getStartTime() {
			return startTime;
		}

		public void setStartTime(int startTime) {
			this.startTime = startTime;
		}
		
		
		/**
		 * 可用时间(这就是可用总时长)
		 */
		@Expose
		@SerializedName("avaliable_time")
		private int avaliableTime;

		
	}

	/**
	 * Bounds are stored as sent; nothing here checks that minTime is at most maxTime.
	 */
	public static class Setting implements Serializable {
		
		/**
		 * 最小时间
		 */
		@Expose
		@SerializedName("min_time")
		private int minTime;
		
		/**
		 * 最大时间
		 */
		@Expose
		@SerializedName("max_time")
		private int maxTime;
		
		public int getMinTime() {
			return minTime;
		}
		
		public void setMinTime(int minTime) {
			this.minTime = minTime;
		}
		
		public int getMaxTime() {
			return maxTime;
		}
		
		public void setMaxTime(int maxTime) {
			this.maxTime = maxTime;
		}
		
	}
}
