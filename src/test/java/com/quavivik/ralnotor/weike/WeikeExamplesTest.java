package com.quavivik.ralnotor.weike;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.course.common.remote.model.vo.CardVo;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.weike.adapter.WeiKeCardAdapter;
import com.quavivik.ralnotor.weike.ui.WeikeExampleActivity;
import com.quavivik.ralnotor.weike.ui.WeikeHelpActivity;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The micro-course help's examples page, and the card that ends a lesson's 20 cards. */
@RunWith(RobolectricTestRunner.class)
public class WeikeExamplesTest {

    @Test
    public void theExamplesPageWithTenCoversShowsBackWhichCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        LogicContext.getInstance().init(app, "7.15.0");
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
        StringBuilder covers = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            covers.append(i > 1 ? "," : "").append("{\"courseId\":").append(i).append(",\"courseName\":\"Example ").append(i)
                    .append("\",\"coverUrl\":\"cover").append(i).append(".png\"}");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.1/course/query_example", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":[" + covers + "]}}"));
        server.start();
        AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        try {
            // the help page, as the teacher's micro-course list opens it, goes to the examples
            Activity help = Robolectric.buildActivity(WeikeHelpActivity.class).setup().get();
            Thread.sleep(500);
            tap(help.findViewById(R.id.btn_go_example));
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(help).getNextStartedActivity();
            assertEquals(WeikeExampleActivity.class.getName(), intent.getComponent().getClassName());
            try (ActivityController<WeikeExampleActivity> examples = Robolectric.buildActivity(WeikeExampleActivity.class, intent).setup()) {
                View root = examples.get().getWindow().getDecorView();
                waitFor(() -> shownText(root, "Example 2") != null);
                shownWithASize(shownText(root, "Example 1"));
                View back = shownWithASize(examples.get(), R.id.image_back);
                Thread.sleep(500);
                tap(back);
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(examples.get().isFinishing());
            }
        } finally {
            AppConfigContext.configInfos.remove(webUrl);
            server.stop(0);
        }
    }

    @Test
    public void theCardsFullCardShowsItsWords() {
        Activity page = Robolectric.setupActivity(Activity.class);
        CardVo full = new CardVo();
        full.setCardTempletType(WeiKeCardAdapter.VIEW_TYPE_DATA_FULL);
        List<CardVo> cards = new ArrayList<>();
        cards.add(full);
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(new WeiKeCardAdapter(page, null, cards, true));
        page.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        shownWithASize(shownText(list, page.getString(R.string.cc_weike_card_item_data_full_text)));
    }

    @Test
    public void theCardsFullCardTakesTheEditLockOfARecording() {
        Activity page = Robolectric.setupActivity(Activity.class);
        CardVo full = new CardVo();
        full.setCardTempletType(WeiKeCardAdapter.VIEW_TYPE_DATA_FULL);
        List<CardVo> cards = new ArrayList<>();
        cards.add(full);
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        WeiKeCardAdapter adapter = new WeiKeCardAdapter(page, null, cards, true);
        list.setAdapter(adapter);
        page.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // recording locks the card in view, as the edit screen's readViewRecord does
        adapter.notifyItemChanged(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        shownWithASize(shownText(list, page.getString(R.string.cc_weike_card_item_data_full_text)));
    }
}
