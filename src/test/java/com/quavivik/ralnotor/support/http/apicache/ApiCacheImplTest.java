package com.quavivik.ralnotor.support.http.apicache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.quavivik.ralnotor.support.http.apicache.database.ApiCacheContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The discover pages' answers are cached for a year from when they are saved. */
@RunWith(RobolectricTestRunner.class)
public class ApiCacheImplTest {

    @Test
    public void aSavedAnswerExpiresAYearLater() {
        Context context = RuntimeEnvironment.getApplication();
        IApiCache cache = new ApiCacheImpl(context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        long now = System.currentTimeMillis() / 1000;
        cache.saveApiCache("http://127.0.0.1:9/discover", params, "{\"data\":[]}");
        assertEquals("{\"data\":[]}", cache.getApiCache("http://127.0.0.1:9/discover", params));

        Cursor row = new ApiCacheContentProvider(context).query("ApiCache", new String[]{"expires"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(365 * 24 * 60 * 60, row.getLong(0) - now, 5);
        row.close();
    }
}
