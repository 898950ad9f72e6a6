/*
 * Holds static login and room-entry report hooks with empty bodies, so calling them records
 * nothing, whatever arguments are given.
 */
package com.quavivik.ralnotor.dataReport;

import android.content.Context;

public class BusinessLogicBIReportUtils {

	public static void loginBIFor2500(Context context,boolean isSuccess,int loginType,String loginModule){
	}

	public static void enterRoomFor2500(Context context,boolean isSuccess,String lesson,String strRoomId,int joinRoomStep,String errorMessage){
	}
}
