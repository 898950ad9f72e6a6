/*
 * Shows the current user's subscribed courses in a paged RecyclerView, loaded page by page from
 * the content proxy. Tapping a course opens its study screen, and the empty state and footer link
 * to a course page or an FAQ page. One list instance is both given to the adapter and returned
 * from getItems, so whatever is put into the items list is what the adapter displays. While the
 * view exists the fragment listens for subscribe changes. A change only sets needRefresh, and the
 * next onResume reloads the list once.
 */
package com.quavivik.ralnotor.content.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCourseRouter;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.bridge.service.course.course.CCCourseService;
import com.quavivik.ralnotor.bridge.service.course.course.listener.CourseSubscribeListener;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.CourseItemVo;
import com.quavivik.ralnotor.business.content.vo.CourseListVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.adapter.CourseSubscribeAdapter;
import com.quavivik.ralnotor.content.mmp.CCContentMMPConfigManager;
import com.quavivik.ralnotor.core.base.AbsRecyclerViewFragment;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSubscribeFragment extends AbsRecyclerViewFragment<CourseItemVo> implements
        CourseSubscribeAdapter.OnRecyclerClickListener, View.OnClickListener, CourseSubscribeListener {

    private CourseSubscribeAdapter mCourseSubscribeAdapter;
    private TextView mEmptyTip1;
    private TextView mEmptyTip2;
    /**
     * The adapter keeps this exact instance, so the field must be mutated in place rather than
     * reassigned.
     */
    private List<CourseItemVo> mDatas = new ArrayList<>();
    private View mFooterView;
    /**
     * Set by onCourseSubscribeStatusChanged and cleared in onResume. Several changes while the
     * fragment is away collapse into one reload.
     */
    private boolean needRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here pairs with unregistering in onDestroyView, so the listener is attached
        // only for the lifetime of the view.
        registerListeners();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        unregisterListeners();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before refreshData, so one batch of changes triggers exactly one
            // reload from here.
            needRefresh = false;
            refreshData();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.cc_content_fragment_subcribe_course;
    }

    @Override
    protected void initializeView() {
        mLoadingStatusLayout = (LoadingStatusLayout) mRootView.findViewById(R.id.cc_content_course_status_view_layout);

        InterceptSwipeRefreshLayout swipeRefresh = (InterceptSwipeRefreshLayout) mRootView.findViewById(R.id.cc_content_course_layout_swipe_refresh);
        // The pull-to-refresh gesture is switched off for this list.
        swipeRefresh.setEnabled(false);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.cc_content_course_recycler_view);

        mEmptyTip1 = (TextView) mLoadingStatusLayout.findViewById(R.id.empty_tip_first);

        mEmptyTip2 = (TextView) mLoadingStatusLayout.findViewById(R.id.empty_tip_second);

        mEmptyTip1.setText(R.string.cc_content_subscribe_course_empty);
        mEmptyTip2.setText(R.string.cc_content_subscribe_course_empty_sub_text);

        View goToBtn = mLoadingStatusLayout.findViewById(R.id.goto_btn);
        goToBtn.setOnClickListener(this);

        // Inflated with a null parent, so the XML root's layout params are not applied. Explicit
        // params are set right after.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.cc_content_footer_course_not_found, null);

        // The footer starts screen-wide and only 1dp tall, which keeps it visually collapsed until
        // showLoadCompleteStatus enlarges it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtils.getScreenSize().x, DisplayUtils.dp2px(1));
        mFooterView.setLayoutParams(layoutParams);

        View courseNotFound = mFooterView.findViewById(R.id.course_not_found_tip);
        courseNotFound.setOnClickListener(this);

        View emptyCourseNotFound = mLoadingStatusLayout.findViewById(R.id.empty_course_not_found_tip);
        emptyCourseNotFound.setOnClickListener(this);

    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        mCourseSubscribeAdapter = new CourseSubscribeAdapter(getActivity(), mDatas);
        mCourseSubscribeAdapter.setOnRecyclerClickListener(this);
        mCourseSubscribeAdapter.setFooterView(mFooterView);
        return mCourseSubscribeAdapter;
    }

    @Override
    protected List<CourseItemVo> getItems() {
        return mDatas;
    }

    @Override
    protected void onRequest(final long timeline) {
        // Guests send an empty token, and only registered users send their access token. The user
        // id is sent in both cases.
        String accessToken = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            accessToken = CCAccountDataManager.getInstance().getAccessToken();
        }
        ProxyFactory.getInstance().getContentProxy().getMyCourseSubscribeList(accessToken, CCAccountSDK.getInstance().getUserId(), 2, timeline, 20,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<CourseListVo>() {
                    @Override
                    public void onSuccess(CourseListVo data) {
                        if (data != null) {
                            // Hands the page items, the next-page flag and the server's timeline
                            // back to the base class, which drives the next onRequest.
                            CourseSubscribeFragment.this.onSuccess(data.getItems(), data.isNextPage(), data.getTimeline());
                        } else {
                            // A null body is treated as a failure with code 10000. It is reported
                            // against the same timeline, so the base class's error handling
                            // applies.
                            CourseSubscribeFragment.this
                                    .onFailure(timeline, 10000, "server data error");
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        CourseSubscribeFragment.this.onFailure(timeline, errorCode, errorMessage);
                    }
                }));
    }

    @Override
    public void onItemClick(View v) {
        // The position comes from the view's tag set by the adapter. It is read before the
        // fast-click check, and it is then bounds-checked against the current list.
        int i = (int) v.getTag();
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (!ArrayUtils.isEmpty(mDatas) && i < mDatas.size()) {
            CourseItemVo videoItemVo = mDatas.get(i);
            if (videoItemVo != null) {
                // location is one-based: the item at index 0 reports location 1. The event is sent
                // before the charge check, so expired courses are still reported.
                BIReportHammer.create().buildEvent(getActivity(), "MySubscribe_Course").addExtData("courseid",
                        videoItemVo.getCourseId()).addExtData("location", i + 1).commit();
                // A paid course whose remaining days are negative (for example -1) is reported but
                // not opened.
                if (videoItemVo.isCharge() && videoItemVo.getRemainDays() < 0) {
                    return;
                }
                BridgeServiceManager.getInstance().getService(CCCourseRouter.class).gotoCourseStudyActivity(getActivity(), videoItemVo.getCourseId());
            }
        }

    }

    @Override
    protected boolean showLoadCompleteStatus() {
        // Grows the footer from its initial 1dp to 50dp once loading is complete. If it has no
        // params yet, screen-wide RecyclerView params are created.
        ViewGroup.LayoutParams layoutParams = mFooterView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(DisplayUtils.getScreenSize().x, DisplayUtils.dp2px(50));
        } else {
            layoutParams.height = DisplayUtils.dp2px(50);
        }
        mFooterView.setLayoutParams(layoutParams);
        return super.showLoadCompleteStatus();
    }

    @Override
    public void onClick(View view) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.goto_btn) {
            // An empty configured course URL sends the user home through the router with arguments
            // 1 and true. Otherwise the URL is handed to the scheme SDK as a link.
            String courseUrl = CCContentMMPConfigManager.getInstance().getCourseShowUrl(getActivity());
            if (TextUtils.isEmpty(courseUrl)) {
                RalnoTorRouter router = BridgeServiceManager.getInstance().getService(RalnoTorRouter.class);
                if (router != null) {
                    router.gotoBackHome(getActivity(), 1, true);
                }
            } else {
                CCSchemeSDK.getInstance().processLink(getActivity(), courseUrl);
            }
        } else if (view.getId() == R.id.course_not_found_tip || view.getId() == R.id.empty_course_not_found_tip) {
            // If the config key is absent the domain is "", so the page opened is just
            // "faq/100462". Both not-found tips, in the footer and in the empty view, lead here.
            String domain = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6", "");
            String url = domain + "faq/100462";
            CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", url);
        }
    }

    private void registerListeners(){
        CCCourseService service = BridgeServiceManager.getInstance().getService(CCCourseService.class);
        if (service != null) {
            service.registerCourseSubscribeListener(this );
        }
    }

    private void unregisterListeners(){
        CCCourseService service = BridgeServiceManager.getInstance().getService(CCCourseService.class);
        if (service != null) {
            service.unregisterCourseSubscribeListener(this);
        }
    }

    @Override
    public void onCourseSubscribeStatusChanged(long courseId, boolean isSubscribe) {
        // Any course id and either direction of change only marks the list as stale. The reload is
        // deferred to onResume.
        needRefresh = true;
    }

    @Override
    protected String getPath() {
        return "https://www.course.example/fake_url/jump_from_app?source=2.6.2";
    }
}
