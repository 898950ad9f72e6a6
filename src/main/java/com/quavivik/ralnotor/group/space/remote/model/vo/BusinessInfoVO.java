/*
 * Holds a business id, a title and a loosely typed extension map, and derives two values from
 * string entries in that map. Missing, mistyped or unparsable entries never throw to the caller;
 * they fall back to false or 0.
 */
package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;
import java.util.HashMap;

public class BusinessInfoVO implements Serializable {
	private String businessId;
	private String title;
	private HashMap<String, Object> extension;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public HashMap<String, Object> getExtension() {
		return extension;
	}

	public void setExtension(HashMap<String, Object> extension) {
		this.extension = extension;
	}

	/**
	 * True only when the "isCharge" entry is a String equal to "1"; a missing key, a null map,
	 * "0", or a non-String value such as a number gives false.
	 */
	public boolean isCharge() {

		try {
			if (extension != null && extension.containsKey("isCharge")) {
				return "1".equals(extension.get("isCharge"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Casts the "openType" entry to String and parses it, so "1" gives 1. A non-String value
	 * throws ClassCastException and non-numeric text throws NumberFormatException; both are caught
	 * and printed. A missing key, a null map or any such failure returns 0.
	 */
	public int getBusinessInfoType() {
		try {
			if (extension != null && extension.containsKey("openType")) {
				return Integer.parseInt((String) extension.get("openType"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
