/*
 * Shows a paged list of either the users a given user follows or that user's followers, picked by
 * the "index" argument, and lets the viewer follow or unfollow each entry. initData sends the
 * focus or fans request with the lastTimeline cursor and PAGE_SIZE, and the main-thread success
 * callback hands the response to refreshListView. refreshListView replaces or appends to mList
 * according to isPullDown and stores the returned remainCount and lastTimeline for the next page.
 * noDataRefresh then sets the pull mode and the empty view from those values. Pull-down, the
 * refresh button, refreshByResume and follow-change notifications reset the cursor through
 * initCondition before fetching, while pull-up only clears isPullDown. The fragment observes
 * follow changes from onActivityCreated until onDestroy.
 */
package com.quavivik.ralnotor.personal.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.cctalk.PullToRefreshBase;
import com.handmark.pulltorefresh.cctalk.PullToRefreshListView;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowChangeObservable;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.model.personal.FocusFansUserInfoVo;
import com.quavivik.ralnotor.model.personal.FocusFansVo;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.ui.adapter.FocusFansAdapter;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 关注，粉丝列表
 **/
public class FocusFansFragment extends AbstractFragment implements PullToRefreshBase.OnPullEventListener<ListView>,
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, Observer {

    /**
     * Sent with every list request; also the minimum list size at which refreshListView appends
     * the end-of-list footer item.
     */
    private static final int PAGE_SIZE = 20;// 每页分页显示个数

    private FocusFansAdapter mAdapter;

    private Button mButtonRefresh;// 刷新按钮

    private PullToRefreshListView mListView;// 关注列表控件

    /**
     * Taken from each response; above zero it keeps pull-up enabled and lets onPullUpToRefresh
     * fetch another page.
     */
    private int remainCount;// 剩余个数

    private LinearLayout mEmptyView;// 无结果布局

    private TextView mText;

    private ImageView mImage;

    /**
     * Shared with the adapter, which is built on this same list, so refreshListView changes it in
     * place and then notifies the adapter.
     */
    private List<FocusFansUserInfoVo> mList = new ArrayList<FocusFansUserInfoVo>();// 数据列表数据

    /**
     * Cursor sent with the next request and replaced by each response; initCondition puts it back
     * to "0" to start from the first page.
     */
    private String lastTimeline = "0";// 时间戳

    /**
     * Any value other than 1 takes the fans branch in initData, and only the value 2 selects
     * source 11 when opening a homepage.
     */
    private int mIndex;// 1:关注，2.粉丝

    /**
     * Static, so all instances post their delayed refresh-complete and toast runnables through
     * this one handler.
     */
    private static Handler handler = new Handler();

    /**
     * True makes the next response replace mList, false makes it append; only pull-up sets it
     * false and initCondition sets it back to true.
     */
    private boolean isPullDown = true;

    private View mLoadingView;

    private ImageView mIvLoading;
    private View mShadowView;
    /**
     * Owner of the shown list; sent with both list requests and compared with the signed-in user
     * in setAdapterTag.
     */
    private int mUserID;

    @Override
    protected String getPath() {
        return "https://www.vendor.example/fake_url/jump_from_app?source=2.3.2";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_personal_fragment_focus_fans, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults apply only to missing keys; with no arguments bundle at all, mIndex and
            // mUserID stay 0, so initData takes the fans branch.
            mIndex = bundle.getInt("index", 1);
            mUserID = bundle.getInt("userID", 0);
        }
        initView(view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity exists, because the network check and the
        // callbacks rely on getActivity().
        initData();
        registerListener();
    }

    private void initView(View v) {
        mListView = (PullToRefreshListView) v.findViewById(R.id.list);
        mEmptyView = (LinearLayout) v.findViewById(R.id.rl_no_result);
        mText = (TextView) v.findViewById(R.id.text_description);
        mImage = (ImageView) v.findViewById(R.id.empty_cat);
        mButtonRefresh = (Button) v.findViewById(R.id.btn_refresh);
        mButtonRefresh.setOnClickListener(this);
        mListView.setOnPullEventListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(true);
        // Both pull directions start enabled; noDataRefresh narrows this to pull-from-start once
        // no further items remain.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLoadingView = v.findViewById(R.id.group_loading_view);
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps taps and scrolls from reaching the list beneath
                // while the loading overlay is visible.
                return true;
            }
        });
        mIvLoading = (ImageView) mLoadingView.findViewById(R.id.iv_loading);
        mShadowView = v.findViewById(R.id.shadowView);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mShadowView != null) {

                    // The shadow is hidden only when the first row is at the top, so it appears as
                    // soon as firstVisibleItem reaches 1.
                    if (firstVisibleItem == 0) {
                        mShadowView.setVisibility(View.GONE);
                    } else {
                        mShadowView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initData() {
        // With no network, no request is sent; stopRefresh ends the pull animation and shows the
        // retry state after a delay.
        if (!DeviceUtils.isNetwork(getActivity())) {
            stopRefresh();
            return;
        }
        if (mIndex == 1) {
            getFocusList();
        } else {
            getFansList();
        }
    }

    private void startLoadingAnim(boolean isStart) {
        // The overlay is shown or hidden only when the image holds an AnimationDrawable; otherwise
        // the call changes nothing, not even visibility.
        if (mIvLoading.getDrawable() != null && mIvLoading.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
            if (isStart) {
                mLoadingView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            } else {
                mLoadingView.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        }
    }

    private void registerListener() {
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().addObserver(this);
    }

    private void unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().deleteObserver(this);
    }

    /**
     * Reloads from the first page: the paging state is reset, then initData runs its own network
     * check before fetching.
     */
    public void refreshByResume() {
        initCondition();
        initData();
    }

    /**
     * Runs on the main thread from both list callbacks; a null response or null payload skips the
     * list update and only refreshes the empty view.
     */
    private void refreshListView(FocusFansVo data) {
        if (data != null && data.getData() != null) {
            remainCount = data.getData().getRemainCount();
            lastTimeline = data.getData().getLastTimeline();
            List<FocusFansUserInfoVo> list = data.getData().getUserInfoList();
            if (isPullDown) {
                // For example, a pull-down after two pages of 20 clears those 40 entries, so only
                // the new first page remains.
                mList.clear();
            }
            mList.addAll(list);
            // 已全部加载时追加底部提示项
            if (mList.size() >= PAGE_SIZE && remainCount < 1) {
                FocusFansUserInfoVo item = new FocusFansUserInfoVo();
                item.setTag(1);
                mList.add(item);
            }
            // The adapter is built once, on the first response, with this fragment's mList; later
            // responses only call notifyDataSetChanged.
            if (mAdapter == null) {
                mAdapter = new FocusFansAdapter(getActivity(), mList);
                mAdapter.setActionListener(new FocusFansAdapter.OnActionListener() {
                    @Override
                    public void gotoPersonCard(FocusFansUserInfoVo accountVo) {
                        if (accountVo != null && accountVo.getTag() == 0) {
                            // The homepage source is 11 when opened from the fans list and 10
                            // otherwise.
                            int source = mIndex == 2 ? 11 : 10;
                            Object service = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                            if (service != null) {
                                ((CCPersonalRouter) service).gotoHomepage(getActivity(), accountVo.getUserId(), source);
                            }
                        }
                    }

                    @Override
                    public void focusStatusChange(final FocusFansUserInfoVo focusFansUserInfoVo) {
                        onFollowButtonClicked(focusFansUserInfoVo);
                    }
                });
                mAdapter.setAdapterType(mIndex);
                setAdapterTag();
                mListView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
            noDataRefresh(true);
        } else {
            // Passing true here as well means an empty result shows the no-result text, not the
            // retry button.
            noDataRefresh(true);
        }
    }

    private void setAdapterTag() {
        int userID = CCAccountSDK.getInstance().getUserId();
        // Tag 1 when the listed user is the signed-in user, tag 2 for anyone else's list.
        if (mUserID == userID) {
            mAdapter.setAdapterTag(1);
        } else {
            mAdapter.setAdapterTag(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListener();
    }

    // 根据数据更新刷新模式及无结果界面
    private void noDataRefresh(boolean hasData) {
        // Pull-up stays enabled only while items remain and the list is not empty; for example,
        // remainCount 0 after the last page leaves pull-from-start only.
        if ((remainCount >= 1) && (mList.size() >= 1)) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // 无结果界面显示
        if (mList.size() < 1) {
            // true shows the list-specific no-result text without the refresh button; false,
            // passed only by stopRefresh, shows the other message with the refresh button visible.
            if (hasData) {
                mButtonRefresh.setVisibility(View.GONE);
                if (mIndex == 1) {
                    mText.setText(getApplicationContext().getResources().getString(R.string.cc_personal_focus_no_result));
                } else {
                    mText.setText(getApplicationContext().getResources().getString(R.string.cc_personal_fans_no_result));
                }
            } else {
                mText.setText(getApplicationContext().getResources().getString(R.string.cc_personal_check_before_refresh));
                mButtonRefresh.setVisibility(View.VISIBLE);
            }

            mImage.setImageResource(R.drawable.cc_pubres_vacant_10);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the overlay and requests the page after lastTimeline; CurrentThread2MainThread wraps
     * the callback, and both callbacks skip UI work once the activity is gone or finishing.
     */
    private void getFocusList() {
        startLoadingAnim(true);
        ProxyCallBack<FocusFansVo> mCallBack = new ProxyCallBack<FocusFansVo>() {
            @Override
            public void onSuccess(FocusFansVo v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    startLoadingAnim(false);
                    mListView.onRefreshComplete();
                    refreshListView(v);
                }
            }

            @Override
            public void onFailure(Integer t, String e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    startLoadingAnim(false);
                    mListView.onRefreshComplete();
                    // 无数据时调用
                    noDataRefresh(true);
                }
            }
        };
        // 获取关注列表调用接口
        ProxyFactory.getInstance().getPersonProxy()
                .getFocusList("", mUserID, lastTimeline, PAGE_SIZE, ThreadTransformUtils.CurrentThread2MainThread(mCallBack));
    }

    /**
     * Requests a follow for one row; a non-registered viewer sends an empty token, and on success
     * the row's state becomes 2 in place.
     */
    private void follow(final FocusFansUserInfoVo focusFansUserInfoVo) {
        startLoadingAnim(true);
        String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance()
                .getAccessToken()
                : "";
        ProxyCallBack<PersonFollowResVo> proxyCallBack;
        proxyCallBack = new ProxyCallBack<PersonFollowResVo>() {
            @Override
            public void onSuccess(PersonFollowResVo data) {
                if (isActivityFinished()) {
                    return;
                }
                if (data != null) {
                    // State 2 is the value onFollowButtonClicked checks to send the next tap to
                    // the unfollow confirmation.
                    focusFansUserInfoVo.setRelationState(2);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.makeText(FocusFansFragment.this.getContext(), getString(R.string.cc_personal_card_follow_fail), Toast.LENGTH_SHORT).show();
                }
                // The overlay is hidden after both outcomes, but the finished-activity return
                // above skips this step.
                startLoadingAnim(false);
            }

            @Override
            public void onFailure(Integer code, String error) {
                if (isActivityFinished()) {
                    return;
                }
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.makeText(FocusFansFragment.this.getContext(), error, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(FocusFansFragment.this.getContext(), getString(R.string.cc_personal_card_follow_fail), Toast.LENGTH_SHORT).show();
                }
                startLoadingAnim(false);
            }
        };

        ProxyFactory.getInstance().getPersonProxy()
                .requestFollow(accessToken, focusFansUserInfoVo.getUserId(),
                        ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
    }

    /**
     * Requests an unfollow for one row; on success the row's state becomes 1 in place and the
     * adapter redraws it.
     */
    private void unfollow(final FocusFansUserInfoVo focusFansUserInfoVo) {
        startLoadingAnim(true);
        String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance()
                .getAccessToken()
                : "";
        ProxyCallBack<Integer> proxyCallBack;
        proxyCallBack = new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if (isActivityFinished()) {
                    return;
                }
                // A negative result counts as failure: the state is left unchanged and a toast is
                // shown.
                if (data >= 0) {
                    focusFansUserInfoVo.setRelationState(1);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.makeText(FocusFansFragment.this.getContext(), getString(R.string.cc_personal_card_unfollow_fail), Toast.LENGTH_SHORT).show();
                }
                startLoadingAnim(false);
            }

            @Override
            public void onFailure(Integer code, String error) {
                if (isActivityFinished()) {
                    return;
                }
                startLoadingAnim(false);
                ToastUtils.makeText(FocusFansFragment.this.getContext(), getString(R.string.cc_personal_card_unfollow_fail), Toast.LENGTH_SHORT).show();
            }
        };

        ProxyFactory.getInstance().getPersonProxy()
                .requestUnFollow(accessToken, focusFansUserInfoVo.getUserId(),
                        ThreadTransformUtils.CurrentThread2MainThread(proxyCallBack));
    }

    /**
     * Same flow as getFocusList, but it calls the fans endpoint.
     */
    private void getFansList() {
        startLoadingAnim(true);
        ProxyCallBack<FocusFansVo> mCallBack = new ProxyCallBack<FocusFansVo>() {
            @Override
            public void onSuccess(FocusFansVo v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    startLoadingAnim(false);
                    mListView.onRefreshComplete();
                    refreshListView(v);
                }
            }

            @Override
            public void onFailure(Integer t, String e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    startLoadingAnim(false);
                    mListView.onRefreshComplete();
                    // 无数据时调用
                    noDataRefresh(true);
                }
            }
        };
        // 获取粉丝列表调用接口
        ProxyFactory.getInstance().getPersonProxy().
                getFansList("", mUserID, lastTimeline, PAGE_SIZE, ThreadTransformUtils
                        .CurrentThread2MainThread(mCallBack));
    }

    private void onFollowButtonClicked(FocusFansUserInfoVo focusFansUserInfoVo) {
        // An unregistered viewer is only sent to login and nothing is requested; the follow report
        // is sent before the follow request starts.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            return;
        }
        if (focusFansUserInfoVo == null) {
            return;
        }
        // 2: 已关注
        if (focusFansUserInfoVo.getRelationState() == 2) {
            showUnfollowConfirmDialog(focusFansUserInfoVo);
        } else {
            // 上报
            biReportFollow(focusFansUserInfoVo.getUserId(), true);
            follow(focusFansUserInfoVo);
        }
    }

    private void showUnfollowConfirmDialog(final FocusFansUserInfoVo focusFansUserInfoVo) {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(getContext()).setTitle(getString(R.string.cc_personal_card_unfollow_tip)).setItems(
                getResources().getStringArray(R.array.cc_personal_card_unfollow_confirm)).setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the first item confirms the unfollow; any other position does nothing here.
                if (position == 0) {
                    unfollow(focusFansUserInfoVo);
                    // The unfollow is reported after its request has started, whereas a follow is
                    // reported before.
                    biReportFollow(focusFansUserInfoVo.getUserId(), false);
                }
            }
        });

        builder.build().show();
    }

    // 上报
    private void biReportFollow(long unitID, boolean isFollow) {

        // Records the target user id, the viewer id and an action value chosen by isFollow under
        // one fixed event name.
        BIReportHammer.create().buildEvent(getContext(), "ralnotor_user_profile_follow_action")
                .addExtData("userid", String.valueOf(unitID))
                .addExtData("followerid", CCAccountSDK.getInstance().getUserId())
                .addExtData("action", isFollow ? "live_follow" : "unfollow")
                .addExtData("type", "card")
                .addExtData("source", "android")
                .commit();

    }

    /**
     * After 200 ms it ends the pull animation, calls noDataRefresh(false) so an empty list shows
     * the refresh button, and toasts the network error.
     */
    private void stopRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
                noDataRefresh(false);
                ToastUtils.makeText(getApplicationContext(),
                        getApplicationContext().getResources()
                                .getString(R.string.cc_pubres_load_net_error), Toast
                                .LENGTH_SHORT).show();
            }
        }, 200);
    }

    /**
     * mList is not cleared here; the next response clears it, because isPullDown is now true.
     */
    private void initCondition() {
        isPullDown = true;
        lastTimeline = "0";
        remainCount = 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!DeviceUtils.isNetwork(getActivity())) {
            stopRefresh();
            return;
        }
        initCondition();
        initData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!DeviceUtils.isNetwork(getActivity())) {
            stopRefresh();
            return;
        }
        // The next response will append; when remainCount is 0, no request is sent and after 200
        // ms the pull ends with a no-more toast.
        isPullDown = false;
        if (remainCount > 0) {
            initData();
        } else {
            // 无更多结果，提示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                    ToastUtils.makeText(getActivity(), getActivity()
                            .getString(R.string.cc_personal_no_more_result), Toast.LENGTH_SHORT).show();
                }
            }, 200);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            // The refresh button reloads from the first page, and initData checks the network
            // again.
            initCondition();
            initData();
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications can arrive off the UI thread, so the reload is posted there, and it is
        // skipped when the fragment is not added.
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any UserFollowChangeObservable notification reloads the list from the first
                // page.
                if (o instanceof UserFollowChangeObservable) {
                    initCondition();
                    initData();
                }
            }
        });
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {

    }
}
