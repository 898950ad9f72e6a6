/*
 * Adds the failing step as error_step and a group id as tgroup_id to the common PointBI fields;
 * makeTGroupOpenBI fills both.
 */
package com.quavivik.ralnotor.dataReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TGroupOpenBI extends PointBI {

	@Expose
	@SerializedName(value = "error_step")
	String step;

	@Expose
	@SerializedName(value = "tgroup_id")
	int groupId;
}
