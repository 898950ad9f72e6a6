package com.quavivik.account.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quavivik.account.R;
import com.quavivik.account.api.model.resp.ValidUserNameResponse;
import com.quavivik.bisdk.LocalServer;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountSDKAPIRestVolleyCallbackTest {

    private final List<String> calls = new ArrayList<>();
    private Application app;

    private final AccountSDKAPIRestVolleyCallback<ValidUserNameResponse> callback =
            new AccountSDKAPIRestVolleyCallback<ValidUserNameResponse>() {
                @Override
                public void doSuccess(ValidUserNameResponse data) {
                    calls.add("success " + data.getData());
                }

                @Override
                public boolean doFailed(int httpStatus, ValidUserNameResponse data) {
                    calls.add("failed " + data.getStatus());
                    return data.getStatus() != 40002;
                }
            };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LocalServer.connectWifi(app);
    }

    private static ValidUserNameResponse answer(String json) {
        return JSONUtils.fromJsonString(json, ValidUserNameResponse.class);
    }

    @Test
    public void onlyStatusZeroSucceedsAndAFailureShowsTheServersMessageUnlessTheCallerTakesIt() {
        callback.onSuccess(200, answer("{\"status\":0,\"message\":\"\",\"data\":true}"), null, false, 0, null);
        callback.onSuccess(200, answer("{\"status\":40001,\"message\":\"The name is taken\",\"data\":false}"), null, false, 0, null);
        assertEquals("The name is taken", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        callback.onSuccess(200, answer("{\"status\":40002,\"message\":\"Hidden\"}"), null, false, 0, null);

        assertEquals("[success true, failed 40001, failed 40002]", calls.toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theAccountServersOwnCodesShowTheirOwnTextAndNeverReachTheCaller() {
        callback.onFail(400, answer("{\"status\":40001,\"message\":\"x\"}"), null, false, 0, null);
        assertEquals(app.getString(R.string.account_code_token_error), ShadowToast.getTextOfLatestToast());
        callback.onFail(200, answer("{\"status\":50000,\"message\":\"x\"}"), null, false, 0, null);
        assertEquals(app.getString(R.string.account_code_invalid_access_token), ShadowToast.getTextOfLatestToast());
        callback.onFail(200, answer("{\"status\":-8196,\"message\":\"x\"}"), null, false, 0, null);
        assertEquals(app.getString(R.string.account_code_anonymous_user_disallowed), ShadowToast.getTextOfLatestToast());
        // No answer at all (the server unreachable): an unknown error.
        callback.onFail(-1, null, null, false, 0, "ConnectException");
        assertEquals(app.getString(R.string.account_code_unknown_error), ShadowToast.getTextOfLatestToast());

        assertEquals("[]", calls.toString());
    }
}
