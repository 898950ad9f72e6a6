package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A page of the lessons of a group or a programme.
 */
@DoNotStrip
public class ProgramListVo implements Serializable {
}
