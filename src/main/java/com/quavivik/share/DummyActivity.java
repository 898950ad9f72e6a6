/*
 * Runs one share to QQ, QQ Zone, WeChat or Sina Weibo from a title-less window that takes no touch
 * input, and reports the outcome to ShareManager. A caller starts it through start or
 * startForResult with a ShareModel and a ShareChannel in the intent. onCreate sets up the Weibo
 * API and passes that intent to onNewIntent, which stores both values in fields and hands off to
 * the channel's sharer. Each SDK answers through its own callback field, which reads the stored
 * model and channel, reports success, failure or cancel, shows a toast and finishes. The WeChat
 * callback lives in a static slot on BaseWXEntryActivity, so it is set just before a WeChat share
 * and cleared once an answer arrives or onResume gives up waiting.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.model.ShareModel;
import com.quavivik.share.qq.QQShare;
import com.quavivik.share.weibo.WeiboShare;
import com.quavivik.share.wx.WXShare;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class DummyActivity extends FragmentActivity
{
    /**
     * Intent extra key for the Serializable ShareChannel read in onNewIntent; start and
     * startForResult both put it.
     */
    public static final String EXTRA_KEY_SHARE_CHANNEL = "bundle_key_share_channel";

    public static final String EXTRA_KEY_SHARE_MODEL = "bundle_key_share_model";

    public static final String EXTRA_KEY_MINI_PROGRAM = "bundle_key_mini_program";

    /**
     * Wall-clock millis of the latest onResume; only logged, while the check in onResume compares
     * it with pauseTime.
     */
    private long resumeTime = 0;

    /**
     * Stays 0 until the first onPause, which lets onResume skip its success check on the very
     * first resume.
     */
    private long pauseTime = 0;

    /**
     * Model of the share in flight, kept so the asynchronous callbacks and onResume can report
     * against it; replaced only when an intent carries both extras.
     */
    private ShareModel mShareModel;

    private ShareChannel mShareChannel;

    /**
     * Handle from SocialSDK, used both to send a Weibo share and to parse the result intent passed
     * in by onNewIntent.
     */
    private IWBAPI mWBAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature must run before any content is added to the window, so it comes right
        // after super.onCreate.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The Weibo SDK is set up before mWBAPI is read, because onNewIntent below may use mWBAPI
        // for either a share or a result.
        SocialSDK.initWebBoSDKIfNecessity();
        mWBAPI = SocialSDK.getWBAPI();

        // The launch intent goes through the same path as later intents, so a first start and a
        // reused instance are handled alike.
        onNewIntent(getIntent());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Example: paused at 1000 and resumed at 4000 gives 1000 - 4000 = -3000, so the branch
        // runs; on the first resume pauseTime is still 0 and the check is skipped.
        resumeTime = System.currentTimeMillis();
        LogUtils.i("share_dev", "pauseTime: " + pauseTime + ", resumeTime : " + resumeTime);

        // Returning here after having been paused means the external share app was shown
        if (pauseTime > 0 && (pauseTime - resumeTime) < 0)
        {
            LogUtils.i("share_dev", "shareSuccess-->onResume");
            // Any return after a pause is reported as success, whatever the external app did, and
            // the WeChat callback this activity registered is cleared before finishing.
            ShareManager.instance(this).onShareSuccess(mShareModel, mShareChannel);
            BaseWXEntryActivity.setOnSendMessageToWXCallback(null);
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Recorded so the next onResume can tell that it follows a pause, such as when a share SDK
        // brought up another app.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        ShareModel shareModel = null;
        ShareChannel shareChannel = null;

        if (intent != null)
        {
            // getSerializableExtra gives null when an extra is absent; the casts require the
            // caller to have stored exactly these types.
            shareChannel = (ShareChannel) intent.getSerializableExtra(EXTRA_KEY_SHARE_CHANNEL);
            shareModel = (ShareModel) intent.getSerializableExtra(EXTRA_KEY_SHARE_MODEL);
        }

        if (shareModel != null && shareChannel != null)
        {
            // Stored before share runs so the SDK callbacks and onResume can find them later.
            mShareModel = shareModel;
            mShareChannel = shareChannel;
            share(shareChannel, shareModel);
        }
        else
        {
            // An intent lacking either extra is not a share request; it goes to the Weibo API as a
            // possible share result, answered through mWbShareCallback.
            mWBAPI.doResultIntent(intent, mWbShareCallback);
        }
    }

    private void share(ShareChannel shareChannel, ShareModel shareModel)
    {
        if (shareChannel == null || shareModel == null)
        {
            finish();
        }

        // The prepare toast and the start event come before dispatch; onShareStart reads
        // mShareModel, which onNewIntent has just set to this same model.
        ToastUtils.show(this, ShareManager.instance(this).getToastPrepare(this));
        ShareManager.instance(this).onShareStart(mShareModel, shareChannel);

        // Each case hands off to a channel SDK and returns at once; the outcome arrives later
        // through a listener or onResume. Any other channel finishes without an outcome event.
        switch (shareChannel)
        {
            case CHANNEL_SINA_WEIBO:
                WeiboShare.shareToSinaWeibo(this, mWBAPI, shareModel);
                break;
            case CHANNEL_QQ_FRIEND:
                QQShare.shareToQQ(this, shareModel, mQQShareListener);
                break;
            case CHANNEL_QQ_ZONE:
                QQShare.shareToQZone(this, shareModel, mQQShareListener);
                break;
            case CHANNEL_WX_FRIEND:
                // The WeChat answer is delivered to BaseWXEntryActivity, so this activity's
                // callback is placed in its static slot before the message is sent.
                BaseWXEntryActivity.setOnSendMessageToWXCallback(mOnSendMessageToWXCallback);
                WXShare.shareToWXFriends(this, shareModel);
                break;
            case CHANNEL_WX_CIRCLE:
                BaseWXEntryActivity.setOnSendMessageToWXCallback(mOnSendMessageToWXCallback);
                WXShare.shareToWXCircle(this, shareModel);
                break;
            default:
                finish();
                break;
        }
    }

    public static void start(Context context, ShareModel model, ShareChannel channel)
    {
        // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a context
        // that may not be an activity.
        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra(EXTRA_KEY_SHARE_CHANNEL, channel);
        intent.putExtra(EXTRA_KEY_SHARE_MODEL, model);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Started within the caller's task without NEW_TASK, so reqCode comes back to that activity's
     * onActivityResult when this one finishes.
     */
    public static void startForResult(Activity activity, ShareModel model, ShareChannel channel, int reqCode)
    {
        Intent intent = new Intent(activity, DummyActivity.class);
        intent.putExtra(EXTRA_KEY_SHARE_CHANNEL, channel);
        intent.putExtra(EXTRA_KEY_SHARE_MODEL, model);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0 and 0 removes the exit animation; every exit path in this class goes through
        // this method.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * TencentQQ
     */
    private IUiListener mQQShareListener = new IUiListener()
    {
        @Override
        public void onComplete(Object o)
        {
            LogUtils.i("share_dev", "qq onComplete");
            // Success is reported first; its toast shows only when ShareManager enables default
            // success toasts, while the error and cancel toasts always show.
            ShareManager.instance(DummyActivity.this).onShareSuccess(mShareModel, mShareChannel);

            if (ShareManager.instance(DummyActivity.this).isDefaultSuccessToastEnabled())
            {
                ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareSuccess(DummyActivity.this));
            }

            finish();
        }

        @Override
        public void onError(UiError uiError)
        {
            LogUtils.i("share_dev", "qq onError");
            ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
            ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareFail(DummyActivity.this));
            // Logged to Journal with code 10003, the same code the WeChat and Weibo callbacks use
            // for a failed send.
            Journal.record("10003", mShareModel, mShareChannel);
            finish();
        }

        @Override
        public void onCancel()
        {
            LogUtils.i("share_dev", "qq onCancel");
            ShareManager.instance(DummyActivity.this).onShareCanceled(mShareModel, mShareChannel);
            ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareCancel(DummyActivity.this));
            finish();
        }

        @Override
        public void onWarning(int code)
        {

        }
    };

    /**
     * WeChat
     */
    private BaseWXEntryActivity.OnSendMessageToWXCallback mOnSendMessageToWXCallback = new BaseWXEntryActivity.OnSendMessageToWXCallback()
    {
        @Override
        public void onWXReq(Context context, SendMessageToWX.Req req)
        {
            // A request coming back instead of a response clears the slot and finishes without
            // reporting any outcome.
            BaseWXEntryActivity.setOnSendMessageToWXCallback(null);
            finish();
        }

        @Override
        public void onWXResp(Context context, SendMessageToWX.Resp resp)
        {
            CharSequence errMsg;
            // Each WeChat code picks a toast text and a ShareManager event; unsupported, denied,
            // failed and unrecognised codes count as failures and are journaled as 10001, 10002,
            // 10003 and 10003.
            switch (resp.errCode)
            {
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    errMsg = ShareManager.instance(context).getToastContentNotSupport(context);
                    ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
                    Journal.record("10001", mShareModel, mShareChannel);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    errMsg = ShareManager.instance(context).getToastShareCancel(context);
                    ShareManager.instance(DummyActivity.this).onShareCanceled(mShareModel, mShareChannel);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    errMsg = ShareManager.instance(context).getToastShareRefuse(context);
                    ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
                    Journal.record("10002", mShareModel, mShareChannel);
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    errMsg = ShareManager.instance(context).getToastShareFail(context);
                    ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
                    Journal.record("10003", mShareModel, mShareChannel);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    errMsg = ShareManager.instance(context).getToastShareSuccess(context);
                    ShareManager.instance(DummyActivity.this).onShareSuccess(mShareModel, mShareChannel);
                    break;
                default:
                    errMsg = ShareManager.instance(context).getToastShareFail(context);
                    ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, mShareChannel);
                    Journal.record("10003", mShareModel, mShareChannel);
                    break;
            }
            // Cleared before finishing so the static slot no longer holds this activity's
            // callback.
            BaseWXEntryActivity.setOnSendMessageToWXCallback(null);

            // errMsg is shown only for ERR_OK, whose value is 0, and only when default success
            // toasts are enabled; for the other codes the text picked above is not displayed.
            if (resp.errCode == 0)
            {
                if (ShareManager.instance(DummyActivity.this).isDefaultSuccessToastEnabled())
                {
                    ToastUtils.show(context, errMsg);
                }
            }

            finish();
        }
    };

    private WbShareCallback mWbShareCallback = new WbShareCallback()
    {
        @Override
        public void onComplete()
        {
            // Weibo events name CHANNEL_SINA_WEIBO directly, so the event carries the Weibo
            // channel even though a result intent brings no channel extra.
            ShareManager.instance(DummyActivity.this).onShareSuccess(mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);

            if (ShareManager.instance(DummyActivity.this).isDefaultSuccessToastEnabled())
            {
                ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareSuccess(DummyActivity.this));
            }

            finish();
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError uiError)
        {
            ShareManager.instance(DummyActivity.this).onShareFail(mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareFail(DummyActivity.this));
            // Journaled as 10003, like failed sends on the other channels.
            Journal.record("10003", mShareModel, mShareChannel);
            finish();
        }

        @Override
        public void onCancel()
        {
            // The cancel toast always shows, with no ShareManager setting checked.
            ShareManager.instance(DummyActivity.this).onShareCanceled(mShareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            ToastUtils.show(DummyActivity.this, ShareManager.instance(DummyActivity.this).getToastShareCancel(DummyActivity.this));
            finish();
        }
    };
}
