/*
 * Fetches share data for a group from the share proxy and, when that data is complete, opens a
 * share popup for the group. shareGroup makes the request, and its callback is delivered on the
 * main thread. On success the callback checks the returned fields and hands them to showSharePop;
 * on failure it shows a toast. showSharePop copies the data into a CCShareModel and tags both the
 * share link and the detail text with ui and terminal query parameters. It then attaches a report
 * listener carrying group analytics parameters, and builds, creates and shows the SharePopWindow.
 */
package com.quavivik.ralnotor.module.tgroup.util;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.ShareGroupDetailVo;
import com.quavivik.ralnotor.model.ShareGroupModel;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCShareModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 群分享
 */
public class ShareGroupUtil {
    /**
     * 分享群
     *
     * @param activity
     * @param groupId
     * @param lessonName
     */
    public static void shareGroup(final Activity activity, final int groupId, final String lessonName) {
        // The callback is wrapped so onSuccess and onFailure run on the main thread, where Android
        // toasts and popup windows must be shown.
        ProxyFactory.getInstance().getShareProxy()
                .getShareGroup(groupId, ThreadTransformUtils.CurrentThread2MainThread(new
                ProxyCallBack<ShareGroupModel>() {
                    @Override
                    public void onSuccess(ShareGroupModel shareCCGroupModel) {
                        try {
                            // A null model or null data ends silently with no toast; only data
                            // missing one of the four required fields gets the parameter-lost
                            // toast.
                            if (shareCCGroupModel != null) {
                                if (shareCCGroupModel.getData() != null) {
                                    if (!TextUtils.isEmpty(shareCCGroupModel.getData().getTitle())
                                            && !TextUtils.isEmpty(shareCCGroupModel.getData().getImgUrl())
                                            && !TextUtils.isEmpty(shareCCGroupModel.getData().getShareUrl())
                                            && !TextUtils.isEmpty(shareCCGroupModel.getData().getDetail())) {
                                        // lessonName is passed on as the group name that the
                                        // report listener records.
                                        showSharePop(activity, shareCCGroupModel.getData(), groupId, lessonName);
                                    } else {
                                        ToastUtils.makeText(LogicContext.getInstance().getContext(),
                                                LogicContext.getInstance().getContext().getString(R.string
                                                        .scheme_parameter_lost), 0)
                                                .show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(final Integer statusCode, final String error) {
                        // Every request failure shows the same generic message; statusCode and
                        // error are not used.
                        ToastUtils.makeText(LogicContext.getInstance().getContext(),
                                LogicContext.getInstance().getContext().getString(R.string
                                        .live_share_info_failure), 0)
                                .show();
                    }
                }));
    }

    /**
     * 互动群分享
     */
    private static void showSharePop(Activity activity, ShareGroupDetailVo data, int groupId, String
            groupName) {
        CCShareModel ccShareModel = new CCShareModel();
        // The group id becomes the share model's tag.
        ccShareModel.mTag = groupId;
        ccShareModel.shareTitle = data.getTitle();
        ccShareModel.description = data.getContent();
        // Content is not among the fields checked by shareGroup, so it may be empty here; a single
        // space is used as the description then.
        if (TextUtils.isEmpty(data.getContent())) {
            ccShareModel.description = " ";
        }
        ccShareModel.imageUrl = data.getImgUrl();
        String shareLink = data.getShareUrl();
        if (TextUtils.isEmpty(shareLink)) {
            ccShareModel.link = shareLink;
        } else {
            // Picks the separator so the query stays well formed: a link ending in page becomes
            // page?ui=groupdialogue&terminal=android, and page?x=1 becomes
            // page?x=1&ui=groupdialogue&terminal=android.
            if (shareLink.contains("?")) {
                ccShareModel.link = new StringBuilder(shareLink).append("&ui=groupdialogue&terminal=android")
                        .toString();
            } else {
                ccShareModel.link = new StringBuilder(shareLink).append("?ui=groupdialogue&terminal=android")
                        .toString();
            }
        }
        // The detail text is tagged the same way, but only the part after its last space is
        // checked for a '?'.
        String extra = data.getDetail();
        if (!TextUtils.isEmpty(extra)) {
            // 判断末段链接是否已带"?",决定参数的拼接符
            String lastStr = "";
            int lastIndex = extra.lastIndexOf(" ");
            // If the text has no space after its first character, lastStr stays empty and '?' is
            // used as the separator.
            if (lastIndex > 0) {
                // Takes from the last space up to, but not including, the final character; for
                // 'Join page?x=1' this is ' page?x=', which contains '?', so '&ui=...' is
                // appended.
                lastStr = extra.substring(lastIndex, extra.length() - 1);
            }
            if (lastStr.contains("?")) {
                extra = new StringBuilder(extra).append("&ui=groupdialogue&terminal=android").toString();
            } else {
                extra = new StringBuilder(extra).append("?ui=groupdialogue&terminal=android").toString();
            }
        }
        ShareReportListener listener = new ShareReportListener(activity
                .getApplicationContext());
        // Analytics parameters sent with share reports: the group name, the group id, and the same
        // fixed UI tag that goes into the link.
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("groupname", groupName);
        extraMap.put("groupnumber", groupId);
        extraMap.put("UI", "groupdialogue");
        listener.setExtraBiParams(extraMap);

        SharePopWindow.Builder shareBuilder = new SharePopWindow.Builder();
        // The poster button is enabled only when the data reports a poster; the tagged detail text
        // is passed as extra, separately from the share model.
        shareBuilder.setActivity(activity)
                .setShareTitle(activity.getString(R.string.live_share_group_title))
                .setShareModel(ccShareModel)
                .setExtra(extra)
                .setBtnPosterEnabled(data.isHasPoster())
                .setReportListener(listener);
        SharePopWindow pop = shareBuilder.build();
        pop.create();
        pop.show();
    }
}
