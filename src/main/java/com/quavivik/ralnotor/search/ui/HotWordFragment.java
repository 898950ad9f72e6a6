/*
 * Shows a grid of search hot words under an optional header, taken either from a HotWordData
 * passed in the fragment arguments or, when that is absent or empty, fetched through the search
 * proxy. onCreateView reads the arguments, builds the hot-word container through
 * HotWordContainerFactory, applies the header mode and then loads data, so mLayout exists before
 * anything that uses it runs. A tap on a word goes to two callbacks in the container config: one
 * sends an analytics event and the other forwards the index and text to the registered
 * OnClickHotWordListener.
 */
package com.quavivik.ralnotor.search.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.search.HotWordData;
import com.quavivik.ralnotor.model.search.HotWordVo;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.ralnotor.search.R;
import com.quavivik.ralnotor.search.SearchRequestIdVo;
import com.quavivik.ralnotor.search.config.SearchConfigManager;
import com.quavivik.ralnotor.search.constant.Constants;
import com.quavivik.ralnotor.search.ui.hotview.HotWordContainerConfig;
import com.quavivik.ralnotor.search.ui.hotview.HotWordContainerFactory;
import com.quavivik.ralnotor.search.ui.hotview.HotWordContainerView;
import com.quavivik.ralnotor.uikit.AbstractFragment;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.apmem.tools.layouts.FlowLayout;

public class HotWordFragment extends AbstractFragment {
    private static final String TAG = HotWordFragment.class.getSimpleName();

    // 页面来源：0 发现页搜索 2 可见可说搜索 3 添加教室搜索 4 添加好友搜索 5 添加好友搜索
    private int mFrom;
    /**
     * Taken from the "optimize" argument; when true the header is hidden and a flow-layout
     * container is left-aligned instead of centred.
     */
    private boolean mIsOptimized;
    private OnClickHotWordListener mListener;
    private LinearLayout mHeader;
    private TextView mTvHotWord;
    private HotWordContainerView mLayout;
    /**
     * Set only when the arguments carry a "hot_word" value; when it holds words, initData shows
     * them without a network request.
     */
    private HotWordData mHotWordData;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.cc_search_fragment_hot_word, container, false);

        FrameLayout fl_hotview = view.findViewById(R.id.fl_hotview);
        mHeader = view.findViewById(R.id.layout_header);
        mTvHotWord = view.findViewById(R.id.tv_hot_word);
        mFrom = getArguments().getInt("from");
        mIsOptimized = getArguments().getBoolean("optimize");
        if (getArguments().getSerializable("hot_word") != null) {
            mHotWordData = (HotWordData)getArguments().getSerializable("hot_word");
        }

        // Must run before setHeadView and initData, because both read mLayout, which initHotView
        // creates.
        initHotView(fl_hotview);
        setHeadView(mIsOptimized);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the container built in initHotView when the view hierarchy goes away.
        mLayout.destroy();
    }

    private void initHotView(FrameLayout fl_hotview) {
        // The two callbacks take their arguments in opposite orders: the reporting one receives
        // (text, index) and the listener one receives (index, text).
        HotWordContainerConfig config = new HotWordContainerConfig(
                fl_hotview,
                new Function2<String, Integer, Unit>() {
                    @Override
                    public Unit invoke(String text, Integer index) {
                        biComplexSearch(text, index);
                        return null;
                    }
                },
                mFrom,
                mIsOptimized,
                new Function2<Integer, String, Unit>() {
                    @Override
                    public Unit invoke(Integer index, String text) {
                        if (null != mListener) {
                            mListener.onClickHotWord(index, text);
                        }
                        return null;
                    }
                }
        );

        HotWordContainerFactory factory = new HotWordContainerFactory();
        // Always asks the factory for the GRID type, so whether getRealContainer is a FlowLayout
        // depends on what the factory returns for GRID.
        mLayout = factory.create(HotWordContainerFactory.TYPE.GRID, config);
    }

    private void initData() {
        // Argument data wins: a non-null, non-empty word list is rendered at once and the proxy
        // request is skipped.
        if (null != mHotWordData && null != mHotWordData.getHotWords() && 0 != mHotWordData.getHotWords().size()) {
            mTvHotWord.setVisibility(View.VISIBLE);
            mLayout.updateViews(mHotWordData.getHotWords());
            return;
        }
        ProxyFactory.getInstance().getSearchProxy()
                .getHotWord(ThreadTransformUtils.<HotWordVo>CurrentThread2MainThread(new ProxyCallBack<HotWordVo>() {
                    @Override
                    public void onSuccess(HotWordVo object) {
                        // The response can arrive after the activity is gone or finishing, or
                        // after the view is destroyed, so it is dropped.
                        if (null == getActivity() || getActivity().isFinishing() || null == getView()) {
                            return;
                        }

                        // A successful response counts only if it carries a non-empty list. Such
                        // data is stored in LogicStatusManager, pushed to hot-word observers and
                        // then rendered. A missing or empty list follows the same path as a
                        // failure.
                        if (null != object.getData() && null != object.getData().getHotWords() && object.getData().getHotWords().size() > 0) {
                            mTvHotWord.setVisibility(View.VISIBLE);
                            LogicStatusManager.getInstance().setHotWordData(object.getData());
                            ProxyFactory.getInstance().getUINotifyProxy().notifyHotWordObservers(object.getData());
                            mLayout.updateViews(object.getData().getHotWords());
                        } else {
                            LogUtils.d(TAG, "no hot word!");
                            // INVISIBLE rather than GONE, so the title keeps its space in the
                            // layout while hidden.
                            mTvHotWord.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        LogUtils.d(TAG, "result = " + result + "; resultMsg = " + resultMsg);
                        mTvHotWord.setVisibility(View.INVISIBLE);
                    }
                }));
    }

    private void setHeadView(boolean optimized) {
        if (optimized) {
            mHeader.setVisibility(View.GONE);
            // The gravity change applies only when the real container is a FlowLayout; any other
            // container type is left untouched.
            if (mLayout.getRealContainer() instanceof FlowLayout) {
                ((FlowLayout)mLayout.getRealContainer()).setGravity(Gravity.START);
            }
        } else {
            mHeader.setVisibility(View.VISIBLE);
            if (mLayout.getRealContainer() instanceof FlowLayout) {
                ((FlowLayout)mLayout.getRealContainer()).setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Delegates to the container, so it can only be called once onCreateView has assigned mLayout.
     */
    public boolean isDisplay() {
        return mLayout.isShowLayout();
    }

    public void setOnClickHotWordListener(OnClickHotWordListener listener) {
        mListener = listener;
    }

    public interface OnClickHotWordListener {
        void onClickHotWord(int index, String text);
    }

    /**
     * Maps the page-source code to the label reported as "position"; a code matching none of the
     * five constants yields an empty string.
     */
    private String getSearchFrom() {
        String source = "";
        if (mFrom == Constants.FROM_DISCOVERY) {
            source = "find";
        } else if (mFrom == Constants.FROM_RALNOTOR) {
            source = "RalnoTor";
        } else if (mFrom == Constants.FROM_RALNOTOR_ADD) {
            source = "add_cc";
        } else if (mFrom == Constants.FROM_CONTACT) {
            source = "contact";
        } else if (mFrom == Constants.FROM_CONTACT_ADD) {
            source = "add_contact";
        }
        return source;
    }

    /**
     * Builds the "searchall_click" event for a tapped word. For example, tapping the word at index
     * 2 with mFrom equal to FROM_DISCOVERY reports position "find", sort 2, that keyword, the
     * current user id and source "android".
     */
    private void biComplexSearch(String text, int index) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", getSearchFrom());
        params.put("userid", CCAccountSDK.getInstance().getUserId());
        //关键词
        params.put("keyword", text);
        //关键词下标
        params.put("sort", index);
        params.put("source", "android");
        // The search request id is attached only when the user version is not 1 and
        // CCSearchStatusManager currently holds a request id object.
        if (SearchConfigManager.getInstance().getUserVersion(getActivity()) != 1) {
            SearchRequestIdVo searchRequestIdVo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
            if (searchRequestIdVo != null) {
                params.put("SrequestId", searchRequestIdVo.getSearchRequestId());
            }
        }
        BIReportUtils.onEvent(getContext(), "searchall_click", params);
    }
}
