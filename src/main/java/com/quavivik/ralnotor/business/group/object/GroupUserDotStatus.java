package com.quavivik.ralnotor.business.group.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * The red dots of a group's bottom bar for the user, as the server answers them
 * (im/v1.1/red_dot); the bottom bar reads them.
 */
@DoNotStrip
public class GroupUserDotStatus {
}
