/*
 * Binds the teacher card row of a content list: avatar, display name, a follow button styled from
 * the relation status, and either a seller block with labels or a follower count. Taps on the
 * avatar or name open the teacher's homepage through the personal router and report a BI click.
 * The follow button checks network and login first, then either follows directly or asks for
 * confirmation before unfollowing. Both requests go through the person proxy with callbacks moved
 * to the main thread so they can show toasts.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate;
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo;
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramTeacherItemVo;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramAuthorCardVo;
import com.quavivik.ralnotor.content.util.ContentBIUtil;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.model.TeacherLabelVo;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.CircleImageView;
import com.quavivik.ralnotor.widget.SimpleScoreToast;
import com.quavivik.ralnotor.widget.TeacherLabelView;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程内容页集合-老师信息
 */
public class ContentTeacherDelegate extends ProgramBaseItemDelegate {

    /**
     * Display options with the default avatar as placeholder, built once in the constructor and
     * shared by every row this delegate binds.
     */
    private final DisplayImageOptions mImageOptions;

    public ContentTeacherDelegate(Context context, RecyclerView.RecycledViewPool recyclerViewPool) {
        super(context, recyclerViewPool);
        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.cc_core_avatar_default_icon);
    }

    @Override
    protected boolean isForViewType(@NonNull ProgramBaseItemVo item, int i) {
        // Claims only teacher items, which is what lets the casts in onBindViewHolder succeed.
        return item instanceof ProgramTeacherItemVo;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_content_item_teacher_info, viewGroup, false);
        return new ContentTeacherViewHolder(convertView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ProgramBaseItemVo item, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        // Both casts depend on isForViewType having matched this item to this delegate.
        ContentTeacherViewHolder holder = (ContentTeacherViewHolder) viewHolder;
        ProgramTeacherItemVo itemVo = (ProgramTeacherItemVo) item;
        ProgramAuthorCardVo authorCardVo = itemVo.getUserCard();
        if (authorCardVo != null) {
            //老师信息-bi-展示
            ContentBIUtil.biReportNetsNameShow(mContext,
                    itemVo.getVideoId() + "",
                    String.valueOf(itemVo.getSeriesId()),
                    String.valueOf(authorCardVo.getUserId()),
                    ContentBIUtil.getLiveStatusDesc(itemVo.getLiveStatus()),
                    ContentBIUtil.getProgramPayDesc(itemVo.isCharge()));
            // Falls back to the user name when the nickname is null or empty.
            String nick = authorCardVo.getNickName();
            if (TextUtils.isEmpty(nick)) {
                nick = authorCardVo.getUserName();
            }
            holder.mTeacherNameTv.setText(nick);
            HJImageLoader.getInstance_v1().displayImage(authorCardVo.getAvatar(),
                    holder.mTeacherHeaderIv, mImageOptions);
            // Only -1, 1 and 3 are told apart; any other value renders the plain follow style.
            int relationState = authorCardVo.getRelationStatus();
            // A status of -1 hides the follow button entirely, but its click listener is still set
            // below.
            if (relationState == -1) {
                holder.mFollowTeacherLlayout.setVisibility(View.GONE);
            } else {
                holder.mFollowTeacherLlayout.setVisibility(View.VISIBLE);
                // Statuses 1 and 3 render identically as the cancel-follow style with the icon
                // hidden. Every branch sets background, text, colour and icon visibility so a
                // recycled row never keeps the previous teacher's look.
                if (relationState == 1) {
                    holder.mFollowTeacherLlayout.setBackgroundResource(R.drawable.cc_content_btn_bg_program_un_follow);
                    holder.mFollowTeacherTv.setText(getResources().getString(R.string.cc_content_person_card_btn_cancel_follow));
                    holder.mFollowTeacherTv.setTextColor(getResources().getColor(R.color.cc_content_un_follow_color));
                    holder.mFollowTeacherIv.setVisibility(View.GONE);
                } else if (relationState == 3) {
                    holder.mFollowTeacherLlayout.setBackgroundResource(R.drawable.cc_content_btn_bg_program_un_follow);
                    holder.mFollowTeacherTv.setText(getResources().getString(R.string.cc_content_person_card_btn_cancel_follow));
                    holder.mFollowTeacherTv.setTextColor(getResources().getColor(R.color.cc_content_un_follow_color));
                    holder.mFollowTeacherIv.setVisibility(View.GONE);
                } else {
                    // Fallback follow style: white text on the follow background, with the follow
                    // icon shown.
                    holder.mFollowTeacherLlayout.setBackgroundResource(R.drawable.cc_content_btn_bg_program_follow);
                    holder.mFollowTeacherTv.setText(getResources().getString(R.string.cc_content_person_card_btn_follow));
                    holder.mFollowTeacherTv.setTextColor(getResources().getColor(R.color.white));
                    holder.mFollowTeacherIv.setVisibility(View.VISIBLE);
                }
            }

            //老师信息-bi-点击
            holder.mTeacherHeaderIv.setOnClickListener(view -> gotoTeacherHomepage(authorCardVo, itemVo));

            //老师信息-bi-点击
            holder.mTeacherNameTv.setOnClickListener(view -> gotoTeacherHomepage(authorCardVo, itemVo));

            // The click decides follow versus unfollow from isFollowed(), read when the click
            // happens, not from relationState. Rapid repeat taps are dropped by
            // FastClickLimitUtil.
            holder.mFollowTeacherLlayout.setOnClickListener(view -> {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                onTeacherFollowedClick(authorCardVo.isFollowed(), authorCardVo.getUserId());
            });

            // A seller counts as present only with a non-null info and an id above zero. In that
            // case the agency block replaces the follower count.
            ProgramAuthorCardVo.SellerInfo sellerInfo = authorCardVo.getSellerInfo();
            if (sellerInfo != null && sellerInfo.getSellerId() > 0) {
                holder.mFollowCountTv.setVisibility(View.GONE);
                holder.mTeacherAgencyLayout.setVisibility(View.VISIBLE);
                holder.mTeacherAgencyName.setText(sellerInfo.getBusinessTypeName());
                // Each label becomes a URL-backed label holding its name and icon; without entries
                // the label view is hidden.
                if (!ArrayUtils.isEmpty(sellerInfo.getLabelList())) {
                    List<TeacherLabelVo> labelList = sellerInfo.getLabelList();
                    List<TeacherLabelView.LabelVo> labelVos = new ArrayList<>();
                    for (TeacherLabelVo teacherLabelVo : labelList) {
                        TeacherLabelView.LabelVo labelVo = new TeacherLabelView.LabelURLVo(teacherLabelVo.getName(), teacherLabelVo.getIcon());
                        labelVos.add(labelVo);
                    }
                    holder.mTeacherLabelView.setVisibility(View.VISIBLE);
                    holder.mTeacherLabelView.updateView(labelVos);
                    // Called after the layout was made visible above, so the visibility check
                    // inside the method passes and the name width cap is scheduled.
                    modifyRecommendUserNameWidth(holder.mTeacherAgencyLayout, holder.mTeacherLabelView, holder.mTeacherAgencyName, labelVos);
                } else {
                    holder.mTeacherLabelView.setVisibility(View.GONE);
                }
                // The agency click is debounced like the follow button, so a burst of taps opens
                // at most one page.
                holder.mTeacherAgencyLayout.setOnClickListener(view -> {
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }
                    // A non-empty seller code opens a web page at the configured base URL plus
                    // "inst/" plus the code, so code "abc" gives baseUrl + "inst/abc". Otherwise
                    // the seller's homepage is opened by id through the router.
                    if (!TextUtils.isEmpty(sellerInfo.getSellerCode())) {
                        String baseUrl = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url");
                        String url = baseUrl + "inst/" + sellerInfo.getSellerCode();
                        CCBrowserSDK.getInstance().startWebActivity(mContext, "", url);
                    } else {
                        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                        // If the router service is not registered, nothing opens, yet the BI click
                        // below is still reported.
                        if (router != null) {
                            router.gotoHomepage(mContext, sellerInfo.getSellerId(), -1);
                        }
                    }
                    // Reported after either navigation path, whichever branch ran.
                    ContentBIUtil.biReportProgramSellerClick(mContext,
                            String.valueOf(itemVo.getVideoId()),
                            String.valueOf(sellerInfo.getSellerId()),
                            String.valueOf(itemVo.getGroupId()));
                });
            } else {
                holder.mTeacherAgencyLayout.setVisibility(View.GONE);
                // Clears the listener so a recycled row that earlier showed a seller does not keep
                // that seller's click.
                holder.mTeacherAgencyLayout.setOnClickListener(null);
                // The count is shown only when positive, formatted by
                // NumberUtils.processCountNumber; zero or negative hides it.
                if (authorCardVo.getFollowedMeCount() > 0) {
                    holder.mFollowCountTv.setVisibility(View.VISIBLE);
                    holder.mFollowCountTv.setText(getResources().getString(
                            R.string.cc_content_follow_number, NumberUtils.processCountNumber(mContext, authorCardVo.getFollowedMeCount())));
                } else {
                    holder.mFollowCountTv.setVisibility(View.GONE);
                }
            }
        } else {
            // With no user card, only the follow listener is cleared; the other views and
            // listeners are left as they were.
            holder.mFollowTeacherLlayout.setOnClickListener(null);
        }
    }

    /**
     * Shared by the avatar and name clicks and debounced here rather than in the listeners.
     */
    private void gotoTeacherHomepage(@NonNull ProgramAuthorCardVo authorCardVo, @NonNull ProgramTeacherItemVo itemVo) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        CCPersonalRouter router = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        // The BI click is reported only when the router exists and navigation was attempted.
        if (router != null) {
            router.gotoHomepage(mContext, authorCardVo.getUserId(), -1);
            //老师信息-bi-点击
            ContentBIUtil.biReportNetsNameClick(mContext,
                    itemVo.getVideoId() + "",
                    String.valueOf(itemVo.getSeriesId()),
                    String.valueOf(authorCardVo.getUserId()),
                    ContentBIUtil.getLiveStatusDesc(itemVo.getLiveStatus()),
                    ContentBIUtil.getProgramPayDesc(itemVo.isCharge()));
        }
    }

    /**
     * Order matters: the network check comes first, so an offline user sees the network toast
     * rather than a login prompt.
     */
    private void onTeacherFollowedClick(boolean isFollowed, long teacherId) {
        if (!NetworkUtils.isNetWorkAvailable(mContext)) {
            ToastUtils.showShortToast(mContext, R.string.cc_pubres_network_error_tip);
            return;
        }
        // 未登录，执行前台登录流程
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            // Starts the foreground login and returns, so no follow or unfollow request is sent on
            // this tap.
            CCAccountSDK.getInstance().foregroundLogin(mContext, false, null);
            return;
        }
        if (isFollowed) {
            // Unfollowing needs confirmation; following is sent at once.
            showUnfollowConfirmDialog(teacherId);
        } else {
            // 关注
            follow(teacherId);
        }
    }

    /**
     * Bottom dialog whose items come from a string array resource. Only position 0 leads to an
     * unfollow; other positions do nothing in this listener.
     */
    private void showUnfollowConfirmDialog(long teacherId) {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(mContext)
                .setTitle(getResources().getString(R.string.cc_content_person_card_unfollow_tip))
                .setItems(getResources().getStringArray(R.array.cc_content_person_card_unfollow_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        if (postion == 0) {
                            // 取消关注
                            unFollow(teacherId);
                        }
                    }
                });
        builder.build().show();
    }

    private void unFollow(long teacherId) {
        // The token stays empty unless the user is registered; onTeacherFollowedClick has already
        // required that before reaching here.
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        // The proxy takes an int id, so the long teacher id is narrowed with a cast.
        ProxyFactory.getInstance().getPersonProxy().requestUnFollow(token, (int) teacherId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // Only a negative result counts as failure; zero or positive results give
                        // no feedback here.
                        if (result < 0) {
                            ToastUtils.showShortToast(mContext, R.string.cc_content_person_card_unfollow_fail);
                        }
                    }

                    @Override
                    public void onFailure(Integer err, String msg) {
                        ToastUtils.showShortToast(mContext, R.string.cc_content_person_card_unfollow_fail);
                    }
                }));
    }

    /**
     * Same token handling as unFollow, then sends the follow request for the narrowed id.
     */
    private void follow(long teacherId) {
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        ProxyFactory.getInstance().getPersonProxy().requestFollow(token, (int) teacherId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonFollowResVo>() {
                    @Override
                    public void onSuccess(PersonFollowResVo personFollowResVo) {
                        // A null response is treated as a failed follow even though onSuccess was
                        // called.
                        if (personFollowResVo == null) {
                            ToastUtils.showShortToast(mContext, R.string.cc_content_person_card_follow_fail);
                        } else {
                            // A positive balance shows the success message together with the
                            // balance in a score toast; a balance of zero or less shows nothing.
                            if (personFollowResVo.getBalance() > 0) {
                                SimpleScoreToast.Companion.showToast(mContext, mContext.getResources().getString(R.string.cc_content_person_card_follow_success), 0, personFollowResVo.getBalance());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer err, String msg) {
                        // The server's message is preferred; the generic follow-failed string is
                        // used only when the message is null or empty.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShortToast(mContext, msg);
                        } else {
                            ToastUtils.showShortToast(mContext, R.string.cc_content_person_card_follow_fail);
                        }
                    }
                }));
    }

    /**
     * 设置推荐用户名称长度
     *
     * @param rootView   内容容器
     * @param labelView  标签容器
     * @param nameView   名称控件
     * @param labelVos   标签集合
     */
    private void modifyRecommendUserNameWidth(final View rootView,
                                              final TeacherLabelView labelView, final TextView nameView,
                                              final List<TeacherLabelView.LabelVo> labelVos) {
        // Skips when the container is not visible, since no width cap is needed then.
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Waits for the next layout pass so the label view has been laid out before its line
        // height is read.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the cap is applied once per call, not on every
                // later layout.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Point point = DisplayUtils.getScreenSize();
                // Width is screen width minus one label line height per label minus 54dp of
                // margins. Example: 1080px screen, 2 labels at 40px, density 3 gives 1080 − 80 −
                // 162 = 838px. The screen width is used, not the container's measured width.
                int validWidth = (int) (point.x - labelVos.size() * labelView.getLabelLineHeight() - ScreenUtils.dp2px(mContext, 30 + 12 + 12));
                // If labels and margins use up the screen, the name still gets 20dp instead of a
                // zero or negative max width.
                validWidth = validWidth > 0 ? validWidth : ScreenUtils.dp2px(mContext, 20);
                nameView.setMaxWidth(validWidth);
            }
        });
    }

    /**
     * Caches the row's views once per inflated layout so each bind skips findViewById.
     */
    private static class ContentTeacherViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView mTeacherHeaderIv;
        private final LinearLayout mFollowTeacherLlayout;
        private final ImageView mFollowTeacherIv;
        private final TextView mFollowTeacherTv;
        private final TextView mTeacherNameTv;
        private final TextView mFollowCountTv;
        private final LinearLayout mTeacherAgencyLayout;
        private final TextView mTeacherAgencyName;
        private final TeacherLabelView mTeacherLabelView;

        ContentTeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            mTeacherHeaderIv = itemView.findViewById(R.id.live_content_teacher_header_iv);
            mFollowTeacherLlayout = itemView.findViewById(R.id.live_content_follow_teacher_llayout);
            mFollowTeacherIv = itemView.findViewById(R.id.live_content_follow_teacher_iv);
            mFollowTeacherTv = itemView.findViewById(R.id.live_content_follow_teacher_tv);
            mTeacherNameTv = itemView.findViewById(R.id.live_content_teacher_name_tv);
            mFollowCountTv = itemView.findViewById(R.id.live_content_follow_count_tv);
            mTeacherAgencyLayout = itemView.findViewById(R.id.live_content_teacher_agency_layout);
            mTeacherAgencyName = itemView.findViewById(R.id.live_content_teacher_agency_name);
            mTeacherLabelView = itemView.findViewById(R.id.live_content_teacher_agency_label_view);
            // Label icons are loaded through displayNormalImage; this is set once per holder, not
            // on every bind.
            mTeacherLabelView.setImageLoadListener(CCImageViewDisplayExtKt::displayNormalImage);
        }
    }
}
