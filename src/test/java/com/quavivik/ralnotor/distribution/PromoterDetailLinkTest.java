package com.quavivik.ralnotor.distribution;

import static com.quavivik.ralnotor.LocalServerAnswers.answer;
import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.core.http.CCRetrofitConfigImpl;
import com.quavivik.ralnotor.distribution.ui.PromoteGoodsDetailActivity;
import com.quavivik.ralnotor.distribution.ui.PromoteGoodsManageActivity;
import com.quavivik.ralnotor.distribution.ui.PromoterApplyListActivity;
import com.quavivik.ralnotor.distribution.ui.PromoterDetailActivity;
import com.quavivik.ralnotor.distribution.ui.PromoterManageActivity;
import com.quavivik.ralnotor.distribution.ui.PromoterSelectManagerActivity;
import com.quavivik.ralnotor.distribution.widget.PromoteBottomItemDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.model.business.PromotersItemVo;
import com.quavivik.ralnotor.model.business.PromotersLevelVo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * A promoter's page, opened by the promoter_detail link that the distribution module's scheme
 * delegate handles: the promoter's state comes from the distribution service (a server on this
 * machine) and decides what the page offers (a rejected one says so; an accepted one's level
 * opens the level choice under its info mark). The promoters list that a web page opens (a new
 * promoter with its mark) and the
 * applicants list show their rows and, while the next page loads, their loading footer; an applicant's row opens the applicant's page. The
 * goods manage page that a web page opens lists the goods that the service answers, each
 * promoted one with its levels and its Edit, poster and Share, and opens a goods' detail page, whose ratios' "%" edit their ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoterDetailLinkTest {

    private Activity from;
    private HttpServer server;
    private AppConfigInfo webUrl;
    private volatile String promoter;
    /** holds the lists' second pages back, so that their footers stay loading */
    private final CountDownLatch nextPages = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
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
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/trade/v1.1/distribution/promote_info", exchange -> answer(exchange, promoter));
        for (String list : new String[]{"/seller_manage/v1.1/distribution/promoters_list", "/trade/v1.1/distribution/promote_apply_list"}) {
            server.createContext(list, exchange -> {
                if (!exchange.getRequestURI().getQuery().contains("start=0")) {
                    try {
                        nextPages.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                answer(exchange, "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":true,\"total\":2,"
                        + "\"items\":[{\"userId\":7,\"nickName\":\"Lin\",\"isNew\":true},{\"userId\":8,\"nickName\":\"Wang\"}]}}");
            });
        }
        server.createContext("/trade/v1.1/distribution/promote_level_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"promotersLevel\":[{\"level\":10,\"displayName\":\"Gold\"}]}}"));
        server.createContext("/trade/v1.1/distribution/promote_product_list", exchange -> answer(exchange, GOODS));
        server.createContext("/trade/v1.1/distribution/seller_promote_power", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"promoterInfoVoList\":[]}}"));
        // (a held page holds its own thread only)
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // the app's web address as its configuration holds it, pointed at this machine
        webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfigContext.configInfos.add(0, webUrl);
        // the web services' settings as the engine's start makes them
        RetrofitConfig.setRetrofitConfig(new CCRetrofitConfigImpl());
        new CCDistributionModuleBridge().onSyncInit(app);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        nextPages.countDown();
        server.stop(0);
    }

    private boolean open(String query) {
        return CCSchemeSDK.getInstance().processLink(from, "hujiangcctalk://app-host.example/promoter_detail?" + query);
    }

    private ActivityController<PromoterDetailActivity> openPromoter() {
        assertTrue(open("userId=42/&nickName=Lin&userName=lin&mobile=138"));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PromoterDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PromoterDetailActivity.class, intent).setup();
    }

    @Test
    public void anAcceptedPromotersLevelAndOrdersAreShown() throws Exception {
        promoter = "{\"status\":0,\"message\":\"\",\"data\":{\"userName\":\"lin\",\"nickName\":\"Lin\",\"mobile\":\"138\","
                + "\"userLevel\":10,\"monthOrderCount\":5,\"beginTime\":\"2024-03-01T20:00:00+0800\",\"promoterStatus\":2}}";
        try (ActivityController<PromoterDetailActivity> controller = openPromoter()) {
            PromoterDetailActivity page = controller.get();
            View level = page.findViewById(R.id.promote_promoter_user_level_layout);
            waitFor(() -> level.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, level.getVisibility());
            assertEquals(page.getString(R.string.promote_golden),
                    ((TextView) page.findViewById(R.id.promote_promoter_user_level)).getText().toString());
            assertEquals(page.getString(R.string.promote_total_month_order, 5),
                    ((TextView) page.findViewById(R.id.promote_promoter_user_order)).getText().toString());
            assertEquals("Lin", ((TextView) page.findViewById(R.id.promote_promoter_user_nick_name)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.promote_promoter_user_accept_layout).getVisibility());
            // the month's orders, a line and the time as a promoter, and below them the account's button
            layOut(page);
            assertTrue(page.findViewById(R.id.promote_promoter_user_order).isShown());
            assertTrue(page.findViewById(R.id.promote_promoter_user_order).getHeight() > 0);
            View gap = page.findViewById(R.id.promote_promoter_user_order_gap);
            assertTrue(gap.isShown());
            assertEquals(1, gap.getHeight());
            assertTrue(page.findViewById(R.id.promote_promoter_user_time_layout).getHeight() > 0);
            // the time as a promoter: since the day the promoter began
            assertEquals("Promoter since 2024-03-01", ((TextView) page.findViewById(R.id.promote_promoter_user_time)).getText().toString());
            View account = page.findViewById(R.id.promoter_user_head_layout);
            assertTrue(account.getHeight() > 0);
            assertTrue(account.getBottom() <= page.getWindow().getDecorView().getHeight());
            // a tap on the level (once the levels are in) asks for the new one under its info mark
            waitFor(() -> {
                tap(level);
                shadowOf(Looper.getMainLooper()).idle();
                return ShadowDialog.getLatestDialog() instanceof PromoteBottomItemDialog;
            });
            View levels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(shownText(levels, page.getString(R.string.promote_modify_level_info)));
            ImageView info = levels.findViewById(R.id.promote_infor_icon);
            assertTrue(info.isShown() && info.getWidth() > 0 && info.getDrawable() != null);
        }
    }

    /** Lays the page out on a 720 x 1280 px screen. */
    private static void layOut(Activity page) {
        View window = page.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
    }

    @Test
    public void anApplicantCanBeAnsweredAndAPromoterWhoLeftClosesThePage() throws Exception {
        promoter = "{\"status\":0,\"message\":\"\",\"data\":{\"userName\":\"lin\",\"promoterStatus\":1}}";
        try (ActivityController<PromoterDetailActivity> controller = openPromoter()) {
            View answer = controller.get().findViewById(R.id.promote_promoter_user_accept_layout);
            waitFor(() -> answer.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, answer.getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.promote_promoter_user_level_layout).getVisibility());
            layOut(controller.get());
            View accept = controller.get().findViewById(R.id.promote_promoter_user_accept);
            assertTrue(accept.isShown() && accept.getHeight() > 0);
            assertFalse(controller.get().findViewById(R.id.promote_promoter_user_order).isShown());
        }

        promoter = "{\"status\":0,\"message\":\"\",\"data\":{\"userName\":\"lin\",\"promoterStatus\":-1}}";
        try (ActivityController<PromoterDetailActivity> controller = openPromoter()) {
            View rejected = controller.get().findViewById(R.id.promote_promoter_user_has_reject);
            waitFor(() -> rejected.getVisibility() == View.VISIBLE);
            layOut(controller.get());
            assertNotNull(shownText(rejected, "Rejected"));
            assertTrue(rejected.getHeight() > 0);
        }

        promoter = "{\"status\":-3210102,\"message\":\"no longer a promoter\",\"data\":null}";
        try (ActivityController<PromoterDetailActivity> controller = openPromoter()) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog told = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) told.findViewById(R.id.messageTextView)).getText().toString().contains("no longer a promoter"));
            told.findViewById(R.id.sureButton).performClick();
            assertTrue(controller.get().isFinishing());
        }
    }

    @Test
    public void aLinkWithoutAUsableIdOpensNothing() {
        assertFalse(open("userId=abc"));
        assertEquals(from.getString(R.string.scheme_parameter_lost), ShadowToast.getTextOfLatestToast());
        // an id that is no user's: taken, nothing opened
        assertTrue(open("userId=0"));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void thePromoterAndApplicantListsShowTheirRowsAndLoadingFooters() throws Exception {
        // the web page's enter_promoter_manage call opens the promoters list
        CoreWebBrowserJSEvent web = new CoreWebBrowserJSEvent();
        web.registerContext(from);
        web.enter_promoter_manage("{}", "done");
        shadowOf(Looper.getMainLooper()).idle();
        Intent manage = shadowOf(from).getNextStartedActivity();
        assertEquals(PromoterManageActivity.class.getName(), manage.getComponent().getClassName());
        try (ActivityController<PromoterManageActivity> controller = Robolectric.buildActivity(PromoterManageActivity.class, manage).setup()) {
            RecyclerView promoters = controller.get().findViewById(R.id.promote_promoter_manage_list);
            listShowsRowsAndLoads(promoters, R.id.promoter_manage_user_name);
            // a new promoter's mark, on the new one only
            ImageView isNew = promoters.getChildAt(0).findViewById(R.id.promoter_image_new);
            assertTrue(isNew.isShown() && isNew.getWidth() > 0 && isNew.getDrawable() != null);
            assertFalse(promoters.getChildAt(1).findViewById(R.id.promoter_image_new).isShown());
        }
        try (ActivityController<PromoterApplyListActivity> controller = Robolectric.buildActivity(PromoterApplyListActivity.class).setup()) {
            RecyclerView applicants = controller.get().findViewById(R.id.promoter_apply_list);
            listShowsRowsAndLoads(applicants, R.id.promoter_apply_user_name);
            // an applicant's row is the list's width, and a tap on it opens the applicant's page
            layOut(controller.get());
            assertEquals(applicants.getWidth(), applicants.getChildAt(0).getWidth());
            tap(applicants.getChildAt(0).findViewById(R.id.promoter_apply_item));
            shadowOf(Looper.getMainLooper()).idle();
            Intent detail = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(PromoterDetailActivity.class.getName(), detail.getComponent().getClassName());
        }
    }

    @Test
    public void aDismissedApplicantIsShownAsDismissed() throws Exception {
        server.removeContext("/trade/v1.1/distribution/promote_apply_list");
        server.createContext("/trade/v1.1/distribution/promote_apply_list", exchange -> answer(exchange,
                "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"total\":1,"
                        + "\"items\":[{\"userId\":7,\"nickName\":\"Lin\",\"applyStatus\":-5}]}}"));
        try (ActivityController<PromoterApplyListActivity> controller = Robolectric.buildActivity(PromoterApplyListActivity.class).setup()) {
            RecyclerView applicants = controller.get().findViewById(R.id.promoter_apply_list);
            waitFor(() -> {
                layOut(controller.get());
                return applicants.getChildCount() > 0;
            });
            TextView status = applicants.getChildAt(0).findViewById(R.id.promoter_apply_accept_btn);
            assertEquals(controller.get().getString(R.string.promote_apply_relieved), status.getText().toString());
        }
    }

    @Test
    public void aGoodsRatioIsShownWholeAndItsCommissionFollowsTheField() {
        PromotersLevelVo gold = new PromotersLevelVo();
        gold.setLevel(10);
        gold.setRatio(0.29);
        gold.setPromotersType(1);
        PromotersItemVo goods = new PromotersItemVo();
        goods.setProductName("Spring class");
        goods.setPrice(200);
        goods.setPromotersLevel(new ArrayList<>(Collections.singletonList(gold)));
        Intent intent = new Intent(from, PromoteGoodsDetailActivity.class).putExtra("extra_data", goods).putExtra("extra_isEdit", true);
        try (ActivityController<PromoteGoodsDetailActivity> page = Robolectric.buildActivity(PromoteGoodsDetailActivity.class, intent).setup()) {
            // the service's 0.29 is 29 percent
            EditText golden = page.get().findViewById(R.id.et_golden_ratio);
            assertEquals("29", golden.getText().toString());
            // a typed 12.5 is kept as 12, and the commission is 12 percent of 200
            golden.setText("12.5");
            golden.getOnFocusChangeListener().onFocusChange(golden, false);
            assertEquals("12", golden.getText().toString());
            assertEquals("¥24.00", ((TextView) page.get().findViewById(R.id.tv_golden_commission_price)).getText().toString());
        }
    }

    /** The list shows both promoters by name and, below them, the footer's loading animation. */
    private static void listShowsRowsAndLoads(RecyclerView list, int name) throws InterruptedException {
        ImageView[] loading = new ImageView[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            loading[0] = list.getChildCount() < 3 ? null : list.getChildAt(2).findViewById(R.id.promote_bottom_loading);
            return loading[0] != null && loading[0].isShown();
        });
        assertEquals("Lin", ((TextView) list.getChildAt(0).findViewById(name)).getText().toString());
        assertEquals("Wang", ((TextView) list.getChildAt(1).findViewById(name)).getText().toString());
        assertTrue(loading[0].getDrawable() instanceof AnimationDrawable);
    }

    /** The goods that the distribution service lists: one being promoted, one not. */
    private static final String GOODS = "{\"status\":0,\"message\":\"\",\"data\":{\"nextPage\":false,\"items\":["
            + "{\"productId\":42,\"realProductId\":420,\"productName\":\"Spring class\",\"productAvatar\":\"http://127.0.0.1:9/spring.png\",\"price\":99.5,\"promoteStatus\":1,"
            + "\"beginTime\":\"2020-01-01T00:00:00+0800\",\"endTime\":\"2099-01-01T00:00:00+0800\",\"inviteCount\":3,"
            + "\"promotersLevel\":[{\"level\":10,\"ratio\":0.2,\"prePayment\":19.9,\"promotersType\":1},"
            + "{\"level\":20,\"ratio\":0.1,\"prePayment\":9.9,\"promotersType\":1}]},"
            + "{\"productId\":43,\"productName\":\"Summer class\",\"price\":50,\"promoteStatus\":0}]}}";

    @Test
    public void theGoodsManagePageThatAWebPageOpensShowsItsGoods() throws Exception {
        CoreWebBrowserJSEvent web = new CoreWebBrowserJSEvent();
        web.registerContext(from);
        web.enter_promote_goods_manage("{}", "done");
        shadowOf(Looper.getMainLooper()).idle();
        Intent manage = shadowOf(from).getNextStartedActivity();
        assertEquals(PromoteGoodsManageActivity.class.getName(), manage.getComponent().getClassName());
        try (ActivityController<PromoteGoodsManageActivity> controller = Robolectric.buildActivity(PromoteGoodsManageActivity.class, manage).setup()) {
            // the first tab's list
            RecyclerView list = controller.get().findViewById(R.id.rv_goods);
            waitFor(() -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
                return list.getChildCount() == 3;
            });
            // the two goods and the list's end
            assertEquals(3, list.getChildCount());
            assertEquals("Spring class", ((TextView) list.getChildAt(0).findViewById(R.id.tv_product_name)).getText().toString());
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_goods_status).getVisibility());
            assertEquals("Summer class", ((TextView) list.getChildAt(1).findViewById(R.id.tv_product_name)).getText().toString());
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_goods_status).getVisibility());
            // the promoted goods' two levels, the last one first, one under the other
            ViewGroup levels = list.getChildAt(0).findViewById(R.id.ll_promote_bank);
            assertEquals(2, levels.getChildCount());
            View top = levels.getChildAt(0);
            View next = levels.getChildAt(1);
            assertEquals(controller.get().getString(R.string.promote_sliver_rank),
                    ((TextView) top.findViewById(R.id.tv_rank_name)).getText().toString());
            assertTrue(top.getHeight() > 0 && next.getHeight() > 0);
            assertTrue(next.getTop() >= top.getBottom());
            // the promoted goods' Edit, poster and Share, each with its word
            for (String word : new String[]{"Edit", "Make a promotion poster", "Share"}) {
                View button = shownText(list.getChildAt(0), word);
                assertNotNull(word, button);
                assertTrue(word, button.getWidth() > 0 && button.getHeight() > 0);
            }

            // the row opens the goods' detail page, whose fields show under the goods' picture
            list.getChildAt(0).findViewById(R.id.ll_parent_view).performClick();
            Intent detail = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(PromoteGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
            try (ActivityController<PromoteGoodsDetailActivity> page = Robolectric.buildActivity(PromoteGoodsDetailActivity.class, detail).setup()) {
                layOut(page.get());
                TextView name = page.get().findViewById(R.id.tv_product_name);
                assertEquals("Spring class", name.getText().toString());
                assertTrue(name.isShown() && name.getHeight() > 0);
                assertTrue(page.get().findViewById(R.id.et_golden_ratio).getHeight() > 0);
                // each ratio's unit shows "%", and a tap on it edits that ratio
                int[][] ratios = {{R.id.tv_cropper_ratio_percentage, R.id.et_cropper_ratio},
                        {R.id.tv_silver_ratio_percentage, R.id.et_silver_ratio}, {R.id.tv_golden_ratio_percentage, R.id.et_golden_ratio}};
                for (int[] ratio : ratios) {
                    TextView unit = page.get().findViewById(ratio[0]);
                    assertEquals("%", unit.getText().toString());
                    tap(unit);
                    shadowOf(Looper.getMainLooper()).idle();
                    assertTrue(page.get().getResources().getResourceEntryName(ratio[1]), page.get().findViewById(ratio[1]).hasFocus());
                }
            }
        }
    }

    @Test
    public void thePromoterPickerWithoutPromotersSaysSoUnderItsList() throws Exception {
        // the goods page's route: pick the gold promoters of a product
        PromoterSelectManagerActivity.Companion.start(from, 10, 42, 1, false, 1, 7);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try (ActivityController<PromoterSelectManagerActivity> controller = Robolectric.buildActivity(PromoterSelectManagerActivity.class, intent).setup()) {
            PromoterSelectManagerActivity page = controller.get();
            View empty = page.findViewById(R.id.promote_view_no_data);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            layOut(page);
            TextView tip = page.findViewById(R.id.promoter_empty_tv_tips);
            assertEquals(page.getString(R.string.promote_promoter_golden_no_data), tip.getText().toString());
            assertTrue(tip.isShown() && tip.getHeight() > 0);
            // the list with its "all promoters" head keeps its room above
            assertTrue(page.findViewById(R.id.elv_partial_promoters).getHeight() > 0);
        }
    }
}
