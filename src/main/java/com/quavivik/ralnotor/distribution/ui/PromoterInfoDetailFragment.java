/*
 * Shows one of the current user's promoters and lets them change that promoter's level or end the
 * relationship. The promoter passed in the arguments is drawn at once. loadPromoterDetail then
 * fetches fresh fields, copies them onto that same object and redraws, and loadLevels fills the
 * level list that the picker needs. Both the level change and the release go through ListDialog
 * pickers and call the promoter service with the current token. Each reports a result code back to
 * a PromoterDetailActivity host. The callbacks that redraw first check that the fragment is still
 * attached to an activity.
 */
package com.quavivik.ralnotor.distribution.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.core.base.BaseFragment;
import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.object.PromoterLevelEnum;
import com.quavivik.ralnotor.model.business.PromoterUserLevelVo;
import com.quavivik.ralnotor.model.business.PromoterUserVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import o.AccountManager;
import o.ServiceLocator;
import o.UserPageService;
import o.ServiceFactory;
import o.ResultCallback;
import o.RouteBuilder;
import o.NetworkUtil;
import o.Logger;
import o.ToastUtil;
import o.TimeFormatter;
import o.ListDialog;
import o.ApiErrorHandler;
import o.AppImageLoader;
import o.CollectionUtil;

/**
 * 【我的代理】详情
 */
public class PromoterInfoDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PromoterInfoDetailFragment.class.getSimpleName();

    /**
     * Starts as the object from the arguments and is updated in place by the detail load and by a
     * level change, so later handlers read the latest profile and level from it.
     */
    private PromoterUserVo promoterUser;
    /**
     * Selectable levels in the order the server returns them; null until loadLevels succeeds. Its
     * indexes match the picker rows, and the row after the last level is Cancel.
     */
    private List<PromoterUserLevelVo> levels;
    /**
     * Taken once in initViews and reused by every bindUserInfo call.
     */
    private DisplayImageOptions imageOptions;

    private ImageView avatarView;
    private TextView nickNameView;
    private TextView levelView;
    private TextView orderCountView;
    private TextView userNameView;
    private TextView mobileView;
    private TextView beginTimeView;

    public static PromoterInfoDetailFragment newInstance(PromoterUserVo promoterUser) {
        PromoterInfoDetailFragment fragment = new PromoterInfoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_promoter_detail", promoterUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promote_frag_promoter_info_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the same key that newInstance writes.
        promoterUser = (PromoterUserVo) getArguments().getSerializable("extra_promoter_detail");

        // Views are bound from the passed-in data first, so the screen is filled before any
        // network answer arrives.
        initViews(view);

        //加载数据
        loadPromoterDetail();
    }

    private void initViews(View view) {
        avatarView = (ImageView) view.findViewById(R.id.promote_promoter_user_head_photo);
        nickNameView = (TextView) view.findViewById(R.id.promote_promoter_user_nick_name);
        levelView = (TextView) view.findViewById(R.id.promote_promoter_user_level);
        orderCountView = (TextView) view.findViewById(R.id.promote_promoter_user_order);
        userNameView = (TextView) view.findViewById(R.id.promote_promoter_user_name);
        mobileView = (TextView) view.findViewById(R.id.promote_promoter_user_mobile);
        beginTimeView = (TextView) view.findViewById(R.id.promote_promoter_user_time);

        view.findViewById(R.id.promoter_user_head_layout).setOnClickListener(this);
        view.findViewById(R.id.promote_promoter_user_level_layout).setOnClickListener(this);
        view.findViewById(R.id.promoter_detail_release_relationship).setOnClickListener(this);

        imageOptions = AppImageLoader.getInstance().getDefaultOptions();
        bindUserInfo(promoterUser);
    }

    private void loadPromoterDetail() {
        // Only the listed fields are copied from the response; userId, and anything else already
        // on promoterUser, is kept from the arguments.
        ServiceFactory.getInstance().getPromoterService().getPromoterDetail(AccountManager.getInstance().getCurrentUser().getToken(), promoterUser.getUserId(), new ResultCallback<PromoterUserVo>() {
            @Override
            public void onSuccess(PromoterUserVo vo) {
                promoterUser.setAvatar(vo.getAvatar());
                promoterUser.setBeginTime(vo.getBeginTime());
                promoterUser.setMobile(vo.getMobile());
                promoterUser.setMonthOrderCount(vo.getMonthOrderCount());
                promoterUser.setNickName(vo.getNickName());
                promoterUser.setPromotersType(vo.getPromotersType());
                promoterUser.setUserLevel(vo.getUserLevel());
                promoterUser.setUserName(vo.getUserName());

                // A fragment that was left before the answer came has no views or strings to bind.
                if (null != getActivity()) {
                    bindUserInfo(promoterUser);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String remark) {
                ApiErrorHandler.handleError(getActivity(), errorCode);
            }
        });

        // Levels are loaded here too, so the level picker does not have to start the request on
        // its first tap.
        loadLevels();
    }

    private void loadLevels() {
        // When offline, only a toast is shown and levels keeps its previous value, so the picker
        // retries on its next tap.
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.show(getContext(), R.string.promote_load_net_error);
            return;
        }

        ServiceFactory.getInstance().getPromoterService().getPromoterLevels(AccountManager.getInstance().getCurrentUser().getToken(), new ResultCallback<List<PromoterUserLevelVo>>() {

            @Override
            public void onSuccess(List<PromoterUserLevelVo> result) {
                // Replaces the cached list; the picker does not open by itself and only reads this
                // on the next tap.
                levels = result;
            }

            @Override
            public void onFailure(Integer errorCode, String remark) {
                ApiErrorHandler.handleError(getActivity(), errorCode);
            }
        });
    }

    /**
     * Fills each header field from the given user. The begin-time row is written only when a time
     * is present; otherwise it keeps whatever the layout already holds.
     */
    private void bindUserInfo(PromoterUserVo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            AppImageLoader.getInstance().displayImage(promoterUser.getAvatar(), avatarView, imageOptions);
        } else {
            avatarView.setImageResource(R.drawable.promote_c_default_icon);
        }

        String nickName;

        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            nickName = userInfo.getNickName();
        } else {
            nickName = userInfo.getUserName();
        }

        nickNameView.setText(TextUtils.isEmpty(nickName) ? String.valueOf(userInfo.getUserId()) : nickName);

        // PromoterLevelEnum maps the level id to a string resource; the same lookup chooses the
        // selected row in the level picker.
        levelView.setText(PromoterLevelEnum.getDisplayNameId(userInfo.getUserLevel()));

        // The month order count is formatted into a string resource, which needs the fragment to
        // be attached.
        orderCountView.setText(getString(R.string.promote_total_month_order, userInfo.getMonthOrderCount()));

        userNameView.setText(userInfo.getUserName());

        mobileView.setText(userInfo.getMobile());

        if (!TextUtils.isEmpty(userInfo.getBeginTime())) {
            String beginTime = TimeFormatter.format(userInfo.getBeginTime());
            beginTimeView.setText(getString(R.string.promote_promoter_begin_time, beginTime));
        }
    }

    /**
     * Routes taps on the header, the level row and the release row. The release dialog checks the
     * connection only once a row is picked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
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
        } else if (id == R.id.promote_promoter_user_level_layout) {
            showLevelPicker();
        } else if (id == R.id.promoter_detail_release_relationship) {
            //解除关系
            showReleaseDialog();
        }
    }

    private void showLevelPicker() {
        // Without loaded levels, the tap only starts a new load and no dialog appears; the user
        // has to tap again after the list arrives.
        if (CollectionUtil.isEmpty(levels)) {
            loadLevels();
            return;
        }

        // Names are added in the same order as levels, so a row position is also an index into
        // levels.
        final List<String> levelNames = new ArrayList<String>();

        for (PromoterUserLevelVo level : levels) {
            levelNames.add(level.getDisplayName());
        }

        //加上取消
        levelNames.add(getString(R.string.cc_pubres_action_cancel));

        // With three levels the dialog has four rows: positions 0 to 2 select
        // levels.get(position), and position 3 is Cancel, which the size check below ignores.
        ListDialog.Builder builder = new ListDialog.Builder();
        builder.setActivity(getActivity())
                .setTitle(getString(R.string.promote_modify_level_info))
                .setTitleBackgroundColor(R.color.promote_dialog_title_bg)
                .setTitleTextColor(R.color.promote_dialog_title_text_color)
                .setTitleDividerColor(R.color.promote_dialog_title_diliver_color)
                .setTitleDividerVisible(true)
                .setItemList(levelNames)
                .setItemTextColor(R.color.promote_dark_color_33)
                .setSelectedItemColor(R.color.promote_dialog_item_selected_color)
                .setSelectedItem(getString(PromoterLevelEnum.getDisplayNameId(promoterUser.getUserLevel())))
                .setFooterVisibility(8)
                .setOnItemClickListener(new ListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {

                        if (position < levels.size()) {
                            if (!NetworkUtil.isConnected(getActivity())) {
                                ToastUtil.show(getContext(), R.string.promote_load_net_error);
                                return;
                            }

                            //修改等级
                            RouteBuilder.getInstance()
                                    .event(getActivity(), "Distribution_Distributor_Detail_ChangeGrade")
                                    .put("dev_type", "android")
                                    .put("userid", String.valueOf(AccountManager.getInstance().getUserId()))
                                    .commit();

                            // Picking the row whose text equals the current level's display name
                            // sends nothing, because the level would not change.
                            String display = getString(PromoterLevelEnum.getDisplayNameId(promoterUser.getUserLevel()));

                            if (!TextUtils.isEmpty(display) && display.equals(levelNames.get(position))) {
                                Logger.d(TAG, "修改等级，屏蔽修改自身点击事件.....");
                                return;
                            }

                            // The request carries the level id of levels.get(position), not its
                            // display name.
                            ServiceFactory.getInstance().getPromoterService().updatePromoterLevel(AccountManager.getInstance().getCurrentUser().getToken(), promoterUser.getUserId(), levels.get(position).getLevel(), new ResultCallback<Boolean>() {

                                @Override
                                public void onSuccess(Boolean result) {
                                    Logger.d(TAG, "修改等级, 成功");
                                    // The local copy changes only after the server reports
                                    // success, so a failed request leaves the shown level as it
                                    // was.
                                    promoterUser.setUserLevel(levels.get(position).getLevel());

                                    // Only after rebinding is the parent given 4000 and the new
                                    // level, so its list can refresh. A detached fragment skips both.
                                    if (null != getActivity()) {
                                        bindUserInfo(promoterUser);
                                    }

                                    //更新父activity数据
                                    if (null != getActivity() && getActivity() instanceof PromoterDetailActivity) {
                                        ((PromoterDetailActivity) getActivity()).setResultStatus(4000);
                                        ((PromoterDetailActivity) getActivity()).updateUserLevel(promoterUser.getUserLevel());
                                    }
                                }

                                @Override
                                public void onFailure(Integer errorCode, String remark) {
                                    Logger.d(TAG, "修改等级，失败");
                                    ApiErrorHandler.handleError(getActivity(), errorCode);
                                }
                            });
                        }

                    }
                })
                .build().show();


    }

    private void showReleaseDialog() {
        // Two rows: release at index 0 and Cancel at index 1, so the check items.length - 1 >
        // position lets only position 0 through.
        final String[] items = new String[]{getString(R.string.promote_release_promoter), getString(R.string.cc_pubres_action_cancel)};

        ListDialog.Builder builder = new ListDialog.Builder();
        builder.setActivity(getActivity())
                .setTitle(getString(R.string.promote_release_relationship_info))
                .setTitleTextColor(R.color.promote_grey_color_99)
                .setTitleBackgroundColor(R.color.white)
                .setTitleDividerVisible(false)
                .setItems(items)
                .setItemTextColor(R.color.promote_dark_color_33)
                .setFooterVisibility(8)
                .setOnItemClickListener(new ListDialog.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        if (items.length - 1 > position) {
                            if (!NetworkUtil.isConnected(getActivity())) {
                                ToastUtil.show(getContext(), R.string.promote_load_net_error);
                                return;
                            }

                            //解除关系
                            RouteBuilder.getInstance()
                                    .event(getActivity(), "Distribution_Distributor_Detail_TerminateClick")
                                    .put("dev_type", "android")
                                    .put("userid", String.valueOf(AccountManager.getInstance().getUserId()))
                                    .commit();

                            Logger.d(TAG, "解除关系 -->  " + items[position]);
                            ServiceFactory.getInstance().getPromoterService().releasePromoter(AccountManager.getInstance().getCurrentUser().getToken(), promoterUser.getUserId(), new ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    Logger.d(TAG, "解除关系, 成功");

                                    // On success the host gets result code 1000 and is finished;
                                    // with any other host, nothing happens after the log.
                                    if (null != getActivity() && getActivity() instanceof PromoterDetailActivity) {
                                        ((PromoterDetailActivity) getActivity()).setResultStatus(1000);
                                        getActivity().finish();
                                    }
                                }

                                @Override
                                public void onFailure(Integer errorCode, String remark) {
                                    Logger.d(TAG, "解除关系, 失败");
                                    ApiErrorHandler.handleError(getActivity(), errorCode);
                                }
                            });
                        }
                    }
                });
        builder.build().show();
    }

}
