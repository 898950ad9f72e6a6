package com.quavivik.ralnotor.business.tgroup.ppt.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * An element drawn on a courseware page (a brush stroke, a text).
 */
@DoNotStrip
public class ElementVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
