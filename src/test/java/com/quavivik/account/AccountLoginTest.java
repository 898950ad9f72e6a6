package com.quavivik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.hj.HJHttpHammer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The account SDK logs users in and out through the account server (a local one here). */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private static LocalServer startAccountServer(Application app, Bundle metaData) throws Exception {
        RunTimeManager.instance().setApplication(app);
        HJHttpHammer.INSTANCE.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());
        AccountManager.instance().logout(app);
        LocalServer server = new LocalServer(false);
        LocalServer.connectWifi(app);
        metaData.putString("ACCOUNT_SERVER_URL", server.url());
        // the manifest's settings, with this test's on top
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        Bundle settings = info.metaData == null ? new Bundle() : new Bundle(info.metaData);
        settings.putAll(metaData);
        info.metaData = settings;
        RunTimeManager.instance().load(AccountRunTime.class, AccountRunTime.instance());
        HJHttpHammer.INSTANCE.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());
        return server;
    }

    @Test
    public void aGuestAccountComesFromTheAccountServerWithTheAppsSourceAndLogsOutAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        try (LocalServer server = startAccountServer(app, metaData)) {
            server.answer("/Anonymous", 200, ("{\"status\":0,\"message\":\"\",\"data\":{\"user_id\":77,"
                    + "\"access_token\":\"guest-tok\",\"is_guest\":true}}").getBytes("UTF-8"));
            final List<String> results = new ArrayList<>();
            AccountManager.instance().loginGuestAccount(app, new com.quavivik.hsinterface.http.HJAPICallback<com.quavivik.account.api.model.UserInfoResult>() {
                @Override
                public void onRequestSuccess(com.quavivik.account.api.model.UserInfoResult data, int httpStatus) {
                    results.add("ok");
                }
            });
            LocalServer.await(() -> !results.isEmpty());
            assertTrue(new String(server.requests.get(0).body, "UTF-8").contains("source=ralnotor"));
            assertTrue(AccountManager.instance().isLogin());
            assertTrue(AccountManager.instance().getUserInfo().isGuest());
            assertEquals("guest-tok", RunTimeManager.instance().getToken());

            AccountManager.instance().logout(app);
            assertTrue(!AccountManager.instance().isLogin());
            assertEquals(0, RunTimeManager.instance().getUserId());
        }
    }

    @Test
    public void aLoginOfTheLoginPageIsCheckedWithTheAccountServerAndTheUserKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("ACCOUNT_LOGIN_KEY", "app-key");
        metaData.putString("ACCOUNT_LOGIN_SECRET", "secret");
        try (LocalServer server = startAccountServer(app, metaData)) {
            server.answer("/access_token/convert/", 200, ("{\"status\":0,\"message\":\"\",\"data\":{\"user_id\":1001,"
                    + "\"user_name\":\"lin\",\"nick_name\":\"Lin\",\"access_token\":\"tok-1001\",\"refresh_token\":\"ref-1001\"}}")
                    .getBytes("UTF-8"));

            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> calls = new ArrayList<>();
            LoginJSEvent event = new LoginJSEvent();
            event.registerContext(page);
            event.setJSCallback(calls::add);
            event.account_loginSuccess("{\"cookie\":\"ClubAuth=abc\",\"password\":\"pw\"}", "onLogin");
            LocalServer.await(() -> AccountManager.instance().isLogin());

            assertEquals("/access_token/convert/", server.requests.get(0).path);
            assertEquals("ClubAuth=abc", new org.json.JSONObject(new String(server.requests.get(0).body, "UTF-8")).getString("club_auth_cookie"));
            assertEquals(1001, AccountManager.instance().getUserId());
            assertEquals("tok-1001", RunTimeManager.instance().getToken());
            assertEquals("lin", AccountManager.instance().getPreviousUsername());
            assertTrue(calls.toString(), calls.get(0).contains("onLogin"));
        }
    }

    @Test
    public void aPageThatSendsNoAddressIsStillToldItsRegisterSource() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        RunTimeManager.instance().load(AccountRunTime.class, AccountRunTime.instance());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        LoginJSEvent event = new LoginJSEvent();
        event.registerContext(page);
        event.setJSCallback(calls::add);
        event.account_getBIRegisterSource("{\"source\":\"signup\"}", "onSource");
        assertTrue(calls.toString(), !calls.isEmpty() && calls.get(0).contains("onSource"));
    }
}
