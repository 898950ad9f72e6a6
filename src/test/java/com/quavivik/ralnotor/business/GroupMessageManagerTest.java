package com.quavivik.ralnotor.business;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A group's server ids are kept only while its chat has it registered.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMessageManagerTest {

    @Test
    public void aGroupThatIsNotRegisteredHasNoIdsInsteadOfAFailure() {
        GroupMessageManager.INSTANCE.register(7L);
        GroupMessageManager.INSTANCE.put(7L, 70L);
        assertTrue(GroupMessageManager.INSTANCE.get(7L).contains(70L));

        GroupMessageManager.INSTANCE.unRegister(7L);
        assertNull(GroupMessageManager.INSTANCE.get(7L));
        assertNull(GroupMessageManager.INSTANCE.get(8L));
    }
}
