package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * Whether a function of a room is enabled for the user, as the server answers it.
 */
@DoNotStrip
public class MenuPowerVo {
}
