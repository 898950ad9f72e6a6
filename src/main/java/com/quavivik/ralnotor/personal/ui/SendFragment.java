/*
 * Lists recent one-to-one and group conversations so the user can pick send targets, in either
 * single or multiple selection mode. loadData fetches conversations through the conversation proxy
 * on an executor, drops those with status 2 and copies the rest into mList, which the adapter
 * shares. A row click builds a SendVO. In single mode it opens the host's dialog; in multiple mode
 * it adds or removes the id in the host and in mSelectedList. The host activity must implement
 * OnSelectListener. addSync and removeSync let outside code mark rows by user or group id.
 */
package com.quavivik.ralnotor.personal.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.personal.OnSelectListener;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.ui.adapter.SendRecentlyAdapter;
import com.quavivik.ralnotor.personal.vo.SendVO;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示最近联系人
 */
public class SendFragment extends AbstractFragment implements SendRecentlyAdapter.OnRecyclerClickListener {
    private static final String TAG = "SendFragment";

    /**
     * The adapter holds this same list object, so updateRecentlyUI refills it in place rather than
     * replacing it.
     */
    private List<ConversationVo> mList = new ArrayList<>();
    /**
     * Conversations chosen in multiple mode. In multiple mode, findConversationById searches this
     * list.
     */
    private List<ConversationVo> mSelectedList = new ArrayList<>();

    private View mRootView;
    private LoadingStatusLayout mLoadingStatusLayout;

    private RecyclerView mRecyclerView;
    private SendRecentlyAdapter mAdapter;
    private OnSelectListener mSelectListener;

    /**
     * 是否为多选 true = 多选
     */
    private boolean isMultiple;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only selection listener; attaching to a host without
        // OnSelectListener fails here with IllegalStateException.
        if (context instanceof OnSelectListener) {
            mSelectListener = (OnSelectListener) context;
        } else {
            throw new IllegalStateException("Activity must implement interface of OnSelectListener!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.cc_personal_fragment_send, container, false);
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has run initView, because loadData and its
        // callbacks use mLoadingStatusLayout.
        loadData();
    }

    private void initView() {
        mLoadingStatusLayout = mRootView.findViewById(R.id.loading_status_view_layout);
        mRecyclerView = mRootView.findViewById(R.id.send_recycler_view);

        // The adapter is given mList itself, not a copy, so notifyDataSetChanged shows later
        // changes to it.
        mAdapter = new SendRecentlyAdapter(getActivity(), mList);
        mAdapter.setOnRecyclerClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void updateRecentlyUI(List<ConversationVo> list) {
        // A null or empty result shows the empty state and leaves mList untouched.
        if(list == null || list.size() == 0) {
            mLoadingStatusLayout.showEmpty();
            return;
        }

        mLoadingStatusLayout.showContent();

        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置是否为多选
     */
    public void setMultiple(boolean isMultiple) {
        this.isMultiple = isMultiple;

        // Before onCreateView the adapter is null, so only the flag is stored.
        if (mAdapter != null) {
            mAdapter.setMultiple(isMultiple);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中/取消选中列表中与给定id相同的第一项 <br/>
     * 选中 -> true ， 取消选中 -> false <br/>
     *
     * @param idStr 当前选中conversation的id
     */
    private void sync(String idStr, boolean isSelected) {
        // Stays -1 when no row matches, so no row is refreshed.
        int index = -1;
        // 最近聊天列表
        int size = mList.size();
        for (int j = 0; j < size; j++) {
            ConversationVo conversation = mList.get(j);
            if (conversation == null) {
                continue;
            }
            // 当前最近聊天的用户或者群组ID字符串
            String id;
            Object tag = conversation.getSubjectObject();
            // The id comes from the subject object: a user id for Chat and a group id for
            // GroupChat. Any other category gets an empty id and can never match.
            switch (conversation.getCategory()) {
                case Chat:
                    UserInfoVo userInfoVo = (UserInfoVo) tag;
                    id = String.valueOf(userInfoVo.getUserId());
                    break;
                case GroupChat:
                    GroupVo group = (GroupVo) tag;
                    id = String.valueOf(group.getGroupId());
                    break;
                default:
                    id = "";
                    break;
            }
            // For example, idStr "42" matches a Chat row whose user id is 42 or a GroupChat row
            // whose group id is 42.
            if (!TextUtils.isEmpty(id) && id.equals(idStr)) {
                index = j;
                // 设置选中状态
                conversation.setSelected(isSelected);
                // 将已选中的中的conversation加入到selectedList中或移出
                if (isSelected) {
                    mSelectedList.add(conversation);
                } else {
                    mSelectedList.remove(conversation);
                }
                // Only the first matching row is changed.
                break;
            }
        }

        if (index > -1) {
            mAdapter.notifyItemChanged(index);
        }
    }

    /**
     * 清空已选成员
     */
    public void clearSelectedMember() {
        // Null entries are skipped. The flags are reset before the list is emptied, because
        // afterwards the references are gone.
        for (ConversationVo conversationVo : mSelectedList) {
            if (conversationVo == null) {
                continue;
            }
            conversationVo.setSelected(false);
        }

        mSelectedList.clear();
    }

    /**
     * 根据id去获取list中conversationVo元素
     */
    public ConversationVo findConversationById(String idstr) {
        // Single mode searches every row, multiple mode only the selected ones. Rows without a
        // message are skipped, and the match is on getSubjectId rather than the user or group id
        // that sync uses.
        if (!isMultiple) {
            for (ConversationVo conversationVo : mList) {
                if (conversationVo == null || conversationVo.getMessageVo() == null) {
                    continue;
                }

                // ID相同，则返回此项
                if (!TextUtils.isEmpty(idstr) && idstr.equals(String.valueOf(conversationVo.getSubjectId()))) {
                    return conversationVo;
                }
            }
        } else {
            for (ConversationVo conversationVo : mSelectedList) {
                if (conversationVo == null || conversationVo.getMessageVo() == null) {
                    continue;
                }

                // ID相同，则返回此项
                if (!TextUtils.isEmpty(idstr) && idstr.equals(String.valueOf(conversationVo.getSubjectId()))) {
                    return conversationVo;
                }
            }
        }

        return null;
    }

    /**
     * 同步选中
     */
    public void addSync(String idStr) {
        sync(idStr, true);
    }

    /**
     * 同步取消选中
     */
    public void removeSync(String idStr) {
        sync(idStr, false);
    }

    private void loadData() {
        // No request is made once the activity is finishing.
        if (isActivityFinished()) {
            return;
        }
        mLoadingStatusLayout.showLoading();
        ProxyCallBack<List<ConversationVo>> callBack = new ProxyCallBack<List<ConversationVo>>() {
            @Override
            public void onSuccess(List<ConversationVo> vos) {
                // The activity may finish while the request runs, so both callbacks check again
                // before touching views.
                if (isActivityFinished()) {
                    return;
                }
                updateRecentlyUI(filterConversationVoList(vos));
            }

            @Override
            public void onFailure(Integer code, String mes) {
                if (isActivityFinished()) {
                    return;
                }
                // A failure shows the same empty state as an empty result.
                mLoadingStatusLayout.showEmpty();
            }
        };
        // The proxy call runs on the executor. Its arguments are the category values of Chat and
        // GroupChat as strings, and the callback is passed wrapped by
        // ThreadTransformUtils.CurrentThread2MainThread.
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProxyFactory.getInstance().getConversationProxy().listConversation(
                        ThreadTransformUtils.CurrentThread2MainThread(callBack),
                        String.valueOf(MessageVo.CATEGORY.Chat.getValue()),
                        String.valueOf(MessageVo.CATEGORY.GroupChat.getValue()));
            }
        });
    }

    /**
     * 过滤掉状态为2的会话
     */
    private List<ConversationVo> filterConversationVoList(List<ConversationVo> list) {
        // Always returns a new list; null or empty input gives an empty list, which leads to the
        // empty state.
        List<ConversationVo> result = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (ConversationVo conversationVo : list) {
                // For input statuses 0, 2 and 1, two conversations are kept.
                if (conversationVo.getConversationStatus() == 2) {
                    continue;
                }
                result.add(conversationVo);
            }
        }

        return result;
    }

    private void processItemClick(int position) {
        ConversationVo conversationVo = mList.get(position);
        if (conversationVo == null) {
            LogUtils.d(TAG, "conversationVo == null ");
            return;
        }

        // Picking a new target is refused once the host reports more than 9 entries: a size of 10
        // shows the limit toast, while a size of 9 still allows it. Deselecting an already
        // selected row always goes through.
        if (mSelectListener.size() > 9 && !conversationVo.isSelected()) {
            ToastUtils.showShortToast(getActivity(), R.string.cc_personal_transmit_limit);
            return;
        }

        Object tag = conversationVo.getSubjectObject();
        SendVO sendVO = new SendVO();

        // For categories other than Chat and GroupChat, id stays empty and sendVO keeps its
        // defaults.
        String id = "";
        switch (conversationVo.getCategory()) {
            case Chat:
                UserInfoVo userInfoVo = (UserInfoVo) tag;
                id = String.valueOf(userInfoVo.getUserId());

                // Type 1 marks a user target; group targets get type 2 below.
                sendVO.setType(1);
                sendVO.setId(id);
                sendVO.setAvatar(userInfoVo.getAvatar());
                // The display name comes from LogicVoConvertUtils.getUserShowName with the user
                // id, user name and nick name, plus two empty strings.
                sendVO.setName(LogicVoConvertUtils.getUserShowName(userInfoVo.getUserId(),
                        userInfoVo.getUserName(), userInfoVo.getNickName(), "", ""));
                break;
            case GroupChat:
                GroupVo group = (GroupVo) tag;
                id = String.valueOf(group.getGroupId());

                sendVO.setType(2);
                sendVO.setId(id);
                sendVO.setAvatar(group.getGroupAvatar());
                sendVO.setName(group.getGroupName());
                break;
            default:
                break;
        }

        if (isMultiple) {
            processClickMultipleItem(id, position, sendVO, conversationVo);
        } else {
            processClickSingleItem(sendVO);
        }
    }

    /**
     * 处理单选情况下的点击事件
     */
    private void processClickSingleItem(SendVO sendVO) {
        mSelectListener.showSingleDialog(sendVO);
    }

    /**
     * 处理多选情况下的点击事件
     */
    private void processClickMultipleItem(String id, int position, SendVO sendVO, ConversationVo conversationVo) {
        // Which branch runs depends on the conversation's current selected flag. The host and
        // mSelectedList are updated together so the two stay in step.
        if (conversationVo.isSelected()) {
            mSelectListener.remove(id);
            mSelectedList.remove(conversationVo);
        } else {
            mSelectListener.add(id, sendVO);
            mSelectedList.add(conversationVo);
        }

        // The payload is the inverse of the current flag, that is, the state the click asks for.
        mAdapter.notifyItemChanged(position, !conversationVo.isSelected());
    }

    @Override
    public void onItemClick(View view) {
        // The row position is read from the clicked view's tag and must hold an Integer. It is
        // checked against mList because the list may have been refilled.
        int position = (int) view.getTag();
        if (position < 0 || position >= mList.size()) {
            LogUtils.d(TAG, "position " + position + " is out of 0 and " + mList.size());
            return;
        }

        processItemClick(position);
    }
}
