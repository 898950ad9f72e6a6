/*
 * Holds the field-name strings for a group; several of them are short forms starting with g.
 */
package com.quavivik.ralnotor.db;

public final class CTGroupConst {

	/**
	 * The value gid is also used by CTInviteConst.GROUP_ID.
	 */
	public static final String GROUP_ID = "gid";

	public static final String NAME = "gname";

	public static final String TOTAL = "gtotal";

	public static final String DATE = "date";

	public static final String INTRO = "intro";

	public static final String ISGROUP = "isgroup";
	
	public static final String CERT = "cert";
	
	public static final String UPDATE_MARK = "mark";

}
