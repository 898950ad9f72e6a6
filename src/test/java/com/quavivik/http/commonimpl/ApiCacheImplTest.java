package com.quavivik.http.commonimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.http.commonimpl.database.ApiCacheContentProvider;
import com.quavivik.http.commonimpl.database.ApiCacheTable;
import com.quavivik.interfaces.http.hj.HJAPIGetRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cached GET answer is kept for a year from when it is saved. */
@RunWith(RobolectricTestRunner.class)
public class ApiCacheImplTest {

    @Test
    public void aSavedAnswerExpiresAYearLater() {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        ApiCacheImpl cache = new ApiCacheImpl();
        HJAPIGetRequest request = new HJAPIGetRequest("http://127.0.0.1:9/courses", "");
        long now = System.currentTimeMillis() / 1000;
        cache.saveApiCache(request, "{\"code\":0}");
        assertEquals("{\"code\":0}", cache.getApiCache(request));

        Cursor row = new ApiCacheContentProvider().query(ApiCacheTable.APICACHE_TABLE_NAME,
                new String[]{ApiCacheTable.COLUMN_NAME_EXPIRES}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(365 * 24 * 60 * 60, row.getLong(0) - now, 5);
        row.close();
    }
}
