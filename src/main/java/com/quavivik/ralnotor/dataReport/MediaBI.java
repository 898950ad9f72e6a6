/*
 * Adds the group id, serialized as tgroup_id, to the common PointBI report fields.
 */
package com.quavivik.ralnotor.dataReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaBI extends PointBI {

	@Expose
	@SerializedName(value = "tgroup_id")
	int groupId;
}
