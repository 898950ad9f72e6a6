/*
 * Runs a three-page flow for building a shareable card from a server template: pick a template,
 * fill in its text, then save and share or return the rendered image. The intent's type picks one
 * of three card kinds: TYPE_FISSION, TYPE_POSTER, or TYPE_PROMOTION with sub type 1 or 2. onCreate
 * seeds fixed bind data, then requestFissionData chains loaders with Observable.concat. When they
 * finish, it picks the page to show from currentStep. Typing happens in a separate EditText whose
 * TextWatcher writes into bindModelMap and the TemplateView, and updateStepRightViewStatus
 * re-checks after each change whether the next button may be enabled. Saving runs another concat
 * chain whose steps pass results to each other through the fission* path and URL fields, so the
 * steps must keep their order.
 */
package com.quavivik.ralnotor.module.tgroup.fission.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.fission.object.FissionActivityVo;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.imagestore.ImageStoreImpl30;
import com.quavivik.ralnotor.core.imagestore.ImageStoreImplOld;
import com.quavivik.ralnotor.core.uitls.ImageUtil;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.dialog.CCAlertDialog2;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.fission.template.OnDisplayTemplateImage;
import com.quavivik.ralnotor.fission.template.TemplateOptions;
import com.quavivik.ralnotor.fission.template.TemplateSDK;
import com.quavivik.ralnotor.fission.template.model.TemplateBindModel;
import com.quavivik.ralnotor.fission.template.model.TemplateElementModel;
import com.quavivik.ralnotor.fission.template.model.TemplateImageModel;
import com.quavivik.ralnotor.fission.template.model.TemplateModel;
import com.quavivik.ralnotor.fission.template.model.TemplateTextModel;
import com.quavivik.ralnotor.fission.template.parser.TemplateParser;
import com.quavivik.ralnotor.fission.template.view.TemplateView;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.model.business.FissionBindVo;
import com.quavivik.ralnotor.model.business.FissionTemplateVo;
import com.quavivik.ralnotor.model.business.PromotersItemVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.group.ChargeGroupVo;
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo;
import com.quavivik.ralnotor.module.poster.remote.PosterRemoteApi;
import com.quavivik.ralnotor.module.poster.vo.PosterDetailInfo;
import com.quavivik.ralnotor.module.poster.vo.PosterResultInfo;
import com.quavivik.ralnotor.module.poster.vo.PromotionPosterDetailInfo;
import com.quavivik.ralnotor.module.poster.vo.PromotionPosterResultInfo;
import com.quavivik.ralnotor.module.tgroup.fission.ui.view.TemplateEditStepView;
import com.quavivik.ralnotor.module.tgroup.fission.ui.view.TemplateSelectStepView;
import com.quavivik.ralnotor.module.tgroup.fission.ui.view.TemplateShareStepView;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.qrcode.QRCodeUtil;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.NoScrollableViewPager;
import com.quavivik.ralnotor.widget.wheelpicker.datepicker.SingleDateTimeSelectorPopWindow;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.hsinterface.bi.BIHammer;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the close button and the template area. It also receives
 * TemplateView's element-change callback, which rebuilds the edit page's rows whenever a template
 * is applied.
 */
public class FissionInvitationCardActivity extends BaseActivity implements View.OnClickListener, TemplateView.OnTemplateChangedListener {
    private ImageView mCloseImageView;
    private AnimationDrawable mSaveLoadingAnimation;
    private TemplateSelectStepView mSelectStepView;
    private TemplateEditStepView mEditStepView;
    private SingleDateTimeSelectorPopWindow mDatePickerPopWindow;
    private TemplateShareStepView mShareStepView;
    private KPSwitchPanelLinearLayout mKPSwitchPanelLinearLayout;
    private EditText mFakeEditText;
    private TextView mFakeEditNextLineView;
    private View mFakeInputContainer;
    private View mSaveLoadingView;
    private ImageView mSaveLoadingImageView;
    private ImageView mKeyboardImageView;
    private View mTemplateEditContainer;
    private View abnormalView;
    private View mLoadingContainer;
    private ImageView mLoadingImageView;
    private AnimationDrawable mLoadingAnimation;
    private View refreshContainer;
    private TextView refreshTextView;
    private View emptyContainer;
    private View mTemplateEditScrollView;
    private FrameLayout mTemplateEditView;
    private RelativeLayout mTemplateImageLoadingView;
    private ImageView mTemplateImageLoadingImageView;
    private AnimationDrawable mTemplateLoadingAnimation;
    private TextView mTemplateImageLoadingTipView;
    private View mTemplateImageLoadingRefreshView;
    private View stepContainerView;
    /**
     * Only downloadTemplateImage writes this flag. It is false while a background download runs or
     * after one fails, and true after success. Every branch of updateStepRightViewStatus requires
     * it before enabling the step-right button.
     */
    private boolean mCurrentTemplateImageLoaded = false;
    /**
     * Page index: 0 is select, 1 is edit, 2 is share. It is also the ViewPager item, because the
     * adapter holds the pages in that order. It starts from the intent and is replaced by
     * updateStepView. getPromotionTemplateBindObservable resets it to 0 when no saved poster
     * exists.
     */
    private int currentStep = 0;
    /**
     * Holds one of the TYPE_* constants. It is also sent as the type argument of
     * getFissionTemplateList, so it decides which templates the server returns.
     */
    private int currentType = 1;
    /**
     * Checked only for TYPE_PROMOTION. isPromotionType accepts sub types 1 and 2, and
     * goToPromotionShare picks the dialog text by whether the value is 1. It is also sent with the
     * promotion detail request and to FissionShareActivity.
     */
    private int currentSubType = 1;
    private ChargeGroupVo mChargeGroupVo;
    private PromotersItemVo mItemVo;
    /**
     * Product id for the promotion requests: it queries the saved promotion poster and is sent as
     * "productId" when saving one. It defaults to 0 when the intent has no value.
     */
    private long mProductId = 0L;
    /**
     * Filled from the promotion detail response and cleared on promotion load failure. When it is
     * true, goToPromotionShare asks for confirmation before saving.
     */
    private boolean isSetOtherDistribution = false;
    /**
     * Template id from the saved promotion poster, or 0 when the response has none. After loading
     * on step 0, the first list entry with this id is preselected. If no entry matches, position 0
     * is selected.
     */
    private int lastTemplateId = -1;
    /**
     * Values passed as EXTRA_FISSION_TYPE. TYPE_PROMOTION only counts as promotion together with
     * sub type 1 or 2 (see isPromotionType).
     */
    public static final int TYPE_FISSION = 1;
    public static final int TYPE_POSTER = 2;
    public static final int TYPE_PROMOTION = 3;
    private static final String EXTRA_NEED_SHOW_SHARE = "need_show_share";
    private static final String EXTRA_FISSION_SUBTYPE = "extra_fission_subtype";
    /**
     * When true, a successful promotion save opens FissionShareActivity before this activity
     * finishes.
     */
    private boolean needShowShare = false;
    /**
     * Template currently in use. It is parsed from a selected list entry or from saved bind data.
     * Rendering, struct values and template ids all read it, so the save chains may only run once
     * a template has been parsed.
     */
    private TemplateModel mTemplateModel;
    /**
     * The same list object is handed to the select page. getTemplateListObservable clears and
     * refills it only when the server returns a non-empty list.
     */
    private List<FissionTemplateVo> mTemplateList = new ArrayList<>();
    /**
     * Set by onTemplateChanged. It supplies the required and optional text maps used by the
     * step-right check and by getEmptyBindIdList, so both need a template to have been applied
     * first.
     */
    private TemplateElementModel templateElementModel;
    /**
     * Bind data that the user does not edit (price, name, avatar, QR code)
     */
    private Map<Integer, TemplateBindModel> fixedBindModelMap = new ConcurrentHashMap<>();
    /**
     * Bind data edited by the user
     */
    private Map<Integer, TemplateBindModel> bindModelMap = new ConcurrentHashMap<>();
    /**
     * Listener returned by KeyboardUtil.attach. Each time an element is edited, the previous one
     * is detached before a new one is attached, so only one stays registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * The one confirmation dialog allowed at a time. Callers dismiss any earlier dialog before
     * creating a new one, and onDestroy dismisses it as well.
     */
    private Dialog mCommonDialog;
    private NoScrollableViewPager mCreateStepViewPager;
    private TextView mStepTitleTextView;
    private TextView mStepLeftTextView;
    private ImageView mStepLeftImageView;
    private TextView mStepRightTextView;
    private TemplateView mTemplateView;
    /**
     * Watcher for the element now being edited. It is swapped each time an element is opened, and
     * removed around programmatic setText calls so those calls do not re-run the length cut and
     * bind update.
     */
    private TextWatcher mFakeTextWatcher;
    private CreateStepViewPagerAdapter mCreateStepViewPagerAdapter;
    public static final String EXTRA_FISSION_QRCODE_PATH = "extra_fission_qrcode_path";
    public static final String EXTRA_FISSION_GROUP = "extra_fission_group";
    private static final String EXTRA_FISSION_STEP = "extra_fission_step";
    private static final String EXTRA_FISSION_TYPE = "extra_fission_type";
    private static final String EXTRA_PROMOTION_PRODUCT_ID = "promotion_product_id";
    private static final String EXTRA_SHARE_INFO = "share_info";
    /**
     * Today's date, formatted by DateTimeUtils from the server-offset clock. It is the lower bound
     * checked by the date picker, the start date sent when creating a fission activity, and the
     * base of the "day" offset logged on step 2.
     */
    private String currentDate;
    /**
     * Activity end date. It starts as the saved end date or one year ahead, the date picker
     * replaces it, and it is sent to createFissionActivity.
     */
    private String currentEndDate;
    /**
     * Request code for FissionSetPersonCardActivity; onActivityResult matches it to read the
     * returned teacher card.
     */
    private static final int REQUEST_CODE_FISSION_TEACHER_CARD = 1;
    public static final String EXTRA_FISSION_TEACHER_CARD = "extra_fission_teacher_card";
    /**
     * Whether a person card is set, shown as the edit page's person-card row status. It starts
     * from the group's popup info, is refreshed from bind data, and is set true when a card comes
     * back from the card screen.
     */
    private boolean hasSetPersonCardView;
    /**
     * Person card sent with create and edit calls for fission activities and returned to the
     * caller from step 2. It is filled from bind data or from the card screen's result.
     */
    private FissionTeacherCardVo fissionTeacherCardVo;
    /**
     * When false, toggling platform recommend only shows a toast. getTemplateBindObservable sets
     * it false when the edit step loads a card that is already recommended.
     */
    private boolean canModifyRecommendStatus = true;
    /**
     * Holds one of the FISSION_PLATFORM_RECOMMEND_* values and is sent with create and edit calls.
     * It is YES for a new card on step 0. A loaded OLD value is turned into YES.
     */
    private int recommendStatus;
    private static final int FISSION_PLATFORM_RECOMMEND_NO = 0;
    private static final int FISSION_PLATFORM_RECOMMEND_YES = 1;
    private static final int FISSION_PLATFORM_RECOMMEND_OLD = -1;
    /**
     * Result codes carried in RxException. Codes 8 to 10 come from the loading chain and go to
     * handleRequestException; the rest come from the save chains and go to handleSaveException.
     * Codes 111 and 112 are mapped from the server results -3250013 and -44502.
     */
    private static final int ERROR_BAD_WORD = 1;
    private static final int ERROR_SAVE_FISSION_IMAGE = 2;
    private static final int ERROR_UPLOAD_FISSION_IMAGE = 3;
    private static final int ERROR_CREATE_FISSION_ACTIVITY = 4;
    private static final int ERROR_GET_FISSION_QRCODE = 5;
    private static final int ERROR_SAVE_FISSION_QRCODE = 6;
    private static final int ERROR_SAVE_FISSION_ACTIVITY = 7;
    private static final int ERROR_REQUEST_TEMPLATE_LIST = 8;
    private static final int ERROR_EMPTY_TEMPLATE_LIST = 9;
    private static final int ERROR_REQUEST_BIND_DATA = 10;
    private static final int ERROR_FISSION_OUTDATE = 111;
    private static final int ERROR_GROUP_NO_EXIST = 112;
    /**
     * Set true when requestFissionData completes and false when it fails. While it is false,
     * onBackAction finishes at once without the quit prompt.
     */
    private boolean hasLoaded = false;
    /**
     * Set by text edits, date picks, person card results and recommend toggles. When it is true,
     * leaving goes through the quit-confirmation dialog.
     */
    private boolean hasEdited = false;
    /**
     * Passed as the version argument of getFissionTemplateList.
     */
    private static final int SUPPORT_MAX_VERSION = 1;
    /**
     * Passed unchanged as the count argument of createFissionActivity and editFissionActivity.
     */
    private static final int COLLECT_COUNT = 3;

    /*Local file of the rendered template image*/
    private String fissionTemplateImagePath = null;
    /*Remote URL of the uploaded template image*/
    private String fissionTemplateImageUrl = null;
    /*QR code URL returned by the server*/
    private String fissionTemplateQRCodeUrl = null;
    /*Local file of the QR code image*/
    private String fissionTemplateQRCodePath = null;
    /*Final card image, shared or handed back to the caller*/
    private String fissionActivityImagePath = null;

    /**
     * Retrofit service built with the app token interceptor. It is used for the poster and
     * promotion-poster load and save requests.
     */
    private PosterRemoteApi mPosterRemoteApi = CCRetrofit.createService(
            PosterRemoteApi.class,
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    /**
     * The template's own pixel size, copied in downloadTemplateImage. The TemplateView is laid out
     * at this size and then scaled to fit the screen.
     */
    private int templateWidth;
    private int templateHeight;
    /**
     * Log tag for the avatar and template-list failure logs; the other logs in this class use
     * "CC_FISSION".
     */
    private final String TAG = "FissionCreateInvitationCardActivity";

    /**
     * Opens the flow for a fission card, i.e. with TYPE_FISSION.
     */
    public static void startForResult(Activity activity, ChargeGroupVo chargeGroupVo, int step, int requestCode) {
        startForResult(activity, chargeGroupVo, step, requestCode, TYPE_FISSION);
    }

    /**
     * Opens the flow for a result. A successful step 2 returns RESULT_OK with the updated group,
     * the final image path and the teacher card; the other exits return RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, ChargeGroupVo chargeGroupVo, int step, int requestCode, int type) {
        Intent intent = new Intent(activity, FissionInvitationCardActivity.class);
        intent.putExtra(EXTRA_FISSION_GROUP, chargeGroupVo);
        intent.putExtra(EXTRA_FISSION_STEP, step);
        intent.putExtra(EXTRA_FISSION_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the flow without expecting a result. It passes the extra promotion inputs: sub type,
     * product id, whether to open the share screen afterwards, and the promoter item reported in
     * analytics.
     */
    public static void startActivity(Activity activity, ChargeGroupVo chargeGroupVo, int step, int type, int subType, long productId, boolean needShare, PromotersItemVo itemVo) {
        Intent intent = new Intent(activity, FissionInvitationCardActivity.class);
        intent.putExtra(EXTRA_FISSION_GROUP, chargeGroupVo);
        intent.putExtra(EXTRA_FISSION_STEP, step);
        intent.putExtra(EXTRA_FISSION_TYPE, type);
        intent.putExtra(EXTRA_FISSION_SUBTYPE, subType);
        intent.putExtra(EXTRA_PROMOTION_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_NEED_SHOW_SHARE, needShare);
        intent.putExtra(EXTRA_SHARE_INFO, itemVo);
        activity.startActivity(intent);
    }

    /**
     * True for TYPE_POSTER. Poster cards build their QR code locally from the group page URL and
     * save through the poster API.
     */
    private boolean isPosterType() {
        return currentType == TYPE_POSTER;
    }

    /**
     * Example: type 3 with sub type 2 gives true, while type 3 with sub type 4 gives false. Such a
     * card then takes the fission branches wherever the code only checks isPosterType() or
     * isPromotionType().
     */
    private boolean isPromotionType() {
        return currentType == TYPE_PROMOTION && (currentSubType == 1 || currentSubType == 2);
    }

    /**
     * Reads the intent and stops early if there is no group. It then fixes the date range and
     * seeds the fixed bind values before building views. initView needs currentEndDate and
     * hasSetPersonCardView for the edit page, and requestFissionData needs the loading views that
     * initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fission_invitation_card);
        Intent intent = getIntent();
        mChargeGroupVo = (ChargeGroupVo) intent.getSerializableExtra(EXTRA_FISSION_GROUP);
        currentStep = intent.getIntExtra(EXTRA_FISSION_STEP, 0);
        currentType = intent.getIntExtra(EXTRA_FISSION_TYPE, TYPE_FISSION);
        currentSubType = intent.getIntExtra(EXTRA_FISSION_SUBTYPE, 1);
        mProductId = intent.getLongExtra(EXTRA_PROMOTION_PRODUCT_ID, 0);
        needShowShare = intent.getBooleanExtra(EXTRA_NEED_SHOW_SHARE, false);
        mItemVo = (PromotersItemVo) intent.getSerializableExtra(EXTRA_SHARE_INFO);
        // Every load and save path dereferences the group, so without one the activity returns
        // RESULT_CANCELED and stops before any view is built.
        if (mChargeGroupVo == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Uses the clock corrected by the stored server offset, so the date range follows server
        // time rather than device time.
        long currentTime = SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        currentDate = DateTimeUtils.getFormatTime(calendar.getTimeInMillis());
        /*Without a saved end date, default to one year from today*/
        if (mChargeGroupVo.getActivityVo() == null || TextUtils.isEmpty(mChargeGroupVo.getActivityVo().getEndDate())) {
            // For a card with no saved end date, this is 365 days after the server-offset "today".
            calendar.add(Calendar.DAY_OF_MONTH, 365);
            currentEndDate = DateTimeUtils.getFormatTime(calendar.getTimeInMillis());
        } else {
            // A saved end date is converted by the distribution DateTimeUtils into the day format
            // used by the date picker and its checks.
            currentEndDate = com.quavivik.ralnotor.distribution.util.DateTimeUtils.convertTimeZoneToDayTime(mChargeGroupVo.getActivityVo().getEndDate());
        }
        // Upper bound checked in validateSelectDateBeforeDone. It is fixed here at the initial end
        // date, while the picker later changes only currentEndDate.
        maxEndDate = currentEndDate;
        // Only whether popup info exists matters here; the card itself is loaded later by
        // getTemplateBindObservable or returned by the card screen.
        hasSetPersonCardView = mChargeGroupVo.getActivityPopupInfo() != null;
        // A flow that starts at selection creates a new card, which begins as
        // platform-recommended.
        if (currentStep == 0) {
            recommendStatus = FISSION_PLATFORM_RECOMMEND_YES;
        }
        // Must run before initView and the first applyTemplate. It fills the price, name and
        // avatar bind entries, which applyTemplate later merges with the user's edits.
        initFixedElements();
        initView();
        requestFissionData();
    }

    /**
     * Back on the share step is swallowed. Since updateStepView also hides the close button there,
     * the step-right button is the way out of step 2. Otherwise back follows onBackAction's quit
     * rules.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentStep == 2) {
                return true;
            }
            return onBackAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the navigation bar to white as a side effect and returns false to the base activity.
     */
    @Override
    protected boolean isConfigTransparencyBar() {
        setNavigationBarColor(Color.WHITE);
        return false;
    }

    /**
     * The close button follows the same exit rules as the back key. A tap on the template area
     * while editing closes the keyboard and clears element focus.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.closeImageView) {
            onBackAction();
        } else if (viewId == R.id.templateEditView) {
            if (currentStep == 1) {
                hideEditStepKeyboard();
            }
        }
    }

    /**
     * Handles the result of FissionSetPersonCardActivity. The card is read from the
     * "TeacherCardInfo" extra; a missing intent or extra leaves the current card as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FISSION_TEACHER_CARD:
                    if (data == null) {
                        return;
                    }
                    Serializable serializable = data.getSerializableExtra("TeacherCardInfo");
                    if (serializable == null) {
                        return;
                    }
                    // A returned card counts as an edit, so leaving afterwards asks for
                    // confirmation.
                    hasEdited = true;
                    fissionTeacherCardVo = (FissionTeacherCardVo) serializable;
                    hasSetPersonCardView = true;
                    mEditStepView.setSetPersonCardViewStatus(true);
                    break;
            }
        }
    }

    /**
     * Dismissing here stops the quit or share dialog from outliving the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCommonDialog();
    }

    /**
     * Called after TemplateView applies a template. It hands the required and optional text maps
     * and their sort order to the edit page, then re-runs the step-right check, since the set of
     * required ids may have changed.
     */
    @Override
    public void onTemplateChanged(TemplateElementModel templateElementModel) {
        this.templateElementModel = templateElementModel;
        mEditStepView.layoutEditElementsView(
                templateElementModel.getRequiredTextModelMap(),
                templateElementModel.getOptionalTextModelMap(),
                templateElementModel.getSortTextBindIdList());
        updateStepRightViewStatus();
    }

    /**
     * Order matters: initTemplateEditView runs first because initAbnormalView shows the loading
     * state at once, and that hides mTemplateEditContainer and the other template views.
     */
    private void initView() {
        mCloseImageView = findViewById(R.id.closeImageView);
        mCloseImageView.setOnClickListener(this);
        mTemplateEditContainer = findViewById(R.id.templateEditContainer);
        // Returning true makes the container consume every touch that reaches it and that no child
        // took, so nothing beneath it reacts.
        mTemplateEditContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /*Consume all touches on the edit container*/
                return true;
            }
        });
        initTemplateEditView();
        initAbnormalView();
        initFakeEditView();
        initStepView();
        initSaveLoadingView();
    }

    /**
     * Overlay with three states: loading, refresh and empty. Its dark close button leaves with
     * RESULT_CANCELED.
     */
    private void initAbnormalView() {
        abnormalView = findViewById(R.id.abnormalView);
        findViewById(R.id.darkCloseImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        abnormalView.setVisibility(View.GONE);
        // initLoadingView shows the loading state immediately, so the overlay is visible from the
        // first frame until requestFissionData finishes.
        initLoadingView();
        initRefreshView();
        initEmptyView();
    }

    /**
     * Called after one state has been hidden. It hides the whole overlay unless all three state
     * containers are visible at once.
     */
    private void hideAbnormalView() {
        if (mLoadingContainer.getVisibility() != View.VISIBLE
                || refreshContainer.getVisibility() != View.VISIBLE
                || emptyContainer.getVisibility() != View.VISIBLE) {
            abnormalView.setVisibility(View.GONE);
        }
    }

    /**
     * The layout's loading image must hold an AnimationDrawable, because it is cast and started
     * directly.
     */
    private void initLoadingView() {
        mLoadingContainer = findViewById(R.id.loadingContainer);
        mLoadingImageView = findViewById(R.id.loadingImageView);
        mLoadingAnimation = (AnimationDrawable) mLoadingImageView.getDrawable();
        showLoadingView();
    }

    /**
     * Retry path: the refresh state disappears and the whole loading chain runs again, re-showing
     * the loading state on subscribe.
     */
    private void initRefreshView() {
        refreshContainer = findViewById(R.id.refreshContainer);
        refreshTextView = findViewById(R.id.refreshTextView);
        refreshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRefreshView();
                requestFissionData();
            }
        });
        refreshContainer.setVisibility(View.GONE);
    }

    private void initEmptyView() {
        emptyContainer = findViewById(R.id.emptyContainer);
        hideEmptyView();
    }

    /**
     * Hides the template editor so the overlay is the only thing shown while loading.
     */
    private void showLoadingView() {
        abnormalView.setVisibility(View.VISIBLE);
        mTemplateEditContainer.setVisibility(View.GONE);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingAnimation.start();
    }

    private void hideLoadingView() {
        mLoadingContainer.setVisibility(View.GONE);
        mLoadingAnimation.stop();
        hideAbnormalView();
    }

    /**
     * Shown for loading failures that can be retried, and for errors that are not RxException,
     * such as the chain timeout.
     */
    private void showRefreshView() {
        abnormalView.setVisibility(View.VISIBLE);
        mTemplateEditContainer.setVisibility(View.GONE);
        refreshContainer.setVisibility(View.VISIBLE);
    }

    private void hideRefreshView() {
        refreshContainer.setVisibility(View.GONE);
        hideAbnormalView();
    }

    /**
     * Shown when the server returns no templates (ERROR_EMPTY_TEMPLATE_LIST).
     */
    private void showEmptyView() {
        abnormalView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyContainer.setVisibility(View.GONE);
        hideAbnormalView();
    }

    /**
     * Keyboard input for template text goes into this EditText, which sits in a panel above the
     * keyboard instead of on the template itself. onItemEditText attaches the watcher that copies
     * its text to the TemplateView.
     */
    private void initFakeEditView() {
        mKPSwitchPanelLinearLayout = findViewById(R.id.kpSwitchPanelLinearLayout);
        mFakeInputContainer = findViewById(R.id.fakeInputContainer);
        mFakeEditText = findViewById(R.id.fakeEditText);
        mFakeEditNextLineView = findViewById(R.id.fakeEditNextLineView);
        // Labels the soft keyboard's action key as done.
        mFakeEditText.setImeActionLabel(getString(R.string.done), EditorInfo.IME_ACTION_DONE);
        mFakeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only calls that carry an Enter key event are consumed: they close the keyboard
                // and clear template focus. Calls with a null event return false and get the
                // default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtil.hideKeyboard(v);
                    cancelFocusTemplateView();
                    return true;
                }
                return false;
            }
        });
        mFakeEditText.setSelection(mFakeEditText.getText().length());
        mFakeEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Overlay shown while a save chain runs. The subscribers hide it and stop its animation when
     * the chain completes or fails.
     */
    private void initSaveLoadingView() {
        mSaveLoadingView = findViewById(R.id.saveLoadingView);
        mSaveLoadingImageView = findViewById(R.id.saveLoadingImageView);
        mSaveLoadingAnimation = (AnimationDrawable) mSaveLoadingImageView.getDrawable();
    }

    /**
     * Builds the template area: a placeholder that shows loading or retry while the background
     * downloads, and a TemplateView configured through the shared TemplateSDK options.
     */
    private void initTemplateEditView() {
        mTemplateEditScrollView = findViewById(R.id.templateEditScrollView);
        mTemplateImageLoadingView = findViewById(R.id.templateImageLoadingView);
        mTemplateImageLoadingImageView = findViewById(R.id.templateImageLoadingImageView);
        mTemplateLoadingAnimation = (AnimationDrawable) mTemplateImageLoadingImageView.getDrawable();
        mTemplateImageLoadingRefreshView = findViewById(R.id.templateImageLoadingRefreshView);
        mTemplateImageLoadingTipView = findViewById(R.id.templateImageLoadingTipView);
        mTemplateImageLoadingTipView.setText(Html.fromHtml(getString(R.string.fission_template_load_error)));
        // Tapping the placeholder retries the current template's download with no callback, so the
        // select page is not told the outcome of a retry.
        mTemplateImageLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadTemplateImage(mTemplateModel, null);
            }
        });
        mTemplateEditView = findViewById(R.id.templateEditView);
        TemplateOptions options = new TemplateOptions();
        options.setDebug(false);
        options.setDisplayTemplateImage(new OnDisplayTemplateImage() {
            @Override
            public void display(ImageView view, String url, int type) {
                CCImageViewDisplayExtKt.displayRoundImage(
                        view,
                        url,
                        type,
                        RequestOptionsConfig.CCCornerType.ALL,
                        type > 0 ? RequestOptionsConfig.Companion.getRes_Placeholder_Avatar() : RequestOptionsConfig.Companion.getRes_Placeholder_Common(),
                        type > 0 ? RequestOptionsConfig.Companion.getRes_Placeholder_Avatar() : RequestOptionsConfig.Companion.getRes_Placeholder_Common());
            }
        });
        options.setFocusTextDrawable(R.drawable.cc_template_text_focused);
        // The options go to the shared TemplateSDK instance rather than to one view, and the
        // TemplateView is created right after they are set.
        TemplateSDK.Companion.getINSTANCE().setTemplateOptions(options);
        mTemplateView = new TemplateView(this);
        mTemplateView.setTemplateChangedListener(this);
        mTemplateEditView.setOnClickListener(this);
        mTemplateEditView.removeAllViews();
        // These RelativeLayout params are replaced in downloadTemplateImage by FrameLayout params
        // that carry the template's real size, margins and scale.
        mTemplateEditView.addView(mTemplateView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The three step views are added in step order, so the pager index equals currentStep. Swiping
     * is off, so pages change only through updateStepView.
     */
    private void initStepView() {
        stepContainerView = findViewById(R.id.stepContainerView);
        initSelectStepView();
        initEditStepView();
        initShareStepView();
        List<View> stepViews = new ArrayList<>();
        stepViews.add(mSelectStepView);
        stepViews.add(mEditStepView);
        stepViews.add(mShareStepView);
        mCreateStepViewPager = findViewById(R.id.step_viewpager);
        mCreateStepViewPager.setScrollEnable(false);
        mCreateStepViewPagerAdapter = new CreateStepViewPagerAdapter(stepViews);
        mCreateStepViewPager.setAdapter(mCreateStepViewPagerAdapter);
        mStepTitleTextView = findViewById(R.id.step_title);
        mStepLeftTextView = findViewById(R.id.step_left_action);
        mStepLeftImageView = findViewById(R.id.step_left_image);
        mStepRightTextView = findViewById(R.id.step_right_action);
    }

    /**
     * When the user picks a template, its JSON is parsed into mTemplateModel and its background
     * downloaded. The select page's callback hears success only after the download, and failure
     * when parsing or downloading fails.
     */
    private void initSelectStepView() {
        mSelectStepView = new TemplateSelectStepView(this);
        mSelectStepView.setTemplateList(mTemplateList);
        mSelectStepView.setTemplateSelectedListener(new TemplateSelectStepView.OnTemplateSelectedListener() {
            @Override
            public void onSelectedChanged(int position, FissionTemplateVo fissionTemplateVo,
                                          final TemplateSelectStepView.OnTemplateSelectedCallBack callBack) {
                LogUtils.d("CC_FISSION", "onSelectedChanged: position = " + position);
                // A null result from the parser means the template JSON could not be used; the
                // selection then fails without starting a download.
                mTemplateModel = TemplateParser.Companion.parserTemplate(
                        fissionTemplateVo.getTemplateId(),
                        fissionTemplateVo.getTemplate());
                if (mTemplateModel != null) {
                    downloadTemplateImage(mTemplateModel, new ProxyCallBack<String>() {
                        @Override
                        public void onSuccess(final String filePath) {
                            callBack.onSuccess();
                        }

                        @Override
                        public void onFailure(Integer result, String resultMsg) {
                            callBack.onFailure();
                        }
                    });
                } else {
                    callBack.onFailure();
                }
            }
        });
    }

    /**
     * The end-date, platform-recommend and person-card rows are shown only for poster and
     * promotion cards. Listeners set up here cover text editing, date picking, the person card and
     * the keyboard icon.
     */
    private void initEditStepView() {
        mEditStepView = new TemplateEditStepView(this);
        mEditStepView.showOrHideEndDateViewVisibility(isPosterType() || isPromotionType());
        mEditStepView.showOrHidePlatformRecommendViewVisibility(isPosterType() || isPromotionType());
        mEditStepView.showOrHideSetPersonCardViewVisibility(isPosterType() || isPromotionType());
        mEditStepView.setItemEditTextListener(new TemplateEditStepView.OnItemEditTextListener() {
            @Override
            public void onItemEditText(final TemplateTextModel model, final TemplateEditStepView.OnItemEditCallBack callBack) {
                // Detaching first keeps a single global layout listener, since this runs every
                // time a row is tapped.
                if (globalLayoutListener != null) {
                    KeyboardUtil.detach(FissionInvitationCardActivity.this, globalLayoutListener);
                }
                globalLayoutListener = KeyboardUtil.attach(FissionInvitationCardActivity.this, mKPSwitchPanelLinearLayout, keyboardShowingListener);
                mFakeEditText.setVisibility(View.VISIBLE);
                // The next-line button is shown only for elements that allow more than one line.
                mFakeEditNextLineView.setVisibility(model.getMaxLines() > 1 ? View.VISIBLE : View.GONE);
                stepContainerView.setVisibility(View.GONE);
                mFakeInputContainer.setVisibility(View.VISIBLE);
                mKeyboardImageView.setVisibility(View.VISIBLE);
                // The old watcher still holds the previously edited model, so it is removed before
                // the new one is added.
                if (mFakeTextWatcher != null) {
                    mFakeEditText.removeTextChangedListener(mFakeTextWatcher);
                }
                mFakeTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        hasEdited = true;
                        String backText = s.toString();
                        // Counts 1 if the text has any newline, however many there are, and that
                        // one newline does not use up the length limit. Example: with
                        // getMaxLength() 10, "abc\ndef" is checked against 11.
                        int nextLineCount = backText.contains("\n") ? 1 : 0;
                        int maxLength = model.getMaxLength() + nextLineCount;
                        // Removed before setText so the trimmed text does not re-enter
                        // afterTextChanged; it is added back a few statements later.
                        mFakeEditText.removeTextChangedListener(mFakeTextWatcher);
                        // substringZh returns the cut position at which the text fits maxLength.
                        // The text is cut there and the caret moved to the cut.
                        int selectPos = PinYin4JUtils.substringZh(backText, maxLength);
                        mFakeEditText.setText(s.subSequence(0, selectPos));
                        mFakeEditText.setSelection(selectPos);
                        int maxLines = model.getMaxLines();
                        // Shows the next-line button as enabled while another line break is
                        // allowed. Example: with getMaxLines() 2, text without a newline gives 0 <
                        // 1 (enabled); once a newline exists, 1 < 1 fails (disabled).
                        if (nextLineCount < maxLines - 1) {
                            mFakeEditNextLineView.setTextColor(getResources().getColor(R.color.btn_enable_color));
                        } else {
                            mFakeEditNextLineView.setTextColor(getResources().getColor(R.color.btn_disable_color));
                        }
                        mFakeEditText.addTextChangedListener(mFakeTextWatcher);
                        String showText = backText.substring(0, selectPos);
                        // The edit row gets the trimmed text, which may be shorter than what was
                        // typed.
                        callBack.onItemEditTextChanged(showText);
                        Integer bindId = model.getBindId();
                        // Elements without a bind id are shown in the row but are not bound to the
                        // template or stored.
                        if (bindId != null) {
                            TemplateBindModel bindModel = new TemplateBindModel(bindId);
                            // Clearing a field removes its entry, so a required field fails the
                            // step-right check and an optional one is reported by
                            // getEmptyBindIdList. The text-less model is still bound so the
                            // template drops the old text.
                            if (TextUtils.isEmpty(showText)) {
                                bindModelMap.remove(bindId);
                            } else {
                                bindModel.setText(showText);
                                bindModelMap.put(bindId, bindModel);
                            }
                            mTemplateView.bindData(bindModel);
                        }
                        // Each keystroke can complete or empty a required field, so the next
                        // button is re-checked.
                        updateStepRightViewStatus();
                    }
                };
                // The watcher is added before setText, so the element's existing text also passes
                // through the length cut and the bind update when editing opens.
                mFakeEditText.addTextChangedListener(mFakeTextWatcher);
                mFakeEditText.setHint(model.getDescription());
                mFakeEditText.setText(model.getText());
                int selectPos = 0;
                if (!TextUtils.isEmpty(model.getText())) {
                    selectPos = model.getText().length();
                }
                // The caret starts at the end of the existing text, or at 0 when the element has
                // none.
                mFakeEditText.setSelection(selectPos);
                mFakeEditNextLineView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only while the box shows fewer than two lines. It splits the text
                        // at the caret and rebuilds it with the invitation_nex_line format, first
                        // half then second half. Example: "abcdef" with the caret at 3 gives "abc"
                        // and "def", and the caret goes back to 3.
                        if (mFakeEditText.getLineCount() < 2) {
                            int selectPos = mFakeEditText.getSelectionStart();
                            String firstText = mFakeEditText.getText().toString();
                            int maxLenth = firstText.length();
                            String secondText = "";
                            if (selectPos < maxLenth) {
                                secondText = firstText.substring(selectPos, maxLenth);
                                firstText = firstText.substring(0, selectPos);
                            }
                            mFakeEditText.setText(String.format(getResources().getString(R.string.invitation_nex_line), firstText, secondText));
                            if (!TextUtils.isEmpty(secondText)) {
                                mFakeEditText.setSelection(firstText.length());
                            } else {
                                mFakeEditText.setSelection(mFakeEditText.getText().toString().length());
                            }
                        }
                    }
                });
                // Highlights the element being edited on the template. cancelFocusTemplateView
                // removes the highlight when editing ends.
                if (model.getBindId() != null) {
                    mTemplateView.focusTextElement(model.getBindId(), true);
                }
                // Raises the keyboard for the input box through the keyboard-panel helper.
                KPSwitchConflictUtil.showKeyboard(mKPSwitchPanelLinearLayout, mFakeEditText);
            }
        });
        mEditStepView.setSelectDateListener(new TemplateEditStepView.OnSelectDateListener() {
            @Override
            public void onSelectDate(final Context context, final TemplateEditStepView.OnSelectDateCallBack callBack) {
                // The picker is built once and reused. It spans 366 days back and ahead of today,
                // shows three rows and includes today.
                if (mDatePickerPopWindow == null) {
                    mDatePickerPopWindow = new SingleDateTimeSelectorPopWindow.Builder()
                            .setContext(FissionInvitationCardActivity.this)
                            .setBackDateRange(366)
                            .setFutureDateRange(366)
                            .setVisibleItemCount(3)
                            .setIncludeToday(true).build();
                }
                // The listener is set again on each open so that it reports to the callBack of the
                // current request.
                mDatePickerPopWindow.setDateTimePickerPopListener(new SingleDateTimeSelectorPopWindow.DateTimePickerPopListener() {
                    @Override
                    public boolean validateSelectDateBeforeDone(String dataStr, Object extra) {
                        LogUtils.d("CC_FISSION", "validateSelectDateBeforeDone: dataStr = " + dataStr);
                        // Rejects, with a toast, a date before currentDate and a date past
                        // maxEndDate, leaving the picker open. Any other date is accepted.
                        int dayOffset = DateTimeUtils.compareDateV2(dataStr, currentDate);
                        int dayOffsetSelf = DateTimeUtils.compareDateV2(maxEndDate, dataStr);
                        if (dayOffset < 0) {
                            ToastUtils.showLongToast(context, getString(R.string.fission_activity_start_tip));
                            return false;
                        }
                        if (dayOffsetSelf < 0) {
                            ToastUtils.showLongToast(context, getString(R.string.fission_activity_deadline_tip));
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void onFinish(String dataStr, Object extra) {
                        LogUtils.d("CC_FISSION", "onSelectFinish: dataStr = " + dataStr);
                        hasEdited = true;
                        currentEndDate = dataStr;
                        callBack.onSelectFinish(dataStr);
                    }
                });
                // The picker opens at the current end date.
                mDatePickerPopWindow.showPopWin(currentEndDate, null);
            }
        });
        // Starts the edit rows from the state read in onCreate; getTemplateBindObservable and the
        // completion of requestFissionData may refresh them later.
        mEditStepView.setCurrentEndDate(currentEndDate);
        mEditStepView.setSetPersonCardViewStatus(hasSetPersonCardView);
        mEditStepView.setPlatformRecommendViewStatus(isPlatformRecommend(), canModifyRecommendStatus);
        // Opens the person card screen with the existing card, passing the activity id of the
        // group's activity, or 0 when there is none yet. The result comes back in
        // onActivityResult.
        mEditStepView.setSetPersonCardClickListener(new TemplateEditStepView.OnSetPersonCardClickListener() {
            @Override
            public void onSetPersonCardClick() {
                FissionSetPersonCardActivity.Companion.startForResult(FissionInvitationCardActivity.this,
                        mChargeGroupVo.getActivityVo() != null ? mChargeGroupVo.getActivityVo().getActivityId() : 0L,
                        "SourceCard", REQUEST_CODE_FISSION_TEACHER_CARD, fissionTeacherCardVo);
            }
        });
        // When changes are allowed, it updates recommendStatus, counts as an edit and redraws the
        // row from isPlatformRecommend(). When not allowed, it only shows a toast and the status
        // stays as it is.
        mEditStepView.setPlatformRecommendListener(new TemplateEditStepView.OnPlatformRecommendListener() {
            @Override
            public void onPlatformRecommendChanged(boolean isRecommend) {
                if (canModifyRecommendStatus) {
                    hasEdited = true;
                    recommendStatus = isRecommend ? FISSION_PLATFORM_RECOMMEND_NO : FISSION_PLATFORM_RECOMMEND_YES;
                    mEditStepView.setPlatformRecommendViewStatus(isPlatformRecommend(), true);
                } else {
                    ToastUtils.showShortToast(FissionInvitationCardActivity.this, R.string.fission_set_person_card_set_recommend_tip);
                }
            }
        });
        mKeyboardImageView = findViewById(R.id.keyboardImageView);
        // Finishes the current field: hides the input panel and keyboard, clears focus, and asks
        // the edit page to scroll to the next row.
        mKeyboardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFakeInput();
                hideEditStepKeyboard();
                mEditStepView.scrollToNext();
            }
        });
    }

    /**
     * Acts only on the edit step. It hides the keyboard and removes the highlight from every text
     * element.
     */
    private void hideEditStepKeyboard() {
        if (currentStep == 1) {
            KeyboardUtil.hideKeyboard(mKPSwitchPanelLinearLayout);
            cancelFocusTemplateView();
        }
    }

    /**
     * Removes focus from every bound text element of the current template. Nothing happens when no
     * template or text list exists yet.
     */
    private void cancelFocusTemplateView() {
        if (mTemplateView != null && mTemplateModel != null && mTemplateModel.getTextModelList() != null) {
            for (TemplateTextModel textModel : mTemplateModel.getTextModelList()) {
                if (textModel.getBindId() != null) {
                    mTemplateView.focusTextElement(textModel.getBindId(), false);
                }
            }
        }
    }

    /**
     * Share page. A share first saves (or reuses) the final card image, then hands that file to
     * the chosen channel and logs an analytics event that depends on the card kind.
     */
    private void initShareStepView() {
        mShareStepView = new TemplateShareStepView(this);
        mShareStepView.setShareTitle(isPosterType() ? R.string.poster_share_title_text : R.string.fission_invitation_card_share_tip);
        mShareStepView.setTemplateShareListener(new TemplateShareStepView.OnTemplateShareListener() {
            @Override
            public void onShare(final Context context, final String scope) {
                // saveFissionActivityImageObservable completes at once when the final image path
                // is already set, so repeated shares reuse the image saved by the save chain.
                Observable<Boolean> shareObservable = saveFissionActivityImageObservable();
                shareObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                ShareModel shareModel = new ShareModel();
                                shareModel.imageUrl = fissionActivityImagePath;
                                // A fresh listener is registered on the ShareManager instance for
                                // each share.
                                ShareManager.instance(context).setOnShareListener2(mOnShareListener2);
                                if ("share_wx_moment".equals(scope)) {
                                    ShareManager.instance(context).shareToWXCircle(FissionInvitationCardActivity.this, shareModel);
                                    if (isPosterType()) {
                                        BIHammer.INSTANCE
                                                .buildEvent(context, "postershareto_click")
                                                .addExtData("groupid", String.valueOf(mChargeGroupVo.getGroupId()))
                                                .addExtData("type", "moment")
                                                .addExtData("from", "credit").commit();
                                    } else {
                                        BIHammer.INSTANCE
                                                .buildEvent(context, "tocard_share")
                                                .addExtData("channel", "moment").commit();

                                    }
                                } else if ("share_wx_chat".equals(scope)) {
                                    ShareManager.instance(context).shareToWXFriends(FissionInvitationCardActivity.this, shareModel);
                                    if (isPosterType()) {
                                        BIHammer.INSTANCE
                                                .buildEvent(context, "postershareto_click")
                                                .addExtData("groupid", String.valueOf(mChargeGroupVo.getGroupId()))
                                                .addExtData("type", "wechatfriend")
                                                .addExtData("from", "credit").commit();
                                    } else {
                                        BIHammer.INSTANCE
                                                .buildEvent(context, "tocard_share")
                                                .addExtData("channel", "wechatfriend").commit();
                                    }
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Share outcome listener. All four callbacks are empty, so share results change no state here.
     */
    private ShareManager.OnShareListener2 mOnShareListener2 = new ShareManager.OnShareListener2() {
        @Override
        public void onShareStart(ShareModel shareModel, ShareChannel type) {

        }

        @Override
        public void onShareSuccess(ShareModel shareModel, ShareChannel type) {

        }

        @Override
        public void onShareFail(ShareModel shareModel, ShareChannel type) {

        }

        @Override
        public void onShareCancel(ShareModel shareModel, ShareChannel type) {

        }
    };

    /**
     * Switches the pager and step bar to the given step: title, button texts, enablement and click
     * handlers. It also binds the QR element, under id 7 for poster and promotion or 3 otherwise.
     * Steps 0 and 1 bind a placeholder asset; step 2 binds the real QR code, from the local file
     * when present, else from the URL.
     */
    private void updateStepView(int currentStep) {
        this.currentStep = currentStep;
        // Resets that the step branches rely on; updateStepRightViewStatus at the end decides the
        // final enabled state.
        mStepLeftImageView.setVisibility(View.GONE);
        mStepRightTextView.setEnabled(true);
        mCreateStepViewPager.setCurrentItem(currentStep);
        TemplateBindModel imageModel = new TemplateBindModel(isPosterType() || isPromotionType() ? 7 : 3);
        if (currentStep == 0) {
            if (isPromotionType()) {
                mStepTitleTextView.setText(R.string.fission_step_1_title_promote);
            } else {
                mStepTitleTextView.setText(R.string.fission_step_1_title);
            }
            // The left action ("random") and its icon appear on step 0 only for fission cards.
            mStepLeftTextView.setVisibility(!isPosterType() && !isPromotionType() ? View.VISIBLE : View.GONE);
            mStepLeftImageView.setVisibility(!isPosterType() && !isPromotionType() ? View.VISIBLE : View.GONE);
            mStepLeftTextView.setText(R.string.fission_step_1_left);
            mStepRightTextView.setText(R.string.fission_step_1_right);
            mStepLeftTextView.setTextColor(getResources().getColor(R.color.btn_bg));
            mStepRightTextView.setBackgroundResource(R.drawable.btn_fission_bg_disable);
            // Disabled on entry to step 0; the closing call to updateStepRightViewStatus enables
            // it again if the background is already loaded.
            mStepRightTextView.setEnabled(false);
            mStepLeftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    randomSelectTemplate();
                }
            });
            mStepRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves to the edit page. The template already on screen stays, so no reload
                    // is needed.
                    updateStepView(1);
                }
            });
            imageModel.setUrl("file:///android_asset/fission/fake_qrcode_holder.png");
        } else if (currentStep == 1) {
            mStepLeftTextView.setVisibility(View.VISIBLE);
            if (isPromotionType()) {
                mStepTitleTextView.setText(R.string.fission_step_2_title_promote);
            } else {
                mStepTitleTextView.setText(R.string.fission_step_2_title);
            }
            mStepLeftTextView.setText(R.string.fission_step_2_left);
            if (isPromotionType()) {
                mStepRightTextView.setText(R.string.cc_comment_editor_send_text);
            } else {
                mStepRightTextView.setText(R.string.fission_step_2_right);
            }
            mStepLeftTextView.setTextColor(getResources().getColor(R.color.btn_bg));
            mStepLeftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateStepView(0);
                }
            });
            mStepRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Promotion cards save through the promotion poster API and finish afterwards.
                    // Other cards run the full save chain and then move to step 2.
                    if (isPromotionType()) {
                        goToPromotionShare();
                    } else {
                        saveFissionActivity();
                    }
                }
            });
            imageModel.setUrl("file:///android_asset/fission/fake_qrcode_holder.png");
        } else if (currentStep == 2) {
            // On the share step the close button and left action are hidden, and onKeyDown
            // swallows back, so the step-right button is the way out.
            mCloseImageView.setVisibility(View.GONE);
            mStepLeftTextView.setVisibility(View.GONE);
            mStepTitleTextView.setText(R.string.fission_step_3_title);
            mStepRightTextView.setText(R.string.fission_step_3_right);
            mStepRightTextView.setBackgroundResource(R.drawable.btn_fission_bg_normal);
            mStepLeftTextView.setOnClickListener(null);
            mStepRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the deadline length as the day offset between currentDate and
                    // currentEndDate before returning the result.
                    BIHammer.INSTANCE
                            .buildEvent(FissionInvitationCardActivity.this, "tocard_deadline")
                            .addExtData("day", String.valueOf(DateTimeUtils.calcDayOffset(currentDate, currentEndDate)))
                            .commit();
                    BIHammer.INSTANCE
                            .buildEvent(FissionInvitationCardActivity.this, "tocard_poster")
                            .addExtData("position", "1").commit();
                    // The result carries the group, which now has its activity set after a create,
                    // plus the saved card path and the teacher card.
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_FISSION_GROUP, mChargeGroupVo);
                    intent.putExtra(EXTRA_FISSION_QRCODE_PATH, fissionActivityImagePath);
                    intent.putExtra(EXTRA_FISSION_TEACHER_CARD, fissionTeacherCardVo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            // Prefers the local QR file (downloaded or generated during saving) over the server
            // URL.
            if (!TextUtils.isEmpty(fissionTemplateQRCodePath)) {
                imageModel.setUrl(fissionTemplateQRCodePath);
            } else {
                imageModel.setUrl(fissionTemplateQRCodeUrl);
            }
        }
        updateStepRightViewStatus();
        // The QR model is also stored as fixed data under the same id, so applyTemplate binds it
        // again after any later background download.
        fixedBindModelMap.put((isPosterType() || isPromotionType()) ? 7 : 3, imageModel);
        mTemplateView.bindData(imageModel);
    }

    /**
     * Before saving a promotion poster for which the server reports isSetOtherDistribution, it
     * asks the user to confirm, with text chosen by sub type 1 versus the others. Otherwise it
     * saves at once.
     */
    private void goToPromotionShare() {
        if (isSetOtherDistribution) {
            dismissCommonDialog();
            String message;
            if (currentSubType == 1) {
                message = getString(R.string.fission_share_content_1);
            } else {
                message = getString(R.string.fission_share_content_2);
            }
            // Any earlier dialog was dismissed just above, so this stays the only one referenced
            // by mCommonDialog.
            mCommonDialog = new CCAlertDialog2.Builder()
                    .setMessage(getString(R.string.fission_share_title))
                    .setMessageTextSize(DensityUtil.sp2px(this, 18))
                    .setMessageTextColor(R.color.cc_group_title)
                    .setContent(message)
                    .setContentTextColor(R.color.fission_promotion_dialog_content_color)
                    .setCancelText(getString(R.string.dialog_btn_cancel))
                    .setCancelTextColor(R.color.fission_promotion_dialog_content_color)
                    .setSureText(getString(R.string.dialog_btn_ok))
                    .setDialogListener(new CCAlertDialog2.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            savePromotionPoster();
                        }

                        @Override
                        public void onNegative(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create(this);
            mCommonDialog.show();
        } else {
            savePromotionPoster();
        }
    }

    /**
     * Promotion save: after the network check and the storage permission (needed below Android Q),
     * it runs the bad-word check and then the server save, one after the other. Success finishes
     * the activity, and opens the share screen first if requested.
     */
    private void savePromotionPoster() {
        // Without a network connection it shows a toast and returns before asking for permission.
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showLongToast(this, getString(R.string.cc_pubres_load_net_error));
            return;
        }
        requestPicturePermission(new PermissionCallback() {
            @Override
            public void permissionGranted() {
                List<Observable<Boolean>> observableList = new ArrayList<>();
                observableList.add(badWordObservable());
                observableList.add(savePromotionPosterObservable());
                // Subscribing on the main thread runs the first step's start, and the overlay
                // shown in doOnSubscribe, on the UI thread.
                Observable.concat(observableList)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                mSaveLoadingView.setVisibility(View.VISIBLE);
                                mSaveLoadingAnimation.start();
                            }
                        })
                        .timeout(30, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {

                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Maps a known failure to its toast; a promotion outdated
                                        // error also finishes the activity there. For any error
                                        // the overlay is hidden afterwards.
                                        if (throwable instanceof RxException) {
                                            handleSaveException((RxException) throwable);
                                        }
                                        throwable.printStackTrace();
                                        mSaveLoadingView.setVisibility(View.GONE);
                                        mSaveLoadingAnimation.stop();
                                    }
                                },
                                new Action() {
                                    @Override
                                    public void run() {
                                        mSaveLoadingView.setVisibility(View.GONE);
                                        mSaveLoadingAnimation.stop();
                                        // On success the optional share screen opens before the
                                        // analytics event, and then the activity finishes.
                                        if (needShowShare) {
                                            FissionShareActivity.Companion.startActivity(FissionInvitationCardActivity.this, currentSubType, mItemVo);
                                        }
                                        BIHammer
                                                .INSTANCE
                                                .buildEvent(FissionInvitationCardActivity.this, "DistributionPoster_Submit_click")
                                                .addExtData("groupid", "" + mItemVo.getProductId())
                                                .addExtData("templateid", "" + mTemplateModel.getTemplateId())
                                                .commit();
                                        finish();
                                    }
                                }
                        );
            }

            @Override
            public void permissionDenied() {

            }
        });

    }

    /**
     * Sends the template id, the promotion struct JSON and the product id as a form map. The
     * server results -3250013 and -44502 map to the outdated and missing-group errors; every other
     * failure, and a response that is not a success, maps to ERROR_GET_FISSION_QRCODE.
     */
    private Observable<Boolean> savePromotionPosterObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "savePromotionPosterObservable start");
                Map<String, String> options = new HashMap<>();
                options.put("templateId", String.valueOf(mTemplateModel.getTemplateId()));
                options.put("structValue", generatePromotionPosterStructValue());
                options.put("productId", String.valueOf(mProductId));
                RXExtensionsKt.bind(
                        TransformsExtKt.transform(mPosterRemoteApi.savePromotionPosterDetail(options)).subscribe(
                                new Consumer<PromotionPosterResultInfo>() {
                                    @Override
                                    public void accept(PromotionPosterResultInfo result) throws Exception {
                                        if (result != null && result.isSuccess()) {
                                            if (!e.isDisposed()) {
                                                LogUtils.w("CC_FISSION", "savePromotionPosterObservable success");
                                                e.onNext(true);
                                                e.onComplete();
                                            }
                                        } else {
                                            if (!e.isDisposed()) {
                                                LogUtils.w("CC_FISSION", "savePromotionPosterObservable failure 2");
                                                // A response that is not a success shows the generic
                                                // "create card failed" toast through
                                                // handleSaveException.
                                                e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                            }
                                        }
                                    }
                                },
                                new RemoteCommonConsumer(getApplicationContext(), "") {
                                    @Override
                                    public boolean onFail(int result, String resultMsg) {
                                        if (!e.isDisposed()) {
                                            LogUtils.w("CC_FISSION", "savePromotionPosterObservable failure 1");
                                            if (result == -3250013) {
                                                e.onError(new RxException(ERROR_FISSION_OUTDATE, ""));
                                            } else if (result == -44502) {
                                                e.onError(new RxException(ERROR_GROUP_NO_EXIST, ""));
                                            } else {
                                                e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                            }
                                        }
                                        return true;
                                    }
                                }),
                        FissionInvitationCardActivity.this);
            }
        });
    }

    /**
     * Clears the reference only when a dialog was showing.
     */
    private void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * Last day the date picker accepts; set once in onCreate from the initial end date.
     */
    private String maxEndDate;

    /**
     * Enables the step-right button by step. Steps 0 and 2 need only the loaded background. Step 1
     * also needs a template element model, and every required bind id must have text that is not
     * empty once newlines are removed. Example: a required field holding only "\n" keeps the
     * button disabled. With a model but no required fields, the loop never runs and the check
     * passes.
     */
    private void updateStepRightViewStatus() {
        if (currentStep == 0) {
            if (mCurrentTemplateImageLoaded) {
                mStepRightTextView.setBackgroundResource(R.drawable.btn_fission_bg_normal);
                mStepRightTextView.setEnabled(true);
            } else {
                mStepRightTextView.setBackgroundResource(R.drawable.btn_fission_bg_disable);
                mStepRightTextView.setEnabled(false);
            }
        } else if (currentStep == 1) {
            boolean checkRequired = false;
            // Before onTemplateChanged has run there is no element model, so step 1 stays
            // disabled.
            if (templateElementModel != null) {
                checkRequired = true;
                Map<Integer, TemplateTextModel> requiredTextModelMap = templateElementModel.getRequiredTextModelMap();
                for (Integer bindId : requiredTextModelMap.keySet()) {
                    TemplateBindModel bindModel = bindModelMap.get(bindId);
                    if (bindModel == null || TextUtils.isEmpty(bindModel.getText()) || TextUtils.isEmpty(bindModel.getText().replace("\n", ""))) {
                        checkRequired = false;
                        break;
                    } else {
                        checkRequired = true;
                    }
                }
            }
            if (checkRequired && mCurrentTemplateImageLoaded) {
                mStepRightTextView.setBackgroundResource(R.drawable.btn_fission_bg_normal);
                mStepRightTextView.setEnabled(true);
            } else {
                mStepRightTextView.setBackgroundResource(R.drawable.btn_fission_bg_disable);
                mStepRightTextView.setEnabled(false);
            }
        } else {
            if (mCurrentTemplateImageLoaded) {
                mStepRightTextView.setBackgroundResource(R.drawable.btn_fission_bg_normal);
                mStepRightTextView.setEnabled(true);
            } else {
                mStepRightTextView.setBackgroundResource(R.drawable.btn_fission_bg_disable);
                mStepRightTextView.setEnabled(false);
            }
        }
    }

    /**
     * While the keyboard shows, it scrolls the edit area by the y of the first focusable child of
     * the TemplateView, bringing that element into view. When the keyboard hides, the input panel
     * is closed and element focus cleared.
     */
    private KeyboardUtil.OnKeyboardShowingListener keyboardShowingListener = new KeyboardUtil.OnKeyboardShowingListener() {
        @Override
        public void onKeyboardShowing(boolean isShowing) {
            if (isShowing) {
                mFakeEditText.setVisibility(View.VISIBLE);
                for (int i = 0; i < mTemplateView.getChildCount(); i++) {
                    View childView = mTemplateView.getChildAt(i);
                    if (childView.isFocusable()) {
                        mTemplateEditScrollView.scrollBy(0, (int) childView.getY());
                        break;
                    }
                }
            } else {
                hideFakeInput();
                cancelFocusTemplateView();
            }
        }
    };

    /**
     * Seeds bind data the user does not type: price at id 5 and, for poster and promotion, the
     * group name at 1200. The user name goes at 2 and 6 (nickname preferred when set), and the
     * avatar URL at 1 and 4 when one is cached. A fresh avatar is then requested and saved. Its
     * result only updates fixedBindModelMap, so it reaches the template at the next applyTemplate.
     */
    private void initFixedElements() {
        if (mChargeGroupVo != null) {
            TemplateBindModel priceModel = new TemplateBindModel(5);
            // The group price is turned into a string and formatted by NumberUtils before being
            // bound.
            priceModel.setText(NumberUtils.formatRestrictPrice(String.valueOf(mChargeGroupVo.getPrice())));
            fixedBindModelMap.put(5, priceModel);

            if (isPosterType() || isPromotionType()) {
                // The title goes into the user-edited map, not the fixed one. It is then shown as
                // an edit row, checked for bad words, included in struct values, and read as the
                // poster's customTitle.
                TemplateBindModel titleModel = new TemplateBindModel(1200);
                titleModel.setText(mChargeGroupVo.getName());
                bindModelMap.put(1200, titleModel);
            }
        }
        int userId = CCAccountSDK.getInstance().getUserId();
        String userName = CCAccountDataManager.getInstance().getUserName();
        String nickName = CCAccountDataManager.getInstance().getNickName();
        // A non-empty nickname replaces the account user name for both name elements.
        if (!TextUtils.isEmpty(nickName)) {
            userName = nickName;
        }
        TemplateBindModel nickNameModel = new TemplateBindModel(2);
        nickNameModel.setText(userName);
        fixedBindModelMap.put(2, nickNameModel);
        TemplateBindModel nickNameCopyModel = new TemplateBindModel(6);
        nickNameCopyModel.setText(userName);
        fixedBindModelMap.put(6, nickNameCopyModel);
        String avatarUrl = CCAccountDataManager.getInstance().getAvatar();
        // With no cached avatar, ids 1 and 4 stay unbound until the fresh request below returns.
        if (!TextUtils.isEmpty(avatarUrl)) {
            TemplateBindModel headImageModel = new TemplateBindModel(1);
            headImageModel.setUrl(avatarUrl);
            fixedBindModelMap.put(1, headImageModel);
            TemplateBindModel headImageModel2 = new TemplateBindModel(4);
            headImageModel2.setUrl(avatarUrl);
            fixedBindModelMap.put(4, headImageModel2);
        }
        ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(
                userId, false, ThreadTransformUtils.<UserHeadInfoVo>CurrentThread2MainThread(new ProxyCallBack<UserHeadInfoVo>() {
                    @Override
                    public void onSuccess(final UserHeadInfoVo userHeadInfoVo) {
                        // A returned avatar is first saved to the account data, and the saved
                        // value is then read back for both image ids.
                        if (userHeadInfoVo != null) {
                            CCAccountDataManager.getInstance().saveAvatar(userHeadInfoVo.getAvatarUrl());
                            TemplateBindModel headImageModel = new TemplateBindModel(1);
                            headImageModel.setUrl(CCAccountDataManager.getInstance().getAvatar());
                            fixedBindModelMap.put(1, headImageModel);
                            TemplateBindModel headImageModel2 = new TemplateBindModel(4);
                            headImageModel2.setUrl(CCAccountDataManager.getInstance().getAvatar());
                            fixedBindModelMap.put(4, headImageModel2);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        LogUtils.d(TAG, "getUserHeadCacheProxy fail result: " + result);
                    }
                })
        );
    }

    /**
     * Fits the template into the visible screen and starts loading its background. Worked example:
     * real height 2000 and visible bottom 1900 give windowHeight 1900. At density 3, toolHeight is
     * 606, so templateEditHeight is 1294; minus two 60 px paddings, loadingHeight is 1174. A
     * 750×1334 template gives loadingWidth 660 and scale ≈0.88. The view is laid out at 750×1334
     * with left margin 165 on a 1080 px screen and top margin -20, then scaled about its centre.
     */
    private void downloadTemplateImage(final TemplateModel templateModel, final ProxyCallBack<String> callBack) {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // Height of the part of the real screen below the visible frame's bottom; it is removed
        // from the usable height.
        int mHaveHeight = metrics.heightPixels - rect.bottom;
        // Fixed 202dp taken from the visible height; the rest is the template area.
        int toolHeight = DensityUtil.dip2px(getApplicationContext(), 202);
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels - mHaveHeight;
        int padding = DensityUtil.dip2px(getApplicationContext(), 20);
        templateWidth = templateModel.getWidth();
        templateHeight = templateModel.getHeight();
        int templateEditHeight = windowHeight - toolHeight;

        // The loading placeholder keeps the template's aspect ratio
        int loadingHeight = templateEditHeight - padding * 2;
        // Keeps the placeholder at the template's aspect ratio: width ÷ height × loadingHeight.
        int loadingWidth = (int) ((float) templateModel.getWidth() / templateModel.getHeight() * loadingHeight);

        RelativeLayout.LayoutParams loadViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadViewParams.width = loadingWidth;
        loadViewParams.height = loadingHeight;
        // Centres the placeholder horizontally in the window width.
        loadViewParams.leftMargin = (windowWidth - loadingWidth) / 2;
        loadViewParams.topMargin = padding;
        loadViewParams.bottomMargin = padding;
        mTemplateImageLoadingView.setLayoutParams(loadViewParams);
        mTemplateImageLoadingView.setVisibility(View.VISIBLE);
        mTemplateImageLoadingImageView.setVisibility(View.VISIBLE);
        mTemplateLoadingAnimation.start();
        mTemplateImageLoadingRefreshView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams templateEditViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        templateEditViewParams.height = templateEditHeight;
        mTemplateEditView.setLayoutParams(templateEditViewParams);
        // The editor stays hidden until the background arrives, while the placeholder and its
        // animation stand in for it.
        mTemplateEditView.setVisibility(View.GONE);
        mTemplateEditView.setClipChildren(false);

        // The template view keeps its real size and is scaled down to fit
        float scale = (float) loadingHeight / templateModel.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = templateWidth;
        params.height = templateHeight;
        // The view keeps the template's real size and is centred in the area before scaling. A
        // margin can be negative when the template is larger than the area, and
        // setClipChildren(false) above keeps the scaled view from being clipped by its parent.
        params.leftMargin = (windowWidth - templateWidth) / 2;
        params.topMargin = (templateEditHeight - templateHeight) / 2;
        mTemplateView.setLayoutParams(params);
        // Scaling uses the view's default pivot, its centre, so the centred view shrinks in place
        // to the placeholder's height.
        mTemplateView.setScaleX(scale);
        mTemplateView.setScaleY(scale);
        LogUtils.d("CC_FISSION", "windowWidth = " + windowWidth);
        LogUtils.d("CC_FISSION", "windowHeight = " + windowHeight);
        LogUtils.d("CC_FISSION", "templateWidth = " + templateWidth);
        LogUtils.d("CC_FISSION", "templateHeight = " + templateHeight);
        LogUtils.d("CC_FISSION", "width = " + (templateWidth * scale));
        LogUtils.d("CC_FISSION", "height = " + (templateHeight * scale));

        // Marking the image as not loaded before downloading keeps the next button disabled until
        // the new background is ready.
        mCurrentTemplateImageLoaded = false;
        updateStepRightViewStatus();
        String downloadPath = HJStorageHelper.getExternalImageCachePath(this);
        LogUtils.d("CC_FISSION", "downloadTemplateImage start");
        ProxyFactory.getInstance().getOtherProxy().downloadImage(templateModel.getBackgroundImage(), downloadPath,
                new ProxyCallBack<String>() {
                    @Override
                    public void onSuccess(final String filePath) {
                        // The model's background is replaced by the local file path before
                        // applyTemplate, so the TemplateView draws from the cached file.
                        templateModel.setBackgroundImage(filePath);
                        mTemplateImageLoadingView.setVisibility(View.GONE);
                        mTemplateImageLoadingImageView.setVisibility(View.GONE);
                        mTemplateLoadingAnimation.stop();
                        mTemplateImageLoadingRefreshView.setVisibility(View.GONE);
                        mTemplateEditView.setVisibility(View.VISIBLE);
                        mCurrentTemplateImageLoaded = true;
                        updateStepRightViewStatus();
                        // Applies the template only after the background is local; the select
                        // page's callback is notified afterwards.
                        applyTemplate();
                        LogUtils.d("CC_FISSION", "downloadTemplateImage success");
                        if (callBack != null) {
                            callBack.onSuccess(filePath);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        LogUtils.d("CC_FISSION", "downloadTemplateImage failure");
                        mTemplateImageLoadingView.setVisibility(View.VISIBLE);
                        mTemplateImageLoadingImageView.setVisibility(View.GONE);
                        mTemplateLoadingAnimation.stop();
                        mTemplateImageLoadingRefreshView.setVisibility(View.VISIBLE);
                        mTemplateEditView.setVisibility(View.GONE);
                        mCurrentTemplateImageLoaded = false;
                        updateStepRightViewStatus();
                        if (callBack != null) {
                            callBack.onFailure(result, resultMsg);
                        }
                    }
                });
    }

    /**
     * Puts the template into the view and binds the merged data: user entries first, then fixed
     * entries. The same list fills the edit rows. On the share step, optional elements with no
     * value are hidden.
     */
    private void applyTemplate() {
        mTemplateView.setTemplateModel(mTemplateModel);
        List<TemplateBindModel> bindModelList = new ArrayList<>();
        bindModelList.addAll(bindModelMap.values());
        bindModelList.addAll(fixedBindModelMap.values());
        mTemplateView.bindData(bindModelList);
        mEditStepView.bindEditElementsData(bindModelList);
        if (currentStep == 2) {
            mTemplateView.showOrHideElement(getEmptyBindIdList(), true);
        }
    }

    /**
     * Handles close and back. Before data has loaded it leaves at once. After that, editing ends
     * first, and leaving needs confirmation only if something was changed. It returns true in
     * every branch, so the key event counts as handled.
     */
    private boolean onBackAction() {
        if (!hasLoaded) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        if (currentStep == 1) {
            hideEditStepKeyboard();
        }
        if (hasEdited) {
            dismissCommonDialog();
            CCAlertDialog.Builder builder = new CCAlertDialog.Builder();
            // Builds the quit dialog: one button keeps editing and dismisses, the other cancels
            // the activity with RESULT_CANCELED.
            builder.setTitle(getString(R.string.invitation_quit_edit))
                    .setTitleTextSize(getResources().getDimension(R.dimen.cc_group_text_size_18))
                    .setMessage(getString(R.string.invitation_quit_message))
                    .setMessageTextSize(getResources().getDimension(R.dimen.cc_group_text_size_16))
                    .setCancelText(getString(R.string.invitation_continue_edit))
                    .setCancelTextSize(getResources().getDimension(R.dimen.cc_group_text_size_17))
                    .setSureText(getString(R.string.exit))
                    .setSureTextSize(getResources().getDimension(R.dimen.cc_group_text_size_17))
                    .setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            setResult(RESULT_CANCELED);
                            finish();
                        }

                        @Override
                        public void onNegative(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
            mCommonDialog = builder.create(this);
            mCommonDialog.show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
        return true;
    }

    /**
     * Chooses the loaders by starting step. Step 0 loads the template list, plus the saved
     * promotion for promotion cards. Step 1 loads the list plus the saved data for the card kind.
     * Step 2 loads fission bind data only. Any other value loads just the list. Observable.concat
     * runs them one after another, and the completion handler chooses the page.
     */
    private void requestFissionData() {
        List<Observable<Boolean>> observableList = new ArrayList<>();
        if (currentStep == 0) {
            observableList.add(getTemplateListObservable());
            if (isPromotionType()) {
                observableList.add(getPromotionTemplateBindObservable());
            }
        } else if (currentStep == 1) {
            observableList.add(getTemplateListObservable());
            if (isPosterType()) {
                observableList.add(getPosterTemplateBindObservable());
            } else if (isPromotionType()) {
                observableList.add(getPromotionTemplateBindObservable());
            } else {
                observableList.add(getTemplateBindObservable());
            }
        } else if (currentStep == 2) {
            observableList.add(getTemplateBindObservable());
        } else {
            observableList.add(getTemplateListObservable());
        }
        // Results are handled on the main thread. The timeout fails the chain if the first item,
        // or any next item, takes more than 20 seconds.
        Observable.concat(observableList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoadingView();
                    }
                })
                .timeout(20, TimeUnit.SECONDS)
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Known loading errors pick the refresh or empty state. Any other
                                // error, the timeout included, shows refresh.
                                if (throwable instanceof RxException) {
                                    handleRequestException((RxException) throwable);
                                } else {
                                    hideLoadingView();
                                    showRefreshView();
                                }
                                // With hasLoaded false, back closes the activity at once without
                                // the leave-editing prompt. Other errors, such as the timeout,
                                // switch to the refresh view.
                                hasLoaded = false;
                            }
                        },
                        new Action() {
                            @Override
                            public void run() {
                                // The completion branches read currentStep after the loaders ran,
                                // and the promotion loader may have reset it to 0.
                                hasLoaded = true;
                                hideLoadingView();
                                mTemplateEditContainer.setVisibility(View.VISIBLE);
                                if (currentStep == 0) {
                                    updateStepView(0);
                                    mSelectStepView.setTemplateList(mTemplateList);
                                    // Preselects the saved promotion template when present;
                                    // otherwise position 0, which is also the case for
                                    // non-promotion cards.
                                    if (mTemplateList.size() > 0) {
                                        int selectPosition = 0;
                                        for (int i = 0; i < mTemplateList.size(); i++) {
                                            if (lastTemplateId == mTemplateList.get(i).getTemplateId()) {
                                                selectPosition = i;
                                                break;
                                            }
                                        }
                                        mSelectStepView.setSelected(selectPosition);
                                        mSelectStepView.notifyDataChanged();
                                        mSelectStepView.scrollToPosition(selectPosition);
                                    }
                                } else if (currentStep == 1) {
                                    // After loading for editing, the flow opens on the select page
                                    // with the loaded template selected, and the edit rows are
                                    // refreshed from the loaded status.
                                    mSelectStepView.setTemplateList(mTemplateList);
                                    int selectPosition = 0;
                                    for (int i = 0; i < mTemplateList.size(); i++) {
                                        FissionTemplateVo fissionTemplateVo = mTemplateList.get(i);
                                        if (fissionTemplateVo != null
                                                && mTemplateModel.getTemplateId() == fissionTemplateVo.getTemplateId()) {
                                            selectPosition = i;
                                            break;
                                        }
                                    }
                                    updateStepView(0);
                                    mSelectStepView.setSelected(selectPosition);
                                    mSelectStepView.notifyDataChanged();
                                    mEditStepView.showOrHideEndDateView(true);
                                    mEditStepView.setPlatformRecommendViewStatus(isPlatformRecommend(), canModifyRecommendStatus);
                                    mSelectStepView.scrollToPosition(selectPosition);
                                } else if (currentStep == 2) {
                                    // The share step shows the card at once. The background is
                                    // downloaded here, and its applyTemplate call hides empty
                                    // optional elements.
                                    updateStepView(2);
                                    downloadTemplateImage(mTemplateModel, null);
                                } else {
                                    updateStepView(0);
                                    mSelectStepView.setTemplateList(mTemplateList);
                                    if (mTemplateList.size() > 0) {
                                        mSelectStepView.setSelected(0);
                                        mSelectStepView.notifyDataChanged();
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * Emits one item after replacing mTemplateList with the server's templates. The access token
     * is sent only for registered users, otherwise an empty string. An empty or null list fails
     * with ERROR_EMPTY_TEMPLATE_LIST (empty state) and leaves the old list in place; a request
     * failure gives ERROR_REQUEST_TEMPLATE_LIST (refresh state).
     */
    private Observable<Boolean> getTemplateListObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "getTemplateListObservable start");
                String accessToken = "";
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    accessToken = CCAccountDataManager.getInstance().getAccessToken();
                }
                ProxyFactory.getInstance().getOtherProxy().getFissionTemplateList(
                        accessToken, SUPPORT_MAX_VERSION, currentType, new ProxyCallBack<List<FissionTemplateVo>>() {
                            @Override
                            public void onSuccess(final List<FissionTemplateVo> templateVoList) {
                                // Emissions are guarded by isDisposed, so a callback that arrives
                                // after timeout or disposal is dropped.
                                if (templateVoList == null || templateVoList.size() == 0) {
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "getTemplateListObservable empty");
                                        e.onError(new RxException(ERROR_EMPTY_TEMPLATE_LIST, ""));
                                    }
                                } else {
                                    mTemplateList.clear();
                                    mTemplateList.addAll(templateVoList);
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "getTemplateListObservable success");
                                        e.onNext(true);
                                        e.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Integer result, String resultMsg) {
                                LogUtils.d(TAG, "getTemplateList fail result: " + result);
                                if (!e.isDisposed()) {
                                    LogUtils.w("CC_FISSION", "getTemplateListObservable failure");
                                    e.onError(new RxException(ERROR_REQUEST_TEMPLATE_LIST, ""));
                                }
                            }
                        });
            }
        });
    }

    /**
     * For a group that already has an activity, it loads the saved fission card: QR URL, person
     * card, recommend status, the user's bind entries and the parsed template. A group without an
     * activity completes without loading, so a new card starts empty.
     */
    private Observable<Boolean> getTemplateBindObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) {
                LogUtils.w("CC_FISSION", "getTemplateBindObservable start");
                if (mChargeGroupVo.getActivityVo() != null) {
                    String accessToken = "";
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        accessToken = CCAccountDataManager.getInstance().getAccessToken();
                    }
                    ProxyFactory.getInstance().getOtherProxy().getFissionTemplateBindData(
                            accessToken, mChargeGroupVo.getActivityVo().getActivityId(),
                            new ProxyCallBack<FissionBindVo>() {
                                @Override
                                public void onSuccess(final FissionBindVo fissionBindEntity) {
                                    if (fissionBindEntity != null) {
                                        try {
                                            fissionTemplateQRCodeUrl = fissionBindEntity.getQrCode();
                                            fissionTeacherCardVo = fissionBindEntity.getActivityPopupInfo();
                                            hasSetPersonCardView = fissionTeacherCardVo != null;
                                            recommendStatus = fissionBindEntity.getRecommendStatus();
                                            // A card already recommended on the edit step cannot be changed
                                            canModifyRecommendStatus = !(currentStep == 1 && isPlatformRecommend());
                                            // The OLD value is turned into YES after the modify
                                            // rule above has been computed.
                                            if (recommendStatus == FISSION_PLATFORM_RECOMMEND_OLD) {
                                                recommendStatus = FISSION_PLATFORM_RECOMMEND_YES;
                                            }
                                            if (!TextUtils.isEmpty(fissionBindEntity.getBindData())) {
                                                // Bind data is a JSON array of objects with
                                                // "bindId", "url" and "text". A missing bindId
                                                // becomes -1, and a later entry with the same id
                                                // replaces an earlier one.
                                                JSONArray array = new JSONArray(fissionBindEntity.getBindData());
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject jsonObject = array.getJSONObject(i);
                                                    TemplateBindModel bindModel = new TemplateBindModel(
                                                            JSONUtils.getInt(jsonObject, "bindId", -1));
                                                    bindModel.setUrl(JSONUtils.getString(jsonObject, "url", null));
                                                    bindModel.setText(JSONUtils.getString(jsonObject, "text", null));
                                                    bindModelMap.put(bindModel.getBindId(), bindModel);
                                                }
                                            }
                                            // The server's template id is cast to int for the
                                            // parser. A null parse result fails the load as
                                            // ERROR_REQUEST_BIND_DATA.
                                            mTemplateModel = TemplateParser.Companion.parserTemplate((int) fissionBindEntity.getTemplateId(), fissionBindEntity.getTemplate());
                                            if (mTemplateModel == null) {
                                                if (!e.isDisposed()) {
                                                    LogUtils.w("CC_FISSION", "getTemplateBindObservable failure 1");
                                                    e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                                }
                                            } else {
                                                LogUtils.w("CC_FISSION", "getTemplateBindObservable success");
                                                if (!e.isDisposed()) {
                                                    e.onNext(true);
                                                    e.onComplete();
                                                }
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                            if (!e.isDisposed()) {
                                                LogUtils.w("CC_FISSION", "getTemplateBindObservable failure 2");
                                                e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                            }
                                        }
                                    } else {
                                        if (!e.isDisposed()) {
                                            LogUtils.w("CC_FISSION", "getTemplateBindObservable failure 3");
                                            e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Integer result, String resultMsg) {
                                    LogUtils.d(TAG, "getTemplateList fail result: " + result);
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "getTemplateBindObservable failure 4");
                                        e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                    }
                                }
                            });
                } else {
                    if (!e.isDisposed()) {
                        LogUtils.w("CC_FISSION", "getTemplateBindObservable skip");
                        e.onNext(true);
                        e.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Loads the saved promotion poster for this product and sub type. It sets
     * isSetOtherDistribution and lastTemplateId, reads the stored struct values into bindModelMap
     * with TemplateParser's keys, and parses the stored template. A null item, bad JSON, a null
     * template or a request failure gives ERROR_REQUEST_BIND_DATA.
     */
    private Observable<Boolean> getPromotionTemplateBindObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "getPromotionTemplateBindObservable start");
                RXExtensionsKt.bind(
                        TransformsExtKt.transform(mPosterRemoteApi.getPromotionPosterDetail(mProductId, currentSubType))
                                .subscribe(
                                        new Consumer<PromotionPosterDetailInfo>() {
                                            @Override
                                            public void accept(PromotionPosterDetailInfo item) throws Exception {
                                                if (item != null) {
                                                    isSetOtherDistribution = item.isSetOtherDistribution();
                                                    // The response's template id may be null; 0 is used
                                                    // then.
                                                    lastTemplateId = item.getTemplateId() == null ? 0 : item.getTemplateId().intValue();
                                                    // No saved poster yet: start from template selection
                                                    if (item.getCustomPosterId() <= 0) {
                                                        currentStep = 0;
                                                        if (!e.isDisposed()) {
                                                            e.onNext(true);
                                                            e.onComplete();
                                                        }
                                                    }
                                                    JSONArray array = null;
                                                    try {
                                                        array = new JSONArray(item.getStructValue());
                                                        for (int i = 0; i < array.length(); i++) {
                                                            JSONObject jsonObject = array.getJSONObject(i);
                                                            TemplateBindModel bindModel =
                                                                    new TemplateBindModel(JSONUtils.getInt(jsonObject,
                                                                            TemplateParser.Companion.getBIND_ID(), -1));
                                                            bindModel.setUrl(JSONUtils.getString(jsonObject,
                                                                    TemplateParser.Companion.getIMAGE_URL(), null));
                                                            bindModel.setText(JSONUtils.getString(jsonObject,
                                                                    TemplateParser.Companion.getTEXT(), null));
                                                            bindModelMap.put(bindModel.getBindId(), bindModel);
                                                            // Ids 7, 6 and 4 are removed after each put, so none
                                                            // of them stays in the user-edited map. When saving,
                                                            // generatePromotionPosterStructValue takes 6 and 4
                                                            // from the template models instead.
                                                            bindModelMap.remove(7);
                                                            bindModelMap.remove(6);
                                                            bindModelMap.remove(4);
                                                        }
                                                    } catch (JSONException e1) {
                                                        e1.printStackTrace();
                                                        if (!e.isDisposed()) {
                                                            LogUtils.w("CC_FISSION", "getPromotionTemplateBindObservable failure 2");
                                                            e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                                        }
                                                        return;
                                                    }
                                                    mTemplateModel = TemplateParser.Companion.parserTemplate(
                                                                item.getTemplateId(), item.getStructContent());
                                                    if (mTemplateModel == null) {
                                                        if (!e.isDisposed()) {
                                                            LogUtils.w("CC_FISSION", "getPromotionTemplateBindObservable failure 1");
                                                            e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                                        }
                                                    } else {
                                                        LogUtils.w("CC_FISSION", "getPromotionTemplateBindObservable success");
                                                        if (!e.isDisposed()) {
                                                            e.onNext(true);
                                                            e.onComplete();
                                                        }
                                                    }
                                                } else {
                                                    isSetOtherDistribution = false;
                                                    if (!e.isDisposed()) {
                                                        LogUtils.w("CC_FISSION", "getPromotionTemplateBindObservable failure 3");
                                                        e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                                    }
                                                }
                                            }
                                        },
                                        new RemoteCommonConsumer(getApplicationContext(), "") {
                                            @Override
                                            public boolean onFail(int result, String resultMsg) {
                                                isSetOtherDistribution = false;
                                                if (!e.isDisposed()) {
                                                    LogUtils.w("CC_FISSION", "getPromotionTemplateBindObservable failure 4");
                                                    e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                                }
                                                return true;
                                            }
                                        }),
                        FissionInvitationCardActivity.this);
            }
        });
    }

    /**
     * Loads a saved poster by group id when the group has an activity: its struct values go into
     * bindModelMap without ids 7, 6 and 4, and its template is parsed. Without an activity it
     * completes at once and loads nothing.
     */
    private Observable<Boolean> getPosterTemplateBindObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "getPosterTemplateBindObservable start");
                if (mChargeGroupVo.getActivityVo() != null) {
                    RXExtensionsKt.bind(
                            TransformsExtKt.transform(mPosterRemoteApi.getPosterDetail(mChargeGroupVo.getGroupId())).subscribe(
                                    new Consumer<PosterDetailInfo>() {
                                        @Override
                                        public void accept(PosterDetailInfo item) throws Exception {
                                            if (item != null) {
                                                JSONArray array = null;
                                                try {
                                                    array = new JSONArray(item.getStructValue());
                                                    for (int i = 0; i < array.length(); i++) {
                                                        JSONObject jsonObject = array.getJSONObject(i);
                                                        TemplateBindModel bindModel =
                                                                new TemplateBindModel(JSONUtils.getInt(jsonObject,
                                                                        TemplateParser.Companion.getBIND_ID(), -1));
                                                        bindModel.setUrl(JSONUtils.getString(jsonObject,
                                                                TemplateParser.Companion.getIMAGE_URL(), null));
                                                        bindModel.setText(JSONUtils.getString(jsonObject,
                                                                TemplateParser.Companion.getTEXT(), null));
                                                        bindModelMap.put(bindModel.getBindId(), bindModel);
                                                        bindModelMap.remove(7);
                                                        bindModelMap.remove(6);
                                                        bindModelMap.remove(4);
                                                    }
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                    if (!e.isDisposed()) {
                                                        LogUtils.w("CC_FISSION", "getPosterTemplateBindObservable failure 2");
                                                        e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                                    }
                                                    return;
                                                }
                                                mTemplateModel = TemplateParser.Companion.parserTemplate(item.getTemplateId(), item.getStructContent());
                                                if (mTemplateModel == null) {
                                                    if (!e.isDisposed()) {
                                                        LogUtils.w("CC_FISSION", "getPosterTemplateBindObservable failure 1");
                                                        e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                                    }
                                                } else {
                                                    LogUtils.w("CC_FISSION", "getPosterTemplateBindObservable success");
                                                    if (!e.isDisposed()) {
                                                        e.onNext(true);
                                                        e.onComplete();
                                                    }
                                                }
                                            } else {
                                                if (!e.isDisposed()) {
                                                    LogUtils.w("CC_FISSION", "getPosterTemplateBindObservable failure 3");
                                                    e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                                }
                                            }
                                        }
                                    },
                                    new RemoteCommonConsumer(getApplicationContext(), "") {
                                        @Override
                                        public boolean onFail(int result, String resultMsg) {
                                            if (!e.isDisposed()) {
                                                LogUtils.w("CC_FISSION", "getPosterTemplateBindObservable failure 4");
                                                e.onError(new RxException(ERROR_REQUEST_BIND_DATA, ""));
                                            }
                                            return true;
                                        }
                                    }),
                            FissionInvitationCardActivity.this);
                } else {
                    if (!e.isDisposed()) {
                        LogUtils.w("CC_FISSION", "getPosterTemplateBindObservable skip");
                        e.onNext(true);
                        e.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Full save for fission and poster cards. After the network check and the permission below
     * Android Q, it builds one sequential chain. It ends with step 2 shown, or with a toast and
     * the overlay hidden.
     */
    private void saveFissionActivity() {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showLongToast(this, getString(R.string.cc_pubres_load_net_error));
            return;
        }
        requestPicturePermission(new PermissionCallback() {
            @Override
            public void permissionGranted() {
                List<Observable<Boolean>> observableList = new ArrayList<>();
                // Bad words are checked first, so no image is rendered or uploaded for rejected
                // text.
                observableList.add(badWordObservable());
                Observable<Boolean> branchObservable;
                if (isPosterType()) {
                    // Poster branch: generate the QR image from the group page URL, create the
                    // poster or edit an existing one, then bind the QR image to element 7.
                    observableList.add(handleFissionTemplateObservable());
                    branchObservable = createPosterActivityObservable();
                    if (mChargeGroupVo != null && mChargeGroupVo.getActivityVo() != null) {
                        branchObservable = editPosterActivityObservable();
                    }
                } else {
                    // Fission branch: render and save the template image, upload it, create or
                    // edit the activity (which returns the QR URL), then download the QR and bind
                    // it to element 3.
                    observableList.add(saveFissionTemplateImageObservable());
                    observableList.add(uploadFissionTemplateImageObservable());
                    branchObservable = createFissionActivityObservable();
                    // The edit call is chosen whenever the group already has an activity. A
                    // successful create stores one in the group, so a later save in the same
                    // session edits.
                    if (mChargeGroupVo != null && mChargeGroupVo.getActivityVo() != null) {
                        branchObservable = editFissionActivityObservable();
                    }
                }
                observableList.add(branchObservable);
                if (isPosterType()) {
                    observableList.add(drawPosterQRCodeObservable());
                } else {
                    observableList.add(saveFissionQRCodeObservable());
                }
                // A 50 ms pause between binding the QR image and capturing the finished card.
                observableList.add(waitSwitchQrCodeObservable());
                observableList.add(saveFissionActivityImageObservable());
                Observable.concat(observableList)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                mSaveLoadingView.setVisibility(View.VISIBLE);
                                mSaveLoadingAnimation.start();
                            }
                        })
                        .timeout(30, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {

                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (throwable instanceof RxException) {
                                            handleSaveException((RxException) throwable);
                                        }
                                        throwable.printStackTrace();
                                        mSaveLoadingView.setVisibility(View.GONE);
                                        mSaveLoadingAnimation.stop();
                                    }
                                },
                                new Action() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showLongToast(getApplicationContext(), R.string.invitation_save_card_success);
                                        mSaveLoadingView.setVisibility(View.GONE);
                                        mSaveLoadingAnimation.stop();
                                        // On success the flow moves to the share step, which binds
                                        // the QR code and waits for the user to share or confirm.
                                        updateStepView(2);
                                    }
                                }
                        );
            }

            @Override
            public void permissionDenied() {

            }
        });
    }

    /**
     * Handles errors from the loading chain only. Codes 8 and 10 show refresh, code 9 shows the
     * empty state, and other codes leave the screen unchanged.
     */
    private void handleRequestException(RxException rxException) {
        switch (rxException.getResult()) {
            case ERROR_REQUEST_TEMPLATE_LIST:
            case ERROR_REQUEST_BIND_DATA:
                hideLoadingView();
                showRefreshView();
                break;
            case ERROR_EMPTY_TEMPLATE_LIST:
                hideLoadingView();
                hideRefreshView();
                showEmptyView();
                break;
        }
    }

    /**
     * Maps save errors to toasts. An outdated activity also finishes with RESULT_CANCELED. Bad
     * words show a fixed text, not the server message. Codes with no case, such as 7, show a toast
     * only when the exception carries a non-empty message.
     */
    private void handleSaveException(RxException rxException) {
        switch (rxException.getResult()) {
            case ERROR_BAD_WORD:
                ToastUtils.showLongToast(this, getString(R.string.invitation_contains_sensitive_words));
                break;
            case ERROR_FISSION_OUTDATE:
                ToastUtils.showLongToast(this, getString(R.string.fission_outdate_fail));
                setResult(RESULT_CANCELED);
                finish();
                break;
            case ERROR_SAVE_FISSION_IMAGE:
            case ERROR_UPLOAD_FISSION_IMAGE:
            case ERROR_CREATE_FISSION_ACTIVITY:
            case ERROR_GET_FISSION_QRCODE:
            case ERROR_SAVE_FISSION_QRCODE:
                ToastUtils.showLongToast(this, getString(R.string.fission_create_card_fail));
                break;
            case ERROR_GROUP_NO_EXIST:
                ToastUtils.showLongToast(this, getString(R.string.poster_group_not_exits));
                break;
            default:
                if (!TextUtils.isEmpty(rxException.getResultMsg())) {
                    ToastUtils.showLongToast(this, rxException.getResultMsg());
                }
                break;
        }
    }

    /**
     * Joins the text of every user-edited entry, each followed by a space, and sends it to
     * checkBadWord. Example: "Hi" and "Join" are sent as "Hi Join ". Fixed entries such as price
     * and name are not checked. A failure carries the server message in ERROR_BAD_WORD.
     */
    private Observable<Boolean> badWordObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                StringBuilder builder = new StringBuilder();
                for (TemplateBindModel bindModel : bindModelMap.values()) {
                    if (!TextUtils.isEmpty(bindModel.getText())) {
                        builder.append(bindModel.getText()).append(" ");
                    }
                }
                LogUtils.w("CC_FISSION", "badWordObservable start");
                ProxyFactory.getInstance().getOtherProxy().checkBadWord(
                        builder.toString(), new ProxyCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (!e.isDisposed()) {
                                    LogUtils.w("CC_FISSION", "badWordObservable success");
                                    e.onNext(true);
                                    e.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Integer result, String resultMsg) {
                                if (!e.isDisposed()) {
                                    LogUtils.w("CC_FISSION", "badWordObservable failure");
                                    e.onError(new RxException(ERROR_BAD_WORD, resultMsg));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Draws the TemplateView into a bitmap at the template's full size, not the on-screen scale,
     * and saves it as a temporary image at quality 80. Dynamic elements are shown only for this
     * capture, empty optional elements are hidden and focus is cleared. It runs on the main
     * thread, to which the chain is subscribed, and the view must be drawn there.
     */
    private Observable<Boolean> saveFissionTemplateImageObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "saveFissionTemplateImageObservable start");
                mTemplateView.showOrHideDynamicElement(true);
                List<Integer> emptyTemplateText = getEmptyBindIdList();
                mTemplateView.showOrHideElement(emptyTemplateText, true);
                cancelFocusTemplateView();
                Bitmap bitmap = Bitmap.createBitmap(mTemplateModel.getWidth(), mTemplateModel.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                mTemplateView.draw(canvas);
                fissionTemplateImagePath = ImageUtil.saveTempImage(FissionInvitationCardActivity.this, bitmap, 80);
                // The bitmap is recycled only after saveTempImage has written it.
                bitmap.recycle();
                mTemplateView.showOrHideDynamicElement(false);
                if (!TextUtils.isEmpty(fissionTemplateImagePath)) {
                    if (!e.isDisposed()) {
                        LogUtils.w("CC_FISSION", "saveFissionTemplateImageObservable fissionTemplateImagePath = " + fissionTemplateImagePath);
                        LogUtils.w("CC_FISSION", "saveFissionTemplateImageObservable success");
                        e.onNext(true);
                        e.onComplete();
                    }
                } else {
                    if (!e.isDisposed()) {
                        LogUtils.w("CC_FISSION", "saveFissionTemplateImageObservable failure");
                        e.onError(new RxException(ERROR_SAVE_FISSION_IMAGE, ""));
                    }
                }
            }
        });
    }

    /**
     * Poster cards get their QR image locally instead of from the server. The page URL is encoded
     * at the width of image element 7 with the listed settings and saved as a temporary file. A
     * template without element 7 fails with ERROR_SAVE_FISSION_IMAGE.
     */
    private Observable<Boolean> handleFissionTemplateObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "handleFissionTemplateObservable start");
                List<Integer> emptyTemplateText = getEmptyBindIdList();
                mTemplateView.showOrHideElement(emptyTemplateText, true);
                cancelFocusTemplateView();
                TemplateImageModel imageModel = null;
                for (TemplateImageModel image : mTemplateModel.getImageModelList()) {
                    if (image.getBindId() == 7) {
                        imageModel = image;
                        break;
                    }
                }
                if (imageModel == null) {
                    if (!e.isDisposed()) {
                        LogUtils.w("CC_FISSION", "handleFissionTemplateObservable failure ");
                        e.onError(new RxException(ERROR_SAVE_FISSION_IMAGE, ""));
                    }
                    return;
                }
                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(mChargeGroupVo.getPageUrl(), imageModel.getWidth(), "UTF-8", "H",
                        "0", Color.BLACK, Color.WHITE, null, null, 0);
                fissionTemplateQRCodePath = ImageUtil.saveTempImage(FissionInvitationCardActivity.this, bitmap, 80);
                bitmap.recycle();
                if (!e.isDisposed()) {
                    LogUtils.w("CC_FISSION", "handleFissionTemplateObservable fissionTemplateImagePath = " + fissionTemplateImagePath);
                    LogUtils.w("CC_FISSION", "handleFissionTemplateObservable success");
                    e.onNext(true);
                    e.onComplete();
                }
            }
        });
    }

    /**
     * Uploads the rendered template image to the endpoint built from the "ct_program_url" config
     * value. The URL of the first returned file becomes fissionTemplateImageUrl. A missing
     * response, an empty file list or an empty URL fails with ERROR_UPLOAD_FISSION_IMAGE.
     */
    private Observable<Boolean> uploadFissionTemplateImageObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "uploadFissionTemplateImageObservable start");
                String uploadUrl = AppConfigContext.getInstance().getConfigValue("ct_program_url") + "/file/v1/upload";
                // Reads fissionTemplateImagePath, which saveFissionTemplateImageObservable set
                // earlier in the chain.
                ProxyFactory.getInstance().getOtherProxy().uploadPicture(uploadUrl, fissionTemplateImagePath,
                        new ProxyCallBack<UploadFileResVo>() {
                            @Override
                            public void onSuccess(final UploadFileResVo uploadFileResVo) {
                                boolean success = false;
                                if (uploadFileResVo != null && uploadFileResVo.getInfo() != null && uploadFileResVo.getInfo().size() > 0) {
                                    String url = uploadFileResVo.getInfo().get(0).getUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        success = true;
                                        fissionTemplateImageUrl = url;
                                    }
                                }
                                if (!success) {
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "uploadFissionTemplateImageObservable failure 1");
                                        e.onError(new RxException(ERROR_UPLOAD_FISSION_IMAGE, ""));
                                    }
                                } else {
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "uploadFissionTemplateImageObservable success");
                                        e.onNext(true);
                                        e.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Integer result, String resultMsg) {
                                if (!e.isDisposed()) {
                                    LogUtils.w("CC_FISSION", "uploadFissionTemplateImageObservable failure 2");
                                    e.onError(new RxException(ERROR_UPLOAD_FISSION_IMAGE, ""));
                                }
                            }
                        }, null);
            }
        });
    }

    /**
     * Creates the fission activity with the uploaded image URL, the date range, the editable
     * struct value, the template, the recommend status and the person card. On success it stores a
     * new activity with the converted end date on the group, which makes later saves edit, and
     * keeps the returned URL as the QR URL.
     */
    private Observable<Boolean> createFissionActivityObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "createFissionActivityObservable start");
                String accessToken = "";
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    accessToken = CCAccountDataManager.getInstance().getAccessToken();
                }
                ProxyFactory.getInstance().getOtherProxy().createFissionActivity(
                        accessToken, fissionTemplateImageUrl, (int) mChargeGroupVo.getGroupId(),
                        1, currentDate, currentEndDate, COLLECT_COUNT,
                        (int) mChargeGroupVo.getGroupId(), generateStructValue(), mTemplateModel.getTemplateId(),
                        mChargeGroupVo.getName(), recommendStatus, fissionTeacherCardVo,
                        ThreadTransformUtils.<FissionActivityVo>CurrentThread2MainThread(new ProxyCallBack<FissionActivityVo>() {
                            @Override
                            public void onSuccess(final FissionActivityVo fissionActivityVo) {
                                if (fissionActivityVo != null && !TextUtils.isEmpty(fissionActivityVo.getUrl())) {
                                    com.quavivik.ralnotor.model.business.group.FissionActivityVo activityVo = new com.quavivik.ralnotor.model.business.group.FissionActivityVo();
                                    activityVo.setActivityId(fissionActivityVo.getActivityId());
                                    // The end date goes back into the zoned format that onCreate
                                    // converts from.
                                    String date = com.quavivik.ralnotor.distribution.util.DateTimeUtils.convertDayTimeToTimeZone(currentEndDate);
                                    LogUtils.d("CC_FISSION", "date = " + date);
                                    activityVo.setEndDate(date);
                                    activityVo.setTypeId(1);
                                    mChargeGroupVo.setActivityVo(activityVo);
                                    fissionTemplateQRCodeUrl = fissionActivityVo.getUrl();
                                    LogUtils.d("CC_FISSION", "fissionTemplateQRCodeUrl = " + fissionTemplateQRCodeUrl);
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "createFissionActivityObservable success");
                                        e.onNext(true);
                                        e.onComplete();
                                    }
                                } else {
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "createFissionActivityObservable failure 2");
                                        e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Integer result, String resultMsg) {
                                if (!e.isDisposed()) {
                                    LogUtils.w("CC_FISSION", "createFissionActivityObservable failure 1");
                                    // Server results -3250013 and -44502 map to the outdated and
                                    // missing-group toasts; any other failure shows the generic
                                    // create-card toast.
                                    if (result == -3250013) {
                                        e.onError(new RxException(ERROR_FISSION_OUTDATE, ""));
                                    } else if (result == -44502) {
                                        e.onError(new RxException(ERROR_GROUP_NO_EXIST, ""));
                                    } else {
                                        e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                    }
                                }
                            }
                        }));
            }
        });
    }

    /**
     * Creates a poster with the title from bind id 1200, the group id, the poster struct value
     * (with the page URL as the QR text) and the template id. On success the returned poster id is
     * stored as the group's activity id, so later saves go through editPosterActivityObservable.
     */
    private Observable<Boolean> createPosterActivityObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "createPosterActivityObservable start");
                Map<String, String> options = new HashMap<>();
                options.put("customTitle", bindModelMap.get(1200).getText());
                options.put("groupId", String.valueOf(mChargeGroupVo.getGroupId()));
                options.put("structValue", generatePosterStructValue(mChargeGroupVo.getPageUrl()));
                options.put("templateId", String.valueOf(mTemplateModel.getTemplateId()));
                RXExtensionsKt.bind(
                        TransformsExtKt.transform(mPosterRemoteApi.addPoster(options)).subscribe(
                                new Consumer<PosterResultInfo>() {
                                    @Override
                                    public void accept(PosterResultInfo result) throws Exception {
                                        if (result != null && result.isSuccess()) {
                                            com.quavivik.ralnotor.model.business.group.FissionActivityVo activityVo = new com.quavivik.ralnotor.model.business.group.FissionActivityVo();
                                            activityVo.setActivityId(result.getPosterId());
                                            mChargeGroupVo.setActivityVo(activityVo);
                                            if (!e.isDisposed()) {
                                                LogUtils.w("CC_FISSION", "createPosterActivityObservable success");
                                                e.onNext(true);
                                                e.onComplete();
                                            }
                                        } else {
                                            if (!e.isDisposed()) {
                                                LogUtils.w("CC_FISSION", "createPosterActivityObservable failure 2");
                                                e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                            }
                                        }
                                    }
                                },
                                new RemoteCommonConsumer(getApplicationContext(), "") {
                                    @Override
                                    public boolean onFail(int result, String resultMsg) {
                                        if (!e.isDisposed()) {
                                            LogUtils.w("CC_FISSION", "createPosterActivityObservable failure 1");
                                            if (result == -3250013) {
                                                e.onError(new RxException(ERROR_FISSION_OUTDATE, ""));
                                            } else if (result == -44502) {
                                                e.onError(new RxException(ERROR_GROUP_NO_EXIST, ""));
                                            } else {
                                                e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                            }
                                        }
                                        return true;
                                    }
                                }),
                        FissionInvitationCardActivity.this);
            }
        });
    }

    /**
     * Same as the create call but for an existing activity. The activity id comes from the group,
     * and the date range is not sent. On success only the QR URL is replaced.
     */
    private Observable<Boolean> editFissionActivityObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "editFissionActivityObservable start");
                String accessToken = "";
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    accessToken = CCAccountDataManager.getInstance().getAccessToken();
                }
                ProxyFactory.getInstance().getOtherProxy().editFissionActivity(
                        accessToken, mChargeGroupVo.getActivityVo().getActivityId(), fissionTemplateImageUrl,
                        COLLECT_COUNT, (int) mChargeGroupVo.getGroupId(), generateStructValue(), mTemplateModel.getTemplateId(),
                        mChargeGroupVo.getName(), recommendStatus, fissionTeacherCardVo,
                        ThreadTransformUtils.<FissionActivityVo>CurrentThread2MainThread(new ProxyCallBack<FissionActivityVo>() {
                            @Override
                            public void onSuccess(final FissionActivityVo fissionActivityVo) {
                                if (fissionActivityVo != null && !TextUtils.isEmpty(fissionActivityVo.getUrl())) {
                                    fissionTemplateQRCodeUrl = fissionActivityVo.getUrl();
                                    LogUtils.d("CC_FISSION", "fissionTemplateQRCodeUrl = " + fissionTemplateQRCodeUrl);
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "editFissionActivityObservable success");
                                        e.onNext(true);
                                        e.onComplete();
                                    }
                                } else {
                                    if (!e.isDisposed()) {
                                        LogUtils.w("CC_FISSION", "editFissionActivityObservable failure 2");
                                        e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Integer result, String resultMsg) {
                                if (!e.isDisposed()) {
                                    LogUtils.w("CC_FISSION", "editFissionActivityObservable failure 1");
                                    if (result == -3250013) {
                                        e.onError(new RxException(ERROR_FISSION_OUTDATE, ""));
                                    } else if (result == -44502) {
                                        e.onError(new RxException(ERROR_GROUP_NO_EXIST, ""));
                                    } else {
                                        e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                    }
                                }
                            }
                        }));
            }
        });
    }

    /**
     * Sends the same form fields as a poster create, to the edit endpoint. On success no local
     * state changes.
     */
    private Observable<Boolean> editPosterActivityObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "editPosterActivityObservable start");
                Map<String, String> options = new HashMap<>();
                options.put("customTitle", bindModelMap.get(1200).getText());
                options.put("groupId", String.valueOf(mChargeGroupVo.getGroupId()));
                options.put("structValue", generatePosterStructValue(mChargeGroupVo.getPageUrl()));
                options.put("templateId", String.valueOf(mTemplateModel.getTemplateId()));
                RXExtensionsKt.bind(
                        TransformsExtKt.transform(mPosterRemoteApi.editPoster(options)).subscribe(
                                new Consumer<PosterResultInfo>() {
                                    @Override
                                    public void accept(PosterResultInfo result) throws Exception {
                                        if (result != null && result.isSuccess()) {

                                            if (!e.isDisposed()) {
                                                LogUtils.w("CC_FISSION", "editPosterActivityObservable success");
                                                e.onNext(true);
                                                e.onComplete();
                                            }
                                        } else {
                                            if (!e.isDisposed()) {
                                                LogUtils.w("CC_FISSION", "editPosterActivityObservable failure 2");
                                                e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                            }
                                        }
                                    }
                                },
                                new RemoteCommonConsumer(getApplicationContext(), "") {
                                    @Override
                                    public boolean onFail(int result, String resultMsg) {
                                        if (!e.isDisposed()) {
                                            LogUtils.w("CC_FISSION", "editPosterActivityObservable failure 1");
                                            if (result == -3250013) {
                                                e.onError(new RxException(ERROR_FISSION_OUTDATE, ""));
                                            } else if (result == -44502) {
                                                e.onError(new RxException(ERROR_GROUP_NO_EXIST, ""));
                                            } else {
                                                e.onError(new RxException(ERROR_GET_FISSION_QRCODE, ""));
                                            }
                                        }
                                        return true;
                                    }
                                }),
                        FissionInvitationCardActivity.this);
            }
        });
    }

    /**
     * Downloads the server QR code into the image cache and binds the local file to element 3. The
     * path is kept for step 2, which prefers it to the URL.
     */
    private Observable<Boolean> saveFissionQRCodeObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "saveFissionQRCodeObservable start");
                String downloadPath = HJStorageHelper.getExternalImageCachePath(FissionInvitationCardActivity.this);
                ProxyFactory.getInstance().getOtherProxy().downloadImage(
                        fissionTemplateQRCodeUrl, downloadPath, new ProxyCallBack<String>() {
                            @Override
                            public void onSuccess(final String filePath) {
                                fissionTemplateQRCodePath = filePath;
                                TemplateBindModel imageModel = new TemplateBindModel(3);
                                imageModel.setUrl(fissionTemplateQRCodePath);
                                mTemplateView.bindData(imageModel);
                                if (!e.isDisposed()) {
                                    LogUtils.w("CC_FISSION", "saveFissionQRCodeObservable success");
                                    e.onNext(true);
                                    e.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Integer result, String resultMsg) {
                                if (!e.isDisposed()) {
                                    LogUtils.w("CC_FISSION", "saveFissionQRCodeObservable failure");
                                    e.onError(new RxException(ERROR_SAVE_FISSION_QRCODE, ""));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Binds the locally generated QR file to element 7. It does no I/O and completes at once.
     */
    private Observable<Boolean> drawPosterQRCodeObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "drawPosterQRCodeObservable start");
                TemplateBindModel imageModel = new TemplateBindModel(7);
                imageModel.setUrl(fissionTemplateQRCodePath);
                mTemplateView.bindData(imageModel);
                if (!e.isDisposed()) {
                    LogUtils.w("CC_FISSION", "drawPosterQRCodeObservable success");
                    e.onNext(true);
                    e.onComplete();
                }
            }
        });
    }

    /**
     * Completes after a 50 ms sleep on a background executor. Because it emits from that thread,
     * the next step carries its own main-thread subscribeOn to draw views on the UI thread.
     */
    private Observable<Boolean> waitSwitchQrCodeObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.w("CC_FISSION", "waitSwitchQrCodeObservable start");
                HJExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        if (!e.isDisposed()) {
                            LogUtils.w("CC_FISSION", "waitSwitchQrCodeObservable success");
                            e.onNext(true);
                            e.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Renders the finished card with dynamic elements hidden and saves it to the gallery, using a
     * separate store on Android Q and above. Below Q the gallery path is kept; from Q on, a
     * temporary copy is written and that path kept. If the path is already set, it completes
     * without drawing again. An empty gallery result fails with ERROR_SAVE_FISSION_ACTIVITY.
     */
    private Observable<Boolean> saveFissionActivityImageObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                if (!TextUtils.isEmpty(fissionActivityImagePath)) {
                    if (!e.isDisposed()) {
                        LogUtils.w("CC_FISSION", "saveFissionActivityImageObservable fissionActivityImagePath has saved.");
                        LogUtils.w("CC_FISSION", "saveFissionActivityImageObservable fissionActivityImagePath = " + fissionActivityImagePath);
                        LogUtils.w("CC_FISSION", "saveFissionActivityImageObservable success");
                        e.onNext(true);
                        e.onComplete();
                    }
                    return;
                }
                LogUtils.w("CC_FISSION", "saveFissionActivityImageObservable start");
                mTemplateView.showOrHideDynamicElement(false);
                cancelFocusTemplateView();
                Bitmap bitmap = Bitmap.createBitmap(mTemplateModel.getWidth(), mTemplateModel.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                mTemplateView.draw(canvas);
                String imagePath = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ImageStoreImpl30 storeImpl29 = new ImageStoreImpl30();
                    imagePath = storeImpl29.saveImageToGallery(FissionInvitationCardActivity.this, bitmap);
                } else {
                    ImageStoreImplOld storeImplOld = new ImageStoreImplOld();
                    imagePath = storeImplOld.saveImageToGallery(FissionInvitationCardActivity.this, bitmap);
                }
                boolean error = true;
                if (!TextUtils.isEmpty(imagePath)) {
                    error = false;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        fissionActivityImagePath = imagePath;
                    } else {
                        fissionActivityImagePath = ImageUtil.saveTempImage(FissionInvitationCardActivity.this, bitmap, 80);
                    }
                }

                // The bitmap is recycled only after both the gallery save and the temporary copy
                // have used it.
                bitmap.recycle();
                if (error) {
                    if (!e.isDisposed()) {
                        LogUtils.w("CC_FISSION", "saveFissionActivityImageObservable failure");
                        e.onError(new RxException(ERROR_SAVE_FISSION_ACTIVITY, ""));
                    }
                } else {
                    if (!e.isDisposed()) {
                        LogUtils.w("CC_FISSION", "saveFissionActivityImageObservable fissionActivityImagePath = " + fissionActivityImagePath);
                        LogUtils.w("CC_FISSION", "saveFissionActivityImageObservable success");
                        e.onNext(true);
                        e.onComplete();
                    }
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the optional text ids that have no user entry, in HashSet order. Example: optional
     * {10, 11, 12} with entries {10, 1200} gives 11 and 12. It needs templateElementModel, so it
     * may only run after a template was applied.
     */
    private List<Integer> getEmptyBindIdList() {
        Map<Integer, TemplateTextModel> optionalTextModelMap = templateElementModel.getOptionalTextModelMap();
        Set<Integer> optionalSet = new HashSet<>();
        optionalSet.addAll(optionalTextModelMap.keySet());
        optionalSet.removeAll(bindModelMap.keySet());
        List<Integer> templateTextList = new ArrayList<>();
        templateTextList.addAll(optionalSet);
        return templateTextList;
    }

    /**
     * Serializes every user-edited entry as {"bindId", "text", "url"}. org.json drops keys whose
     * value is null, so a text-only entry has no "url". Returns null if building the JSON fails.
     */
    private String generateStructValue() {
        JSONArray jsonArray = new JSONArray();
        String structValue = null;
        try {
            for (TemplateBindModel bindModel : bindModelMap.values()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bindId", bindModel.getBindId());
                jsonObject.put("text", bindModel.getText());
                jsonObject.put("url", bindModel.getUrl());
                jsonArray.put(jsonObject);
            }
            structValue = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return structValue;
    }

    /**
     * Builds the poster struct from the template models, not from bindModelMap. Every text element
     * gives id and text; image element 7 carries qrCodeUrl as its text, and other images give
     * their URL. Keys come from TemplateParser so the loaders can read the result back.
     */
    private String generatePosterStructValue(String qrCodeUrl) {
        JSONArray jsonArray = new JSONArray();
        String structValue = null;
        try {
            for (TemplateTextModel textModel : mTemplateModel.getTextModelList()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(TemplateParser.Companion.getBIND_ID(), textModel.getBindId());
                jsonObject.put(TemplateParser.Companion.getTEXT(), textModel.getText());
                jsonArray.put(jsonObject);
            }
            for (TemplateImageModel imageModel : mTemplateModel.getImageModelList()) {
                JSONObject imageJsonObject = new JSONObject();
                imageJsonObject.put(TemplateParser.Companion.getBIND_ID(), imageModel.getBindId());
                // The QR code element carries the page URL as its text
                if (imageModel.getBindId() == 7) {
                    imageJsonObject.put(TemplateParser.Companion.getTEXT(), qrCodeUrl);
                } else {
                    imageJsonObject.put(TemplateParser.Companion.getIMAGE_URL(), imageModel.getUrl());
                }
                jsonArray.put(imageJsonObject);
            }
            structValue = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return structValue;
    }

    /**
     * User entries plus the template's first text element with id 6 and first image element with
     * id 4. Those two ids were removed from bindModelMap while loading, so here they come from the
     * template models.
     */
    private String generatePromotionPosterStructValue() {
        JSONArray jsonArray = new JSONArray();
        String structValue = null;
        try {
            for (TemplateBindModel bindModel : bindModelMap.values()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bindId", bindModel.getBindId());
                jsonObject.put("text", bindModel.getText());
                jsonObject.put("url", bindModel.getUrl());
                jsonArray.put(jsonObject);
            }
            for (TemplateTextModel templateModel : mTemplateModel.getTextModelList()) {
                if (templateModel.getBindId() == 6) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(TemplateParser.Companion.getBIND_ID(), templateModel.getBindId());
                    jsonObject.put(TemplateParser.Companion.getTEXT(), templateModel.getText());
                    jsonArray.put(jsonObject);
                    break;
                }
            }
            for (TemplateImageModel templateModel : mTemplateModel.getImageModelList()) {
                if (templateModel.getBindId() == 4) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(TemplateParser.Companion.getBIND_ID(), templateModel.getBindId());
                    jsonObject.put(TemplateParser.Companion.getIMAGE_URL(), templateModel.getUrl());
                    jsonArray.put(jsonObject);
                    break;
                }
            }
            structValue = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return structValue;
    }

    /**
     * From Android Q it reports granted at once without asking. Below Q it requests
     * WRITE_EXTERNAL_STORAGE through PermissionX. Both callers do nothing on denial.
     */
    private void requestPicturePermission(final PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q and above need no storage permission here
            LogUtils.d("requestPicturePermission", "above android Q, permissionGranted");
            callback.permissionGranted();
            return;
        }
        LogUtils.d("requestPicturePermission", "requestPicturePermission");
        PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionXCallback() {
            @Override
            public void permissionGranted() {
                LogUtils.d("requestPicturePermission", "permissionGranted");
                callback.permissionGranted();
            }

            @Override
            public void permissionDenied() {
                LogUtils.d("requestPicturePermission", "permissionDenied");
                callback.permissionDenied();
            }
        });
    }

    /**
     * Swaps the input panel back for the step bar. The watcher is removed before the box is
     * cleared, so clearing it does not delete the last edited element's bind entry or mark the
     * card edited.
     */
    private void hideFakeInput() {
        mFakeEditText.setVisibility(View.GONE);
        mKPSwitchPanelLinearLayout.setVisibility(View.GONE);

        mFakeInputContainer.setVisibility(View.GONE);
        mKeyboardImageView.setVisibility(View.GONE);
        stepContainerView.setVisibility(View.VISIBLE);
        mFakeEditText.removeTextChangedListener(mFakeTextWatcher);
        mFakeEditText.setHint("");
        mFakeEditText.setText("");
    }

    /**
     * Picks a uniformly random position and selects, refreshes and scrolls to it. Random.nextInt
     * requires a non-empty template list.
     */
    private void randomSelectTemplate() {
        Random random = new Random();
        int pos = random.nextInt(mTemplateList.size());
        LogUtils.d("CC_FISSION", "Template: random = " + pos);
        mSelectStepView.setSelected(pos);
        mSelectStepView.notifyDataChanged();
        mSelectStepView.scrollToPosition(pos);
    }

    /**
     * Only the YES value counts as recommended; a loaded OLD value has already been turned into
     * YES.
     */
    private boolean isPlatformRecommend() {
        return recommendStatus == FISSION_PLATFORM_RECOMMEND_YES;
    }

    /**
     * Adapter for the step pages (select, edit, share)
     */
    private static class CreateStepViewPagerAdapter extends PagerAdapter {

        /**
         * The same three page views live for the whole activity. instantiateItem adds the stored
         * view itself, and isViewFromObject compares by identity.
         */
        private List<View> mViews;

        CreateStepViewPagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            // Adds the stored page view to the pager; destroyItem removes it again without
            // discarding it, so each page keeps its state.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
