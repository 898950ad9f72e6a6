/*
 * Drives a discover tab fragment built on DiscoverHomeFragment: it hides the base search header,
 * relays search events to the host activity, and shows a gift entry, a cut-price badge, an
 * evaluation prompt, promotion and coupon dialogs, and a search hint. Lifecycle callbacks
 * (onResume, onHiddenChanged, network and account changes) start the remote requests, whose
 * callbacks update the UI. Boolean fields gate repeats: mRequestCutInfo and
 * mRequestPromotionAndCouponInfo let each request run once per login state, and isCheckingLinkUrl
 * blocks taps while a request is open. mIsVisible, set in onResume and cleared in onPause, decides
 * whether async results may open dialogs. Listeners and observers registered in onCreateView are
 * removed in onDestroy.
 */
package com.quavivik.ralnotor.module.discover.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.main.observable.AppEvaluationObservable;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.preferences.CCCoreDataManager;
import com.quavivik.ralnotor.discover.DiscoverHomeFragment;
import com.quavivik.ralnotor.discover.listener.OnSearchListener;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseItemListData;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.model.business.AppEvaluationInfo;
import com.quavivik.ralnotor.model.search.HotWordData;
import com.quavivik.ralnotor.model.search.HotWordInfo;
import com.quavivik.ralnotor.module.discover.remote.ContentGiftVO;
import com.quavivik.ralnotor.module.discover.remote.CourseCutCountVo;
import com.quavivik.ralnotor.module.discover.remote.DiscoverRemoteApi;
import com.quavivik.ralnotor.module.main.ui.AppEvaluationActivity;
import com.quavivik.ralnotor.module.main.ui.PromotionDialogActivity;
import com.quavivik.ralnotor.module.main.utils.MainSpHelper;
import com.quavivik.ralnotor.module.main.vo.CouponVo;
import com.quavivik.ralnotor.module.main.vo.PromotionListVo;
import com.quavivik.ralnotor.module.main.vo.PromotionVo;
import com.quavivik.ralnotor.remote.CouponApi;
import com.quavivik.ralnotor.remote.PromotionApi;
import com.quavivik.ralnotor.report.BIParameterConst;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.search.config.SearchConfigManager;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.common.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class NativeDiscoverFragment extends DiscoverHomeFragment implements Observer {

    /**
     * Last gift response that had a non-null theme, stored by both gift checks; the click path
     * reads its theme for the link and the report.
     */
    private ContentGiftVO mContentGiftVO;
    /**
     * Set true when a cut-price count request starts and cleared only by an account change, so the
     * repeated onResume calls fetch at most once per login state.
     */
    private boolean mRequestCutInfo;
    /**
     * Made true only when an account change leaves a registered user, and cleared by
     * getPromotionAndCouponInfo, so the dialogs are requested at most once per login.
     */
    private boolean mRequestPromotionAndCouponInfo;

    /**
     * Cached registration state; the account listener compares against it to skip callbacks that
     * did not change it.
     */
    private boolean lastLogin = false;
    /**
     * True while a tap-triggered gift request is open; both callbacks clear it, so further taps do
     * nothing until the response arrives.
     */
    private boolean isCheckingLinkUrl = false;
    /**
     * Host activity as search listener, set in onAttach; it is null when the host does not
     * implement the interface, and every use checks for that.
     */
    private com.quavivik.ralnotor.listener.OnSearchListener mSearchListener;
    private boolean mIsDsp = false;
    /**
     * True between onResume and onPause; paired with !isHidden() so async callbacks only open
     * dialogs while the tab is on screen.
     */
    private boolean mIsVisible = false;
    private final PromotionApi mPromotionApi = CCRetrofit.createServiceWithTokenInterceptor(PromotionApi.class);
    private final CouponApi mCouponApi = CCRetrofit.createServiceWithTokenInterceptor(CouponApi.class);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从copy优惠卡片的Reuslt_code判断 隐藏当前的发现页卡片
        if (requestCode == ContentGiftDialogActivity.REQUEST_CODE && resultCode == ContentGiftDialogActivity.RESULT_OVER_CODE) {
            setContentGiftVisibility(View.GONE);
        }
    }

    /**
     * Passes the base fragment's search events to the host activity, tagging them with 1;
     * searchEnd uses 2 instead.
     */
    private final OnSearchListener mDiscoverListener = new OnSearchListener() {
        @Override
        public void onSearchStart(EditText etSearch) {
            if (mSearchListener != null) {
                // Hot-word data is read at each search start so the host gets the current cached
                // value, which may be null.
                HotWordData hotWordData = LogicStatusManager.getInstance().getHotWordData();

                mSearchListener.onSearchInit(etSearch, 1, hotWordData);
                mSearchListener.onSearchStart(1);
            }
        }

        @Override
        public void onSearchEnd() {
            if (mSearchListener != null) {
                // Cancel is reported before the end event.
                mSearchListener.onCancelSearch();
                mSearchListener.onSearchEnd(1);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOnSearchListener(mDiscoverListener);
        // 初始化优惠入口图片点击
        setContentGiftClickListener(onContentGiftClickListener);
        // 初始化缓存的登录状态
        lastLogin = CCAccountSDK.getInstance().isRegisterUser();
    }

    /**
     * Built with the token interceptor from the global Retrofit config; like all field
     * initializers it is ready before onCreate runs.
     */
    private final DiscoverRemoteApi mDiscoverRemoteApi = CCRetrofit.createService(DiscoverRemoteApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    private final View.OnClickListener onContentGiftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 检查是跳转url，还是优惠券
            checkShowLinkUrl();
        }
    };
    /**
     * Registered with the lowest priority, so it runs after higher-priority account listeners.
     */
    private final OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            super.onAccountChanged();

            boolean isRegister = CCAccountSDK.getInstance().isRegisterUser();
            // 避免重复回调，更新 UI
            if (isRegister == lastLogin) {
                return;
            }
            lastLogin = isRegister;

            // If the fragment is detached, lastLogin is already updated above, so this change is
            // not replayed later.
            if (getActivity() != null) {
                LogUtils.d("NativeDiscoverFragment", "refreshLikeTagList by onAccountChange");

                // 切换账号，重置拼团&优惠券申请状态
                mRequestCutInfo = false;
                // mRequestCutInfo was just cleared, so this call asks for the count or, after
                // logout, hides the badge.
                getCourseCutPriceCount();

                refreshDiscoveryContentByInterest();

                // Login arms the promotion and coupon request for the next time the tab is shown;
                // logout disarms it. Example: a guest logs in, so this becomes true, and the next
                // onHiddenChanged(false) runs the request once and sets it back to false.
                mRequestPromotionAndCouponInfo = isRegister;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The gift is checked again only while the entry is not visible, so an entry already shown
        // is not fetched on every resume.
        if (getContentGiftImageView().getVisibility() != View.VISIBLE) {
            checkShowContentGift();
        }

        checkGuideEvaluate();

        getHotWord();

        getCourseCutPriceCount();

        // Set last, after the requests above have been started.
        mIsVisible = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Promotion and coupon dialogs are requested only when the tab is unhidden, never from
        // onResume.
        if (!hidden) {
            getPromotionAndCouponInfo();

            if (getContentGiftImageView().getVisibility() != View.VISIBLE) {
                checkShowContentGift();
            }
        }
    }

    /**
     * Skips if a request already ran for this login state. Guests get the badge hidden, and the
     * flag is left false so the request can run after login.
     */
    private void getCourseCutPriceCount() {
        if (mRequestCutInfo) {
            return;
        }
        if (!CCAccountSDK.getInstance().isRegisterUser()) {

            dismissGroupCutInfo();
            return;
        }

        mRequestCutInfo = true;

        RXExtensionsKt.bind(mDiscoverRemoteApi.getBrowseCutPriceCount().compose(RxJavaHelper.HJ_MAIN()).subscribe(
                new Consumer<BaseResponseSingleData<CourseCutCountVo>>() {
                    @Override
                    public void accept(BaseResponseSingleData<CourseCutCountVo> cutCountVoBaseResponseSingleData) {
                        // A null response, null data or a count of zero or less hides the badge.
                        // Example: count 3 calls showGroupCutInfo(3), count 0 hides it.
                        if (cutCountVoBaseResponseSingleData == null
                                || cutCountVoBaseResponseSingleData.getData() == null
                                || cutCountVoBaseResponseSingleData.getData().getCount() <= 0) {

                            dismissGroupCutInfo();
                        } else {

                            showGroupCutInfo(cutCountVoBaseResponseSingleData.getData().getCount());
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error the badge is hidden but mRequestCutInfo stays true, so there is
                        // no retry until the account changes.
                        dismissGroupCutInfo();

                        LogUtils.e("getCourseCutPriceCount", "error : " + throwable.getMessage());
                    }
                }
        ), getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);

        ProxyFactory.getInstance().getUINotifyProxy().getAppEvaluationObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getCourseCutPriceObservable().deleteObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // java.util.Observable ignores adding an observer it already holds, so recreating the view
        // does not add this fragment twice to the two observables.
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);

        ProxyFactory.getInstance().getUINotifyProxy().getAppEvaluationObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getCourseCutPriceObservable().addObserver(this);

        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Reads the host intent's is_dsp flag, defaulting to false.
        mIsDsp = getActivity().getIntent().getBooleanExtra("is_dsp", false);
        // Hides the search bar, the status bar holder and the local search header of the base
        // layout. Each lookup is null-checked and any Throwable is swallowed, so the view is
        // returned either way.
        try {
            View searchView = contentView.findViewById(com.quavivik.ralnotor.R.id.rl_search);
            if (searchView != null) {
                searchView.setVisibility(View.GONE);
            }
            View statusBarHolder = contentView.findViewById(com.quavivik.ralnotor.R.id.status_bar_holder);
            if(statusBarHolder != null){
                statusBarHolder.setVisibility(View.GONE);
            }
            View localSearchHeader = contentView.findViewById(com.quavivik.ralnotor.R.id.local_search_header_ll);
            if(localSearchHeader != null){
                localSearchHeader.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
        }
        return contentView;
    }

    @Override
    public Bundle getListTagListBundle() {
        return getInterestParam();
    }

    @Override
    public void netWorkChanged(boolean isConnect) {
        // 网络连接
        if (isConnect) {
            // When the network returns and the entry is hidden, the gift check runs again; loss of
            // connection is ignored.
            if (getContentGiftImageView().getVisibility() != View.VISIBLE) {
                checkShowContentGift();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof com.quavivik.ralnotor.listener.OnSearchListener) {
            mSearchListener = (com.quavivik.ralnotor.listener.OnSearchListener) activity;
        } else {
            mSearchListener = null;
            Log.w("NativeDiscoverFragment","Activity does not implement OnSearchListener interface");
        }
    }

    /**
     * Tap path: asks for the gift with argument 1 (the passive check uses 0). The entry follows
     * isShowGift; with a theme, the bubble image is loaded and, if the tab is on screen, the link
     * or the gift dialog is opened and the click is reported.
     */
    private void checkShowLinkUrl() {
        if (isCheckingLinkUrl) {
            return;
        }
        isCheckingLinkUrl = true;
        RXExtensionsKt.bind(TransformsExtKt.transform(mDiscoverRemoteApi.getContentGiftRecommend(1)).subscribe(new Consumer<ContentGiftVO>() {
            @Override
            public void accept(ContentGiftVO contentGiftVO) throws Exception {
                isCheckingLinkUrl = false;
                setContentGiftVisibility(!contentGiftVO.isShowGift() ? View.GONE : View.VISIBLE);
                if (contentGiftVO.getTheme() == null) {
                    return;
                }

                CCImageViewDisplayExtKt.displayImage(getContentGiftImageView(), contentGiftVO.getTheme().getBubbleImageUrl(), RequestOptionsConfig.Companion.getRes_Placeholder_Avatar(), RequestOptionsConfig.Companion.getRes_Placeholder_Avatar());
                mContentGiftVO = contentGiftVO;
                // A tap only acts if the tab is still resumed and not hidden when the response
                // arrives.
                if (mIsVisible && !isHidden()) {
                    // A non-empty bubble link takes priority over the gift dialog.
                    if (!TextUtils.isEmpty(mContentGiftVO.getTheme().getBubbleLinkUrl())) {
                        CCSchemeSDK.getInstance().processLink(getContext(), mContentGiftVO.getTheme().getBubbleLinkUrl());
                    } else {
                        ContentGiftDialogActivity.Companion.startActivity(getActivity(), NativeDiscoverFragment.this);
                    }
                    BIReportHammer.create().buildEvent(getApplicationContext(), "gift_pop_click")
                            .addExtData("modal", BIParameterConst.getModalType(mContentGiftVO.getTheme().getThemeType()))
                            .addExtData("link", mContentGiftVO.getTheme().getBubbleLinkUrl())
                            .commit();
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int i, String s) {
                isCheckingLinkUrl = false;
                setContentGiftVisibility(View.GONE);
            }
        }), getActivity());
    }

    private void checkShowContentGift() {
        // Passive check from resume, unhide and reconnect. The dialog pops up only when isPopUp is
        // set, the tab is on screen and the theme has no bubble link; with a link, the entry is
        // only shown.
        RXExtensionsKt.bind(TransformsExtKt.transform(mDiscoverRemoteApi.getContentGiftRecommend(0)).subscribe(new Consumer<ContentGiftVO>() {
            @Override
            public void accept(ContentGiftVO contentGiftVO) throws Exception {
                setContentGiftVisibility(contentGiftVO.isShowGift() ? View.VISIBLE : View.GONE);
                if (contentGiftVO.getTheme() == null) {
                    return;
                }

                CCImageViewDisplayExtKt.displayImage(getContentGiftImageView(), contentGiftVO.getTheme().getBubbleImageUrl(), RequestOptionsConfig.Companion.getRes_Placeholder_Avatar(), RequestOptionsConfig.Companion.getRes_Placeholder_Avatar());
                mContentGiftVO = contentGiftVO;

                if (contentGiftVO.isPopUp() && mIsVisible && !isHidden() && TextUtils.isEmpty(contentGiftVO.getTheme().getBubbleLinkUrl())) {
                    ContentGiftDialogActivity.Companion.startActivity(getActivity(), NativeDiscoverFragment.this);
                    BIReportHammer.create().buildEvent(getApplicationContext(), "gift_pop_show")
                            .addExtData("modal", BIParameterConst.getModalType(contentGiftVO.getTheme().getThemeType()))
                            .addExtData("type", BIParameterConst.getPopUpReason(contentGiftVO.getPopUpReason()))
                            .commit();
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int i, String s) {
                // On failure the entry is hidden, so the next resume or reconnect tries again.
                setContentGiftVisibility(View.GONE);
            }
        }), getActivity());
    }

    /**
     * Notifies the host with source 2 before the base class ends the search; exceptions are
     * printed, not thrown.
     */
    public void searchEnd() {
        try {
            if (mSearchListener != null) {
                mSearchListener.onSearchEnd(2);
            }
            super.onSearchEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否展示评价
     */
    private void checkGuideEvaluate() {
        // Needs evaluation info that is not marked no-open, the stored four-star flag, more than
        // three months since the stored guide time according to DateTimeUtils, and no earlier
        // evaluation recorded in LogicStatusManager.
        AppEvaluationInfo appEvaluationInfo = LogicStatusManager.getInstance().getAppEvaluationInfo();
        //四星好评
        if (appEvaluationInfo != null && !appEvaluationInfo.isNoOpen()) {
            if (SPDefaultContext.getInstance().hasEvaluateProgramAboveFourStar()
                    && hasEvaluateAboveThreeMonth()
                    && !LogicStatusManager.getInstance().isHasEvaluateProgram()) {
                if (isAdded()) {
                    // The flag is cleared before the activity starts, so the prompt appears once
                    // until something sets the flag again.
                    SPDefaultContext.getInstance().setHasEvaluateProgramAboveFourStar(false);
                    AppEvaluationActivity.startActivity(getActivity());
                }
            }
        }
    }

    private boolean hasEvaluateAboveThreeMonth() {
        // Compares the current time with the guide time stored in preferences.
        long guideEvaluateTime = SPDefaultContext.getInstance().getGuideEvaluateTime();
        return DateTimeUtils.compareTimeDiffAboveThreeMonth(System.currentTimeMillis(), guideEvaluateTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refreshDiscoveryContentByInterest() {
        LogUtils.d("NativeDiscoverFragment", "will refreshLikeTagList");
        refreshLikeTagList();
    }

    /**
     * A non-empty tag list is stored with displayLikeTab true; a null or empty list gives a null
     * list and false. Example: tags [3, 7] give likeTagIDList [3, 7] and true.
     */
    public Bundle getInterestParam(){
        Bundle bundle = new Bundle();
        ArrayList<Integer> likeTagIDList = getLikeTagIDList();
        if (likeTagIDList != null && likeTagIDList.size() > 0) {
            bundle.putIntegerArrayList("likeTagIDList", likeTagIDList);
            bundle.putBoolean("displayLikeTab", true);
        } else {
            bundle.putIntegerArrayList("likeTagIDList", null);
            bundle.putBoolean("displayLikeTab", false);
        }

        // The first placeholder is always filled with the literal true.
        LogUtils.d("NativeDiscoverFragment", "getInterestParam 初始化数据：灰度【%s】,数据【%s】", true, bundle.toString());
        return bundle;
    }

    /**
     * Reads registered or anonymous interest tags depending on the account, copied into an
     * ArrayList because Bundle.putIntegerArrayList needs one. requireContext throws if the
     * fragment is not attached.
     */
    private ArrayList<Integer> getLikeTagIDList() {
        List<Integer> likeTags;

        if (CCAccountSDK.getInstance().isRegisterUser()) {
            likeTags = MainSpHelper.INSTANCE.getUserInterestTag(requireContext());
        } else {
            likeTags = MainSpHelper.INSTANCE.getAnonymousInterestTag(requireContext());
        }
        if (likeTags != null) {
            return new ArrayList<>(likeTags);
        }

        return null;
    }

    /**
     * The hint is set only when the search config's user version is 2; otherwise it is left as it
     * is.
     */
    public void setHint(String hint) {
        int userVersion = SearchConfigManager.getInstance().getUserVersion(getActivity());

        if (userVersion == 2) {
            super.setEditTextHint(hint);
        }

    }

    /**
     * The default keyword wins, then the first hot word, else the empty string. Example: no
     * default and hot words [a, b] give hint a.
     */
    private void getHotWord() {
        String hotWord = "";

        HotWordData hotWordData = LogicStatusManager.getInstance().getHotWordData();
        if (hotWordData != null) {
            HotWordInfo def = hotWordData.getDefaultKeyword();
            if (def != null) {
                hotWord = def.getHotWord();
            } else if (hotWordData.getHotWords() != null && hotWordData.getHotWords().size() > 0) {
                hotWord = hotWordData.getHotWords().get(0).getHotWord();
            }
        }
        setHint(hotWord);
    }

    /**
     * 处理优惠券和优惠弹框
     */
    private void getPromotionAndCouponInfo() {
        // Runs only after a login armed it; see the account listener.
        if (!mRequestPromotionAndCouponInfo) {
            LogUtils.w("NativeDiscoverFragment", "getPromotionAndCouponInfo --- intercept --->");
            return;
        }
        // Cleared before the request, so a failure does not cause a retry.
        mRequestPromotionAndCouponInfo = false;
        LogUtils.d("NativeDiscoverFragment", "getPromotionAndCouponInfo --- start --->");

        Observable<BaseResponseSingleData<PromotionListVo>> promotionBanner = mPromotionApi.getPromotionBanner(1);
        // Guests get an empty list response, so zip still emits one pair; its null data turns into
        // a null coupon list.
        Observable<BaseResponseItemListData<CouponVo>> couponVoObservable = CCAccountSDK.getInstance().isRegisterUser() ? mCouponApi.getCoupon() : Observable.just(new BaseResponseItemListData<>());

        // zip emits once both calls succeed; if either fails, the error consumer only logs and no
        // dialog opens.
        Disposable disposable = Observable.zip(promotionBanner, couponVoObservable, new BiFunction<BaseResponseSingleData<PromotionListVo>, BaseResponseItemListData<CouponVo>, Pair<PromotionListVo, List<CouponVo>>>() {
            @Override
            public Pair<PromotionListVo, List<CouponVo>> apply(BaseResponseSingleData<PromotionListVo> promotionListVoBaseResponseSingleData, BaseResponseItemListData<CouponVo> couponListBaseItemResponseData) throws Exception {
                return new Pair<>(promotionListVoBaseResponseSingleData.getData(), couponListBaseItemResponseData.getData() == null ? null : couponListBaseItemResponseData.getData().getItems());
            }
        })
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(new Consumer<Pair<PromotionListVo, List<CouponVo>>>() {
                    @Override
                    public void accept(Pair<PromotionListVo, List<CouponVo>> pair) throws Exception {
                        PromotionListVo promotionListVo = pair.first;
                        // The first new-user promotion opens its dialog and returns, so coupons
                        // are skipped; otherwise a non-empty coupon list opens the coupon dialog.
                        if (promotionListVo != null && !ArrayUtils.isEmpty(promotionListVo.getItems())) {
                            for (PromotionVo item : promotionListVo.getItems()) {
                                if (item.isTypeNewUser()) {
                                    PromotionDialogActivity.Companion.startActivity(getActivity(), item);
                                    return;
                                }
                            }
                        }

                        List<CouponVo> couponVoList = pair.second;
                        if (!ArrayUtils.isEmpty(couponVoList)) {
                            CouponDialogActivity.Companion.startActivity(getActivity(), couponVoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("NativeDiscoverFragment", throwable.getMessage());
                    }
                });

        // The disposable is passed to RXExtensionsKt.bind with the activity, as for the other
        // requests.
        RXExtensionsKt.bind(disposable, getActivity());
    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        // Evaluation changes are handled through runOnUiThread, and skipped when the fragment has
        // no activity.
        if (observable instanceof AppEvaluationObservable) {
            // 检测是否触发评价
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkGuideEvaluate();
                    }
                });
            }

        } else if (observable instanceof CommonChangeObservable) {
            // Any CommonChangeObservable of type 21 carries a count in o.
            int type = ((CommonChangeObservable) observable).getType();
            // 21: course cut price refresh
            if (type == 21) {
                // o is cast and unboxed as an Integer. Example: 2 shows the badge with 2; 0 or
                // less hides it.
                int refreshGroupCut = (int) o;

                if (refreshGroupCut > 0) {
                    showGroupCutInfo(refreshGroupCut);
                } else {
                    dismissGroupCutInfo();
                }
            }
        }
    }

    @Override
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=1.3.2";
    }

    @Override
    public int getSelectedIndex() {
        // The stored find type for the current user id, minus one. Example: stored 1 gives index
        // 0.
        return CCCoreDataManager.getInstance().getUserFindType(CCAccountSDK.getInstance().getUserId()) - 1;
    }
}
