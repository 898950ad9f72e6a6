/*
 * Subclasses TGroupMicListVo without adding fields or behaviour, so an instance differs from its
 * parent only by its runtime class.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupMicListTimeOutVo extends TGroupMicListVo {

    public TGroupMicListTimeOutVo() {
    }

}
