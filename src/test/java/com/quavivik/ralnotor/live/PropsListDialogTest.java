package com.quavivik.ralnotor.live;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.reward.object.PropsVo;
import com.quavivik.ralnotor.module.tgroup.reward.ui.PropsListDialog;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.module.tgroup.ui.widget.FlowerView2;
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
import java.util.concurrent.atomic.AtomicReference;

/** The class room's gift panel, as its reward button opens it with the gifts that the server lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PropsListDialogTest {

    @Test
    public void theGiftPanelShowsTheFlowerAndTwoGiftsWithTheirPricesInBothOrientations() {
        Gson gson = new Gson();
        List<PropsVo> gifts = List.of(gson.fromJson("{\"propsId\":1,\"name\":\"Rose\",\"price\":5.0}", PropsVo.class),
                gson.fromJson("{\"propsId\":2,\"name\":\"Cake\",\"price\":12.5}", PropsVo.class));
        for (boolean portrait : new boolean[]{true, false}) {
            RuntimeEnvironment.setQualifiers(portrait ? "+port" : "+land");
            Activity room = Robolectric.setupActivity(Activity.class);
            PropsListDialog panel = new PropsListDialog(room, gifts, portrait, 9);
            List<String> tapped = new ArrayList<>();
            panel.setPropsListDialogCallBack(new PropsListDialog.PropsListDialogCallBack() {
                @Override
                public void onFlowerClicked(FlowerView2 flowerView) {
                    tapped.add("flower");
                }

                @Override
                public void onItemClicked(int position, PropsVo propsVo) {
                    tapped.add(propsVo.getName());
                }
            });
            panel.show();
            shadowOf(Looper.getMainLooper()).idle();
            View root = panel.getWindow().getDecorView();
            shownWithASize(panel.findViewById(R.id.flower_part));
            shownWithASize(shownText(root, "5"));
            View cake = shownWithASize(shownText(root, "12.5"));
            tap(cake);
            assertEquals(List.of("Cake"), tapped);
            panel.dismiss();
        }
    }

    @Test
    public void anEmptyAnswerToTheGiftListReachesTheRoomAsAFailure() throws Exception {
        // as the application's start does (the web requests start the device id SDK)
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/trade/v1.1/props/list", exchange -> LocalServerAnswers.answer(exchange, ""));
        server.start();
        AppConfigInfo url = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, url);
        try {
            // as the room's reward button asks, which waits for an answer before it asks again
            AtomicReference<Integer> failed = new AtomicReference<>();
            ProxyFactory.getInstance().getTGroupPropsProxy().getPropsList(new ProxyCallBack<List<PropsVo>>() {
                @Override
                public void onSuccess(List<PropsVo> gifts) {
                }

                @Override
                public void onFailure(Integer code, String message) {
                    failed.set(code);
                }
            });
            LocalServerAnswers.waitFor(() -> failed.get() != null);
            assertEquals(Integer.valueOf(-3), failed.get());
        } finally {
            AppConfigContext.configInfos.remove(url);
            server.stop(0);
        }
    }
}
