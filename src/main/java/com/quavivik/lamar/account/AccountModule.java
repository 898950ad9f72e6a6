/*
 * Exposes account operations to JavaScript as a React Native module named LamarAccount and
 * forwards account events back to it. Each bridge method delegates to an AccountAdapter supplied
 * through setAccountAdapter and turns the adapter's callbacks into promise results. When no
 * adapter is set, the methods only log. The module subscribes to the shared EventBus when it is
 * built and unsubscribes when the Catalyst instance is torn down. Each notified AccountEvent is
 * passed to emit under its own name with its payload.
 */
package com.quavivik.lamar.account;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.quavivik.lamar.core.module.LamarModule;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import o.AccountInfoConverter;
import o.AccountEvent;
import o.EventBus;
import o.EventListener;
import o.Logger;
import o.ModuleLifecycle;

public class AccountModule extends LamarModule implements EventListener<AccountEvent> {
    /**
     * Published to JavaScript through getConstants, so scripts can subscribe by this string
     * instead of repeating a literal.
     */
    public final static String UserChangedEventName = "LamarAccountUserChanged";

    private final static String NAME = "LamarAccount";

    /**
     * Contract the host app implements; the module holds one instance and calls its destroy,
     * inherited from ModuleLifecycle, when the module itself is destroyed.
     */
    public interface AccountAdapter extends ModuleLifecycle {
        public boolean isLogined2();
        public void getAccountInfo2(AccountInfoCallback callback);
        public void showLogin2(Context context, LoginListener loginListener);
        public void logout2(Context context);
    }

    public interface AccountInfoCallback {
        void onAccountInfo(AccountInfo accountInfo);
    }

    /**
     * showLogin resolves its promise from onLoginSuccess and rejects it from onLoginCancel, so an
     * adapter settles that promise by calling one of the two.
     */
    public interface LoginListener {
        void onLoginSuccess(AccountInfo accountInfo);

        void onLoginCancel();
    }

    /**
     * Package-private and null until setAccountAdapter runs; destroy resets it to null, after
     * which the bridge methods only log.
     */
    AccountAdapter accountAdapter;

    public AccountModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // 3: account events
        EventBus.getInstance().register(3, this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Mirrors the registration in the constructor under the same key, so the bus drops its
        // reference to this module before the superclass teardown.
        EventBus.getInstance().unregister(3, this);
        super.onCatalystInstanceDestroy();
    }

    @Override
    public void destroy() {
        if (accountAdapter != null) {
            accountAdapter.destroy();
        }

        accountAdapter = null;
    }

    public void setAccountAdapter(AccountAdapter adapter) {
        accountAdapter = adapter;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    @Nullable
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        // The key and the value are the same string, so JavaScript reads the event name from the
        // constants as LamarAccountUserChanged.
        constants.put("LamarAccountUserChanged", UserChangedEventName);

        return constants;
    }

    @ReactMethod
    public void isLogined(Promise promise) {
        Logger.log("Lamar_Log", "isLogined");
        if (accountAdapter!=null) {
            promise.resolve(accountAdapter.isLogined2());
        }
    }

    @ReactMethod
    public void isAnonymous(Promise promise) {
        Logger.log("Lamar_Log", "isAnonymous");
        if (accountAdapter!=null) {
            // Anonymous is reported as the plain negation of the adapter's login state, so a
            // logged-in user is never reported as anonymous.
            promise.resolve(!accountAdapter.isLogined2());
        }
    }

    @ReactMethod
    public void getAccountInfo(final Promise promise) {
        Logger.log("Lamar_Log", "getAccountInfo");
        Logger.log("Lamar_Log", "accountAdapter = " + accountAdapter);

        if (accountAdapter != null) {
            accountAdapter.getAccountInfo2(new AccountInfoCallback() {
                @Override
                public void onAccountInfo(AccountInfo accountInfo) {

                    Logger.log("Lamar_Log", "accountInfo = null is " + (accountInfo == null));

                    // The converter is called even when accountInfo is null, as the log line above
                    // records; what it returns for null is up to AccountInfoConverter.
                    WritableMap accountInfoMap = AccountInfoConverter.toMap(accountInfo);

                    promise.resolve(accountInfoMap);
                }
            });
        } else {
            Logger.log("Lamar_Log", "onAccountInfo failed");
        }
    }

    @ReactMethod
    public void showLogin(final Promise promise) {
        Logger.log("Lamar_Log", "showLogin");
        if (accountAdapter != null) {
            // The current activity is passed as the Context, so the adapter gets whichever
            // activity is in front when JavaScript makes the call.
            accountAdapter.showLogin2(getCurrentActivity(), new LoginListener() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {

                    WritableMap map = Arguments.createMap();

                    Logger.log("Lamar_Log", "accountInfo = null is " + (accountInfo == null));

                    if (accountInfo != null) {

                        Logger.log("Lamar_Log", "accountInfo userId = " + accountInfo.userId);

                        // WritableMap holds numbers only as doubles, which is how JavaScript
                        // numbers arrive, so the id is written with putDouble.
                        map.putDouble("id", accountInfo.userId);
                        map.putString("username", accountInfo.userName);
                        map.putString("nickname", accountInfo.nickName);
                        map.putString("accessToken", accountInfo.accessToken);
                        map.putString("refreshToken", accountInfo.refreshToken);

                        map.putBoolean("anonymous", accountInfo.isAnonymous);
                        map.putBoolean("thirdParty", accountInfo.isThirdParty);

                    }

                    // Resolves even when accountInfo is null, in which case JavaScript receives an
                    // empty map instead of a rejection.
                    promise.resolve(map);
                }

                @Override
                public void onLoginCancel() {
                    // The fixed error code lets JavaScript tell a user cancel apart from other
                    // failures by checking the rejection code.
                    promise.reject("E_LOGIN_CANCELLED", "Login cancelled");
                }
            });
        }
    }

    @ReactMethod
    public void logout() {
        Logger.log("Lamar_Log", "logout");
        if (accountAdapter != null){
            // Unlike the other bridge methods, logout takes no promise, so JavaScript gets no
            // result or completion signal.
            accountAdapter.logout2(getCurrentActivity());
        }
    }

    @Override
    public void onNotify(AccountEvent event) {

        Logger.log("Lamar_Log", "onNotify: event = " + event.toString());

        // The event's own name is used rather than UserChangedEventName, so any AccountEvent on
        // the bus reaches JavaScript under whatever name it carries.
        emit(event.getName(), event.getPayload());
    }

}
