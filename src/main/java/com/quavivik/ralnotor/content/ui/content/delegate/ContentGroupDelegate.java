/*
 * Binds group entries of the content feed: each GroupContentItem becomes a card with avatar, name,
 * video and article counts, up to three member avatars and, for charged groups, a rich-text intro.
 * bindGroupItem fills the holder, logs an exposure and installs click listeners that log and then
 * call onGroupClicked, which routes to a group or category screen or shows a dialog when the group
 * info is missing. For long intros, a one-shot layout listener compares the measured height with
 * collapsedIntroHeight and shows an expand control whose clicks post expandIntro or collapseIntro.
 * Intro state lives in each holder and is cleared at the start of every bind.
 */
package com.quavivik.ralnotor.content.ui.content.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.business.group.object.GroupStatBaseInfo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.widget.RichTextView;
import com.quavivik.ralnotor.model.business.RichTextVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import common.LoginManager;
import common.ModuleRouter;
import common.GroupEnterRouter;
import common.CategoryRouter;
import common.ClickGuard;
import common.ActionLogger;
import common.GroupContentItem;
import common.ContentItem;
import common.GroupStatTracker;
import common.DialogCallback;
import common.DialogHelper;
import common.ImageLoaderHelper;
import common.MemberCountFormatter;
import common.DensityUtils;
import common.CollectionUtils;

/**
 * 内容流群组视图代理类
 */
public class ContentGroupDelegate extends ContentBaseItemDelegate {

    /**
     * These flags belong to the delegate, not to a holder. Only resetState changes them; each
     * holder keeps its own intro state.
     */
    private boolean isIntroExpanded;
    private boolean isIntroOverflowing;
    /**
     * Height in pixels that an intro is clipped to while collapsed, converted from 120dp; on a
     * screen with density 3 this is 360 px.
     */
    private int collapsedIntroHeight;
    /**
     * Display options with the small user placeholder, shared by the group avatar and all three
     * member avatars.
     */
    private DisplayImageOptions avatarOptions;

    public ContentGroupDelegate(Context context) {
        super(context);
        collapsedIntroHeight = DensityUtils.dp2px(context, 120.0F);
        avatarOptions = ImageLoaderHelper.getInstance().createOptions(R.drawable.cc_core_user_placeholder_16);
    }

    @Override
    protected boolean isForViewType(@NonNull ContentItem items, int position) {
        return isGroupItem(items, position);
    }

    /**
     * Matches by type only; the position is not consulted.
     */
    protected boolean isGroupItem(@NonNull ContentItem items, int position) {
        return items instanceof GroupContentItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        return new GroupViewHolder(inflater.inflate(R.layout.cc_content_item_group, parent, false));
    }

    @Override
    protected void onBindViewHolder(
            @NonNull ContentItem items, int position,
            @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> objects) {
        bindGroupItem(items, position, holder, objects);
    }

    /**
     * Does all the binding; onBindViewHolder only forwards here, and the payload list is not read.
     */
    protected void bindGroupItem(
            @NonNull ContentItem items, int position,
            @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> objects) {
        // Both casts rely on isForViewType and onCreateViewHolder having paired this item with a
        // GroupViewHolder.
        final GroupContentItem groupItem = (GroupContentItem) items;
        final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        final GroupStatBaseInfo groupInfo = groupItem.getGroupInfo();

        if (null != groupInfo) {

            // Charge code for the exposure log: 1 for a charged group, otherwise 3 for a special
            // item, otherwise 0. A charged special item still logs 1 because the charge check
            // comes first.
            int isCharge = 0;
            if (groupInfo.isCharge()) {
                isCharge = 0x01;
            } else if (groupItem.isSpecial()) {
                isCharge = 0x03;
            }
            // Logged on every bind, so a card that is bound again after recycling is logged again.
            GroupStatTracker.trackGroupExposure(context, groupItem.getGroupId(), groupItem.getContentId() +
                    "", isCharge + "", GroupStatTracker.typeName(groupItem.getContentType()));

            // Shown again here because a holder last bound to an item with no group info had its
            // item layout hidden.
            groupViewHolder.itemLayout.setVisibility(View.VISIBLE);

            groupViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quick repeated taps are dropped before anything is logged or opened.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    // Same 1/3/0 mapping as the exposure code, but passed to the click log as an
                    // int rather than a string.
                    int type = 0;
                    if (groupInfo.isCharge()) {
                        type = 1;
                    } else if (groupItem.isSpecial()) {
                        type = 3;
                    }
                    GroupStatTracker.trackGroupItemClick(context, groupItem.getGroupId(), groupItem
                            .getContentId(), type, GroupStatTracker.typeName(groupItem.getContentType()));

                    onGroupClicked(groupItem);
                }
            });

            // Loaded on every bind so the image loader replaces whatever avatar a recycled holder
            // showed.
            ImageLoaderHelper.getImageLoader().displayImage(groupInfo.getAvatar(), groupViewHolder.avatarView,
                    avatarOptions);
            groupViewHolder.nameView.setText(groupInfo.getGroupName());

            // The summary depends on the counts: 4 videos and 2 articles use the combined string,
            // 4 and 0 the video-only string, 0 and 2 the post-only string, and 0 and 0 leave desc
            // empty so the view is hidden.
            String desc = "";

            if (groupInfo.getVideoCount() > 0 && groupInfo.getArticleCount() > 0) {
                desc = getResources().getString(R.string.cc_content_group_desc, groupInfo.getVideoCount() + "",
                        groupInfo.getArticleCount() + "");
            } else if (groupInfo.getVideoCount() > 0) {
                desc = getResources().getString(R.string.cc_content_programme_content_count_format, groupInfo
                        .getVideoCount() + "");
            } else if (groupInfo.getArticleCount() > 0) {
                desc = getResources().getString(R.string.cc_content_group_post_count, groupInfo.getArticleCount() + "");
            }

            if (!TextUtils.isEmpty(desc)) {
                groupViewHolder.descView.setVisibility(View.VISIBLE);
                groupViewHolder.descView.setText(desc);
            } else {
                groupViewHolder.descView.setVisibility(View.GONE);
            }

            // 0x32 is 50: groups with at least 50 members show the count row, formatted by
            // MemberCountFormatter; smaller groups hide it.
            if (groupInfo.getMemberCount() >= 0x32) {
                groupViewHolder.numberLayout.setVisibility(View.VISIBLE);
                groupViewHolder.numberCountView.setText(getResources().getString(R
                        .string.cc_content_group_number_desc, MemberCountFormatter.format(context, groupInfo
                        .getMemberCount())));

                // Slots are listed in display order so that member i of the top list goes to slot
                // i.
                List<ImageView> memberPortraits = new ArrayList<>(3);
                memberPortraits.add(groupViewHolder.firstMemberAvatar);
                memberPortraits.add(groupViewHolder.secondMemberAvatar);
                memberPortraits.add(groupViewHolder.thirdMemberAvatar);

                // Every slot is cleared first so a recycled holder shows no earlier group's members.
                for (ImageView portrait : memberPortraits) {
                    ImageLoaderHelper.getImageLoader().displayImage(null, portrait, avatarOptions);
                }

                if (!CollectionUtils.isEmpty(groupInfo.getTopMemberList())) {
                    // With five top members the loop fills slots 0 to 2 and breaks at i = 3; with
                    // one member only the first slot gets an avatar and the others stay cleared.
                    for (int i = 0; i < groupInfo.getTopMemberList().size(); i++) {

                        if (i < memberPortraits.size()) {
                            GroupStatBaseInfo.GroupUserInfo member = groupInfo.getTopMemberList().get(i);
                            // A null member leaves its slot in the cleared state.
                            if (null != member) {
                                ImageLoaderHelper.getImageLoader().displayImage(member
                                        .getAvatar(), memberPortraits.get(i), avatarOptions);
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                groupViewHolder.numberLayout.setVisibility(View.GONE);
            }

            // A recycled holder may still carry a fixed height. Restoring WRAP_CONTENT and clearing
            // the holder's intro state lets the new intro be measured afresh.
            groupViewHolder.introOverflowing = false;
            groupViewHolder.introExpanded = false;
            groupViewHolder.introLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Only charged groups get an intro and a go button; the final else branch hides both
            // for other groups.
            if (groupInfo.isCharge()) {
                final RichTextVo intro = groupInfo.getNewIntro();
                // An intro with no content entries is treated like a missing one and hides the
                // whole intro area.
                if (null != intro && !CollectionUtils.isEmpty(intro.getContentList())) {
                    groupViewHolder.introLayout.setVisibility(View.VISIBLE);
                    groupViewHolder.introText.setVisibility(View.VISIBLE);
                    // Collapsing applies only to group-content items; other items show the intro
                    // at its natural height with no expand control.
                    if (groupItem.isGroupContent()) {
                        groupViewHolder.introText.setOnRichTextLayoutListener(new RichTextView
                                .OnRichTextLayoutListener() {
                            @Override
                            public void onLayout(int left, int top, int right, int bottom) {
                                // The listener removes itself on its first layout, so the height
                                // is measured once per bind.
                                groupViewHolder.introText.setOnRichTextLayoutListener(null);
                                // Once this holder has been marked overflowing, later measurements
                                // are skipped until its next bind clears the flag.
                                if (groupViewHolder.introOverflowing) {
                                    return;
                                }

                                // With a collapsed height of 360 px, an intro laid out 500 px tall
                                // overflows and gets the mask and expand control, while one 300 px
                                // tall has its container fixed at 300 px and the controls hidden.
                                if ((bottom - top) > collapsedIntroHeight) {
                                    groupViewHolder.introExpanded = false;
                                    groupViewHolder.introOverflowing = true;
                                    groupViewHolder.introExpandLayout.setVisibility(View.VISIBLE);
                                    groupViewHolder.introMask.setVisibility(View.VISIBLE);
                                    // Toggles on the holder's own flag: a collapsed intro is
                                    // expanded and an expanded one collapsed, each posted to the
                                    // intro layout rather than run inside the click.
                                    groupViewHolder.introExpandButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActionLogger.d("ContentGroupDelegate", "onClick : mIsGroupIntroExpended >> "
                                                    + groupViewHolder.introExpanded);
                                            // Clicks do nothing once the holder's overflow flag has
                                            // been cleared, for example by a new bind.
                                            if (!groupViewHolder.introOverflowing) {
                                                return;
                                            }
                                            if (!groupViewHolder.introExpanded) {
                                                groupViewHolder.introLayout.post(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                expandIntro(groupViewHolder);
                                                            }
                                                        });

                                            } else {
                                                groupViewHolder.introLayout.post(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                collapseIntro(groupViewHolder);
                                                            }
                                                        });
                                            }
                                        }
                                    });
                                    // Posted so the clip to collapsedIntroHeight is applied after
                                    // the current layout callback returns, rather than while the
                                    // listener is still running.
                                    groupViewHolder.introLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            collapseIntro(groupViewHolder);
                                        }
                                    });
                                    ActionLogger.d("ContentGroupDelegate", "onViewLayout : expanded false>> ");
                                } else {
                                    groupViewHolder.introOverflowing = false;
                                    // Pins the container to the measured text height;
                                    // bindGroupItem sets it back to WRAP_CONTENT on the next bind.
                                    groupViewHolder.introLayout.getLayoutParams().height = bottom - top;
                                    groupViewHolder.introMask.setVisibility(View.GONE);
                                    groupViewHolder.introExpandLayout.setVisibility(View.GONE);
                                    groupViewHolder.introExpandButton.setOnClickListener(null);
                                    ActionLogger.d("ContentGroupDelegate", "onViewLayout : expanded true>> ");
                                }
                            }
                        });
                    } else {
                        // Clearing the layout and click listeners keeps a recycled holder from
                        // running callbacks set up for an earlier group-content item.
                        groupViewHolder.introMask.setVisibility(View.GONE);
                        groupViewHolder.introExpandLayout.setVisibility(View.GONE);
                        groupViewHolder.introText.setOnRichTextLayoutListener(null);

                        groupViewHolder.introExpandButton.setOnClickListener(null);
                    }
                    // The content is set after the listener, so the listener is already registered
                    // when the new content is laid out.
                    groupViewHolder.introText.setRichContent(intro.getContentList());
                } else {
                    groupViewHolder.introLayout.setVisibility(View.GONE);
                    groupViewHolder.introText.setVisibility(View.GONE);
                    groupViewHolder.introMask.setVisibility(View.GONE);
                    groupViewHolder.introExpandLayout.setVisibility(View.GONE);
                }

                // The go button is shown only for charged items that are not group content, which
                // are also the items whose intro has no expand control.
                if (groupItem.isGroupContent()) {
                    groupViewHolder.goView.setVisibility(View.GONE);
                    groupViewHolder.goView.setOnClickListener(null);
                } else {
                    groupViewHolder.goView.setVisibility(View.VISIBLE);
                    groupViewHolder.goView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ClickGuard.isFastClick()) {
                                return;
                            }

                            // Maps the content type for the intro-click log: 10 to live, 11 to
                            // review, 0 to announce. Any other type logs an empty string.
                            String contentType = "";
                            switch (groupItem.getContentType()) {
                                case 10:
                                    contentType = "live";
                                    break;

                                case 11:
                                    contentType = "review";
                                    break;

                                case 0:
                                    contentType = "announce";
                                    break;
                            }

                            // The charge flag here is only 1 or 0; the special-item value 3 used
                            // by the other logs is not applied.
                            GroupStatTracker.trackGroupIntroClick(context, groupItem.getGroupId(), groupItem
                                    .getContentId(), groupInfo.isCharge() ? 1 : 0, contentType);

                            onGroupClicked(groupItem);
                        }
                    });

                }
            } else {
                // Groups that are not charged hide the intro, its expand control and the go
                // button.
                groupViewHolder.introLayout.setVisibility(View.GONE);
                groupViewHolder.introExpandLayout.setVisibility(View.GONE);
                groupViewHolder.goView.setVisibility(View.GONE);
            }
        } else {
            // 错误数据
            groupViewHolder.itemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the full intro: WRAP_CONTENT lets the text take its own height, the mask is hidden and
     * the button is marked selected. The expand layout stays visible so the intro can be collapsed
     * again.
     */
    private void expandIntro(final GroupViewHolder groupViewHolder) {
        groupViewHolder.introExpanded = true;
        groupViewHolder.introLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        groupViewHolder.introMask.setVisibility(View.GONE);
        groupViewHolder.introExpandButton.setSelected(true);
        // The height was changed on the existing LayoutParams object, so requestLayout is needed
        // for the new height to be measured.
        groupViewHolder.introLayout.requestLayout();
    }

    /**
     * Clips the intro to collapsedIntroHeight, shows the mask and expand control, and unselects
     * the button so it shows the collapsed state.
     */
    private void collapseIntro(final GroupViewHolder groupViewHolder) {
        groupViewHolder.introExpanded = false;
        groupViewHolder.introLayout.getLayoutParams().height = collapsedIntroHeight;
        groupViewHolder.introMask.setVisibility(View.VISIBLE);
        groupViewHolder.introExpandLayout.setVisibility(View.VISIBLE);
        groupViewHolder.introExpandButton.setSelected(false);
        groupViewHolder.introLayout.requestLayout();
    }

    /**
     * Shared by the card click and the go button; the click is logged with the current user id
     * before any routing.
     */
    private void onGroupClicked(GroupContentItem groupItem) {
        if (null == groupItem) {
            return;
        }
        GroupStatTracker.trackGroupClick(context, groupItem.getGroupId(), groupItem.getContentId(), LoginManager
                .getInstance().getUserId());
        GroupStatBaseInfo group = groupItem.getGroupInfo();
        // Group content opens the group through GroupEnterRouter, and other items open a category
        // by content id. If the router is not registered, nothing opens, but the click has already
        // been logged.
        if (group != null) {
            if (groupItem.isGroupContent()) {
                GroupEnterRouter grouper = ModuleRouter.getInstance().getRouter(GroupEnterRouter.class);
                if (grouper != null) {
                    grouper.enterGroup(context, groupItem.getContentId(), groupItem.getGroupInfo().getGroupName());
                }
            } else {
                CategoryRouter router = ModuleRouter.getInstance().getRouter(CategoryRouter.class);
                if (router != null) {
                    router.openCategory(context, groupItem.getContentId());
                }
            }
        } else {
            // Without group info a notice dialog is shown instead; both of its callbacks do
            // nothing.
            DialogHelper.showDialog(context, getResources().getString(R.string.cc_content_group_not_exist), getResources
                    ().getString(R.string.cc_content_illegal_notification_done), new DialogCallback() {
                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                }
            });
        }
    }

    /**
     * Caches the card's views once per holder and carries the per-holder intro flags that
     * bindGroupItem resets and the intro listeners read.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        private View itemLayout;
        private ImageView avatarView;
        private TextView nameView;
        private TextView descView;
        private View numberLayout;
        private TextView numberCountView;
        private ImageView firstMemberAvatar;
        private ImageView secondMemberAvatar;
        private ImageView thirdMemberAvatar;
        private View introLayout;
        private RichTextView introText;
        private ImageView introMask;
        private TextView goView;
        private View rootLayout;
        private View introExpandLayout;
        private ImageView introExpandButton;
        /**
         * True while the intro is shown at full height; set by expandIntro and cleared by
         * collapseIntro and by each bind.
         */
        private boolean introExpanded;
        /**
         * True once the layout listener has found the intro taller than collapsedIntroHeight; the
         * expand button ignores clicks while it is false.
         */
        private boolean introOverflowing;

        public GroupViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.content_group_item_layout);
            avatarView = (ImageView) itemView.findViewById(R.id.content_group_avatar);
            nameView = (TextView) itemView.findViewById(R.id.content_group_name);
            descView = (TextView) itemView.findViewById(R.id.content_group_desc);
            numberLayout = itemView.findViewById(R.id.content_group_number_layout);
            numberCountView = (TextView) itemView.findViewById(R.id.content_group_number_count);
            firstMemberAvatar = (ImageView) itemView.findViewById(R.id.content_group_number_first);
            secondMemberAvatar = (ImageView) itemView.findViewById(R.id.content_group_number_second);
            thirdMemberAvatar = (ImageView) itemView.findViewById(R.id.content_group_number_third);
            introLayout = itemView.findViewById(R.id.content_group_intro_rich_layout);
            introText = (RichTextView) itemView.findViewById(R.id.content_group_intro_rich_text);
            introMask = (ImageView) itemView.findViewById(R.id.content_group_intro_rich_mask);
            goView = (TextView) itemView.findViewById(R.id.content_group_go);
            rootLayout = itemView.findViewById(R.id.content_group_layout);
            introExpandLayout = itemView.findViewById(R.id.content_group_intro_expand_layout);
            introExpandButton = (ImageView) itemView.findViewById(R.id.content_group_intro_expand);
        }
    }

    /**
     * Sets both delegate flags back to false; holders already on screen keep their current
     * expanded or collapsed intro.
     */
    public void resetState() {
        isIntroOverflowing = false;
        isIntroExpanded = false;
    }

}
