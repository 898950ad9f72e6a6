package com.quavivik.ralnotor.course;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsrating.limited.RatingLimitedModel;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.model.RatingAllTags;
import com.quavivik.hsrating.view.RatingHeaderView;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.course.adapter.CourseDetailAdapter;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueEmptyVo;
import com.quavivik.ralnotor.course.vo.CourseDetailRateVo;
import com.quavivik.ralnotor.course.vo.CourseNoCatalogueVo;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.evaluate.CCEvaluateModuleBridge;
import com.quavivik.ralnotor.evaluate.impl.RatingContentImpl;
import com.quavivik.ralnotor.evaluate.ui.EvaluateActivity;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The course detail's rows as its adapter builds them from the course's ratings and lessons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CourseDetailRowsTest {

    @Test
    public void theRatingsRowOpensTheRatingsPageAndTheCatalogueRowsWithoutChaptersShowTheirWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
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
        // the rating service, on this machine, for the evaluate module's start
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{}}"));
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        List<AppConfigInfo> urls = List.of(new AppConfigInfo("rating_base_url", local), new AppConfigInfo("ct_web_url_v6", local));
        AppConfigContext.configInfos.addAll(0, urls);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCEvaluateModuleBridge().onSyncInit(app);
        try {
            // the course's one rating, as the course page's rating request gives it to the row
            List<Rating> ratings = new ArrayList<>();
            ratings.add(new Gson().fromJson("{\"id\":1,\"star\":5,\"comment\":\"Clear and short\","
                    + "\"createDate\":\"2024-01-02 08:00:00\",\"creator\":{\"hujiangid\":7,\"name\":\"Lin\"}}", Rating.class));
            RatingContentImpl content = new RatingContentImpl();
            content.setContentID("501");
            content.setBusinessType(3);
            CourseDetailRateVo rate = new CourseDetailRateVo();
            rate.setBusinessID(501);
            rate.setBusinessType(3);
            rate.setRatingLimitedModel(new RatingLimitedModel(ratings, content,
                    new RatingHeaderView.RatingHeaderData(5f, 1L, null, new RatingAllTags()), false, 0));
            CourseNoCatalogueVo noChapter = new CourseNoCatalogueVo();
            noChapter.setLessonInfoVos(new ArrayList<>());
            List<CourseBaseGroupVo> rows = new ArrayList<>();
            rows.add(rate);
            rows.add(new CourseCatalogueEmptyVo());
            rows.add(noChapter);
            Activity page = Robolectric.setupActivity(Activity.class);
            RecyclerView list = new RecyclerView(page);
            list.setLayoutManager(new LinearLayoutManager(page));
            list.setAdapter(new CourseDetailAdapter(page, new CourseDetailVo(), rows));
            page.setContentView(list);
            shadowOf(Looper.getMainLooper()).idle();

            tap(shownWithASize(page, R.id.course_detail_text_evaluate_more));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(EvaluateActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // a course with no lessons, and the lessons of no chapter
            list.scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idle();
            shownWithASize(shownText(list, page.getString(R.string.cc_course_catalogue_empty)));
            shownWithASize(shownText(list, page.getString(R.string.cc_course_no_catalogue)));
        } finally {
            AppConfigContext.configInfos.removeAll(urls);
            server.stop(0);
        }
    }
}
