/*
 * Builds a share model from the given texts and links, then shows a share popup whose listener
 * forwards each outcome to the caller's OnShareCallback. A platform success and the popup's extra
 * action report success. A failure or a cancel reports failure with a localized message taken from
 * the application context. The context must be an Activity because it is cast for the popup, and
 * callback must be non-null by the time any result arrives.
 */
package com.quavivik.ralnotor.personal.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.share.OnShareListener;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.framework.app.RunTimeManager;

public class ShareUtils {

    private static final String TAG = "ShareUtils";

    /**
     * Gets the platform name on success, or the platform name and a localized reason on failure or
     * cancel.
     */
    public interface OnShareCallback{
        void onSuccess(String type);
        void onFailure(String type, String msg);
    }

    public static void share(Context context, String title, String shareTitle, String shareMessage, String contentUrl,
                             String imageUrl, final OnShareCallback callback){

        LogUtils.d(TAG, "title = " + title + ", shareTitle = " + shareTitle + ", shareMessage = " + shareMessage + ", contentUrl = " + contentUrl
                + ", imageUrl = " + imageUrl);

        CCShareModel shareModel = new CCShareModel();
        shareModel.shareTitle = shareTitle;
        // A null message becomes an empty description. The other fields are passed through as
        // given, null included.
        shareModel.description = null == shareMessage ? "" : shareMessage;
        shareModel.imageUrl = imageUrl;
        shareModel.link = contentUrl;
        // type is set to 1 only when the popup title equals the personal share title string and
        // the content URL contains the personal share URL string. Otherwise it keeps its default.
        if (context.getResources().getString(R.string.cc_lamar_share_personal_title).equals(title) && !TextUtils.isEmpty(contentUrl)
                && contentUrl.contains(context.getResources().getString(R.string.cc_lamar_share_personal_url))){
            shareModel.type = 1;
        }

        /**
         * 分享弹窗
         */
        SharePopWindow.Builder builder = new SharePopWindow.Builder();
        // The cast throws ClassCastException if context is not an Activity.
        builder.setActivity((Activity) context).setShareTitle(title)
                .setShareModel(shareModel).setShareListener(new OnShareListener() {

            @Override
            public void onShareStart(CCShareModel shareModel, String share_media) {
                LogUtils.d(TAG, "onShareCancel: platform" + share_media);
            }

            @Override
            public void onShareSuccess(CCShareModel shareModel, String share_media) {
                LogUtils.d(TAG, "onShareCancel: platform" + share_media);
                callback.onSuccess(share_media);
            }

            @Override
            public void onShareFail(CCShareModel shareModel, String share_media) {
                LogUtils.d(TAG, "onShareCancel: platform" + share_media);
                // The failure reason comes from the application context, so it does not depend on
                // the Activity still being alive.
                callback.onFailure(share_media, RunTimeManager.instance().getApplicationContext().getString(R.string.cc_lamar_share_failed));
            }

            @Override
            public void onShareCancel(CCShareModel shareModel, String share_media) {
                LogUtils.d( TAG, "onShareCancel: platform" + share_media);
                // A cancel is delivered through onFailure, with the cancel string as the message.
                callback.onFailure(share_media, RunTimeManager.instance().getApplicationContext().getString(R.string.cc_lamar_share_cancel));
            }

        }).setDismissListener(new SharePopWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.d(TAG, "onDismiss");
            }
        }).setExtra(shareTitle + " " + contentUrl).setExtraListener(new SharePopWindow.OnExtraListener() {
            @Override
            public void onExtraSuccess() {
                LogUtils.d(TAG, "onExtraSuccess");
                // The extra action reports success with the fixed type Other instead of a platform
                // name. Its extra text is the share title and the link joined by a space.
                callback.onSuccess("Other");
            }
        });

        // The popup is built, then created, then shown, in that order.
        SharePopWindow sharePopWindow = builder.build();
        sharePopWindow.create();
        sharePopWindow.show();
    }
}
