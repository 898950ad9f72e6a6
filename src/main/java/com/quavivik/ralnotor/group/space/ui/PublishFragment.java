/*
 * Shows a paged list of topics fetched through UserApi.listArticle and keeps it in step with edit
 * and delete notices published elsewhere. The base list fragment drives paging: it calls onRequest
 * with a timeline cursor, and the response comes back through onSuccess or onFailure. mItems is
 * the single list object given to the adapter and returned by getItems, so row changes mutate it
 * in place and then issue the matching notify call. Three observers registered in onCreate and
 * removed in onDestroy patch or remove rows by thread id. A row tap opens a detail screen chosen
 * by item type and logs a report event.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.base.AbsRecyclerViewFragment;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.PublishTopicAdapter;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.UserApi;
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult;
import com.quavivik.ralnotor.group.space.remote.model.TopicListResult;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.TopicListItemVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.TopicListVO;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.widget.InterceptSwipeRefreshLayout;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click callback so the adapter built in getAdapter reports row taps back
 * here.
 */
public class PublishFragment extends AbsRecyclerViewFragment<TopicListItemVO> implements
        PublishTopicAdapter.OnRecyclerClickListener {

    private final static String TAG = "PublishFragment";

    private InterceptSwipeRefreshLayout mRefreshLayout;

    /**
     * The same list object goes to the adapter in getAdapter and to the base class through
     * getItems, so rows are changed by mutating it and then calling a notify method.
     */
    private List<TopicListItemVO> mItems = new ArrayList<>();
    /**
     * Page size sent with every listArticle request.
     */
    private int mLimit = 20;

    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopicEditObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO object) {
            // Notices with null or empty content are dropped, so an edit that clears the content
            // never reaches the list.
            if (object != null && !TextUtils.isEmpty(object.getContent())) {
                updateByChange(object.getTopicId(), object.getTitle(), object.getContent());
            }
        }
    };

    private ConcurrentPublisher.Observer<ZoneNotifyVO> mAssignmentEditObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO object) {
            // Only notices whose make type is 1001 and whose payload is an ArticleEditResult
            // update a row; the row is found by the article's id and gets its title and simple
            // content.
            if (object != null && object.getMakeType() == 1001 && object.getObject() != null && object.getObject() instanceof ArticleEditResult) {
                ArticleEditVO articleEditVO = ((ArticleEditResult) object.getObject()).getData();
                updateByChange(articleEditVO.getId(), articleEditVO.getTitle(), articleEditVO.getSimpleContent());
            }
        }
    };

    private ConcurrentPublisher.Observer<ZoneNotifyVO> mTopicDeleteObserver = new ConcurrentPublisher.Observer<ZoneNotifyVO>() {
        @Override
        public void onNotify(ZoneNotifyVO object) {
            // Any non-null notice removes the row whose thread id equals the notice's topic id; if
            // no row matches, nothing happens.
            if (object != null) {
                updateByDelete(object.getTopicId());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observers are kept in fields so that onDestroy can pass the identical instances to
        // the matching unregister calls.
        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mAssignmentEditObserver);
        GroupZoneUINotify.getInstance().registerTopicEditNotify(mTopicEditObserver);
        GroupZoneUINotify.getInstance().registerTopicDeleteNotify(mTopicDeleteObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mAssignmentEditObserver);
        GroupZoneUINotify.getInstance().unregisterTopicEditNotify(mTopicEditObserver);
        GroupZoneUINotify.getInstance().unregisterTopicDeleteNotify(mTopicDeleteObserver);
    }

    public void slideTop() {

        // Jumps to the first row without animation.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.cc_group_space_fragment_topic;
    }

    @Override
    protected void initializeView() {
        // Assigns the inherited mLoadingStatusLayout and mRecyclerView fields and this class's
        // refresh layout; later methods that touch mRefreshLayout or mRecyclerView depend on this
        // having run.
        mLoadingStatusLayout = (LoadingStatusLayout) mRootView.findViewById(R.id.post_status_view_layout);
        mRefreshLayout = (InterceptSwipeRefreshLayout) mRootView.findViewById(R.id.topic_layout_swipe_refresh);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.post_recycler_view);
        // 为下拉刷新 View 设置进度的颜色样式
        int color = getResources().getColor(R.color.cc_richtext_business_base_app_color);
        mRefreshLayout.setColorSchemeColors(color, color);

        // The empty-state text and image go into the views with these ids inside the topic layout.
        setEmptyText(R.id.post_text_empty, getString(R.string.cc_group_space_publish_empty));
        setEmptyImage(R.id.post_image_empty, R.drawable.cc_pubres_vacant_13);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is bound to mItems itself, and its click callback is this fragment.
        PublishTopicAdapter adapter = new PublishTopicAdapter(getActivity(), mItems);
        adapter.setOnRecyclerClickListener(this);
        return adapter;
    }

    @Override
    protected void onRequest(final long timeline) {
        // The first two arguments and mLimit are fixed, so only the timeline cursor changes from
        // one page request to the next.
        UserApi.listArticle("1", true, mLimit, timeline, new RemoteServiceCallback<TopicListResult>() {
            @Override
            public void onRemoteServiceSuccess(TopicListResult resultData) {
                // The response can arrive after the activity is gone or finishing; the result is
                // then dropped rather than applied to a closing screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                TopicListVO topicListVO = resultData.getData();
                if (topicListVO != null) {
                    // Passes the page items, whether another page exists and the next timeline
                    // cursor to the base class.
                    PublishFragment.this.onSuccess(topicListVO.getItems(), topicListVO.isNextPage(), topicListVO.getTimeline());
                } else {
                    // A success response without a data body is reported as a failure with code
                    // 10000 and the timeline that was requested.
                    PublishFragment.this.onFailure(timeline, 10000, "server data error");
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int code, String msg) {
                // Forwards the server's code and message together with the requested timeline.
                PublishFragment.this.onFailure(timeline, code, msg);
                return false;
            }
        });

    }

    @Override
    protected List<TopicListItemVO> getItems() {
        return mItems;
    }

    @Override
    protected void initializePullToRefresh() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    protected void onRefreshDisable() {
        // Stops a running indicator before disabling the gesture, so an indicator already showing
        // is hidden rather than left on screen.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(false);
    }

    @Override
    protected void onRefreshEnable() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
    }

    @Override
    protected void setRefreshEnable(boolean enable) {
        // Only toggles the gesture and leaves any indicator as it is.
        mRefreshLayout.setEnabled(enable);
    }

    @Override
    public void onItemClick(View view) {
        // The row position comes from the clicked view's tag and indexes straight into mItems.
        final int position = (int) view.getTag();
        TopicListItemVO topicListItemVO = mItems.get(position);
        if (topicListItemVO == null) {
            LogUtils.d(TAG, "topicListItemVO is null");
            return;
        }

        // The router is looked up on each click; when none is available, the click is logged and
        // ignored.
        CCGroupZoneRouter zoneRouterImpl = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if (zoneRouterImpl == null) {
            LogUtils.d(TAG, "zoneRouterImpl is null");
            return;
        }
        // The source label is set before navigating, whichever of the three branches is taken.
        zoneRouterImpl.setSubmitAssignmentSource("space");
        // type 2: assignment, type 3: test paper
        if (topicListItemVO.getType() == 2) {
            zoneRouterImpl.gotoAssignmentPostDetailActivity(getActivity(), String.valueOf(topicListItemVO.getThreadId()));
        } else if (topicListItemVO.getType() == 3) {
            zoneRouterImpl.gotoTestPaperDetailActivity(getActivity(), String.valueOf(topicListItemVO.getThreadId()));
        } else {
            zoneRouterImpl.gotoPostDetailActivity(getActivity(), String.valueOf(topicListItemVO.getThreadId()));
        }
        // Logged after navigation with the thread id, the row position as serial number and a
        // fixed page label.
        BIReportHammer.create().buildEvent(getActivity(), "group_zone_threadlists")
                .addExtData("threadid", topicListItemVO.getThreadId())
                .addExtData("serial_no", position)
                .addExtData("page", "my_publish_thread")
                .commit();
    }

    /**
     * Removes the row of a deleted topic. When it is the only row, it is not removed here: the
     * cursor is reset to 0 and the base class receives an empty page with no next page.
     */
    private void updateByDelete(long topicId) {
        int targetPosition = getTargetPosition(topicId);
        if (targetPosition < 0 || targetPosition >= mItems.size()) {
            return;
        }

        if (mItems.size() == 1) {
            setCurTimeline(0L);
            onSuccess(null, false, 0L);
            return;
        }
        mItems.remove(targetPosition);
        notifyItemRemoved(targetPosition);
        // Removing index 1 from five rows leaves four, so positions 1 to 3 are rebound and the
        // rows that moved up get their new positions.
        notifyItemRangeChanged(targetPosition, mItems.size() - targetPosition);
    }

    /**
     * Updates the matching row in place: its brief topic is set to null alongside the new title
     * and content, and only that row is rebound.
     */
    private void updateByChange(long topicId, String title, String content) {
        int targetPosition = getTargetPosition(topicId);
        if (targetPosition < 0 || targetPosition >= mItems.size()) {
            return;
        }
        mItems.get(targetPosition).setBriefTopicVO(null);
        mItems.get(targetPosition).setTitle(title);
        mItems.get(targetPosition).setSimpleContent(content);
        notifyItemChanged(targetPosition);
    }

    /**
     * Linear scan for the first row whose thread id equals topicId, skipping null rows; it returns
     * -1 when none match, which both callers treat as nothing to do.
     */
    private int getTargetPosition(long topicId) {
        int itemCount = mItems.size();
        for (int i = 0; i < itemCount; i++) {
            TopicListItemVO item = mItems.get(i);
            if (item == null) {
                continue;
            }

            if (item.getThreadId() == topicId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected String getPath() {
        // Returns the same constant string on every call, whatever the list holds.
        return "https://www.app.example/fake_url/jump_from_app?source=2.7.2";
    }
}
