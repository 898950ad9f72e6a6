/*
 * Shows the unit-and-lesson catalogue of one series course, lets the user open a lesson or jump to
 * batch download, and keeps each lesson's download status current. onCreate reads the arguments
 * and subscribes to two notification observables, and onCreateView starts getProgrammeInfo, whose
 * main-thread callback passes the series info to checkAndUpdateFlow. That method settles
 * mHasPermission, either at once or after an asynchronous group-membership check, and then
 * updateView either loads the list through SeriesApi or shows status 0 on the exception view. A
 * loaded list fills the adapter and mContentVideoItemVoCacheMap, and then asks the download
 * service for status. update() then patches the cached items from status notifications, and
 * onDestroy unsubscribes and drops the pending list request.
 */
package com.quavivik.ralnotor.content.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.series.SeriesApi;
import com.quavivik.ralnotor.api.series.model.SeriesUnitLessonVo;
import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadStatusNotifyVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.adapter.ContentExpandableListAdapter;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.content.util.ContentBIUtil;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadStatusVo;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 系列课列表fragment
 */

public class ProgramSeriesFragment extends AbstractFragment implements View.OnClickListener , ExpandableListView.OnGroupExpandListener, ExpandableListView.OnChildClickListener, Observer {

    private final String TAG = "ProgrammeDialogFragment";

    private ImageView mLiveContentProgrammeDownload;
    private ContentExceptionView mLiveContentProgramExceptionView;
    private ExpandableListView mLiveContentProgramExlv;
    /**
     * Rebuilt on every successful list load and null until the first one, which is why update()
     * checks it before notifying.
     */
    private ContentExpandableListAdapter mContentExpandableListAdapter;
    /**
     * Argument key for the serialized ProgramDetailVo; the plain "content_id" and "programme_id"
     * keys must likewise match between newInstance and onCreate.
     */
    private static final String KEY_PROGRAM_INFO = "programInfoVo";
    private static final int DEFAULT_REQUEST_USER_LIST_COUNT = 20;

    /**
     * Must be present: initView and the download click read getEnableCache from it, and openGroup
     * and the child-click report read its group fields.
     */
    private ProgramDetailVo mProgramInfoVo;

    /**
     * 系列课id
     */
    private long mProgrammeId;
    /**
     * Video id of the content the host is showing; the adapter marks it as current, and tapping
     * that same video opens nothing.
     */
    private long mContentId;
    /**
     * Latest series info from getProgrammeInfo; the membership callback re-reads it for
     * updateView, and the list load reads its seriesId and charge flag.
     */
    private ProgrammeItem2Vo mProgrammeItem2Vo;

    private OnCloseSeriesClickListener mCloseProgrammeClickListener;

    /**
     * When true at list load, the cache map and lesson list are emptied before new units are
     * appended; otherwise new units add to what mLessonList already holds.
     */
    private boolean mIsChangeProgram;
    /**
     * True for a public series or a confirmed group member; it decides download-button visibility,
     * whether batch download proceeds, and the adapter's group-member flag.
     */
    private boolean mHasPermission = false;
    /**
     * Read in onResume: when true it is cleared and the list is reset and fetched again once.
     */
    private boolean mIsNeedRefresh = false;
    private static final int ERROR_CODE_NOT_EXIST = -40402;

    /**
     * The adapter is built on this same list instance, so clearing or adding here changes what the
     * adapter shows.
     */
    private List<SeriesUnitLessonVo.SeriesUnitVo> mLessonList = new ArrayList<>();
    /**
     * Maps a video id or article id to its list item so download notifications can find items by
     * id; both kinds share one key space, and a later put with an equal id replaces the earlier
     * item.
     */
    private HashMap<Long, SeriesVideoItemVo> mContentVideoItemVoCacheMap = new HashMap<>();

    /**
     * Retrofit service whose requests carry the token interceptor; used only for the unit-lesson
     * list request.
     */
    private SeriesApi mSeriesApi = CCRetrofit.createServiceWithTokenInterceptor(SeriesApi.class);
    /**
     * Holds the list-request subscription; clearing it in onDestroy stops its callbacks from
     * touching views after the fragment is gone.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * detailVo must be non-null, because its video id is read here to fill "content_id".
     */
    public static ProgramSeriesFragment newInstance(ProgramDetailVo detailVo,long programmeId) {
        ProgramSeriesFragment fragment = new ProgramSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("content_id", detailVo.getVideoId());
        bundle.putLong("programme_id", programmeId);
        bundle.putSerializable(KEY_PROGRAM_INFO, detailVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Observers are registered here and removed in onDestroy, so notifications may arrive before
     * any list exists; update() then finds an empty map and queryLessonsDownloadStatus returns
     * early.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProgramInfoVo = (ProgramDetailVo) bundle.getSerializable(KEY_PROGRAM_INFO);
            mProgrammeId = bundle.getLong("programme_id");
            mContentId = bundle.getLong("content_id");
        }
        registerListeners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_content_fragment_content_programme, container, false);
        initView(view);
        getProgrammeInfo(mProgrammeId);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Close defers to the host listener; download runs the guards below in order, and the
        // first failing guard ends the click.
        int id = v.getId();
            if (id == R.id.content_programme_close) {
                if (mCloseProgrammeClickListener != null) {
                    mCloseProgrammeClickListener.onCloseSeriesClick();
                } else {
                    LogUtils.d(TAG,"mCloseProgrammeClickListener is null ");
                }

            } else if (id == R.id.content_programme_download) {
                // Guards in order: click throttling, the cache flag on the program, network
                // availability, a registered account (a guest gets the login flow instead), then
                // mHasPermission; only then does the download activity open for mProgrammeId and
                // the batch-cache event get reported.
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }

                if (!mProgramInfoVo.getEnableCache()) {
                    ToastUtils.showShortToast(getActivity(), R.string.cc_core_program_content_disable_cache);
                    return;
                }

                if (!NetworkUtils.isNetWorkAvailable(getActivity())) {
                    ToastUtils.showShortToast(getActivity(), R.string.cc_pubres_network_error_tip);
                    return;
                }

                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                    return;
                }
                if(!mHasPermission){
                    //无权限不能点击下载
                    LogUtils.e(TAG,"no permission to batch download !!! ");
                    return;
                }

                CCOCSDownloadRouter ocsDownloadRouter = BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class);
                if (ocsDownloadRouter != null) {
                    ocsDownloadRouter.gotoProgramDownloadActivity(getActivity(),mProgrammeId,1,true);
                    BIReportHammer.create().buildEvent(getActivity(),
                                                       "replay_batchcache").commit();
                }
            }
    }

    /**
     * Returns true on every path, so the list treats each child click as handled; a null child
     * does nothing.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        SeriesVideoItemVo child = mContentExpandableListAdapter.getChild(groupPosition, childPosition);
        if (child == null) {
            return true;
        }

        // 点击后在模块router中调用对应的activity
        CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);

        // The open-program-list report is sent only once series info has loaded, because it needs
        // the series id.
        if (mProgrammeItem2Vo != null) {
            ContentBIUtil.biReportOpenProgramList(getActivity(), "" + mContentId,
                    mProgramInfoVo.getLiveStatusDesc(), String.valueOf(mProgrammeItem2Vo.getSeriesId()),
                    "" + mProgramInfoVo.getGroupId());
        }
        // Navigation depends on the item type; a video with no video info, or an article with no
        // article info, opens nothing.
        if (child.isVideo() && child.getVideoInfo() != null) {
            // Example: with mContentId 100, tapping the item for video 100 opens nothing, while
            // video 101 opens content 101 under mProgrammeId.
            if (mContentId != child.getVideoInfo().getVideoId() && router != null) {
                router.gotoContentActivity(getActivity(), String.valueOf(child.getVideoInfo().getVideoId()), String.valueOf(mProgrammeId));
                BIReportHammer.create().buildEvent(getActivity(),
                        "undefined_contentId_verify_ContentProgramFragment")
                        .addExtData("contentId", child.getVideoInfo().getVideoId()).commit();

            }
        } else if (child.isArticle() && child.getArticleInfo() != null) {
            if (router != null) {
                router.gotoArticleContent(getActivity(), child.getArticleInfo().getArticleId());
                BIReportHammer.create().buildEvent(getActivity(),
                        "undefined_contentId_verify_ContentProgramFragment")
                        .addExtData("contentId", child.getArticleInfo().getArticleId()).commit();
            }
        }
        
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    /**
     * A pending refresh is consumed before it runs, so it happens only once per set flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mIsNeedRefresh){
            mIsNeedRefresh = false;
            reset();
            getProgrammeInfo(mProgrammeId);
        }
    }

    /**
     * Wires the click targets and leaves the list hidden behind the exception view in status 3
     * until the first response arrives.
     */
    private void initView(View view) {
        view.findViewById(R.id.content_programme_close).setOnClickListener(this);
        mLiveContentProgrammeDownload = (ImageView) view.findViewById(R.id.content_programme_download);
        // A program without cache keeps the button at 0.2 alpha but still clickable; the click
        // then shows the disable-cache toast.
        mLiveContentProgrammeDownload.setAlpha(mProgramInfoVo.getEnableCache() ? 1.0f : 0.2f);
        mLiveContentProgrammeDownload.setOnClickListener(this);

        mLiveContentProgramExceptionView = (ContentExceptionView) view.findViewById(R.id.live_content_program_exception_view);
        mLiveContentProgramExceptionView.setOnClickActionListener(new ContentExceptionView.SimpleOnClickActionListener() {
            @Override
            public void onRefresh() {
                // Retry re-runs the whole chain from series info, including the permission check.
                reset();
                getProgrammeInfo(mProgrammeId);
            }

            @Override
            public void onJoinGroup() {
                // Joining a group needs a registered account, so a guest is sent to login first.
                if(!CCAccountSDK.getInstance().isRegisterUser()){
                    CCAccountSDK.getInstance().foregroundLogin(getActivity(),false,null);
                }else{
                    openGroup();
                }
            }
        });

        mLiveContentProgramExlv = (ExpandableListView) view.findViewById(R.id.live_content_program_exlv);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.cc_content_footer_no_more, null);

        mLiveContentProgramExlv.addFooterView(footerView);
        // Lets the list take part in nested scrolling inside a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mLiveContentProgramExlv, true);
        mLiveContentProgramExlv.setVisibility(View.GONE);
        mLiveContentProgramExlv.setOnChildClickListener(this);
        mLiveContentProgramExlv.setOnGroupExpandListener(this);
        mLiveContentProgramExlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a group whose adapter id is 0 does not
                // toggle, while every other group keeps the default expand and collapse behavior.
                return id == 0;
            }
        });

        mLiveContentProgramExceptionView.setStatus(3);
        mLiveContentProgramExceptionView.setVisibility(View.VISIBLE);
    }

    /**
     * 跳转群组页面
     */
    private void openGroup() {

        if(mProgramInfoVo == null){
            return;
        }
        if(mProgramInfoVo.isGroupMember()){
            CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
            if (liveRouter != null) {
                liveRouter.gotoGroupOpenPrepareActivity(getActivity(),mProgramInfoVo.getGroupId());
            }
        }else{
            CCGroupRouter groupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
            if (groupRouter != null) {
                groupRouter.gotoGroupMaterialWebActivity(getActivity(),mProgramInfoVo.getGroupId());
            }
        }
    }



    /**
     * Puts the views back into the loading state that initView sets up, so a following fetch
     * starts from status 3.
     */
    private void reset() {
        mLiveContentProgramExlv.deferNotifyDataSetChanged();
        mLiveContentProgramExlv.setVisibility(View.GONE);
        mLiveContentProgramExceptionView.setStatus(3);
        mLiveContentProgramExceptionView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取系列详情
     */
    private void getProgrammeInfo(long programmeId) {
        ProxyFactory
                .getInstance()
                .getContentProxy()
                .getSeriesInfo(getAccessToken(), programmeId,
                               ThreadTransformUtils
                                       .CurrentThread2MainThread(mProgrammeInfoCallback));

    }

    /**
     * Both paths return early once the activity is finishing, so no view is touched after
     * teardown.
     */
    private ProxyCallBack<ProgrammeItem2Vo> mProgrammeInfoCallback = new ProxyCallBack<ProgrammeItem2Vo>() {

        @Override
        public void onSuccess(ProgrammeItem2Vo programmeItem2Vo) {
            if (isActivityFinished()) {
                return;
            }
            // Stored before routing because the later membership callback and list load read this
            // field rather than a parameter.
            mProgrammeItem2Vo = programmeItem2Vo;
            checkAndUpdateFlow(programmeItem2Vo);
        }

        @Override
        public void onFailure(Integer integer, String msg) {
            if (isActivityFinished()) {
                return;
            }
            //课程不存在
            if (integer == ERROR_CODE_NOT_EXIST) {
                mLiveContentProgramExceptionView.setStatus(7);
            //当前系列付费内容不存在
            }else if(integer == -3150033){
                mLiveContentProgramExceptionView.setStatus(8);
            } else {
                //系列获取失败
                mLiveContentProgramExceptionView.setStatus(5);
            }
        }
    };

    /**
     * Example: a private series with a registered user waits for checkIsGroupMember before
     * anything is drawn, while the same series with a guest goes straight to updateView with no
     * permission.
     */
    private void checkAndUpdateFlow(ProgrammeItem2Vo programmeItem2Vo) {
        if (programmeItem2Vo == null) {
            //系列获取失败
            mLiveContentProgramExceptionView.setVisibility(View.VISIBLE);
            mLiveContentProgramExceptionView.setStatus(7);
            return;
        }
        if (programmeItem2Vo.isPublic()) {
            //是公开系列
            mHasPermission = true;
            updateView(programmeItem2Vo);
        } else {
            if(CCAccountSDK.getInstance().isRegisterUser()){
                checkIsGroupMember(programmeItem2Vo.getGroupId());
            }else{
                mHasPermission = false;
                updateView(programmeItem2Vo);
            }
        }
    }

    /**
     * Example: a charged series for a non-member loads the list with the download button hidden; a
     * free private series for a non-member shows status 0 instead.
     */
    private void updateView(ProgrammeItem2Vo programmeItem2Vo) {
        if (programmeItem2Vo == null) {
            return;
        }

        //有权限、收费或已订阅的系列直接展示内容
        if (mHasPermission || programmeItem2Vo.isCharge() || programmeItem2Vo.isHasSubscribe()) {
            //    show content list, no matter if is charge
            mLiveContentProgrammeDownload.setVisibility(mHasPermission?View.VISIBLE:View.GONE);
            getSeriesLists(programmeItem2Vo.getSeriesId(),1);
            return;
        }

        //无权限，目录不可见，弹出非群成员的提示
        mLiveContentProgramExlv.setVisibility(View.GONE);
        mLiveContentProgramExceptionView.setVisibility(View.VISIBLE);
        mLiveContentProgramExceptionView.setStatus(0);
    }

    /**
     * The result arrives on the main thread; success stores membership and re-runs updateView with
     * mProgrammeItem2Vo, and failure shows status 5.
     */
    private void checkIsGroupMember(int groupId) {
        ProxyFactory
                .getInstance()
                .getTGroupProxy()
                .checkIsGroupMember(getAccessToken(), groupId, CCAccountSDK.getInstance().getUserId(),
                                    ThreadTransformUtils
                                            .CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean isGroupMember) {
                                                    // Any exception raised while applying the result is
                                                    // printed, not rethrown, so the fragment stays up.
                                                    try{
                                                        mHasPermission = isGroupMember;
                                                        updateView(mProgrammeItem2Vo);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }

                                                }

                                                @Override
                                                public void onFailure(Integer errCode, String msg) {
                                                    try{
                                                        mLiveContentProgramExceptionView.setStatus(5);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }));
    }

    /**
     * 获取系列课列表
     * */
    private void getSeriesLists(long typeId, int page){
        // Status 3 is shown while the request runs; the success or error consumer then replaces
        // it.
        mLiveContentProgramExceptionView.setStatus(3);
        Disposable disposable = mSeriesApi.getUnitLessonList(typeId, true)
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe(new Consumer<BaseResponseSingleData<SeriesUnitLessonVo>>() {
                    @Override
                    public void accept(BaseResponseSingleData<SeriesUnitLessonVo> seriesUnitLessonVo) throws Exception {
                        SeriesUnitLessonVo mLessonVo = seriesUnitLessonVo.getData();
                        // A missing body, a null unit list or zero units all end in status 6 with
                        // the list hidden.
                        if(mLessonVo==null||mLessonVo.getUnitList()==null||mLessonVo.getUnitList().size()<1){
                            mLiveContentProgramExlv.setVisibility(View.GONE);
                            mLiveContentProgramExceptionView.setVisibility(View.VISIBLE);
                            mLiveContentProgramExceptionView.setStatus(6);
                        }else {

                            if (mIsChangeProgram) {
                                mIsChangeProgram = false;
                                mContentVideoItemVoCacheMap.clear();
                                mLessonList.clear();
                            }
                            mLessonList.addAll(mLessonVo.getUnitList());
                            // A new adapter is created for each load, and the current-content,
                            // charge and member settings are pushed to it after setAdapter.
                            mContentExpandableListAdapter = new ContentExpandableListAdapter(getActivity(), mLessonList, page!=1, false,false);
                            mLiveContentProgramExlv.setAdapter(mContentExpandableListAdapter);
                            mContentExpandableListAdapter.setCurrentContentId(String.valueOf(mContentId));
                            mContentExpandableListAdapter.setCharge(mProgrammeItem2Vo != null && mProgrammeItem2Vo.isCharge());
                            //设置展开资源下载按钮的权限限制
                            mContentExpandableListAdapter.setIsGroupMember(mHasPermission);
                            mLiveContentProgramExlv.setVisibility(View.VISIBLE);
                            // Expands every unit and numbers items across units from 1; for
                            // example units of 2 and 3 items get indexes 1, 2 and then 3, 4, 5.
                            final int count = mLessonVo.getUnitList().size();
                            int index =1;
                            for (int i = 0; i < count; i++) {
                                mLiveContentProgramExlv.expandGroup(i);
                                if(mLessonVo.getUnitList().get(i).getContentList()!=null) {
                                    for (SeriesVideoItemVo itemVo : mLessonVo.getUnitList().get(i).getContentList()) {
                                        itemVo.setIndex(index);
                                        index++;
                                        // Videos are cached under their video id and articles
                                        // under their article id; items of neither kind get an
                                        // index but no cache entry.
                                        if(itemVo.isVideo()&&itemVo.getVideoInfo() != null) {
                                            mContentVideoItemVoCacheMap.put(itemVo.getVideoInfo().getVideoId(), itemVo);
                                        }else if(itemVo.isArticle()&&itemVo.getArticleInfo() != null){
                                            mContentVideoItemVoCacheMap.put(itemVo.getArticleInfo().getArticleId(), itemVo);
                                        }
                                    }
                                }
                            }

                            //查询课程状态
                            long seriesId = mProgrammeItem2Vo.getSeriesId();
                            List<Long> videoIds = new ArrayList<Long>();
                            for (Long id : mContentVideoItemVoCacheMap.keySet()) {//只处理视频内容
                                if(mContentVideoItemVoCacheMap.get(id).isVideo()&& mContentVideoItemVoCacheMap.get(id)
                                        .getVideoInfo()!=null) {
                                    videoIds.add(mContentVideoItemVoCacheMap.get(id).getVideoInfo().getVideoId());
                                }
                            }
                            queryLessonsDownloadStatus(seriesId, videoIds);

                            mLiveContentProgramExlv.setVisibility(View.VISIBLE);
                            mLiveContentProgramExceptionView.setVisibility(View.GONE);
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // The exception view switches from status 3 to the failure status 5.
                        mLiveContentProgramExlv.setVisibility(View.GONE);
                        mLiveContentProgramExceptionView.setVisibility(View.VISIBLE);
                        mLiveContentProgramExceptionView.setStatus(5);
                        throwable.printStackTrace();
                    }
                });

        // Adding the subscription lets onDestroy cancel it.
        mCompositeDisposable.add(disposable);

    }

    /**
     * Guests get an empty string, so both proxy calls take the same token parameter either way.
     */
    private String getAccessToken() {
        return CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
    }



    /**
     * Unregistering here mirrors onCreate, and clearing the disposables drops an in-flight list
     * request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
        mCompositeDisposable.clear();
    }

    /**
     * Implemented by the host to close this series panel; without it, the close click only logs.
     */
    public interface OnCloseSeriesClickListener {
        void onCloseSeriesClick();
    }


    public void setCloseSeriesClickListener(OnCloseSeriesClickListener listener) {
        mCloseProgrammeClickListener = listener;
    }

    //===begin课程下载====================================
    //查询课次下载状态
    private void queryLessonsDownloadStatus(long seriesId, List<Long> videoIds) {

        if (seriesId > 0 && !ArrayUtils.isEmpty(videoIds)) {
            CCOCSDownloadService ocsDownloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
            if (ocsDownloadService != null) {
                ocsDownloadService.queryLessonsDownloadStatus(seriesId, videoIds);
            }
        }
    }

    /**
     * Type 10 carries status results filtered to this programme by course id, and type 3 triggers
     * a new query for every cached key.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof CommonChangeObservable && ((CommonChangeObservable) o).getType() == 10
            && arg instanceof OCSDownloadStatusNotifyVo) {
            OCSDownloadStatusNotifyVo ocsDownloadStatusNotifyVo = (OCSDownloadStatusNotifyVo) arg;
            if (mProgrammeId == ocsDownloadStatusNotifyVo.getCourseId()) {

                // Example: a notification listing content 7 with status S sets S on the cached
                // item 7; cached ids not in the list keep their old status.
                List<OCSDownloadStatusVo> notifyList = ocsDownloadStatusNotifyVo.getData();
                List<Long> contentIds = new ArrayList<>();
                for (OCSDownloadStatusVo vo : notifyList) {
                    contentIds.add(vo.getContentId());
                }
                for (long key : mContentVideoItemVoCacheMap.keySet()) {
                    if (contentIds.contains(key)) {
                        for (OCSDownloadStatusVo vo : notifyList) {
                            if (key == vo.getContentId()) {
                                mContentVideoItemVoCacheMap.get(key).setDownloadStatus(vo.getDownloadStatus());
                                break;
                            }
                        }
                    }
                }
                // The adapter is refreshed once after all matches are applied, not once per item.
                if (mContentExpandableListAdapter != null) {
                    mContentExpandableListAdapter.notifyDataSetChanged();
                }
            }
        } else if (o instanceof CommonChangeObservable && ((CommonChangeObservable) o).getType() == 3) {
            // This query sends mProgrammeId and every cached key, article ids included, while the
            // list load sends the series id and video ids only.
            List<Long> videoIds = new ArrayList<>(mContentVideoItemVoCacheMap.keySet());
            queryLessonsDownloadStatus(mProgrammeId, videoIds);
        }
    }

    /**
     * Subscribes to download-status changes and cache-list changes, the two sources that update()
     * tells apart by type.
     */
    private void registerListeners() {
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadStatusChangeObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().addObserver(this);
    }

    /**
     * Must mirror registerListeners so that neither observable keeps a reference to this fragment
     * after onDestroy.
     */
    private void unregisterListeners() {
        ProxyFactory.getInstance().getUINotifyProxy().getOCSDownloadStatusChangeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getMyCacheListItemChangeObservable().deleteObserver(this);
    }
    //===end课程下载====================================
}
