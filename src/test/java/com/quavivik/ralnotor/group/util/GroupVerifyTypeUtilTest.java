package com.quavivik.ralnotor.group.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The join conditions sent to the server: a limited sale drops the "forbid" condition (2), and an
 * unknown old condition gives none.
 */
public class GroupVerifyTypeUtilTest {

    @Test
    public void aLimitedSaleDropsTheForbidCondition() {
        assertEquals(Arrays.asList(0, 1, 2), GroupVerifyTypeUtil.createVerifyType(1, false));
        assertEquals(Arrays.asList(0, 1), GroupVerifyTypeUtil.createVerifyType(2, true));
        assertEquals(Arrays.asList(2, 3), GroupVerifyTypeUtil.createVerifyType(3, false));
        assertEquals(Collections.singletonList(3), GroupVerifyTypeUtil.createVerifyType(3, true));
        assertEquals(Collections.emptyList(), GroupVerifyTypeUtil.createVerifyType(0, false));
    }
}
