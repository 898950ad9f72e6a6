package com.quavivik.common.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void valuesAreStoredInTheDefaultOrTheNamedPreferencesAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper helper = PreferenceHelper.instance(context);

        helper.putString("token", "abc");
        helper.putBoolean("1001", "task_hot", true);
        helper.putLong("1001", "last", 42L);

        assertEquals("abc", PreferenceManager.getDefaultSharedPreferences(context).getString("token", null));
        assertTrue(helper.getBoolean("1001", "task_hot", false));
        assertFalse(helper.getBoolean("task_hot", false));
        assertEquals(42L, helper.getLong("1001", "last", -1));

        helper.clear("1001");
        helper.remove("token");
        assertEquals(-1L, helper.getLong("1001", "last", -1));
        assertEquals("none", helper.getString("token", "none"));
    }
}
