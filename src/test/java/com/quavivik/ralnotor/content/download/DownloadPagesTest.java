package com.quavivik.ralnotor.content.download;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static com.quavivik.ralnotor.LocalServerAnswers.wordsContrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadObserver;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils;
import com.quavivik.ralnotor.content.download.play.wrapper.OCSPlayerWrapperLandActivity;
import com.quavivik.ralnotor.content.download.play.wrapper.cc.CCSettingBottomDialog;
import com.quavivik.ralnotor.content.download.play.wrapper.cc.CCSettingRightDialog;
import com.quavivik.ralnotor.content.download.service.DownloadMonitorService;
import com.quavivik.ralnotor.content.download.ui.CourseDownloadCatalogueActivity;
import com.quavivik.ralnotor.content.download.ui.CourseDownloadedActivity;
import com.quavivik.ralnotor.content.download.ui.DownloadManagerActivity;
import com.quavivik.ralnotor.content.download.ui.ProgramDownloadCatalogueActivity;
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The download pages open as the router and the downloads list open them, and show their bars; a
 * paid course's downloaded lessons list in the course's lesson order.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadPagesTest {

    /** The app's web address, pointed at this machine (nothing here is fetched). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        LogicContext.getInstance().init(app, "7.15.0");
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myDownloadsACoursesCatalogueAndItsDownloadedLessonsShow() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CCOCSDownloadRouter router = BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class);

        // the device's storage: 16 GB free of 64 GB, in blocks of 4 KB
        ShadowStatFs.registerStats(from.getExternalFilesDirs(null)[0], 64 * 262144, 16 * 262144, 16 * 262144);
        router.gotoMyDownloadActivity(from, 0);
        Activity mine = Robolectric.buildActivity(DownloadManagerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(mine.getString(R.string.cc_content_title_my_download),
                ((TextView) mine.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ViewGroup) mine.findViewById(R.id.right)).getChildCount());
        assertTrue(((ViewGroup) mine.findViewById(R.id.content)).getChildCount() > 0);
        assertTrue(mine.findViewById(R.id.download_spacesize).isShown());
        assertEquals("16G free of 64G", ((TextView) mine.findViewById(R.id.download_spacesize)).getText().toString());
        // no lesson downloaded yet: the list says so, in words that read at 3 or more
        String none = mine.getString(R.string.cc_content_download_empty);
        waitFor(() -> shownText(mine.getWindow().getDecorView(), none) != null);
        double contrast = wordsContrast(shownWithASize(shownText(mine.getWindow().getDecorView(), none)));
        assertTrue(none + " reads at " + contrast, contrast >= 3);

        router.gotoCourseDownloadActivity(from, 77, "Grammar", true);
        Activity catalogue = Robolectric.buildActivity(CourseDownloadCatalogueActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(catalogue.findViewById(R.id.btn_my_cache).isShown());

        CourseDownloadedActivity.Companion.start(from, 77, "Grammar", false, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity lessons = Robolectric.buildActivity(CourseDownloadedActivity.class, intent).setup().get();
        assertEquals("Grammar", ((TextView) lessons.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((ViewGroup) lessons.findViewById(R.id.right)).getChildCount());
    }

    @Test
    public void aDownloadedLessonPlaysOfflineInThePlayersPage() throws Exception {
        // a lesson downloaded to this machine; the device has no network
        File lesson = new File(Files.createTempDirectory("lesson").toFile(), "index.hjmp3");
        assertTrue(lesson.createNewFile());
        OCSDownloadExtraVo downloaded = new OCSDownloadExtraVo();
        downloaded.setUserId(CCAccountSDK.getInstance().getUserId());
        downloaded.setContentId("601");
        downloaded.setContentName("Nouns");
        downloaded.setContentType(1);
        downloaded.setCourseId(77);
        downloaded.setOcsId(811);
        downloaded.setLessonVersion(5);
        downloaded.setUserSign("sign");
        downloaded.setTenantId("1");
        downloaded.setFilePath(lesson.getPath());
        downloaded.setDownloadEnabled(true);
        downloaded.setStatus(305);
        assertTrue(CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().insertItem(downloaded));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDownloadedActivity.Companion.start(from, 77, "Grammar", false, true);
        Activity lessons = Robolectric.buildActivity(CourseDownloadedActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = ((LoadMoreRecyclerView) lessons.findViewById(R.id.course_downloaded_recycler_view)).getRecyclerView();
        shadowOf(Looper.getMainLooper()).idle();
        // the list's header offers more lessons and opens the program's download catalogue
        View header = list.getChildAt(0);
        shownWithASize(shownText(header, lessons.getString(R.string.cc_content_download_more_lessons)));
        Thread.sleep(500);
        tap(header);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProgramDownloadCatalogueActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        View row = list.getChildAt(1);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // a tap within half a second of the last one taken anywhere in the app is dropped
        Thread.sleep(500);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OCSPlayerWrapperLandActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OCSPlayerWrapperLandActivity> player = Robolectric.buildActivity(OCSPlayerWrapperLandActivity.class, intent).setup();
        OCSItemEntity played = OCSPlayerBusiness.instance().getCurrentOCSItem();
        assertEquals(lesson.getParent(), played.mMediaPath);
        assertFalse(played.mIsOnline);
        // the lesson's courseware description was not kept today (nor can the native lesson parser
        // read it here): the player shows the decrypter's answer
        TextView error = player.get().findViewById(R.id.tv_error_message);
        waitFor(() -> error.isShown());
        assertEquals(player.get().getString(R.string.ocs_error_resource_changed), error.getText().toString());
        // the settings sheet's eight speeds: each row plays the speed it reads, and the sheet
        // opens again with that row marked
        for (int i = 0; i <= 8; i++) {
            player.get().findViewById(R.id.btn_setting).performClick();
            RecyclerView speeds = ShadowDialog.getLatestDialog().findViewById(R.id.rv_speed_list);
            assertEquals(8, speeds.getAdapter().getItemCount());
            if (i > 0) {
                assertTrue(speedRow(speeds, i - 1).isSelected());
            }
            if (i < 8) {
                TextView speed = speedRow(speeds, i);
                speed.performClick();
                assertEquals(speed.getText().toString(), Float.parseFloat(speed.getText().toString().replace("X", "")),
                        PreferenceUtils.get("ocs_global_speed", 0f), 0f);
            }
        }
        player.pause().stop().destroy();
        // the other tests find no lesson downloaded
        CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().deleteItem(downloaded);
    }

    /** The speed sheet's row at position, scrolled into view. */
    private static TextView speedRow(RecyclerView speeds, int position) {
        speeds.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return speeds.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item);
    }

    @Test
    public void aPaidCoursesLessonsDownloadedThirdThenFirstListFirstThenThird() throws Exception {
        // lessons 3 and then 1 of paid course 77 downloaded, as the catalogue stores them
        List<OCSDownloadExtraVo> downloaded = new ArrayList<>();
        for (int index : new int[]{3, 1}) {
            OCSDownloadExtraVo lesson = new OCSDownloadExtraVo();
            lesson.setUserId(CCAccountSDK.getInstance().getUserId());
            lesson.setCourseId(77);
            lesson.setContentType(1);
            lesson.setContentId(String.valueOf(600 + index));
            lesson.setContentName(index + ".Lesson" + index);
            lesson.setOcsId(810 + index);
            lesson.setLessonIndex(index);
            lesson.setStatus(305);
            downloaded.add(lesson);
        }
        assertTrue(CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().insertItems(downloaded));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            CourseDownloadedActivity.Companion.start(from, 77, "Grammar", true, true);
            Activity lessons = Robolectric.buildActivity(CourseDownloadedActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            View list = lessons.findViewById(R.id.course_downloaded_recycler_view);
            waitFor(() -> shownText(list, "1.Lesson1") != null && shownText(list, "3.Lesson3") != null);
            assertTrue(topOnScreen(shownText(list, "1.Lesson1")) < topOnScreen(shownText(list, "3.Lesson3")));
        } finally {
            CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().deleteItems(downloaded);
        }
    }

    @Test
    public void aDownloadsNotificationShowsTheLessonsTitleProgressAndStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OCSDownloadInfo lesson = new OCSDownloadInfo();
        lesson.setUserId(String.valueOf(CCAccountSDK.getInstance().getUserId()));
        lesson.setLessonId(811);
        lesson.setLessonName("Nouns");
        lesson.setDownloadStatus(192);
        lesson.setFileSize(2048);
        lesson.setDownloadedSize(1024);
        // the download manager tells the monitor service of the download's progress
        DownloadMonitorService service = Robolectric.buildService(DownloadMonitorService.class).get();
        Field observer = DownloadMonitorService.class.getDeclaredField("downloadObserver");
        observer.setAccessible(true);
        ((OCSDownloadObserver) observer.get(service)).onDownloadProgress(new OCSDownloadInfo[]{lesson});
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        RemoteViews views = notification.bigContentView != null ? notification.bigContentView : notification.contentView;
        View shown = views.apply(app, new FrameLayout(app));
        assertEquals("Nouns", ((TextView) shown.findViewById(R.id.text_notification_title)).getText().toString());
        assertEquals(app.getString(R.string.cc_content_notification_downloading),
                ((TextView) shown.findViewById(R.id.text_notification_status)).getText().toString());
        assertFalse(((TextView) shown.findViewById(R.id.text_notification_progress)).getText().toString().isEmpty());
        assertEquals(180, ((ProgressBar) shown.findViewById(R.id.progressbar_notification)).getProgress());
        DownloadNotificationManager.INSTANCE.destroy();
    }

    @Test
    public void aFourGibibyteDownloadsNotificationShowsItsProgress() {
        Application app = RuntimeEnvironment.getApplication();
        OCSDownloadInfo lesson = new OCSDownloadInfo();
        lesson.setUserId(String.valueOf(CCAccountSDK.getInstance().getUserId()));
        lesson.setLessonId(812);
        lesson.setLessonName("Verbs");
        lesson.setDownloadStatus(192);
        lesson.setFileSize(4L * 1024 * 1024 * 1024);
        lesson.setDownloadedSize(2L * 1024 * 1024 * 1024);
        DownloadNotificationManager.INSTANCE.show(app, lesson);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        RemoteViews views = notification.bigContentView != null ? notification.bigContentView : notification.contentView;
        View shown = views.apply(app, new FrameLayout(app));
        assertEquals(180, ((ProgressBar) shown.findViewById(R.id.progressbar_notification)).getProgress());
        DownloadNotificationManager.INSTANCE.destroy();
    }

    @Test
    public void aLessonWithSubtitlesOnlyInAnotherLanguageOpensBothSettingDialogs() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DanmuChatMsgInfoModel.VideoSrtModel french = new DanmuChatMsgInfoModel.VideoSrtModel();
        french.setTranslateLanguage("fr");
        OCSDownloadSpHelper.INSTANCE.setSrtInfo(page, CCAccountSDK.getInstance().getUserId(), 813,
                new ArrayList<>(List.of(french)));
        CCSettingBottomDialog bottom = new CCSettingBottomDialog(page, 813);
        bottom.show();
        assertTrue(bottom.isShowing());
        CCSettingRightDialog right = new CCSettingRightDialog(page, 813);
        right.show();
        assertTrue(right.isShowing());
    }
}
