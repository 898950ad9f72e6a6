/*
 * Hosts a board drawer that shows a snapshot of one program over a blurred cover image, plus a
 * button that opens a popup list of the group's programs. The view is bound in onViewCreated, and
 * the group id comes from the fragment arguments. After that, the host pushes content through
 * updateDrawerContent and toggles visibility through showDrawerContent. Clicks on the snapshot
 * open ContentActivity for the last program pushed in, while clicks on the list button show the
 * popup. Each of these clicks can send a BIReportUtils event carrying the group id and the current
 * user id.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramItemVo;
import com.quavivik.ralnotor.module.tgroup.program.ui.ProgramSnapshotView;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.ralnotor.widget.ProgramListPopWindow;

import java.util.HashMap;

public class BoardSlidingDrawerFragment extends Fragment implements View.OnClickListener
{

    public final static String TAG = "SlidingDrawerFragment";

    private ViewGroup mDrawerContent;
    private ImageView mBoardBackgroundIv;

    private ProgramSnapshotView mProgramSnapshotView;
    private ViewGroup mProgramListView;

    /**
     * Created on the first click on the program list and reused after that, so its height is
     * worked out only once; it is dismissed when the view is destroyed or the drawer is hidden.
     */
    private ProgramListPopWindow mProgramListPopWindow;

    /**
     * Holds the last non-null program given to updateDrawerContent. A later null call leaves this
     * value in place and only removes the snapshot's click listener, so a stale item cannot be
     * opened.
     */
    private ProgramItemVo mProgramItemVo;

    /**
     * Set from arguments in initData. It stays 0 when the fragment has no arguments bundle and
     * becomes -1 when the bundle lacks "extra_group_id". It is sent with every report event and
     * handed to the popup list.
     */
    private int mGroupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView()");
        View userSlidingView = inflater.inflate(R.layout.activity_board_drawer, container, false);
        return userSlidingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Log.d(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView()
    {
        // Dismisses the popup together with the view, so the window is not left showing after its
        // anchor views are gone.
        super.onDestroyView();
        if (mProgramListPopWindow != null)
        {
            mProgramListPopWindow.dismissPopWin();
        }
    }

    private void initData()
    {
        Bundle args = getArguments();

        if (args != null)
        {
            // Missing key yields -1, not 0, so a bundle without a group id can be told apart from
            // having no bundle at all.
            mGroupId = args.getInt("extra_group_id", -1);
        }

    }

    private void initView(View v)
    {
        mDrawerContent = (ViewGroup) v.findViewById(R.id.board_content);
        mBoardBackgroundIv = (ImageView) v.findViewById(R.id.board_bg_image);
        mProgramSnapshotView = (ProgramSnapshotView) v.findViewById(R.id.programSnapshot);
        mProgramListView = (ViewGroup) v.findViewById(R.id.program_list);
        // The list button is clickable from the start, but the snapshot only gets this fragment as
        // its listener once updateDrawerContent receives a non-null program.
        mProgramListView.setOnClickListener(this);
        mProgramListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.programSnapshot:
                // Both the stored program and an attached activity are required, because the click
                // can arrive after a null update or while the fragment is detached.
                if (mProgramItemVo != null && getActivity() != null)
                {
                    ContentActivity.startActivity(getActivity(), mProgramItemVo.getVideoId());
                    // Status 0 reports "Click_GroupNextProgram" and status 11 reports
                    // "Click_GroupReplay". Any other status still opens the content but sends no
                    // event.
                    if (mProgramItemVo.getLiveStatus() == 0)
                    {
                        HashMap<String, Object> mapGroupNext = new HashMap<String, Object>();
                        mapGroupNext.put("groupid", mGroupId);
                        mapGroupNext.put("userid", SystemContext.getInstance().getCurrentUserId());
                        mapGroupNext.put("programid", mProgramItemVo.getVideoId());
                        BIReportUtils.onEvent(getActivity(), "Click_GroupNextProgram", mapGroupNext);
                    }
                    else if (mProgramItemVo.getLiveStatus() == 11)
                    {
                        HashMap<String, Object> mapGroupReplay = new HashMap<String, Object>();
                        mapGroupReplay.put("groupid", mGroupId);
                        mapGroupReplay.put("userid", SystemContext.getInstance().getCurrentUserId());
                        mapGroupReplay.put("programid", mProgramItemVo.getVideoId());
                        BIReportUtils.onEvent(getActivity(), "Click_GroupReplay", mapGroupReplay);
                    }
                }
                break;
            case R.id.program_list:
                // The popup height leaves room for a 16:9 video area across the full width, plus
                // the status bar.
                if (mProgramListPopWindow == null && getActivity() != null)
                {
                    mProgramListPopWindow = new ProgramListPopWindow(getActivity());
                    int window_width = DensityUtil.getWindowWidth(getActivity());
                    int window_height = DensityUtil.getWindowHeight(getActivity());
                    // Integer math rounds down; for example, a width of 1080 gives 9*1080/16 =
                    // 607. With a height of 1920 and a 63 px status bar, the popup height is 1920
                    // - 607 - 63 = 1250.
                    int video_view_height = 9 * window_width / 16;
                    int content_height = window_height - video_view_height - DensityUtil.getStatusBarHeight(getActivity());
                    mProgramListPopWindow.setHeight(content_height);
                }
                // The current mGroupId is passed on every show, so a reused popup still loads the
                // group this fragment holds now.
                mProgramListPopWindow.showPopWin(mGroupId);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("groupid", mGroupId);
                map.put("userid", SystemContext.getInstance().getCurrentUserId());
                map.put("type", "not live");
                BIReportUtils.onEvent(getActivity(), "Click_GroupProgramList", map);
                break;
            default:
                break;
        }
    }

    public void updateDrawerContent(ProgramItemVo programItem)
    {
        // Updates that arrive while the fragment is not added are dropped entirely, and nothing is
        // queued for later.
        if (!isAdded())
        {
            return;
        }
        // With no program, the background switches to the "no content" drawable and the snapshot
        // is hidden and made unclickable; the stored program is not cleared.
        if (programItem == null)
        {
            mBoardBackgroundIv.setImageDrawable(SystemContext.getInstance().getContext().getResources().getDrawable(R.drawable.board_no_content));
            mProgramSnapshotView.setVisibility(View.GONE);
            mProgramSnapshotView.setOnClickListener(null);
            return;
        }
        else
        {
            mProgramSnapshotView.setOnClickListener(this);
        }
        mProgramItemVo = programItem;
        mProgramSnapshotView.setVisibility(View.VISIBLE);
        int liveStatus = programItem.getLiveStatus();
        // Loads the blurred cover at 650 width, using program_cover_default as the placeholder.
        HJImageLoader.getInstance_v2().displayImage(mProgramItemVo.getCoverDownloadUrlWidth650Blur(), mBoardBackgroundIv, HJImageLoader.getInstance_v2().getDisplayImageOptions(R.drawable.program_cover_default));
        // Draws the board cover colour over the loaded image with SRC_OVER, tinting the cover
        // behind the snapshot.
        mBoardBackgroundIv.setColorFilter(SystemContext.getInstance().getContext().getResources().getColor(R.color.program_board_cover_color), PorterDuff.Mode.SRC_OVER);
        mProgramSnapshotView.setProgramName(mProgramItemVo.getVideoName());
        mProgramSnapshotView.setGroupId(mProgramItemVo.getGroupId());

        // Live status 0 maps to snapshot status 0 and 11 maps to 8. Any other value leaves
        // whatever status the view showed before.
        if (liveStatus == 0)
        {
            mProgramSnapshotView.setProgramStatus(0);
        }
        else if (liveStatus == 11)
        {
            mProgramSnapshotView.setProgramStatus(8);
        }
        // The forecast start date wins over the live start date. Status 11 shows a single
        // formatted start, while any other status merges start and end. If neither start date is
        // set, the string stays empty.
        String mDateString = "";
        if (!TextUtils.isEmpty(mProgramItemVo.getForecastStartDate()))
        {
            if (liveStatus == 11)
            {
                mDateString = DateTimeUtils.dateFormatV2(mProgramItemVo.getForecastStartDate());
            }
            else
            {
                mDateString = DateTimeUtils.mergeTwoDate(mProgramItemVo.getForecastStartDate(), mProgramItemVo.getForecastEndDate());
            }

        }
        else if (!TextUtils.isEmpty(mProgramItemVo.getLiveStartDate()))
        {
            if (liveStatus == 11)
            {
                mDateString = DateTimeUtils.dateFormatV2(mProgramItemVo.getLiveStartDate());
            }
            else
            {
                mDateString = DateTimeUtils.mergeTwoDate(mProgramItemVo.getLiveStartDate(), mProgramItemVo.getLiveEndDate());
            }
        }
        // The nickname is used when it is non-empty, otherwise the user name when it is non-null,
        // otherwise an empty string.
        String mUserName = "";
        if (!TextUtils.isEmpty(mProgramItemVo.getNickName()))
        {
            mUserName = mProgramItemVo.getNickName();
        }
        else if (mProgramItemVo.getUserName() != null)
        {
            mUserName = mProgramItemVo.getUserName();
        }
        // Date and name are joined by two spaces; when both are empty the text is just those two
        // spaces.
        mProgramSnapshotView.setProgramTimeInfo(String.format("%s  %s", mDateString, mUserName));

    }

    public void showDrawerContent(boolean drawerStatus)
    {
        if (drawerStatus)
        {
            mDrawerContent.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hiding the drawer also dismisses an open program list, so the popup does not outlive
            // the drawer's visibility.
            mDrawerContent.setVisibility(View.GONE);
            if (mProgramListPopWindow != null)
            {
                mProgramListPopWindow.dismissPopWin();
            }
        }
    }
}
