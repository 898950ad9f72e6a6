/*
 * Three constants whose ordinals run 0 to 2 in declared order.
 */
package com.quavivik.icek;

public enum LeaveGroupReasonEnum {
	Myself, KickOff, Dismiss
}
