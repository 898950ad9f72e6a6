/*
 * Exposes the BI SDK API by forwarding the lifecycle, page, event, request, error and user-binding
 * calls to the BIJournalCapture singleton, passing the app key from getAppKey with all of them
 * except onRequestEvent and the two bind methods. Construction runs init, which starts
 * BIJournalService with the given application before any capture call can be made. The app key is
 * cached in one field: setAppKey overrides it, and getAppKey looks it up lazily whenever the field
 * is null or empty. File uploads and common-data queries go to static utility classes instead of
 * the capture singleton.
 */
package com.quavivik.journalbi.journal.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.BIApi;
import com.quavivik.bisdk.api.callback.UploadFileCallback;
import com.quavivik.bisdk.api.model.BICommonData;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIExtraData;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BIResponseData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.doraemon.interf.IDoraemon;
import com.quavivik.journalbi.journal.BIJournalCapture;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.helper.BICommonDataHelper;
import com.quavivik.journalbi.journal.util.BIAPIContentUtils;
import com.quavivik.journalbi.journal.util.BIContext;
import com.quavivik.journalbi.journal.util.BICovertDataUtils;
import com.quavivik.journalbi.journal.util.BIUploadFileUtils;

import java.io.File;

public abstract class AbstractBIApi implements BIApi {

    /**
     * Cached app key; null until setAppKey or the first getAppKey lookup, and an empty value
     * counts as unset.
     */
    private String mAppKey;

    public AbstractBIApi(Application application, IDoraemon doraemon) {
        init(application);
    }

    @Override
    public void init(Context context) {
        LogUtils.e("LHD 初始化bi");
        BIJournalService.init(context);
    }

    @Override
    public void onResume(Context context) {
        // No BIData is built here, so capture gets only the context; the pageName overload below
        // does the reverse and passes a null context.
        BIJournalCapture.getInstance().onResume(context, getAppKey(), null);
    }

    @Override
    public void onResume(String pageName) {
        BIData biData = new BIData.ActivityBuilder(pageName).build();
        BIJournalCapture.getInstance().onResume(null, getAppKey(), biData);
    }

    @Override
    public void onPageStart(String pageName, String pageActivity) {
        BIData biData = new BIData.PageBuilder(pageName).build();
        // pageActivity takes the first argument slot that the one-argument onPageStart fills with
        // pageName, while pageName itself travels inside the page-type BIData.
        BIJournalCapture.getInstance().onPageStart(pageActivity, getAppKey(), biData);
    }

    @Override
    public void onPause(Context context) {
        // Same as onPause(context, data) with no extra BIData.
        onPause(context, null);
    }

    @Override
    public void onPause(Context context, BIData data) {
        BIJournalCapture.getInstance().onPause(context, getAppKey(), data);
    }

    @Override
    public void onPageStart(String pageName) {
        BIJournalCapture.getInstance().onPageStart(pageName, getAppKey(), null);
    }

    @Override
    public void onPageEnd(String pageName, BIData data) {
        BIJournalCapture.getInstance().onPageEnd(pageName, getAppKey(), data);
    }

    @Override
    public void onEvent(Context context, BIData data) {
        BIJournalCapture.getInstance().onEvent(context, getAppKey(), data);
    }

    @Override
    public void onRequestEvent(Context context, String url, long startTime, long endTime, String method, int responseCode, String message, String extData) {
        // The app key is not passed here, unlike the other capture calls.
        BIJournalCapture.getInstance().onRequestEvent(context, url, startTime, endTime, method, responseCode, message, extData);
    }

    @Override
    public void onError(Context context, BIData data) {
        BIJournalCapture.getInstance().onError(context, getAppKey(), data);
    }

    @Override
    public void onUploadFile(Context context, BIData data) {
        BIJournalCapture.getInstance().onUploadFile(context, getAppKey(), data);
    }

    @Override
    public void bindLoginType(String loginType) {
        BIJournalCapture.getInstance().bindLoginType(loginType);
    }

    @Override
    public void bindUserID(String userID) {
        BIJournalCapture.getInstance().bindUserID(userID);
    }

    @Override
    public void uploadCommonFile(Context context, String ext, File file, UploadFileCallback<BIResponseData> callback) {
        BIUploadFileUtils.uploadCommonFile(context, ext, file, callback);
    }

    @Override
    public BICommonData getCommonData(Context context) {
        // Goes through getAppKey, so this can trigger the lazy key lookup.
        return BIAPIContentUtils.getCommonContent(context, getAppKey());
    }

    @Override
    public BIExtraData getDefaultExtraJsonData(Context context) {
        // Built from a freshly created BIJournalData, not from any captured record.
        return BICovertDataUtils.getCommonExtraData(context, new BIJournalData());
    }

    @Override
    @Deprecated
    public String getLogConfig() {
        return null;
    }

    @Override
    public String getBISDKVersion() {
        return "5.6.3";
    }

    @Override
    public String getAppKey() {
        // TextUtils.isEmpty covers both null and "", so after setAppKey("") the next call looks
        // the key up again, using the context held by BIContext rather than a parameter.
        if (TextUtils.isEmpty(mAppKey)) {
            mAppKey = BICommonDataHelper.getAppKey(BIContext.getInstance().getContext());
        }
        return mAppKey;
    }

    @Override
    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }
}
