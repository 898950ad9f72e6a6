package com.quavivik.ralnotor.content.download.database.dao.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavivik.ralnotor.content.download.database.dao.CCOCSDownloadDao;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The offline downloads' table: a user's lessons are stored once each, their state follows the
 * download, "my cache" lists the complete ones and the downloading page the others.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteOCSDownloadDaoImplTest {

    private static OCSDownloadExtraVo lesson(int userId, String contentId, long courseId, int status) {
        OCSDownloadExtraVo vo = new OCSDownloadExtraVo();
        vo.setUserId(userId);
        vo.setContentId(contentId);
        vo.setCourseId(courseId);
        vo.setGroupId(3_000_000_000L);
        vo.setStatus(status);
        vo.setCharge(true);
        return vo;
    }

    @Test
    public void downloadsAreListedByTheirState() {
        CCOCSDownloadDao dao = new SqliteOCSDownloadDaoImpl(RuntimeEnvironment.getApplication(), "cc_ocs_download_test");
        OCSDownloadExtraVo first = lesson(7, "101", 5, 190);
        OCSDownloadExtraVo second = lesson(7, "102", 5, 190);
        assertTrue(dao.insertItem(first));
        assertTrue(dao.insertItem(second));
        assertTrue(dao.insertItem(first));
        assertTrue(dao.insertItem(lesson(8, "101", 5, 305)));
        assertEquals(2, dao.queryItemsOfClass(7, 5).size());
        assertTrue(dao.queryDownloadingOrWaiting(7));

        dao.updateOCSDownloadStatus(first, 305);
        dao.updateOCSDownloadFileInfo(first, "/sdcard/101.ocs", "2048");

        List<OCSDownloadExtraVo> complete = dao.queryCompleteItemsByStatus(7, 305);
        assertEquals(1, complete.size());
        assertEquals("/sdcard/101.ocs", complete.get(0).getFilePath());
        assertEquals(2048, complete.get(0).getFileSize());
        assertEquals(3_000_000_000L, complete.get(0).getGroupId());
        assertTrue(complete.get(0).isCharge());
        List<OCSDownloadExtraVo> pending = dao.queryUnCompleteItems(7, 305);
        assertEquals(1, pending.size());
        assertEquals("102", pending.get(0).getContentId());

        assertTrue(dao.deleteItem(second));
        assertFalse(dao.queryDownloadingOrWaiting(7));
        assertNull(dao.queryItemById(7, "102", 5));
    }
}
