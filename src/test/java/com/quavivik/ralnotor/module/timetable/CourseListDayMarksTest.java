package com.quavivik.ralnotor.module.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.discover.core.common.RefreshStatus;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.module.timetable.adapter.CourseAdapter;
import com.quavivik.ralnotor.module.timetable.contract.presenter.CourseListPresenter;
import com.quavivik.ralnotor.module.timetable.contract.view.CourseListContractView;
import com.quavivik.ralnotor.module.timetable.listener.OnCourseListListener;
import com.quavivik.ralnotor.module.timetable.view.TimeTableLinearLayoutManager;
import com.quavivik.ralnotor.module.timetable.vo.CourseInfoVO;
import com.quavivik.ralnotor.remote.TimetableApi;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The time table's course list as TimeTableFragment joins it: a day's page of courses from the
 * schedule API fills the list, each run of courses at one time is marked once, and each day's
 * first course carries the date shown above it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListDayMarksTest {

    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/find/v1.1/schedule/content_list", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = ("{\"status\":0,\"data\":{\"prevPage\":false,\"nextPage\":false,\"locationTime\":7,\"items\":["
                    + course("Grammar", "2026-12-15T09:00:00+0000") + ","
                    + course("Listening", "2026-12-15T09:00:00+0000") + ","
                    + course("Reading", "2026-12-15T14:00:00+0000") + ","
                    + course("Writing", "2026-12-17T09:00:00+0000") + "]}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static String course(String name, String time) {
        return "{\"contentName\":\"" + name + "\",\"axisDate\":\"" + time + "\",\"startDate\":\"" + time
                + "\",\"endDate\":\"" + time + "\",\"deleteStatus\":0}";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aDaysCoursesFillTheListWithOneMarkPerTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = LayoutInflater.from(activity).inflate(R.layout.activity_timetable_courselist, null);
        activity.setContentView(content);
        RecyclerView recyclerView = content.findViewById(R.id.recyclerview);
        PullRefreshLayout refreshLayout = content.findViewById(R.id.pull_to_refresh_layout);
        recyclerView.setLayoutManager(new TimeTableLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        CourseAdapter adapter = new CourseAdapter(new ArrayList<>(), 2);
        recyclerView.setAdapter(adapter);
        refreshLayout.setTargetView(recyclerView);
        LoadingStatusLayout loadingLayout = (LoadingStatusLayout) LayoutInflater.from(activity)
                .inflate(R.layout.course_loading_status_layout, null);
        new LinearLayout(activity).addView(loadingLayout);
        List<Boolean> hasPrevious = new ArrayList<>();
        CourseListContractView view = new CourseListContractView(activity, adapter, refreshLayout, loadingLayout,
                new OnCourseListListener() {
                    @Override
                    public void setRedDotRead(boolean isHide) {
                    }

                    @Override
                    public void setHasPrevData(boolean hasPevData) {
                        hasPrevious.add(hasPevData);
                    }
                });
        CourseListPresenter presenter = new CourseListPresenter(view);
        view.setPresenter(presenter);

        presenter.loadData(activity, null, RefreshStatus.INIT, CCRetrofit.createService(TimetableApi.class, baseUrl));
        long end = System.currentTimeMillis() + 10000;
        while (hasPrevious.isEmpty() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }

        List<CourseInfoVO.CourseItem> rows = adapter.getMData();
        assertEquals(4, rows.size());
        assertEquals("Grammar", rows.get(0).getContentName());
        assertTrue(rows.get(0).isMarkVisiable());
        assertFalse(rows.get(1).isMarkVisiable());
        assertTrue(rows.get(2).isMarkVisiable());
        assertTrue(rows.get(3).isMarkVisiable());
        assertFalse(rows.get(0).getDisplay_date_time().isEmpty());
        assertEquals("", rows.get(1).getDisplay_date_time());
        assertFalse(rows.get(3).getDisplay_date_time().isEmpty());
        assertFalse(hasPrevious.get(0));
    }
}
