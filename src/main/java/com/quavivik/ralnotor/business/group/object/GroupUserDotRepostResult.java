package com.quavivik.ralnotor.business.group.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * The server's answer when a red dot of a group is reported read (im/v1.1/red_dot/read).
 */
@DoNotStrip
public class GroupUserDotRepostResult {
}
