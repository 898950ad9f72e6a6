/*
 * Lists the programmes that a content belongs to, page by page, in a vertical load-more list with
 * a close button. initViews wires the list, the exception view and the listeners. Only when a
 * content id argument is present does it create the backing list and adapter and request the first
 * page; otherwise it just shows the exception view. Each loadProgrammes call asks the content
 * service for PAGE_SIZE items from offset start, and loadCallback appends successful pages, moves
 * start forward and records whether another page exists. Item taps and the close button are
 * forwarded to the listeners the host sets.
 */
package com.quavivik.ralnotor.content.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivik.ralnotor.business.content.vo.BelongProgrammeListDataVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.core.base.BaseFragment;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import common.AccountManager;
import common.CallbackWrapper;
import common.CollectionUtils;
import common.Logger;
import common.ProgramSelectAdapter;
import common.ResultCallback;
import common.ServiceFactory;

/**
 * Live选集列表
 */

public class ProgramSelectFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ProgramSelectFragment.class.getSimpleName();

    private LoadMoreRecyclerView recyclerView;
    private ImageView closeButton;

    private OnProgramSelectDismissListener dismissListener;    //程序列表关闭处理
    private ProgramSelectFragment.OnProgrammeItemSelectListener itemSelectListener; //选集项选择监听

    /**
     * Created only when a content id is present; each non-empty page is appended here and the
     * adapter is notified, so list positions index straight into it.
     */
    private List<ProgrammeItem2Vo> programmes;
    private static final int PAGE_SIZE = 20;
    /**
     * Offset of the next page; it grows by the number of items actually received, e.g. pages of 20
     * and 13 items move it 0 → 20 → 33.
     */
    private int start=0;
    /**
     * Updated only from non-empty pages; it starts false, so load-more does nothing until a page
     * reports that more exist.
     */
    private boolean hasNextPage;
    /**
     * Set before each request and cleared by both callbacks, so load-more cannot start a second
     * request while one is running.
     */
    private boolean loading;
    private String contentId;

    private ResultCallback<BelongProgrammeListDataVo> loadCallback = new ResultCallback<BelongProgrammeListDataVo>() {

        @Override
        public void onSuccess(BelongProgrammeListDataVo BelongProgrammeListDataVo) {
            // Results that arrive after the host activity is gone or finishing are dropped without
            // touching views, and loading stays set.
            if (isActivityGone()) {
                return;
            }
            loading = false;
            // A null or empty page only clears loading, and shows the empty state when nothing has
            // loaded yet. hasNextPage keeps its previous value.
            if (BelongProgrammeListDataVo != null && !CollectionUtils.isEmpty
                    (BelongProgrammeListDataVo.getItems())) {
                start += BelongProgrammeListDataVo.getItems().size();
                hasNextPage = BelongProgrammeListDataVo.isNextPage();
                recyclerView.setVisibility(View.VISIBLE);
                exceptionView.setVisibility(View.GONE);
                programmes.addAll(BelongProgrammeListDataVo.getItems());
                adapter.notifyDataSetChanged();
            } else if (programmes.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                exceptionView.setVisibility(View.VISIBLE);
                exceptionView.setStatus(6);
            }
        }

        @Override
        public void onFailure(Integer integer, String s) {
            if (isActivityGone()) {
                return;
            }
            loading = false;
            // A failure after rows have loaded keeps them and only logs; start was not advanced,
            // so the next load-more asks for the same page again.
            if (programmes.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                exceptionView.setVisibility(View.VISIBLE);
                exceptionView.setStatus(5);
            }
            Logger.error(TAG, "getBelongProgrammeListAtLoadMore result:" + integer + "; resultMsg:" + s);
        }
    };

    private ContentExceptionView exceptionView;
    private ProgramSelectAdapter adapter;

    public static ProgramSelectFragment newInstance(String contentId) {
        ProgramSelectFragment fragment = new ProgramSelectFragment();
        Bundle arguments = new Bundle();
        arguments.putString("content_id", contentId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params on the XML root are not resolved against
        // the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cc_content_program_select, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getString("content_id");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.live_content_btn_close);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.live_content_program_list);
        exceptionView = (ContentExceptionView) view.findViewById(R.id.live_content_program_exception_view);
        exceptionView.setOnClickActionListener(new ContentExceptionView.OnClickActionListener() {
            @Override
            public void onEmptyActionClick() {
            }

            @Override
            public void onErrorActionClick() {

            }

            @Override
            public void onReloadClick() {
                // Reload restarts paging from offset 0 through the same request path as the first
                // load.
                start = 0;
                loadProgrammes();
            }
        });
        closeButton.setOnClickListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        recyclerView.setVisibility(View.GONE);
        exceptionView.setVisibility(View.VISIBLE);
        // With no content id, no request is made and programmes and adapter stay null; the
        // callbacks and list listeners are set up only in the else branch.
        if (TextUtils.isEmpty(contentId)) {
            exceptionView.setStatus(6);
        } else {
            exceptionView.setStatus(3);
            programmes = new ArrayList<>();
            adapter = new ProgramSelectAdapter(getActivity(), programmes);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()){
                @Override
                protected void onItemClick(View view, int position) {
                    // Ignores taps at positions past the loaded items and taps made while no
                    // select listener is set.
                    if (position < programmes.size() && itemSelectListener != null) {
                        itemSelectListener.onItemSelected(programmes.get(position));
                    }
                }
            });
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (hasNextPage && !loading) {
                        loadProgrammes();
                    }
                }
            });

            // First page request: start is 0, and hasNextPage stays false until this returns.
            loadProgrammes();
        }
    }

    private void loadProgrammes() {
        Logger.info(TAG,TAG + " --> getProgramlist --> mStart :: " + start);
        loading = true;
        // The first argument is the user id from getCurrentContentId; loadCallback receives the
        // result through CallbackWrapper.wrap.
        ServiceFactory.getInstance().getContentService().getBelongProgrammeList(getCurrentContentId(), contentId, start, PAGE_SIZE, CallbackWrapper.wrap(loadCallback));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_content_btn_close) {
            // Without a dismiss listener, the close tap is only logged and nothing closes.
            if(null != dismissListener){
                Logger.info(TAG,"ProgramSelectFragment --> onClick --> onProgramSelectDismiss ");
                dismissListener.onDismiss();
            } else{
                Logger.info(TAG,"ProgramSelectFragment --> onClick --> mProgramSelectDismissListener is null ");
            }
        }
    }

    public interface OnProgramSelectDismissListener {
        void onDismiss();
    }

    public interface OnProgrammeItemSelectListener {
        void onItemSelected(ProgrammeItem2Vo Program);
    }

    public void setOnProgramSelectDismissListener(OnProgramSelectDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnProgrammeItemSelectListener(ProgramSelectFragment.OnProgrammeItemSelectListener listener) {
        itemSelectListener = listener;
    }

    private String getCurrentContentId() {
        // Gives the logged-in user's id when login type 1 is present, otherwise an empty string;
        // the value is the first argument of the programme-list request.
        return AccountManager.getInstance().hasLoginType(1) ?
                AccountManager.getInstance().getUserInfo().getUserId() : "";
    }

    private boolean isActivityGone() {
        // Also true while the activity is finishing, so the callbacks stop updating views during
        // teardown.
        return getActivity() == null || getActivity().isFinishing();
    }
}
