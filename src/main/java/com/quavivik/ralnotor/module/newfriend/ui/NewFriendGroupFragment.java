/*
 * Lists group join request messages and lets the user accept one or open a chat with its sender.
 * The messages list is created once and handed to the adapter; setMessages clears and refills it
 * in place, so the adapter sees new data after notifyDataSetChanged. Tapping an item's button
 * accepts the request only after a network check and a group lookup show the group still has room.
 * Tapping the row opens a chat through the router's chat service.
 */
package com.quavivik.ralnotor.module.newfriend.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.uikit.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

import o.AppContextHolder;
import o.ModuleRouter;
import o.ChatModuleService;
import o.ApiManager;
import o.StringUtil;
import o.ResponseCallback;
import o.CallbackWrapper;
import o.NetworkUtils;
import o.ActivityChecker;
import o.ToastUtils;
import o.DialogHelper;
import o.GroupInviteAdapter;

public class NewFriendGroupFragment extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The inflated root is kept in this field, so later onCreateView calls reuse it instead of
     * inflating again.
     */
    private View rootView = null;
    private ListView inviteListView;
    private List<MessageVo> messages = new ArrayList<>();
    private GroupInviteAdapter adapter;

    private View emptyView;
    private TextView emptyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_new_friend_group, container, false);
        } else {
            // A reused root may still be attached to its old parent, and Android refuses to add a
            // view that already has a parent, so the root is detached first.
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has set rootView; with a reused root this
        // runs again and builds a fresh adapter over the same list.
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.handleInviteButton:
                // The button's tag holds the row position as an Integer, which the cast unboxes.
                inviteMember((int) v.getTag());
                break;
        }
    }

    private void initViews() {

        inviteListView = (ListView) rootView.findViewById(R.id.inviteListView);
        adapter = new GroupInviteAdapter(getActivity(), messages);
        adapter.setOnButtonClickListener(this);
        inviteListView.setOnItemClickListener(this);
        inviteListView.setAdapter(adapter);

        emptyView = rootView.findViewById(R.id.emptyDataView);
        emptyTextView = (TextView) emptyView.findViewById(R.id.emptyDataTextView);
        emptyTextView.setText(R.string.empty_group_invite_text);
        // The list shows emptyView whenever the adapter reports no rows.
        inviteListView.setEmptyView(emptyView);
    }

    public void setMessages(List<MessageVo> messages) {
        // The list is cleared and refilled rather than reassigned, because the adapter was built
        // over this same list instance.
        this.messages.clear();
        this.messages.addAll(messages);
        // Before initViews runs, the adapter is null; the data is still stored and appears once
        // the adapter is created over this list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void inviteMember(final int position) {

        if (!NetworkUtils.isConnected(AppContextHolder.getInstance().getContext())) {
            ToastUtils.makeTextRes(AppContextHolder.getInstance().getContext(), R.string.message_network_warning, Toast.LENGTH_SHORT).show();
            return;
        }

        MessageVo message = adapter.getMessage(position);
        // A position with no message is ignored.
        if (message == null) {
            return;
        }

        String content = message.getContent();
        // Only requests whose content parses to 0 are acted on; any other content does nothing.
        if (StringUtil.parseInt(content) == 0) {

            if (!NetworkUtils.isConnected(AppContextHolder.getInstance().getContext())) {
                ToastUtils.makeText(AppContextHolder.getInstance().getContext(), getActivity().getString(R.string.message_network_warning), Toast.LENGTH_SHORT).show();
            }
            final long groupId = message.getSubjectId();
            final long fromId = message.getFromId();

            // 邀请消息请求需要校验该群是否超过人数上限，超过则不再进行邀请请求，而是提示该群满员
            // 请求额外的一个api查得群信息，并检测人数
            ApiManager.getInstance().getGroupService().getGroupInfo(groupId, new ResponseCallback() {
                @Override
                public void onSuccess(Object o) {
                    onGroupLoaded((GroupVo) o);
                }

                @Override
                public void onFailure(Integer code, String error) {
                    ToastUtils.makeTextRes(AppContextHolder.getInstance().getContext(), R.string.message_network_warning, Toast.LENGTH_SHORT).show();
                }

                public void onGroupLoaded(final GroupVo group) {

                    // The alert is shown when the group is missing, has a limit of 0, or is full.
                    // For example, 50 members with a limit of 50 shows the alert, while 49 of 50
                    // goes on to accept.
                    if (group == null || group.getUserLimit() == 0 || group.getMemberCount() >= group.getUserLimit()) {
                        // The reply can arrive after the activity is gone, so the dialog is only
                        // shown while the activity is alive.
                        if (ActivityChecker.with(getActivity()).isAlive()) {
                            DialogHelper.showAlert(getActivity(), getActivity().getString(R.string.invite_group_num_limit3), getActivity().getString(R.string.common_known), null);
                        }
                    } else {

                        // The group and sender ids are narrowed from long to int for this call.
                        ApiManager.getInstance().getGroupApplyService().handleJoinRequest((int) groupId, (int) fromId, 1, 0, "", CallbackWrapper.wrap(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                onJoinResult((Integer) o);
                            }

                            @Override
                            public void onFailure(Integer code, String error) {
                                ToastUtils.makeTextRes(AppContextHolder.getInstance().getContext(), R.string.message_network_warning, Toast.LENGTH_SHORT).show();
                            }

                            public void onJoinResult(Integer code) {

                                Activity activity = getActivity();
                                // The fragment may have been detached while the request was in
                                // flight, so a null activity ends the handler here without any
                                // toast.
                                if (activity == null) {
                                    return;
                                }
                                // Code 14 shows the already-handled toast, any other nonzero code
                                // shows a generic failure toast, and 0 shows nothing.
                                if (code == 14) {
                                    ToastUtils.makeText(getActivity(), getActivity().getString(R.string.live_already__handle_group_request), Toast.LENGTH_SHORT).show();
                                } else if (code != 0) {
                                    ToastUtils.makeText(getActivity(), getActivity().getString(R.string.action_fail_tip), Toast.LENGTH_SHORT).show();
                                }
}
                        }));
                    }
}
            });
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id) {

        // The message comes from the list's adapter at the tapped position; a null message ends
        // the handler.
        MessageVo message = (MessageVo) adapterView.getAdapter().getItem(position);
        if (message == null) {
            return;
        }

        if(NetworkUtils.isConnected(getActivity())) {
            ChatModuleService chatService = (ModuleRouter.getInstance().getService(ChatModuleService.class));
            // The router may return no chat service, in which case the tap does nothing.
            if(chatService != null) {
                chatService.openChat(getActivity(), message.getFromId(), 14);
            }
        } else {
            ToastUtils.makeText(getActivity(), getActivity().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
        }
    }
}
