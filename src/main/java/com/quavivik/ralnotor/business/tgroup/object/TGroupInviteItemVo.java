package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * One invitation of a live room's invite-result notification ({@link TGroupInviteResultNtfVo}).
 */
@DoNotStrip
public class TGroupInviteItemVo {
}
