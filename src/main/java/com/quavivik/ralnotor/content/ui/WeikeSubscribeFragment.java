/*
 * Shows the user's subscribed micro-course list in a RecyclerView, fetched page by page from the
 * content proxy with a timeline cursor, a page size of 20 and a trailing footer that holds a help
 * link. Fetch results go to the base class's onSuccess/onFailure through a callback wrapped by
 * ThreadTransformUtils. The fragment registers itself as a subscription listener from onCreateView
 * until onDestroyView. A subscription change only sets a flag, and the list then reloads on the
 * next onResume. Tapping a row sends an analytics event, clears the row's update marker, reports
 * the read and opens the course detail page.
 */
package com.quavivik.ralnotor.content.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCDiscoverRouter;
import com.quavivik.ralnotor.bridge.router.CCWeikeRouter;
import com.quavivik.ralnotor.bridge.service.course.weike.CCWeikeService;
import com.quavivik.ralnotor.bridge.service.course.weike.listener.WeikeSubscribeListener;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.CourseItemVo;
import com.quavivik.ralnotor.business.content.vo.CourseListVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.adapter.WeikeSubscribeAdapter;
import com.quavivik.ralnotor.core.base.AbsRecyclerViewFragment;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class WeikeSubscribeFragment extends AbsRecyclerViewFragment<CourseItemVo>
        implements WeikeSubscribeAdapter.OnRecyclerClickListener, WeikeSubscribeListener, View
        .OnClickListener {
    private WeikeSubscribeAdapter mWeikeSubscribeAdapter;
    /**
     * The same list instance is given to the adapter and returned from getItems, so the base class
     * and the adapter work on shared data; onItemClick indexes into it by row position.
     */
    private List<CourseItemVo> mDatas = new ArrayList<>();
    private View mFooterView;

    /**
     * Set by onWeikeSubscribeStatusChanged and consumed in onResume, so any number of changes
     * while the fragment is in the background cause a single reload.
     */
    private boolean needRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView ties the subscription listener's
        // lifetime to the view.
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

        // The flag is cleared before refreshData, so a later onResume with no new subscription
        // change does not reload again.
        if (needRefresh) {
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
        mLoadingStatusLayout.findViewById(R.id.goto_btn).setOnClickListener(this);
        final InterceptSwipeRefreshLayout refreshLayout = (InterceptSwipeRefreshLayout) mRootView.findViewById(R.id
                .cc_content_course_layout_swipe_refresh);
        // Pull-to-refresh is turned off, so reloads happen only through code such as refreshData.
        refreshLayout.setEnabled(false);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.cc_content_course_recycler_view);

        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout
                .cc_content_footer_course_not_found, null);
        // The footer starts screen-wide but only 1dp tall, which leaves it practically invisible
        // until showLoadCompleteStatus raises it to 50dp.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.getScreenSize().x, DisplayUtils.dp2px(1));
        mFooterView.setLayoutParams(params);
        mFooterView.findViewById(R.id.course_not_found_tip).setOnClickListener(this);
        // Both the footer tip and the empty-state tip go to the same help page in onClick.
        mLoadingStatusLayout.findViewById(R.id.empty_course_not_found_tip).setOnClickListener(this);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // This uses mFooterView, so it expects initializeView to have run first.
        mWeikeSubscribeAdapter = new WeikeSubscribeAdapter(getActivity(), mDatas);
        mWeikeSubscribeAdapter.setOnRecyclerClickListener(this);
        mWeikeSubscribeAdapter.setFooterView(mFooterView);
        return mWeikeSubscribeAdapter;
    }

    @Override
    protected List<CourseItemVo> getItems() {
        return mDatas;
    }

    @Override
    protected void onRequest(final long timeLine) {
        // Unregistered users send an empty token; registered users send their access token.
        String token = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken()
                : "";
        // The arguments are the token, the user id, a fixed 1, the timeline cursor from the base
        // class and a page size of 20.
        ProxyFactory.getInstance().getContentProxy().getMyCourseSubscribeList(token,
                CCAccountSDK.getInstance().getUserId(), 1,
                timeLine, 20, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<CourseListVo>() {
                    @Override
                    public void onSuccess(CourseListVo data) {
                        // A null body is treated as a failure with code 10000, and the original
                        // timeLine is passed so the base class can tell which page failed.
                        if (null != data) {
                            WeikeSubscribeFragment.this.onSuccess(data.getItems(), data.isNextPage(), data.getTimeline());
                        } else {
                            WeikeSubscribeFragment.this.onFailure(timeLine, 10000, "server data error");
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        WeikeSubscribeFragment.this.onFailure(timeLine, code, msg);
                    }
                }));
    }

    @Override
    public void onItemClick(View v) {
        // The position comes from the view's tag and must be an Integer; the size check skips
        // stale tags that point past the end of the list.
        int position = (Integer) v.getTag();
        if (!ArrayUtils.isEmpty(mDatas) && position < mDatas.size()) {
            CourseItemVo itemVo = mDatas.get(position);
            if (null != itemVo) {
                // The course id is sent as a Long and the creator id as an Integer.
                BIReportHammer.create().buildEvent(getActivity(),
                        "MySubscribe_WeikeList")
                        .addExtData("Weikeid", Long.valueOf(itemVo.getCourseId()))
                        .addExtData("teacheruserid", Integer.valueOf(itemVo.getCreateUserId()))
                        .commit();
                // The marker is cleared and the row redrawn before the server report, so the
                // update indicator disappears at once whether or not the report succeeds.
                if (itemVo.isHasUpdate()) {
                    itemVo.setHasUpdate(false);
                    notifyItemChanged(position);
                    reportCourseReadTime(itemVo);
                }
                // If no CCWeikeRouter is registered, the click still sends the analytics event but
                // opens no page.
                CCWeikeRouter service =
                        BridgeServiceManager.getInstance().getService(CCWeikeRouter.class);
                if (null != service) {
                    service.gotoWeikeInfoForStudentActivity(getActivity(), itemVo.getCourseId());
                }
            }

        }
    }

    @Override
    public void onWeikeSubscribeStatusChanged(long weikeId, boolean subscribed) {
        // Both arguments are ignored; any change triggers a full reload on the next onResume.
        needRefresh = true;
    }

    private void registerListeners() {
        // When no CCWeikeService is available, no listener is registered and subscription changes
        // never set needRefresh.
        CCWeikeService service = BridgeServiceManager.getInstance().getService(CCWeikeService.class);
        if (null != service) {
            service.registerWeikeSubscribeListener(this);
        }
    }

    private void unregisterListeners() {
        CCWeikeService service = BridgeServiceManager.getInstance().getService(CCWeikeService.class);
        if (null != service) {
            service.unregisterWeikeSubscribeListener(this);
        }
    }

    private void reportCourseReadTime(final CourseItemVo itemVo) {
        String token = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";

        // This call is fire-and-forget: both callbacks are empty, so a failed report is ignored
        // and the marker stays cleared locally.
        ProxyFactory.getInstance().getContentProxy().reportCourseRead(token,
                CCAccountSDK.getInstance().getUserId(), itemVo.getCourseId(), new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onFailure(Integer code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goto_btn) {
            // 跳转微课列表也面
            CCDiscoverRouter service =
                    BridgeServiceManager.getInstance().getService(CCDiscoverRouter.class);
            // The analytics event is sent only when the router exists and navigation was
            // attempted.
            if (null != service) {
                service.gotoWeikeListPage(getActivity());
                BIReportHammer.create().buildEvent(getActivity(),
                        "MySubscribe_weike_see").commit();
            }
        } else if (v.getId() == R.id.course_not_found_tip || v.getId() == R.id.empty_course_not_found_tip) {
            // The help URL is the configured browser base value with a fixed path appended.
            String configUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6", "");
            CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", configUrl + "faq/100462");
        }
    }

    @Override
    protected boolean showLoadCompleteStatus() {
        // The footer normally still has its 1dp params from initializeView, so only the height
        // changes to 50dp; new RecyclerView params are built only if none are set.
        ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
        if (null == lp) {
            lp = new RecyclerView.LayoutParams(DisplayUtils.getScreenSize().x, DisplayUtils.dp2px(50));
        } else {
            lp.height = DisplayUtils.dp2px(50);
        }
        mFooterView.setLayoutParams(lp);
        return super.showLoadCompleteStatus();
    }

    @Override
    protected String getPath() {
        return "https://www.learning.example/fake_url/jump_from_app?source=2.6.2";
    }
}
