/*
 * Shows one pending promoter application and lets the current user accept or reject it. The
 * applicant arrives serialized in the fragment arguments and is read back in onViewCreated.
 * initViews then binds the profile header and the linked notice, and updateViewsForStatus decides
 * which controls are visible. A tap on accept or reject raises a busy flag and sends handleApply
 * with the target status. The server's returned status is fed back through updateViewsForStatus,
 * while the host activity is given a result code. The two busy flags are checked together, so only
 * one accept or reject request can be pending at a time.
 */
package com.quavivik.ralnotor.distribution.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.core.base.BaseFragment;
import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.object.PromoterApplyStatusEnum;
import com.quavivik.ralnotor.model.business.PromoterUserVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import o.AccountManager;
import o.ServiceLocator;
import o.UserPageService;
import o.ServiceFactory;
import o.ResultCallback;
import o.RouteBuilder;
import o.NetworkUtil;
import o.Logger;
import o.ToastUtil;
import o.ProfileNavigator;
import o.ApiErrorHandler;
import o.AppImageLoader;

/**
 * 【代理申请】详情
 */
public class PromoterApplyDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PromoterApplyDetailFragment.class.getSimpleName();

    /**
     * Applicant being shown, filled from the arguments in onViewCreated and read by every click
     * handler and by the profile span, so none of them work before the view has been created.
     */
    private PromoterUserVo promoterUser;

    private LinearLayout acceptLayout;
    private TextView rejectButton;
    private TextView acceptButton;
    private TextView rejectedView;
    private TextView relationshipIssueView;

    /**
     * True from an accept tap until its callback returns; with isRejecting it blocks any second
     * accept or reject while a request is pending.
     */
    private boolean isAccepting;
    private boolean isRejecting;

    /**
     * The key written here must match the one read in onViewCreated; a fragment created without
     * these arguments has nothing to read there.
     */
    public static PromoterApplyDetailFragment newInstance(PromoterUserVo promoterUserVo) {
        PromoterApplyDetailFragment fragment = new PromoterApplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_promoter_detail", promoterUserVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promote_frag_promoter_apply_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before initViews, which dereferences the applicant immediately.
        promoterUser = (PromoterUserVo) getArguments().getSerializable("extra_promoter_detail");

        initViews(view);
    }

    private void initViews(View view) {
        //加载用户信息
        ImageView avatarView = (ImageView) view.findViewById(R.id.promote_promoter_user_head_photo);
        TextView nickNameView = (TextView) view.findViewById(R.id.promote_promoter_user_nick_name);
        TextView userNameView = (TextView) view.findViewById(R.id.promote_promoter_user_name);
        TextView mobileView = (TextView) view.findViewById(R.id.promote_promoter_user_mobile);

        view.findViewById(R.id.promoter_user_head_layout).setOnClickListener(this);

        // The display name falls back from nick name to user name to the numeric id: with both
        // names empty and user id 42, the header shows "42".
        String nickName = TextUtils.isEmpty(promoterUser.getNickName()) ? promoterUser.getUserName() : promoterUser.getNickName();
        nickNameView.setText(TextUtils.isEmpty(nickName) ? String.valueOf(promoterUser.getUserId()) : nickName);
        userNameView.setText(promoterUser.getUserName());
        mobileView.setText(promoterUser.getMobile());

        // With no avatar URL, the bundled default icon is set directly instead of going through
        // the image loader.
        if (!TextUtils.isEmpty(promoterUser.getAvatar())) {
            DisplayImageOptions imageOptions = AppImageLoader.getInstance().getDefaultOptions();
            AppImageLoader.getInstance().displayImage(promoterUser.getAvatar(), avatarView, imageOptions);
        } else {
            avatarView.setImageResource(R.drawable.promote_c_default_icon);
        }

        //拒绝&接受代理申请按钮
        acceptLayout = (LinearLayout) view.findViewById(R.id.promote_promoter_user_accept_layout);
        rejectButton = (TextView) view.findViewById(R.id.promote_promoter_user_reject);
        acceptButton = (TextView) view.findViewById(R.id.promote_promoter_user_accept);
        rejectedView = (TextView) view.findViewById(R.id.promote_promoter_user_has_reject);
        relationshipIssueView = (TextView) view.findViewById(R.id.promoter_detail_relationship_issue);

        String issueStr = getString(R.string.promote_agree_ralnotor_user_issue);
        String userStr = getString(R.string.promote_ralnotor_user_issue);

        // Only the first occurrence of the user phrase inside the notice becomes clickable; if the
        // notice text does not contain the phrase, plain text is shown and there is no link.
        if (issueStr.contains(userStr)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(issueStr);

            // For a 20-character notice whose 4-character phrase starts at index 10, the span
            // covers indexes 10 through 13, because the end value 14 is exclusive.
            int startIndex = issueStr.indexOf(userStr);

            builder.setSpan(new UserProfileSpan(), startIndex, startIndex + userStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The transparent highlight keeps the tapped span from painting a background, and
            // LinkMovementMethod is what delivers touches to the ClickableSpan at all.
            relationshipIssueView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            relationshipIssueView.setText(builder);
            relationshipIssueView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            relationshipIssueView.setText(issueStr);
        }

        // Button listeners are attached only inside updateViewsForStatus, so the accept and reject
        // buttons respond only when the status is APPLYING.
        updateViewsForStatus(promoterUser.getApplyStatus());
    }

    /**
     * Chooses the screen state from a status id. APPLYING shows the action row and the notice.
     * REJECTED shows only the rejected label. Any other id calls the host's onApplyAccepted, if
     * the host is a PromoterDetailActivity, and leaves this fragment's views unchanged.
     */
    private void updateViewsForStatus(int status) {
        if (status == PromoterApplyStatusEnum.APPLYING.getId()) {
            //待申请 --> 显示操作区
            acceptLayout.setVisibility(View.VISIBLE);
            rejectedView.setVisibility(View.GONE);
            relationshipIssueView.setVisibility(View.VISIBLE);

            rejectButton.setOnClickListener(this);
            acceptButton.setOnClickListener(this);
        } else if (status == PromoterApplyStatusEnum.REJECTED.getId()) {
            //拒绝申请
            acceptLayout.setVisibility(View.GONE);
            rejectedView.setVisibility(View.VISIBLE);
            relationshipIssueView.setVisibility(View.GONE);
        } else {
            //接受申请
            if (null != getActivity() && getActivity() instanceof PromoterDetailActivity) {
                ((PromoterDetailActivity) getActivity()).onApplyAccepted();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening the applicant's page needs a connection; the click is then logged with the
        // current user's id, and the page opens only if the ServiceLocator has a UserPageService
        // registered.
        if (id == R.id.promoter_user_head_layout) {
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtil.show(getContext(), R.string.promote_load_net_error);
                return;
            }

            RouteBuilder.getInstance()
                    .event(getActivity(), "Distribution_Invite_Homepage_Click")
                    .put("dev_type", "android")
                    .put("userid", String.valueOf(AccountManager.getInstance().getUserId()))
                    .commit();

            UserPageService userPageService = ServiceLocator.getInstance().getService(UserPageService.class);
            if (null != userPageService) {
                userPageService.openUserPage(getActivity(), promoterUser.getUserId(), -1);
            }
        } else if (id == R.id.promote_promoter_user_reject) {
            //拒绝申请
            if (isRejecting || isAccepting) {
                Logger.d(TAG, "拒绝用户申请被屏蔽  .....  ");
                return;
            }

            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtil.show(getContext(), R.string.promote_load_net_error);
                return;
            }

            //拒绝入口
            RouteBuilder.getInstance()
                    .event(getContext(), "Distribution_Distributor_Detail_AgreeClick")
                    .put("dev_type", "android")
                    .put("userid", String.valueOf(AccountManager.getInstance().getUserId()))
                    .put("channel", "1") //拒绝 -> 1
                    .commit();

            // The flag is raised only after the blocked and offline checks, and it is lowered only
            // in the callbacks, so a tap rejected earlier leaves it false and a later tap can
            // still go through.
            isRejecting = true;
            rejectApply();
        } else if (id == R.id.promote_promoter_user_accept) {
            //接受申请
            if (isRejecting || isAccepting) {
                Logger.d(TAG, "接受用户申请被屏蔽  .....  ");
                return;
            }

            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtil.show(getContext(), R.string.promote_load_net_error);
                return;
            }

            //接受
            RouteBuilder.getInstance()
                    .event(getContext(), "Distribution_Distributor_Detail_AgreeClick")
                    .put("dev_type", "android")
                    .put("userid", String.valueOf(AccountManager.getInstance().getUserId()))
                    .put("channel", "2") //接受 -> 2
                    .commit();

            isAccepting = true;
            acceptApply();
        }
    }

    /**
     * Sends the ACCEPTED status for this application with the current user's token. A non-null
     * result gives the host result code 2000 and redraws from the returned status. A null result
     * only clears the busy flag.
     */
    private void acceptApply() {
        ServiceFactory.getInstance().getPromoterService()
                .handleApply(AccountManager.getInstance().getCurrentUser().getToken(), promoterUser.getApplyId(),
                        PromoterApplyStatusEnum.ACCEPTED.getId(), promoterUser.getUserId(), new ResultCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                if (null != result) {
                                    updateParentStatus(2000);
                                    updateViewsForStatus(result);
                                }

                                isAccepting = false;
                            }

                            @Override
                            public void onFailure(Integer errorCode, String remark) {
                                // The flag is cleared before the error is handled, so the user can
                                // retry straight away.
                                isAccepting = false;
                                ApiErrorHandler.handleError(getActivity(), errorCode);
                            }
                        });
    }

    /**
     * Mirrors acceptApply with the REJECTED status and result code 3000; the status the server
     * returns, not the one requested, decides what updateViewsForStatus shows.
     */
    private void rejectApply() {
        ServiceFactory.getInstance().getPromoterService()
                .handleApply(AccountManager.getInstance().getCurrentUser().getToken(), promoterUser.getApplyId(),
                        PromoterApplyStatusEnum.REJECTED.getId(), promoterUser.getUserId(), new ResultCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                if (null != result) {
                                    updateParentStatus(3000);
                                    updateViewsForStatus(result);
                                }

                                isRejecting = false;
                            }

                            @Override
                            public void onFailure(Integer errorCode, String remark) {
                                isRejecting = false;
                                ApiErrorHandler.handleError(getActivity(), errorCode);
                            }
                        });
    }

    /**
     * Passes a result code to the host only when it is a PromoterDetailActivity; with any other
     * host, or after detachment, the code is dropped.
     */
    private void updateParentStatus(int status) {
        if (null != getActivity() && getActivity() instanceof PromoterDetailActivity) {
            ((PromoterDetailActivity) getActivity()).setResultStatus(status);
        }
    }

    /**
     * 点击跳转个人主页
     */
    class UserProfileSpan extends ClickableSpan {

        /**
         * As an inner class, the span reads getActivity() and promoterUser from the enclosing
         * fragment at the moment it is clicked.
         */
        private UserProfileSpan() {
        }

        @Override
        public void onClick(View widget) {
            ProfileNavigator.openUserProfile(getActivity(), promoterUser.getUserId());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and super is not called, so the span is drawn without
            // ClickableSpan's default underline.
            ds.setColor(getContext().getResources().getColor(R.color.promote_dialog_item_selected_color));
        }
    }
}
