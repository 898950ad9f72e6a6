/*
 * Renders a series row in the group content list and opens the series page when it is tapped. On
 * bind, if the item carries a GroupProgramItemVo, the row gets a rounded cover, the series name,
 * the creator's display name, and either a video count or an empty-series message. A click
 * listener is then set that drops fast repeat taps, sends a report event with the group and series
 * ids, and asks the bridge's content router to open the series. Items whose GroupProgramItemVo is
 * null leave the recycled row as its previous binding left it.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;

import java.util.List;

/**
 * @Description: 小组系列内容
 */
public class GroupContentItemSeriesDelegate extends GroupContentBaseItemDelegate {

    public GroupContentItemSeriesDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemSeriesVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        return new GroupContentProgrammeViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_series, parent, false));
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        GroupContentItemSeriesVo groupContentItemProgrammeVo = (GroupContentItemSeriesVo) item;
        GroupProgramItemVo programmeVo = groupContentItemProgrammeVo.getProgrammeItemVo();
        // A null value skips the whole bind, so a recycled holder keeps the image, texts and click
        // listener of the item it showed before.
        if (programmeVo != null) {
            GroupContentProgrammeViewHolder programmeViewHolder = (GroupContentProgrammeViewHolder) holder;
            // The 4dp corner radius is converted to pixels for the screen density, and the same
            // square-corner placeholder is given for the loading and the error image.
            CCImageViewDisplayExtKt.displayRoundImage(
                    programmeViewHolder.mProgrammeCover,
                    programmeVo.getCoverUrl(),
                    ScreenUtils.dp2px(mContext, 4.0F),
                    RequestOptionsConfig.CCCornerType.ALL,
                    R.drawable.cc_core_default_holder_square_corner,
                    R.drawable.cc_core_default_holder_square_corner
            );
            programmeViewHolder.mProgrammeTitle.setText(programmeVo.getSeriesName());
            // Starting from an empty string means that with no creator info the name view is
            // cleared rather than keeping a recycled row's text; the nick name is preferred,
            // falling back to the user name when the nick name is null or empty.
            String userName = "";
            if (programmeVo.getCreateUserInfo() != null) {
                if (TextUtils.isEmpty(programmeVo.getCreateUserInfo().getNickName())) {
                    userName = programmeVo.getCreateUserInfo().getUserName();
                } else {
                    userName = programmeVo.getCreateUserInfo().getNickName();
                }
            }
            programmeViewHolder.mProgrammeName.setText(userName);
            // With a count of 3, for example, NumberUtils.processCountNumber formats the number
            // and the result fills the count format string; zero or a negative count shows the
            // no-video string instead.
            if (programmeVo.getVideoCount() > 0) {
                programmeViewHolder.mProgrammeCount.setText(this.getResource().getString(R.string.cc_group_content_program_count_format,
                        NumberUtils.processCountNumber (mContext, programmeVo.getVideoCount())));
            } else {
                programmeViewHolder.mProgrammeCount.setText(R.string.cc_group_content_series_no_video);
            }
            // A fresh listener is attached on every bind and replaces the previous one, and it
            // captures this programmeVo, so a tap always acts on the data bound most recently.
            programmeViewHolder.mProgrammeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Taps that FastClickLimitUtil counts as too fast are dropped before reporting
                    // and navigating, so a burst of taps yields one report and one page.
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }

                    //【系统统计】课程系列列表点击
                    biForGroupCourseListClick(programmeVo.getGroupId(), programmeVo.getSeriesId());

                    CCContentRouter ccContentRouter = BridgeServiceManager
                            .getInstance().getService(CCContentRouter.class);
                    // When no CCContentRouter is registered with the bridge, the tap is reported
                    // but navigation is skipped without any message.
                    if (ccContentRouter != null) {
                        ccContentRouter.gotoProgrammeActivity(mContext, programmeVo.getSeriesId());
                    }
                }
            });
        }
    }

    /**
     * Builds and commits a group_course_lists_click report with the current user id, a fixed
     * android source, the group id and, under the menuid key, the series id passed in by the click
     * handler.
     */
    private void biForGroupCourseListClick(long groupId, long menuid) {
        BIReportHammer.create()
                .buildEvent(mContext, "group_course_lists_click")
                .addExtData("userid", Integer.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("groupid", Long.valueOf(groupId))
                .addExtData("menuid", Long.valueOf(menuid))
                .commit();
    }

    /**
     * Caches the series row's child views so each bind reuses them instead of searching the view
     * tree again.
     */
    private class GroupContentProgrammeViewHolder extends GroupContentBaseViewHolder {

        private ImageView mProgrammeCover;
        private TextView mProgrammeTitle;
        private TextView mProgrammeCount;
        private TextView mProgrammeName;
        private RelativeLayout mProgrammeLayout;
        private ImageView mProgrammeStick;

        GroupContentProgrammeViewHolder(View itemView) {
            super(itemView);
            mProgrammeCover = (ImageView) itemView.findViewById(R.id.cc_group_content_programme_cover);
            mProgrammeTitle = (TextView) itemView.findViewById(R.id.cc_group_content_programme_title);
            mProgrammeCount = (TextView) itemView.findViewById(R.id.cc_group_content_programme_count);
            mProgrammeName = (TextView) itemView.findViewById(R.id.cc_group_content_programme_name);
            mProgrammeLayout = (RelativeLayout) itemView.findViewById(R.id.cc_group_content_programme_layout);
            mProgrammeStick = (ImageView) itemView.findViewById(R.id.cc_group_content_programme_stick);
        }
    }
}
