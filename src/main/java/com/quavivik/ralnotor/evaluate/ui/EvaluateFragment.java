/*
 * Fragment that shows a short rating summary for one business item and lets the user open the full
 * rating list. onCreate reads ids and three visibility flags from the arguments and builds the
 * rating API client. Each load runs three requests at once: aggregate info, the current user's
 * rating and a short rating list. It zips them into one result that is applied on the main thread
 * to the RatingsLimitedView, after which updateEvaluateUI sets container visibility and whether
 * rating is allowed. Reloads are triggered by the rating change manager or the evaluate service
 * for the same business id; listeners are registered in onCreateView and removed in onDestroyView,
 * which also clears pending loads.
 */
package com.quavivik.ralnotor.evaluate.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCEvaluateRouter;
import com.quavivik.ralnotor.bridge.service.evaluate.CCEvaluateService;
import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnUpdateEvaluateFragmentListener;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.evaluate.R;
import com.quavivik.ralnotor.evaluate.api.CCRatingAPI;
import com.quavivik.ralnotor.evaluate.model.CCRatingInfoVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingItemInfoVo;
import com.quavivik.ralnotor.evaluate.model.CCUserRatingInfoVo;
import com.quavivik.ralnotor.evaluate.utils.DataTransformUtils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hsrating.RatingChangeListener;
import com.quavivik.hsrating.RatingChangeManager;
import com.quavivik.hsrating.limited.RatingLimitedModel;
import com.quavivik.hsrating.limited.RatingsLimitedView;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.view.RatingHeaderView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends AbstractFragment implements View.OnClickListener, RatingChangeListener {

    private static final String TAG = "EvaluateFragment";

    /**
     * Page size sent with every list request, so the summary asks the server for three entries.
     */
    public static final int RATING_LIST_COUNT = 3;

    /**
     * Page number sent with every list request; initEvaluateData also passes it as the page
     * argument, and because it is nonzero the last flag given to getRatingList is true.
     */
    public static final int RATING_LIST_PAGE = 1;

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back,
     * so both sides must use the same constants.
     */
    public static final String RATING_BUSINESS_ID = "businessId";
    public static final String RATING_BUSINESS_TYPE = "businessType";
    public static final String RATING_CREATE_USER_ID = "createUserId";
    public static final String RATING_TITLE = "ratingTitle";
    public static final String RATING_SOURCE_URL = "source_url";
    /**
     * 评价总布局是否可见，默认可见
     */
    public static final String RATING_VISIBLE_LAYOUT = "rating_is_visible_layout";
    /**
     * 评价按钮是否可见，默认不可见
     */
    public static final String RATING_VISIBLE_RATING_BUTTION = "rating_is_visible_rating_button";
    /**
     * 评价总布局可见与否，根据评价结果来决定。 当该字段为 true 时，评价总布局是否可见，取决于是否有评价
     */
    public static final String RATING_VISIBLE_BY_RESULT = "rating_is_visible_by_result";

    /**
     * 业务类型
     */
    private int mBusinessType;
    /**
     * 业务id
     */
    private long mBusinessID;
    /**
     * 创建者id
     */
    private int mCreateUserId;
    /**
     * 课程名称
     */
    private String mTitle;
    /**
     * 评价地址
     */
    private String mSourceUrl;

    /**
     * These defaults match the fallbacks used in onCreate when a key is absent; setEvaluateFlag
     * may overwrite all three later.
     */
    private boolean mIsVisibleEvaluateLayout = true;
    private boolean mIsVisibleEvaluateButton = false;
    private boolean mIsVisibleByEvaluateResult = false;

    /**
     * 整个评价容器
     */
    private LinearLayout mLlContainer;

    private RatingsLimitedView mRatingsLimitedView;
    private View mItemMore;

    /**
     * Copy of the latest successful list response, cleared and refilled on each load;
     * updateEvaluateUI reads its size when visibility depends on the result.
     */
    private List<CCRatingItemInfoVo> mCCRatingItemInfoVos = new ArrayList<>();

    /**
     * Built in onCreate and used by every request helper, so no load may start before onCreate has
     * run.
     */
    private CCRatingAPI ccRatingAPI;

    /**
     * Holds the subscription of every load; clearing it in onDestroyView disposes pending loads so
     * their callbacks do not touch views of a destroyed layout, while the container stays usable
     * for the next view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Registered with the evaluate service under mBusinessID; it checks the id again, stores the
     * new flags and reloads, so the flags only reach the screen once that load succeeds and
     * updateEvaluateUI runs.
     */
    private OnUpdateEvaluateFragmentListener mOnUpdateEvaluateFragmentListener
                                                       = new OnUpdateEvaluateFragmentListener() {
        @Override
        public void onEvaluateFragmentUpdate(long businessID, boolean isVisibleEvaluateLayout, boolean isVisibleEvaluateButton, boolean isVisibleByEvaluateResult) {
            if (businessID == mBusinessID) {
                LogUtils.d(TAG, "onEvaluateFragmentUpdate --> ");
                setEvaluateFlag(isVisibleEvaluateLayout, isVisibleEvaluateButton, isVisibleByEvaluateResult);
                initEvaluateData(mBusinessID, mBusinessType, mCreateUserId, mSourceUrl, mTitle);
            }
        }
    };

    /**
     *
     * @param pBusinessId     业务id
     * @param pBusinessType   业务类型
     * @param pCreateUserId   创建者id
     * @param pSourceUrl      评价来源链接
     * @param pTitle          课程名称
     * @param pIsVisibleLayout 评价总布局是否可见，默认可见
     * @param pIsVisibleRating 评价按钮是否可见，默认不可见
     * @param pIsVisibleByEvaluateResult 评价总布局可见与否，根据评价结果来决定。 当该字段为 true 时，评价总布局是否可见，取决于是否有评价
     */
    public static EvaluateFragment newInstance(long pBusinessId, int pBusinessType, int pCreateUserId,
                                               String pTitle, String pSourceUrl,
                                               boolean pIsVisibleLayout, boolean pIsVisibleRating, boolean pIsVisibleByEvaluateResult) {
        // Every value is stored with putSerializable, so long is boxed as Long and int as Integer;
        // the casts in onCreate rely on exactly these boxed types.
        EvaluateFragment evaluateFragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RATING_BUSINESS_ID, pBusinessId);
        bundle.putSerializable(RATING_BUSINESS_TYPE, pBusinessType);
        bundle.putSerializable(RATING_CREATE_USER_ID, pCreateUserId);
        bundle.putSerializable(RATING_SOURCE_URL, pSourceUrl);
        bundle.putSerializable(RATING_TITLE, pTitle);
        bundle.putSerializable(RATING_VISIBLE_LAYOUT, pIsVisibleLayout);
        bundle.putSerializable(RATING_VISIBLE_RATING_BUTTION, pIsVisibleRating);
        bundle.putSerializable(RATING_VISIBLE_BY_RESULT, pIsVisibleByEvaluateResult);
        evaluateFragment.setArguments(bundle);
        return evaluateFragment;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // 参数处理
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The unboxing casts expect the id keys to be present, as they are when the fragment
            // comes from newInstance.
            mBusinessID = (Long) bundle.getSerializable(RATING_BUSINESS_ID);
            mBusinessType = (Integer) bundle.getSerializable(RATING_BUSINESS_TYPE);
            mCreateUserId = (Integer) bundle.getSerializable(RATING_CREATE_USER_ID);
            mTitle = (String) bundle.getSerializable(RATING_TITLE);
            // getString falls back to an empty string when the key is missing or maps to null, so
            // mSourceUrl is never null after this line.
            mSourceUrl=bundle.getString(RATING_SOURCE_URL, "");
            mIsVisibleEvaluateLayout = bundle.getBoolean(RATING_VISIBLE_LAYOUT, true);
            mIsVisibleEvaluateButton = bundle.getBoolean(RATING_VISIBLE_RATING_BUTTION, false);
            mIsVisibleByEvaluateResult = bundle.getBoolean(RATING_VISIBLE_BY_RESULT, false);
        }

        // The base URL comes from app configuration under "rating_base_url", and the client reuses
        // the token interceptor from the shared Retrofit config.
        String ratingBaseUrl = AppConfigContext.getInstance().getConfigValue("rating_base_url");
        ccRatingAPI = CCRetrofit.createService(CCRatingAPI.class, ratingBaseUrl, RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle pSavedInstanceState) {
        // Registering here and unregistering in onDestroyView pairs the two calls over one view
        // lifetime; it also runs after onCreate, so mBusinessID is already set for the service
        // key.
        registerListeners();
        return inflater.inflate(R.layout.cc_evaluate_frag_evaluate, container, false);
    }

    @Override
    public void onViewCreated(View pContentView, Bundle pSavedInstanceState) {
        // initView must run before the first load because the success callback writes to
        // mRatingsLimitedView and mItemMore.
        super.onViewCreated(pContentView, pSavedInstanceState);
        // 初始化控件
        initView(pContentView);
        // 加载评价布局数据
        initEvaluateData(mBusinessID, mBusinessType, mCreateUserId, mSourceUrl, mTitle);
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before pending loads are cleared, so no callback can start a new
        // load after the disposal.
        unregisterListeners();
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onRatingChanged(String businessId, float averageScore, boolean autoRating) {
        // Ids arrive as strings and are compared with the decimal form of the long id, e.g. 12345
        // matches "12345" but not "012345".
        if (String.valueOf(mBusinessID).equals(businessId)) {
            initEvaluateData(mBusinessID, mBusinessType, mCreateUserId, mSourceUrl, mTitle);
        }
    }

    @Override
    public void onCreateRating(String businessId, Rating pRating) {
        // Same id check as onRatingChanged; a newly created rating for this item reloads the whole
        // summary.
        if (String.valueOf(mBusinessID).equals(businessId)) {
            initEvaluateData(mBusinessID, mBusinessType, mCreateUserId, mSourceUrl, mTitle);
        }
    }

    @Override
    public void onRefresh(String businessId) {
        // Same id check; a refresh request for this item reruns the full three-request load.
        if (String.valueOf(mBusinessID).equals(businessId)) {
            initEvaluateData(mBusinessID, mBusinessType, mCreateUserId, mSourceUrl, mTitle);
        }
    }

    /**
     * Every caller passes the current fields. Each call adds a new subscription without disposing
     * earlier ones, so when loads overlap, the one finishing last sets the view.
     */
    private void initEvaluateData(long businessId, int businessType,
                                  int createUserId, String sourceUrl, String title) {
        // The outer zip emits only once the info pair and the list have both arrived; if any of
        // the three requests errors, the whole load goes to onFail and the UI is left unchanged.
        // The list is requested with both boolean flags true, sort type 1 and page
        // RATING_LIST_PAGE, and the user id is taken from the account SDK at call time.
        mDisposables.add(Observable.zip(getRatingInfoAndUserRatingInfoObservable(businessId, businessType, createUserId, sourceUrl, title, CCAccountSDK.getInstance().getUserId()),
                getRatingListObservable(businessId, businessType, true, true, 1, RATING_LIST_PAGE),
                new BiFunction<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>, Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>>>() {
                    @Override
                    public Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>> apply(Pair<CCRatingInfoVo, CCUserRatingInfoVo> pPair, List<CCRatingItemInfoVo> pCCRatingItemInfoVos) throws Exception {
                        return new Pair<>(pPair, pCCRatingItemInfoVos);
                    }
                })
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>>>() {
                               @Override
                               public void accept(Pair<Pair<CCRatingInfoVo, CCUserRatingInfoVo>, List<CCRatingItemInfoVo>> pPair) throws Exception {
                                   Pair<CCRatingInfoVo, CCUserRatingInfoVo> ratingInfoVoPair = pPair.first;

                                   CCRatingInfoVo ratingInfoVo = ratingInfoVoPair.first;
                                   CCUserRatingInfoVo userRatingInfoVo = ratingInfoVoPair.second;
                                   List<CCRatingItemInfoVo> ccRatingItemInfoVos = pPair.second;

                                   // Clearing before addAll keeps the field equal to this response
                                   // alone, which updateEvaluateUI relies on for its size check.
                                   mCCRatingItemInfoVos.clear();
                                   mCCRatingItemInfoVos.addAll(ccRatingItemInfoVos);

                                   // If the transform returns null, the view keeps its previous
                                   // data, but visibility and the "more" entry are still updated
                                   // below.
                                   RatingLimitedModel model = DataTransformUtils.transformRatingListVoIntoRatingLimitedModel(
                                           mBusinessType, false, ratingInfoVo, userRatingInfoVo, ccRatingItemInfoVos);
                                   if (model != null) {
                                       mRatingsLimitedView.setData(model);
                                   }
                                   // 更新评价
                                   updateEvaluateUI();
                                   // 有评价时显示"更多"入口
                                   if (!ArrayUtils.isEmpty(ccRatingItemInfoVos)) {
                                       // The "more" entry follows the list just received: shown
                                       // for one or more ratings, hidden otherwise.
                                       mItemMore.setVisibility(View.VISIBLE);
                                   } else {
                                       mItemMore.setVisibility(View.GONE);
                                   }
                               }
                           }
                , new RemoteConsumer() {
                               @Override
                               public void onFail(int pCode, String pMsg) {
                                   // Failures are only logged; updateEvaluateUI is not reached, so
                                   // the evaluate service gets no finish notification for this
                                   // load.
                                   LogUtils.e(TAG, "initEvaluateData --> errorCode :: " + pCode + " || message :: " + pMsg);
                               }
                           }
                ));
    }

    /**
     * Inner zip pairing the aggregate info with the current user's rating; initEvaluateData zips
     * this pair with the list, so all three requests complete as one unit.
     */
    private Observable<Pair<CCRatingInfoVo, CCUserRatingInfoVo>> getRatingInfoAndUserRatingInfoObservable(
            long businessId, int businessType, int createUserId, String sourceUrl, String title, int userId) {
        return Observable.zip(getRatingInfoObservable(businessId, businessType, createUserId, sourceUrl, title),
                getUserRatingInfoObservable(businessId, businessType, userId),
                new BiFunction<CCRatingInfoVo, CCUserRatingInfoVo, Pair<CCRatingInfoVo, CCUserRatingInfoVo>>() {
                    @Override
                    public Pair<CCRatingInfoVo, CCUserRatingInfoVo> apply(CCRatingInfoVo pCCRatingInfoVo, CCUserRatingInfoVo pCCUserRatingInfoVo) throws Exception {
                        return new Pair<>(pCCRatingInfoVo, pCCUserRatingInfoVo);
                    }
                });
    }

    private Observable<CCRatingInfoVo> getRatingInfoObservable(long businessID, int businessType, int ownerId, String sourceUrl, String title) {
        // Passes null as the fourth argument and the source url and title as given;
        // RemoteResultFilter maps the raw response to CCRatingInfoVo.
        return ccRatingAPI.getRatingInfo(businessType, ownerId, businessID, null, sourceUrl, title)
                .map(new RemoteResultFilter<CCRatingInfoVo>());
    }

    private Observable<CCUserRatingInfoVo> getUserRatingInfoObservable(long businessId, int businessType, int userId) {
        // The user id is sent as a string built by concatenation, e.g. 42 becomes "42".
        return ccRatingAPI.getUserRatingInfo("" + userId, businessId, businessType)
                .map(new RemoteResultFilter<CCUserRatingInfoVo>());
    }

    private Observable<List<CCRatingItemInfoVo>> getRatingListObservable(long businessID, int businessType, boolean onlyMent, boolean isOneself, int sortType, int page) {
        // The page parameter only sets the final flag (page != 0); the request itself always asks
        // for page RATING_LIST_PAGE with RATING_LIST_COUNT entries. Called with page 1, the flag
        // is true.
        return ccRatingAPI.getRatingList(businessID, businessType, onlyMent, isOneself, sortType, RATING_LIST_PAGE, RATING_LIST_COUNT, page != 0)
                .map(new RemoteItemListResultFilter<CCRatingItemInfoVo>());
    }

    private void initView(View pView) {
        mLlContainer = (LinearLayout) pView.findViewById(R.id.ll_container);
        mRatingsLimitedView = (RatingsLimitedView) pView.findViewById(R.id.limited_view_evaluate);
        // Both callbacks return true when the fragment blocks the action (no activity or no
        // network) and false to let the header proceed.
        mRatingsLimitedView.setOnHeaderViewListener(new RatingHeaderView.OnRatingHeaderViewListener() {
            @Override
            public boolean onAddButtonClick() {
                if (getActivity() == null) {
                    return true;
                }
                // With network, a report event is sent only when the business type is 3, with the
                // business id as "courseid".
                if (!NetworkUtils.isNetWorkAvailable(getActivity())) {
                    ToastUtils.showShortToast(getActivity(), R.string.cc_pubres_network_error_tip);
                    return true;
                } else {
                    if (mBusinessType == 3) {
                        BIReportHammer.create().buildEvent(getActivity(), "Course_Intro_Appraise").addExtData("courseid", Long.valueOf(mBusinessID)).commit();
                    }
                }

                return false;
            }

            @Override
            public boolean onModifyButtonClick(Rating pRating) {
                if (getActivity() == null) {
                    return true;
                }
                if (!NetworkUtils.isNetWorkAvailable(getActivity())) {
                    ToastUtils.showShortToast(getActivity(), R.string.cc_pubres_network_error_tip);
                    return true;
                }

                return false;
            }
        });
        // Clicks on the "more" entry are handled in onClick.
        mItemMore = pView.findViewById(R.id.text_evaluate_more);
        mItemMore.setOnClickListener(this);
    }


    /**
     * Only stores the flags; the screen changes after the next successful load calls
     * updateEvaluateUI.
     */
    public void setEvaluateFlag(boolean pVisibleEvaluateLayout, boolean pVisibleEvaluateBtn, boolean pVisibleByEvaluateResult) {
        LogUtils.d("EvaluateTAG", pVisibleEvaluateLayout + "; " + pVisibleEvaluateBtn + "; " + pVisibleByEvaluateResult);
        mIsVisibleEvaluateLayout = pVisibleEvaluateLayout;
        mIsVisibleEvaluateButton = pVisibleEvaluateBtn;
        mIsVisibleByEvaluateResult = pVisibleByEvaluateResult;
    }

    /**
     * When visibility depends on the result, rating is always disabled and the container shows
     * only with at least one listed rating; e.g. result-driven with an empty list hides the
     * container whatever the other two flags say. Otherwise the layout flag sets visibility and
     * the button flag sets rating, e.g. layout true and button false shows the container without
     * rating.
     */
    private void updateEvaluateUI() {
        // 是否可点击
        if (mIsVisibleByEvaluateResult) {
            mRatingsLimitedView.setIsCanRating(false);
            if (mCCRatingItemInfoVos.size() > 0) {
                mLlContainer.setVisibility(View.VISIBLE);
            } else {
                // 如果列表没有评价，则不显示评论布局
                mLlContainer.setVisibility(View.GONE);
            }
        } else {
            if (mIsVisibleEvaluateLayout) {
                mLlContainer.setVisibility(View.VISIBLE);
                if (mIsVisibleEvaluateButton) {
                    mRatingsLimitedView.setIsCanRating(true);
                } else {
                    mRatingsLimitedView.setIsCanRating(false);
                }

            } else {
                mLlContainer.setVisibility(View.GONE);
                mRatingsLimitedView.setIsCanRating(false);
            }
        }
        // The service is told the update for this id has finished after every successful load,
        // including loads started by its own update listener.
        CCEvaluateService evaluateService = BridgeServiceManager.getInstance().getService(CCEvaluateService.class);
        if (evaluateService != null) {
            evaluateService.notifyOnUpdateEvaluateFragmentFinish(mBusinessID);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_evaluate_more) {
            CCEvaluateRouter ccEvaluateRouter = BridgeServiceManager.getInstance().getService(CCEvaluateRouter.class);
            if (ccEvaluateRouter != null) {
                // Opens the full list with -1L and 0 as the first and last extra arguments, the
                // business id as a string and the button flag, so rating there follows this
                // fragment's setting.
                ccEvaluateRouter.gotoEvaluateActivity(getActivity(), -1L, mBusinessType, String.valueOf(mBusinessID), mIsVisibleEvaluateButton, 0);
            }
            // The report event is sent only for business type 3, even if no router is available.
            if (mBusinessType == 3) {
                BIReportHammer.create().buildEvent(getActivity(), "Course_Intro_MoreAppraise").addExtData("courseid", Long.valueOf(mBusinessID)).commit();
            }
        }
    }

    private void registerListeners() {
        // The registration is keyed by mBusinessID; if the service is missing, only the rating
        // change manager listens.
        CCEvaluateService evaluateService = BridgeServiceManager.getInstance().getService(CCEvaluateService.class);
        if (evaluateService != null) {
            evaluateService.registerUpdateEvaluateFragmentListener(mBusinessID, mOnUpdateEvaluateFragmentListener);
        }
        RatingChangeManager.INSTANCE.registerListener(this);
    }

    private void unregisterListeners() {
        // Unregisters by the same id used in registerListeners; with no service, only the rating
        // change manager listener is removed.
        CCEvaluateService evaluateService = BridgeServiceManager.getInstance().getService(CCEvaluateService.class);
        if (evaluateService != null) {
            evaluateService.unregisterUpdateEvaluateFragmentListener(mBusinessID);
        }
        RatingChangeManager.INSTANCE.unRegisterListener(this);
    }

}
