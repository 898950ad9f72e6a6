package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * The data of an answer to opening or closing the class reminder; its callers read only the
 * answer's status, so it holds no fields of its own.
 */
@DoNotStrip
public class ClassToRemindDataVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
