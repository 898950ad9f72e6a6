/*
 * Shows a list of invite messages with an empty-state placeholder. Tapping a row opens the
 * sender's homepage, and a row's invite button sends a friend request. Data arrives through
 * setMessages, which refills the list the adapter was built over, so the adapter sees new data
 * without being rebuilt. onCreateView must run before onActivityCreated, because initViews looks
 * views up in the root that onCreateView returned. Button clicks reach onClick through the
 * adapter's click listener, with the row position carried in the button's tag.
 */
package com.quavivik.ralnotor.module.newfriend.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.hjaction.client.HJActionSessionStatus;

import java.util.ArrayList;
import java.util.List;

import common.ActivityTracker;
import common.LoginManager;
import common.UserInfoManager;
import common.ModuleRouter;
import common.FriendModule;
import common.ApiManager;
import common.MessageUtils;
import common.NetworkUtils;
import common.ClickGuard;
import common.ToastUtils;
import common.InviteAdapter;
import common.SessionClient;

public class NewFriendUserFragment extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /** 根布局 */
    private View rootView = null;

    /** 列表 */
    private ListView inviteListView = null;
    private InviteAdapter inviteAdapter = null;

    /** 空视图 */
    private View emptyView = null;
    private TextView emptyTextView = null;

    /** 数据 */
    private List<MessageVo> messages = new ArrayList<MessageVo>();

    public NewFriendUserFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again on later calls. A view can have only one
        // parent, so if it is still attached, it is first removed from that parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_new_friend_user, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each call builds a new adapter over the same messages list, so data set earlier through
        // setMessages shows up in the rebuilt list.
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.handleInviteButton:
                // The tag must hold an Integer position. A null tag throws NullPointerException
                // when it is unboxed to int.
                sendFriendRequest((Integer)v.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null message for the position ends the handler with no feedback. The network check and
        // the toast run only for a non-null message.
        MessageVo messageVo = inviteAdapter.getMessage(position);
        if (messageVo != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // A tap that ClickGuard reports as too fast is dropped silently, with no toast.
                if (!ClickGuard.isFastClick()) {
                    FriendModule friendModule = ModuleRouter.getInstance().getModule(FriendModule.class);
                    if (friendModule != null) {
                        friendModule.openUserHomepage(getActivity(), messageVo.getFromId(), 14);
                    }
                }
            } else {
                ToastUtils.makeText(getActivity(), getActivity().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        inviteListView = (ListView)rootView.findViewById(R.id.inviteListView);
        inviteAdapter = new InviteAdapter(getActivity(), messages);
        inviteAdapter.setClickListener(this);
        inviteListView.setOnItemClickListener(this);
        inviteListView.setAdapter(inviteAdapter);

        emptyView = rootView.findViewById(R.id.emptyDataView);
        emptyTextView = (TextView)emptyView.findViewById(R.id.emptyDataTextView);
        emptyTextView.setText(R.string.empty_user_invite_text);
        inviteListView.setEmptyView(emptyView);
    }

    /**
     * Can be called before initViews. The adapter is then still null, and the data waits in the
     * list until initViews wraps it. A null argument throws from addAll after the old data is
     * already cleared.
     */
    public void setMessages(List<MessageVo> messages) {
        this.messages.clear();
        this.messages.addAll(messages);

        if (inviteAdapter != null) {
            inviteAdapter.notifyDataSetChanged();
        }
    }

    private void sendFriendRequest(int pos) {
        MessageVo messageVo = inviteAdapter.getMessage(pos);
        if (messageVo != null) {
            int checkResult = MessageUtils.checkContent(messageVo.getContent());
            // Any non-zero result from checkContent ends the request silently, with no toast.
            if (checkResult == 0) {
                // A request needs both a working network and an opened session. If either check
                // fails, only the warning toast appears.
                if (NetworkUtils.isNetworkAvailable(ActivityTracker.getInstance().getTopActivity()) && HJActionSessionStatus.SESSION_OPENED.equals(SessionClient.getInstance().getSessionStatus())) {
                    int myUserId = LoginManager.getInstance().getUserId();
                    String token = UserInfoManager.getInstance().getToken();
                    String nick = UserInfoManager.getInstance().getUserName();

                    // The subject id is narrowed to int. The caller's user id, token and nick name
                    // are read fresh on each request.
                    ApiManager.getInstance().getFriendService().inviteFriend((int)messageVo.getSubjectId(), myUserId,
                            token, nick, 2, "");
                } else {
                    ToastUtils.makeText(ActivityTracker.getInstance().getTopActivity(), getActivity().getString(R.string.message_network_warning), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
