package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A programme as the server sends it for a group or an id.
 */
@DoNotStrip
public class ProgrammeVo implements Serializable {
}
