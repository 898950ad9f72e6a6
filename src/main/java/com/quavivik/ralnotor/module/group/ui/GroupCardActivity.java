/*
 * Shows one group's profile card and lets the signed-in user act on it: browse the group's
 * details, toggle per-group settings, join, quit or dissolve the group, or answer a pending
 * invitation. The intent picks either detail mode or invite mode and supplies the group id.
 * loadLocalData fills the shared state (groupVo, membership flags, identity, per-user settings)
 * from the local proxies, and updateView redraws every section from that state. Asynchronous
 * replies, proxy notifications and Observable updates all lead back to the same reload-and-redraw
 * path. Listeners are registered at the end of onCreate and removed in onDestroy.
 */
package com.quavivik.ralnotor.module.group.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.activity.SelectHeadActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.logic.utils.InviteMessageTool;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.group.adapter.GroupUserInfoAdapter;
import com.quavivik.ralnotor.module.group.adapter.ProgramRecyclerAdapter;
import com.quavivik.ralnotor.module.group.object.GroupProgramVo;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.person.listener.OnAccountChangeListener;
import com.quavivik.ralnotor.module.person.ui.InviteFansActivity;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteProccessResVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.module.tgroup.observer.GroupDataInfoChangeObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.module.tgroup.observer.GroupMuteSetObservable;
import com.quavivik.ralnotor.module.tgroup.ui.AddGroupConfirmActivity;
import com.quavivik.ralnotor.module.tgroup.ui.GroupMemberActivity;
import com.quavivik.ralnotor.module.tgroup.util.GroupInfoUtil;
import com.quavivik.ralnotor.module.tgroup.util.ShareGroupUtil;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.HJCustomDialog;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.GroupUserVo;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserGroupVo;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.ralnotor.widget.HJGridView;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import common.DisplayUtils;
import common.ToastHelper;

/**
 * One instance acts as the click handler for every view, the avatar-update callback, the Observer
 * for nickname, mute and group-data changes, and the account-change listener. Each of these entry
 * points feeds into the shared fields and updateView.
 */
public class GroupCardActivity extends BaseActivity implements View.OnClickListener, SelectHeadActivity.UpdateHeadCallback, Observer,OnAccountChangeListener{
    private static final String TAG = GroupCardActivity.class.getSimpleName();

    /**
     * Identity given to the extra item appended to the member grid. A grid item with this identity
     * opens the invite flow instead of the member list.
     */
    private static final int GROUP_ADD_USER_IDENTITY = -1;
    private static final int LINE_ONE = 1;
    /**
     * Intent key for the screen mode. Its value is EXTRA_FOR_INVITE or EXTRA_FOR_DETAIL, and any
     * other value makes onCreate call finish().
     */
    public static final String EXTRA_FOR_WHAT = "extra_for_what";
    public static final String EXTRA_INVITE_FROM_DOMAIN = "extra_invite_from_domain";
    public static final String EXTRA_INVITE_FROM_ID = "extra_invite_from_id";
    public static final String RESULT_GROUP_NICK_NAME = "groupNickName";
    public static final int EXTRA_FOR_INVITE = 1;
    public static final int EXTRA_FOR_DETAIL = 2;

    /**
     * Detail mode is assumed when the intent carries no mode extra.
     */
    private int forWhat = EXTRA_FOR_DETAIL;

    /**
     * Read from the "extra_subject_id" extra and -1 when absent. Many proxy calls cast it to int,
     * so ids above Integer.MAX_VALUE would wrap.
     */
    private long groupId;
    /**
     * Null until a lookup returns the group. While it is null, updateView shows the loading view
     * instead of the card. It is reassigned by loadLocalData, by the async callback in
     * prepareGroup and by the data-change observer.
     */
    private GroupVo groupVo;
    private GroupUserVo groupUserVo;

    /**
     * Per-user, per-group flags: the announcement badge and the three message switches. The toggle
     * methods change it in memory and then persist it through insertOrUpdateUserGroup.
     */
    private UserGroupVo mUserGroupVo;
    private ConversationVo conversationVo;

    /**
     * These three flags are computed in loadLocalData and decide which sections and buttons
     * updateView shows.
     */
    private boolean isInGroup;
    private boolean isGroupOwner;
    private boolean isPublicGroup;

    /**
     * The same list instance is handed to GroupUserInfoAdapter in initView. It must be cleared and
     * refilled in place and never reassigned, or the grid keeps showing the old list.
     */
    private List<TGroupUserListItemVo> userlistTop5 = new ArrayList<TGroupUserListItemVo>();

    private List<TGroupUserListItemVo> mUserList = new ArrayList<TGroupUserListItemVo>();

    private ImageView backImageView;
    private TextView titleTextView;
    private TextView shareTextView;
    private ScrollView scrollView;
    private View loadingView;
    private ImageView loadingCatImageView;
    private TextView mTvSettingView;
    private HJGridView         groupGridView;
    private RecyclerViewPager mRecyclerViewPager;
    private View              mProgramContainer;
    private TextView groupNameTextView;
    private ImageView groupNameEditIcon;
    private CircleImageViewV2 groupAvatarImageView;

    private TextView groupAnnouncementTextView;

    private TextView userCardTextView;
    private View groupCommentView;
    private View userCardView;
    private View groupAllUsersView;

    private View groupMemberView;

    private View groupAllUsersViewTopLine;
    private TextView groupMemberTextView;
    private View groupAccessControlView;

    private View groupSettingView;
    private View switchGroupNoDisturbView;
    private ImageView switchGroupNoDisturbImageView;

    private View switchShowOwnerAndManagerView;
    private ImageView switchShowChatMsgInLiveImageView, switchShowLiveMsgInChatImageView;
    private ImageView switchShowOwnerAndManagerImageView;
    private View switchShowChatMsgInLiveTopLine;
    private View switchShowChatMsgInLiveView, switchShowLiveMsgInChatView;
    private Button inviteGroupButton;
    private Button quitGroupButton;
    private Button dissolveGroupButton;
    private Button acceptGroupInviteButton;
    private Button rejectGroupInviteButton;
    private ImageView groupVIPImageView;
    private TextView groupIdTextView;

    private ImageView announcementNewMessageImageView;
    private View mProgramArrow;
    private GroupUserInfoAdapter groupUserInfoAdapter;
    /**
     * Inviter's id, parsed from the invite message in updateInviteMessageStatus. The accept and
     * reject requests send it.
     */
    private long inviteUserId;
    /**
     * Shown while a mute change is pending. The GroupMuteSetObservable branch of update()
     * dismisses it, and only then shows a result toast.
     */
    private Dialog loadingDialog;
    // 默认图片
    private DisplayImageOptions imageLoadOptions = null;
    /**
     * Dialog shown before inviting to a charge group. It is kept so that a second request can
     * dismiss the first dialog.
     */
    private Dialog mCommonDialog;
    /**
     * Alert built by showAlertDialog. Any previous alert is dismissed before a new one is created.
     */
    private HJCustomDialog dialog = null;
    private int mGroupIntroContentLineCount = 0;

    private ProgramRecyclerAdapter mProgramRecyclerAdapter;
    private View mProgramMoreTextView;
    private TextView mTvGroupAccuse;
    private View mNoProgramView;

    private View mGroupDetailInfoView;

    private View    mLine;
    private View    mTapHere;
    private LinearLayout mLLGroupInfo;
    private TextView mTextCharge;
    /**
     * Identity of the current user in the group, or 255 when groupVo has no self info. Only the
     * values 1, 2 and 3 reveal the access-control row.
     */
    private int userIdentify;
    private int mFromTag = 0;
    public static final int TAG_FROM_OTHERS = 0;
    public static final int TAG_FROM_GROUP_CHAT = 1;
    public static final int TAG_FROM_GROUP_LIVE = 2;
    public static final String FROM_TAG = "from_tag";
    /**
     * Request code for the nickname editor. onActivityResult reads RESULT_GROUP_NICK_NAME from its
     * reply.
     */
    private static final int REQUEST_CODE_CHANGE_GROUP_NICK_NAME = 1;
    public static final int GROUP_NAME_MAX_LENGTH = 24;// 群名称限制为24个字符

    // Handles the server's answer to accepting a group invite
    private ProxyCallBack<TGroupInviteProccessResVo> callBack = new ProxyCallBack<TGroupInviteProccessResVo>() {

        @Override
        public void onSuccess(TGroupInviteProccessResVo result) {
            // Known codes only show a toast, except 16, which opens the join confirmation screen.
            // Any other code shows nothing.
            int ret = result.getRet();
            switch (ret) {
            case 1:
                ToastHelper.makeText(GroupCardActivity.this, getString(R.string.errorCode_1), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                ToastHelper.makeText(GroupCardActivity.this, getString(R.string.ret_group_fail1), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                ToastHelper.makeText(GroupCardActivity.this, getString(R.string.ret_group_fail), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                ToastHelper.makeText(GroupCardActivity.this, getString(R.string.ret_group_reject), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                ToastHelper.makeText(GroupCardActivity.this, getString(R.string.ret_group_full), Toast.LENGTH_SHORT).show();
                break;
            case 9:
                ToastHelper.makeText(GroupCardActivity.this, getString(R.string.accept_group_fail), Toast.LENGTH_SHORT).show();
                break;
            case 14:
                ToastHelper.makeText(GroupCardActivity.this, getString(R.string.other_side_handle), Toast.LENGTH_SHORT).show();
                break;
            case 16:
                gotoConfirmActivity(groupId);
                break;
            default:
                break;
            }
            // Codes 1 through 14 delete the stored invite message and its conversation so the
            // invite is not offered again. Example: ret 8 shows the group-full toast, deletes both
            // records and finishes. Ret 16 is outside the range, so the invite is kept.
            if (ret >= 1 && ret <= 14) {
                ProxyFactory.getInstance().getMessageProxy()
                        .deleteMessage(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), MessageVo.DOMAIN.Group.getValue(), groupId);
                ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
                        MessageVo.DOMAIN.Group.getValue());
            }
            // Code 16 keeps the card open underneath the confirmation screen it just started.
            // Every other code, including unknown ones, closes the card.
            if (ret != 16) {
                finish();
            }
        }

        @Override
        public void onFailure(Integer error, String msg) {
            LogUtils.e(String.valueOf(error));
            LogUtils.e(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card);
        initView();
        // Both modes read the group id from the same extra. Invite mode also resolves the inviter.
        forWhat = getIntent().getIntExtra(EXTRA_FOR_WHAT, EXTRA_FOR_DETAIL);
        if (forWhat == EXTRA_FOR_DETAIL) {
            this.groupId = getIntent().getLongExtra("extra_subject_id", -1);
        } else if (forWhat == EXTRA_FOR_INVITE) {
            this.groupId = getIntent().getLongExtra("extra_subject_id", -1);
            int inviteDomain = getIntent().getIntExtra(EXTRA_INVITE_FROM_DOMAIN, -1);
            long inviteFromId = getIntent().getLongExtra(EXTRA_INVITE_FROM_ID, -1);
            // May call finish() when no matching invite message is stored.
            updateInviteMessageStatus(inviteDomain, inviteFromId);
        } else {
            finish();
        }

        mFromTag = getIntent().getIntExtra(FROM_TAG, TAG_FROM_OTHERS);
        // prepareGroup starts the callback-based lookups. loadLocalData then draws right away from
        // whatever the local proxies already hold.
        prepareGroup();
        loadLocalData();
        registerListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes every callback and observer added in registerListeners, so proxies no longer
        // call into this destroyed activity.
        unregisterListeners();
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.image_back:
            finish();
            break;
        case R.id.text_addbuddy:
            // The id is cast to int for sharing. This branch needs groupVo to be loaded, because
            // it reads the group name.
            ShareGroupUtil.shareGroup(this, (int) this.groupId, groupVo.getGroupName());
            sendBIReportShareGroup();
            break;
        case R.id.groupInfoView:
        	gotoGroupInfo();
        	break;
        case R.id.text_charge:
            sendBIReportPrivateOrCharge();
        	break;
        case R.id.programMoreTextView:
		    String url = SystemContext.getInstance().getGroupProgramUrl();
		    if (!TextUtils.isEmpty(url)) {
		        // Example: a base address ending in "?a=b" with groupId 42 becomes
		        // "?a=b&showplist=true&groupid=42". The base address must already contain a query
		        // part, because the appended parameters begin with "&".
		        url = new StringBuilder(url).append("&showplist=true").append("&groupid=" + groupId).toString();
		        gotoWebProgram(url);
		        sendBIReportClickProgramMore(groupVo.getGroupName(), groupId);
		    }
		    break;

        case R.id.tapHere:
            // Opens a fixed forum address in an external browser through gotoBrowser.
            String stUrl = "http://forum.example/topic/167750752042/";
            gotoBrowser(stUrl);
            break;
        case R.id.groupCommentView:
            // Opens the announcement board. The badge is then cleared locally and in storage, so
            // it does not reappear on the next redraw.
            goToGroupRelativeActivity("group_announcement_url");

            clearAnnouncementUpdateStatus();
            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpinfo_click_msgboard",null);
            break;
        // Each switch handler updates the stored flag and the icon. The analytics call after it
        // reads the new value.
        case R.id.switchGroupNoDisturbImageView:
            switchGroupNoDisturb();
            break;
        case R.id.switchShowChatMsgInLiveImageView:
            switchShowChatMsgInLive();
            sendBIReportChatMsgInLiveClick();
            break;
        case R.id.switchShowLiveMsgInChatImageView:
            switchShowLiveMsgInChat();
            sendBIReportLiveMsgInChatClick();
            break;
        case R.id.switchShowOwnerAndManagerImageView:
            switchShowOwnerAndManager();
            sendBIReportOnlyAdminClick();
            break;
        case R.id.userCardView:
            changeUserCard();
            break;
        case R.id.groupMemberView:
            gotoGroupMember();
            break;
        case R.id.groupAccessControlView:
            // Role-based settings screen. Its row is visible only for identities 1, 2 and 3 (see
            // updateGroupDetailInfoView).
            GroupInfoUtil.gotoGroupSetting(this, groupId);
            break;
        case R.id.inviteGroupButton:
            joinGroup();
            break;
        case R.id.quitGroupButton:
            quitGroup();
            break;
        case R.id.dissolveGroupButton:
            dissolveGroup();
            break;
        case R.id.acceptGroupInviteButton:
            acceptGroupInvite();
            break;
        case R.id.rejectGroupInviteButton:
            rejectGroupInvite();
            break;
        default:
            break;
        }
    }

    @Override
    public void updateHeadSuccess(String url) {
        HJImageLoader.getInstance_v1().displayImage(url, groupAvatarImageView, imageLoadOptions);

    }

    @Override
    public void updateHeadFail(String e) {
        // A failed avatar upload only sends an analytics event; the old image stays.
        BIReportUtils.onEvent(this, "edit_altar_falied",null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 群备注
        if (REQUEST_CODE_CHANGE_GROUP_NICK_NAME == requestCode) {
            switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    String groupNickName = data.getStringExtra(RESULT_GROUP_NICK_NAME);
                    if (groupNickName != null) {
                        userCardTextView.setText(groupNickName);
                    }
                }
                break;
            case 3:
                loadLocalData();
                break;
            }

        }
    }

    /**
     * Looks up every view once and attaches this activity as the click handler. Later methods
     * assume these fields are set, so this must run before any update method.
     */
    private void initView() {
        backImageView = (ImageView) this.findViewById(R.id.image_back);
        titleTextView = (TextView) this.findViewById(R.id.actionbar_title);
        titleTextView.setText(R.string.group_detail_title);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);
        shareTextView = (TextView) this.findViewById(R.id.text_addbuddy);
        shareTextView.setText(R.string.share_group_to);
        shareTextView.setVisibility(View.VISIBLE);
        shareTextView.setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loadingView = (View) findViewById(R.id.loadingView);
        loadingCatImageView = (ImageView) findViewById(R.id.iv_course_cat);

        groupAvatarImageView = (CircleImageViewV2) findViewById(R.id.groupAvatarImageView);

        imageLoadOptions = HJImageLoader.getInstance_v1().getDefaultImageOptions();
        groupVIPImageView = (ImageView) findViewById(R.id.groupVIPImageView);
        groupNameTextView = (TextView) findViewById(R.id.groupNameTextView);
        groupIdTextView = (TextView) findViewById(R.id.groupIdTextView);
        groupCommentView = findViewById(R.id.groupCommentView);
        announcementNewMessageImageView = (ImageView) findViewById(R.id.announcementNewMessageImageView);
        groupAnnouncementTextView = (TextView) findViewById(R.id.groupCommentTextView);
        groupCommentView.setOnClickListener(this);
        userCardView = findViewById(R.id.userCardView);
        userCardTextView = (TextView) findViewById(R.id.userCardTextView);
        userCardView.setOnClickListener(this);
        groupAllUsersView = findViewById(R.id.groupAllUsersView);
        groupMemberView = findViewById(R.id.groupMemberView);
        groupAllUsersViewTopLine = findViewById(R.id.groupAllUsersViewTopLine);
        groupMemberView.setOnClickListener(this);
        groupGridView = (HJGridView) findViewById(R.id.groupGridView);
        groupMemberTextView = (TextView) findViewById(R.id.groupMemberTextView);
        groupAccessControlView = findViewById(R.id.groupAccessControlView);
        groupAccessControlView.setOnClickListener(this);
        groupSettingView = findViewById(R.id.groupSettingView);
        switchGroupNoDisturbView = findViewById(R.id.switchGroupNoDisturbView);
        switchGroupNoDisturbImageView = (ImageView) findViewById(R.id.switchGroupNoDisturbImageView);




        switchShowOwnerAndManagerView = findViewById(R.id.switchShowOwnerAndManagerView);
        switchShowOwnerAndManagerImageView = (ImageView) findViewById(R.id.switchShowOwnerAndManagerImageView);
        switchShowLiveMsgInChatView = findViewById(R.id.switchShowLiveMsgInChatView);
        switchShowLiveMsgInChatImageView = (ImageView) findViewById(R.id.switchShowLiveMsgInChatImageView);
        switchShowChatMsgInLiveView = findViewById(R.id.switchShowChatMsgInLiveView);
        switchShowChatMsgInLiveImageView = (ImageView) findViewById(R.id.switchShowChatMsgInLiveImageView);
        switchShowChatMsgInLiveTopLine = findViewById(R.id.switchShowChatMsgInLiveTopLine);
        switchGroupNoDisturbImageView.setOnClickListener(this);
        switchShowOwnerAndManagerImageView.setOnClickListener(this);
        switchShowLiveMsgInChatImageView.setOnClickListener(this);
        switchShowChatMsgInLiveImageView.setOnClickListener(this);
        inviteGroupButton = (Button) findViewById(R.id.inviteGroupButton);
        quitGroupButton = (Button) findViewById(R.id.quitGroupButton);
        dissolveGroupButton = (Button) findViewById(R.id.dissolveGroupButton);
        acceptGroupInviteButton = (Button) findViewById(R.id.acceptGroupInviteButton);
        rejectGroupInviteButton = (Button) findViewById(R.id.rejectGroupInviteButton);
        inviteGroupButton.setOnClickListener(this);
        quitGroupButton.setOnClickListener(this);
        dissolveGroupButton.setOnClickListener(this);
        acceptGroupInviteButton.setOnClickListener(this);
        rejectGroupInviteButton.setOnClickListener(this);
        // The adapter shares userlistTop5, so updateGroupMember only has to refill the list and
        // call notifyDataSetChanged.
        groupUserInfoAdapter = new GroupUserInfoAdapter(this, userlistTop5);
        groupGridView.setAdapter(groupUserInfoAdapter);
        groupGridView.setEnabled(true);
        groupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一项是邀请朋友
                if (position == userlistTop5.size() - 1 && userlistTop5.get(position).getIdentity() == GROUP_ADD_USER_IDENTITY) {
                    // Charge groups ask for confirmation first. updateGroupMember skips the
                    // placeholder for charge groups, so this branch is reached only if groupVo
                    // changes after the grid was filled.
                    if (groupVo != null && groupVo.isCharge() == 1) {
                        // 付费群先弹框确认再邀请
                        showChargeGroupAddMemberDialog();
                    } else {
                        gotoInvite();
                    }
                    BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpinfo_click_invite",null);
                } else {
                    gotoGroupMember();
                }

            }
        });

        mTvGroupAccuse = (TextView) findViewById(R.id.tv_group_accuse);
        mTvGroupAccuse.setOnClickListener(this);
        mRecyclerViewPager = (RecyclerViewPager) findViewById(R.id.programRecyclerViewpager);

        mProgramContainer = findViewById(R.id.programContainer);
        mProgramArrow = findViewById(R.id.programRightArrow);

        mProgramMoreTextView = findViewById(R.id.programMoreTextView);
        mNoProgramView = (View) findViewById(R.id.noProgram);
        mLine = (View) findViewById(R.id.time_line_all);
        mTapHere = findViewById(R.id.tapHere);
        mProgramMoreTextView.setOnClickListener(this);
        mTapHere.setOnClickListener(this);

        mLLGroupInfo = (LinearLayout)findViewById(R.id.groupInfoView);
        mLLGroupInfo.setOnClickListener(this);

        mTvSettingView = (TextView) findViewById(R.id.tv_setting_info);
        mGroupDetailInfoView = findViewById(R.id.groupDetailInfoView);

        mTextCharge = (TextView) findViewById(R.id.text_charge);
        mTextCharge.setOnClickListener(this);
    }

    private void registerListeners() {
        // Group-card notifications filtered by groupId: Refresh reloads the local data and the
        // member list, Close goes home and Finish just closes the card.
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupCardNotifyCallBack(groupId, new NotifyCallBack<GroupNotifyInfo>() {

            @Override
            public void onNotify(GroupNotifyInfo notifyInfo) {
                if (notifyInfo.getGroupId() == groupId) {
                    if (notifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Refresh) {
                        loadLocalData();
                        loadGroupUserList();
                    } else if (notifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Close) {
                        backToHome();
                    } else if (notifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Finish) {
                        finish();
                    }
                }

            }
        });

        // Any enter-group notification closes the card, whatever its value.
        ProxyFactory.getInstance().getUINotifyProxy().registerEnterGroupNotifyCallBack(new NotifyCallBack<Boolean>() {

            @Override
            public void onNotify(Boolean success) {
                finish();
            }
        });

        // When the group list request succeeds, the lookups run again and the card is redrawn. A
        // false result is ignored.
        ProxyFactory.getInstance().getUINotifyProxy().registerRequestGroupListOkNotifyCallBack(new NotifyCallBack<Boolean>() {

            @Override
            public void onNotify(Boolean notifyInfo) {
                if (notifyInfo) {
                    prepareGroup();
                    loadLocalData();
                }
            }
        });

        // A change in someone's role in this group reloads the member list, because the grid order
        // and the counts depend on roles.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupUserIdentityChangedNotifyCallBack(groupId, new NotifyCallBack<Long>() {

            @Override
            public void onNotify(Long id) {
                if (groupId == id) {
                    loadGroupUserList();
                }
            }
        });
        // Nickname, mute and group-data Observables all call update(), which tells them apart by
        // type.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupDataInfoChangeObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().registerAccountChangeListener(this);
    }

    /**
     * Mirrors registerListeners one to one. Keyed callbacks are removed by the same groupId they
     * were registered with.
     */
    private void unregisterListeners() {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupCardNotifyCallBack(groupId);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterEnterGroupNotifyCallBack();
        ProxyFactory.getInstance().getUINotifyProxy().unregisterRequestGroupListOkChangeNotifyCallBack();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupUserIdentityChangedNotifyCallBack(groupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupDataInfoChangeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAccountChangeListener(this);
    }

    /**
     * A null groupVo means nothing to show yet, so only the loading view is visible. Otherwise the
     * four section updaters run. Each of them assumes groupVo is not null.
     */
    private void updateView() {
        if (this.groupVo == null) {
            scrollView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

        } else {
            scrollView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            updateGroupBasicInfoView();
            updateGroupSettingView();
            updateGroupDetailInfoView();
            updateGroupOperationView();
        }

    }

    /**
     * Group type 1 shows the VIP mark. An empty avatar address falls back to the bundled
     * placeholder image.
     */
    private void updateGroupBasicInfoView() {
        if (1 == this.groupVo.getGroupType()) {
            groupVIPImageView.setVisibility(View.VISIBLE);
        } else {
            groupVIPImageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.groupVo.getGroupAvatar())) {
            HJImageLoader.getInstance_v1().displayImage(this.groupVo.getGroupAvatar(), groupAvatarImageView, imageLoadOptions);
        } else {
            groupAvatarImageView.setImageResource(R.drawable.pic_message_list);
        }
        groupNameTextView.setText(this.groupVo.getGroupName());
        groupIdTextView.setText(getString(R.string.group_id_text, String.valueOf(this.groupVo.getGroupId())));

        // The charge badge wins over the private badge. A group that is both charged and of open
        // type 1 shows only the charge icon, and any other group hides the badge.
        if(groupVo != null && groupVo.isCharge() == 1)
        {
            mTextCharge.setVisibility(View.VISIBLE);
            mTextCharge.setBackgroundResource(R.drawable.group_charge);
        }else if(this.groupVo.getOpenType() == 1)
        {
            mTextCharge.setVisibility(View.VISIBLE);
            mTextCharge.setBackgroundResource(R.drawable.group_private);
        } else {
            mTextCharge.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the announcement board and the detail block when the user is neither a member nor
     * looking at a public group. Otherwise it fills the announcement, the nickname row, the access
     * row and the member section.
     */
    private void updateGroupDetailInfoView() {

        if (!isInGroup && !isPublicGroup) {
            groupCommentView.setVisibility(View.GONE);
            mGroupDetailInfoView.setVisibility(View.GONE);


        } else {

            groupCommentView.setVisibility(View.VISIBLE);
            // The badge needs the unread flag 1. An empty announcement hides it below, and
            // clearAnnouncementUpdateStatus hides it after a tap.
            if (mUserGroupVo != null && 1 == mUserGroupVo.getStatusGroupCardAnnouncementMsg()) {
                announcementNewMessageImageView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(this.groupVo.getGroupComment())) {
                groupAnnouncementTextView.setText(this.groupVo.getGroupComment());

            } else {
                groupAnnouncementTextView.setText(R.string.group_no_announcement);
                announcementNewMessageImageView.setVisibility(View.GONE);
            }
            if (isInGroup) {

                // Without a local GroupUserVo the nickname row keeps its previous visibility. With
                // one, an empty card shows the default text.
                if (this.groupUserVo != null) {
                    if (!TextUtils.isEmpty(this.groupUserVo.getUserCard())) {
                        userCardTextView.setText(this.groupUserVo.getUserCard());

                    } else {
                        userCardTextView.setText(R.string.group_card_default_text);
                    }
                    userCardView.setVisibility(View.VISIBLE);
                }

            } else {

                userCardView.setVisibility(View.GONE);
            }
            // Only identities 1, 2 and 3 show the access-control row, so the fallback 255 from
            // loadLocalData hides it.
            if (1 == this.userIdentify || 3 == this.userIdentify || 2 == this.userIdentify) {
                groupAccessControlView.setVisibility(View.VISIBLE);
            } else {
                groupAccessControlView.setVisibility(View.GONE);
            }
            groupAllUsersView.setVisibility(View.VISIBLE);
            // The divider above the member section follows the nickname row, so no stray line
            // appears when that row is gone.
            if (userCardView.getVisibility() == View.GONE) {
                groupAllUsersViewTopLine.setVisibility(View.GONE);
            } else {
                groupAllUsersViewTopLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sorts the fetched members, keeps at most five for the grid, may append the invite
     * placeholder, then updates the grid and the count label. The list passed in is sorted in
     * place.
     */
    private void updateGroupMember(List<TGroupUserListItemVo> groupUserList) {
        userlistTop5.clear();
        if (groupUserList != null) {
            sortGroupMember(groupUserList);
            // Example: 8 members after sorting keep indices 0 to 4. 3 members are copied whole,
            // and a null list leaves the grid list empty.
            if (groupUserList.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    userlistTop5.add(groupUserList.get(i));
                }
            } else {
                userlistTop5.addAll(groupUserList);
            }

        }
         long currentUserId = SystemContext.getInstance().getUserVo().getUserId();

         ProxyFactory.getInstance().getUserGroupProxy().findUserGroupVo(currentUserId, groupId);

         // The invite placeholder is added only for groups that are not charged and only when
         // supportPower1d(groupId, 9) allows it. The grid can therefore hold up to six items.
         if (groupVo == null || groupVo.isCharge() != 1) {
         if (ProxyFactory.getInstance().getTGroupProxy().supportPower1d((int) groupId, 9)) {
         TGroupUserListItemVo item = new TGroupUserListItemVo();
         item.setIdentity(GROUP_ADD_USER_IDENTITY);
         userlistTop5.add(item);
         }
         }


        // An empty list hides the grid. This happens only when the member list is null or empty
        // and no placeholder was added.
        if (userlistTop5.size() == 0) {
            groupGridView.setVisibility(View.GONE);
        } else {
            groupGridView.setVisibility(View.VISIBLE);
        }

        groupUserInfoAdapter.notifyDataSetChanged();
        // The label shows only members whose status is one of the counted values, not the length
        // of the list.
        int onlineCount = getUserOnlineCount(groupUserList);
        groupMemberTextView.setText(getResources().getString(R.string.group_member_count, onlineCount));
    }

    /**
     * In detail mode, members see Dissolve if they created the group and Quit otherwise, and
     * non-members see Join. In invite mode, Accept and Reject are shown instead.
     */
    private void updateGroupOperationView() {
        if(forWhat == EXTRA_FOR_DETAIL){
            if (isInGroup) {
                inviteGroupButton.setVisibility(View.GONE);


                if (isGroupOwner) {
                    dissolveGroupButton.setBackgroundResource(R.drawable.btn_box_dred_selecter);
                    dissolveGroupButton.setTextColor(getResources().getColor(R.color.font_color_gray2));
                    dissolveGroupButton.setText(R.string.dissolve_group_text);
                    dissolveGroupButton.setVisibility(View.VISIBLE);
                } else {
                    quitGroupButton.setBackgroundResource(R.drawable.btn_box_dred_selecter);
                    quitGroupButton.setTextColor(getResources().getColor(R.color.font_color_gray2));
                    quitGroupButton.setText(R.string.quit_group_text);
                    quitGroupButton.setVisibility(View.VISIBLE);
                }
            } else {
                dissolveGroupButton.setVisibility(View.GONE);
                quitGroupButton.setVisibility(View.GONE);
                inviteGroupButton.setVisibility(View.VISIBLE);
                // Verify type 2 greys out Join and removes its click listener. The else branch
                // puts the listener back, because a later redraw may change the type.
                if(2 == groupVo.getVerifyType()){
                    inviteGroupButton.setBackgroundResource(R.drawable.btn_box_gray_forbidden_selector);
                    inviteGroupButton.setTextColor(getResources().getColor(R.color.white));
                    inviteGroupButton.setText(R.string.invite_group_forbidden_text);
                    inviteGroupButton.setOnClickListener(null);
                }else{
                    inviteGroupButton.setBackgroundResource(R.drawable.btn_box_bule_selecter);
                    inviteGroupButton.setTextColor(getResources().getColor(R.color.white));
                    inviteGroupButton.setText(R.string.invite_group_text);
                    inviteGroupButton.setOnClickListener(this);
                }
            }
        }else{

            // Invite mode styles the buttons the same way as detail mode: the accept button uses
            // the blue style, the reject button the red style.
            acceptGroupInviteButton.setBackgroundResource(R.drawable.btn_box_bule_selecter);
            acceptGroupInviteButton.setTextColor(getResources().getColor(R.color.white));
            acceptGroupInviteButton.setText(R.string.group_card_accept_text);
            acceptGroupInviteButton.setVisibility(View.VISIBLE);

            rejectGroupInviteButton.setBackgroundResource(R.drawable.btn_box_dred_selecter);
            rejectGroupInviteButton.setTextColor(getResources().getColor(R.color.font_color_gray2));
            rejectGroupInviteButton.setText(R.string.group_card_reject_text);
            rejectGroupInviteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only members end up with the settings block visible. Non-members of a public group pass the
     * first check, but the block is hidden again further down.
     */
    private void updateGroupSettingView() {
        if (!isInGroup && !isPublicGroup) {
            groupSettingView.setVisibility(View.GONE);
            return;
        } else {
            groupSettingView.setVisibility(View.VISIBLE);

            // The three extra switch rows are hidden on every pass; only their icons are refreshed
            // below.
            switchShowOwnerAndManagerView.setVisibility(View.GONE);
            switchShowChatMsgInLiveView.setVisibility(View.GONE);
            switchShowLiveMsgInChatView.setVisibility(View.GONE);

            if (isInGroup) {
                switchGroupNoDisturbView.setVisibility(View.VISIBLE);
                // Stored notify status -1 draws the no-disturb switch as on; every other value
                // draws it off.
                if (this.groupVo.getNotifyStatus() == -1) {
                    switchGroupNoDisturbImageView.setImageResource(R.drawable.switch_on);
                } else {
                    switchGroupNoDisturbImageView.setImageResource(R.drawable.switch_off);
                }
                // Without a local UserGroupVo the three icons keep what they showed last.
                if (mUserGroupVo != null) {
                    if (mUserGroupVo.getStatusShowChatMsgInLive() == 1) {
                        switchShowChatMsgInLiveImageView.setImageResource(R.drawable.switch_on);
                    } else {
                        switchShowChatMsgInLiveImageView.setImageResource(R.drawable.switch_off);
                    }
                    if (mUserGroupVo.getStatusShowLiveMsgInChat() == 1) {
                        switchShowLiveMsgInChatImageView.setImageResource(R.drawable.switch_on);
                    } else {
                        switchShowLiveMsgInChatImageView.setImageResource(R.drawable.switch_off);
                    }
                    if (mUserGroupVo.getStatusShowOnlyOwnerManager() == 1) {
                        switchShowOwnerAndManagerImageView.setImageResource(R.drawable.switch_on);
                    } else {
                        switchShowOwnerAndManagerImageView.setImageResource(R.drawable.switch_off);
                    }
                }


            } else {
                groupSettingView.setVisibility(View.GONE);
                switchGroupNoDisturbView.setVisibility(View.GONE);

            }

            // The divider above the chat-in-live row is hidden together with the no-disturb row,
            // so the lines do not stack.
            if (switchGroupNoDisturbView.getVisibility() == View.GONE) {
                switchShowChatMsgInLiveTopLine.setVisibility(View.GONE);
            } else {
                switchShowChatMsgInLiveTopLine.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Starts the callback-based group lookup, asks the proxy for this user's own info and the
     * group power map, and reloads the member list. Results of the two proxy requests reach the
     * card through local data and notifications, not through return values.
     */
    private void prepareGroup() {
        ProxyCallBack<GroupVo> callBack = new ProxyCallBack<GroupVo>() {

            @Override
            public void onSuccess(GroupVo group) {
                // The callback result is stored but then replaced by loadLocalData's own lookup.
                // updateView then redraws from that.
                groupVo = group;
                loadLocalData();
                updateView();
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {
                // On failure groupVo is unchanged, so updateView keeps the loading view if nothing
                // was loaded yet.
                updateView();

            }
        };
        ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(this.groupId, callBack);
        ProxyFactory.getInstance().getTGroupProxy().getGroupMyselfInfo((int) this.groupId);
        ProxyFactory.getInstance().getTGroupProxy().getGroupPowerMap((int) this.groupId);
        loadGroupUserList();
    }

    /**
     * Recomputes all shared state from the local proxies, then redraws. Membership is checked
     * first and is set even when the group is missing. In that case the method returns before any
     * view changes.
     */
    private void loadLocalData() {
        this.isInGroup = checkUserInGroup();
        groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        if (groupVo == null) {
            return;
        }
        // The current user id comes as an object and is unboxed to compare with creator ids and to
        // key lookups.
        long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId()).longValue();
        this.isGroupOwner = groupVo.getCreateId() == currentUserId;
        // Open type 0 counts as public; any other value is treated as closed.
        this.isPublicGroup = groupVo.getOpenType() == 0 ? true : false;
        if (groupVo.getMyselfInfoVo() == null) {
            // 255 marks a missing self-info record and keeps the access-control row hidden.
            this.userIdentify = 255;
        } else {
            this.userIdentify = groupVo.getMyselfInfoVo().getIdentity();
        }
        this.groupUserVo = ProxyFactory.getInstance().getGroupUserProxy().findGroupUser(groupId, currentUserId);
        mUserGroupVo = ProxyFactory.getInstance().getUserGroupProxy().findUserGroupVo(currentUserId, groupId);

        // Only members get a conversation. One is built in memory when none is stored, so code
        // that saves it later always has a non-null object.
        if (this.isInGroup) {
            this.conversationVo = ProxyFactory.getInstance().getConversationProxy()
                    .getConversion(MessageVo.CATEGORY.GroupChat.getValue(), this.groupId, MessageVo.DOMAIN.Group.getValue());
            if (this.conversationVo == null) {
                this.conversationVo = new ConversationVo();
                this.conversationVo.setSubjectDomain(MessageVo.DOMAIN.Group);
                this.conversationVo.setSubjectId(this.groupId);
                this.conversationVo.setCategory(MessageVo.CATEGORY.GroupChat);
            }
        }
        updateGroupSettingView(groupVo);
        updateView();

    }

    /**
     * Fills the verification label from the verify type. Type 2 reads as stopped sales for charge
     * groups and as forbidden otherwise. Types outside 0 to 3 leave the label as it was.
     */
    private void updateGroupSettingView(GroupVo groupVo) {
        if (null == groupVo)
            return;
        if (0 == groupVo.getVerifyType()) {
            mTvSettingView.setText(SystemContext.getInstance().getContext().getString(R.string.verify_auto));
        } else if (1 == groupVo.getVerifyType()) {
            mTvSettingView.setText(SystemContext.getInstance().getContext().getString(R.string.verify_authority_need));
        }else if(2 == groupVo.getVerifyType()){

            if(groupVo.isCharge() == 1){
                mTvSettingView.setText(SystemContext.getInstance().getContext().getString(R.string.stop_sell));
            }else{
                mTvSettingView.setText(SystemContext.getInstance().getContext().getString(R.string.verify_forbid));
            }

        }else if(3 == groupVo.getVerifyType()){
        	mTvSettingView.setText(SystemContext.getInstance().getContext().getString(R.string.verify_charge));
        }
    }

    /**
     * Membership comes from the local user-group store, so it can lag behind the server until a
     * refresh notification arrives.
     */
    private boolean checkUserInGroup() {
        long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId()).longValue();
        return ProxyFactory.getInstance().getUserGroupProxy().isGroupOfUser(currentUserId, this.groupId);
    }

    /**
     * Requests the member list starting at 0. The reply feeds the grid and also keeps a full copy
     * in mUserList.
     */
    private void loadGroupUserList() {
        ProxyCallBack<List<TGroupUserListItemVo>> callBack = new ProxyCallBack<List<TGroupUserListItemVo>>() {

            @Override
            public void onSuccess(List<TGroupUserListItemVo> groupUserList) {
                // updateGroupMember sorts the list first, so mUserList receives the members
                // already in sorted order. A null result clears mUserList.
                updateGroupMember(groupUserList);
                mUserList.clear();
                if (groupUserList != null) {
                    mUserList.addAll(groupUserList);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {

            }
        };

        ProxyFactory.getInstance().getTGroupProxy().requestGroupUserList((int) this.groupId, 0, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    private void loadProgramData(){
    	ProxyCallBack<List<GroupProgramVo>> programCallBack = 
    			new ProxyCallBack<List<GroupProgramVo>>(){

					@Override
					public void onSuccess(List<GroupProgramVo> t) {
						if(t.size() > 0)
						{
							mProgramMoreTextView.setVisibility(View.VISIBLE);
							mProgramArrow.setVisibility(View.VISIBLE);
							mRecyclerViewPager.setVisibility(View.VISIBLE);
							mNoProgramView.setVisibility(View.GONE);
							mLine.setVisibility(View.VISIBLE);
							Collections.reverse(t);
							GroupProgramVo vo = new GroupProgramVo();
							vo.setId(-1);
							t.add(vo);
							bindProgramData(t);
						}
					}

					@Override
					public void onFailure(Integer ret,
							String msg) {

					}
    	};
    	ProxyFactory.getInstance().getTGroupProxy().getGroupProgramList((int)groupId, 0, 12,
    			ThreadTransformUtils.CurrentThread2MainThread(programCallBack));
    }


    private void bindProgramData(List<GroupProgramVo> list)
    {
		int  pos = list.size() - 2;
		list.get(pos).setIsSelected(true);

    	mProgramRecyclerAdapter = new ProgramRecyclerAdapter(list);
    	mProgramRecyclerAdapter.setOnItemClickListener(new ProgramRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onClick(int position, GroupProgramVo vo) {
				  String url = vo.getProgramUrl();
			      if (!TextUtils.isEmpty(url)) {
			          gotoWebProgram(url);
			      }
			      sendBIReportClickProgramItem(groupVo.getGroupName(), vo.getGroupId(), vo.getId(), position + 1, vo.getProgramTypeDesc());
			}
    	 });
    	 LinearLayoutManager layoutManager =  new LinearLayoutManager(this,
                 LinearLayoutManager.HORIZONTAL, false);

    	mRecyclerViewPager.setLayoutManager(layoutManager);

    	Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);

		int width = point.x;
		int left = (width - DisplayUtils.dp2px(160.0F)) / 2;
		mRecyclerViewPager.setPadding(left, 0, left, 0);
    	mRecyclerViewPager.setAdapter(mProgramRecyclerAdapter);
    	mRecyclerViewPager.setHasFixedSize(true);
    	mRecyclerViewPager.addOnSrcollStopListener(new RecyclerViewPager.OnScrollStopListener() {

			@Override
			public void onScrollStopAtPosition(int position) {
				Log.d("@", "onScrollStopAtPosition:" + position);
				mProgramRecyclerAdapter.updateSelectPosition(position);
			}
		});
    	mRecyclerViewPager.scrollToPosition(pos);

    }

    private void gotoWebProgram(String url) {

        CCWebBrowserManager.getInstance().startWebProgramActivity(this, url);

    }

    private void switchGroupTop() {
        if (this.groupVo.getTopStatus() == -1 || this.groupVo.getTopStatus() == 1) {
            this.groupVo.setTopStatus(0);
        } else {
            this.groupVo.setTopStatus(1);
        }
        ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(this.groupVo);
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(this.conversationVo);
        updateView();
        ProxyFactory.getInstance().getConversationProxy()
                .removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), groupId);

    }

    /**
     * Asks the server to change muting and shows a cancellable loading dialog. The result arrives
     * through GroupMuteSetObservable in update(), which dismisses the dialog and updates groupVo.
     * Without a network only a toast is shown.
     */
    private void switchGroupNoDisturb() {

        if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            loadingDialog = DialogUtils.showLoadingDialog(this, "", true);
            int groupNoticeStatus = 1;
            // Example: notify status 0 or 1 sends 1. Any other value, such as -1, sends 2. If
            // update() then receives 2, it stores 1; other values except 3 store -1.
            if (0 != this.groupVo.getNotifyStatus() && 1 != this.groupVo.getNotifyStatus()) {
                groupNoticeStatus = 2;
            }
            ProxyFactory.getInstance().getUserProxy().setGroupMute(groupNoticeStatus, groupId);
        } else {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Does nothing without a UserGroupVo. Otherwise it flips the flag, updates the icon and
     * persists the change, with no server call.
     */
    private void switchShowChatMsgInLive() {
        if (mUserGroupVo == null) {
            return;
        }

        // Values 0 and -1 both count as off. Example: stored 1 becomes -1 with the off icon, while
        // stored 0 or -1 becomes 1 with the on icon.
        if (0 != mUserGroupVo.getStatusShowChatMsgInLive() && -1 != mUserGroupVo.getStatusShowChatMsgInLive()) {
            // Set Off
            mUserGroupVo.setStatusShowChatMsgInLive(-1);
            switchShowChatMsgInLiveImageView.setImageResource(R.drawable.switch_off);
        } else {
            // Set On
            mUserGroupVo.setStatusShowChatMsgInLive(1);
            switchShowChatMsgInLiveImageView.setImageResource(R.drawable.switch_on);
        }

        ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(mUserGroupVo);
    }
    /**
     * Same three-state toggle as switchShowChatMsgInLive, applied to the live-message-in-chat
     * flag.
     */
    private void switchShowLiveMsgInChat() {
        if (mUserGroupVo == null) {
            return;
        }

        if (0 != mUserGroupVo.getStatusShowLiveMsgInChat() && -1 != mUserGroupVo.getStatusShowLiveMsgInChat()) {
            // Set Off
            mUserGroupVo.setStatusShowLiveMsgInChat(-1);
            switchShowLiveMsgInChatImageView.setImageResource(R.drawable.switch_off);
        } else {
            // Set On
            mUserGroupVo.setStatusShowLiveMsgInChat(1);
            switchShowLiveMsgInChatImageView.setImageResource(R.drawable.switch_on);
        }

        ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(mUserGroupVo);
    }
    /**
     * Same three-state toggle, applied to the owner-and-manager-only flag.
     */
    private void switchShowOwnerAndManager() {
        if (mUserGroupVo == null) {
            return;
        }
        if (0 != mUserGroupVo.getStatusShowOnlyOwnerManager() && -1 != mUserGroupVo.getStatusShowOnlyOwnerManager()) {
            // Set Off
            mUserGroupVo.setStatusShowOnlyOwnerManager(-1);
            switchShowOwnerAndManagerImageView.setImageResource(R.drawable.switch_off);
        } else {
            // Set On
            mUserGroupVo.setStatusShowOnlyOwnerManager(1);
            switchShowOwnerAndManagerImageView.setImageResource(R.drawable.switch_on);
        }
        ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(mUserGroupVo);
    }


    private void switchGroupNotice() {
        if (0 != this.groupVo.getNotifyStatus() && 1 != this.groupVo.getNotifyStatus()) {
            this.groupVo.setNotifyStatus(1);
        } else {
            this.groupVo.setNotifyStatus(-1);
        }
        ProxyFactory.getInstance().getConversationProxy()
                .removeSubjectCache(MessageVo.CATEGORY.GroupChat.getValue(), MessageVo.DOMAIN.Group.getValue(), groupId);
        ProxyFactory.getInstance().getGroupProxy().insertOrUpdateGroup(this.groupVo);
        ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(this.conversationVo);
        updateView();
    }

    private void handleAction() {
        if (this.isInGroup) {
            if (this.isGroupOwner) {
                dissolveGroup();
            } else {
                quitGroup();
            }
        } else {
            joinGroup();
        }
    }

    /**
     * Checks the network first, then login, then fetches the group through the callback. The rest
     * of the join flow runs in that callback.
     */
    private void joinGroup() {
        boolean isNetwork = DeviceUtils.isNetwork(SystemContext.getInstance().getContext());
        if (!isNetwork) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.message_network_warning), Toast.LENGTH_SHORT).show();
        } else if (!this.isLoginUser()) {
            AccountService.login(LoginFlow.FOREGROUND_MANUAL);
        } else {
            ProxyCallBack<GroupVo> callBack = new ProxyCallBack<GroupVo>() {

                @Override
                public void onSuccess(GroupVo groupVo) {
                    // With no group, a base-info request is sent and the user is told to try
                    // again; nothing else happens.
                    if (groupVo == null) {
                        ProxyFactory.getInstance().getTGroupProxy().getGroupBaseInfo((int) groupId);
                        ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.tip_post_operation), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // Full groups get an alert. Its OK button closes the card.
                    if (ProxyFactory.getInstance().getTGroupProxy().isFullGroup(groupId)) {
                        // 超出上限
                        showAlertDialog(getString(R.string.invite_group_num_limit6));
                        return;
                    }

                    // Charge groups go to the group material web page instead of a join request.
                    if (groupVo.isCharge() == 1) {
                        ActivityRouter.goToGroupMaterialWebActivity(GroupCardActivity.this, groupVo.getGroupId());
                        return;
                    }
                    // The verify type is read from the group proxy here, while the success handler
                    // below reads it from the fetched group. Type 1 opens the confirmation screen.
                    int verifyType = ProxyFactory.getInstance().getTGroupProxy().getGroupVerifyType(groupId);
                    // 需要验证
                    if (verifyType == 1) {
                        gotoConfirmActivity(groupId);
                        return;
                    }

                    // Sends the join request with a fixed greeting text. Any exception thrown
                    // while building or sending it is printed and otherwise ignored.
                    try {
                        ProxyFactory.getInstance().getTGroupProxy().requestGroupJoin((int) groupId, getString(R.string.invite_group_info_text),
                                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {

                                    @Override
                                    public void onSuccess(String msg) {
                                        // 通过
                                        if (0 == groupVo.getVerifyType()) {
                                            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyActiveNumObservers();
                                        } else if (1 == groupVo.getVerifyType()) {
                                            ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.apply_join_group_success,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Integer errorCode, String msg) {
                                        // A server message, when present, is shown as it is;
                                        // otherwise a generic failure text is shown.
                                        if (TextUtils.isEmpty(msg)) {
                                            ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.apply_join_group_fail,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            ToastHelper.makeText(SystemContext.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Integer errorCode, String msg) {

                }

            };
            // 判断是否是最大群
            ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId, callBack);
        }
    }

    /**
     * Asks for confirmation before quitting; charge groups show a different warning. Nothing is
     * sent until the user taps OK.
     */
    private void quitGroup() {
        boolean isNetwork = DeviceUtils.isNetwork(SystemContext.getInstance().getContext());
        if (!isNetwork) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.message_network_warning), Toast.LENGTH_SHORT).show();
        } else {
            String contetnt = SystemContext.getInstance().getContext().getString(R.string.quit_group_tip_text);
            // This branch needs groupVo to be loaded, because it reads the charge flag.
            if (groupVo.isCharge() == 1) {
                contetnt = SystemContext.getInstance().getContext().getString(R.string.quit_charge_group_tips);

            }
            DialogUtils.showCommonAlertDialog(this, contetnt, getString(R.string.ok), getString(R.string.cancel), new CommonDialogCallback() {

                @Override
                public void doPositiveAction() {
                    ProxyCallBack<Integer> quitCallBack = new ProxyCallBack<Integer>() {

                        @Override
                        public void onSuccess(Integer result) {
                            // Only result 0 counts as success. Other results and failures show the
                            // same error toast and keep the card open.
                            if (result == 0) {
                                GroupNotifyInfo info = new GroupNotifyInfo();
                                info.setGroupId(groupId);
                                info.setNotifyType(GroupNotifyInfo.NotifyType.Close);
                                // A Close notification tells the group chat screen to shut. The
                                // local user-group record is then deleted before going home, so
                                // membership checks see the quit at once.
                                ProxyFactory.getInstance().getUINotifyProxy().notifyGroupChat(info);
                                long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId()).longValue();
                                ProxyFactory.getInstance().getUserGroupProxy().deleteUserGroup(currentUserId, groupId);
                                backToHome();
                            } else {
                                ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.quit_group_error_text, Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Integer error, String msg) {
                            ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.quit_group_error_text, Toast.LENGTH_SHORT).show();
                        }
                    };

                    ProxyFactory.getInstance().getTGroupProxy().requestQuit((int) groupId, ThreadTransformUtils.CurrentThread2MainThread(quitCallBack));
                }

                @Override
                public void doNegativeAction() {
                }
            });
        }

    }

    /**
     * Confirms, then asks the server to dissolve the group. Result 0 goes home, and any other
     * result shows an error toast.
     */
    private void dissolveGroup() {
        boolean isNetwork = DeviceUtils.isNetwork(SystemContext.getInstance().getContext());
        if (!isNetwork) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.message_network_warning), Toast.LENGTH_SHORT).show();
        } else {
            DialogUtils.showCommonAlertDialog(this, getString(R.string.dissolve_group_tip_text), getString(R.string.ok), getString(R.string.cancel),
                    new CommonDialogCallback() {

                        @Override
                        public void doPositiveAction() {
                            ProxyCallBack<Integer> dismissCallBack = new ProxyCallBack<Integer>() {

                                @Override
                                public void onSuccess(Integer result) {
                                    if (result == 0) {
                                        backToHome();
                                    } else {
                                        ToastHelper.makeText(SystemContext.getInstance().getContext(), R.string.dissolve_group_error_text,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Integer error, String msg) {
                                    // A failure without a message shows nothing.
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastHelper.makeText(SystemContext.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                            ProxyFactory.getInstance().getTGroupProxy()
                                    .requestDismissGroup((int) groupId, ThreadTransformUtils.CurrentThread2MainThread(dismissCallBack));
                        }

                        @Override
                        public void doNegativeAction() {
                        }
                    });
        }

    }

    /**
     * If the user is already a member, the invite is marked as handled and the card closes without
     * contacting the server. Otherwise the invite is accepted and the field callBack handles the
     * reply.
     */
    private void acceptGroupInvite() {
        if (checkUserInGroup()) {
            ProxyFactory.getInstance().getTGroupProxy().handleGroupInviteAsMember(groupId);
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.invite_group_num_limit5), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        boolean isNetwork = DeviceUtils.isNetwork(SystemContext.getInstance().getContext());
        if (!isNetwork) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.message_network_warning), Toast.LENGTH_SHORT).show();
        } else {
            int userId = SystemContext.getInstance().getUserVo().getUserId();
            sendBIReportInviteAgree(inviteUserId,userId,groupId,true);
            // Needs groupVo and inviteUserId to be set. The third argument is 1 here and 0 in
            // rejectGroupInvite.
            ProxyFactory.getInstance().getTGroupProxy().requestProccessInvite((int) groupVo.getGroupId(), (int) inviteUserId,
                    1, 0, " ",
                    ThreadTransformUtils.CurrentThread2MainThread(callBack));
        }

    }

    /**
     * Already being a member just closes the card with a toast. Otherwise the server rejection is
     * sent, and every outcome closes the card with the right-slide animation.
     */
    private void rejectGroupInvite() {
        if (checkUserInGroup()) {

            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.invite_group_num_limit4), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        boolean isNetwork = DeviceUtils.isNetwork(SystemContext.getInstance().getContext());
        if (!isNetwork) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.message_network_warning), Toast.LENGTH_SHORT).show();
        } else {
            int userId = SystemContext.getInstance().getUserVo().getUserId();
            sendBIReportInviteAgree(inviteUserId,userId,groupId,false);

            // This local callback hides the field of the same name, so reject replies never reach
            // the accept handler.
            ProxyCallBack<TGroupInviteProccessResVo> callBack = new ProxyCallBack<TGroupInviteProccessResVo>() {
            	@Override
            	public void onSuccess(TGroupInviteProccessResVo result) {
            		// Only code 14 deletes the stored invite and its conversation and shows a
            		// toast. Other codes just close the card.
            		if(result.getRet() == 14)
            		{
            			 ProxyFactory.getInstance().getMessageProxy()
            	               .deleteMessage(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), MessageVo.DOMAIN.Group.getValue(), groupId);
            	           ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
            	                   MessageVo.DOMAIN.Group.getValue());


                    	ToastHelper.makeText(GroupCardActivity.this, getString(R.string.other_side_handle), Toast.LENGTH_SHORT).show();
            		}
            		finish();
            		AnimUtils.finishActivityFromRightAnim(GroupCardActivity.this);
            	}

            	@Override
            	public void onFailure(Integer error, String msg) {
            		LogUtils.e(String.valueOf(error));
            		LogUtils.e(msg);
            		finish();
            		AnimUtils.finishActivityFromRightAnim(GroupCardActivity.this);
            	}

            };


            // The reject analytics event is sent before the request, whatever its outcome.
            BIReportUtils.onEvent(this, "msg_group_reject", null);
            ProxyFactory.getInstance().getTGroupProxy()
                    .requestProccessInvite((int) groupVo.getGroupId(), (int) inviteUserId,
                            0, 0, " ",
                            ThreadTransformUtils.CurrentThread2MainThread(callBack));
        }
    }

    /**
     * Opens the nickname editor for a result; the reply comes back in onActivityResult under
     * REQUEST_CODE_CHANGE_GROUP_NICK_NAME. The current card is passed only when a local
     * GroupUserVo exists.
     */
    private void changeUserCard() {
        Intent intent = new Intent();
        intent.setClass(this, GroupUserCardActivity.class);
        intent.putExtra("extra_group_id", groupId);
        if (this.groupUserVo != null) {
            intent.putExtra("extra_group_user_card", this.groupUserVo.getUserCard());
        }
        startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP_NICK_NAME);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * Sends "extra_group_id" as an int here but as a long in the other launchers, so each target
     * must read it with the matching type.
     */
    private void gotoGroupMember() {
        Intent intent = new Intent();
        intent.setClass(this, GroupMemberActivity.class);
        intent.putExtra("extra_group_id", (int) groupId);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * Dismisses any earlier confirmation first, so at most one is tracked in mCommonDialog.
     * Confirming opens the invite screen.
     */
    private void showChargeGroupAddMemberDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, getString(R.string.charge_group_add_member), getString(R.string.invite_member), getString(R.string.negative_cancel), new CommonDialogCallback() {

            @Override
            public void doPositiveAction() {
                gotoInvite();
            }

            @Override
            public void doNegativeAction() {
                dismissCommonDialog();
            }
        });
    }

    /**
     * The reference is cleared only when the dialog was still showing.
     */
    private void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;

        }

    }

    /**
     * Opens the fan-invite screen with the "plus" entrance tag and the group id as a long.
     */
    private void gotoInvite() {
        Intent intent = new Intent();
        intent.setClass(this, InviteFansActivity.class);
        intent.putExtra("entrance", "plus");
        intent.putExtra("extra_group_id", groupId);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);

    }

    private void gotoGroupInfo(){
    	ActivityRouter.goToGroupMaterialWebActivity(this, this.groupId,true);
    }


    /**
     * Replaces any earlier alert. Its only button closes both the dialog and the card.
     */
    private void showAlertDialog(String msg) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        HJCustomDialog.Builder builder = new HJCustomDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GroupCardActivity.this.finish();
                AnimUtils.finishActivityFromRightAnim(GroupCardActivity.this);
            }
        });
        dialog = builder.create();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The group id is passed in, because the invite callback calls this with the field value.
     */
    private void gotoConfirmActivity(long groupId) {
        Intent intent = new Intent();
        intent.setClass(this, AddGroupConfirmActivity.class);
        intent.putExtra("extra_group_id", groupId);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * Finds the stored invite for this group from the given domain and id. Without one the card
     * finishes; otherwise the inviter id is parsed from the message text.
     */
    private void updateInviteMessageStatus(int domain, long domainId) {
        MessageVo messageVo = ProxyFactory.getInstance().getTGroupProxy().getGroupInviteMeMessage(this.groupId, domain, domainId);
        if (messageVo == null) {
            // 没找到邀请消息
            finish();
        } else {
            String content = messageVo.getContent();
            this.inviteUserId = InviteMessageTool.getInviteId(content);
        }
    }

    /**
     * Acts only when the card badge flag is 1. It hides the badge, clears both the card and the
     * chat announcement flags, and persists them, so neither screen shows the badge again.
     */
    private void clearAnnouncementUpdateStatus() {
        if (mUserGroupVo == null || 1 != mUserGroupVo.getStatusGroupCardAnnouncementMsg()) {
            return;
        }

        announcementNewMessageImageView.setVisibility(View.GONE);
        // Clear group card announcement status
        mUserGroupVo.setStatusGroupCardAnnouncementMsg(0);

        // Clear group chat announcement status
        mUserGroupVo.setStatusGroupAnnouncementMsg(0);

        ProxyFactory.getInstance().getUserGroupProxy().insertOrUpdateUserGroup(mUserGroupVo);
    }

    /**
     * Opens the index screen with -1, then finishes, so the card is not left on the back stack.
     */
    private void backToHome() {
        ActivityRouter.goIndexActivity(this, -1);
        this.finish();
    }

    /**
     * Order comes entirely from the item's own compareTo. The caller's list is sorted in place.
     */
    private void sortGroupMember(List<TGroupUserListItemVo> memberVoList) {
        Collections.sort(memberVoList, new Comparator<TGroupUserListItemVo>() {

            @Override
            public int compare(TGroupUserListItemVo lhs, TGroupUserListItemVo rhs) {
                return lhs.compareTo(rhs);
            }
        });

    }

    /**
     * Opens the related-content screen; relativeType chooses its content, and the group id is
     * passed as a long.
     */
    private void goToGroupRelativeActivity(String relativeType) {
        Intent intent = new Intent();
        intent.setClass(this, GroupRelativeActivity.class);
        intent.putExtra("type", relativeType);
        intent.putExtra("groupId", this.groupId);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(this);
    }

    /**
     * Counts members whose status is 0, 2, 3, 4 or 10. Example: statuses [0, 1, 10, 5] give 2. A
     * null list gives 0.
     */
    private int getUserOnlineCount(List<TGroupUserListItemVo> list) {
        int count = 0;
        if (list == null)
            return count;
        for (TGroupUserListItemVo item : list) {
            int status = item.getStatus();
            if (status == 0 || status == 2 || status == 3 || status == 4 || status == 10)
                count++;
        }
        return count;
    }

    /**
     * Uses an ACTION_VIEW intent. An exception, such as having no app to open the link, is printed
     * and the card stays.
     */
    private void gotoBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called after the toggle, so "on" or "off" reports the new state of the flag.
     */
    private void sendBIReportChatMsgInLiveClick(){
        HashMap<String, Object> mapParametter = new HashMap<String, Object>();
        String effect = "off";
        if (mUserGroupVo.getStatusShowChatMsgInLive() == 1) {
            effect = "on";
        }
        mapParametter.put("effect",effect);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpinfo_click_livecchat", mapParametter);
    }
    private void sendBIReportLiveMsgInChatClick(){
        HashMap<String, Object> mapParametter = new HashMap<String, Object>();
        String effect = "off";
        if (mUserGroupVo.getStatusShowLiveMsgInChat() == 1) {
            effect = "on";
        }
        mapParametter.put("effect",effect);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpinfo_click_chatclive", mapParametter);
    }
    /**
     * Reports a tap on the charge or private badge together with the user and group ids.
     */
    private void sendBIReportPrivateOrCharge(){
        HashMap<String, Object> mapParametter = new HashMap<String, Object>();
        mapParametter.put("dev_type","app");
        mapParametter.put("userid",getUserVO().getUserId());
        mapParametter.put("groupid",groupId);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "GroupIntro_hovericon", mapParametter);
    }
    private void sendBIReportOnlyAdminClick(){
        HashMap<String, Object> mapParametter = new HashMap<String, Object>();
        String effect = "off";
        if (mUserGroupVo.getStatusShowOnlyOwnerManager() == 1) {
            effect = "on";
        }
        mapParametter.put("effect",effect);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "grpinfo_click_onlyadmin", mapParametter);
    }

    /**
     * Reports a share tap with the current user and group ids.
     */
    private void sendBIReportShareGroup(){
        HashMap<String, Object> mapParametter = new HashMap<String, Object>();
        mapParametter.put("userid",SystemContext.getInstance().getCurrentUserId());
        mapParametter.put("groupid",groupId);
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "Setting_ShareGroup", mapParametter);
    }

	@Override
	public void update(Observable observable, final Object data) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(observable instanceof GroupGNickChangeObservable)
		        {
		        	if(data == null)
		        	{
		        		return;
		        	}
		        	// The nickname payload must split on "_" into exactly two parts, the second
		        	// being a user id. Example: "12_345" gives user 345; "12_345_6" is ignored.
		        	String str = (String) data;
		        	String[] tmp = str.split("_");
		        	if(tmp == null || tmp.length != 2){
		        	    return;
		        	}
		        	int userid = Integer.valueOf(tmp[1]);
		        	// Only changes to the current user's own card update the label.
		        	if (SystemContext.getInstance().getUserVo().getUserId() != userid) {
		                return;
		            }
		        	// The new card text is read from the card cache rather than from the payload;
		        	// empty text shows the default label.
		        	String card = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(groupId, userid);
		        	if (!TextUtils.isEmpty(card)) {
		        		GroupCardActivity.this.userCardTextView.setText(card);
		            } else {
		            	GroupCardActivity.this.userCardTextView.setText(R.string.group_card_default_text);
		            }
		        }else if(observable instanceof GroupMuteSetObservable)
		        {
		        	if(data == null)
		        	{
		        		return;
		        	}
		        	// Type 3 means the mute change failed; any other type is a success. The toast
		        	// appears only if this screen's loading dialog was still showing.
		        	int type = (Integer) data;
		        	if(3 != type){
			    		if (loadingDialog != null && loadingDialog.isShowing()) {
			    			loadingDialog.dismiss();
			    			ToastHelper.makeText(GroupCardActivity.this, R.string.group_mute_change_success, Toast.LENGTH_SHORT).show();
			    		}
		            	// Type 2 stores notify status 1 (switch off); other success types store -1
		            	// (switch on). updateView then redraws the icon.
		            	if (2 != type) {
		                    groupVo.setNotifyStatus(-1);
		                } else {
		                    groupVo.setNotifyStatus(1);
		                }
		            	updateView();
		        	}else{
		        		if (loadingDialog != null && loadingDialog.isShowing()) {
		        			loadingDialog.dismiss();
		        			ToastHelper.makeText(GroupCardActivity.this, R.string.group_mute_change_fail, Toast.LENGTH_SHORT).show();
		        		}
		        	}
		        }else if(observable instanceof GroupDataInfoChangeObservable)
		        {
		            // Reloads groupVo from the provider. A null result makes updateView show the
		            // loading view again.
		            groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
		            updateView();
		        }
			}
		});
	}

    /**
     * Reports a tap on a program item. The position passed in is already 1-based.
     */
    private void sendBIReportClickProgramItem(String groupName, long groupId, int roomId, int pos, String status){

    	HashMap<String, Object> mapParametter = new HashMap<String, Object>();
    	mapParametter.put("grpname", groupName);
    	mapParametter.put("grpid", groupId);
    	mapParametter.put("itemid", roomId);
    	mapParametter.put("location", pos);
		mapParametter.put("status", status);
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_ralnotor_groupdetail_item", mapParametter);
    }

    /**
     * Reports a tap on the "more programs" link with the group name and id.
     */
    private void sendBIReportClickProgramMore(String groupName, long groupId){

    	HashMap<String, Object> mapParametter = new HashMap<String, Object>();
    	mapParametter.put("grpname", groupName);
    	mapParametter.put("grpid", groupId);
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_ralnotor_groupdetail_more", mapParametter);
    }

	@Override
	public void onAccountChange() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadLocalData();
				loadGroupUserList();
			}
		});
	}

	/**
	 * Reports an invite answer; agree is sent as 1 or 0, together with the inviter, the invitee
	 * and the group id.
	 */
	private void sendBIReportInviteAgree(long from, int to, long groupid, boolean agree){
    	HashMap<String, Object> mapParametter = new HashMap<String, Object>();
    	mapParametter.put("inviteid", from);
    	mapParametter.put("beinvitedid", to);
    	mapParametter.put("groupid", groupid);
    	mapParametter.put("agree", agree ? 1 : 0);
    	mapParametter.put("source", "android");
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "ralnotor_group_invite_agree", mapParametter);
	}
}
