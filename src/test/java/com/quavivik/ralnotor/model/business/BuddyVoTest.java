package com.quavivik.ralnotor.model.business;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A buddy's search type kept as its code. */
@RunWith(RobolectricTestRunner.class)
public class BuddyVoTest {

    @Test
    public void aSearchTypesCodeIsReadBackAsThatSearchType() {
        Object type = BuddyVo.SearchType.fromValue(BuddyVo.SearchType.Remark.getValue());

        assertEquals(BuddyVo.SearchType.Remark, type);
    }
}
