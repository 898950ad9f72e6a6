package com.quavivik.ralnotor.content.download;

import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.content.download.ui.CourseDownloadCatalogueActivity;
import com.quavivik.ralnotor.content.download.ui.DownloadManagerActivity;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * The download module's router and service, as the module bridge registers them: the router opens
 * the download screens with what their callers ask for, the service keeps a user's lessons to
 * download and tells whether one is there.
 */
@RunWith(RobolectricTestRunner.class)
public class CCOCSDownloadModuleTest {

    /** The app's web address, pointed at this machine (nothing here is fetched). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        // the web services' settings as the engine's start makes them
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        // the logic layer's context, as the core module's start sets it
        LogicContext.getInstance().init(app, "7.15.0");
        SPDefaultContext.getInstance().init(app);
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
        new CCOCSDownloadModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
    }

    @Test
    public void theRouterOpensMyDownloadsAndACoursesCatalogue() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CCOCSDownloadRouter router = BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class);

        router.gotoMyDownloadActivity(from, 1);
        Intent mine = shadowOf(from).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(1, mine.getIntExtra(DownloadManagerActivity.KEY_ASSIGN_TAB, -1));
        // no tab asked: the first
        router.gotoMyDownloadActivity(from, null);
        assertEquals(0, shadowOf(from).getNextStartedActivity().getIntExtra(DownloadManagerActivity.KEY_ASSIGN_TAB, -1));

        router.gotoCourseDownloadActivity(from, 77, null, true);
        Intent course = shadowOf(from).getNextStartedActivity();
        assertEquals(CourseDownloadCatalogueActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(77, course.getLongExtra("key_course_id", 0));
        // a course without a name goes on with an empty one
        assertEquals("", course.getStringExtra("key_course_name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAddedLessonIsKeptOnceAndFoundByItsContent() throws Exception {
        CCOCSDownloadService<OCSDownloadExtraVo, OCSDownloadExtraVo> service =
                BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
        List<Object[]> added = new ArrayList<>();

        // nothing to add
        service.addOCSDownloadInfo(new OCSDownloadExtraVo[0], (ok, code, ids) -> {
            added.add(new Object[]{ok, code, ids});
            return Unit.INSTANCE;
        });
        assertEquals(List.of(false, 1), List.of(added.get(0)[0], added.get(0)[1]));

        OCSDownloadExtraVo lesson = new OCSDownloadExtraVo();
        lesson.setUserId(CCAccountSDK.getInstance().getUserId());
        lesson.setContentId("9001");
        lesson.setContentName("Lesson one");
        lesson.setCourseId(77);
        lesson.setCourseName("A course");
        lesson.setOcsId(31);
        lesson.setDownloadUrl("http://127.0.0.1:9/lesson.ocs");
        lesson.setUserSign("sign-31");
        service.addOCSDownloadInfo(new OCSDownloadExtraVo[]{lesson}, (ok, code, ids) -> {
            added.add(new Object[]{ok, code, ids});
            return Unit.INSTANCE;
        });
        waitFor(() -> added.size() == 2);
        assertEquals(Boolean.TRUE, added.get(1)[0]);

        List<Pair<Boolean, ? extends OCSDownloadExtraVo>> found = new ArrayList<>();
        service.queryCourseDownloadStatus(9001, 77, pair -> {
            found.add(pair);
            return Unit.INSTANCE;
        });
        waitFor(() -> found.size() == 1);
        service.queryCourseDownloadStatus(9002, 77, pair -> {
            found.add(pair);
            return Unit.INSTANCE;
        });
        waitFor(() -> found.size() == 2);
        // kept, not yet downloaded
        assertFalse(found.get(0).getFirst());
        assertNotNull(found.get(0).getSecond());
        assertEquals("Lesson one", found.get(0).getSecond().getContentName());
        assertFalse(found.get(1).getFirst());
        assertNull(found.get(1).getSecond());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLessonAddedAgainIsReportedAsAlreadyAdded() throws Exception {
        CCOCSDownloadService<OCSDownloadExtraVo, OCSDownloadExtraVo> service =
                BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
        List<Object[]> added = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            OCSDownloadExtraVo lesson = new OCSDownloadExtraVo();
            lesson.setUserId(CCAccountSDK.getInstance().getUserId());
            lesson.setContentId("9101");
            lesson.setContentName("Lesson two");
            lesson.setCourseId(78);
            lesson.setCourseName("A course");
            lesson.setOcsId(32);
            lesson.setDownloadUrl("http://127.0.0.1:9/lesson2.ocs");
            lesson.setUserSign("sign-32");
            service.addOCSDownloadInfo(new OCSDownloadExtraVo[]{lesson}, (ok, code, ids) -> {
                added.add(new Object[]{ok, code, ids});
                return Unit.INSTANCE;
            });
            int count = i + 1;
            waitFor(() -> added.size() == count);
        }
        // the second add finds the lesson kept: a success that says it was there, no lesson failed
        assertEquals(List.of(true, 16), List.of(added.get(1)[0], added.get(1)[1]));
        assertNull(added.get(1)[2]);
    }
}
