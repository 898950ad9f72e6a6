package com.quavivik.ralnotor.studyrecord.db;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class UserStudyRecordDatabaseTest {

    private static UserStudyRecordEntity record(long batchId, long userId, long studyTime) {
        UserStudyRecordEntity entity = new UserStudyRecordEntity();
        entity.setBatchId(batchId);
        entity.setUserId(userId);
        entity.setContentId(7);
        entity.setStudyTime(studyTime);
        return entity;
    }

    /** Records are kept a row per batch: the same batch again replaces it, and delete removes it. */
    @Test
    public void keepsRecordsByBatchAndUser() throws Exception {
        UserStudyRecordDao dao = UserStudyRecordDatabase.Companion
                .getInstance(RuntimeEnvironment.getApplication()).getUserStudyRecordDao();
        // Room refuses queries on the main thread, as the app's callers run them on a worker.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        List<UserStudyRecordEntity> mine = worker.submit(() -> {
            dao.insertStudyRecords(Arrays.asList(record(1, 10, 30), record(2, 10, 40), record(3, 20, 50)));
            dao.insertStudyRecord(record(2, 10, 90));
            dao.deleteUserStudyRecord(record(1, 10, 30));
            return dao.queryUserStudyRecordsById(10);
        }).get();
        worker.shutdown();

        assertEquals(1, mine.size());
        assertEquals(2, mine.get(0).getBatchId());
        assertEquals(90, mine.get(0).getStudyTime());
    }
}
