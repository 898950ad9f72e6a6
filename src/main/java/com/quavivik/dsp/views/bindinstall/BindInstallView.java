/*
 * Fetches an ad for a DSP id and, when its first bind-install entry carries text and a
 * "package|apkUrl" string, shows one checkable item, but only on Wi-Fi and only if that package is
 * not installed. The host calls initViewData after construction and start() later; start() logs
 * the checkbox state and downloads the APK if the item is still eligible and checked. Each journal
 * event (show, selected/unselected, downloaded) uses one DSPJournalInfo, built lazily from the
 * stored response and then cached. The styling setters must run before the ad response arrives,
 * because their values are copied into the item only when it is created.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.DSPAPI;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class BindInstallView extends DSPBaseView implements View.OnClickListener {

    public static final String SEPARATOR = "|";

    private static final String TAG = "BindInstallView";
    private BindInstallModel mBindInstallModel;
    private BindInstallViewItem mBindInstallView;
    /**
     * Defaults handed to the item when it is created; changing them afterwards does not restyle an
     * item that already exists.
     */
    private int mTextSize = 12;
    private int mSelectedTextColorResourceId = R.color.dark_grey;
    private int mNormalTextColorResourceId = R.color.dark_grey;

    private int mSelectedImageResourceId = R.drawable.dsp_icon_select;
    private int mNormalImageResourceId = R.drawable.dsp_icon_unselect;
    /**
     * Kept for buildJournalInfo, which reads the request id from preferences under "request" plus
     * this id.
     */
    private String mDSPId;
    private DSPEntity mDSPEntity;
    /**
     * Cached by buildJournalInfo on first success and returned unchanged on every later event.
     */
    private DSPJournalInfo mDspJournalInfo;

    private LinearLayout mBindSelectLinearLayout;

    /**
     * Requests the ad at the fixed "500*100" size; everything else happens in the callback, so the
     * view keeps its prior visibility until a usable response arrives.
     */
    public void initViewData(String dspId) {
        mDSPId = dspId;
        DSPTemplateParamEntity paramEntity = DSPUtils.getDSPTemplateParamEntity(getContext(), dspId, DSPSDK.getLabel(dspId), "500*100", false);
        DSPAPI.getAd(getContext(), paramEntity, new RestVolleyCallback<DSPEntity>() {
            @Override
            public void onSuccess(int statusCode, DSPEntity response, Map<String, String> responseHeaders, boolean isCache, long requestTime, String requestLinkStr) {
                Log.d(TAG, "onSuccess: " + response.toString());
                mDSPEntity = response;
                // Only the first bind-install entry is used; an empty list leaves the view
                // untouched.
                if (response.getData().getAd().getBindInstallAppInfos().size() > 0) {
                    DSPEntity.DataBean.AD.BindInstallAppInfo bindInstallAppInfo = response.getData().getAd().getBindInstallAppInfos().get(0);
                    if (bindInstallAppInfo == null) {
                        return;
                    }
                    String content = bindInstallAppInfo.getContent();
                    String url = bindInstallAppInfo.getUrl();
                    // The URL must hold both parts, for example "pkg.name|dir/app.apk" splits into
                    // "pkg.name" and "dir/app.apk".
                    if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(url) && url.contains(SEPARATOR)) {
                        // String.split takes a regular expression in which a bare "|" means
                        // alternation, so it is escaped to split on the literal character.
                        String[] splits = url.split("\\" + SEPARATOR);
                        // Segments after the second are ignored, and "pkg.name|" yields a single
                        // element because split drops trailing empty strings, so nothing is shown.
                        if (splits.length > 1) {//一个是包名，一个是apk下载地址
                            String packageName = splits[0];
                            String apkUrl = splits[1];
                            mBindInstallModel = new BindInstallModel();
                            mBindInstallModel.setApkUrl(apkUrl);
                            mBindInstallModel.setContent(content);
                            mBindInstallModel.setPackageName(packageName);
                            if (mBindInstallModel != null && isShow(mBindInstallModel)) {
                                setVisibility(VISIBLE);
                                // The item is created only here, which is why start() does nothing
                                // until a qualifying response has arrived.
                                mBindInstallView = new BindInstallViewItem(getContext(), mBindInstallModel);
                                mBindInstallView.setCheckImageResource(mNormalImageResourceId, mSelectedImageResourceId);
                                mBindInstallView.setTextColor(mNormalTextColorResourceId,mSelectedTextColorResourceId);
                                mBindInstallView.setTextSize(mTextSize);
                                mBindSelectLinearLayout.addView(mBindInstallView);
                                // This is the first event, so the journal info cached now is the
                                // one reused for the select and download events later.
                                onShowEvent();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int statusCode, DSPEntity errorResponse, Map<String, String> responseHeaders, boolean isCache, long requestTime, String requestLinkStr) {
                Log.e(TAG, "onFail: " + errorResponse.toString());
            }
        });
    }


    private void onShowEvent() {
        DSPJournalInfo journalInfo = buildJournalInfo();
        if (journalInfo != null) {
            DSPJournalCapture.instance().onEvent(getContext(), mDspJournalInfo, "show");
        }
    }

    /**
     * Logs "selected" or "unselected" from the item's current state, so it must not run before the
     * item exists.
     */
    private void onSelectOrUnSelectEvent() {
        DSPJournalInfo journalInfo = buildJournalInfo();
        if (journalInfo != null) {
            String logType = "";
            if (mBindInstallView.isChecked()) {
                logType = "selected";
            } else {
                logType = "unselected";
            }
            DSPJournalCapture.instance().onEvent(getContext(), mDspJournalInfo, logType);
        }
    }

    /**
     * Checked once when the item is created and again in start(), so leaving Wi-Fi or installing
     * the app in between stops the download.
     */
    private boolean isShow(BindInstallModel model) {
        NetworkInfo networkInfo = NetworkUtils.getNetworkInfo(getContext());
        return NetworkUtils.isWifiNetwork(networkInfo) && !PackageUtils.isAppInstalled(getContext(), model.getPackageName());
    }

    public BindInstallView(Context context) {
        this(context, null);
    }

    public BindInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with this view as root attaches the layout, so the lookup below finds the
     * container that will hold the item.
     */
    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dsp_layout_bind_install, this);
        setGravity(Gravity.CENTER);
        mBindSelectLinearLayout = (LinearLayout) layout.findViewById(R.id.bind_select_layout);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Meant to be called when the host proceeds. It returns at once if no item was created,
     * otherwise it always logs the check state first and then downloads only when the item still
     * qualifies, is checked and has a non-empty APK URL.
     */
    public void start() {
        if (mBindInstallView == null) {
            return;
        }
        onSelectOrUnSelectEvent();
        if (mBindInstallModel != null && isShow(mBindInstallModel) && mBindInstallView != null && mBindInstallView.isChecked()) {
            if (!TextUtils.isEmpty(mBindInstallModel.getApkUrl())) {
                download(mBindInstallModel.getApkUrl());
            } else {
                DSPLog.e("bind install url is empty.");
            }
        } else {
            DSPLog.e("bind install model is null all not show or is not checked.");
        }
    }

    /**
     * Only a successful download produces a journal event; start, progress and failure are
     * ignored.
     */
    private void download(String url) {
        DSPUtils.addDownloadTask(getContext(), url, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String url) {
            }

            @Override
            public void onDownloadSuccess(String url, File saveFile, int runningTime, Headers responseHeaders) {
                DSPJournalInfo journalInfo = buildJournalInfo();
                if (journalInfo != null) {
                    DSPJournalCapture.instance().onEvent(getContext(), mDspJournalInfo, "downloaded");
                }
            }

            @Override
            public void onDownloadProgress(String url, long current, long total, File saveFile, int percent, Headers responseHeaders) {
            }

            @Override
            public void onDownloadFailure(String url, Exception exception, int runningTime, Headers responseHeaders) {
            }
        });
    }

    /**
     * The image ids, text colors and text size set here reach the item only if these setters run
     * before it is created in initViewData.
     */
    public void setImageResourceId(int normalImageId, int selectedImageResId) {
        this.mNormalImageResourceId = normalImageId;
        this.mSelectedImageResourceId = selectedImageResId;
    }



    public void setTextColorResourceId(int normalTextColorResId, int selectedTextColorResId) {
        this.mNormalTextColorResourceId = normalTextColorResId;
        this.mSelectedTextColorResourceId = selectedTextColorResId;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    /**
     * Returns null until a response has been stored, since the ad ids come from it. Once built,
     * the result is kept, so later changes to the response or item size are not reflected. The
     * request id defaults to "" when none is stored.
     */
    private DSPJournalInfo buildJournalInfo() {
        if(mDspJournalInfo != null){
            return mDspJournalInfo;
        }

        if(mDSPEntity == null){
            return null;
        }

            int mTId = mDSPEntity.getData().getAd().getSid();
            int mAType = mDSPEntity.getData().getAd().getAType();
            boolean isDefault = mDSPEntity.getData().getAd().isIsDefault();
            DSPJournalInfo.Builder builder = null;
            String mRequestId = PreferencesUtil.getString("request" + mDSPId, "");
            builder = new DSPJournalInfo.Builder(getContext(), mTId, mRequestId, isDefault, mAType);
            ArrayList<DSPEntity.DataBean.AD.ADInfo> adInfos = mDSPEntity.getData().getAd().getAdInfoList();

            // Campaign, cost, strategy and creative ids are copied from the first ad entry only,
            // and are left unset when the list is empty or that entry is null.
            if (adInfos.size() > 0) {
                DSPEntity.DataBean.AD.ADInfo adInfo = adInfos.get(0);
                if (adInfo != null) {
                    builder
                            .setCAID(adInfo.getActivityId())
                            .setCost(adInfo.getCost())
                            .setSTID(adInfo.getStrategyId())
                            .setCID(adInfo.getCreativeId())
                            .setStrategyType(adInfo.getStrategyType());
                }
            }

            if (mDSPEntity.getData().getAd().getBindInstallAppInfos().size() > 0) {
                DSPEntity.DataBean.AD.BindInstallAppInfo info = mDSPEntity.getData().getAd().getBindInstallAppInfos().get(0);
                if (info != null) {
                    builder.setResourceId(info.getResourceId());
                }
            }

            // The item's width and height are read at the moment of this first build.
            if(mBindInstallView != null) {
                builder.setSize(new DSPSize(mBindInstallView.getWidth(), mBindInstallView.getHeight()));
            }

        mDspJournalInfo = builder.build();
        return mDspJournalInfo;
    }
}
