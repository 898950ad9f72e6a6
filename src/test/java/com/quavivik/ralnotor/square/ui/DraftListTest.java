package com.quavivik.ralnotor.square.ui;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static com.quavivik.ralnotor.LocalServerAnswers.topOnScreen;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The drafts page, opened from the publish page's Drafts: with eight stored drafts its Back shows
 * under the list and closes the page, a draft's delete removes that draft, and a draft whose publish
 * fails stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DraftListTest {

    /** The app's web address, pointed at this machine (nothing answers there). */
    private final AppConfigInfo webUrl = new AppConfigInfo("ct_web_url_v6", "http://127.0.0.1:9/");
    /** The app's picture upload address, on this machine too. */
    private final AppConfigInfo browserUrl = new AppConfigInfo("ct_web_browser_url_v6", "http://127.0.0.1:9/");

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(app);
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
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
        AppConfigContext.configInfos.add(0, webUrl);
        AppConfigContext.configInfos.add(0, browserUrl);
    }

    @After
    public void tearDown() {
        AppConfigContext.configInfos.remove(webUrl);
        AppConfigContext.configInfos.remove(browserUrl);
        RetrofitConfig.setRetrofitConfig(new RetrofitConfigNullImpl());
    }

    @Test
    public void eightDraftsShowBackAndADraftIsDeletedByItsDelete() {
        Application app = RuntimeEnvironment.getApplication();
        // eight drafts as the publish page stores them, the newest last
        StringBuilder drafts = new StringBuilder("[");
        for (int i = 1; i <= 8; i++) {
            drafts.append(i > 1 ? "," : "").append("{\"publishSaveBean\":{\"title\":\"Draft ").append(i)
                    .append("\"},\"saveTime\":").append(1765000000000L + i).append('}');
        }
        PreferenceHelper.instance(app).putString("square_preference", DraftListActivity.KEY_DRAFT_LIST, drafts.append(']').toString());

        Activity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        idle();
        tap(publish.findViewById(R.id.ll_draft));
        idle();
        Intent intent = shadowOf(publish).getNextStartedActivity();
        assertEquals(DraftListActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(DraftListActivity.class, intent).setup().get();
        idle();

        View back = shownWithASize(page, R.id.iv_back);
        View root = page.getWindow().getDecorView();
        assertTrue(topOnScreen(back) + back.getHeight() <= topOnScreen(root) + root.getHeight());

        RecyclerView list = page.findViewById(R.id.rv_draft_list);
        View newest = shownText(list, "Draft 8");
        assertNotNull(newest);
        View row = newest;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        tap(shownWithASize(row.findViewById(R.id.iv_draft_delete)));
        idle();
        assertFalse(page.isFinishing()); // the row itself, which opens the draft, did not take the tap
        assertEquals(7, list.getAdapter().getItemCount());
        assertNull(shownText(list, "Draft 8"));
        assertNotNull(shownText(list, "Draft 7"));
        assertFalse(PreferenceHelper.instance(app).getString("square_preference", DraftListActivity.KEY_DRAFT_LIST, "").contains("Draft 8"));

        tap(back);
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDeletedOldSingleDraftStaysDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.instance(app).putString("square_preference", DraftListActivity.KEY_DRAFT_LIST, "[]");
        PreferenceHelper.instance(app).putString("sp_publish_save_2", "{\"title\":\"Old draft\"}");

        Activity page = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        idle();
        RecyclerView list = page.findViewById(R.id.rv_draft_list);
        View row = shownText(list, "Old draft");
        assertNotNull(row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        tap(shownWithASize(row.findViewById(R.id.iv_draft_delete)));
        idle();
        assertEquals(0, list.getAdapter().getItemCount());

        Activity again = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        idle();
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_draft_list)).getAdapter().getItemCount());
    }

    @Test
    public void aDraftWhosePublishFailsStaysADraft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.instance(app).putString("square_preference", DraftListActivity.KEY_DRAFT_LIST,
                "[{\"publishSaveBean\":{\"title\":\"Draft 1\",\"content\":\"Words\"},\"saveTime\":1765000000001}]");
        // the phone is on Wi-Fi, and the app's server does not answer
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);

        Intent draft = new Intent(app, PublishDynamicActivity.class).putExtra("isEdit", true).putExtra("draftIndex", 0);
        Activity publish = Robolectric.buildActivity(PublishDynamicActivity.class, draft).setup().get();
        idle();
        View button = publish.findViewById(R.id.tv_publish);
        tap(button);
        idle();
        waitFor(button::isEnabled); // the failed publish gives the button back
        assertTrue(button.isEnabled());
        assertFalse(publish.isFinishing());
        assertTrue(PreferenceHelper.instance(app).getString("square_preference", DraftListActivity.KEY_DRAFT_LIST, "").contains("Draft 1"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
