/*
 * Implements the rating interface by forwarding each request to the evaluate proxy from
 * ProxyFactory, or, for rate ability, to a Retrofit service. Each proxy status is turned into
 * HSAPICallback success or failure calls plus short toasts. State shared between calls lives in
 * the EvaluateStatusManager singleton: the entry point (1 or 2), the manual-exit flags, the
 * recorded start time, the duration and whether the dialog is shown. checkCondition sets entry
 * point 2 and marks the dialog shown; a successful create or onCloseDialog clears that flag and
 * broadcasts close and exit notifications. Writes need a registered user, otherwise a foreground
 * login starts and no callback runs.
 */
package com.quavivik.ralnotor.evaluate.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.evaluate.R;
import com.quavivik.ralnotor.evaluate.api.CCRatingAPI;
import com.quavivik.ralnotor.evaluate.config.EvaluateConfigManager;
import com.quavivik.ralnotor.evaluate.model.CCRatingResultVo;
import com.quavivik.ralnotor.evaluate.utils.DataTransformUtils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.method.CCEvaluateMethod;
import com.quavivik.ralnotor.method.model.EvaluateConfigModel;
import com.quavivik.ralnotor.model.business.RatingCreateVo;
import com.quavivik.ralnotor.model.business.RatingListVo;
import com.quavivik.ralnotor.model.business.RatingReplyVo;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.UserRatingVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.hsinterface.http.HSAPICallback;
import com.quavivik.hsrating.api.IRating;
import com.quavivik.hsrating.create.RatingViewDialog;
import com.quavivik.hsrating.model.IRatingContent;
import com.quavivik.hsrating.model.RateAbility;
import com.quavivik.hsrating.model.RatingAbilityResult;
import com.quavivik.hsrating.model.RatingContentResult;
import com.quavivik.hsrating.model.RatingTag;
import com.quavivik.hsrating.model.RatingUpdateResult;
import com.quavivik.hsrating.model.RatingsResult;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance keeps the application for toasts and config reads, plus one Retrofit service built
 * in the constructor. List, detail, content and create or reply paths check the callback for null
 * before using it.
 */
public class EvaluateRatingImpl implements IRating {
    /**
     * Module key handed to ErrorCodeUtil.getErrorDesc, so that handleErrorCode looks up status
     * codes in this module's error table.
     */
    private static final String MODULE_NAME = "cc_evaluate";


    /**
     * 请求 评价 列表，返回正确Code时
     */
    private static final int SUCCESS_CODE = 0;
    /**
     * 敏感词 错误Code
     */
    private static final int EVALUATE_ERROR_CODE_SENSITIVE_WORD = -40200;
    /**
     * 评价不存在 错误Code
     */
    private static final int EVALUATE_ERROR_CODE_NO_EXIST = -3150006;
    /**
     * 回评不存在 错误Code
     */
    private static final int EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST = -49156;

    /**
     * Http请求成功的状态码
     */
    private static final int HTTP_STATUS = 200;

    /**
     * Sort string that getRatings sends unchanged to getRatingList.
     */
    public static final String DESCENDING_ORDER_BY_DATA = "-data";

    /**
     * 评价未回复
     */
    public static final int HAS_NO_REPLY = 0;
    /**
     * 评价已回复
     */
    public static final int HAS_REPLY = 1;

    /**
     * Compared with the submitted level after a successful create. For example, 4.0 sets the
     * above-four-star preference and the has-evaluated flag, while 3.5 leaves both untouched.
     */
    private static final float ABOVE_FOUR_STAR = 4.0f;

    /**
     * Built once in the constructor and used only by getRateAbility; every other request goes
     * through the evaluate proxy.
     */
    private CCRatingAPI mRatingAPI;

    /**
     * Source of every toast and of the delay config read in isNotReachedCondition. Several paths
     * check it for null before toasting.
     */
    private Application mApplication;

    /**
     * The base URL comes from the config key "ct_web_url_v6" and the interceptor from
     * RetrofitConfig, so both must be set up before this object is built.
     */
    public EvaluateRatingImpl(Application application) {
        mApplication = application;
        //模块初始化
        mRatingAPI = CCRetrofit.createService(CCRatingAPI.class, AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    }

    @Override
    public void getRatings(int ratingNumber, String extra, int offset, int pageSize, int replyType, final HSAPICallback<RatingsResult> hsapiCallback) {
        // Turns the offset into a 1-based page number with integer division, so pageSize must not
        // be zero. Example: offset 40 and size 20 give 40/20+1 = 3, and offset 45 also gives page
        // 3 because the division floors.
        int pageNum = (offset / pageSize) + 1;
        // Sends a fixed 1 first, then the page, the size, the sort string, replyType and extra.
        // The callback below maps the proxy reply onto the caller's callback.
        ProxyFactory.getInstance().getEvaluateProxy().getRatingList(1, pageNum, pageSize
                , DESCENDING_ORDER_BY_DATA, replyType, extra, new ProxyCallBack<RatingListVo>() {

                    @Override
                    public void onSuccess(RatingListVo result) {
                        // Only a non-null result with status 0 counts as success. A null result or
                        // a nonzero status is reported as a failure with code 200, because the
                        // transport itself answered.
                        if (result != null && result.getStatus() == SUCCESS_CODE) {

                            if (hsapiCallback != null) {
                                RatingsResult ratings = DataTransformUtils.transformRatingListVoIntoRatingsResult(result);
                                // the next page starts after the ones asked for and this page's items
                                ratings.setStart(offset + ratings.getDatas().size());
                                hsapiCallback.onRequestSuccess(ratings, HTTP_STATUS, false);
                            }

                        } else {
                            if (hsapiCallback != null) {
                                hsapiCallback.onRequestFail(new RatingsResult(), HTTP_STATUS);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer status, String message) {
                        if (hsapiCallback != null) {
                            // A transport failure passes the proxy's status through unchanged, and
                            // that status may be null.
                            hsapiCallback.onRequestFail(new RatingsResult(), status);
                        }
                    }
                });
    }

    @Override
    public void getRatingItemDetail(int replyType, final String contentId, final String replyId, final HSAPICallback<RatingUpdateResult> hsapiCallback) {
        String accessToken = getAccessToken();
        // Asks for the current user's rating on contentId for this replyId, using the token from
        // getAccessToken.
        ProxyFactory.getInstance().getEvaluateProxy().getUserRating(accessToken, contentId, replyId, new ProxyCallBack<UserRatingVo>() {
            @Override
            public void onSuccess(UserRatingVo result) {
                if (result != null && result.getStatus() == SUCCESS_CODE) {
                    // A missing data object, or one whose createTime is empty, is treated as a
                    // deleted reply. The toast shows, yet the transformed result is still
                    // delivered as a success.
                    if (result.getData() == null || (result.getData() != null && TextUtils.isEmpty(result.getData().getCreateTime()))) {
                        ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show();
                    }

                    if (hsapiCallback != null) {
                        hsapiCallback.onRequestSuccess(DataTransformUtils.transformUserRatingVoIntoRatingUpdateResult(result), HTTP_STATUS, false);
                    }
                } else {
                    if (hsapiCallback != null) {
                        hsapiCallback.onRequestFail(new RatingUpdateResult(), HTTP_STATUS);
                    }
                }
            }

            @Override
            public void onFailure(Integer status, String message) {
                // The status is unboxed only after the null check. Here only -49156 toasts,
                // whereas getMyContentRating also toasts for -3150006.
                if (mApplication != null && status != null && status == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST) {
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show();
                }

                if (hsapiCallback != null) {
                    hsapiCallback.onRequestFail(new RatingUpdateResult(), status);
                }
            }
        });
    }

    @Override
    public void getMyContentRating(int ratingNumber, final String extra, final HSAPICallback<RatingUpdateResult> hsapiCallback) {
        String accessToken = getAccessToken();
        // Same proxy call as getRatingItemDetail, but extra is the content id and the reply id is
        // an empty string.
        ProxyFactory.getInstance().getEvaluateProxy().getUserRating(accessToken, extra, "", new ProxyCallBack<UserRatingVo>() {
            @Override
            public void onSuccess(UserRatingVo result) {
                if (result != null && result.getStatus() == SUCCESS_CODE) {
                    if (hsapiCallback != null) {
                        // The deleted toast depends only on null data, not on an empty createTime.
                        // It sits inside the callback null check, so a null callback also
                        // suppresses the toast.
                        if (result.getData() == null && mApplication != null) {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show();
                        }
                        hsapiCallback.onRequestSuccess(DataTransformUtils.transformUserRatingVoIntoRatingUpdateResult(result), HTTP_STATUS, false);
                    }
                } else {
                    if (hsapiCallback != null) {
                        hsapiCallback.onRequestFail(new RatingUpdateResult(), HTTP_STATUS);
                    }
                }
            }

            @Override
            public void onFailure(Integer status, String message) {
                // Either "does not exist" code (-3150006 or -49156) shows the deleted toast before
                // the failure is passed on.
                if (mApplication != null && status != null && (status == EVALUATE_ERROR_CODE_NO_EXIST || status == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST)) {
                    ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show();
                }

                if (hsapiCallback != null) {
                    hsapiCallback.onRequestFail(new RatingUpdateResult(), status);
                }
            }
        });
    }

    @Override
    public void createOrUpdateRating(final Context context, int ratingNumber, final String extra, String content
            , final float level, List<? extends RatingTag> hsTagList, final HSAPICallback<RatingUpdateResult> hsapiCallback) {

        // Without a registered user, a foreground login starts and the method returns. Neither
        // success, failure nor onRequestFinish reaches the caller.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            foregroundLogin(context);
            return;
        }

        // Levels below 1 are rejected locally with a toast and no request. Example: 0.5 is
        // rejected, 1.0 is sent.
        if (level < 1) {
            if (mApplication != null) {
                ToastUtils.makeText(mApplication, R.string.cc_evaluate_star_level, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        final String accessToken = getAccessToken();

        final boolean isLive;

        // isLive is true only when the entry point is 1; checkCondition sets entry point 2, which
        // gives false here.
        if (EvaluateStatusManager.getInstance().getFrom() == 1) {
            isLive = true;
        } else {
            isLive = false;
        }

        LogUtils.d("EvaluateTAG", "createOrUpdateRating-contentID = " + extra + "; isLive = " + isLive);

        // Tags are reduced to integer ids by getTags before the request. extra serves as the
        // content id throughout this flow.
        ProxyFactory.getInstance().getEvaluateProxy().createRating(accessToken, content, level, getTags(hsTagList), extra, isLive, new ProxyCallBack<RatingCreateVo>() {
            @Override
            public void onSuccess(RatingCreateVo result) {
                if (result != null && result.getStatus() == SUCCESS_CODE) {
                    RatingUpdateResult ratingUpdateResult = new RatingUpdateResult();
                    if (result.getData() != null) {
                        // Without data the score keeps the default of a new RatingUpdateResult;
                        // only the code is set explicitly.
                        ratingUpdateResult.setScore(result.getData().getAddScore());
                    }
                    ratingUpdateResult.setCode(SUCCESS_CODE);
                    if (hsapiCallback != null) {
                        // Every outcome of this request calls onRequestFinish right after success
                        // or failure, so the caller can always close its progress state.
                        hsapiCallback.onRequestSuccess(ratingUpdateResult, HTTP_STATUS, false);
                        hsapiCallback.onRequestFinish();
                    }

                    // Observers are told to close only after the caller has seen success.
                    ProxyFactory.getInstance().getUINotifyProxy().notifyCloseEvaluateObservers();

                    // From entry point 1, the evaluated-in-live flag and the "live" success event
                    // fire only if extra equals the current content id. From entry point 2, the
                    // content id is copied into the result before it is broadcast.
                    if (EvaluateStatusManager.getInstance().getFrom() == 1) {
                        if (!TextUtils.isEmpty(extra) && extra.equals(EvaluateStatusManager.getInstance().getCurContentId())) {
                            EvaluateStatusManager.getInstance().setEvaluatedInLive(true);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyEvaluateSuccess("live", null);
                        }
                    } else if (EvaluateStatusManager.getInstance().getFrom() == 2) {
                        result.setContentId(extra);
                        ProxyFactory.getInstance().getUINotifyProxy().notifyContentEvaluateSuccess(result);
                    }

                    // The three manual flags are checked separately, so more than one exit
                    // notification can fire after one rating.
                    if (EvaluateStatusManager.getInstance().isManualFinish()) {
                        ProxyFactory.getInstance().getUINotifyProxy().notifyExit("live", "");
                    }

                    if (EvaluateStatusManager.getInstance().isManualHide()) {
                        ProxyFactory.getInstance().getUINotifyProxy().notifyExit("hang", "");
                    }

                    if (EvaluateStatusManager.getInstance().isManualRecordedFinish()) {
                        ProxyFactory.getInstance().getUINotifyProxy().notifyExit("recorded", "");
                    }

                    // Clears the flag that checkCondition set, so a later dialog is not seen as
                    // already open.
                    EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);

                    if (level >= ABOVE_FOUR_STAR) {
                        SPDefaultContext.getInstance().setHasEvaluateProgramAboveFourStar(true);
                        LogicStatusManager.getInstance().setHasEvaluateProgram(true);
                    }

                } else {

                    if (hsapiCallback != null) {
                        hsapiCallback.onRequestFail(new RatingUpdateResult(), HTTP_STATUS);
                        hsapiCallback.onRequestFinish();
                    }

                    if (mApplication != null) {
                        // Status -40200 gets the sensitive-word toast; any other nonzero status or
                        // a null result gets the generic failure toast.
                        if (result != null && result.getStatus() == EVALUATE_ERROR_CODE_SENSITIVE_WORD) {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_sensitive_word, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_failure, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }

            @Override
            public void onFailure(Integer status, String message) {
                // The order matches the success path: fail, then finish, then a toast chosen by
                // the same sensitive-word check.
                if (hsapiCallback != null) {
                    hsapiCallback.onRequestFail(new RatingUpdateResult(), status);
                    hsapiCallback.onRequestFinish();
                }

                if (mApplication != null) {
                    if (status != null && status == EVALUATE_ERROR_CODE_SENSITIVE_WORD) {
                        ToastUtils.makeText(mApplication, R.string.cc_evaluate_sensitive_word, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(mApplication, R.string.cc_evaluate_failure, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void createOrUpdateRatingReply(final Context context, int rateType, String replyId, String ratingId, String commentLetter, final HSAPICallback<RatingUpdateResult> hsapiCallback) {

        // Same login gate as createOrUpdateRating: no request and no callback for unregistered
        // users.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            foregroundLogin(context);
            return;
        }

        String accessToken = getAccessToken();

        // The argument order differs from the interface signature: token, ratingId, comment text,
        // then replyId.
        ProxyFactory.getInstance().getEvaluateProxy().replyRating(accessToken, ratingId, commentLetter, replyId, new ProxyCallBack<RatingReplyVo>() {
            @Override
            public void onSuccess(RatingReplyVo result) {
                if (result != null && result.getStatus() == SUCCESS_CODE) {

                    RatingUpdateResult ratingUpdateResult = new RatingUpdateResult();
                    ratingUpdateResult.setCode(SUCCESS_CODE);
                    if (hsapiCallback != null) {
                        hsapiCallback.onRequestSuccess(ratingUpdateResult, HTTP_STATUS, false);
                        hsapiCallback.onRequestFinish();
                    }

                } else {
                    if (hsapiCallback != null) {
                        hsapiCallback.onRequestFail(new RatingUpdateResult(), HTTP_STATUS);
                        hsapiCallback.onRequestFinish();
                    }

                    if (mApplication != null) {
                        // Status mapping: -40200 shows the reply sensitive-word text, -3150006 and
                        // -49156 both show the deleted text, and anything else shows the reply
                        // failure text. onFailure below applies the same mapping to the transport
                        // status.
                        if (result != null && result.getStatus() == EVALUATE_ERROR_CODE_SENSITIVE_WORD) {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_sensitive_word, Toast.LENGTH_SHORT).show();
                        } else if (result != null && result.getStatus() == EVALUATE_ERROR_CODE_NO_EXIST) {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show();
                        } else if (result != null && result.getStatus() == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST) {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Integer status, String message) {
                if (hsapiCallback != null) {
                    hsapiCallback.onRequestFail(new RatingUpdateResult(), status);
                    hsapiCallback.onRequestFinish();
                }

                if (mApplication != null) {
                    if (status != null && status == EVALUATE_ERROR_CODE_SENSITIVE_WORD) {
                        ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_sensitive_word, Toast.LENGTH_SHORT).show();
                    } else if (status != null && status == EVALUATE_ERROR_CODE_NO_EXIST) {
                        ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show();
                    } else if (status != null && status == EVALUATE_ERROR_CODE_EVALUATE_NO_EXIST) {
                        ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_deleted, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(mApplication, R.string.cc_evaluate_reply_failure, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void getRatingContent(int rateType, Long userId, final String extra, String otherExtra, final HSAPICallback<RatingContentResult<? extends IRatingContent>> hsapiCallback) {
        // An empty or null extra ends the call at once with a content-error toast and a failure
        // code of -1; no request is sent.
        if (TextUtils.isEmpty(extra)) {
            if (mApplication != null) {
                ToastUtils.makeText(mApplication, R.string.cc_evaluate_content_error, Toast.LENGTH_SHORT).show();
            }
            if (hsapiCallback != null) {
                hsapiCallback.onRequestFail(new RatingContentResult<>(), -1);
            }
            return;
        }

        final String accessToken = getAccessToken();
        // The true flag is always passed; only the token and extra vary.
        ProxyFactory.getInstance().getEvaluateProxy().getRating(accessToken, true, extra, new ProxyCallBack<RatingVo>() {
            @Override
            public void onSuccess(RatingVo result) {

                if (result != null && result.getStatus() == SUCCESS_CODE) {
                    if (hsapiCallback != null) {
                        hsapiCallback.onRequestSuccess(DataTransformUtils.transformRatingVoIntoRatingContentResult(result), HTTP_STATUS, false);
                    }
                } else {
                    if (hsapiCallback != null) {
                        hsapiCallback.onRequestFail(new RatingContentResult<>(), HTTP_STATUS);
                    }
                }
            }

            @Override
            public void onFailure(Integer status, String message) {
                if (hsapiCallback != null) {
                    hsapiCallback.onRequestFail(new RatingContentResult<>(), status);
                }
            }
        });
    }

    /**
     * A null list yields an empty list and null entries are skipped, so the request always carries
     * a non-null tag list. Each id is narrowed to int by the cast.
     */
    private List<Integer> getTags(List<? extends RatingTag> hsTagList) {
        List<Integer> tags = new ArrayList<>();
        if (hsTagList != null) {
            for (RatingTag tag : hsTagList) {
                if (tag != null) {
                    tags.add((int) tag.getId());
                }
            }
        }
        return tags;
    }

    @Override
    public void gotoShare(Context context, int weShareType, float starLevel, String content) {

    }

    @Override
    public void gotoFeedback(Context context) {
        // The dialog flag is cleared and the click is reported before routing, so both happen even
        // when no feedback router is registered.
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
        BIReportHammer.create().buildEvent(context, "setting_responseclick").commit();

        RalnoTorRouter feedbackService = BridgeServiceManager.getInstance().getService(RalnoTorRouter.class);

        if (feedbackService != null) {
            feedbackService.gotoFeedback(context);
        }
    }

    /**
     * 检查登录的方法，如果已登录则返回true，否则发起登录并返回false
     */
    @Override
    public boolean checkLogin(final Context context, boolean showLoginDialog, boolean finishOnCancel) {
        LogUtils.d("EvaluateTAG", "checkLogin...");

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            foregroundLogin(context);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Returns false with a toast while the recorded-content delay has not passed. Otherwise it
     * sets entry point 2 and marks the dialog shown; createOrUpdateRating later reads that entry
     * point to broadcast the content success.
     */
    @Override
    public boolean checkCondition(Context context, int ratingNumber, String extra) {
        if (isNotReachedCondition()) {
            CCEvaluateMethod evaluateMethod = BridgeServiceManager.getInstance().getService(CCEvaluateMethod.class);

            if (evaluateMethod != null) {
                evaluateMethod.showNotReachEvaluateConditionToast(context, EvaluateStatusManager.getInstance().getDuration());
            }
            return false;
        } else {
            EvaluateStatusManager.getInstance().setFrom(2);
            EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(true);
            return true;
        }
    }

    @Override
    public void gotoContentDetail(Context context, int rateType, String extra) {
        // The router comes from BridgeServiceManager; when it is missing, neither the navigation
        // nor the BI event happens.
        CCContentRouter contentService = BridgeServiceManager.getInstance().getService(CCContentRouter.class);

        if (contentService != null) {
            contentService.gotoContentActivity(context, extra);

            BIReportHammer.create()
                    .buildEvent(context, "undefined_contentId_verify_EvaluateRatingImpl")
                    .addExtData("contentId", extra)
                    .commit();
        }
    }

    @Override
    public String getCurrentUserID() {
        // The account SDK's id is converted with String.valueOf, so a numeric id becomes its
        // decimal text.
        return String.valueOf(CCAccountSDK.getInstance().getUserId());
    }

    /**
     * 关闭评价时，需要主动调用 onCloseDialog 方法
     */
    @Override
    public boolean onCloseDialog(int ratingNumber, RatingViewDialog dialog) {
        // dialog must not be null. The close sequence resembles the create-success path, but a
        // recorded finish here sends notifyContentCloseEvaluate instead of a "recorded" exit. A
        // manual start also triggers the next lesson. The method always returns true.
        dialog.dismissAllowingStateLoss();
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);

        ProxyFactory.getInstance().getUINotifyProxy().notifyCloseEvaluateObservers();

        if (EvaluateStatusManager.getInstance().isManualFinish()) {
            ProxyFactory.getInstance().getUINotifyProxy().notifyExit("live", "");
        }

        if (EvaluateStatusManager.getInstance().isManualHide()) {
            ProxyFactory.getInstance().getUINotifyProxy().notifyExit("hang", "");
        }

        if (EvaluateStatusManager.getInstance().isManualRecordedFinish()) {
            ProxyFactory.getInstance().getUINotifyProxy().notifyContentCloseEvaluate();
        }

        if (EvaluateStatusManager.getInstance().isManualStartEvaluateDialog()) {
            ProxyFactory.getInstance().getUINotifyProxy().notifyContentPlayNextLesson();
        }
        return true;
    }

    @Override
    public void onUserNameClick(View view, String userName, String currentUserIDString) {
        try {
            // The id is parsed from currentUserIDString, not from userName. Text that is not an
            // integer is caught below, and no navigation happens.
            int contentUserId = Integer.valueOf(currentUserIDString);

            CCPersonalRouter userService = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);

            if (userService != null) {
                // The view's context is cast to Activity, which throws ClassCastException for any
                // other context; that exception is not caught here.
                userService.gotoPersonCardActivity((Activity) view.getContext(), contentUserId, 0, false, 0x11);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Times are in milliseconds from System.currentTimeMillis. Example: not yet evaluated,
     * duration 30000, delay 60000. At 50000 ms after the recorded start, 50000 <= 60000, so the
     * condition is not reached. At 70000 ms it is reached. Once isEvaluatedInRecorded is true, the
     * method always returns false.
     */
    private boolean isNotReachedCondition() {
        // 录播未评价，且未开始计时或未超过设置的延迟时间，则不满足评价条件
        return !EvaluateStatusManager.getInstance().isEvaluatedInRecorded()
                && (EvaluateStatusManager.getInstance().getDuration() == 0 || EvaluateStatusManager.getInstance().getRecordedStartTime() == 0
                || System.currentTimeMillis() - EvaluateStatusManager.getInstance().getRecordedStartTime() <= getEvaluateDelayTime(mApplication));
    }

    private long getEvaluateDelayTime(Context context) {
        // The delay comes from the rating review config. With no model it falls back to 0, so any
        // elapsed time above zero satisfies the delay part.
        EvaluateConfigModel model = EvaluateConfigManager.getInstance().getRatingReviewTimeConfig(context);
        return model != null ? model.getRatingReviewShowDelay() : 0L;
    }

    @Override
    public void onRatingDialogCreated(RatingViewDialog ratingViewDialog) {
        if (ratingViewDialog != null) {
            // Makes the dialog non-cancelable, leaving closing to explicit calls such as
            // onCloseDialog.
            ratingViewDialog.setCancelable(false);
        }
    }

    @Override
    public boolean getSupportNestScrollEnable() {
        // True on API level 21 (Lollipop) and above; older devices report false.
        int sdkInt = Build.VERSION.SDK_INT;

        return sdkInt >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void stickRating(int rateType, String ratingId, String contentId
            , final HSAPICallback<RatingUpdateResult> hsapiCallback) {

        String accessToken = getAccessToken();
        //调用置顶
        ProxyFactory.getInstance().getEvaluateProxy().stickRating(accessToken, ratingId, contentId, new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

                ToastUtils.makeText(mApplication, R.string.cc_evaluate_stick_success, Toast.LENGTH_SHORT).show();
                hsapiCallback.onRequestSuccess(new RatingUpdateResult(), HTTP_STATUS);
                LogUtils.d("EvaluateRatingImpl", "EvaluateRatingImpl --> stickRating success --> result :: " + result);
            }

            @Override
            public void onFailure(Integer status, String message) {
                //如果有错误码，显示错误码，如果没有显示系统返回文字，再没有则显示默认文字
                handleErrorCode(status, message);
                // The failure result carries the proxy's status and message, after handleErrorCode
                // has already shown its toast.
                RatingUpdateResult result = new RatingUpdateResult();
                result.setCode(status);
                result.setMessage(message);

                hsapiCallback.onRequestFail(result, status);
                LogUtils.d("EvaluateRatingImpl", "EvaluateRatingImpl --> stickRating failure --> result :: " + status + " resultMsg :: " + message);
            }
        });
    }


    @Override
    public void unStickRating(int rateType, String ratingId, String contentId
            , final HSAPICallback<RatingUpdateResult> hsapiCallback) {
        String accessToken = getAccessToken();
        //调用取消置顶
        ProxyFactory.getInstance().getEvaluateProxy().unStickRating(accessToken, ratingId, contentId, new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                //如果接口调用成功
                ToastUtils.makeText(mApplication, R.string.cc_evaluate_unstick_success, Toast.LENGTH_SHORT).show();
                hsapiCallback.onRequestSuccess(new RatingUpdateResult(), HTTP_STATUS);
                LogUtils.d("EvaluateRatingImpl", "EvaluateRatingImpl --> unStickRating success --> result :: " + result);
            }

            @Override
            public void onFailure(Integer status, String message) {
                //如果有错误码，显示错误码，如果没有显示系统返回文字，再没有则显示默认文字
                handleErrorCode(status, message);

                RatingUpdateResult result = new RatingUpdateResult();
                result.setCode(status);
                result.setMessage(message);

                hsapiCallback.onRequestFail(result, status);
                LogUtils.d("EvaluateRatingImpl", "EvaluateRatingImpl --> unStickRating failure --> result :: " + status + " resultMsg :: " + message);
            }
        });

    }

    @Override
    public void complainRating(int rateType, String ratingId, int reason, String otherReasonTitle, String otherReport,
                               final HSAPICallback<RatingUpdateResult> hsapiCallback) {
        String accessToken = getAccessToken();
        //调用举报接口
        ProxyFactory.getInstance().getEvaluateProxy().complainRating(accessToken, ratingId, reason, otherReasonTitle, otherReport, new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                //如果接口调用成功
                hsapiCallback.onRequestSuccess(new RatingUpdateResult(), HTTP_STATUS);
                LogUtils.d("EvaluateRatingImpl", "EvaluateRatingImpl --> complainRating success --> result :: " + result);
            }

            @Override
            public void onFailure(Integer status, String message) {
                //如果有错误码，显示错误码，如果没有显示系统返回文字，再没有则显示默认文字
                handleErrorCode(status, message);

                RatingUpdateResult result = new RatingUpdateResult();
                result.setCode(status);
                result.setMessage(message);

                hsapiCallback.onRequestFail(result, status);
                LogUtils.d("EvaluateRatingImpl", "EvaluateRatingImpl --> complainRating failure --> result :: " + status + " resultMsg :: " + message);
            }
        });
    }


    @Override
    public void displayCreatorAvatar(ImageView avatarIv, String icon) {
        // Delegates to the group-avatar display helper with the icon string as given.
        CCImageViewDisplayExtKt.displayGroupAvatarImage(avatarIv, icon);
    }

    private void handleErrorCode(Integer status, String message) {
        // Lookup is keyed by MODULE_NAME and the status. If this returns text, the server message
        // is ignored; otherwise the server message is shown, and failing that the network-error
        // string.
        String errorMessage = ErrorCodeUtil.getErrorDesc(mApplication, MODULE_NAME, status);//status当做错误码来处理，如果不为null，则取
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShortToast(mApplication, errorMessage);
        } else {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShortToast(mApplication, message);
            } else {
                ToastUtils.showShortToast(mApplication, R.string.cc_evaluate_network_error_toast);
            }
        }
    }

    @Override
    public void showReply(int rateType, String contentId) {
        // Broadcasts that replies for contentId are now shown; hideReply sends the same event with
        // false.
        ProxyFactory.getInstance().getUINotifyProxy().notifyEvaluateReplyStatusChange(contentId, true);
    }

    @Override
    public void hideReply(int rateType, String contentId) {
        ProxyFactory.getInstance().getUINotifyProxy().notifyEvaluateReplyStatusChange(contentId, false);
    }

    @Override
    public void getRateAbility(int rateType, String contentId, final HSAPICallback<RatingAbilityResult> hsapiCallback) {
        // The Retrofit observable goes through TransformsExtKt.transform before subscribing.
        // Success copies isSuccess into a RateAbility with code 200 and an empty message. Failure
        // reports success false with the remote error code and message.
        TransformsExtKt.transform(mRatingAPI.getRateAbility(contentId)).subscribe(new Consumer<CCRatingResultVo>() {
            @Override
            public void accept(CCRatingResultVo ratingResultElement) throws Exception {
                RateAbility rateAbility = new RateAbility();
                rateAbility.setSuccess(ratingResultElement.isSuccess());
                RatingAbilityResult result = new RatingAbilityResult();
                result.setData(rateAbility);
                result.setCode(HTTP_STATUS);
                result.setMessage("");
                hsapiCallback.onRequestSuccess(result, HTTP_STATUS);
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                RateAbility rateAbility = new RateAbility();
                rateAbility.setSuccess(false);

                RatingAbilityResult result = new RatingAbilityResult();
                result.setData(rateAbility);
                result.setCode(errorCode);
                result.setMessage(errorMsg);

                hsapiCallback.onRequestFail(result, errorCode);
            }
        });
    }

    private String getAccessToken() {
        // Starts empty and is replaced only for registered users, so read requests from other
        // users go out with an empty token.
        String accessToken = "";

        if (CCAccountSDK.getInstance().isRegisterUser()) {
            accessToken = CCAccountDataManager.getInstance().getAccessToken();
        }

        return accessToken;
    }

    private void foregroundLogin(Context context) {
        // Starts the account SDK's foreground login with false and a null callback, so nothing
        // here learns the login's outcome.
        CCAccountSDK.getInstance().foregroundLogin(context, false, null);
    }
}
