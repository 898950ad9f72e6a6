/*
 * Shows a pull-to-refresh list of the users a person follows (index 1) or that person's fans (any
 * other index), for the person given by userID, loaded one page at a time with a timeline cursor.
 * onCreateView reads the arguments, wires the views and calls initData, which picks getFocusList
 * or getFansList. Each response ends the pull indicator and goes to refreshListView. It replaces
 * or appends to mList according to isPullDown, stores remainCount and lastTimeline for the next
 * page, and then noDataRefresh sets the pull modes and the empty view. Pull-down, the refresh
 * button and refreshByResume reset the cursor through initCondition before loading; pull-up keeps
 * it.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;
import com.quavivik.ralnotor.module.person.object.FocusFansUserInfoVo;
import com.quavivik.ralnotor.module.person.object.FocusFansVo;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.util.ArrayList;
import java.util.List;

import toast.ToastHelper;

/**
 * @help:我的关注 、我的粉丝列表
 */
public class FocusFansFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener {
	/**
	 * Number of users asked for in each focus or fans request.
	 */
	private static final int PAGE_SIZE = 20;
    private List<FocusFansUserInfoVo> mList = new ArrayList<FocusFansUserInfoVo>();
    private PullToRefreshListView mListView;
    private FocusFansAdapter mAdapter;
    private TextView mText;
    private ImageView mImage;
    private LinearLayout mEmptyView;
    private Button mButtonRefresh;
    /**
     * Used only to post the 200 ms delayed end of a refresh; being static, every instance of this
     * fragment shares it.
     */
    private static Handler handler = new Handler();
    /**
     * 列表类型 1:我的关注 2：我的粉丝  userID查看的人.
     */
    private int mIndex, mUserID;
    /**
     * 剩余数量，最后的一条时间线.
     */
    private int remainCount;
    /**
     * Paging cursor sent with each request: "0" asks for the first page, initCondition puts it
     * back to "0", and each response replaces it.
     */
    private String lastTimeline = "0";
    /**
     * 是否是下拉动作.
     */
    private boolean isPullDown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments both fields stay 0, so initData takes the fans branch because mIndex
        // is not 1.
        View rootView = inflater.inflate(R.layout.fragment_focus_fans, container, false);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mIndex = bundle.getInt("index", 1);
            mUserID = bundle.getInt("userID", 0);
        }
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        mEmptyView = (LinearLayout) rootView.findViewById(R.id.rl_no_result);
        mText = (TextView) rootView.findViewById(R.id.text_description); //没有数据的提示文案.
        mImage = (ImageView) rootView.findViewById(R.id.empty_cat);//没有数据的图片.
        mButtonRefresh = (Button) rootView.findViewById(R.id.btn_refresh);//刷新.
        mButtonRefresh.setOnClickListener(this);
        // The list shows the no-result layout whenever the adapter is missing or empty.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        mListView.setOnPullEventListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setScrollingWhileRefreshingEnabled(true);
        // Starts with both directions enabled; noDataRefresh narrows this after the first
        // response.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        // Without network no request is sent, and mList and the cursor stay as they are.
        if (!DeviceUtils.isNetwork(getCurrentContext())) {
            stopRefresh();
            return;
        }
        if (mIndex == 1) {
            getFocusList();
        } else {
            getFansList();
        }
    }

    /**
     * 刷新列表
     */
    public void refreshByResume() {
        initCondition();
        initData();
    }

    /**
     * 刷新ListView.
     */
    private void refreshListView(FocusFansVo model) {
        // A missing body is handled like an empty result, so remainCount and lastTimeline keep
        // their previous values.
        if (null == model || null == model.getData()) {
            noDataRefresh(true);
            return;
        }
        remainCount = model.getData().getRemainCount();
        lastTimeline = model.getData().getLastTimeline();
        List<FocusFansUserInfoVo> dataList = model.getData().getUserInfoList();
        // For example, a first page of 20 with remainCount 15 replaces mList with 20 rows; a
        // pull-up then appends the next 15 and, with remainCount 0, the footer row makes 36.
        if (isPullDown) {
            mList.clear();
        }
        mList.addAll(dataList);
        //最后添加空的一行，用于展示布局.
        if (mList.size() > 0 && remainCount < 1) {
            FocusFansUserInfoVo vo = new FocusFansUserInfoVo();
            vo.setTag(1);
            mList.add(vo);
        }
        if (null == mAdapter) {
            // Created on the first response and bound to mList itself, so later loads only need
            // notifyDataSetChanged.
            mAdapter = new FocusFansAdapter(SystemContext.getInstance().getContext(), mList);
            mAdapter.setAdapterType(mIndex);
            setAdapterTag();
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
        noDataRefresh(true);
    }

    /**
     * 设置适配器的类型，用于判断是否显示加关注.
     */
    private void setAdapterTag() {
        // A viewer who is not logged in counts as id 0, so a list opened with the default userID 0
        // also gets tag 1.
        int uid = isLoginUser() ? getUserVO().getUserId() : 0;
        if (mUserID == uid) {
            mAdapter.setAdapterTag(1);
        } else {
            mAdapter.setAdapterTag(2);
        }
    }

    /**
     * 没数据刷新界面的显示隐藏.
     */
    private void noDataRefresh(boolean flag) {
        // Pull-up stays enabled only while rows exist and the server reports more remaining.
        if (remainCount < 1 || mList.size() < 1) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (mList.size() < 1) {
            // flag is true after a response, so the message for the list type is shown; false
            // comes from the no-network path, which shows the check_before_refresh text and the
            // retry button instead.
            if (flag) {
                mButtonRefresh.setVisibility(View.GONE);
                if (mIndex == 1) {
                    mText.setText(SystemContext.getInstance().getContext().getString(R.string.focus_no_result));
                } else {
                    mText.setText(SystemContext.getInstance().getContext().getString(R.string.fans_no_result));
                }

            } else {
                mText.setText(SystemContext.getInstance().getContext().getString(R.string.check_before_refresh));
                mButtonRefresh.setVisibility(View.VISIBLE);
            }
            mImage.setImageResource(R.drawable.cat_no_data);
        }
    }

    /**
     * 获取关注列表
     */
    private void getFocusList() {
        ProxyCallBack callBack = new ProxyCallBack<FocusFansVo>() {
            @Override
            public void onSuccess(FocusFansVo model) {
                // Ends the pull indicator first on both success and failure; a failure leaves
                // mList unchanged.
                mListView.onRefreshComplete();
                refreshListView(model);
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {
                mListView.onRefreshComplete();
                noDataRefresh(true);
            }
        };
        ProxyFactory.getInstance().getPersonProxy()
                .getFocusList("", mUserID, lastTimeline, PAGE_SIZE, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    /**
     * 获取粉丝列表
     */
    private void getFansList() {
        // Same flow as getFocusList, but calls the fans endpoint of the person proxy.
        ProxyCallBack callBack = new ProxyCallBack<FocusFansVo>() {
            @Override
            public void onSuccess(FocusFansVo model) {
                mListView.onRefreshComplete();
                refreshListView(model);
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {
                mListView.onRefreshComplete();
                noDataRefresh(true);
            }
        };
        ProxyFactory.getInstance().getPersonProxy()
                .getFansList("", mUserID, lastTimeline, PAGE_SIZE, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    /**
     * 暂停刷新.
     */
    private void stopRefresh() {
        // Ends the refresh after 200 ms, puts the empty view into its retry state and shows the
        // network error toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
                noDataRefresh(false);
                ToastHelper.makeText(getCurrentContext(), SystemContext.getInstance().getContext().getString(R.string.load_net_error), Toast
                        .LENGTH_SHORT).show();
            }
        }, 200);
    }

    /**
     * 初始化加载的条件.
     */
    private void initCondition() {
        // Back to the first page; with remainCount at 0, pull-up stays off until a response says
        // more exist.
        isPullDown = true;
        lastTimeline = "0";
        remainCount = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FocusFansUserInfoVo usevo = (FocusFansUserInfoVo) parent.getAdapter().getItem(position);
        // Only real user rows (tag 0) open a home page; the type passed is 11 from the fans list
        // and 10 otherwise.
        if (null != usevo && usevo.getTag() == 0) {
            int type = mIndex == 2 ? 11 : 10;
            HomepageUtils.startUserHomePage(getActivity(), usevo.getUserId(), type);
        }
    }

    /**
     * Required by OnPullEventListener; pull state changes need no handling here.
     */
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!DeviceUtils.isNetwork(getCurrentContext())) {
            stopRefresh();
            return;
        }
        // Resetting the cursor makes the next response replace the list rather than extend it.
        initCondition();
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!DeviceUtils.isNetwork(getCurrentContext())) {
            stopRefresh();
            return;
        }
        // Stays false until initCondition runs, so the response is appended to mList.
        isPullDown = false;
        if (remainCount > 0) {
            initData();
        } else {
            // Nothing left to load, so only the indicator is ended and a no-more-results toast is
            // shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                    ToastHelper.makeText(getCurrentContext(), SystemContext.getInstance().getContext().getString(R.string
                            .no_more_result), Toast.LENGTH_SHORT).show();
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                // The retry button reloads from the first page, the same as a pull-down.
                initCondition();
                initData();
                break;
            default:
                break;
        }
    }
}
