package com.quavivik.ralnotor.module.tgroup.fission;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionGuideActivity;
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionLessonChooseActivity;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The fission card's lesson chooser, as its guide's "Make a card" opens it through the activity
 * router: the charge groups that the fission service (a server on this machine) answers are
 * listed between the tip and the footer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
// on the program's application, whose set-up the pages' account and BI calls need
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FissionLessonChooseRouteTest {

    private HttpServer server;
    private AppConfigInfo webUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/im/v1.1/fission/group_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"timeline\":5,\"items\":["
                        + "{\"groupId\":11,\"name\":\"Spoken English\",\"price\":\"9.9\",\"memberCount\":3,\"canSet\":true},"
                        + "{\"groupId\":12,\"name\":\"Grammar\",\"price\":\"19.9\",\"memberCount\":8,\"canSet\":true}]}}"));
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        server.stop(0);
    }

    @Test
    public void makeACardListsTheTwoLessons() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.goFissionLessonChooseActivity(page);
        Intent guide = shadowOf(page).getNextStartedActivity();
        FissionGuideActivity guidePage = Robolectric.buildActivity(FissionGuideActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.startFission).performClick();
        Intent choose = shadowOf(guidePage).getNextStartedActivity();
        assertEquals(FissionLessonChooseActivity.class.getName(), choose.getComponent().getClassName());

        FissionLessonChooseActivity activity = Robolectric.buildActivity(FissionLessonChooseActivity.class, choose).setup().get();
        RecyclerView list = ((LoadMoreRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        waitFor(() -> list.getChildCount() == 4);
        // the tip, the two lessons, the footer
        assertEquals(4, list.getChildCount());
        assertEquals("Spoken English", ((TextView) list.getChildAt(1).findViewById(R.id.group_name)).getText().toString());
        assertEquals("Grammar", ((TextView) list.getChildAt(2).findViewById(R.id.group_name)).getText().toString());
    }
}
