/*
 * Holds the string and number constants shared by the scheme handlers: query keys, IM chat domain
 * codes and path names. CCSchemeDelegate registers a handler for each path it supports and reads
 * query values by these keys.
 */
package com.quavivik.ralnotor.module.scheme;

import com.quavivik.ralnotor.scheme.SchemeConfig;

public class CCSchemeConfig extends SchemeConfig {

	/**
	 * Query keys read from an incoming scheme Uri: the target link and the IM chat domain.
	 */
	public static final String QUERY_URL = "url";
    public static final String QUERY_DOMAIN = "domain";

    /**
     * Domain codes parsed from the domain query value. gotoImChat acts on 1, 2 and 4, and any
     * other value makes it return false.
     */
    public static final int IM_CHAT_DOMAIN_USER = 1;
    public static final int IM_CHAT_DOMAIN_GROUP = 2;
    public static final int IM_CHAT_DOMAIN_DISCUSS = 3;
    public static final int IM_CHAT_DOMAIN_STUDY = 4;

	/**
	 * Path names that SchemeSpec entries are matched on.
	 */
	public static final String PATH_BROWSER = "browser";
	public static final String PATH_ACTIVITY = "activity";
	public static final String PATH_MYCOURSELIST = "mycourselist";
    public static final String PATH_ORDERLIST = "orderlist";
    public static final String PATH_IM_CHAT = "imchat";
    public static final String PATH_APPMAIN = "appmain";
    public static final String PATH_TAB_DISCOVERY = "tab_discovery";
    public static final String PATH_TAB_ADDRESSBOOK = "tab_addressbook";
    public static final String PATH_TAB_ME = "tab_me";
    public static final String PATH_TAB_SCHEDULE = "tab_schedule";
    public static final String PATH_TAB_DISCOVERY_COURSE = "tab_discovery_course";
    public static final String PATH_FEEDBACK = "feedback";
    public static final String PATH_MY_COUPON = "my_coupon";
    public static final String PATH_MAKE_FISSION_INVITATION_CARD = "make_fission_invitation_card";
    public static final String PATH_ACCOUNT_BIND =  "account_bind";
    public static final String PATH_REWARD_DETAIL = "reward_detail";
    public static final String PATH_MAKE_MAKE_POSTER = "make_poster";
    public static final String PATH_MINI_PROGRAM = "mini_program";
    /**
     * Despite the PATH_ prefix, the mini-program handler uses these two values as query keys.
     */
    public static final String PATH_MINI_PROGRAM_USER_NAME = "mini_program_user_name";
    public static final String PATH_MINI_PROGRAM_PATH = "mini_program_path";
    public static final String PATH_SCHEDULE = "schedule";

}
