/*
 * Holds the string names used to report engine start-up steps. Each EVENT_ constant names a step
 * (setup, auth, connect, start live), each KEY_ names a parameter attached to a step, and each
 * VALUE_ is a possible value for a result key.
 */
package com.quavivik.ralnotor.live.engine.report;

public class CCLiveEngineParameterConst {

	public static final String EVENT_SETUP = "event_setup" ;
	
	public static final String EVENT_AUTH = "event_auth" ;
	
	public static final String EVENT_CONNECT = "event_connect" ;
	
	public static final String EVENT_START_LIVE = "event_start_live" ;
	
	public static final String KEY_SETUP_KEEPLIVE = "key_setup_keeplive" ;
	
	public static final String KEY_AUTH_RESULT = "key_auth_result" ;
	
	public static final String VALUE_AUTH_CANCEL = "value_auth_cancel";
	
	public static final String VALUE_AUTH_SUCCESS = "value_auth_success" ;
	
	public static final String KEY_CONNECT_RESULT = "key_connect_result" ;
	
	public static final String VALUE_CONNECT_FAILED = "value_connect_failed" ;
	
	public static final String VALUE_CONNECT_SUCCESS = "value_connect_success" ;
	
	/**
	 * Named KEY_ but its text begins with value_, so match on the constant rather than on the
	 * string's prefix.
	 */
	public static final String KEY_CONNECT_FAILED_CODE = "value_connect_failed_code" ;
	
	public static final String KEY_START_LIVE_RESULT = "key_start_live_result" ;
	
	public static final String VALUE_START_LIVE_SUCCESS = "value_start_live_success" ;

	public static final String VALUE_START_LIVE_FAILED = "value_start_live_failed" ;

	public static final String KEY_START_LIVE_FAILED_CODE = "key_start_live_failed_code" ;
}
