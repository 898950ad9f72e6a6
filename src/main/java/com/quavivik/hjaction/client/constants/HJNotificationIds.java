/*
 * Holds three int notification ids, consecutive values from 100001 to 100003.
 */
package com.quavivik.hjaction.client.constants;

public interface HJNotificationIds {
	public static final int NID_SENDQUESTION = 100001;
	public static final int NID_SENDANSWER = 100002;
	public static final int NID_CLOSEQUESTION = 100003;
}
