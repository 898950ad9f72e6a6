package com.quavivik.ralnotor.discover;

import static com.quavivik.ralnotor.LocalServerAnswers.drag;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCDiscoverRouter;
import com.quavivik.ralnotor.discover.core.ancient.ChannelActivity;
import com.quavivik.ralnotor.discover.core.ancient.ChannelContentOfficeActivity;
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.BannerItem;
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListFooterItem;
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentUser;
import com.quavivik.ralnotor.discover.core.findclass.view.FilterSubItemView;
import com.quavivik.ralnotor.discover.core.findclass.view.FindClassLoadMoreFooter;
import com.quavivik.ralnotor.discover.core.trend.LastedLiveListActivity;
import com.quavivik.ralnotor.discover.core.trend.CategoriesActivity;
import com.quavivik.ralnotor.discover.core.trend.CommentListActivity;
import com.quavivik.ralnotor.discover.core.trend.FissionListActivity;
import com.quavivik.ralnotor.discover.core.trend.LastedReserveListActivity;
import com.quavivik.ralnotor.discover.core.trend.RankListActivity;
import com.quavivik.ralnotor.discover.core.trend.card.listener.HandleMoreClickUtils;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.BannerIconItem;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.CourseReviewView;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupHorizontalCellItem;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupRankSubItemView;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GuessLikeAdSubItemView;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.LiveHorizontalCellItem;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.RecommendBannerItem;
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.RecommendDspBannerItem;
import com.quavivik.ralnotor.discover.core.weike.WeikeListActivity;
import com.quavivik.ralnotor.discover.core.weike.data.model.CategoryVo;
import com.quavivik.ralnotor.discover.core.weike.viewmodel.WeikeListModel;
import com.quavivik.ralnotor.discover.widget.FilterSelectView;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The discover pages on the program's own application, with the discover server on this machine
 * (the app's ct_web_url_v6): the Discover tab's recommend and find-class pages, a channel page
 * and a floor's reservation list, each opened from the route the program uses, show the server's
 * cards (drawn by Tangram) with their people counts, the find-class page also its next page, a
 * failed load in its footer (a tap retries) and its end; the recommend page its picture and ad
 * banners and, under its floors, a guess-you-like page with its ad cell, and its cells their
 * marks (recommended icons, a paid group, a running live mark) and a course review its tags; a channel page its
 * banner; a floor's "see more" opens its channel or its channel's lives (names with spaces), a
 * floor's "more" its fission groups or its comments (each with its course in the course's
 * area), and the micro-course catalogue lists the courses of the category picked in its filter.
 * A channel's person shows its name, fans and follow (a tap follows, another opens the person's
 * page), its card ends with its lives' strip, and its replays show their teachers; the official lives end in a footer back to Discover; a
 * parent category opens from its place in the category list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
// On the program's application, in the start test's sandbox (native graphics): the set-up binds
// singletons to its application, which the tests on a plain Application must not meet.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverPagesTest {

    private static int port;
    private HttpServer server;
    private final List<AppConfigInfo> urls = new ArrayList<>();
    /** the recommend page's banner cards */
    private volatile String banners = "{\"type\":\"2\",\"bannerList\":["
            + "{\"title\":\"Spoken English\",\"subTitle\":\"Start today\",\"picUrl\":\"\"},"
            + "{\"title\":\"Grammar basics\",\"subTitle\":\"Every day\",\"picUrl\":\"\"}]}";
    /** the follow that the server received */
    private final AtomicReference<String> followed = new AtomicReference<>();
    /** whether the find-class page's hot tags (its load after its floors) fail */
    private volatile boolean tagsFail = true;
    /** whether the micro-course catalogue's categories fail */
    private volatile boolean categoriesFail;
    /** the recommend page's rank of groups */
    private volatile String rankGroups = "{\"contentName\":\"Book lovers\",\"showCount\":560}";

    @Before
    public void setUp() throws Exception {
        // on one port for all the tests: the channel pages' API keeps the address it first read
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        port = server.getAddress().getPort();
        // the other tabs' lists (the square's, on the same host) are empty
        answer("/", "{}");
        // the recommend page: its banners and one floor of lives (the floor's content by floor id)
        server.createContext("/find/v1.1/banner_list", exchange -> reply(exchange, "{\"items\":[" + banners + "]}"));
        // under its floors, its guess-you-like page (an ad cell after the first)
        answer("/find/v1.1/guess_content_list", "{\"nextPage\":false,\"items\":["
                + "{\"contentName\":\"Phrasal verbs\"},{\"contentName\":\"Business email\"}]}");
        server.createContext("/find/v1.1/floor_list_new", exchange -> {
            // the find-class page asks for its interest's floors (two pages), the recommend page for
            // its own (its rank floor first)
            String query = exchange.getRequestURI().getQuery();
            boolean interest = query.contains("interestTagId=5");
            boolean second = interest && query.contains("start=2");
            int floorId = !interest ? 7 : second ? 10 : 8;
            reply(exchange, "{\"nextPage\":" + (interest && !second) + ",\"items\":[" + (interest
                    ? "" : "{\"floorId\":9,\"floorType\":\"1\",\"ruleType\":\"1\",\"floorName\":\"Top groups\"},")
                    + "{\"floorId\":" + floorId
                    + ",\"floorType\":\"1\",\"ruleType\":\"2\",\"floorName\":\"Lives\"}]}");
        });
        server.createContext("/find/v1.1/floor_content_list", exchange -> reply(exchange, "{\"items\":["
                + "{\"floorId\":7,\"contentList\":[{\"contentName\":\"Evening talk\",\"coverUrl\":\"\"}]},"
                + "{\"floorId\":8,\"contentList\":[{\"contentName\":\"Travel phrases\",\"coverUrl\":\"\"}]},"
                + "{\"floorId\":9,\"contentList\":[" + rankGroups + "]},"
                + "{\"floorId\":10,\"contentList\":[{\"contentName\":\"Idioms at work\",\"coverUrl\":\"\"}]}]}"));
        // the Discover tab's interests, and the recommend tab's channels (hidden: one recommend page)
        answer("/find/v1.1/interest/tags_info", "{\"myInterestTagList\":[{\"interestTagId\":5,\"interestTagName\":\"English\"}]}");
        answer("/content/v1.1/discover/channel_topnav", "{\"hidden\":true}");
        // after the find-class page's floors: its hot tags (failing until the test lets them
        // through) and their courses, the last page
        server.createContext("/find/v1.1/m/channel_banner", exchange -> {
            if (tagsFail) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            } else {
                reply(exchange, "{\"tabList\":[]}");
            }
        });
        answer("/find/v1.1/m/channel/content_list", "{\"nextPage\":false,\"start\":1,"
                + "\"items\":[{\"contentName\":\"Daily listening\"}]}");
        // a channel's banner and floors
        answer("/content/v1.1/discover/5/floor/", "{\"lastFloorId\":3,\"floorIndexList\":[{\"floorId\":3}],"
                + "\"imgBannerList\":[{\"title\":\"Weekend camp\",\"picUrl\":\"\"}],"
                + "\"floorList\":[{\"id\":3,\"name\":\"Speaking corner\",\"contentList\":[{\"contentId\":31,\"contentType\":2,"
                + "\"title\":\"Evening talk replay\",\"subContentList\":[{\"title\":\"Evening talk replay\"}]}]}]}");
        // the channel that the floor's "see more" opens (the floor's id), with an official floor
        // of lives (id 2)
        answer("/content/v1.1/discover/3/floor/", "{\"lastFloorId\":2,\"floorIndexList\":[{\"floorId\":2}],"
                + "\"floorList\":[{\"id\":2,\"isOffice\":true,\"name\":\"Dialogues\",\"contentList\":[{\"contentId\":41,\"contentType\":2,"
                + "\"title\":\"Greetings\",\"subContentList\":[{\"title\":\"Greetings\"}]}]}]}");
        // a floor's list (by floor id): reservations (12), fission groups (13), comments (14)
        server.createContext("/find/v1.1/floor_content_list_page", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            reply(exchange, "{\"nextPage\":false,\"items\":[" + (query.contains("floorId=13")
                    ? "{\"contentId\":\"g1\",\"contentName\":\"Reading club\",\"createUserName\":\"Zhao\"},"
                            + "{\"contentId\":\"g2\",\"contentName\":\"Listening camp\",\"createUserName\":\"Qian\"}"
                    : query.contains("floorId=14")
                    ? "{\"contentName\":\"Phonics\",\"showCount\":12,\"commentInfo\":{\"commentator\":\"Sun\",\"commentText\":\"Clear and kind\"}},"
                            + "{\"contentName\":\"Idioms\",\"showCount\":45,\"commentInfo\":{\"commentator\":\"Li\",\"commentText\":\"Fun every day\"}}"
                    : "{\"contentId\":\"c1\",\"contentName\":\"Morning lesson\",\"createUserName\":\"Lin\"}") + "]}");
        });
        // a channel of teachers: a person (user name only) with two lives, two replays with their
        // teachers and one without
        answer("/content/v1.1/discover/6/floor/", "{\"lastFloorId\":4,\"floorIndexList\":[{\"floorId\":4}],"
                + "\"floorList\":[{\"id\":4,\"name\":\"Our teachers\",\"contentList\":[{\"contentId\":61,\"contentType\":3,"
                + "\"userInfo\":{\"userId\":77,\"nickName\":\"\",\"userName\":\"wu_teacher\",\"avatar\":\"\",\"followed\":false,"
                + "\"followedMeCount\":36,\"videoCount\":8},\"subContentList\":[{\"title\":\"Tenses\",\"liveStatus\":11},"
                + "{\"title\":\"Articles\",\"liveStatus\":11}]}," + replay(62, "Idioms replay", "Ms Chen") + ","
                + replay(63, "Verbs replay", "Mr Li") + "," + replay(64, "Quiet replay", null) + "]}]}");
        server.createContext("/sns/v1.1/follow/set", exchange -> {
            followed.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, "{\"relationStatus\":1}");
        });
        // the official lives of the recommend channel (1): a replay with its teacher, then the last page
        server.createContext("/content/v1.1/discover/1/office_contentlist/", exchange -> reply(exchange,
                exchange.getRequestURI().getQuery().contains("pageNo=1&") ? "{\"morePage\":true,\"items\":["
                        + replay(71, "Morning replay", "Ms Chen") + "]}" : "{\"morePage\":false,\"items\":[]}"));
        // all categories: a first (header) parent, a parent of four sub categories and one of one,
        // each opening a channel named for it
        answer("/find/v1.1/category_list", "{\"categories\":[" + category("Languages", 2) + ","
                + category("Exams", 4) + "," + category("Skills", 1) + "]}");
        // the micro-course catalogue: its categories, and the courses of the category picked
        server.createContext("/content/v1.1/course/operate_category_list", exchange -> {
            if (categoriesFail) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            } else {
                reply(exchange, "[{\"categoryId\":4,\"categoryName\":\"Grammar\","
                        + "\"children\":[{\"categoryId\":41,\"categoryName\":\"Tenses\"}]}]");
            }
        });
        server.createContext("/content/v1.1/weike/discovery_course_list", exchange -> reply(exchange,
                exchange.getRequestURI().getQuery().contains("categoryId=41") ? "{\"items\":["
                        + "{\"courseName\":\"Tenses in a week\",\"createUserInfo\":{\"userName\":\"Wu\",\"nickName\":\"\",\"avatar\":\"\"}},"
                        + "{\"courseName\":\"Articles made easy\",\"createUserInfo\":{\"userName\":\"Wu\",\"nickName\":\"\",\"avatar\":\"\"}}]}"
                        : "{\"items\":[]}"));
        server.start();
        urls.add(new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        urls.add(new AppConfigInfo("m_ralnotor_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        AppConfigContext.configInfos.addAll(0, urls);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.removeAll(urls);
        server.stop(0);
    }

    /** A replay (contentType 2) as a channel lists it, with its teacher's userInfo if named. */
    private static String replay(int id, String title, String teacher) {
        return "{\"contentId\":" + id + ",\"contentType\":2,\"title\":\"" + title + "\"," + (teacher == null ? ""
                : "\"userInfo\":{\"userId\":" + id + ",\"nickName\":\"" + teacher + "\",\"userName\":\"t" + id + "\"},")
                + "\"subContentList\":[{\"title\":\"" + title + "\"}]}";
    }

    /** A parent category that opens a channel named for it, with its sub categories. */
    private static String category(String title, int subs) {
        StringBuilder children = new StringBuilder();
        for (int i = 1; i <= subs; i++) {
            children.append(i > 1 ? "," : "").append("{\"title\":\"").append(title, 0, 3).append(' ').append(i).append("\"}");
        }
        return "{\"title\":\"" + title + "\",\"icon\":\"\",\"url\":\"\",\"schemeUrl\":\"hujiangcctalk://app-host.example/openDiscover?page=channel&params="
                + Uri.encode("{\"channelId\":\"5\",\"title\":\"" + title + "\"}") + "\",\"categories\":[" + children + "]}";
    }

    private void answer(String path, String data) {
        server.createContext(path, exchange -> reply(exchange, data));
    }

    private static void reply(HttpExchange exchange, String data) throws IOException {
        byte[] bytes = ("{\"status\":0,\"message\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void theDiscoverTabShowsItsRecommendAndFindClassPages() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.index_tab_discover).performClick();
        idle();
        // (the square's tab holds a discover page of its own, hidden behind this one)
        View page = activity.getWindow().getDecorView();
        // the recommend page first: the server's banners, and its rank of groups with their counts
        shown(page, "Spoken English");
        shown(page, "Grammar basics");
        shown(page, "560 members");
        // the interest's find-class page, from its tab
        shown(page, "English").performClick();
        idle();
        shown(page, "Travel phrases");
        // and its next page, asked for as the list's end shows (its footer turns while it loads)
        PullRefreshLayout findClass = pullLayoutOf(page, FindClassLoadMoreFooter.class);
        findClass.fireLoadMore();
        idle();
        shown(page, "Idioms at work");
        // its next load (the hot tags) fails: the footer says so in view, and a tap on it retries
        findClass.fireLoadMore();
        idle();
        View failed = inView(findClass, "加载失败，点击重试");
        LocalServerAnswers.waitFor(() -> !findClass.isLoading());
        tagsFail = false;
        tap(failed);
        idle();
        // the retry brings the last page of courses, and the footer shows the end
        scrolledTo(findClass, FilterSubItemView.class);
        shown(page, "Daily listening");
        inView(findClass, "没有更多了");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // at the density of the class's other pages (Tangram keeps the first)
    public void theGroupRanksLongNameEndsWithAnEllipsisAndItsWordsRead() throws Exception {
        rankGroups = "{\"contentName\":\"Intercontinental Conversation Club Lyons\",\"showCount\":560,"
                + "\"createUserName\":\"Zhao\",\"isActivity\":true,\"activityName\":\"Sale\"},"
                + "{\"contentName\":\"Book lovers\"},{\"contentName\":\"Film club\"},{\"contentName\":\"Poetry corner\"}";
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.index_tab_discover).performClick();
        idle();
        View page = activity.getWindow().getDecorView();
        // the name cut at its second line ends with an ellipsis
        TextView title = shown(page, "Intercontinental Conversation Club Lyons");
        assertEquals(2, title.getLineCount());
        assertTrue("the cut name has no ellipsis", title.getLayout().getEllipsisCount(1) > 0);
        // the creator, members, price and activity read on the row
        View row = title;
        while (!(row instanceof GroupRankSubItemView)) {
            row = (View) row.getParent();
        }
        for (String words : new String[] {"Zhao", "560 members", "Free", "Sale"}) {
            double contrast = LocalServerAnswers.wordsContrast(shown(row, words));
            assertTrue(words + " reads at " + contrast, contrast >= 3);
        }
        // a swipe brings the rank's next page, whose first row (the fourth group) shows its numeral
        // where the first three have medals
        swipeLeft(row);
        TextView numeral = inWindow(page, "4");
        double contrast = LocalServerAnswers.wordsContrast(numeral);
        assertTrue("the rank numeral " + numeral.getText() + " reads at " + contrast, contrast >= 3);
    }

    @Test
    public void theRecommendPageShowsItsBannersAndItsGuessYouLikePage() throws Exception {
        banners = "{\"type\":\"0\",\"bannerList\":[{\"title\":\"Autumn offer\",\"picUrl\":\"\"}]},"
                + "{\"type\":\"0\",\"dspBanner\":true,\"bannerList\":[{\"bannerId\":5}]}";
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.index_tab_discover).performClick();
        idle();
        View page = activity.getWindow().getDecorView();
        PullRefreshLayout recommend = pullLayoutOf(page, LoadMoreFooter.class);
        // a picture banner (cell 11) and an ad banner (cell 14), laid out
        assertTrue("banner not laid out", scrolledTo(recommend, RecommendBannerItem.class).getWidth() > 0);
        assertTrue("ad banner not laid out", scrolledTo(recommend, RecommendDspBannerItem.class).getWidth() > 0);
        // under the floors, the guess-you-like page, its ad cell bound after its first item
        recommend.fireLoadMore();
        idle();
        scrolledTo(recommend, GuessLikeAdSubItemView.class);
        shown(page, "Phrasal verbs");
    }

    @Test
    public void theRecommendPagesCellsShowTheirMarksAndTags() throws Exception {
        // a recommended small icon, a course review with its tags and a paid group
        banners = "{\"type\":\"1\",\"contentType\":\"1\",\"bannerList\":[{\"title\":\"Listening\",\"picUrl\":\"\",\"isRecommend\":true}]},"
                + "{\"contentType\":\"1\",\"contentList\":[{\"contentType\":\"1\",\"title\":\"Grammar review\","
                + "\"contentTag\":[\"Top teacher\",\"Classic\"],\"extend\":{\"author\":\"Wu\"}}]},"
                + "{\"contentType\":\"3\",\"contentList\":[{\"contentType\":\"3\",\"title\":\"Paid club\","
                + "\"extend\":{\"isCharge\":1,\"memberList\":[]}}]}";
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.index_tab_discover).performClick();
        idle();
        PullRefreshLayout recommend = pullLayoutOf(activity.getWindow().getDecorView(), LoadMoreFooter.class);
        // the recommended icon's badge
        drawn(scrolledTo(recommend, BannerIconItem.class).findViewById(R.id.grid_item_recommend));
        // the course review's tags
        CourseReviewView review = scrolledTo(recommend, CourseReviewView.class);
        shown(review, "Top teacher");
        shown(review, "Classic");
        // the paid group's mark
        drawn(scrolledTo(recommend, GroupHorizontalCellItem.class).findViewById(R.id.image_money));
        // the floor's live, with its running mark
        ImageView live = (ImageView) scrolledTo(recommend, LiveHorizontalCellItem.class).findViewById(R.id.count_tag_live_anim);
        drawn(live);
        assertTrue("the live mark does not run", ((AnimationDrawable) live.getDrawable()).isRunning());
    }

    /** Asserts that an image view shows a drawable with a size. */
    private static void drawn(View view) {
        ImageView image = (ImageView) view;
        String name = image.getResources().getResourceEntryName(image.getId());
        assertTrue(name + " not shown", image.isShown());
        assertTrue(name + " is " + image.getWidth() + "x" + image.getHeight(), image.getWidth() > 0 && image.getHeight() > 0);
        assertNotNull(name + " has no drawable", image.getDrawable());
    }

    /** The shown pull layout (a page's list) whose load-more footer is of the type. */
    private static PullRefreshLayout pullLayoutOf(View page, Class<? extends View> footer) {
        for (PullRefreshLayout layout : shownOf(page, PullRefreshLayout.class)) {
            if (footer.isInstance(layout.getFooterView())) {
                return layout;
            }
        }
        throw new AssertionError("no list with a " + footer.getSimpleName());
    }

    /** The shown views of the type under view. */
    private static <T extends View> List<T> shownOf(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (view.isShown() && type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(shownOf(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Scrolls the list of a pull layout until a cell of the type shows, and returns it. */
    private static <T extends View> T scrolledTo(PullRefreshLayout layout, Class<T> cell) throws InterruptedException {
        RecyclerView list = (RecyclerView) layout.getTargetView();
        LocalServerAnswers.waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<T> found = shownOf(list, cell);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new AssertionError(cell.getSimpleName() + " not shown");
    }

    /** The list that shows the view. */
    private static RecyclerView listOf(View view) {
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return (RecyclerView) view;
    }

    /** A finger's swipe from right to left across the view, as its window hands it down. */
    private static void swipeLeft(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = view.getRootView().getWidth() * 0.8f;
        drag(view.getRootView(), from, y, -10 * from / 12, 0);
        idle();
    }

    /** The shown text view under root that shows text within the window (not on a page swiped away). */
    private static TextView inWindow(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        for (TextView view : found) {
            Rect seen = new Rect();
            if (view.getGlobalVisibleRect(seen)) {
                return view;
            }
        }
        throw new AssertionError(text + " not in view");
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Scrolls a list until a text shows, and returns its view. */
    private static TextView scrolledTo(RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView found = find(list, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    /** The text view under layout that shows text within the layout's bounds, as a user sees it. */
    private static View inView(PullRefreshLayout layout, String text) throws InterruptedException {
        View view = shown(layout, text);
        Rect seen = new Rect();
        assertTrue(text + " out of view", view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
        return view;
    }

    @Test
    public void aChannelLinkOpensTheChannelWithItsFloorsAndTheirMore() throws Exception {
        Intent channel = open("openDiscover?page=channel&params=" + Uri.encode("{\"channelId\":\"5\",\"title\":\"Languages\"}"));
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ChannelActivity.class, channel).setup().get();
        idle();
        View root = page.getWindow().getDecorView();
        shown(root, "Languages");
        shown(root, "Speaking corner");
        // its banner (cell 10001), laid out
        List<BannerItem> banner = shownOf(root, BannerItem.class);
        assertTrue("no banner laid out", !banner.isEmpty() && banner.get(0).getWidth() > 0);
        // the floor's "see more" opens its channel, named for the floor (a name with a space)
        Intent next = seeMore(page);
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
        Activity floor = Robolectric.buildActivity(ChannelActivity.class, next).setup().get();
        View list = floor.getWindow().getDecorView();
        idle();
        shown(list, "Speaking corner");
        shown(list, "Dialogues");
        // its official floor's "see more" opens the channel's lives, named for the channel
        Intent lives = seeMore(floor);
        assertEquals(ChannelContentOfficeActivity.class.getName(), lives.getComponent().getClassName());
        Activity office = Robolectric.buildActivity(ChannelContentOfficeActivity.class, lives).setup().get();
        assertFalse(office.isFinishing());
        shown(office.getWindow().getDecorView(), "Speaking corner·直播");
    }

    @Test
    public void aChannelWithoutATitleTakesItsNameAndItsFloorsWithoutCardsEndTheLoading() throws Exception {
        answer("/content/v1.1/discover/9/floor/", "{\"lastFloorId\":3,\"floorIndexList\":[{\"floorId\":3}],"
                + "\"channelBasicInfo\":{\"channelName\":\"Night school\"}}");
        Activity page = Robolectric.buildActivity(ChannelActivity.class, open("openDiscover?page=channel&params="
                + Uri.encode("{\"channelId\":\"9\"}"))).setup().get();
        idle();
        shown(page.getWindow().getDecorView(), "Night school");
        assertTrue("the channel stays loading", page.findViewById(R.id.pull_to_refresh_layout).isShown());
    }

    @Test
    public void aRankListWhoseAnswerHasNoItemsShowsTheError() throws Exception {
        answer("/find/v1.1/rank_list", "{\"morePage\":false}");
        Activity page = Robolectric.buildActivity(RankListActivity.class, open("openDiscover?page=ranklist&params="
                + Uri.encode("{}"))).setup().get();
        idle();
        shown(page.getWindow().getDecorView(), page.getString(R.string.cc_uikit_status_error));
    }

    @Test
    public void aChannelsPersonAndReplaysShowTheirPeopleAndThePersonTakesTaps() throws Exception {
        Activity page = Robolectric.buildActivity(ChannelActivity.class, open("openDiscover?page=channel&params="
                + Uri.encode("{\"channelId\":\"6\",\"title\":\"Teachers\"}"))).setup().get();
        idle();
        RecyclerView list = listOf(shown(page.getWindow().getDecorView(), "Our teachers"));
        // the replays with their teachers' names, and the one without a teacher with its title
        scrolledTo(list, "Quiet replay");
        scrolledTo(list, "Mr Li");
        scrolledTo(list, "Ms Chen");
        // the person: the user name (no nick name), the fans and the follow button's words
        View name = scrolledTo(list, "wu_teacher");
        shown(list, "36 fans");
        // the person's card ends with its lives' strip
        View card = name;
        while (!(card instanceof ListItemContentUser)) {
            card = (View) card.getParent();
        }
        View strip = card.findViewById(R.id.recycler_view);
        shown(strip, "Tenses");
        assertEquals(topOnScreen(strip) + strip.getHeight(), topOnScreen(card) + card.getHeight());
        // a tap on follow, by a signed-in user, sends the follow of the person
        Object guest = signIn();
        try {
            tap(((View) shown(list, "Follow").getParent()));
            idle();
            LocalServerAnswers.waitFor(() -> followed.get() != null);
            assertNotNull("no follow sent", followed.get());
            assertEquals(77, new JSONObject(followed.get()).getInt("toUserId"));
        } finally {
            signOut(guest);
        }
        // a tap on the person opens the person's page
        tap(name);
        idle();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertNotNull("the person's page did not open", home);
        assertEquals("http://127.0.0.1:" + port + "/u/77", home.getStringExtra("web_view_url"));
    }

    @Test
    public void theOfficialLivesShowTheirTeachersAndEndInAFooterBackToDiscover() throws Exception {
        Intent lives = open("openDiscover?page=channel_content&params="
                + Uri.encode("{\"channelId\":\"1\",\"title\":\"Recommend·直播\",\"contentType\":\"2\"}"));
        assertEquals(ChannelContentOfficeActivity.class.getName(), lives.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ChannelContentOfficeActivity.class, lives).setup().get();
        idle();
        View root = page.getWindow().getDecorView();
        shown(root, "Morning replay");
        shown(root, "Ms Chen");
        // the last page: the footer says so, and a tap on it goes back to Discover
        pullLayoutOf(root, LoadMoreFooter.class).fireLoadMore();
        idle();
        View end = shown(root, "No more lives");
        shown(root, "See more on Discover");
        tap((View) end.getParent());
        idle();
        Intent index = shadowOf(page).getNextStartedActivity();
        assertNotNull("Discover did not open", index);
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
    }

    /**
     * Signs a user in: the account's data, and the account SDK's delegate (the program's own one
     * is set up once a process). Returns the delegate that it replaced.
     */
    private static Object signIn() throws Exception {
        CCAccountDataManager.getInstance().migrate(1001, 2002,
                NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value(), "token", "refresh", "user", "nick");
        Field delegate = CCAccountSDK.class.getDeclaredField("accountDelegate");
        delegate.setAccessible(true);
        Object before = delegate.get(CCAccountSDK.getInstance());
        delegate.set(CCAccountSDK.getInstance(), new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "token";
            }

            @Override
            public String getRefreshToken() {
                return "refresh";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ACCOUNT_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        });
        return before;
    }

    /** Puts the replaced delegate back and the stored account back to a guest's. */
    private static void signOut(Object before) throws Exception {
        Field delegate = CCAccountSDK.class.getDeclaredField("accountDelegate");
        delegate.setAccessible(true);
        delegate.set(CCAccountSDK.getInstance(), before);
        CCAccountDataManager.getInstance().migrate(0, 0,
                NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value(), "", "", "", "");
    }

    @Test
    public void aParentCategoryOpensFromItsPlace() throws Exception {
        Intent all = open("all_category");
        assertEquals(CategoriesActivity.class.getName(), all.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CategoriesActivity.class, all).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.category_recyclerview);
        // the header row, a row of four and a row of one: each parent's title opens its channel
        String[] parents = {"Languages", "Exams", "Skills"};
        for (int i = 0; i < parents.length; i++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            idle();
            tap(shown(list, parents[i]));
            idle();
            Intent channel = shadowOf(page).getNextStartedActivity();
            assertNotNull(parents[i] + " did not open", channel);
            assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
            assertTrue(channel.getStringExtra("params"), channel.getStringExtra("params").contains(parents[i]));
        }
    }

    @Test
    public void theHotLiveListOpensFromTheDiscoverRouter() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCDiscoverRouter.class).startHotLiveList(host);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(LastedLiveListActivity.class.getName(), list.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(LastedLiveListActivity.class, list).setup().get();
        idle();
        View live = (View) shown(page.getWindow().getDecorView(), "Morning lesson").getParent();
        // the live's running mark
        ImageView mark = live.findViewById(R.id.count_tag_live_anim);
        drawn(mark);
        assertTrue("the live mark does not run", ((AnimationDrawable) mark.getDrawable()).isRunning());
    }

    @Test
    public void aFloorsReservationListShowsItsReservations() throws Exception {
        Intent list = open("openDiscover?page=lastedreservelist&params=" + Uri.encode("{\"floorId\":\"12\"}"));
        assertEquals(LastedReserveListActivity.class.getName(), list.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(LastedReserveListActivity.class, list).setup().get();
        idle();
        View root = page.getWindow().getDecorView();
        shown(root, "Morning lesson");
        shown(root, "Lin");
    }

    @Test
    public void aFissionFloorsMoreShowsItsGroups() throws Exception {
        Intent list = more("{\"floorId\":\"13\",\"floorType\":\"1\",\"ruleType\":\"4\"}");
        assertEquals(FissionListActivity.class.getName(), list.getComponent().getClassName());
        View root = Robolectric.buildActivity(FissionListActivity.class, list).setup().get().getWindow().getDecorView();
        idle();
        shown(root, "Reading club");
        shown(root, "Listening camp");
    }

    @Test
    public void aCommentFloorsMoreShowsItsComments() throws Exception {
        Intent list = more("{\"floorId\":\"14\",\"floorType\":\"3\",\"floorName\":\"Reviews\"}");
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        View root = Robolectric.buildActivity(CommentListActivity.class, list).setup().get().getWindow().getDecorView();
        idle();
        shown(root, "Clear and kind");
        shown(root, "Fun every day");
        // the learners: the server's count, and under 30 the words for it
        shown(root, "45 learners");
        shown(root, "Fewer than 30 learners");
        // a course without a price is free, which it says
        shown(root, "Free");
        // each comment's course stands in the course's area, which has the room of what it holds
        // (and its colour from the cover)
        View course = shown(root, "Idioms");
        View area = course;
        while (area != null && area.getId() != R.id.bottom_mask) {
            area = area.getParent() instanceof View ? (View) area.getParent() : null;
        }
        assertNotNull("the course is not in its area", area);
        assertTrue("the course's area is " + area.getHeight() + " px high", area.getHeight() >= course.getHeight() && course.getHeight() > 0);
        assertNotNull("the course's area has no colour", area.getBackground());
    }

    @Test
    public void theMicroCourseCatalogueListsTheCoursesOfACategory() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCDiscoverRouter.class).gotoWeikeListPage(host);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(WeikeListActivity.class.getName(), list.getComponent().getClassName());
        WeikeListActivity page = Robolectric.buildActivity(WeikeListActivity.class, list).setup().get();
        idle();
        View root = page.getWindow().getDecorView();
        // a category picked in the filter
        page.findViewById(R.id.tv_filter_name).performClick();
        idle();
        ((View) shown(root, "Tenses").getParent()).performClick();
        idle();
        shown(root, "Tenses in a week");
        shown(root, "Articles made easy");
    }

    @Test
    public void theCatalogueFilterAsksAgainForCategoriesThatFailed() throws Exception {
        categoriesFail = true;
        WeikeListActivity page = Robolectric.buildActivity(WeikeListActivity.class).setup().get();
        idle();
        categoriesFail = false;
        // the first tap finds no categories and asks again, the next one opens the filter
        page.findViewById(R.id.tv_filter_name).performClick();
        idle();
        page.findViewById(R.id.tv_filter_name).performClick();
        idle();
        shown(page.getWindow().getDecorView(), "Tenses");
    }

    @Test
    public void aCourseWithoutItsTeachersAvatarStillNamesTheTeacher() throws Exception {
        WeikeListModel course = new WeikeListModel();
        course.parseWith(new JSONObject("{\"courseName\":\"Tenses\",\"createUserInfo\":{\"userName\":\"Wu\"}}"), null);
        assertEquals("Wu", course.userName);
    }

    @Test
    public void everyCatalogueCategoryAfterCategoryZeroGetsItsAllEntry() throws Exception {
        List<CategoryVo> categories = new ArrayList<>();
        for (long id : new long[]{0, 4}) {
            CategoryVo category = new CategoryVo();
            category.setCategoryId(id);
            categories.add(category);
        }
        new FilterSelectView(Robolectric.buildActivity(Activity.class).setup().get()).setData(categories);
        assertNotNull("Grammar has no entries", categories.get(1).getChildren());
        assertEquals(4, categories.get(1).getChildren().get(0).getCategoryId());
    }

    /** Opens a discover link as the app's links are opened, and returns the page it starts. */
    private static Intent open(String pathAndQuery) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CCSchemeSDK.getInstance().processLink(host, "hujiangcctalk://app-host.example/" + pathAndQuery);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(pathAndQuery, next);
        return next;
    }

    /** Taps a floor's "more" as the Discover tab's floors do, and returns the page it starts. */
    private static Intent more(String floor) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new HandleMoreClickUtils(host, new JSONObject(floor)).handleClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(floor, next);
        return next;
    }

    /** Taps the first floor's "see more" on a channel page, and returns the page it starts. */
    private static Intent seeMore(Activity channel) throws InterruptedException {
        View more = shown(channel.getWindow().getDecorView(), "查看更多");
        while (!(more instanceof ListFooterItem)) {
            more = (View) more.getParent();
        }
        more.performClick();
        return shadowOf(channel).getNextStartedActivity();
    }

    /**
     * The text view under root that shows text (a card's text may carry its category before it),
     * waiting while the page loads.
     */
    private static TextView shown(View root, String text) throws InterruptedException {
        TextView found = find(root, text);
        for (int i = 0; i < 5 && found == null; i++) {
            idle();
            found = find(root, text);
        }
        assertNotNull(text + " not shown", found);
        return found;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().endsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main thread while the program's own threads (network, executors) go on. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
    }
}
