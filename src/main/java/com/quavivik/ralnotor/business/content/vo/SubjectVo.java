package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * A subject of the programmes of a group.
 */
@DoNotStrip
public class SubjectVo implements Serializable {
}
