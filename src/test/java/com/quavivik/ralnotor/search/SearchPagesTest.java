package com.quavivik.ralnotor.search;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static com.quavivik.ralnotor.LocalServerAnswers.wordsContrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.LocalServerAnswers;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.activity.AddressBookActivity;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.bridge.router.CCSearchRouter;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.search.ui.ComplexSearchActivity;
import com.quavivik.ralnotor.search.ui.LocalSearchActivity;
import com.quavivik.ralnotor.search.ui.WebSearchActivity;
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

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A search typed on the search page opens its results page in the page's web container; the
 * contacts page that a group's "more" opens draws a line under each contact, and with thirty
 * matches still shows its search box, Back and Cancel. The address book's search shows the words
 * typed in its web search footer, which a tap follows, and no second search box in its list. The web
 * search that the search page opens has its box across its bar and its results in the rest of the page.
 * The search page that Discover's search box opens titles the hot searches that the search
 * server answers, shows five of them in a grid across the page under that title (each word in its
 * cell, readable) and searches a word tapped there, and a word typed on the web search page shows
 * its related searches under their label.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPagesTest {

    /** The app's web address, pointed at this machine (nothing answers there). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        // the logic layer as the engine's start sets it up (the contacts' avatars come from its store)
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
        AppConfigContext.configInfos.add(0, webUrl);
        new CCSearchModuleBridge().onSyncInit(app);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSearchShowsItsResultsInTheWebContainerAcrossThePageDownToItsEnd() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeServiceManager.getInstance().getService(CCSearchRouter.class)
                .gotoComplexSearchActivity(from, "grammar", "all");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ComplexSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(ComplexSearchActivity.class, intent).setup().get();

        ((EditText) search.findViewById(R.id.complex_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup results = search.findViewById(R.id.web_browser_fragment);
        waitFor(() -> results.getChildCount() > 0 && results.getHeight() > 0);
        View box = shownWithASize(search, R.id.complex_search_edit);
        View content = search.findViewById(android.R.id.content);
        assertEquals(content.getWidth(), ((View) box.getParent()).getWidth());
        assertTrue(box.getWidth() > content.getWidth() / 2);
        assertEquals(content.getWidth(), results.getWidth());
        assertEquals(topOnScreen(content) + content.getHeight(), topOnScreen(results) + results.getHeight());
    }

    @Test
    public void theSearchPageOpensFromTheApplicationsContext() {
        // as a search link that arrives outside any screen opens it
        Application app = RuntimeEnvironment.getApplication();
        BridgeServiceManager.getInstance().getService(CCSearchRouter.class).gotoComplexSearchActivity(app, "", "", 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ComplexSearchActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theWebSearchsBoxFillsItsBarAndItsResultsTheRestOfThePage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as the search page hands its words to the web search
        BridgeServiceManager.getInstance().getService(CCSearchRouter.class)
                .gotoWebSearchActivity(from, new Intent().putExtra("filter", "grammar").putExtra("from", 0));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), intent.getComponent().getClassName());
        try (ActivityController<WebSearchActivity> controller = Robolectric.buildActivity(WebSearchActivity.class, intent).setup()) {
            Activity page = controller.get();
            ViewGroup results = page.findViewById(R.id.web_browser_fragment);
            waitFor(() -> results.getChildCount() > 0 && results.getHeight() > 0);
            View box = shownWithASize(page, R.id.complex_search_edit);
            ViewGroup bar = (ViewGroup) box.getParent();
            View content = page.findViewById(android.R.id.content);
            assertEquals(content.getWidth(), bar.getWidth());
            int buttons = 0;
            for (int i = 0; i < bar.getChildCount(); i++) {
                View child = bar.getChildAt(i);
                buttons += child == box || child.getVisibility() == View.GONE ? 0 : child.getWidth();
            }
            assertEquals(bar.getWidth() - buttons, box.getWidth());
            // the results: under the bar, the page's width, down to the page's end
            shownWithASize(results);
            assertEquals(topOnScreen(bar) + bar.getHeight(), topOnScreen(results));
            assertEquals(content.getWidth(), results.getWidth());
            assertEquals(topOnScreen(content) + content.getHeight(), topOnScreen(results) + results.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHotSearchesHaveTheirTitleAndATypedWordItsRelatedSearches() throws Exception {
        // the search server on this machine: two hot searches, and the words related to one typed
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/search/v1.1/hot_word", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\","
                + "\"data\":{\"hotWords\":[{\"hotWord\":\"phonics\"},{\"hotWord\":\"idioms\"}]}}"));
        server.createContext("/search/v1.1/auto_complete", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\","
                + "\"data\":{\"suggestTerms\":[\"grammar basics\",\"grammar drills\"]}}"));
        server.start();
        AppConfigInfo local = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, local);
        try {
            // as Discover's search box opens the search page
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            BridgeServiceManager.getInstance().getService(CCSearchRouter.class).gotoComplexSearchActivity(from, "", "", 0);
            Activity search = Robolectric.buildActivity(ComplexSearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            View page = search.getWindow().getDecorView();
            waitFor(() -> shownText(page, "idioms") != null && shownText(page, "Trending searches") != null);
            shownWithASize(shownText(page, "Trending searches"));

            // the web search page, as a search opens it (with the web services' settings as the
            // engine's start makes them), with a word typed in its box
            RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
            BridgeServiceManager.getInstance().getService(CCSearchRouter.class)
                    .gotoWebSearchActivity(from, new Intent().putExtra("filter", "phonics").putExtra("from", 0));
            Activity web = Robolectric.buildActivity(WebSearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            ((EditText) web.findViewById(R.id.complex_search_edit)).setText("gramm");
            View words = web.findViewById(R.id.search_container);
            waitFor(() -> shownText(words, "grammar drills") != null);
            View tag = shownText(words, "Related searches");
            shownWithASize(tag);
            // the label heads the first word only
            assertEquals(R.id.tv_word_tag, tag.getId());
            assertEquals(View.GONE, ((View) shownText(words, "grammar drills").getParent()).findViewById(R.id.tv_word_tag).getVisibility());
        } finally {
            AppConfigContext.configInfos.remove(local);
            server.stop(0);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fiveHotSearchesFillAGridAcrossThePageUnderTheirTitleAndATapSearchesThatWord() throws Exception {
        String[] hot = {"phonics", "idioms", "grammar", "listening", "speaking"};
        StringBuilder words = new StringBuilder();
        for (String word : hot) {
            words.append(words.length() == 0 ? "" : ",").append("{\"hotWord\":\"").append(word).append("\"}");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/search/v1.1/hot_word", exchange -> answer(exchange, "{\"status\":0,\"message\":\"\","
                + "\"data\":{\"hotWords\":[" + words + "]}}"));
        server.start();
        AppConfigInfo local = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, local);
        try {
            // as Discover's search box opens the search page
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            BridgeServiceManager.getInstance().getService(CCSearchRouter.class).gotoComplexSearchActivity(from, "", "", 0);
            ComplexSearchActivity search = Robolectric.buildActivity(ComplexSearchActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            View page = search.getWindow().getDecorView();
            waitFor(() -> shownText(page, "speaking") != null && shownText(page, "speaking").getWidth() > 0);
            // the grid: the page's width, under its title
            View title = shownWithASize(shownText(page, "Trending searches"));
            View grid = ((ViewGroup) search.findViewById(R.id.fl_hotview)).getChildAt(0);
            assertEquals(search.findViewById(android.R.id.content).getWidth(), shownWithASize(grid).getWidth());
            assertTrue(topOnScreen(title) + title.getHeight() <= topOnScreen(grid));
            // each word in its cell of the grid, with room, readable
            for (String word : hot) {
                View shown = shownWithASize(shownText(grid, word));
                assertTrue(word, shownWithASize((View) shown.getParent()).getWidth() > grid.getWidth() / 3);
                assertTrue(word, wordsContrast(shown) >= 4.5);
            }

            // a tap on a word searches it: the page's web results for that word
            tap(shownText(grid, "grammar"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("grammar", ((EditText) search.findViewById(R.id.complex_search_edit)).getText().toString());
            Fragment results = search.getSupportFragmentManager().findFragmentById(R.id.web_browser_fragment);
            assertTrue(results.getArguments().getString("web_view_url"),
                    results.getArguments().getString("web_view_url").contains("m/search?keyword=grammar&"));
            assertEquals(View.GONE, search.findViewById(R.id.rl_hot_word).getVisibility());
        } finally {
            AppConfigContext.configInfos.remove(local);
            server.stop(0);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMoreContactsPageShowsALineUnderEachContact() throws Exception {
        try (ActivityController<LocalSearchActivity> controller = moreContacts("lina", "lily")) {
            ExpandableListView list = controller.get().findViewById(R.id.local_search_listView);
            View[] shown = new View[2];
            waitFor(() -> {
                shown[0] = LocalServerAnswers.shownText(list, "lina");
                shown[1] = LocalServerAnswers.shownText(list, "lily");
                return shown[0] != null && shown[1] != null && shown[1].getHeight() > 0;
            });
            View first = row(shown[0]);
            View last = row(shown[1]);
            // the first contact's indented line, under its name
            View line = first.findViewById(R.id.view_frag_address_child_line);
            assertTrue(line.isShown());
            assertEquals(1, line.getHeight());
            assertTrue(line.getWidth() > 0);
            assertTrue(line.getTop() >= shown[0].getBottom());
            // the group's last contact ends with the full-width line
            View end = last.findViewById(R.id.view_frag_address_child_no_margin_line);
            assertTrue(end.isShown());
            assertEquals(1, end.getHeight());
            assertEquals(last.getWidth(), end.getWidth());
            assertEquals(View.GONE, last.findViewById(R.id.view_frag_address_child_line).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theMoreContactsPageWithThirtyMatchesShowsItsSearchBoxBackAndCancel() throws Exception {
        String[] names = new String[30];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.format("lin%02d", i);
        }
        try (ActivityController<LocalSearchActivity> controller = moreContacts(names)) {
            Activity page = controller.get();
            ExpandableListView list = page.findViewById(R.id.local_search_listView);
            waitFor(() -> shownText(list, "lin00") != null);
            View root = page.getWindow().getDecorView();
            for (int id : new int[]{R.id.local_search_edit, R.id.local_search_back_image, R.id.local_search_cancel_text}) {
                View view = shownWithASize(page, id);
                assertTrue(topOnScreen(view) + view.getHeight() <= topOnScreen(root) + root.getHeight());
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theAddressBookSearchForWordsWithNoMatchOffersTheWebSearch() throws Exception {
        // the context that the program's application hands the address book at its start
        SystemContext.getInstance().initContext(RuntimeEnvironment.getApplication());
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // as the address book's search field starts the search
        EditText edit = book.findViewById(R.id.local_search_edit);
        book.onSearchInit(edit, 6, null);
        book.onSearchStart(6);
        shadowOf(Looper.getMainLooper()).idle();
        edit.setText("grammar");
        ExpandableListView list = book.findViewById(R.id.search_container).findViewById(R.id.local_search_listView);
        View[] footer = new View[1];
        waitFor(() -> (footer[0] = list.findViewById(R.id.rl_footer_click)) != null && footer[0].getHeight() > 0
                && shownText(footer[0], "grammar") != null);
        // the list's header and footer show no second search box or Cancel
        assertNull(list.findViewById(R.id.local_search_edit));
        assertNull(shownText(list, book.getString(R.string.cancel)));

        tap(shownWithASize(footer[0]));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(ComplexSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("grammar", next.getStringExtra("filter"));
    }

    /** The page that a contacts group's "more" opens: the group's contacts and the words typed so far. */
    private static ActivityController<LocalSearchActivity> moreContacts(String... names) {
        ContactVo contacts = new ContactVo();
        contacts.setGroupIndex(1);
        contacts.setGroupName("Contacts");
        List<BuddyVo> buddies = new ArrayList<>();
        for (String name : names) {
            BuddyVo buddy = new BuddyVo();
            buddy.setBuddyId(buddies.size() + 7);
            buddy.setNickName(name);
            buddy.setUserName(name);
            buddy.setPinyin(name);
            buddies.add(buddy);
        }
        contacts.setList(buddies);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(from, LocalSearchActivity.class)
                .putExtra("data", contacts).putExtra("filter", "li").putExtra("type", "user")
                .putExtra("from", 2).putExtra("parent", 1);
        return Robolectric.buildActivity(LocalSearchActivity.class, intent).setup();
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof ExpandableListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theAddressBookSearchOfAGuestWhoFollowsNobodyEndsItsLoadingAndSaysNothingMatched() throws Exception {
        SystemContext.getInstance().initContext(RuntimeEnvironment.getApplication());
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = book.findViewById(R.id.local_search_edit);
        book.onSearchInit(edit, 6, null);
        book.onSearchStart(6);
        shadowOf(Looper.getMainLooper()).idle();
        // the guest follows nobody: the contacts' loading still ends, so the words are matched
        edit.setText("grammar");
        View search = book.findViewById(R.id.search_container);
        String noResult = book.getString(R.string.cc_search_local_search_no_result);
        waitFor(() -> shownText(search, noResult) != null);

        assertTrue(shownText(search, noResult) != null);
        assertEquals(View.GONE, search.findViewById(R.id.local_search_progress).getVisibility());
    }
}
