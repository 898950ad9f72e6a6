/*
 * Adds an exposed operation field, serialized under that key, to the common PointBI report fields.
 */
package com.quavivik.ralnotor.dataReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveBI extends PointBI {

	@Expose
	@SerializedName(value = "operation")
	String operation;
}
