package com.quavivik.ralnotor.module.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.http.config.IRetrofitConfig;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;
import com.quavivik.ralnotor.module.timetable.calendar.CCalendarChooseMonthView;
import com.quavivik.ralnotor.module.timetable.calendar.CCalendarView;
import com.quavivik.ralnotor.module.timetable.contract.presenter.CalendarPresenter;
import com.quavivik.ralnotor.module.timetable.contract.presenter.ChooseMonthPresenter;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The time table's calendar as TimeTableFragment joins it: it selects today, the month chooser
 * shows the month and the content marks of the weeks around it are asked for; the chooser's next
 * month button moves the calendar to the first day of the next month.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthTest {

    /** the web services\' settings before this test (the program sets them once a process) */
    private final IRetrofitConfig previousRetrofitConfig = RetrofitConfig.getRetrofitConfig();

    private HttpServer server;
    private final List<String> markRequests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/find/v1.1/schedule/content_mark", exchange -> {
            markRequests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = "{\"status\":0,\"data\":{\"items\":[]}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
        RetrofitConfig.setRetrofitConfig(previousRetrofitConfig);
    }

    @Test
    public void theCalendarStartsOnTodayAndMovesByMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CCalendarView calendarView = new CCalendarView(activity);
        CCalendarChooseMonthView chooser = new CCalendarChooseMonthView(activity);
        List<Calendar> selected = new CopyOnWriteArrayList<>();
        List<Boolean> clicks = new CopyOnWriteArrayList<>();
        chooser.setOnDataSelectListener((calendar, isClick) -> {
            selected.add(calendar);
            clicks.add(isClick);
        });
        calendarView.injectCalendarHeaderView(chooser);
        activity.setContentView(calendarView);

        CalendarPresenter calendarPresenter = new CalendarPresenter(calendarView);
        calendarView.setPresenter(calendarPresenter);
        ChooseMonthPresenter chooseMonthPresenter = new ChooseMonthPresenter(chooser);
        chooser.setPresenter(chooseMonthPresenter);
        calendarPresenter.setChooseMonthPresenter(chooseMonthPresenter);
        chooseMonthPresenter.setCalendarPresenter(calendarPresenter);
        waitUntil(() -> !selected.isEmpty() && !markRequests.isEmpty());

        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar today = selected.get(0);
        assertEquals(now.get(java.util.Calendar.DAY_OF_MONTH), today.getDay());
        assertTrue(today.isCurrentDay());
        assertFalse(clicks.get(0));
        TextView title = chooser.findViewById(R.id.tv_date);
        assertEquals(today.getYear() + "-" + today.getMonth(), title.getText().toString());
        String body = markRequests.get(0);
        assertTrue(body, body.contains("startTime") && body.contains("endTime"));

        chooser.findViewById(R.id.iv_next_month).performClick();
        waitUntil(() -> selected.size() > 1 && markRequests.size() > 1);
        Calendar next = selected.get(1);
        now.set(java.util.Calendar.DAY_OF_MONTH, 1);
        now.add(java.util.Calendar.MONTH, 1);
        assertEquals(now.get(java.util.Calendar.MONTH) + 1, next.getMonth());
        assertEquals(1, next.getDay());
        assertEquals(next.getYear() + "-" + next.getMonth(), title.getText().toString());
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
