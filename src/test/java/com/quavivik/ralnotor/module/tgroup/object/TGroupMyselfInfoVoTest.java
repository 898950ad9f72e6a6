package com.quavivik.ralnotor.module.tgroup.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class room reads the user's own place in the group and the room's live flag from the
 * group's JSON under the short names that the objects' annotations give.
 */
@RunWith(RobolectricTestRunner.class)
public class TGroupMyselfInfoVoTest {

    @Test
    public void myselfInfoIsReadFromTheShortJsonNames() {
        TGroupMyselfInfoVo me = new Gson().fromJson(
                "{\"uid\":4294967297,\"acc\":\"acc1\",\"nick\":\"Nick\",\"identity\":2,"
                        + "\"activity\":1,\"gnick\":\"Group nick\",\"title\":3}",
                TGroupMyselfInfoVo.class);

        assertEquals(4294967297L, me.getUserId());
        assertEquals("acc1", me.getUserName());
        assertEquals("Nick", me.getNickName());
        assertEquals("Group nick", me.getGroupNickName());
        assertEquals(3, me.getTitle());
        assertFalse(me.isOrdinaryMember());
    }

    @Test
    public void activeInfoReadsTheLiveFlag() {
        TGroupActiveInfoVo live = new Gson().fromJson("{\"active\":1,\"live\":true}", TGroupActiveInfoVo.class);
        TGroupActiveInfoVo notLive = new Gson().fromJson("{\"active\":1}", TGroupActiveInfoVo.class);

        assertTrue(live.isLive());
        assertFalse(notLive.isLive());
    }
}
