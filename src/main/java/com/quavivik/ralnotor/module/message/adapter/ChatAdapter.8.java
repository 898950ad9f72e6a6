package com.quavivik.ralnotor.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.Medal;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.tgroup.im.iview.Transformer;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private OnActionListener mActionListener;
    private OnAuthorityListener mAuthorityListener;
    private OnNewerNoticeListener mNewerNoticeListener;

    private boolean mNeedHideUserName = false;

    private HashMap<Integer, Medal> medalInfo;
    private Context context;
    private String studyAvatar;
    /**
     * Each single call is synchronized, but a sequence such as checking position - 1 and then
     * reading it is not atomic as a whole.
     */
    private List<MessageVo> messageList = Collections.synchronizedList(new ArrayList<>());
    private DisplayImageOptions roundImageLoadOptions = null;

    /**
     * setShowTimeView reads only tvSendTime, which has to be assigned before binding; the
     * constructor leaves it null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }

        public TextView tvSendTime;
    }

    private AvatarTransformer avatarTransformer;

    private void setShowNameAndScore(MessageVo item, final TextView showName, final LinearLayout scoreTag, final TextView showScore, final ImageView rankImage) {
        if (item.getFromDomain() == MessageVo.DOMAIN.User) {
            String currentShowName = getShowName(item);
            if (!TextUtils.isEmpty(currentShowName)) {
                showName.setVisibility(View.VISIBLE);
                showName.setText(currentShowName);
            } else {
                showName.setVisibility(View.GONE);
            }
        } else {
            showName.setVisibility(View.GONE);
        }

        // Callers may pass a null score tag; then only the name is set and rankImage and showScore
        // are not touched.
        if (scoreTag == null) {
            return;
        }
        // A score of 0 hides the whole tag, so rank type and number are not read.
        if (item.getScore() == 0) {
            scoreTag.setVisibility(View.GONE);
        } else {
            scoreTag.setVisibility(View.VISIBLE);
            showScore.setText(String.valueOf(item.getScore()));
            // Only rank numbers 1 to 3 set an image and tag background here; other ranks leave
            // both as this view last had them.
            if (item.getRankType() == 2) { // 周榜的显示方式
                if (item.getRankNum() == 1) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_week_1_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_week_1_tag_new);
                } else if (item.getRankNum() == 2) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_week_2_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_week_2_tag_new);
                } else if (item.getRankNum() == 3) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_week_3_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_week_3_tag_new);
                }
                showScore.setTextColor(Color.parseColor("#ffffffff"));
                showScore.setPadding(DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 1.5f), DensityUtil.dip2px(context, 4), 0);
            } else if (item.getRankType() == 4) { // 累计榜的显示方式
                if (item.getRankNum() == 1) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_total_1_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_total_1_tag_new);
                } else if (item.getRankNum() == 2) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_total_2_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_total_2_tag_new);
                } else if (item.getRankNum() == 3) {
                    rankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.live_chat_total_3_new));
                    showScore.setBackgroundResource(R.drawable.live_chat_total_3_tag_new);
                }
                showScore.setTextColor(Color.parseColor("#ffffffff"));
                showScore.setPadding(DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 1.5f), DensityUtil.dip2px(context, 4), 0);
            } else {
                rankImage.setImageDrawable(context.getResources().getDrawable( R.drawable.live_chat_score_star));
                showScore.setBackgroundResource(R.drawable.live_chat_score);
                showScore.setTextColor(Color.parseColor("#ffff453c"));
                // The plain score tag gets 6dp of right padding, against 4dp for the ranked tags.
                showScore.setPadding(DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 1.5f), DensityUtil.dip2px(context, 6), 0);
            }

        }
    }

    /**
     * Only a link that converts to a scheme goes to the listener, and it receives the original
     * url, not the converted scheme; a link pointing at the current group only shows a toast.
     */
    private void filterUrl(long groupId, String url) {
        String schemeUrl = CCSchemeSDK.getInstance().convertLink2Scheme(context, url);
        if (!TextUtils.isEmpty(schemeUrl)) {
            if (checkCurrentGroupScheme(schemeUrl, groupId)) {
                ToastUtils.makeText(context, context.getString(R.string.live_group_already_in), Toast.LENGTH_SHORT).show();
            } else {
                // With no listener set, a scheme link that is not for the current group does
                // nothing.
                if (mActionListener != null) {
                    mActionListener.onSchemeAction(url);
                }
            }
        } else {
            // A link with no scheme form opens in the in-app web page with an empty title.
            CCBrowserSDK.getInstance().startWebActivity(context,"",url);
        }
    }

    private void handleLongClick(View v, MessageVo item) {
        showDialog(v, item, null);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.mActionListener = listener;
    }

    public void setOnAuthorityListener(OnAuthorityListener listener) {
        this.mAuthorityListener = listener;
    }

    public void setOnNewerNoticeListener(OnNewerNoticeListener listener) {
        this.mNewerNoticeListener = listener;
    }

    private void gotoBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // Uri.parse and startActivity run inside the try so a null url or a missing handling
        // activity is printed and dropped instead of crashing.
        try {
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks through which the adapter hands navigation, resend, recall, delete and download
     * work to its host.
     */
    public interface OnActionListener {
        public void onSchemeAction(String url);

        public void sendTimeout(MessageVo msgVo);

        public void onRecallAction(MessageVo msgVo);

        public void onRecallReeditAction(MessageVo msgVo);

        public void delItem(MessageVo msgVo);

        public void gotoFileDownloadOrViewActivity(int appId, String fileName, long size, long fileId, String fileNo);

        public void gotoPhotoView(String url, ArrayList<String> urls);

        public void downloadVoice(MessageVo msgVo);

        public void sendBroadCastMsg(String courseId, String lessonId, String subjectType,
                                     String liveNo, String classId, String currentUrl);
    }

    /**
     * Lets the host report the chat kind and whether a role holds a given authority.
     */
    public interface OnAuthorityListener {
        public boolean isUserChat();

        public boolean isGroupChat();

        public boolean hasAuthority(int role);
    }

    /**
     * Called so the host can stop showing a newer notice next time.
     */
    public interface OnNewerNoticeListener {
        public void dismissNextTime(MessageVo message);
    }

    private boolean isOwner(long id) {
        // True only when the id equals the logged-in account's user id.
        return CCAccountSDK.getInstance().getUserId() == id;
    }

    private String getShowName(MessageVo msgVo) {
        int userId = (int) msgVo.getFromId();
        UserInfoVo user = (UserInfoVo) msgVo.getFromObject();
        String groupCardInfo = ProxyFactory.getInstance().getTGroupCardCacheProxy().
                getGroupCardCache(msgVo.getSubjectId(), (int) msgVo.getFromId());
        String showName;
        if (user != null) {
            boolean isSelf = user.getUserId() == CCAccountSDK.getInstance().getUserId();
            if (msgVo.getSubjectDomain() == (MessageVo.DOMAIN.Group)) {
                // In a group the name is hidden only when all hold: not the current user, hiding
                // is on, the sender is not manager or owner, and the sender has no group card.
                boolean isHidden = !isSelf
                        && mNeedHideUserName
                        && !isManagerOrOwner(msgVo.getSubjectId(), userId)
                        && TextUtils.isEmpty(groupCardInfo);
                showName = LogicVoConvertUtils.getUserFilterShowName(user.getUserId(),
                        user.getUserName(),
                        user.getNickName(),
                        user.getMarkName(),
                        groupCardInfo,
                        isHidden);
            } else {
                // Outside a group no group card is passed, so hiding depends only on the flag and
                // the self check.
                boolean isHidden = !isSelf && mNeedHideUserName;
                showName = LogicVoConvertUtils.getUserFilterShowName(user.getUserId(),
                        user.getUserName(),
                        user.getNickName(),
                        user.getMarkName(),
                        "",
                        isHidden);
            }
        } else {
            // Without a user object there is no self check, so even the current user's name
            // follows the hiding flag.
            if (msgVo.getSubjectDomain() == (MessageVo.DOMAIN.Group)) {
                boolean isHidden = mNeedHideUserName
                        && !isManagerOrOwner(msgVo.getSubjectId(), userId)
                        && TextUtils.isEmpty(groupCardInfo);
                showName = LogicVoConvertUtils.getUserFilterShowName(userId,
                        "",
                        "",
                        "",
                        groupCardInfo,
                        isHidden);
            } else {
                showName = LogicVoConvertUtils.getUserFilterShowName(userId,
                        "",
                        "",
                        "",
                        "",
                        mNeedHideUserName);
            }

        }
        return showName;
    }

    private boolean isManagerOrOwner(long teamId, int managerId){
        int identity = GroupIdentityCenter.INSTANCE.getIdentity(teamId,managerId);
        // Identity values 1 through 4 count; any other value, including 0, does not.
        if (identity == 2
                || identity == 1
                || identity == 3
                || identity == 4){
            return true;
        }
        return false;
    }
    /**
     * Unlike getShowName, this never hides the name; the group card is looked up only for group
     * subjects that carry a user object.
     */
    private String getSendMessageUserName(MessageVo msgVo) {
        String showName;
        int userId = (int) msgVo.getFromId();
        UserInfoVo user = (UserInfoVo) msgVo.getFromObject();

        if (user != null) {
            if (msgVo.getSubjectDomain() == (MessageVo.DOMAIN.Group)) {
                String cardInfo = ProxyFactory.getInstance().getTGroupCardCacheProxy().
                        getGroupCardCache(msgVo.getSubjectId(), user.getUserId());
                showName = LogicVoConvertUtils.getUserShowName(user.getUserId(),
                        user.getUserName(),
                        user.getNickName(),
                        user.getMarkName(),
                        cardInfo);
            } else {
                showName = LogicVoConvertUtils.getUserShowName(user.getUserId(),
                        user.getUserName(),
                        user.getNickName(),
                        user.getMarkName(),
                        "");
            }
        } else {
            showName = LogicVoConvertUtils.getUserShowName(userId,
                    "",
                    "",
                    "",
                    "");

        }
        return showName;
    }

    /**
     * 显示消息发送时间
     */
    private void setShowTimeView(MessageVo item, ViewHolder holder, int position) {
        // 第一条消息, 或前一条消息为空或类型为 13 时, 强制显示一条时间
        if (position == 0 || getItem(position - 1) == null || getItem(position - 1).getContentType() == 13) {
            if (item.getContentType() == 10) {
                RecordCardVo recordCard = JSONUtils.fromJsonString(item.getContent(), RecordCardVo.class);
                if (recordCard != null) {
                    holder.tvSendTime.setText(DateTimeUtils.geChatTime(recordCard.getCreateTime(),
                            SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));

                }
            } else {
                holder.tvSendTime.setText(DateTimeUtils.geChatTime(item.getCreateTime(),
                        SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));
            }
            holder.tvSendTime.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) holder.tvSendTime.getLayoutParams()).topMargin = 30;
            return;
        }

        // Both this item and the previous one must parse as RecordCardVo; if either parse yields
        // null, no time is shown for this row.
        if (item.getContentType() == 10) {
            RecordCardVo curItemRecordCard = JSONUtils.fromJsonString(getItem(position).getContent(), RecordCardVo.class);
            RecordCardVo preItemRecordCard = JSONUtils.fromJsonString(getItem(position - 1).getContent(), RecordCardVo.class);
            if (curItemRecordCard != null && preItemRecordCard != null) {
                // 300000 ms is five minutes, the same gap as the plain branch below; a gap of
                // exactly 300000 ms keeps the time hidden.
                if (curItemRecordCard.getCreateTime() - preItemRecordCard.getCreateTime() > 300000) {
                    RecordCardVo recordCard = JSONUtils.fromJsonString(item.getContent(), RecordCardVo.class);
                    if (recordCard != null) {
                        holder.tvSendTime.setText(DateTimeUtils.geChatTime(recordCard.getCreateTime(),
                                SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));

                    }
                    holder.tvSendTime.setVisibility(View.VISIBLE);
                } else {
                    holder.tvSendTime.setVisibility(View.GONE);
                }
            } else {
                holder.tvSendTime.setVisibility(View.GONE);
            }
        } else {
            // Strictly more than five minutes: 10:00:00 then 10:05:00 differ by 300000 and hide
            // the time, 10:05:01 shows it.
            if (getItem(position).getCreateTime() - getItem(position - 1).getCreateTime() > 5 * 60 * 1000) {
                holder.tvSendTime.setText(DateTimeUtils.geChatTime(item.getCreateTime(),
                        SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));
                holder.tvSendTime.setVisibility(View.VISIBLE);
            } else {
                holder.tvSendTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A negative position yields a fresh empty MessageVo instead of throwing; a position at or
     * past the list size still throws from List.get.
     */
    private MessageVo getItem(int position) {
        if (position >= 0) {
            return messageList.get(position);
        } else {
            return new MessageVo();
        }
    }

    private void setShowAvatarAndMedal(MessageVo item, ImageView showAvatar, ImageView showMedalAvatar, ImageView chatMedalAvatar) {
        // Study messages always show studyAvatar and never a frame or chat medal.
        if (item.getCategory() == MessageVo.CATEGORY.Study) {
            HJImageLoader.getInstance_v1().displayImage(studyAvatar, showAvatar, roundImageLoadOptions);
            showMedalAvatar.setVisibility(View.INVISIBLE);
            chatMedalAvatar.setVisibility(View.GONE);
        } else {
            // A transformer, when set, supplies the avatar in place of the sender object; frame
            // and medal still come from the sender object.
            if (avatarTransformer != null) {
                Transformer transformer = avatarTransformer.transform(item);
                if (transformer != null && !TextUtils.isEmpty(transformer.getAvatar())) {
                    HJImageLoader.getInstance_v1().displayImage(transformer.getAvatar(), showAvatar, roundImageLoadOptions);
                } else {
                    // The loader is called even with an empty URL, so every bind goes through it
                    // for this view rather than leaving the view untouched.
                    HJImageLoader.getInstance_v1().displayImage("", showAvatar, roundImageLoadOptions);
                }
                setAvatarAndMedal(item, showMedalAvatar, chatMedalAvatar);
            } else {
                UserInfoVo userInfoVo = (UserInfoVo) item.getFromObject();
                if (userInfoVo != null) {
                    if (!TextUtils.isEmpty(userInfoVo.getAvatar())) {
                        HJImageLoader.getInstance_v1().displayImage(userInfoVo.getAvatar(), showAvatar, roundImageLoadOptions);
                    } else {
                        // With no avatar on the sender, the cached head info for size 96 is tried
                        // before falling back to an empty URL.
                        UserHeadInfoVo headInfo = ProxyFactory.getInstance()
                                .getUserHeadCacheProxy().getUserHeadInfoFromCache(userInfoVo.getUserId(), 96);
                        if (headInfo != null && !TextUtils.isEmpty(headInfo.getAvatarUrl())) {
                            HJImageLoader.getInstance_v1().displayImage(headInfo.getAvatarUrl(), showAvatar, roundImageLoadOptions);
                        } else {
                            HJImageLoader.getInstance_v1().displayImage("", showAvatar, roundImageLoadOptions);
                        }
                    }
                } else {
                    HJImageLoader.getInstance_v1().displayImage("", showAvatar, roundImageLoadOptions);
                }
                setAvatarAndMedal(item, showMedalAvatar, chatMedalAvatar);
            }
        }
    }

    private void setAvatarAndMedal(MessageVo item, ImageView showMedalAvatar, ImageView chatMedalAvatar) {
        String url = "";
        UserInfoVo userInfoVo = (UserInfoVo) item.getFromObject();
        // A frame id of 0, a null user or a null medal map means no frame; the medal counts when
        // it is always in effect or passes isValidMedal.
        if (userInfoVo != null && userInfoVo.getAvatarFrame() != 0
                && medalInfo != null) {
            Medal medal = medalInfo.get(userInfoVo.getAvatarFrame());
            if (medal != null) {
                if (medal.isAlwaysEffect() || isValidMedal(medal.getEffectiveBeginDate(), medal.getEffectiveEndDate())) {
                    url = medal.getMedalIcon();
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            // The frame uses INVISIBLE so it keeps its layout space, while the chat medal below
            // uses GONE and collapses.
            showMedalAvatar.setVisibility(View.INVISIBLE);
        } else {
            showMedalAvatar.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayImage(showMedalAvatar, url, R.drawable.cc_core_avatar_default_icon, R.drawable.cc_core_avatar_default_icon);
        }
        String chatUrl = "";
        if (userInfoVo != null && userInfoVo.getChatMedal() != 0
                && medalInfo != null) {
            Medal medal = medalInfo.get(userInfoVo.getChatMedal());
            if (medal != null) {
                if (medal.isAlwaysEffect() || isValidMedal(medal.getEffectiveBeginDate(), medal.getEffectiveEndDate())) {
                    chatUrl = medal.getMedalIcon();
                }
            }
        }
        if (TextUtils.isEmpty(chatUrl)) {
            chatMedalAvatar.setVisibility(View.GONE);
        } else {
            chatMedalAvatar.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayNormalImage(chatMedalAvatar, chatUrl,
                    R.drawable.cc_core_default_icon_course,
                    R.drawable.cc_core_default_icon_course);
        }
    }

    /**
     * Both dates must be non-empty, but only the end date is compared against the server-adjusted
     * current time.
     */
    private boolean isValidMedal(String beginDate, String endDate) {
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            return DateTimeUtils.compareDateWithCurrentTime(
                    SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), endDate);
        } else {
            return false;
        }
    }
    
    /**
     * Pass null to go back to avatars taken from the sender object and the head cache.
     */
    public void setAvatarTransformer(AvatarTransformer transformer) {
        this.avatarTransformer = transformer;
    }

    /**
     * Lets the host pick the avatar per message; a null result or empty avatar falls back to an
     * empty URL.
     */
    public interface AvatarTransformer {
        Transformer transform(MessageVo messageVo);
    }
}
