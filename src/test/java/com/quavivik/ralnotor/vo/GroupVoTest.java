package com.quavivik.ralnotor.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group's cached copy merged with a server copy that leaves some fields out. */
@RunWith(RobolectricTestRunner.class)
public class GroupVoTest {

    @Test
    public void aServerCopyWithoutMuteOrChargeKeepsTheKnownOnes() {
        GroupVo known = new GroupVo();
        known.setGroupId(7);
        known.setNotifyStatus(-1);
        known.setCharge(1);

        GroupVo fresh = new GroupVo();
        fresh.setGroupId(7);
        fresh.setGroupName("renamed");
        known.updateGroup(fresh);

        assertEquals("renamed", known.getGroupName());
        assertEquals(-1, known.getNotifyStatus());
        assertEquals(1, known.isCharge());
    }

    @Test
    public void aGroupWhoseVersionsAreUnknownDoesNotCountAsFull() {
        GroupVo group = new GroupVo();
        group.setGroupShowId(1001);

        assertFalse(group.supportFull());
    }
}
