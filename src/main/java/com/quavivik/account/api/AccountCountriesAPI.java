/*
 * Singleton REST client that fetches the country list from a JSON endpoint chosen by the runtime
 * environment. It passes no path and no parameters, so the request URL comes only from getMainUrl.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

public class AccountCountriesAPI extends AbsRestVolleyRequest {
    /**
     * Created eagerly when the class loads, and getInstance always returns this one object.
     */
    private static AccountCountriesAPI instance = new AccountCountriesAPI();

    String URL_CONNTRY_RELEASE = "http://account.example/service/countryList.json";
    String URL_CONNTRY_BETA = "http://beta.account.example/service/countryList.json";
    String URL_CONNTRY_ALPHA = "http://qa.account.example/service/countryList.json";

    private AccountCountriesAPI() {
    }

    public static AccountCountriesAPI getInstance() {
        return instance;
    }

    @Override
    protected String getMainUrl() {
        // Only ENV_RELEASE and ENV_BETA have their own URLs. Every other environment uses the QA
        // URL.
        switch (RunTimeManager.instance().getEnvironment()) {
            case ENV_RELEASE:
                return URL_CONNTRY_RELEASE;
            case ENV_BETA:
                return URL_CONNTRY_BETA;
            default:
                return URL_CONNTRY_ALPHA;
        }
    }

    /**
     * The response comes back as a raw String, so parsing the JSON is left to the callback.
     */
    public void getCountries(Context context, RestVolleyCallback<String> callback) {
        get(context, null, String.class, callback, null);
    }
}
