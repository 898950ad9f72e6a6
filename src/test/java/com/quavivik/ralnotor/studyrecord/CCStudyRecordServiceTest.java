package com.quavivik.ralnotor.studyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.record.CCStudyRecordService;
import com.quavivik.ralnotor.model.record.StudyRecord;
import com.quavivik.ralnotor.model.record.StudyRecordReportType;
import com.quavivik.ralnotor.studyrecord.db.UserStudyRecordDatabase;
import com.quavivik.ralnotor.studyrecord.db.UserStudyRecordEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlin.Unit;

/**
 * The study record service that the module bridge registers: a guest's record is kept on the
 * device for a later upload, and invalid records and repeats are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CCStudyRecordServiceTest {

    private CCStudyRecordService<StudyRecord> service;
    private final List<Boolean> answers = new ArrayList<>();

    /** The app's web address, pointed at this machine (nothing here is fetched). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        // the web services' settings as the engine's start makes them
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        // the host's account as the engine hands it in: a guest
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "";
            }

            @Override
            public String getRefreshToken() {
                return "";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        new CCStudyRecordModuleBridge().onSyncInit(app);
        service = BridgeServiceManager.getInstance().getService(CCStudyRecordService.class);
    }

    private static StudyRecord record(long batchId, long contentId, long studyTime, long position, StudyRecordReportType type) {
        return new StudyRecord(1000, 2000, studyTime, contentId, 600, 1, position, batchId, type.getValue(), 0);
    }

    private void add(StudyRecord record) {
        service.addStudyRecord(record, ok -> {
            answers.add(ok);
            return Unit.INSTANCE;
        });
    }

    /** The rows kept for the batch, once one of them is as expected (or after five seconds). */
    private List<UserStudyRecordEntity> stored(long batchId, Predicate<UserStudyRecordEntity> expected) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            long until = System.currentTimeMillis() + 5000;
            List<UserStudyRecordEntity> mine = new ArrayList<>();
            while (System.currentTimeMillis() < until) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                mine.clear();
                for (UserStudyRecordEntity e : worker.submit(() -> UserStudyRecordDatabase.Companion
                        .getInstance(RuntimeEnvironment.getApplication()).getUserStudyRecordDao()
                        .queryUserStudyRecordsById(0)).get()) {
                    if (e.getBatchId() == batchId) {
                        mine.add(e);
                    }
                }
                if (mine.stream().anyMatch(expected)) {
                    break;
                }
                Thread.sleep(20);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return mine;
        } finally {
            worker.shutdown();
        }
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
    }

    @Test
    public void aGuestsRecordIsKeptOnTheDevice() throws Exception {
        add(record(501, 7, 30, 12, StudyRecordReportType.INTERVAL));

        List<UserStudyRecordEntity> kept = stored(501, e -> e.getStudyTime() == 30);
        assertEquals(1, kept.size());
        assertEquals(30, kept.get(0).getStudyTime());
        assertEquals(12, kept.get(0).getStudyPosition());
        assertEquals(7, kept.get(0).getContentId());
        // not uploaded: the caller hears false
        assertEquals(List.of(false), answers);
        // a guest's login has nothing to upload
        assertTrue(new CCStudyRecordModuleBridge().onLogin(RuntimeEnvironment.getApplication()).blockingFirst());
        service.unRegisterStudyRecordListener(501);
    }

    @Test
    public void invalidRecordsAndRepeatsAreDroppedButTheFinishPasses() throws Exception {
        add(record(502, 0, 30, 12, StudyRecordReportType.INTERVAL));   // no content
        add(record(502, 7, 0, 12, StudyRecordReportType.INTERVAL));    // nothing studied
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), answers);

        add(record(502, 7, 30, 12, StudyRecordReportType.INTERVAL));
        add(record(502, 7, 30, 12, StudyRecordReportType.INTERVAL));   // the same again
        stored(502, e -> e.getStudyTime() == 30);
        assertEquals(List.of(false), answers);

        add(record(502, 7, 30, 12, StudyRecordReportType.FINISH));     // the end of the play
        add(record(502, 7, 30, 12, StudyRecordReportType.FINISH));     // the end again
        List<UserStudyRecordEntity> kept = stored(502, e -> e.getReportType() == StudyRecordReportType.FINISH.getValue());
        assertEquals(List.of(false, false), answers);
        assertEquals(1, kept.size());
        assertEquals(StudyRecordReportType.FINISH.getValue(), kept.get(0).getReportType());
        service.unRegisterStudyRecordListener(502);
    }
}
