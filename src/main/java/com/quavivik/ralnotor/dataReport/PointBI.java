/*
 * Base report record whose exposed fields Gson writes under their SerializedName keys. toJson
 * builds a Gson that skips every field without Expose, so subclasses add fields simply by
 * annotating them.
 */
package com.quavivik.ralnotor.dataReport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointBI {

	/**
	 * Excluded from JSON in both directions. ServicePointBIUtils uses it as the Handler message
	 * code that keys timeout scheduling and cancellation.
	 */
	@Expose(serialize = false, deserialize = false)
	public int id;

	@Expose
	@SerializedName(value = "service")
	String service;

	@Expose
	@SerializedName(value = "os")
	String os;

	@Expose
	@SerializedName(value = "user_acc")
	int userAcc;

	@Expose
	@SerializedName(value = "ver")
	String version;

	@Expose
	@SerializedName(value = "error_type")
	String errorType;

	public PointBI() {

	}

	/**
	 * A new Gson is built on each call. Subclass fields are included because the runtime class is
	 * serialized.
	 */
	public String toJson() {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson.toJson(this);
	}
}
