/*
 * Shows one group's profile card and lets the user act on it. It fills in the avatar, name, id,
 * comment, a five-member preview, the notify and pin switches and admin settings, then offers
 * join, quit, dissolve, or accept/reject of an invitation. onCreateView calls loadArguments, which
 * binds views, reads the mode and group id from the activity intent, renders cached data and
 * registers listeners; onDestroyView unregisters them. reloadGroup rebuilds the shared state
 * (groupVo, myIdentity, the membership flags, topMessageConversation) from local stores, and
 * refreshGroupViews pushes it into the views. Server callbacks, observers and login or visibility
 * changes feed back into reloadGroup, loadMembers and loadGroupProperty.
 */
package com.quavivik.ralnotor.group.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.business.group.object.SerializableMap;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAnnouncementNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteProccessResVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListVo;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupPropertyVo;
import com.quavivik.ralnotor.model.business.GroupUserVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.InviteEnterGroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.BottomSelectItemDialog;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.ralnotor.widget.HJGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import o.ActionLogger;
import o.ActivityAnimHelper;
import o.ActivityStackHelper;
import o.AnnouncementProvider;
import o.ApiManager;
import o.CallbackWrapper;
import o.CategoryRouter;
import o.DensityUtils;
import o.DialogCallback;
import o.DialogHelper;
import o.ErrorCodeHandler;
import o.EventReporter;
import o.EventTracker;
import o.ExtraKeys;
import o.GroupCloseRouter;
import o.GroupEnterRouter;
import o.GroupInfoObservable;
import o.GroupMemberAdapter;
import o.GroupMemberRepository;
import o.GroupMuteObservable;
import o.GroupSettingCache;
import o.GroupShareHelper;
import o.ImageLoaderHelper;
import o.InputDialogBuilder;
import o.InviteMemberRouter;
import o.LoginCallback;
import o.LoginManager;
import o.LoginStateManager;
import o.MemberCountFormatter;
import o.ModuleRouter;
import o.NetworkUtils;
import o.NumberParser;
import o.PriceInputHelper;
import o.PriceInputListener;
import o.ResponseCallback;
import o.SchedulerProvider;
import o.ShareHelper;
import o.SingleButtonDialog;
import o.ToastUtils;
import o.UserCardObservable;
import o.UserInfoManager;
import o.ValueCallback;
import o.VerifyTypeHelper;
import o.fnu;
import o.fnx;
import o.fnz;
import o.fpb;
import o.fpj;

//公会名片
public class GroupCardFragment extends AbstractFragment implements View.OnClickListener, Observer, LoginCallback, PriceInputListener
{
    public static final String EXTRA_FOR_BUNDLE = "extra_for_bundle";
    /**
     * Intent keys for the invitation's sender domain and id; loadArguments passes both to
     * loadInviteMessage, defaulting to -1 when missing.
     */
    public static final String EXTRA_INVITE_FROM_DOMAIN = "extra_invite_from_domain";
    public static final String EXTRA_INVITE_FROM_ID = "extra_invite_from_id";
    /**
     * Intent key for the screen mode: WHAT_INVITE answers a pending invitation, WHAT_SUBJECT shows
     * the plain group profile and is the default when the extra is absent.
     */
    public static final String EXTRA_FOR_WHAT = "extra_for_what";
    public static final int WHAT_INVITE = 1;
    public static final int WHAT_SUBJECT = 2;

    private static final String SOURCE_TAG = "Gbio";
    private static final String TAG = GroupCardFragment.class.getSimpleName();
    private static final int WHAT_DEFAULT = 1;
    /**
     * Passed to the user-card editor through CategoryRouter; onActivityResult only reacts to
     * results carrying this code.
     */
    private static final int REQUEST_CODE_USER_CARD = 1;
    private final int unsetValue = -1;
    private View detailTopLine, detailBottomLine, rootView, loadingOverlay, groupCardLayout, userCardLayout, shareLayout, disturbLine, shareLine, noDisturbLayout, memberLayout, allUsersLayout,
            allUsersTopLine, commentLayout, detailInfoLayout, chargePriceLayout, addGroupTypeLayout, searchLayout;
    // loadingLayout在没拿到数据时显示，拿到数据时隐藏
    private View loadingLayout;
    private ScrollView scrollView;
    private CircleImageViewV2 avatarImage;
    private ImageView noDisturbImage, canSearchImage, courseCatImage, topMessageImage, loadingIcon;
    private Button inviteButton, quitButton, dissolveButton, acceptButton, rejectButton;
    private TextView groupNameText, groupIdText, commentText, commentDescText, userCardText, memberCountText, priceText, chargeIcon, accuseText, addGroupTypeText;
    private HJGridView memberGridView;
    private DisplayImageOptions avatarOptions = null;
    private GroupUserVo groupUserVo;
    private GroupVo groupVo;
    private UserGroupVo userGroupVo;
    private LinearLayout groupInfoLayout;
    private RelativeLayout topMessageLayout, enterGroupLayout;
    private ConversationVo topMessageConversation;
    private PriceInputHelper priceInputHelper;
    private BottomSelectItemDialog selectDialog;
    private Dialog confirmDialog, tipDialog = null;
    /**
     * Backs the member grid adapter. onMembersLoaded only clears and refills it (up to five
     * members plus an optional invite placeholder with identity -1) and does not replace it, then
     * notifies the adapter.
     */
    private List<TGroupUserListItemVo> memberList = new ArrayList<>();
    /**
     * isUserVisible mirrors the visibility hint and gates reloads; pendingAnnouncement records an
     * announcement that arrived while this activity was not in front, so onResume can show it
     * later.
     */
    private boolean isMember, isOwner, isPublicGroup, isUserVisible, pendingAnnouncement;
    /**
     * myIdentity comes from the group's self-info, or 0xFF when there is none, so the checks
     * against 1 and 2 fail for it. addTypeMode stays -1 until loadGroupProperty sets it to 1, 2 or
     * 3. verifyType is copied from the group by updateVerifyText and overwritten when the user
     * picks a new type.
     */
    private int forWhat = WHAT_SUBJECT, myIdentity, addTypeMode = -1, verifyType = -1;
    /**
     * Read from "extra_subject_id" with -1 as default; most group APIs below take it cast to int.
     */
    private long groupId;
    /**
     * Parsed from the content of the invitation message in loadInviteMessage and sent back when
     * accepting or rejecting.
     */
    private long inviteId;
    private GroupMemberAdapter memberAdapter;
    /**
     * Shared by both the set and the cancel pin request. It only clears the loading overlay, and
     * toasts on success; both are skipped once the fragment is destroyed so the callback does not
     * touch a dead view.
     */
    private ResponseCallback<Boolean> topMessageCallback = new ResponseCallback<Boolean>()
    {

        @Override
        public void onSuccess(Boolean result)
        {
            if (!isSafeDestroyed())
            {
                showLoading(false);
                ToastUtils.showToast(getHostContext(), R.string.cc_group_top_message_change);
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage)
        {
            if (!isSafeDestroyed())
            {
                showLoading(false);
            }
        }
    };
    /**
     * Subscription to the repository's member stream. It is disposed and nulled before
     * re-subscribing and in unregisterObservers, so repeated registration does not stack
     * subscriptions.
     */
    private fpb memberDisposable = null;
    /**
     * Acts only while the page is visible. An announcement is shown at once when this activity is
     * in front and on top of its stack; otherwise the flag defers it to onResume.
     */
    ValueCallback<TGroupAnnouncementNotifyVo> announcementCallback = new ValueCallback<TGroupAnnouncementNotifyVo>()
    {
        @Override
        public void onValue(TGroupAnnouncementNotifyVo value)
        {
            if (isUserVisible)
            {
                ActionLogger.logDebug("ConversationVo", "GroupCardFragment --> announcementNotifyVoNotifyCallBack --> 有群公告消息，显示群公告");
                if (canShowAnnouncement())
                {
                    showAnnouncement();
                }
                else
                {
                    pendingAnnouncement = true;
                }
            }
        }
    };
    /**
     * Handles the server's answer to accepting an invite. Each known ret code gets its own toast.
     * Code 16 opens the group-entry page instead, and is the only code that keeps this activity
     * open. For ret 8, the "full" toast shows, the invite message and its conversation are
     * deleted, and the activity finishes. An unlisted code such as 20 shows nothing, deletes
     * nothing and still finishes.
     */
    private ResponseCallback<TGroupInviteProccessResVo> inviteCallback = new ResponseCallback<TGroupInviteProccessResVo>()
    {

        @Override
        public void onSuccess(TGroupInviteProccessResVo value)
        {
            int ret = value.getRet();
            switch (ret)
            {
            case 1:
                ToastUtils.makeText(getHostContext(), getRes().getString(R.string.errorCode_1), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_ret_group_fail1), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_ret_group_fail), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_ret_group_reject), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_ret_group_full), Toast.LENGTH_SHORT).show();
                break;
            case 9:
                ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_accept_group_fail), Toast.LENGTH_SHORT).show();
                break;
            case 14:
                ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_other_side_handle), Toast.LENGTH_SHORT).show();
                break;
            case 16:
                openGroupEnter(groupId);
                break;
            default:
                break;
            }

            // Codes 1 through 14 end the invitation, so its stored message and conversation are
            // removed to stop it reappearing; this includes codes inside the range that have no
            // toast above.
            if (ret >= 1 && ret <= 14)
            {
                ApiManager.getInstance().getInviteMessageApi().deleteMessage(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(),
                        MessageVo.DOMAIN.Group.getValue(), groupId);
                ApiManager.getInstance().getConversationApi().deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
                        MessageVo.DOMAIN.Group.getValue());
            }

            if (ret != 16)
            {
                getActivity().finish();
            }
        }

        @Override
        public void onFailure(Integer errorCode, String errorMessage)
        {
            // A failed reply is only logged and the screen stays open, so the user can try again.
            ActionLogger.logMessage(String.valueOf(errorCode));
            ActionLogger.logMessage(errorMessage);
        }
    };

    @Override
    public void onClick(View v)
    {
        // Dispatches each tap by view id. Listeners are attached in findViews, and updateButtons
        // can attach or detach the join button's listener.
        int id = v.getId();
        if (id == R.id.image_back)
        {
            getActivity().finish();
        }
        else if (id == R.id.text_charge)
        {
            EventTracker.getInstance().trackEvent(getActivity(), "GroupIntro_hovericon").addParam("dev_type", "app").addParam("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                    .addParam("groupid", String.valueOf(groupId)).commit();
        }
        else if (id == R.id.switchGroupShareView)
        {
            // Shares with an empty name when the group has not loaded yet.
            GroupShareHelper.shareGroup(getActivity(), (int) groupId, groupVo != null ? groupVo.getGroupName() : "");
            EventTracker.getInstance().trackEvent(getActivity(), "Setting_ShareGroup").addParam("userid", String.valueOf(LoginManager.getInstance().getUserId())).addParam("groupid", String.valueOf(groupId)).commit();
        }
        else if (id == R.id.switchGroupNoDisturbImageView)
        {
            toggleNoDisturb();
        }
        else if (id == R.id.inviteGroupButton)
        {
            joinGroup();
        }
        else if (id == R.id.quitGroupButton)
        {
            quitGroup();
            EventTracker.getInstance().trackEvent(getActivity(), "backtothegroup_click").addParam("groupid", String.valueOf(groupId)).addParam("userid", String.valueOf(LoginManager.getInstance().getUserId())).addParam("source", "android").commit();
        }
        else if (id == R.id.dissolveGroupButton)
        {
            dissolveGroup();
        }
        else if (id == R.id.acceptGroupInviteButton)
        {
            acceptInvite();
        }
        else if (id == R.id.rejectGroupInviteButton)
        {
            rejectInvite();
        }
        else if (id == R.id.userCardView)
        {
            openUserCard();
        }
        else if (id == R.id.groupMemberView)
        {
            openGroupMembers();
        }
        else if (id == R.id.groupCommentView)
        {
            CategoryRouter categoryRouter = ModuleRouter.getInstance().getModule(CategoryRouter.class);
            if (categoryRouter != null)
            {
                categoryRouter.openMsgBoard(getActivity(), groupId);
            }
            // Opening the message board counts as reading the announcement, so the stored flag is
            // cleared and any open announcement dialog is closed.
            clearAnnouncementFlag();
            dismissAnnouncement();
            EventTracker.getInstance().trackEvent(getActivity(), "grpinfo_click_msgboard").commit();

        }
        else if (id == R.id.tv_group_accuse)
        {

        }
        else if (id == R.id.groupInfoView)
        {
            openGroupDetail();
        }
        else if (id == R.id.relative_enter_group)
        {
            showInviteLink();
        }
        else if (id == R.id.iv_can_search)
        {
            // Sends the inverse of the current switch state: a selected switch requests 0 and an
            // unselected one requests 1. The image itself only flips after the server accepts.
            updatePublic(canSearchImage.isSelected() ? 0 : 1);
        }
        else if (id == R.id.rl_add_group_type_view)
        {
            // addTypeMode decides which join types the dialog offers; it is -1 until the group
            // properties have loaded.
            showVerifyTypeDialog(addTypeMode);
        }
        else if (id == R.id.tv_charge_price)
        {
            showPriceDialog();
        }
        else if (id == R.id.image_top_message_switch)
        {
            toggleTopMessage(topMessageConversation);
        }
    }

    /**
     * The network check comes before the null check, so offline users get a toast even when there
     * is nothing to toggle.
     */
    private void toggleTopMessage(ConversationVo vo)
    {
        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.showToast(getHostContext(), R.string.cc_pubres_load_net_error);
            return;
        }

        if (vo == null)
        {
            return;
        }

        showLoading(true);

        // A flag of 1 means the conversation is pinned now, so the tap unpins; any other value
        // pins. Both paths end in topMessageCallback, which hides the overlay shown above.
        if (vo.getTopMessageFlag() == 1)
        {
            ApiManager.getInstance().getTopMessageApi().cancelTopMessage(vo.getCategory(), vo.getSubjectId(), CallbackWrapper.wrap(topMessageCallback));
        }
        else
        {
            ApiManager.getInstance().getTopMessageApi().setTopMessage(vo.getCategory(), vo.getSubjectId(), CallbackWrapper.wrap(topMessageCallback));
        }
    }

    /**
     * Flips the searchable switch image locally; updatePublic calls it only after the server has
     * confirmed the change.
     */
    private void toggleSearchable()
    {
        if (canSearchImage.isSelected())
        {
            canSearchImage.setSelected(false);
        }
        else
        {
            canSearchImage.setSelected(true);
        }
    }

    /**
     * n is 1 to make the group searchable and 0 to hide it. On failure only the overlay is
     * cleared, so the switch keeps its earlier state.
     */
    private void updatePublic(final int n)
    {
        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);

        ApiManager.getInstance().getGroupApi().updateGroupPublic((int) groupId, "ispublic", n, new ResponseCallback<Boolean>()
        {

            @Override
            public void onSuccess(Boolean result)
            {
                showLoading(false);
                toggleSearchable();
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage)
            {
                showLoading(false);
            }
        });
    }

    /**
     * Sends the chosen join-verification type; the label is rewritten only when the server accepts
     * it.
     */
    private void updateVerifyType(final int verifyType)
    {
        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);

        ApiManager.getInstance().getGroupApi().updateGroupVerifyType((int) groupId, "verifytype", verifyType, new ResponseCallback<Boolean>()
        {

            @Override
            public void onSuccess(Boolean result)
            {
                showLoading(false);

                // Reads the field rather than the parameter; on the only path here, the dialog has
                // already stored the same value in the field before calling.
                String verifyText = VerifyTypeHelper.getVerifyTypeName(getActivity(), GroupCardFragment.this.verifyType, addTypeMode);
                addGroupTypeText.setText(verifyText);
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage)
            {
                showLoading(false);
            }
        });
    }

    /**
     * On success the price label shows newPrice formatted by MemberCountFormatter; on failure the
     * label keeps its old text.
     */
    private void updatePrice(final double newPrice)
    {
        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);

        ApiManager.getInstance().getGroupApi().updateGroupPrice((int) groupId, "price", newPrice, new ResponseCallback<Boolean>()
        {

            @Override
            public void onSuccess(Boolean result)
            {
                showLoading(false);
                priceText.setText(MemberCountFormatter.format(newPrice));
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage)
            {
                showLoading(false);
            }
        });
    }

    /**
     * type selects which verification types are offered, and the current type's name is passed in
     * so the dialog can highlight it.
     */
    private void showVerifyTypeDialog(final int type)
    {
        final String selectTypeName = VerifyTypeHelper.getVerifyTypeName(getActivity(), verifyType, addTypeMode);
        // 获取到需要显示的数据
        final List<Integer> verifyTypes = VerifyTypeHelper.getVerifyTypes(type, false);
        // 获取verifyTypes对应的名字
        final List<String> verifyTypeList = VerifyTypeHelper.getVerifyTypeNames(getActivity(), verifyTypes, addTypeMode);

        BottomSelectItemDialog.Builder mSelectBuilder = new BottomSelectItemDialog.Builder();
        mSelectBuilder.setContext(getActivity()).setTitle(getRes().getString(R.string.cc_group_verify_type)).setTitleColor(getHostContext().getResources().getColor(R.color.cc_group_light_gray)).setItems(verifyTypeList).setSelectedItem(selectTypeName)
                .setLineHeight(1).setOnItemClickListener(new BottomSelectItemDialog.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(int position)
                    {
                        // Positions map back through verifyTypes because the name list was built
                        // from it in the same order.
                        verifyType = verifyTypes.get(position);
                        updateVerifyType(verifyType);
                    }
                });

        selectDialog = mSelectBuilder.build();
        // The reference is dropped on dismiss so a closed dialog is not held.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                selectDialog = null;
            }
        });
        selectDialog.show();
    }

    /**
     * Any earlier confirm dialog is closed first, so only one input or confirm dialog is tracked
     * in confirmDialog at a time.
     */
    private void showPriceDialog()
    {
        dismissConfirmDialog();

        final String dialogTitle = getRes().getString(R.string.cc_group_edit_price_title);
        // The hint embeds price truncated to an int: a maximum of 199.5 shows as 199. price is -1
        // until loadGroupProperty reports a charging group.
        String dialogMsg = getRes().getString(R.string.cc_group_edit_price_message, String.valueOf((int) price));

        InputDialogBuilder.Builder builder = new InputDialogBuilder.Builder();
        // Prefills the current price text and allows decimal input; priceInputHelper checks the
        // entry and reports problems through onPriceInvalid.
        builder.setTitle(dialogTitle).setMessage(dialogMsg).setContent(priceText.getText().toString()).setPositiveText(getRes().getString(R.string.cc_group_dialog_btn_ok))
                .setNegativeText(getRes().getString(R.string.cc_group_dialog_btn_cancel)).setPriceHelper(priceInputHelper).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setCallback(new InputDialogBuilder.Callback()
                {

                    @Override
                    public void onConfirm(DialogInterface dialog, String price)
                    {
                        if (confirmDialog != null)
                        {
                            confirmDialog = null;
                        }
                        // Empty input skips the update but still closes the dialog; otherwise the
                        // text is parsed, sent and tracked as typed.
                        if(!TextUtils.isEmpty(price)){
                            double v = Double.parseDouble(price);
                            updatePrice(v);
                            trackPriceEdit(price);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        if (confirmDialog != null)
                        {
                            confirmDialog = null;
                        }
                        dialog.dismiss();
                    }
                });

        // Creating or showing can fail, for example when the activity is gone; the failure is
        // logged and no dialog appears.
        try
        {
            confirmDialog = builder.create(getActivity());
            confirmDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests an invite link for the current user and group and opens the share sheet with an
     * empty title when a non-empty link comes back.
     */
    private void showInviteLink()
    {
        ApiManager.getInstance().getGroupApi().getInviteLink(UserInfoManager.getInstance().getUserId(), groupId, CallbackWrapper.wrap(new ResponseCallback<InviteEnterGroupVo>()
        {
            @Override
            public void onSuccess(InviteEnterGroupVo vo)
            {
                if (getActivity() != null && vo != null && vo.getData() != null)
                {
                    String url = vo.getData().getInviteLink();
                    ActionLogger.logDebug(TAG, "url = " + url);
                    if (!TextUtils.isEmpty(url))
                    {
                        ShareHelper.getInstance().showShare(getActivity(), "", url, false);
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg)
            {
                // Errors are shown only while the activity is alive and not finishing.
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    ErrorCodeHandler.showError(getActivity(), errorCode);
                    ActionLogger.logDebug(TAG, "result = " + errorCode + "; resultMsg = " + errorMsg);
                }
            }
        }));

        // The tracking event fires when the request starts, whatever its outcome.
        trackOneKey();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_OK carries the edited nickname under "groupNickName" and only updates the label;
        // code 3 reloads the whole group from local data; any other result is ignored.
        if (requestCode == REQUEST_CODE_USER_CARD)
        {
            switch (resultCode)
            {
            case Activity.RESULT_OK:
                if (data != null)
                {
                    String userCard = data.getStringExtra("groupNickName");
                    if (userCard != null)
                    {
                        userCardText.setText(userCard);
                    }
                }
                break;
            case 3:
                reloadGroup();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Must run before reloadGroup or any refresh, because those write straight into the views
     * bound here.
     */
    private void findViews()
    {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        loadingLayout = rootView.findViewById(R.id.loadingView);

        courseCatImage = (ImageView) rootView.findViewById(R.id.iv_course_cat);
        avatarImage = (CircleImageViewV2) rootView.findViewById(R.id.groupAvatarImageView);
        avatarOptions = ImageLoaderHelper.getInstance().getDefaultOptions();
        groupNameText = (TextView) rootView.findViewById(R.id.groupNameTextView);
        groupIdText = (TextView) rootView.findViewById(R.id.groupIdTextView);

        commentLayout = rootView.findViewById(R.id.groupCommentView);
        commentText = (TextView) rootView.findViewById(R.id.groupCommentTextView);
        commentDescText = (TextView) rootView.findViewById(R.id.groupCommentDescTextView);
        commentLayout.setOnClickListener(this);
        userCardLayout = rootView.findViewById(R.id.userCardView);
        userCardText = (TextView) rootView.findViewById(R.id.userCardTextView);
        userCardLayout.setOnClickListener(this);

        allUsersLayout = rootView.findViewById(R.id.groupAllUsersView);
        memberLayout = rootView.findViewById(R.id.groupMemberView);
        allUsersTopLine = rootView.findViewById(R.id.groupAllUsersViewTopLine);
        memberLayout.setOnClickListener(this);

        memberGridView = (HJGridView) rootView.findViewById(R.id.groupGridView);
        memberCountText = (TextView) rootView.findViewById(R.id.groupMemberTextView);

        noDisturbLayout = rootView.findViewById(R.id.switchGroupNoDisturbView);
        noDisturbImage = (ImageView) rootView.findViewById(R.id.switchGroupNoDisturbImageView);
        shareLayout = rootView.findViewById(R.id.switchGroupShareView);
        shareLine = rootView.findViewById(R.id.switchGroupShareViewLine);

        noDisturbImage.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        enterGroupLayout = (RelativeLayout) rootView.findViewById(R.id.relative_enter_group);
        enterGroupLayout.setOnClickListener(this);

        inviteButton = (Button) rootView.findViewById(R.id.inviteGroupButton);
        quitButton = (Button) rootView.findViewById(R.id.quitGroupButton);
        dissolveButton = (Button) rootView.findViewById(R.id.dissolveGroupButton);
        acceptButton = (Button) rootView.findViewById(R.id.acceptGroupInviteButton);
        rejectButton = (Button) rootView.findViewById(R.id.rejectGroupInviteButton);

        topMessageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_message_container);
        disturbLine = rootView.findViewById(R.id.view_disturb_line);

        topMessageImage = (ImageView) rootView.findViewById(R.id.image_top_message_switch);
        topMessageImage.setOnClickListener(this);

        inviteButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        dissolveButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        memberAdapter = new GroupMemberAdapter(getActivity(), memberList);
        memberGridView.setAdapter(memberAdapter);
        memberGridView.setEnabled(true);
        // The last cell is the invite placeholder when it has identity -1, as appended by
        // onMembersLoaded. Charging groups get a confirm dialog before the invite screen; every
        // other cell opens the full member list.
        memberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> view, View v, int position, long id)
            {
                if (position == memberList.size() - 1 && memberList.get(position).getIdentity() == -1)
                {
                    // 最后一项是邀请入口：收费群先弹出确认框
                    if (groupVo != null && groupVo.isCharge() == 1)
                    {
                        showChargeInviteDialog();
                    }
                    else
                    {
                        openInvite();
                    }
                    EventTracker.getInstance().trackEvent(getActivity(),"grpinfo_click_invite").commit();
                }
                else
                {
                    openGroupMembers();
                }
            }
        });

        accuseText = (TextView) rootView.findViewById(R.id.tv_group_accuse);
        accuseText.setOnClickListener(this);

        groupInfoLayout = (LinearLayout) rootView.findViewById(R.id.groupInfoView);
        groupInfoLayout.setOnClickListener(this);
        detailInfoLayout = rootView.findViewById(R.id.groupDetailInfoView);
        detailTopLine = rootView.findViewById(R.id.group_detail_top_line);
        detailBottomLine = rootView.findViewById(R.id.group_detail_bottom_line);
        chargePriceLayout = rootView.findViewById(R.id.rl_group_charge_price);
        priceText = (TextView) rootView.findViewById(R.id.tv_charge_price);
        priceText.setOnClickListener(this);
        chargeIcon = (TextView) rootView.findViewById(R.id.text_charge);
        chargeIcon.setOnClickListener(this);
        searchLayout = rootView.findViewById(R.id.rl_is_search);
        canSearchImage = (ImageView) rootView.findViewById(R.id.iv_can_search);
        canSearchImage.setOnClickListener(this);
        // Starts selected until loadGroupProperty sets the real searchable state from the server.
        canSearchImage.setSelected(true);
        addGroupTypeLayout = rootView.findViewById(R.id.rl_add_group_type_view);
        addGroupTypeLayout.setOnClickListener(this);
        addGroupTypeText = (TextView) rootView.findViewById(R.id.tv_add_group_type);

        priceInputHelper = new PriceInputHelper(1, 1);
        priceInputHelper.setListener(this);

        loadingOverlay = rootView.findViewById(R.id.group_loading_view);
        loadingIcon = (ImageView) loadingOverlay.findViewById(R.id.iv_loading);
        // Returning true swallows every touch on the overlay, so controls underneath cannot be
        // used while a request is running.
        loadingOverlay.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
    }

    /**
     * The announcement dialog returned by the router; kept so it can be closed when the page
     * hides, the view is destroyed or the message board opens.
     */
    private DialogFragment cardDialog;
    /**
     * Ignores notifications for other groups. Refresh rebuilds from local data; Close runs the
     * group-close router and then finishes; Finish only finishes the activity.
     */
    private ValueCallback<GroupNotifyInfo> groupNotifyCallback = new ValueCallback<GroupNotifyInfo>()
    {

        @Override
        public void onValue(final GroupNotifyInfo info)
        {
            if (isSafeDestroyed())
            {
                return;
            }
            if (info.getGroupId() == groupId)
            {
                if (info.getNotifyType() == GroupNotifyInfo.NotifyType.Refresh)
                {
                    reloadGroup();
                }
                else if (info.getNotifyType() == GroupNotifyInfo.NotifyType.Close)
                {
                    closeAndFinish();
                }
                else if (info.getNotifyType() == GroupNotifyInfo.NotifyType.Finish)
                {
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Called from loadArguments on every view creation; unregisterObservers undoes each
     * registration.
     */
    private void registerObservers()
    {
        ApiManager.getInstance().getGroupNotifyApi().registerGroupNotify(groupId, groupNotifyCallback);
        ApiManager.getInstance().getGroupNotifyApi().registerFlag(new ValueCallback<Boolean>()
        {
            @Override
            public void onValue(Boolean value)
            {
            }
        });
        // On a successful login the group is fetched again from the server; the page is only
        // redrawn and its properties reloaded when it is visible.
        ApiManager.getInstance().getGroupNotifyApi().registerLoginNotify(new ValueCallback<Boolean>()
        {
            @Override
            public void onValue(Boolean value)
            {
                if (value)
                {
                    ApiManager.getInstance().getGroupDataApi().loadGroup(groupId, new ResponseCallback<GroupVo>()
                    {
                        @Override
                        public void onSuccess(GroupVo vo)
                        {
                            onGroupLoaded(vo);
                        }

                        public void onGroupLoaded(GroupVo vo)
                        {
                            try
                            {
                                groupVo = vo;
                                if (isUserVisible)
                                {
                                    reloadGroup();
                                    loadGroupProperty(groupId);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Integer errorCode, String errorMessage)
                        {

                        }
                    });
                }
            }
        });
        // Drops any earlier member subscription so only one is live.
        if (memberDisposable != null && !memberDisposable.isDisposed())
        {
            memberDisposable.dispose();
            memberDisposable = null;
        }
        memberDisposable = GroupMemberRepository.INSTANCE.observeMembers(groupId).ʽ(new fpj<TGroupUserListVo>()
        {
            @Override
            public void accept(TGroupUserListVo vo) throws Exception
            {
                onMembersLoaded(vo);
            }

            // The emitted list is not drawn directly: the group is reloaded and loadMembers reads
            // the repository again, followed by a property refresh.
            public void onMembersLoaded(TGroupUserListVo vo) throws Exception
            {
                reloadGroup();
                loadMembers();
                loadGroupProperty(groupId);
            }
        });
        // update() receives all three observables and branches on their type; LoginStateManager
        // calls onLoginChanged.
        ApiManager.getInstance().getObserverHub().getMemberObservable().addObserver(this);
        ApiManager.getInstance().getObserverHub().getNotifyObservable().addObserver(this);
        ApiManager.getInstance().getObserverHub().getMuteObservable().addObserver(this);
        LoginStateManager.getInstance().register(this);
        ApiManager.getInstance().getObserverHub().registerAnnouncement(groupId, announcementCallback);
    }

    /**
     * Mirrors registerObservers, and is called from onDestroyView before the views go away, since
     * every callback writes to views.
     */
    private void unregisterObservers()
    {
        ApiManager.getInstance().getGroupNotifyApi().unregisterGroupNotify(groupId);
        ApiManager.getInstance().getGroupNotifyApi().unregisterFlag();
        ApiManager.getInstance().getGroupNotifyApi().unregister();
        if (memberDisposable != null && !memberDisposable.isDisposed())
        {
            memberDisposable.dispose();
            memberDisposable = null;
        }
        ApiManager.getInstance().getObserverHub().getMemberObservable().deleteObserver(this);
        ApiManager.getInstance().getObserverHub().getNotifyObservable().deleteObserver(this);
        ApiManager.getInstance().getObserverHub().getMuteObservable().deleteObserver(this);
        LoginStateManager.getInstance().unregister(this);
        ApiManager.getInstance().getObserverHub().unregisterAnnouncement(announcementCallback);
    }

    /**
     * Needs both router modules and a non-empty text; if any is missing, pendingAnnouncement is
     * left as it was. Any earlier dialog is closed first so only one is shown, and the dialog gets
     * a 40dp offset converted to pixels.
     */
    private void showAnnouncement()
    {
        CategoryRouter categoryRouter = ModuleRouter.getInstance().getModule(CategoryRouter.class);
        if (categoryRouter != null)
        {
            AnnouncementProvider announcementProvider = ModuleRouter.getInstance().getModule(AnnouncementProvider.class);
            if (announcementProvider != null)
            {
                String announcementText = announcementProvider.getAnnouncementText((int) groupId);
                if (!TextUtils.isEmpty(announcementText))
                {
                    pendingAnnouncement = false;

                    dismissAnnouncement();

                    cardDialog = categoryRouter.showAnnouncement(getActivity(), announcementText, DensityUtils.dipToPx(
                            getActivity(), 40.0f), (int) groupId, SOURCE_TAG);
                }
            }
        }
    }

    private void dismissAnnouncement()
    {
        if (cardDialog != null)
        {
            // Allows state loss so closing still works after the activity has saved its state, for
            // example during onDestroyView.
            cardDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Used when the fragment sits in a pager: hiding it closes the announcement, and showing it
     * reloads everything through loadGroupData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (!isUserVisible)
        {
            if (cardDialog != null)
            {
                cardDialog.dismiss();
            }
        }
        else
        {
            loadGroupData();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Either the stored flag or the framework hint counts. The flag is set so later callbacks
        // that check isUserVisible act on this page.
        if (isUserVisible || getUserVisibleHint())
        {
            isUserVisible = true;
            loadGroupData();
        }

        // A deferred announcement is shown on resume without checking canShowAnnouncement again.
        if (pendingAnnouncement)
        {
            showAnnouncement();
        }
    }

    private void loadGroupData()
    {
        // The visibility hint can arrive before the fragment is attached, when there are no views
        // or activity to use.
        if (!isAdded())
        {
            return;
        }
        reloadGroup();

        // Server sync of the group and its members is started only inside GroupCardActivity; in
        // other hosts only local data is shown.
        if (getActivity() instanceof GroupCardActivity)
        {
            ApiManager.getInstance().getGroupApi().syncGroup((int)groupId);
            ApiManager.getInstance().getGroupApi().syncGroupMembers((int)groupId);
        }

        loadMembers();
        loadGroupProperty(groupId);
    }

    /**
     * True only when this activity's stack is in front and this activity's class is its top entry.
     */
    private boolean canShowAnnouncement()
    {
        return ActivityStackHelper.getStack(getActivity()).isFront()
                && ActivityStackHelper.getStack(getActivity()).isTop(getActivity().getClass().getName());
    }

    private void refreshGroupViews()
    {
        // Without a group the scroll content is replaced by the loading view. Otherwise each
        // section is redrawn from the flags and identity that reloadGroup last computed.
        if (groupVo == null)
        {
            scrollView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            scrollView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            updateGroupInfo();
            updateNotifyAndTopMessage();
            updateCommentAndCards();
            updateButtons();
            updateVerifyLayout();
        }
    }

    /**
     * An empty violation means no price was entered; any other violation shows the range toast
     * built from the maximum price as an int.
     */
    @Override
    public void onPriceInvalid(String violation)
    {
        if (TextUtils.isEmpty(violation))
        {
            ToastUtils.showToast(getHostContext(), getRes().getString(R.string.cc_group_price_empty));
        }
        else
        {
            ToastUtils.showToast(getHostContext(), getRes().getString(R.string.cc_group_price_max_min_toast, String.valueOf((int) price)));
        }
    }

    /**
     * Maximum price from the group properties, used in hints and toasts; -1 until a charging
     * group's properties arrive.
     */
    private double price = -1;

    private void updateVerifyLayout(){
        // The invite-link row is only for identity 2. It shows for an open group (openType 0) that
        // joins automatically (verifyType 0), or for any group with verifyType 3. Example:
        // openType 1 and verifyType 3 shows it for identity 2 but hides it for identity 1.
        if(groupVo != null && myIdentity == 2 && ((groupVo.getOpenType() == 0 && 0 == groupVo.getVerifyType()) || 3 == groupVo.getVerifyType())) {
            enterGroupLayout.setVisibility(View.VISIBLE);
        }else {
            enterGroupLayout.setVisibility(View.GONE);
        }
    }

    private void updateGroupInfo()
    {
        if (!TextUtils.isEmpty(groupVo.getGroupAvatar()))
        {
            ImageLoaderHelper.getInstance().displayImage(groupVo.getGroupAvatar(), avatarImage, avatarOptions);
        }
        else
        {
            avatarImage.setImageResource(R.drawable.cc_core_group_message_list);
        }

        groupNameText.setText(groupVo.getGroupName());
        groupIdText.setText(getRes().getString(R.string.cc_group_id_text, String.valueOf(groupVo.getGroupId())));
        // Only one badge is shown, in priority order charge, then openType 1, then groupType 1. A
        // charging group with openType 1 gets only the charge badge.
        if (groupVo != null && groupVo.isCharge() == 1)
        {
            chargeIcon.setVisibility(View.VISIBLE);
            chargeIcon.setBackgroundResource(R.drawable.cc_pic_charge);
        }
        else if (groupVo.getOpenType() == 1)
        {
            chargeIcon.setVisibility(View.VISIBLE);
            chargeIcon.setBackgroundResource(R.drawable.cc_group_private);
        }
        else if (groupVo.getGroupType() == 1)
        {
            chargeIcon.setVisibility(View.VISIBLE);
            chargeIcon.setBackgroundResource(R.drawable.cc_pic_vip);
        }
        else
        {
            chargeIcon.setVisibility(View.GONE);
        }
    }

    private void updateCommentAndCards()
    {
        // Users who are neither members nor viewing an open group see no comment, details or admin
        // rows.
        if (!isMember && !isPublicGroup)
        {
            commentLayout.setVisibility(View.GONE);
            detailInfoLayout.setVisibility(View.GONE);

            addGroupTypeLayout.setVisibility(View.GONE);
            chargePriceLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }
        else
        {
            commentLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(groupVo.getGroupComment()))
            {
                commentDescText.setVisibility(View.VISIBLE);
                commentText.setVisibility(View.GONE);

                // 将换行符替换为空格
                String newComment = groupVo.getGroupComment().replaceAll("\\r\\n", " ");
                newComment = newComment.replaceAll("\\n", " ");
                commentDescText.setText(newComment);
            }
            else
            {
                commentText.setVisibility(View.VISIBLE);
                commentDescText.setVisibility(View.GONE);
                commentText.setHint(R.string.cc_group_card_default_text);
                commentText.setText("");
            }

            if (isMember)
            {
                // For a member with no cached group-user record, the nickname row keeps whatever
                // visibility it had.
                if (groupUserVo != null)
                {
                    if (!TextUtils.isEmpty(groupUserVo.getUserCard()))
                    {
                        userCardText.setText(groupUserVo.getUserCard());
                    }
                    else
                    {
                        userCardText.setText("");
                        userCardText.setHint(R.string.cc_group_card_default_text);
                    }
                    userCardLayout.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                userCardLayout.setVisibility(View.GONE);
            }

            updateChargeViews(groupVo);

            if (getActivity() instanceof GroupCardActivity)
            {
                allUsersLayout.setVisibility(View.GONE);
                detailTopLine.setVisibility(View.GONE);
                detailBottomLine.setVisibility(View.GONE);
            }
            else
            {
                allUsersLayout.setVisibility(View.VISIBLE);
                detailTopLine.setVisibility(View.VISIBLE);
                detailBottomLine.setVisibility(View.VISIBLE);
            }
            // Must run after the nickname row's visibility is settled, because the separator
            // follows it.
            if (userCardLayout.getVisibility() == View.GONE)
            {
                allUsersTopLine.setVisibility(View.GONE);
            }
            else
            {
                allUsersTopLine.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * All three admin rows are hidden first and then revealed by case. Charging group with
     * identity 2: price, search and join-type rows. openType 1 with identity 2: search and
     * join-type rows. openType 0 with identity 1 or 2: join-type row only. Every other combination
     * leaves all three hidden.
     */
    private void updateChargeViews(GroupVo groupVo)
    {
        if (groupVo == null)
        {
            return;
        }

        addGroupTypeLayout.setVisibility(View.GONE);
        chargePriceLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);

        if (groupVo.isCharge() == 1)
        {
            if (myIdentity == 2)
            {
                addGroupTypeLayout.setVisibility(View.VISIBLE);
                chargePriceLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (groupVo.getOpenType() == 1)
        {
            if (myIdentity == 2)
            {
                searchLayout.setVisibility(View.VISIBLE);
                addGroupTypeLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (groupVo.getOpenType() == 0 && (myIdentity == 2 || myIdentity == 1))
        {
            addGroupTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts the incoming list in place and keeps at most five members. Example: eight members, a
     * non-charging group and permission 9 give six cells, the last being the invite placeholder,
     * while the count label still reads the total of eight.
     */
    private void onMembersLoaded(TGroupUserListVo vo)
    {
        memberList.clear();
        if (vo != null && vo.getGroupUserListItemVoList() != null)
        {
            sortMembers(vo.getGroupUserListItemVoList());

            if (vo.getGroupUserListItemVoList().size() > 5)
            {
                for (int i = 0; i < 5; i++)
                {
                    memberList.add(vo.getGroupUserListItemVoList().get(i));
                }
            }
            else
            {
                // 不超过5个时直接全部添加
                memberList.addAll(vo.getGroupUserListItemVoList());
            }
        }

        // 非收费群且有邀请权限时，末尾追加邀请入口
        if ((groupVo == null || groupVo.isCharge() != 1) && ApiManager.getInstance().getGroupApi().hasPermission((int) groupId, 9))
        {
            TGroupUserListItemVo tGroupUserListItemVo = new TGroupUserListItemVo();
            tGroupUserListItemVo.setIdentity(-1);
            memberList.add(tGroupUserListItemVo);
        }

        // The grid is hidden only when there are no members and no placeholder.
        if (memberList.size() == 0)
        {
            memberGridView.setVisibility(View.GONE);
        }
        else
        {
            memberGridView.setVisibility(View.VISIBLE);
        }

        memberAdapter.notifyDataSetChanged();

        memberCountText.setText(getRes().getString(R.string.cc_group_member_count, (vo == null ? 0 : vo.getTotalCount())));
    }

    private void updateButtons()
    {
        // 群资料
        if (forWhat == WHAT_SUBJECT)
        {
            if (isMember)
            {
                inviteButton.setVisibility(View.GONE);
                if (isOwner)
                {
                    dissolveButton.setBackgroundResource(R.drawable.cc_core_btn_box_dred_selecter);
                    dissolveButton.setTextColor(getRes().getResources().getColor(R.color.cc_core_half_gray));
                    dissolveButton.setText(R.string.cc_group_dissolve_group_text);
                    dissolveButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    quitButton.setBackgroundResource(R.drawable.cc_core_btn_box_dred_selecter);
                    quitButton.setTextColor(getRes().getResources().getColor(R.color.cc_core_half_gray));
                    quitButton.setText(R.string.cc_group_quit_group_text);
                    quitButton.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                dissolveButton.setVisibility(View.GONE);
                quitButton.setVisibility(View.GONE);
                inviteButton.setVisibility(View.VISIBLE);
                // With verifyType 2 the join button is greyed out and its listener removed. The
                // other branch restores the listener, because a later refresh may find the type
                // changed.
                if (2 == groupVo.getVerifyType())
                {
                    // 禁止任何人允许进群
                    inviteButton.setBackgroundResource(R.drawable.cc_core_btn_box_gray_forbidden_selector);
                    inviteButton.setTextColor(getRes().getResources().getColor(android.R.color.white));
                    inviteButton.setText(R.string.cc_group_invite_group_forbidden_text);
                    inviteButton.setOnClickListener(null);
                }
                else
                {
                    inviteButton.setBackgroundResource(R.drawable.cc_btn_blue_selector);
                    inviteButton.setTextColor(getRes().getResources().getColor(android.R.color.white));
                    inviteButton.setText(R.string.cc_group_invite_group_text);
                    inviteButton.setOnClickListener(this);
                }
            }
        }
        // 邀请会话
        else
        {
            acceptButton.setBackgroundResource(R.drawable.cc_btn_blue_selector);
            acceptButton.setTextColor(getRes().getResources().getColor(android.R.color.white));
            acceptButton.setText(R.string.cc_group_card_accept_text);
            acceptButton.setVisibility(View.VISIBLE);

            rejectButton.setBackgroundResource(R.drawable.cc_core_btn_box_dred_selecter);
            rejectButton.setTextColor(getRes().getResources().getColor(R.color.cc_core_half_gray));
            rejectButton.setText(R.string.cc_group_card_reject_text);
            rejectButton.setVisibility(View.VISIBLE);
        }

    }

    private void updateNotifyAndTopMessage()
    {
        // The no-disturb row is hidden first and re-shown only for members; a status of -1 draws
        // the switch as on.
        if (isMember || isPublicGroup)
        {
            noDisturbLayout.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
            if (isMember)
            {
                noDisturbLayout.setVisibility(View.VISIBLE);
                if (groupVo.getNotifyStatus() == -1)
                {
                    noDisturbImage.setImageResource(R.drawable.cc_pubres_switch_on);
                }
                else
                {
                    noDisturbImage.setImageResource(R.drawable.cc_pubres_switch_off);
                }
                shareLine.setVisibility(View.VISIBLE);
            }
        }
        // The pin row needs a logged-in user outside invite mode. topMessageConversation is never
        // null here, because reloadGroup creates a placeholder when none is stored.
        if (LoginManager.getInstance().isLogin() && forWhat != WHAT_INVITE)
        {
            topMessageLayout.setVisibility(View.VISIBLE);
            disturbLine.setVisibility(View.VISIBLE);
            shareLine.setVisibility(View.VISIBLE);
            if (topMessageConversation.getTopMessageFlag() == 1)
            {
                topMessageImage.setImageResource(R.drawable.cc_pubres_switch_on);
            }
            else
            {
                topMessageImage.setImageResource(R.drawable.cc_pubres_switch_off);
            }
        }
        else
        {
            topMessageLayout.setVisibility(View.GONE);
            disturbLine.setVisibility(View.GONE);
        }
    }

    private void reloadGroup()
    {
        // Membership is read before the group, so it is updated even when the group is missing and
        // the method returns early without touching the views.
        isMember = isMemberOfGroup();
        groupVo = ApiManager.getInstance().getGroupDataApi().getGroupVo(groupId);

        if (groupVo == null)
        {
            return;
        }

        long userId = LoginManager.getInstance().getUserId();

        // Ownership compares the creator id with the current user; the open-group flag is openType
        // 0.
        isOwner = groupVo.getCreateId() == userId;
        isPublicGroup = groupVo.getOpenType() == 0;

        if (groupVo.getMyselfInfoVo() == null)
        {
            myIdentity = 0xFF;
        }
        else
        {
            myIdentity = groupVo.getMyselfInfoVo().getIdentity();
        }

        groupUserVo = ApiManager.getInstance().getGroupUserApi().getGroupUser(groupId, userId);
        userGroupVo = ApiManager.getInstance().getUserGroupApi().getUserGroup(userId, groupId);

        // Invite mode pins the invitation conversation; profile mode pins the group chat
        // conversation. Both are looked up by category, group id and the group domain.
        if (forWhat == WHAT_INVITE)
        {
            topMessageConversation = ApiManager.getInstance().getConversationApi().getConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
                    MessageVo.DOMAIN.Group.getValue());
        }
        else
        {
            topMessageConversation = ApiManager.getInstance().getConversationApi().getConversation(MessageVo.CATEGORY.GroupChat.getValue(), groupId,
                    MessageVo.DOMAIN.Group.getValue());
        }
        // A local conversation is built when none is stored, so the pin toggle still has a
        // category and subject id to send.
        if (topMessageConversation == null)
        {
            topMessageConversation = new ConversationVo();
            topMessageConversation.setSubjectDomain(MessageVo.DOMAIN.Group);
            topMessageConversation.setSubjectId(groupId);
            if (forWhat == WHAT_INVITE)
            {
                topMessageConversation.setCategory(MessageVo.CATEGORY.OneInviteMeToOtherGroup);
            }
            else
            {
                topMessageConversation.setCategory(MessageVo.CATEGORY.GroupChat);
            }
        }
        // 更新
        updateVerifyText(groupVo);
        refreshGroupViews();
    }

    private void trackPriceEdit(String price) {
        // Tracks the price exactly as the user typed it, not the parsed number.
        EventTracker.getInstance().trackEvent(getActivity(), "grpedit_price").addParam("dev_type", "app")
                .addParam("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                .addParam("price", price).commit();
    }

    private void loadGroupProperty(final long groupId) {
        // Skips work once the activity is gone, since the server callback below writes to views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        groupVo = ApiManager.getInstance().getGroupDataApi().getGroupVo(groupId);
        if (groupVo == null) {
            return;
        }
        // An open group (openType 0) needs no server call: its price and search rows are hidden
        // and addTypeMode becomes 1. Other groups fetch properties only for identity 1 or 2; for
        // anyone else addTypeMode keeps its previous value.
        if (groupVo.getOpenType() == 0) {
            //普通群
            searchLayout.setVisibility(View.GONE);
            chargePriceLayout.setVisibility(View.GONE);
            addTypeMode = 1;
        } else {
            //请求公会信息需要身份是群主和管理员
            if (myIdentity == 2 || myIdentity == 1) {
                showLoading(true);
                ApiManager.getInstance().getGroupApi().getGroupProperty((int)groupVo.getGroupId(), new ResponseCallback<GroupPropertyVo>() {
                    @Override
                    public void onSuccess(GroupPropertyVo propertyVo) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showLoading(false);
                            if (propertyVo == null) {
                                return;
                            }
                            // A charging group sets the price hint, the input limit, the stored
                            // maximum, the search switch and the current price, and uses mode 3;
                            // other groups only set the switch and use mode 2. Both end in
                            // updateChargeViews to reveal the right rows.
                            if (propertyVo.getIsCharge() == 1) {
                                //公会会话
                                priceText.setHint(getRes().getString(R.string.cc_group_price_hint, String.valueOf((int) propertyVo.getMaxPrice())));
                                priceInputHelper.setMaxPrice(propertyVo.getMaxPrice());
                                price = propertyVo.getMaxPrice();
                                canSearchImage.setSelected(propertyVo.isPublic() == 1);
                                addTypeMode = 3;
                                priceText.setText(MemberCountFormatter.format(propertyVo.getPrice()));
                            } else {
                                canSearchImage.setSelected(propertyVo.isPublic() == 1);
                                addTypeMode = 2;
                            }
                            updateChargeViews(groupVo);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        // On failure all three admin rows are hidden, so no setting is offered
                        // without server data behind it.
                        showLoading(false);
                        searchLayout.setVisibility(View.GONE);
                        chargePriceLayout.setVisibility(View.GONE);
                        addGroupTypeLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    //更新入群类型text
    private void updateVerifyText(GroupVo vo){
        // Codes 0 to 3 each get their own label, and code 2 reads as "stop selling" for charging
        // groups. Any other code leaves the previous text, though the verifyType field is still
        // updated.
        if (vo == null){
            return;
        }
        verifyType = vo.getVerifyType();
        if (0 == vo.getVerifyType()) {
            addGroupTypeText.setText(getRes().getString(R.string.cc_group_verify_auto));
        } else if (1 == vo.getVerifyType()) {
            addGroupTypeText.setText(getRes().getString(R.string.cc_group_verify_authority_need));
        } else if (2 == vo.getVerifyType()) {
            //当verifyType = 2，且charge = 1的时候为暂停出售
            if(vo.isCharge() == 1){
                addGroupTypeText.setText(getRes().getString(R.string.cc_group_stop_sell));
            }else {
                addGroupTypeText.setText(getRes().getString(R.string.cc_group_verify_forbid));
            }
        } else if (3 == vo.getVerifyType()) {
            addGroupTypeText.setText(getRes().getString(R.string.cc_group_verify_charge));
        }
    }

    private boolean isMemberOfGroup()
    {
        // Checks joined status in the local user-group store for the logged-in user.
        return ApiManager.getInstance().getUserGroupApi().isJoined(LoginManager.getInstance().getUserId(), groupId);
    }

    private void loadMembers()
    {
        // Reads the repository's current member list on the IO scheduler and hands it to the
        // subscriber below.
        fnx.ˊ(new fnz<TGroupUserListVo>()
        {

            @Override
            public void ˋ(fnu<TGroupUserListVo> e) throws Exception
            {
                e.onNext(GroupMemberRepository.INSTANCE.getMembers(groupId));
                e.onComplete();
            }
        }).ॱ(SchedulerProvider.getIoScheduler()).ʽ(new fpj<TGroupUserListVo>()
        {
            @Override
            public void accept(TGroupUserListVo vo) throws Exception
            {
                onLoaded(vo);
            }

            public void onLoaded(final TGroupUserListVo vo) throws Exception
            {
                // The result is dropped when the fragment has no activity. View work is posted to
                // the UI thread.
                final Activity activity = getActivity();
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Checked again on the UI thread because the fragment can lose its
                            // activity between posting and running.
                            if (getActivity() != null)
                            {
                                onMembersLoaded(vo);
                            }
                        }
                    });
                }
            }
        });

    }

    private void toggleNoDisturb()
    {
        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);

        // Passes true when the status is 0 or 1 and false otherwise, for example -1. No callback
        // is given: the outcome arrives through the mute observable in update(), which hides the
        // overlay and stores the new status.
        boolean wantNotify = groupVo.getNotifyStatus() == 0
                || groupVo.getNotifyStatus() == 1;

        // Turns on the locally cached notify setting if it is off, before the server call.
        if (!GroupSettingCache.getInstance().isNotifyEnabled(LoginManager.getInstance().getUserId(), (int) groupId))
        {
            GroupSettingCache.getInstance().setNotifyEnabled(LoginManager.getInstance().getUserId(), (int) groupId, true);
        }

        // 切换免打扰
        ApiManager.getInstance().getTopMessageApi().setGroupNotify(groupId, wantNotify, null);
    }

    private void joinGroup()
    {
        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Logged-out users are sent to login and nothing else happens on this tap.
        if (!LoginManager.getInstance().isLogin())
        {
            LoginManager.getInstance().login(getActivity(), false, null);
            return;
        }

        // Fetches the group from the server rather than trusting the cached groupVo, and checks
        // run in this order. A missing group clears the cache. An invite limit shows a dialog that
        // closes the screen. A charging group opens its detail page. Invite status 1 opens the
        // entry page. Only then is a join request sent.
        ApiManager.getInstance().getGroupDataApi().loadGroup(groupId, new ResponseCallback<GroupVo>()
        {

            @Override
            public void onSuccess(final GroupVo vo)
            {
                if (getActivity() == null || getActivity().isFinishing())
                {
                    return;
                }
                if (vo == null)
                {
                    ApiManager.getInstance().getGroupApi().removeGroupCache((int)groupId);
                    ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_tip_operation), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ApiManager.getInstance().getGroupApi().isInviteLimited(groupId))
                {
                    showErrorDialog(getRes().getString(R.string.cc_group_invite_num_limit6));
                    return;
                }
                if (vo.isCharge() == 1)
                {
                    //公会不验证权限
                    openGroupDetailPage(vo.getGroupId(), false);
                    return;
                }

                if (ApiManager.getInstance().getGroupApi().getInviteStatus(groupId) == 1)
                {
                    openGroupEnter(groupId);
                    return;
                }

                try
                {
                    ApiManager.getInstance().getGroupApi().inviteMember((int) groupId, getRes().getString(R.string.cc_group_invite_group_info_text), CallbackWrapper
                            .wrap(new ResponseCallback<String>()
                            {
                                @Override
                                public void onSuccess(String result)
                                {
                                    // The verify type of the freshly loaded group decides the
                                    // feedback. Type 0 joins directly and tells the observer hub.
                                    // Type 1 only shows a toast, since approval is still pending.
                                    // Other types get no success feedback.
                                    if (0 == vo.getVerifyType())
                                    {
                                        ApiManager.getInstance().getObserverHub().onJoined();
                                    }
                                    else if (1 == vo.getVerifyType())
                                    {
                                        ToastUtils.makeText(getHostContext(), R.string.cc_group_join_group_success, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Integer errorCode, String errorMessage)
                                {
                                    // The server's message is preferred; a generic failure toast
                                    // is used when it is empty.
                                    if (TextUtils.isEmpty(errorMessage))
                                    {
                                        ToastUtils.makeText(getHostContext(), R.string.cc_group_join_group_fail, Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        ToastUtils.makeText(getHostContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage)
            {
            }
        });
    }

    private void quitGroup()
    {
        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Charging groups show a different warning before the user confirms.
        String tipText = getRes().getString(R.string.cc_group_quit_group_tip_text);
        if (groupVo != null && groupVo.isCharge() == 1)
        {
            tipText = getRes().getString(R.string.cc_group_quit_charge_group_tips);
        }
        DialogHelper.showConfirmDialog(getActivity(), tipText, getRes().getString(R.string.cc_pubres_action_ok), getRes().getString(R.string.cc_pubres_action_cancel),
            new DialogCallback()
            {
                @Override
                public void onPositive()
                {
                    final ResponseCallback<Integer> callback = new ResponseCallback<Integer>()
                    {
                        @Override
                        public void onSuccess(Integer result)
                        {
                            // Result 0 is success. A Close notification for this group is
                            // dispatched, the membership is removed locally, the screen closes,
                            // and the group's setting and message caches are cleared. Any other
                            // result only shows an error toast.
                            if (result == 0)
                            {
                                GroupNotifyInfo info = new GroupNotifyInfo();
                                info.setGroupId(groupId);
                                info.setNotifyType(GroupNotifyInfo.NotifyType.Close);
                                ApiManager.getInstance().getGroupNotifyApi().dispatch(info);
                                ApiManager.getInstance().getUserGroupApi().removeUserGroup(LoginManager.getInstance().getUserId(), groupId);

                                closeAndFinish();
                                // 清除缓存
                                GroupSettingCache.getInstance().clearGroupCache(LoginManager.getInstance().getUserId(), (int) groupId);
                                GroupSettingCache.getInstance().clearMessageCache(LoginManager.getInstance().getUserId(), (int) groupId);
                                EventTracker.getInstance().trackEvent(getActivity(), "backtothegroup_res").addParam("groupid", String.valueOf(groupId)).addParam("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                                        .addParam("source", "android").commit();
                            }
                            else
                            {
                                ToastUtils.makeText(getHostContext(), R.string.cc_group_quit_group_error_text, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Integer errorCode, String errorMessage)
                        {
                            ToastUtils.makeText(getHostContext(), R.string.cc_group_quit_group_error_text, Toast.LENGTH_SHORT).show();
                        }
                    };

                    ApiManager.getInstance().getGroupApi().quitGroup((int) groupId, CallbackWrapper.wrap(callback));
                    // Tracked when the quit request is sent, before its result is known.
                    EventTracker.getInstance().trackEvent(getActivity(), "backtothegroup_ok").addParam("groupid", String.valueOf(groupId)).addParam("userid", String.valueOf(LoginManager.getInstance().getUserId()))
                            .addParam("source", "android").commit();
                }

                @Override
                public void onNegative()
                {
                }
            });


    }

    private void dissolveGroup()
    {
        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        DialogHelper.showConfirmDialog(getActivity(), getRes().getString(R.string.cc_group_dissolve_group_tip_text), getRes().getString(R.string.cc_pubres_action_ok), getRes().getString(R.string.cc_pubres_action_cancel),
            new DialogCallback()
            {
                @Override
                public void onPositive()
                {
                    final ResponseCallback<Integer> callback = new ResponseCallback<Integer>()
                    {
                        @Override
                        public void onSuccess(Integer result)
                        {
                            // Result 0 closes the screen and clears the group's caches; other
                            // results show the dissolve error toast.
                            if (result == 0)
                            {
                                closeAndFinish();
                                // 清除缓存
                                GroupSettingCache.getInstance().clearGroupCache(LoginManager.getInstance().getUserId(), (int) groupId);
                                GroupSettingCache.getInstance().clearMessageCache(LoginManager.getInstance().getUserId(), (int) groupId);
                            }
                            else
                            {
                                ToastUtils.makeText(getHostContext(), R.string.cc_group_dissolve_group_error_text, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Integer errorCode, String errorMessage)
                        {
                            // Failures without a server message show nothing.
                            if (!TextUtils.isEmpty(errorMessage))
                            {
                                ToastUtils.makeText(getHostContext(), errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

                    ApiManager.getInstance().getGroupApi().dissolveGroup((int) groupId, CallbackWrapper.wrap(callback));
                }

                @Override
                public void onNegative()
                {
                }
            });
    }

    private void acceptInvite()
    {
        // An existing member just clears the invite notice and leaves, with no reply sent.
        if (isMemberOfGroup())
        {
            ApiManager.getInstance().getGroupApi().clearInviteNotice(groupId);
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_invite_num_limit5), Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        int userId = LoginManager.getInstance().getUserId();
        trackInviteAgree(inviteId, userId, groupId, true);

        // Accept is sent as 1 together with the parsed invite id, using the loaded group's id.
        // inviteCallback decides what follows.
        ApiManager.getInstance().getGroupApi().replyInvite((int) groupVo.getGroupId(), (int) inviteId, 1, 0, " ", CallbackWrapper.wrap(inviteCallback));
    }

    private void rejectInvite()
    {
        // An existing member leaves at once with a toast; unlike acceptInvite, the invite notice
        // is not cleared.
        if (isMemberOfGroup())
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_invite_num_limit4), Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(getHostContext()))
        {
            ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        int userId = LoginManager.getInstance().getUserId();
        trackInviteAgree(inviteId, userId, groupId, false);

        final ResponseCallback<TGroupInviteProccessResVo> callback = new ResponseCallback<TGroupInviteProccessResVo>()
        {

            @Override
            public void onSuccess(TGroupInviteProccessResVo value)
            {
                // Code 14 means the invitation was already handled, so its stored message and
                // conversation are deleted. Every outcome, failure included, closes the screen
                // with the exit animation.
                if (value.getRet() == 14)
                {
                    ApiManager.getInstance().getInviteMessageApi().deleteMessage(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(),
                            MessageVo.DOMAIN.Group.getValue(), groupId);
                    ApiManager.getInstance().getConversationApi().deleteConversation(MessageVo.CATEGORY.OneInviteMeToOtherGroup.getValue(), groupId,
                            MessageVo.DOMAIN.Group.getValue());
                    ToastUtils.makeText(getHostContext(), getRes().getString(R.string.cc_group_other_side_handle), Toast.LENGTH_SHORT).show();
                }
                getActivity().finish();
                ActivityAnimHelper.exitAnimate(getActivity());
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage)
            {
                ActionLogger.logMessage(String.valueOf(errorCode));
                ActionLogger.logMessage(errorMessage);
                getActivity().finish();
                ActivityAnimHelper.exitAnimate(getActivity());
            }
        };

        EventTracker.getInstance().trackEvent(getActivity(), "msg_group_reject").commit();
        // Reject is sent as 0 in the position where acceptInvite sends 1.
        ApiManager.getInstance().getGroupApi().replyInvite((int) groupVo.getGroupId(), (int) inviteId, 0, 0, " ", CallbackWrapper.wrap(callback));
    }

    private void openUserCard()
    {
        // Passes the current nickname so the editor can prefill it; the edited value comes back
        // through onActivityResult.
        String userCard = null;
        if (groupUserVo != null)
        {
            userCard = groupUserVo.getUserCard();
        }
        CategoryRouter categoryRouter = ModuleRouter.getInstance().getModule(CategoryRouter.class);
        if (categoryRouter != null)
        {
            categoryRouter.openUserCard(getActivity(), groupId, userCard, REQUEST_CODE_USER_CARD);
        }
    }

    private void openGroupMembers()
    {
        CategoryRouter categoryRouter = ModuleRouter.getInstance().getModule(CategoryRouter.class);
        if (categoryRouter != null)
        {
            categoryRouter.openGroupMembers(getActivity(), (int) groupId);
        }
    }

    private void showChargeInviteDialog()
    {
        dismissConfirmDialog();

        // The returned dialog is kept so dismissConfirmDialog can close it later.
        confirmDialog = DialogHelper.showConfirmDialog(getActivity(), getRes().getString(R.string.cc_group_charge_group_add_member),
                getRes().getString(R.string.cc_group_invite_member), getRes().getString(R.string.cc_pubres_action_cancel), new DialogCallback()
                {
                    @Override
                    public void onPositive()
                    {
                        openInvite();
                    }

                    @Override
                    public void onNegative()
                    {
                        dismissConfirmDialog();
                    }
                });
    }

    private void dismissConfirmDialog()
    {
        // The reference is cleared only if the dialog is still showing; a dialog closed some other
        // way stays referenced until the next call.
        if (confirmDialog != null && confirmDialog.isShowing())
        {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    private void openInvite()
    {
        InviteMemberRouter inviteRouter = ModuleRouter.getInstance().getModule(InviteMemberRouter.class);
        if (inviteRouter != null)
        {
            // "plus" is passed to the invite router as it stands.
            inviteRouter.openInviteMember(getActivity(), groupId, "plus");
        }
    }

    private void openGroupDetail()
    {
        openGroupDetailPage(groupId, true);
    }

    /**
     * follow is true when opened from the info row and false when joinGroup opens a charging
     * group. The map from the launching intent is forwarded with it.
     */
    private void openGroupDetailPage(long groupId, boolean follow)
    {
        CategoryRouter categoryRouter = ModuleRouter.getInstance().getModule(CategoryRouter.class);
        if (categoryRouter != null)
        {
            categoryRouter.openGroupDetail(getActivity(), groupId, follow, getIntentMap());
        }
    }

    private Map<String, String> getIntentMap()
    {
        // Returns null when there is no activity, no map extra, or the cast fails; that exception
        // is caught and printed.
        Map<String, String> intentMap = null;
        try
        {
            if (getActivity() != null)
            {
                if (getActivity().getIntent().getSerializableExtra(ExtraKeys.EXTRA_SERIALIZABLE_MAP) != null)
                {
                    SerializableMap serializableMap = (SerializableMap) getActivity().getIntent().getSerializableExtra(ExtraKeys.EXTRA_SERIALIZABLE_MAP);
                    intentMap = serializableMap.getMap();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return intentMap;
    }

    private void showErrorDialog(String text)
    {
        // Replaces any earlier tip dialog. Confirming this one closes the screen with the exit
        // animation.
        if (tipDialog != null)
        {
            tipDialog.dismiss();
            tipDialog = null;
        }

        SingleButtonDialog.Builder builder = new SingleButtonDialog.Builder();
        builder.setMessage(text).setPositiveText(getRes().getString(R.string.cc_pubres_action_ok)).setCallback(new SingleButtonDialog.Callback()
        {
            @Override
            public void onConfirm(DialogInterface dialog)
            {
                dialog.dismiss();
                getActivity().finish();
                ActivityAnimHelper.exitAnimate(getActivity());
            }
        });

        tipDialog = builder.create(getActivity());
        if (tipDialog != null)
        {
            tipDialog.show();
        }
    }

    private void openGroupEnter(long groupId)
    {
        GroupEnterRouter groupEnterRouter = ModuleRouter.getInstance().getModule(GroupEnterRouter.class);
        if (groupEnterRouter != null)
        {
            groupEnterRouter.openGroupEnter(getActivity(), groupId);
        }
    }

    private void loadInviteMessage(int domain, long fromId)
    {
        // With no stored invitation there is nothing to answer, so the activity finishes;
        // otherwise the message content is parsed into inviteId.
        MessageVo messageVo = ApiManager.getInstance().getGroupApi().getInviteMessage(groupId, domain, fromId);
        if (messageVo == null)
        {
            getActivity().finish();
            return;
        }
        inviteId = NumberParser.parseId(messageVo.getContent());
    }

    private void clearAnnouncementFlag()
    {
        // Only a flag value of 1 triggers the change: both the card and group announcement flags
        // are reset to 0 and saved.
        if (userGroupVo != null && 1 == userGroupVo.getStatusGroupCardAnnouncementMsg())
        {
            userGroupVo.setStatusGroupCardAnnouncementMsg(0);
            userGroupVo.setStatusGroupAnnouncementMsg(0);
            ApiManager.getInstance().getUserGroupApi().saveUserGroup(userGroupVo);
        }
    }

    private void closeAndFinish()
    {
        // -1 is passed to the close router as it stands before the activity finishes.
        ModuleRouter.getInstance().getModule(GroupCloseRouter.class).closeGroup(getActivity(), -1);
        getActivity().finish();
    }

    private void sortMembers(List<TGroupUserListItemVo> originList)
    {
        // Sorts the given list in place by the items' own compareTo, so the caller's list order
        // changes too.
        Collections.sort(originList, new Comparator<TGroupUserListItemVo>()
        {
            @Override
            public int compare(TGroupUserListItemVo vo1, TGroupUserListItemVo vo2)
            {
                return vo1.compareTo(vo2);
            }
        });
    }

    private int safeSize(List<TGroupUserListItemVo> vos)
    {
        return vos != null ? vos.size() : 0;
    }

    @Override
    public void update(final Observable observable, final Object arg)
    {
        // All branches touch views or dialogs, so the work is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (observable instanceof UserCardObservable)
                {
                    if (arg == null)
                    {
                        return;
                    }
                    // The user-card argument must split on "_" into exactly two parts, and the
                    // second must be the logged-in user's id. For "abc_42" the user is 42;
                    // "a_b_42" gives three parts and is ignored.
                    String strArr[] = ((String) arg).split("_");

                    if (strArr == null || strArr.length != 2)
                    {
                        return;
                    }
                    int userId = Integer.valueOf(strArr[1]);
                    if (LoginManager.getInstance().getUserId() != userId)
                    {
                        return;
                    }
                    CharSequence userCard = ApiManager.getInstance().getUserCardApi().getUserCard(groupId, userId);
                    if (!TextUtils.isEmpty(userCard))
                    {
                        userCardText.setText(userCard);
                    }
                    else
                    {
                        userCardText.setText("");
                        userCardText.setHint(R.string.cc_group_card_default_text);
                    }
                }
                else if (observable instanceof GroupMuteObservable)
                {
                    if (arg == null)
                    {
                        return;
                    }
                    // Code 3 means the no-disturb change failed. Any other code is a success: code
                    // 2 stores status 1 and every other code stores -1, then the page redraws.
                    int notifyCode = (Integer) arg;
                    if (3 == notifyCode)
                    {
                        showLoading(false);
                        ToastUtils.makeText(getHostContext(), R.string.cc_group_mute_change_fail, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        showLoading(false);
                        ToastUtils.makeText(getHostContext(), R.string.cc_group_mute_change_success, Toast.LENGTH_SHORT).show();
                        if (2 != notifyCode)
                        {
                            groupVo.setNotifyStatus(-1);
                        }
                        else
                        {
                            groupVo.setNotifyStatus(1);
                        }
                        refreshGroupViews();
                    }
                }
                else if (observable instanceof GroupInfoObservable)
                {
                    groupVo = ApiManager.getInstance().getGroupDataApi().getGroupVo(groupId);
                    // With no conversation yet a full reload builds one; otherwise redrawing from
                    // the freshly read group is enough.
                    if (topMessageConversation == null)
                    {
                        reloadGroup();
                    }
                    else
                    {
                        refreshGroupViews();
                    }
                }
            }
        });
    }

    @Override
    public void onLoginChanged()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isUserVisible)
                {// 不是在当前页面,不进行reload操作，等可见再操作
                    reloadGroup();
                    loadMembers();
                }
            }
        });
    }

    private void showLoading(boolean show)
    {
        // Only acts when the loading icon holds an AnimationDrawable; otherwise the overlay is
        // left as it is.
        if (loadingIcon.getDrawable() != null && loadingIcon.getDrawable() instanceof AnimationDrawable)
        {
            AnimationDrawable anim = (AnimationDrawable) loadingIcon.getDrawable();
            if (show)
            {
                loadingOverlay.setVisibility(View.VISIBLE);
                anim.start();
            }
            else
            {
                loadingOverlay.setVisibility(View.GONE);
                anim.stop();
            }
        }
    }

    private void trackInviteAgree(long inviteId, int beInvitedId, long groupId, boolean agree)
    {
        // The agree flag is reported as 1 or 0.
        EventTracker.getInstance().trackEvent(getActivity(), "ralnotor_group_invite_agree").addParam("inviteid", String.valueOf(inviteId)).addParam("beinvitedid", String.valueOf(beInvitedId))
                .addParam("groupid", String.valueOf(groupId)).addParam("agree", String.valueOf(agree ? 1 : 0)).addParam("source", "android").commit();
    }

    private void trackOneKey()
    {
        Map<String, Object> params = new HashMap<>();
        // "N" only for a group with openType 1 that also charges; every other case, including a
        // group that has not loaded, reports "Y".
        String _isfreegroup = groupVo != null && groupVo.getOpenType() == 1 && groupVo.isCharge() == 1 ? "N" : "Y";
        params.put("groupid", groupId);
        params.put("groupname", groupVo == null ? "" : groupVo.getGroupName());
        params.put("isfreegroup", _isfreegroup);
        EventReporter.trackEvent(getActivity(), "onekeytocc_app_creat", params);
    }

    public void loadArguments()
    {
        // Views are bound before anything else because reloadGroup writes to them right away.
        findViews();
        forWhat = getActivity().getIntent().getIntExtra(EXTRA_FOR_WHAT, WHAT_SUBJECT);
        // Profile mode renders from local data at once. Invite mode first resolves the invite id,
        // which may finish the activity, then fetches the group and reloads whether the fetch
        // succeeds or fails.
        if (forWhat == WHAT_SUBJECT)
        {
            groupId = getActivity().getIntent().getLongExtra("extra_subject_id", -1L);
            reloadGroup();
        }
        else if (forWhat == WHAT_INVITE)
        {
            groupId = getActivity().getIntent().getLongExtra("extra_subject_id", -1L);
            loadInviteMessage(getActivity().getIntent().getIntExtra(EXTRA_INVITE_FROM_DOMAIN, -1),
                    getActivity().getIntent().getLongExtra(EXTRA_INVITE_FROM_ID, -1L));

            ApiManager.getInstance().getGroupDataApi().loadGroup(groupId, CallbackWrapper.wrap(new ResponseCallback<GroupVo>()
            {
                @Override
                public void onSuccess(GroupVo vo)
                {
                    onLoaded(vo);
                }

                public void onLoaded(GroupVo vo)
                {
                    reloadGroup();
                }

                @Override
                public void onFailure(Integer errorCode, String errorMessage)
                {
                    reloadGroup();
                }
            }));
        }
        // Listeners are registered after groupId is known, since the group, member and
        // announcement registrations are keyed by it. The repository load is then started on the
        // IO scheduler.
        registerObservers();
        GroupMemberRepository.INSTANCE.loadMembers(groupId).ॱ(SchedulerProvider.getIoScheduler()).ˌ();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflated view is kept across view recreation, but loadArguments runs on every call,
        // so views are rebound and listeners registered again; the member subscription is disposed
        // before it is renewed.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.cc_group_fragment_card, container, false);
        }
        loadArguments();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering comes before super so no callback reaches views that are being torn down;
        // the announcement dialog is closed too.
        unregisterObservers();
        dismissAnnouncement();
        super.onDestroyView();
    }

}
