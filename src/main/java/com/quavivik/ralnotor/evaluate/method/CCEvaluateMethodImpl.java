/*
 * Connects the app's rating calls to the rating library. It builds rating-list fragments, opens
 * the rating dialog either from data the caller passes in or after fetching the user's own rating,
 * shows a toast when rating is not yet allowed, and reports the rate-ability check through a
 * listener. The dialog paths share state in EvaluateStatusManager: its shown flag blocks a second
 * dialog, and the manual-exit flags decide the reminder text or, when a dialog is already up,
 * which exit is notified. Delay values come from EvaluateConfigManager in milliseconds.
 */
package com.quavivik.ralnotor.evaluate.method;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnCheckRateAbilityListener;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.assertions.Assertions;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.evaluate.CCEvaluateDataCacheManager;
import com.quavivik.ralnotor.evaluate.R;
import com.quavivik.ralnotor.evaluate.config.EvaluateConfigManager;
import com.quavivik.ralnotor.evaluate.ui.EvaluateFragment;
import com.quavivik.ralnotor.evaluate.utils.DataTransformUtils;
import com.quavivik.ralnotor.method.CCEvaluateMethod;
import com.quavivik.ralnotor.method.model.EvaluateConfigModel;
import com.quavivik.ralnotor.method.model.LimitedEvaluateUIConfig;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.hsinterface.http.HSAPICallback;
import com.quavivik.hsrating.api.RatingHammer;
import com.quavivik.hsrating.create.RatingCreateHelper;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.model.RatingAbilityResult;
import com.quavivik.hsrating.model.RatingTag;
import com.quavivik.hsrating.model.RatingUpdateResult;
import com.quavivik.hsrating.page.RatingPageFragment;

import java.util.ArrayList;
import java.util.List;

public class CCEvaluateMethodImpl implements CCEvaluateMethod {

    /**
     * 最近创建的评价列表Fragment
     */
    private RatingPageFragment mRatingPageFragment = null;


    /**
     * 创建评价列表Fragment
     *
     * @param businessType 业务类型
     * @param contentId    课程Id
     * @param visibility   评价Fragment是否需要展示写评价布局
     * @return 返回评价列表Fragment
     */
    @Override
    public Fragment createEvaluateFragment(int businessType, String contentId, boolean visibility) {

        // Fragments must be created on the main thread, and this assertion enforces it before
        // anything is built.
        Assertions.assertIsMainThread();

        int pageStyle = 0;

        // Both the second argument and the page style are fixed at 0. The new fragment replaces
        // any earlier one held in the field.
        mRatingPageFragment = RatingPageFragment.newInstance(businessType, 0, contentId, visibility, pageStyle);

        return mRatingPageFragment;

    }

    /**
     * 创建精简评价列表Fragment
     *
     * @param businessType        评价businessType
     * @param courseId            评价courseId
     * @param visibility          是否显示精简评价UI
     * @param uiConfig            精简评价UI显示配置
     * @param courseOwnerId       课程所有者Id
     * @param evaluateDialogTitle 评价dialog标题
     * @return 返回精简评价列表Fragment
     */
    @Override
    public Fragment createLimitedEvaluateFragment(int businessType, long courseId, int visibility,
                                                  String courseOwnerId, String evaluateDialogTitle, LimitedEvaluateUIConfig uiConfig) {

        Assertions.assertIsMainThread();

        // uiConfig must not be null, because its three visibility flags are read directly into the
        // fragment's arguments.
        return EvaluateFragment.newInstance(courseId, businessType, visibility, courseOwnerId, evaluateDialogTitle,
                uiConfig.isVisibleEvaluateLayout(), uiConfig.isVisibleEvaluateButton(), uiConfig.isVisibleByEvaluateResult());
    }

    /**
     * 弹出评价弹窗，若评价弹窗已在展示则不再弹出
     *
     * @param activity      当前Activity
     * @param businessType  业务类型
     * @param businessId    业务Id
     * @param userRatingVo  评价服务内部数据
     * @param evaluateStyle 评价弹窗样式
     */
    @Override
    public DialogFragment startEvaluateDialog(FragmentActivity activity, int businessType, String businessId,
                                              Object userRatingVo, int evaluateStyle) {

        Assertions.assertIsMainThread();

        // A null argument passes the cast and takes the empty-data path below. Any non-RatingVo
        // object throws ClassCastException.
        RatingVo ratingVo = (RatingVo) userRatingVo;

        // With a dialog already up, no new dialog opens and null is returned. Each manual-exit
        // flag that is set sends its own exit notice ("live", "hang" or "recorded"), so more than
        // one may fire. Clearing the shown flag afterwards lets a later call open the dialog
        // again.
        if (EvaluateStatusManager.getInstance().isEvaluateDialogDisplayed()) {
            boolean needDismiss = false;

            if (EvaluateStatusManager.getInstance().isManualFinish()) {
                needDismiss = true;
                ProxyFactory.getInstance().getUINotifyProxy().notifyExit("live", "");
            }

            if (EvaluateStatusManager.getInstance().isManualHide()) {
                needDismiss = true;
                ProxyFactory.getInstance().getUINotifyProxy().notifyExit("hang", "");
            }

            if (EvaluateStatusManager.getInstance().isManualRecordedFinish()) {
                needDismiss = true;
                ProxyFactory.getInstance().getUINotifyProxy().notifyExit("recorded", "");
            }

            if (needDismiss) {
                EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
            }
            return null;
        }

        Rating userRating;
        List<RatingTag> ratingTags;

        // Server data is converted into library types. Without data, an empty Rating and an empty
        // tag list are used, so startDialog always gets non-null arguments.
        if (ratingVo != null && ratingVo.getData() != null) {
            userRating = DataTransformUtils.transformUserRatingInfoIntoRating(ratingVo.getData().getUserRatingInfo());
            ratingTags = DataTransformUtils.transformRatingTagInfoIntoRatingTag(ratingVo.getData().getAllTags());
        } else {
            userRating = new Rating();
            ratingTags = new ArrayList<>();
        }

        // Both states are set before startDialog. The shown flag is cleared again if startDialog
        // throws.
        EvaluateStatusManager.getInstance().setFrom(evaluateStyle);
        // Because the flag is set here, a second call arriving while this dialog is open returns
        // early at the check above.
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(true);

        String reminderMessage = null;
        // A reminder is shown only when the user is leaving through one of the manual actions.
        // Otherwise reminderMessage stays null.
        if (EvaluateStatusManager.getInstance().isManualHide() ||
                EvaluateStatusManager.getInstance().isManualFinish() || EvaluateStatusManager.getInstance().isManualRecordedFinish()) {
            reminderMessage = activity.getString(R.string.cc_evaluate_before_leave);
        }

        RatingCreateHelper ratingCreateHelper = new RatingCreateHelper();
        try {
            // Without server data the score passed is 0. Otherwise the score from the response is
            // used.
            if (ratingVo == null || ratingVo.getData() == null) {
                ratingCreateHelper.startDialog(businessType, businessId, activity, userRating, ratingTags,
                        reminderMessage, 0);
            } else {
                ratingCreateHelper.startDialog(businessType, businessId, activity, userRating, ratingTags,
                        reminderMessage, ratingVo.getData().getScore());
            }
        } catch (IllegalStateException e) {
            // The exception is printed and the shown flag cleared. The method still returns the
            // helper's dialog field, which may not have been created.
            e.printStackTrace();
            EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
        }

        // Callers must handle null, both from the early return above and when no dialog was
        // created.
        return ratingCreateHelper.dialog;

    }

    /**
     * 获取评价相关配置参数，主要是评价弹层弹出时间
     *
     * @return 配置参数
     */
    @Override
    public EvaluateConfigModel getEvaluateConfig(Context context) {

        // Never null, because the manager substitutes a default model.
        return EvaluateConfigManager.getInstance().getRatingReviewTimeConfig(context);
    }

    /**
     * 弹出无法评价的Tip
     *
     * @param studyDuration 观课时长
     */
    @Override
    public void showNotReachEvaluateConditionToast(Context context, long studyDuration) {
        // studyDuration is compared directly with the delay in milliseconds, so it must use the
        // same unit. For example, with a 600000 ms delay and 900000 studied, the tip shows 600000
        // / 1000 / 60 = 10 minutes. A delay of 0 shows the default tip. Studying 300000 or less
        // against that delay shows the study-end tip instead.
        if (studyDuration > getEvaluateDelayTime(context)) {
            ToastUtils.makeText(context, getEvaluateDelayTime(context) > 0 ?
                    String.format(context.getResources().getString(R.string.cc_evaluate_delay_tip), getEvaluateDelayTime(context) / 1000 / 60)
                    : context.getResources().getString(R.string.cc_evaluate_delay_tip_default) , Toast.LENGTH_SHORT).show();
        } else {

            ToastUtils.makeText(context, R.string.cc_evaluate_study_end_delay_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startEvaluateDialog(final FragmentActivity activity, final int businessType, final String businessId, final int evaluateStyle) {
        // The dialog opens only after the user's own rating arrives, inside the success callback
        // below.
        RatingHammer.INSTANCE.getMyContentRating(businessType, businessId, new HSAPICallback<RatingUpdateResult>() {

            @Override
            public void onRequestSuccess(RatingUpdateResult rUpdateResult, int requestCode) {
                super.onRequestSuccess(rUpdateResult, requestCode);

                RatingCreateHelper ratingCreateHelper = new RatingCreateHelper();
                // The dialog opens when the server returned rating data or checkCondition passes;
                // otherwise nothing happens. Unlike the other overload, this path does not check
                // the shown flag and does not set the source style.
                if(rUpdateResult.getData() != null || RatingHammer.INSTANCE.checkCondition(activity, businessType, businessId)){
                    String reminderMessage = null;

                    // Only business type 3 gets this title as its reminder. Every other type
                    // passes null.
                    if (businessType == 3) {
                        reminderMessage = activity.getString(R.string.cc_evaluate_start_rating_dialog_title);
                    }

                    // Set before startDialog. The shown flag is cleared again if startDialog
                    // throws.
                    EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(true);
                    try {
                        // Tags come from the cache for this business type and are converted first.
                        // The starting score is always 0 here.
                        ratingCreateHelper.startDialog(businessType, businessId, activity, rUpdateResult.getData(),
                                DataTransformUtils.transformRatingTagInfoIntoCCRatingTags(CCEvaluateDataCacheManager.getInstance().getRatingAllTags(businessType)),
                                reminderMessage, 0);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
                    }
                }
            }

            // On failure no dialog is opened and the base handling result is returned.
            @Override
            public boolean onRequestFail(RatingUpdateResult rUpdateResult, int requestCode) {
                return super.onRequestFail(rUpdateResult, requestCode);
            }
        });
    }

    @Override
    public void getRateAbility(final int businessType, final String businessId, final OnCheckRateAbilityListener listener) {
        // The listener gets exactly one boolean per response: false on request failure, and true
        // only when the success payload says so. A null listener is tolerated on both paths.
        RatingHammer.INSTANCE.getRateAbility(businessType, businessId, new HSAPICallback<RatingAbilityResult>() {
            @Override
            public boolean onRequestFail(RatingAbilityResult ratingAbilityResult, int requestCode) {
                if (listener != null) {
                    listener.onCheckRateAbility(false);
                }
                // Returns true directly instead of the base class's result.
                return true;
            }

            @Override
            public void onRequestSuccess(RatingAbilityResult ratingAbilityResult, int requestCode) {
                super.onRequestSuccess(ratingAbilityResult, requestCode);

                // isSuccess returns a Boolean that may be null, so it is checked before unboxing.
                // A null data object or a null or false flag reports false.
                if (ratingAbilityResult.getData() != null && ratingAbilityResult.getData().isSuccess() != null
                        && ratingAbilityResult.getData().isSuccess()) {
                    if (listener != null) {
                        listener.onCheckRateAbility(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onCheckRateAbility(false);
                    }
                }
            }
        });
    }

    /**
     * Reloads the config on every call and returns the show delay in milliseconds. It returns 0
     * when the model is null or the key was not configured and the model default is 0.
     */
    private long getEvaluateDelayTime(Context context) {

        EvaluateConfigModel mEvaluateConfigModel = EvaluateConfigManager.getInstance().getRatingReviewTimeConfig(context);

        return mEvaluateConfigModel != null ? mEvaluateConfigModel.getRatingReviewShowDelay() : 0;
    }
}
