/*
 * Wraps a notification object for ConcurrentPublisher and tags it with the id of the group it
 * belongs to.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;

@DoNotStrip
public class TGroupNotifySubjectVo extends ConcurrentPublisher.PublishData{
    private long groupId;

    public TGroupNotifySubjectVo(long groupId,Object notify){
        super(notify);
        this.groupId = groupId;
    }

    /**
     * Leaves groupId at 0 until setGroupId is called.
     */
    public TGroupNotifySubjectVo(Object notify){
        super(notify);
    }


    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
