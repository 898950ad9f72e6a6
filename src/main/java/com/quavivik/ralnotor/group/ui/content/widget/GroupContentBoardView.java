/*
 * Renders the group's blackboard as a vertical list of content entries inside a ViewFlipper, and
 * opens the matching screen when an entry is tapped. updateData builds one page of up to three
 * rows, or two pages that flip automatically when there are more than three items; an empty board
 * shows two hint rows to managers and hides the whole area for others. Managers also get a per-row
 * menu that can delete the entry; flipping stops while that menu is open and resumes on cancel or
 * failed deletion. File entries first check local storage through an RxJava call whose
 * subscription is held until release is called.
 */
package com.quavivik.ralnotor.group.ui.content.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.ralnotor.support.tool.ToolErrorCode;
import com.quavivik.ralnotor.FileTypeParse;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupFileRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.service.group.file.CCGroupFileService;
import com.quavivik.ralnotor.bridge.service.group.file.vo.FileVo;
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.group.object.GroupContentBoardVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.widget.BottomSelectItemDialog;
import com.quavivik.common.util.ArrayUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 上课列表黑板区
 */
public class GroupContentBoardView extends RelativeLayout {

    /**
     * Real items from the last updateData call, copied before any placeholders are appended, so
     * its size is the true item count used to decide whether flipping may resume.
     */
    private List<GroupContentBoardVo.BoardItem> mBoardItems = new ArrayList<>();

    /**
     * Rows shown on one flipper page.
     */
    private static final int BOARD_ONE_PAGE_COUNT = 3;

    /**
     * Upper bound of rows across both pages; items past this index are never displayed.
     */
    private static final int BOARD_MAX_COUNT = 6;

    private ViewFlipper mViewFlipper;

    private ImageView mBoardTagImg;

    private View mBoardHolder;

    private Animation mMarqueeInAnim;

    private Animation mMarqueeOutAnim;

    private Context mContext;

    /**
     * True while the one-time first-in animation is installed; the animation listener uses it to
     * swap the regular marquee animations back in exactly once.
     */
    private boolean mIsFirstStart = true;

    private Animation mFirstInAnim;

    private long mGroupId;

    /**
     * Set when the delete option is chosen so the dialog's dismiss listener does not resume
     * flipping; the deletion callback decides instead.
     */
    private boolean mIsClickMore;

    /**
     * Holds file-check subscriptions so release can cancel them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Each shorter constructor forwards to the three-argument one, so initView runs exactly once
     * whichever is used.
     */
    public GroupContentBoardView(Context context) {
        this(context, null);
    }

    public GroupContentBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupContentBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates with attachToRoot true, so the inflated views become children of this layout
        // and the returned view is this layout.
        final View view = layoutInflater.inflate(R.layout.cc_group_header_group_board, this, true);

        mBoardTagImg = view.findViewById(R.id.cc_group_black_board_tag);
        mBoardHolder = view.findViewById(R.id.cc_group_black_board_holder);
        mViewFlipper = view.findViewById(R.id.cc_group_black_board_flipper);
        mMarqueeOutAnim = AnimationUtils.loadAnimation(context, R.anim.cc_group_anim_marquee_out);
        mMarqueeInAnim = AnimationUtils.loadAnimation(context, R.anim.cc_group_anim_marquee_in);
        // Page changes slide with the marquee pair; only a resumed flip after the menu temporarily
        // uses the first-in animation.
        mViewFlipper.setInAnimation(mMarqueeInAnim);
        mViewFlipper.setOutAnimation(mMarqueeOutAnim);
        //默认第一个view不需要做切换动画
        mViewFlipper.setAnimateFirstView(false);

        mFirstInAnim = AnimationUtils.loadAnimation(context, R.anim.cc_group_anim_marquee_first_in);
        mFirstInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener fires on every run of mFirstInAnim, but the flag keeps the restore
                // to the first end after each resume.
                if(mIsFirstStart){
                    mViewFlipper.setInAnimation(mMarqueeInAnim);
                    mViewFlipper.setOutAnimation(mMarqueeOutAnim);
                    mIsFirstStart = false;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    /**
     * Clears all pages and items and hides the tag, flipper and holder, leaving the view as if it
     * had no data.
     */
    public void resetBoard(){
        mViewFlipper.stopFlipping();
        mViewFlipper.removeAllViews();
        mBoardItems.clear();

        mBoardTagImg.setVisibility(GONE);
        mViewFlipper.setVisibility(GONE);
        mBoardHolder.setVisibility(GONE);

        mIsClickMore = false;
    }

    /**
     * Rebuilds the board from scratch on each call, so repeated calls never stack pages.
     */
    public void updateData(List<GroupContentBoardVo.BoardItem> boardItems) {
        mViewFlipper.stopFlipping();
        mViewFlipper.removeAllViews();
        mBoardItems.clear();
        mIsClickMore = false;

        // The list is copied into mBoardItems here, before padding, so placeholders added below
        // never count as real items.
        if (!ArrayUtils.isEmpty(boardItems)) {
            mBoardItems.addAll(boardItems);

            // More than three items need two pages; three or fewer fit on one non-flipping page.
            if(boardItems.size() > BOARD_ONE_PAGE_COUNT){
                // Pads the caller's own list with blank placeholders so subList(3, 6) is in range.
                // Example: 4 items gives 6 - 4 = 2, loop runs i = 0..2, adds 3 placeholders, size
                // becomes 7. A count of 6 skips padding; 7 or 8 gives a negative bound so nothing
                // is added, and only the first six are shown.
                if(boardItems.size() % BOARD_ONE_PAGE_COUNT != 0){
                    for(int i = 0; i <= BOARD_MAX_COUNT- boardItems.size(); i++){
                        GroupContentBoardVo.BoardItem emptyBoard = new GroupContentBoardVo.BoardItem();
                        // A contentId of -1 marks a placeholder: it renders in the selected style,
                        // ignores clicks and never shows the more button.
                        emptyBoard.setContentId(-1);
                        emptyBoard.setContentName("");
                        boardItems.add(emptyBoard);
                    }
                }
                // First page takes indices 0 to 2, second page indices 3 to 5.
                mViewFlipper.addView(getBoardShowView(mGroupId, boardItems.subList(0,BOARD_ONE_PAGE_COUNT)));
                mViewFlipper.addView(getBoardShowView(mGroupId, boardItems.subList(BOARD_ONE_PAGE_COUNT, BOARD_MAX_COUNT)));

                // Auto start makes the flipper resume flipping when it is attached to a window
                // again.
                mViewFlipper.setAutoStart(true);
                mViewFlipper.setAnimateFirstView(false);
                mViewFlipper.startFlipping();
            }else {
                // One or two items give a page with that many rows and no flipping.
                mViewFlipper.addView(getBoardShowView(mGroupId, boardItems));

                mViewFlipper.setAutoStart(false);
            }

        } else if (isManager(mGroupId)) {
            //如果当前用户是管理者，并且黑板没有内容，那么需要展示简单的提示信息
            GroupContentBoardVo.BoardItem boardItem1 = new GroupContentBoardVo.BoardItem();
            // Hint rows carry id -1 so tapping them does nothing.
            boardItem1.setContentName(getResources().getString(R.string.cc_group_content_board_simple_1));
            boardItem1.setContentId(-1);

            GroupContentBoardVo.BoardItem boardItem2 = new GroupContentBoardVo.BoardItem();
            boardItem2.setContentName(getResources().getString(R.string.cc_group_content_board_simple_2));
            boardItem2.setContentId(-1);

            List<GroupContentBoardVo.BoardItem> boardItems1 = new ArrayList<>();
            boardItems1.add(boardItem1);
            boardItems1.add(boardItem2);

            mViewFlipper.addView(getBoardShowView(mGroupId, boardItems1));
            mViewFlipper.setAutoStart(false);
            // Reassigned so the visibility checks below treat the hint list as content and show
            // the board.
            boardItems = boardItems1;

        }
        // For an empty list and a non-manager user, all three views are hidden; otherwise they are
        // shown.
        mBoardTagImg.setVisibility(ArrayUtils.isEmpty(boardItems) ? GONE : VISIBLE);
        mViewFlipper.setVisibility(ArrayUtils.isEmpty(boardItems) ? GONE : VISIBLE);
        mBoardHolder.setVisibility(ArrayUtils.isEmpty(boardItems) ? GONE : VISIBLE);


    }

    /**
     * Builds one vertical page, inflating a row per item; each row's click listener keeps its own
     * item, so clicks route to the right entry.
     */
    private View getBoardShowView(long groupId, final List<GroupContentBoardVo.BoardItem> boardItems) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View boardItemView;
        for (final GroupContentBoardVo.BoardItem boardItem : boardItems) {
            boardItemView = LayoutInflater.from(getContext()).inflate(R.layout.cc_group_item_black_board, linearLayout, false);
            boardItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBoardItemClick(boardItem);
                }
            });

            TextView textView = boardItemView.findViewById(R.id.cc_group_black_board_item_name);
            ImageView imageView = boardItemView.findViewById(R.id.cc_group_black_board_item_bg);


            textView.setText(getShowName(boardItem));
            // Placeholders and hint rows (negative id) use the selected state of the text and
            // background to look different from real entries.
            textView.setSelected(boardItem.getContentId() < 0);
            imageView.setSelected(boardItem.getContentId() < 0);

            ImageView moreView = boardItemView.findViewById(R.id.cc_group_black_board_more);
            // Only real entries (positive id) get the more button, and only for managers; the else
            // branch clears the listener so a hidden button never reacts.
            if (boardItem.getContentId() > 0 && isManager(groupId)) {
                moreView.setVisibility(VISIBLE);
                moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBoardItemMoreClick(boardItem);
                    }
                });
            } else {
                moreView.setVisibility(GONE);
                moreView.setOnClickListener(null);
            }
            linearLayout.addView(boardItemView);
        }
        return linearLayout;
    }

    /**
     * Opens a bottom dialog with remove and cancel options for one entry, pausing the flipper
     * while it is visible.
     */
    private void onBoardItemMoreClick(final GroupContentBoardVo.BoardItem boardItem) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        // Placeholders and hint rows have ids of zero or less and have nothing to delete.
        if (boardItem == null || boardItem.getContentId() <= 0) {
            return;
        }

        final BottomSelectItemDialog.Builder builder = new BottomSelectItemDialog.Builder();
        final String boardRemove = getContext().getResources().getString(R.string.cc_group_board_remove);
        final String cancelText = getContext().getResources().getString(R.string.cc_pubres_action_cancel);
        final List<String> items = new ArrayList<>();
        items.add(boardRemove);
        items.add(cancelText);
        builder.setContext(getContext())
                .setItems(items)
                .setLineHeight(1)
                .setOnItemClickListener(new BottomSelectItemDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Matches the chosen text rather than the index, so only the remove label triggers
                // deletion and cancel just dismisses.
                if(boardRemove.equals(items.get(position))){
                    // Set before deleting so the following dismiss does not restart flipping while
                    // the deletion is pending.
                    mIsClickMore = true;
                    //删除黑板
                    BridgeServiceManager.getInstance().getService(CCGroupBoardService.class)
                            .deleteBoard((Activity)mContext,
                                convertBoardItemType(boardItem.getContentType()),
                                mGroupId,
                                String.valueOf(boardItem.getContentId()), boardItem.getContentName(), new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean) {
                                // On success the board is expected to be refreshed elsewhere, so
                                // flipping is resumed only when deletion fails.
                                if(!aBoolean){
                                    //删除黑板失败，让黑板滚动起来
                                    resumeViewFlipping();
                                }
                                return null;
                            }
                        });
                }

            }
        });
        BottomSelectItemDialog bottomSelectItemDialog = builder.build();
        bottomSelectItemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancel or an outside tap leaves the flag false and restarts flipping; the flag
                // is then reset for the next menu.
                if(!mIsClickMore){
                    resumeViewFlipping();
                }
                mIsClickMore = false;
            }
        });
        bottomSelectItemDialog.show();

        //让黑板停止滚动
        if (mBoardItems.size() > BOARD_ONE_PAGE_COUNT || mViewFlipper.isFlipping()) {
            mViewFlipper.stopFlipping();
        }


    }

    /**
     * Resumes only for a two-page board that is not already flipping, installing the first-in
     * animation once; its listener restores the marquee animations when it ends.
     */
    private void resumeViewFlipping() {
        if (mBoardItems.size() > BOARD_ONE_PAGE_COUNT && !mViewFlipper.isFlipping()) {
            mIsFirstStart = true;
            mViewFlipper.setInAnimation(mFirstInAnim);
            mViewFlipper.startFlipping();
        }
    }

    /**
     * Dispatches a tapped entry by content type to its screen, ignoring fast repeat taps and
     * entries with ids of zero or less.
     */
    private void onBoardItemClick(GroupContentBoardVo.BoardItem boardItem) {
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (boardItem == null || boardItem.getContentId() <= 0) {
            return;
        }

        // Types 1, 3, 4, 5, 6 and 7 also send an analytics event with an action name; types 2, 8
        // and 9 only navigate, and unknown types do nothing.
        switch (boardItem.getContentType()) {
            case 1:
                biForGroupBlackBoardZone("course");
                gotoContentActivity(boardItem.getContentId());
                break;
            case 2:
                gotoNoticeActivity(boardItem.getContentId());
                break;
            case 3:
                biForGroupBlackBoardZone("thread");
                gotoTopicActivity(boardItem.getContentId());
                break;
            case 4:
                biForGroupBlackBoardZone("assignment");
                gotoHomeWorkActivity(boardItem.getContentId());
                break;
            case 5:
                biForGroupBlackBoardZone("file");
                gotoGroupActivityByFileType(boardItem);
                break;
            case 6:
            case 7:
                biForGroupBlackBoardZone("assignment");
                // Types 6 and 7 open the entry's URL in the in-app browser with an empty title
                // instead of using the content id.
                CCBrowserSDK.getInstance().startWebActivity(getContext(),"",boardItem.getUrl());
                break;
            case 8:
            case 9:
                gotoArticleContent(boardItem.getContentId());
                break;
            default:
                break;
        }
    }

    /**
     * Maps a result code and message to a localized error text through ToolErrorCode, falling back
     * to the generic file error string when that comes back empty.
     */
    private void showToast(int code, String msg) {
        String errorMsg = ToolErrorCode.Companion.getErrorMessage(mContext, "cc_group", code, msg);
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = mContext.getString(R.string.cc_group_file_error);
        }
        ToastUtils.showShortToast(mContext, errorMsg);
    }

    /**
     * Picks the image path or the document path from the file extension in the entry's name, not
     * from the FileVo.
     */
    private void handleResult(GroupContentBoardVo.BoardItem boardItem, FileVo fileVo) {
        if (FileTypeParse.isFileTypeImg(boardItem.getContentName())) {
            handleImg(fileVo);
        } else {
            handleDocumentAndOther(boardItem, fileVo);
        }
    }

    /**
     * A saved file opens the preview when it is a document type the TBS reader supports, otherwise
     * the download page; an unsaved file with a URL also goes to the download page; with neither,
     * the service's code and message are shown as a toast.
     */
    private void handleDocumentAndOther(GroupContentBoardVo.BoardItem boardItem, FileVo fileVo) {
        if (fileVo.isSaved()) {
            if(FileTypeParse.isFileTypeDocument(boardItem.getContentName())){
                //如果不支持当前文档格式的预览，需要跳转下载页面
                if(TbsReaderView.isSupportExt(getContext(), FileTypeParse.getFileType(boardItem.getContentName()))){
                    //文档格式支持，跳转预览页面
                    gotoGroupFileViewActivity(boardItem.getContentId(), fileVo.getFilePath(), boardItem.getContentName());
                }else {
                    //文档格式不支持，直接跳转下载页面
                    gotoGroupFileActivity(boardItem.getContentId(), boardItem.getContentName());
                }
            }else {
                //其他格式，直接跳转下载页面
                gotoGroupFileActivity(boardItem.getContentId(), boardItem.getContentName());
            }
        } else if (!TextUtils.isEmpty(fileVo.getUrl())) {
            //如果url不为空，则还是跳转文件下载界面
            gotoGroupFileActivity(boardItem.getContentId(), boardItem.getContentName());
        } else {
            showToast(fileVo.getCode(), fileVo.getMsg());
        }
    }

    /**
     * Images need a URL; the viewer gets that one tagged URL as both the current image and the
     * whole list.
     */
    private void handleImg(FileVo fileVo) {
        if (!TextUtils.isEmpty(fileVo.getUrl())) {
            final String imgUrl = createTag(fileVo.getUrl());
            gotoPhotoView(imgUrl, new ArrayList<String>() {{
                add(imgUrl);
            }});
        } else {
            showToast(fileVo.getCode(), fileVo.getMsg());
        }
    }

    /**
     * Appends the user id as a query parameter, for example "a.png" becomes "a.png?userId=42" for
     * user 42; the question mark is added even if the URL already has a query.
     */
    private String createTag(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("?");
        sb.append("userId=");
        sb.append(CCAccountSDK.getInstance().getUserId());
        return sb.toString();
    }
    /**
     * Asks the file service whether the file is stored locally, then routes the resulting FileVo
     * through handleResult; nothing happens if the service is not registered.
     */
    private void gotoGroupActivityByFileType(final GroupContentBoardVo.BoardItem boardItem) {
        CCGroupFileService groupFileService = BridgeServiceManager.getInstance().getService(CCGroupFileService.class);
        if (groupFileService == null) {
            return;
        }
        // The service takes an int id, so the long content id is narrowed here.
        Disposable disposable = groupFileService.checkFileSavedInLocal(getContext(), mGroupId, (int) boardItem.getContentId())
                .subscribe(new Consumer<FileVo>() {
                    @Override
                    public void accept(FileVo fileVo) throws Exception {
                        handleResult(boardItem, fileVo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only RxException errors carry a code and message to show; any other
                        // error is dropped without feedback.
                        if (throwable instanceof RxException) {
                            RxException rxException = (RxException) throwable;
                            int code = rxException.getResult();
                            String msg = rxException.getResultMsg();

                            showToast(code, msg);
                        }

                    }
                });
        // Kept so release can cancel a pending check when the view goes away.
        mCompositeDisposable.add(disposable);
    }
    /**
     * Each navigation helper looks up its router from BridgeServiceManager and silently does
     * nothing when that router is absent.
     */
    private void gotoPhotoView(String imgUrl, ArrayList<String> urlList) {
        CCCoreRouter coreRouter = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
        if(coreRouter != null){
            coreRouter.gotoPhotoViewActivity(getContext(),imgUrl,urlList);
        }

    }

    private void gotoNoticeActivity(long contentId) {
        CCGroupZoneRouter groupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if(groupZoneRouter != null){
            // Opens the notice detail for the current group with the extra arguments fixed at 0
            // and false.
            groupZoneRouter.gotoGroupNoticeDetailActivity(getContext(),mGroupId, contentId,0,false);
        }

    }

    private void gotoTopicActivity(long contentId) {
        CCGroupZoneRouter groupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if(groupZoneRouter != null){
            groupZoneRouter.gotoPostDetailActivity(getContext(),String.valueOf(contentId));
        }
    }

    private void gotoHomeWorkActivity(long contentId) {
        CCGroupZoneRouter groupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if(groupZoneRouter != null){
            groupZoneRouter.gotoAssignmentPostDetailActivity(getContext(),String.valueOf(contentId));
        }
    }

    private void gotoTestWorkActivity(long contentId) {
        CCGroupZoneRouter groupZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class);
        if(groupZoneRouter != null){
            groupZoneRouter.gotoTestPaperDetailActivity(getContext(),String.valueOf(contentId));
        }
    }

    private void gotoGroupFileActivity(long fileId, String fileName) {
        CCGroupFileRouter fileRouter = BridgeServiceManager.getInstance().getService(CCGroupFileRouter.class);
        if(fileRouter != null){
            // Opens the download page with the extra arguments fixed at 0L and an empty string.
            fileRouter.goGroupDownloadActivity(getContext(),(int) fileId,fileName,0L,mGroupId,"");
        }
    }

    private void gotoGroupFileViewActivity(long fileId, String filePath, String fileName) {
        CCGroupFileRouter fileRouter = BridgeServiceManager.getInstance().getService(CCGroupFileRouter.class);
        if(fileRouter != null){
            //如果不支持当前文档格式的预览，需要跳转下载页面
            if(TbsReaderView.isSupportExt(getContext(), FileTypeParse.getFileType(fileName))){
                //文档格式支持，跳转预览页面
                fileRouter.goGroupFileViewActivity(getContext(), (int) fileId,mGroupId,filePath,fileName);
            }else {
                //文档格式不支持，直接跳转下载页面
                fileRouter.goGroupDownloadActivity(getContext(),(int) fileId,fileName,0L, mGroupId,"");
            }

        }
    }
    private void gotoContentActivity(long videoId) {
        CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
        if(contentRouter != null){
            // The content screen gets the id as a string, no extra object and -1 as its last
            // argument.
            contentRouter.gotoContentActivityFromGroupContentList(getContext(),String.valueOf(videoId),null,-1);
        }
    }

    private void gotoArticleContent(long contentId) {
        CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
        if(contentRouter != null){
            contentRouter.gotoArticleContent(getContext(),contentId);
        }
    }


    /**
     * Wraps the name in a per-type format string; empty names return an empty string, so
     * placeholders show blank rows, and unknown types keep the plain name.
     */
    private String getShowName(GroupContentBoardVo.BoardItem item) {
        if (item == null || TextUtils.isEmpty(item.getContentName())) {
            return "";
        }
        String showName = item.getContentName();

        switch (item.getContentType()) {
            case 1:
                showName = getContext().getResources().getString(R.string.cc_group_content_board_video, showName);
                break;
            case 2:
                showName = getContext().getResources().getString(R.string.cc_group_content_board_announcement, showName);
                break;
            case 3:
                showName = getContext().getResources().getString(R.string.cc_group_content_board_topic, showName);
                break;
            case 4:
            // Types 4 and 6 share the assignment format.
            case 6:
                showName = getContext().getResources().getString(R.string.cc_group_content_board_assignment, showName);
                break;
            case 5:
                showName = getContext().getResources().getString(R.string.cc_group_content_board_file, showName);
                break;
            case 7:
                showName = getContext().getResources().getString(R.string.cc_group_content_board_test_paper, showName);
                break;
            case 8:
                showName = getContext().getResources().getString(R.string.cc_group_content_board_image, showName);
                break;
            case 9:
                showName = getContext().getResources().getString(R.string.cc_group_content_board_voice, showName);
                break;
            default:
                break;

        }
        return showName;
    }

    /**
     * Reads the user's identity in this group from the group service; 255 is returned when there
     * is no self info or user, which isManager treats as not a manager.
     */
    private int getUserIdentity(long groupId) {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(groupId);
        UserInfo userInfo = null;
        if (groupSelfInfo != null) {
            userInfo = groupSelfInfo.getUser();
        }
        return userInfo != null ? (int) userInfo.getIdentity() : 255;
    }

    /**
     * Identities 1, 2 and 3 count as managers; they control the empty-board hints and the more
     * button.
     */
    private boolean isManager(long groupId) {
        int identity = getUserIdentity(groupId);
        return identity == 2 || identity == 1 || identity == 3;
    }

    /**
     * Exposes the tag image so a parent can position or animate against it.
     */
    public View getBoardTagView() {
        return mBoardTagImg;
    }

    /**
     * Sends a blackboard_zone event with user id, platform, group id and the given action.
     */
    private void biForGroupBlackBoardZone(String action) {
        BIReportHammer.create().buildEvent(getContext(), "blackboard_zone")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .addExtData("action", action)
                .commit();
    }

    /**
     * Cancels pending file checks; clear rather than dispose keeps the container usable if the
     * view is reused.
     */
    public void release() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
    /**
     * Maps content types 1 to 9 to the same board type for the delete call; any other value
     * becomes 0.
     */
    private int convertBoardItemType(int contentType){
        int boardType = 0;
        switch (contentType) {
            case 1:
                boardType = 1;
                break;
            case 2:
                boardType = 2;
                break;
            case 3:
                boardType = 3;
                break;
            case 4:
                boardType = 4;
                break;
            case 5:
                boardType = 5;
                break;
            case 6:
                boardType = 6;
                break;
            case 7:
                boardType = 7;
                break;
            case 8:
                boardType = 8;
                break;
            case 9:
                boardType = 9;
                break;
            default:
                break;

        }
        return boardType;
    }

}
