package com.quavivik.ralnotor.live;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.live.engine.shell.CCLiveNotificationShell;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.live.CCLiveEnableShellImpl;
import com.quavivik.ralnotor.module.live.CCLiveNotificationShellImpl;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupLiveFragment;
import com.quavivik.ralnotor.module.tgroup.ui.AllProgramListActivity;
import com.quavivik.ralnotor.module.tgroup.ui.GroupAtActivity;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The class room's pages opened through the live module's router: the room with its fragments,
 * the @mention page, a group's programs as its server lists them, and the chat with a user, where
 * a message being sent shows its loading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAudioComponent.class)
public class ClassRoomRouteTest {

    private Activity from;
    private CCLiveRouter router;
    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.1/group/88/new_video_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"videoCount\":2,\"nextPage\":false,\"items\":["
                        + "{\"videoId\":501,\"videoName\":\"Past tense\",\"liveStatus\":11,\"playCount\":120,"
                        + "\"userInfo\":{\"nickName\":\"Li\"}},"
                        + "{\"videoId\":502,\"videoName\":\"Future tense\",\"liveStatus\":0,"
                        + "\"userInfo\":{\"nickName\":\"Li\"}}]}}"));
        server.start();
        // the app's web and rating addresses, pointed at this machine, and the web services'
        // settings as the engine's start makes them
        String local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        urls.add(new AppConfigInfo("ct_web_url_v6", local));
        urls.add(new AppConfigInfo("rating_base_url", local));
        AppConfigContext.configInfos.addAll(0, urls);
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
        // the live switches' and notices' shells that the app hands the live module, as its start does
        BridgeServiceManager.getInstance().register(CCLiveEnableShell.class, new CCLiveEnableShellImpl());
        BridgeServiceManager.getInstance().register(CCLiveNotificationShell.class, new CCLiveNotificationShellImpl());
        new CCLiveModuleBridge().onSyncInit(app);
        router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    private Intent started(Class<?> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gotoGroupLiveOpensTheRoomWithItsFragments() throws IOException {
        router.gotoGroupLive(from, 1234, true);
        try (ActivityController<GroupComponentActivity> controller =
                     Robolectric.buildActivity(GroupComponentActivity.class, started(GroupComponentActivity.class)).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            GroupLiveFragment room = (GroupLiveFragment) controller.get().getSupportFragmentManager()
                    .findFragmentById(R.id.frame_live_group);
            assertNotNull(room.getView());
            // the chat, the hand-up button and the controls sit in their layers
            for (int layer : new int[]{R.id.layer_chat, R.id.layer_hand_up, R.id.layer_control}) {
                assertSame(room.getChildFragmentManager().findFragmentById(layer).getView(),
                        ((ViewGroup) room.getView().findViewById(layer)).getChildAt(0));
            }
            // the room as it shows, under target/classroom
            View window = controller.get().getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File pictures = new File("target/classroom");
            pictures.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "GroupComponentActivity.png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void theMentionPageSearchesInItsTitleBar() {
        router.gotoGroupAtActivityForResult(from, 1234, 7, null);
        try (ActivityController<GroupAtActivity> controller =
                     Robolectric.buildActivity(GroupAtActivity.class, started(GroupAtActivity.class)).setup()) {
            GroupAtActivity page = controller.get();
            page.findViewById(R.id.rl_search).performClick();
            assertEquals(View.GONE, page.findViewById(R.id.rl_search).getVisibility());
            assertNotNull(((ViewGroup) page.findViewById(R.id.titleBar)).findViewById(R.id.group_member_search_edit));
            page.findViewById(R.id.tv_group_member_cancel).performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_search).getVisibility());
            assertNotNull(page.findViewById(R.id.backImageView));
        }
    }

    @Test
    public void theProgramsListShowsTheServersPrograms() throws InterruptedException {
        router.gotoAllProgramListActivity(from, 88);
        try (ActivityController<AllProgramListActivity> controller =
                     Robolectric.buildActivity(AllProgramListActivity.class, started(AllProgramListActivity.class)).setup()) {
            AllProgramListActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.lv_recycle_view);
            long until = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            assertEquals(page.getString(R.string.live_all_program, "2"),
                    ((TextView) page.findViewById(R.id.all_count)).getText().toString());
            assertEquals("Past tense", name(list, 0));
            assertEquals("Future tense", name(list, 1));
        }
    }

    private static String name(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.program_name)).getText().toString();
    }

    @Test
    public void aChatMessageBeingSentShowsItsLoading() {
        // a signed-in user chats with another
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "token";
            }

            @Override
            public String getRefreshToken() {
                return "";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return false;
            }
        }, null, null);
        router.gotoUserChatActivity(from, 77, MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
        try (ActivityController<UserChatActivity> controller =
                     Robolectric.buildActivity(UserChatActivity.class, started(UserChatActivity.class)).setup()) {
            UserChatActivity page = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView messages = page.findViewById(R.id.lv_msg_detail);
            View window = page.getWindow().getDecorView();
            boolean[] loading = new boolean[1];
            // the new row as it shows while its message is being sent (here the send fails at once,
            // as there is no connection)
            messages.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                    window.layout(0, 0, 720, 1280);
                    View row = messages.getChildAt(messages.getChildCount() - 1);
                    assertEquals("hello there", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
                    View mark = row.findViewById(R.id.tv_pic_loading);
                    loading[0] = mark.isShown() && mark.getBackground() instanceof AnimationDrawable;
                }
            });
            ((TextView) page.findViewById(R.id.edittext_mymessage)).setText("hello there");
            page.findViewById(R.id.tv_send_msg).performClick();
            assertTrue(loading[0]);
        }
    }
}
