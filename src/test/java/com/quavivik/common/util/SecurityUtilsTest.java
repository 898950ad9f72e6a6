package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityUtilsTest {

    @Test
    public void digestsAndTheLocalCipherGiveTheirTexts() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtils.MD5.get32MD5String("abc"));
        assertEquals("3cd24fb0d6963f7d", SecurityUtils.MD5.get16MD5String("abc"));

        String stored = SecurityUtils.AES.encrypt("p@ssw0rd");
        assertNotEquals("p@ssw0rd", stored);
        assertEquals("p@ssw0rd", SecurityUtils.AES.decrypt(stored));

        assertEquals(true, MD5Checksum.getDefault().check("900150983CD24FB0D6963F7D28E17F72", "abc"));
        assertEquals(false, MD5Checksum.getDefault().check("900150983cd24fb0d6963f7d28e17f72", "abd"));

        assertEquals(16, SecurityUtils.TEA.encrypt("aabbccdd").length());
        assertNotEquals(SecurityUtils.TEA.encrypt("aabbccdd"), SecurityUtils.TEA.encrypt("aabbccde"));
    }
}
