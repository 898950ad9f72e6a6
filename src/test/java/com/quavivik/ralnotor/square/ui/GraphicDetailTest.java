package com.quavivik.ralnotor.square.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.config.RetrofitConfigNullImpl;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.square.R;
import com.quavivik.tracetsdk.TracetSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A picture post's page, opened as a tap on a post opens it: the server's post shows its pictures
 * in the pager, its share button in the top bar, the "Say something…" input and Comment with
 * room to be seen and tapped, and the related posts that the server gives as cards of the list
 * under the post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GraphicDetailTest {

    private HttpServer server;
    private AppConfigInfo webUrl;

    @Before
    public void startServer() throws Exception {
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        SPDefaultContext.getInstance().init(RuntimeEnvironment.getApplication());
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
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
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/sns/v1.1/dynamic/p1/detail", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":\"p1\",\"type\":1,\"title\":\"Spring walk\","
                        + "\"content\":\"Flowers by the river\",\"createTime\":\"2026-12-15T09:00:00\",\"praiseCount\":3,"
                        + "\"commentCount\":1,\"collectCount\":0,\"follow\":0,"
                        + "\"imageList\":[{\"image\":\"" + host + "/a.png\",\"width\":1000,\"height\":750},"
                        + "{\"image\":\"" + host + "/b.png\",\"width\":1000,\"height\":750}],"
                        + "\"createUserInfo\":{\"userId\":\"7\",\"nickName\":\"Mia\",\"avatar\":\"\"}}}"));
        server.createContext("/sns/v1.1/dynamic/p2/detail", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"id\":\"p2\",\"type\":1,\"title\":\"No author\","
                        + "\"content\":\"\",\"createTime\":\"2026-12-15T09:00:00\",\"imageList\":[]}}"));
        server.createContext("/sns/v1.1/dynamic/imageText/recommend", exchange -> LocalServerAnswers.answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"list\":[" + related("r1", "Autumn leaves") + ","
                        + related("r2", "Winter lake") + "],\"count\":2}}"));
        server.start();
        webUrl = new AppConfigInfo("ct_web_url_v6", host + "/");
        AppConfigContext.configInfos.add(0, webUrl);
    }

    @After
    public void stopServer() {
        AppConfigContext.configInfos.remove(webUrl);
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl());
        server.stop(0);
    }

    private static String related(String id, String title) {
        return "{\"id\":\"" + id + "\",\"type\":1,\"title\":\"" + title + "\",\"content\":\"\",\"createTime\":\"2026-12-15T09:00:00\","
                + "\"praiseCount\":1,\"commentCount\":0,\"collectCount\":0,\"imageList\":[],"
                + "\"createUserInfo\":{\"userId\":\"8\",\"nickName\":\"Lin\",\"avatar\":\"\"}}";
    }

    @Test
    public void thePostShowsItsPicturesShareInputCommentAndRelatedPosts() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GraphicDetailActivity.class);
        open.putExtra("dynamicId", "p1");
        GraphicDetailActivity page = Robolectric.buildActivity(GraphicDetailActivity.class, open).setup().get();
        TextView title = page.findViewById(R.id.tv_content_title);
        RecyclerView related = page.findViewById(R.id.recycler_view_related);
        LocalServerAnswers.waitFor(() -> "Spring walk".contentEquals(title.getText()) && related.getChildCount() == 2);

        View pictures = page.findViewById(R.id.view_pager_images);
        assertTrue(pictures.isShown() && pictures.getWidth() > 0 && pictures.getHeight() > 0);
        for (int id : new int[]{R.id.iv_share, R.id.tv_input, R.id.tv_comment}) {
            View view = page.findViewById(id);
            assertTrue(page.getResources().getResourceEntryName(id) + " has room",
                    view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }

        assertEquals(2, related.getChildCount());
        View first = related.getChildAt(0);
        View second = related.getChildAt(1);
        assertEquals("Autumn leaves", ((TextView) first.findViewById(R.id.tv_related_title)).getText().toString());
        assertEquals("Winter lake", ((TextView) second.findViewById(R.id.tv_related_title)).getText().toString());
        assertTrue(first.getHeight() > 0 && first.findViewById(R.id.tv_related_title).getHeight() > 0);
        // two columns: the cards lie side by side
        assertTrue(second.getLeft() >= first.getRight());
    }

    /** A post that the server gives without its author still shares. */
    @Test
    public void aPostWithoutItsAuthorShares() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GraphicDetailActivity.class).putExtra("dynamicId", "p2");
        GraphicDetailActivity page = Robolectric.buildActivity(GraphicDetailActivity.class, open).setup().get();
        TextView title = page.findViewById(R.id.tv_content_title);
        LocalServerAnswers.waitFor(() -> "No author".contentEquals(title.getText()));

        LocalServerAnswers.tap(page.findViewById(R.id.iv_share));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This page and the group search open with no action bar: their own bar is the window's top. */
    @Test
    public void thePostAndTheGroupSearchHaveTheirOwnBarAtTheWindowsTop() throws Exception {
        Intent post = new Intent(RuntimeEnvironment.getApplication(), GraphicDetailActivity.class).putExtra("dynamicId", "p1");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), GroupSearchActivity.class).putExtra("group_id", "g1");
        for (AppCompatActivity page : new AppCompatActivity[]{Robolectric.buildActivity(GraphicDetailActivity.class, post).setup().get(),
                Robolectric.buildActivity(GroupSearchActivity.class, search).setup().get()}) {
            View bar = (View) page.findViewById(page instanceof GroupSearchActivity ? R.id.iv_back : R.id.btn_back).getParent();
            assertNull(page.getSupportActionBar());
            assertEquals(LocalServerAnswers.topOnScreen(page.getWindow().getDecorView()), LocalServerAnswers.topOnScreen(bar));
        }
    }

    /** A video post's Comment tab, tapped before the post has come, leaves the page standing. */
    @Test
    public void aVideoPostsCommentTabTappedBeforeThePostComesLeavesThePageStanding() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("dynamicId", "v1");
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
        page.findViewById(R.id.tv_comment_count_label).performClick();
        assertFalse(page.isFinishing());
    }
}
