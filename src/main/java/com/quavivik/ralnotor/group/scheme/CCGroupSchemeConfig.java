/*
 * Holds the string keys shared by the group scheme handlers: scheme path names and the group id
 * query parameter.
 */
package com.quavivik.ralnotor.group.scheme;

public class CCGroupSchemeConfig {
    public static final String PATH_INTRO = "group_intro";
    public static final String PATH_GROUP_HOME = "group_home";
    public static final String PATH_GROUP_EDIT = "group_edit";
    public static final String QUERY_GROUP_ID = "groupId";
}
