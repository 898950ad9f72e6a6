package com.quavivik.ralnotor.danmu;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.media.OCSPlayerProxy;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.danmu.CCDanmuService;
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.content.download.CCOCSDownloadModuleBridge;
import com.quavivik.ralnotor.content.download.play.wrapper.OCSPlayerWrapper;
import com.quavivik.ralnotor.content.download.play.wrapper.OCSPlayerWrapperActivity;
import com.quavivik.ralnotor.content.download.play.wrapper.OCSPlayerWrapperLandActivity;
import com.quavivik.ralnotor.content.download.play.wrapper.OCSPlayerWrapperPortActivity;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.danmu.ui.adapter.DanmuChatMsgAdapter;
import com.quavivik.ralnotor.danmu.ui.contract.DanmuChatMsgContract;
import com.quavivik.ralnotor.danmu.ui.contract.presenter.DanmuChatMsgPresenter;
import com.quavivik.ralnotor.danmu.ui.vo.MsgVo;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DanmuChatMsgAdapterTest {

    /** A replayed class room's text message shows its sender's name and words in one line. */
    @Test
    public void textMessageShowsNameAndWords() {
        Context context = RuntimeEnvironment.getApplication();
        MsgVo msg = new MsgVo();
        msg.setT(MsgVo.TYPE_TXT);
        msg.setN("Ann");
        msg.setC("see you at eight");
        List<MsgVo> data = new ArrayList<>();
        data.add(msg);
        DanmuChatMsgAdapter adapter = new DanmuChatMsgAdapter(context, data, false);

        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        TextView content = holder.itemView.findViewById(com.quavivik.ralnotor.R.id.tv_content);
        String shown = content.getText().toString();
        assertTrue(shown, shown.contains("Ann"));
        assertTrue(shown, shown.endsWith("see you at eight"));
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    /** A replayed message that comes without a type shows as a text message. */
    @Test
    public void messageWithoutATypeShowsAsText() {
        Context context = RuntimeEnvironment.getApplication();
        MsgVo msg = new MsgVo();
        msg.setN("Ann");
        msg.setC("see you at eight");
        List<MsgVo> data = new ArrayList<>();
        data.add(msg);
        DanmuChatMsgAdapter adapter = new DanmuChatMsgAdapter(context, data, false);

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        TextView content = holder.itemView.findViewById(com.quavivik.ralnotor.R.id.tv_content);
        assertTrue(content.getText().toString(), content.getText().toString().endsWith("see you at eight"));
    }

    /** A replay loaded at the lesson's start shows its first message once the lesson reaches it. */
    @Test
    public void replayLoadedAtTheStartShowsItsFirstMessageWhenReached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        File kept = File.createTempFile("chat", ".json");
        try (FileOutputStream out = new FileOutputStream(kept)) {
            out.write(("{\"sq\":1,\"v\":1,\"data\":["
                    + "{\"n\":\"Ms Li\",\"c\":\"Good morning\",\"t\":1,\"i\":2,\"d\":\"2024-03-01T10:00:10+0800\"},"
                    + "{\"n\":\"Ms Li\",\"c\":\"Page two\",\"t\":1,\"i\":2,\"d\":\"2024-03-01T10:00:20+0800\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // the lesson's player stands at its start
        OCSPlayerManager.getInstance().init(new OCSPlayerProxy(app) {
            @Override
            public int getCurrentPosition() {
                return 0;
            }
        });
        List<String> shown = new ArrayList<>();
        DanmuChatMsgPresenter presenter = new DanmuChatMsgPresenter(new DanmuChatMsgContract.View() {
            @Override
            public boolean isOnlTeacher() {
                return false;
            }

            @Override
            public void updateSwitch(boolean allow) {
            }

            @Override
            public void showContent(List<MsgVo> list) {
                shown.clear();
                appendContent(list);
            }

            @Override
            public void appendContent(List<MsgVo> list) {
                for (MsgVo msg : list) {
                    shown.add(msg.getC() == null ? "tip" : msg.getC());
                }
            }

            @Override
            public void showEmpty() {
            }
        });
        try {
            DanmuChatMsgInfoModel replay = new DanmuChatMsgInfoModel();
            replay.setFilePath(kept.getPath());
            replay.setVideoStartDate("2024-03-01T10:00:00+0800");
            presenter.loadData(replay, true, 601);
            waitFor(() -> !shown.isEmpty());
            presenter.setProgressChange(15000);
            assertEquals(List.of("tip", "Good morning"), shown);
        } finally {
            OCSPlayerManager.getInstance().init(null);
            kept.delete();
        }
    }

    /**
     * A downloaded lesson's player shows the class's chat replay up to where the lesson plays: the
     * teacher's text, picture and emoticon, each with the teacher's mark, in the landscape player
     * and in the portrait one; a long press on the text offers Copy, which copies its words.
     */
    @Test
    public void theLessonsChatReplayShowsTheTeachersTextPictureAndEmoticon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        TracetSDK.init(app);
        LogicContext.getInstance().init(app, "7.15.0");
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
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
        new CCDanmuModuleBridge().onSyncInit(app);
        // the replay's description as the content server gives it for video 601
        String replay = "{\"msgUrl\":\"https://files.example/history/601-1.json\",\"version\":1,"
                + "\"videoStartDate\":\"2024-03-01T10:00:00+0800\"}";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/content/v1.1/video/chat_msg_info", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":" + replay + "}"));
        server.start();
        AppConfigInfo web = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, web);
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        try {
            // an earlier play of the lesson kept the replay and downloaded its file (the files'
            // host is not reachable here): the teacher's greeting, the board's picture and a smile
            CCDanmuService danmu = BridgeServiceManager.getInstance().getService(CCDanmuService.class);
            danmu.saveToSpHelper(601, new Gson().fromJson(replay, DanmuChatMsgInfoModel.class));
            File kept = new File(danmu.getChatMsgInfo(601).getFilePath());
            kept.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(kept)) {
                out.write(("{\"sq\":1,\"v\":1,\"data\":["
                        + "{\"n\":\"Ms Li\",\"c\":\"Good morning, class\",\"t\":3,\"i\":2,\"d\":\"2024-03-01T10:00:10+0800\"},"
                        + "{\"n\":\"Ms Li\",\"c\":\"https://img.example/board.png\",\"t\":2,\"i\":2,\"d\":\"2024-03-01T10:00:20+0800\"},"
                        + "{\"n\":\"Ms Li\",\"c\":\"[smile]\",\"t\":4,\"i\":2,\"d\":\"2024-03-01T10:00:30+0800\"}]}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            for (boolean landscape : new boolean[]{true, false}) {
                // the downloaded lesson plays in the player, as the downloads list starts it
                OCSItemEntity lesson = new OCSItemEntity();
                lesson.mLessonID = 811;
                lesson.mLessonName = "Nouns";
                lesson.mVersion = "5";
                lesson.mMediaPath = Files.createTempDirectory("lesson").toString();
                Bundle bundle = new Bundle();
                bundle.putString("video_id", "601");
                lesson.mBundle = bundle;
                OCSPlayerWrapper.instance().setIsLandscape(landscape).setIsCcType(true).play(lesson, null);
                waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
                Intent intent = shadowOf(app).getNextStartedActivity();
                assertEquals((landscape ? OCSPlayerWrapperLandActivity.class : OCSPlayerWrapperPortActivity.class).getName(),
                        intent.getComponent().getClassName());
                ActivityController<? extends OCSPlayerWrapperActivity> player = landscape
                        ? Robolectric.buildActivity(OCSPlayerWrapperLandActivity.class, intent)
                        : Robolectric.buildActivity(OCSPlayerWrapperPortActivity.class, intent);
                // the orientation that the manifest fixes for the page
                player.get().setRequestedOrientation(landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                player.setup();
                View window = player.get().getWindow().getDecorView();
                RecyclerView[] list = new RecyclerView[1];
                // the lesson plays on past the third message, its player ticking the progress
                waitFor(() -> {
                    danmu.progressChange(60000);
                    window.measure(View.MeasureSpec.makeMeasureSpec(landscape ? 1280 : 720, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(landscape ? 720 : 1280, View.MeasureSpec.EXACTLY));
                    window.layout(0, 0, landscape ? 1280 : 720, landscape ? 720 : 1280);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    list[0] = player.get().findViewById(R.id.chat_msg_list);
                    return list[0] != null && row(list[0], "[smile]") != null
                            && row(list[0], "Ms Li:Good morning, class") != null;
                });
                // the text's mark stands at the start of its first line (in the room left blank before the
                // name), that line holding no emoticon
                View text = row(list[0], "Ms Li:Good morning, class");
                View mark = text.findViewById(R.id.iv_identity);
                TextView words = text.findViewById(R.id.tv_content);
                assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
                assertEquals(DensityUtil.dip2px(app, 2f), ((ViewGroup.MarginLayoutParams) mark.getLayoutParams()).topMargin);
                assertEquals(words.getLeft(), mark.getLeft());
                assertEquals(words.getTop() + DensityUtil.dip2px(app, 2f), mark.getTop());
                assertTrue(mark.getTop() < words.getTop() + words.getLayout().getLineBottom(0));
                View picture = row(list[0], "Ms Li:");
                assertTrue(picture.findViewById(R.id.iv_identity).isShown());
                assertTrue(picture.findViewById(R.id.iv_chatcontent).isShown());
                // no emoticon package is kept here: the emoticon shows as its code
                assertTrue(row(list[0], "[smile]").findViewById(R.id.iv_identity).isShown());
                // a long press on the text offers Copy, and a tap on it copies the words
                words.performLongClick();
                shadowOf(Looper.getMainLooper()).idle();
                TextView copy = ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy);
                shownWithASize(copy);
                assertEquals(app.getString(R.string.cc_content_chat_copy), copy.getText().toString());
                tap(copy);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("Good morning, class", app.getSystemService(ClipboardManager.class).getText().toString());
                player.pause().stop().destroy();
            }
        } finally {
            AppConfigContext.configInfos.remove(web);
            server.stop(0);
        }
    }

    /** The first shown row of the list with a text that ends with text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_name, R.id.tv_content}) {
                TextView shown = row.findViewById(id);
                if (shown != null && shown.isShown() && shown.getText().toString().endsWith(text)) {
                    return row;
                }
            }
        }
        return null;
    }
}
