/*
 * Adds one log event code to the inherited report constants.
 */
package com.quavivik.ralnotor.library.group;

import com.quavivik.ralnotor.common.report.BIConstant;

public class GroupBIConstant extends BIConstant {
    public static final String AGORA_LOG = "2390001";
}
