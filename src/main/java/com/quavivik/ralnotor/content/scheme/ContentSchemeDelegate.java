/*
 * Builds five link handlers for content scheme paths. Each handler pairs a path constant from
 * ContentSchemeConfig with an OnSchemeHandler that reads query values from the Uri and navigates
 * through the CCContentRouter bridge service. The two id-based handlers show a parameter-lost
 * toast and return false when their id is unusable. Every other route through a handler returns
 * true, including when the router service is unavailable and nothing opens.
 */
package com.quavivik.ralnotor.content.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.List;

public class ContentSchemeDelegate extends OnSchemeDelegate {

    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        SchemeSpec contentSchemeSpec = new SchemeSpec(ContentSchemeConfig.PATH_PROGRAM,
                new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isInnerScheme) {
                        // tab is passed on as read, even when it is missing, and only contentId is
                        // validated.
                        String contentId = SchemeUtils.getSchemeValueFromUri(uri, ContentSchemeConfig.QUERY_VIDEO_ID);
                        String tab = SchemeUtils.getSchemeValueFromUri(uri, ContentSchemeConfig.QUERY_TAB);

                        if (!TextUtils.isEmpty(contentId)) {
                            // Every slash is removed, not just a trailing one, so "12/" becomes
                            // "12" and "1/2" becomes "12".
                            contentId = contentId.replace("/", "");
                        }

                        // This check comes after the slash removal, so an id made only of slashes,
                        // such as "/", also counts as missing.
                        if (TextUtils.isEmpty(contentId)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // If the router service is not available, the handler skips both the
                        // navigation and the report but still returns true.
                        CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                        if (router != null) {
                            // An empty string is passed as the third argument, between the id and
                            // the tab.
                            router.gotoContentActivity(context, contentId, "", tab);
                            // The event is logged only after a navigation call has been made, and
                            // it carries the cleaned id.
                            BIReportHammer.create().buildEvent(context, "undefined_contentId_verify_ContentSchemeDelegate").addExtData("contentId", contentId).commit();
                        }

                        return true;
                    }
                });
        SchemeSpec contentSeriesSchemeSpec = new SchemeSpec(ContentSchemeConfig.PATH_PROGRAMME,
                new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isInnerScheme) {
                        String seriesContentId = SchemeUtils.getSchemeValueFromUri(uri, ContentSchemeConfig.QUERY_PROGRAMME_ID);

                        if (!TextUtils.isEmpty(seriesContentId)) {
                            // The same slash stripping as the program handler, so "345/" parses as
                            // 345.
                            seriesContentId = seriesContentId.replace("/", "");
                        }

                        if (TextUtils.isEmpty(seriesContentId)) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // 0 doubles as the "unusable" marker: it stays 0 when parsing throws, for
                        // example for "abc" or a value beyond the long range.
                        long programmeId = 0;
                        try {
                            programmeId = Long.valueOf(seriesContentId);
                        } catch (Exception e) {

                        }

                        // A literal "0" is rejected the same way as a non-numeric id. Negative
                        // numbers pass this check and are forwarded.
                        if (programmeId == 0) {
                            ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                        if (router != null) {
                            router.gotoProgrammeActivity(context, programmeId);
                        }

                        return true;
                    }
                });
        SchemeSpec updateNoticeSchemeSpec = new SchemeSpec(ContentSchemeConfig.PATH_MY_SUBCRIBE_FOR_WEIKE,
                new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isInnerScheme) {
                        // No query values are read. The event is logged before the router lookup,
                        // so it is recorded even when nothing can be opened.
                        BIReportHammer.create().buildEvent(context, "Weikeupdate_notice").commit();
                        CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                        if (router != null) {
                            // This differs from the plain my-subscribe path only in passing 2 to
                            // gotoMySubscribeActivity.
                            router.gotoMySubscribeActivity(context, 2);
                        }
                        return true;
                    }
                });

        SchemeSpec mySubscribeSchemeSpec = new SchemeSpec(ContentSchemeConfig.PATH_MY_SUBCRIBE,
                new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isInnerScheme) {
                        CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                        if (router != null) {
                            router.gotoMySubscribeActivity(context);
                        }
                        return true;
                    }
                });

        SchemeSpec studyRecordSchemeSpec = new SchemeSpec(ContentSchemeConfig.PATH_STUDY_RECORD,
                new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context context, Uri uri, boolean isInnerScheme) {

                        String openType = SchemeUtils.getSchemeValueFromUri(uri, ContentSchemeConfig.QUERY_OPEN_TYPE);
                        // 0 is the fallback open type. Integer.parseInt throws
                        // NumberFormatException for both a missing (null) and a non-numeric value,
                        // so both open with type 0.
                        int iOpenType = 0;
                        try {
                            iOpenType = Integer.parseInt(openType);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                        if (router != null) {
                            router.gotoStudyRecordActivity(context, iOpenType);
                        }
                        return true;
                    }
                });

        return Arrays.asList(contentSchemeSpec, contentSeriesSchemeSpec, updateNoticeSchemeSpec, mySubscribeSchemeSpec, studyRecordSchemeSpec);
    }
}
