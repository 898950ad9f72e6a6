package com.quavivik.ralnotor.module.tgroup.live;

import android.content.res.Resources;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizedInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnExitLocalVideoListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMediaRefreshListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMobileLiveOptListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnReportSquareEventListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnRewardActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVideoListChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.RelayVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.LivePreviewView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawAdapter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.WBPaintMode;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.DrawTextEditView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * Ties whiteboard drawing state (tool index, palette index, own write authority) to the ppt and
 * white_board wares and to the control fragment; most listener callbacks land here.
 */
public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener,
        OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener, TouchDispatchedListener,
        Observer, MediaStatusObserver,
        View.OnClickListener,
        ChangeOrientateListener,
        OnChatActionListener,
        MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener,
        OnWBDrawListener,
        OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener, WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener,
  OnExitLocalVideoListener,
  OnVideoListChangeListener, OnReportSquareEventListener {

    /**
     * Keyed by WareFragment.Type name(); the ppt and white_board entries are cast to
     * OnWBDrawAdapter, so those wares must implement it.
     */
    private Map<String, WareFragment> wares;
    private WareFragment.Type currentTopToolId;
    private String mCurrOrientation;
    private long mSubjectId;
    private LiveFragmentListener mLiveFragmentListener;
    private MicAndHandUpListFragment mMicAndHandUpListFragment;
    private ControlFragment mControlFragment;
    private WBSelectorDialog mWbSelectorDialog;
    /**
     * Tool indices 0-4 follow getWBType and palette indices 0-4 follow getWBColor; losing
     * authority resets them to 0 (pen) and 2 (blue).
     */
    private int lastWBType, lastWBPalette;
    private boolean isWBPaletteMode, isDrawerOpened;
    private DrawTextEditView drawTextEditView;
    private LinearLayout mainWindow;
    private LivePreviewView livePreviewView;
    private TextWatcher textDrawTextWatcher;
    private ContentPresenter mContentPresenter;

    @Override
    public void onClickTypeItem(int type) {
        lastWBType = type;
        if (mControlFragment != null) {
            mControlFragment.processSelectorResource(type);
        }

        // Index 4 is the text tool, as getWBType maps it to TEXT. The tip shows once per grant:
        // authorizedMyself arms the flag, and it is cleared here and in deAuthorizedMyself.
        if (type == 4) {
            if (GroupStatusManager.getInstance().isFirstClickTextAfterWBAuthority()) {

                if ("land".equals(mCurrOrientation)) {
                    ToastUtils.makeText(getApplicationContext(),
                            Gravity.CENTER,
                            0, 0,
                            R.string.live_wb_touch_text_tip,
                            R.drawable.live_toast_background, 0).show();
                } else {

                    // Portrait anchors the toast at the top, pushed down by half the main window
                    // less 18dp; a 600px window at density 2 gives 300 - 36 = 264px.
                    int yOffset = mainWindow.getHeight() / 2 - DensityUtil.dip2px(getApplicationContext(), 18);
                    ToastUtils.makeText(getApplicationContext(),
                            Gravity.TOP | Gravity.CENTER,
                            0, yOffset,
                            R.string.live_wb_touch_text_tip,
                            R.drawable.live_toast_background, 0).show();
                }

                GroupStatusManager.getInstance().setFirstClickTextAfterWBAuthority(false);
            }
        }

        // Any tool other than text hands focus back to chat input; the text tool keeps it for
        // requestTextInput in onDrawTextStart.
        if (4 != type) {
            requestChatInput();
        }
        // Applied to every drawing adapter, not only the visible one, so ppt and whiteboard keep
        // the same tool after switching.
        setWBDrawOptions(getWBType(type), getWBColor(lastWBPalette));
        biForClickPaintTools(type);
    }

    @Override
    public void onClickPaletteItem(int type) {
        // Picking the current colour again changes nothing.
        if (lastWBPalette != type) {
            lastWBPalette = type;
            setWBDrawOptions(getWBType(lastWBType), getWBColor(lastWBPalette));
        }
    }

    @Override
    public void onModeChanged(boolean isPaletteMode) {
        isWBPaletteMode = isPaletteMode;
    }

    @Override
    public void onSelector() {
        isWBPaletteMode = false;
        visibleWBSelectorDialog(mCurrOrientation);
    }

    @Override
    public void onCancel() {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        if (wbDraw != null) {
            wbDraw.undo();
        }

        // 5 is not a drawing tool; it only reports the undo as "revoked".
        biForClickPaintTools(5);
    }

    @Override
    public boolean isDrawing() {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        // With neither ppt nor whiteboard in front, nothing counts as drawing.
        return wbDraw != null ? wbDraw.isDrawing() : false;
    }

    @Override
    public void onDrawTextStart() {
        // The watcher is attached only while text is being entered; end and cancel detach it
        // before clearing the field, so the reset to "" never reaches it.
        drawTextEditView.addTextChangedListener(textDrawTextWatcher);
        requestTextInput();
    }

    @Override
    public void onDrawTextEnd() {
        drawTextEditView.removeTextChangedListener(textDrawTextWatcher);
        drawTextEditView.setText("");

        // 退出输入监听
        requestChatInput();
    }

    @Override
    public void onDrawTextCancel() {
        requestChatInput();

        // 退出输入监听
        drawTextEditView.removeTextChangedListener(textDrawTextWatcher);
        drawTextEditView.setText("");
    }

    @Override
    public void onDrawStatusChanged(boolean isDrawing) {
        // Orientation is only switched while the drawer is open; it gets false while a stroke is
        // in progress and true once it ends.
        if (isDrawerOpened) {
            switchOrientation(!isDrawing);
        }
    }

    @Override
    public void onDrawTextCheck(String text) {
        checkSensitiveWordsForWBText(text);
    }

    @Override
    public void onMobileLiveStop() {
        goBack();
    }

    @Override
    public void onSwitchCamera() {
        livePreviewView.switchCamera();
    }

    private void requestWBAuthorized(final boolean isFirst) {

        // Own authority is always dropped first; only a first request asks the server who holds it
        // now.
        deAuthorizedMyself();

        if (isFirst) {
            ProxyFactory.getInstance().getTGroupWhiteBoardProxy().requestWBAuthorized((int) mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<TGroupWBAuthorizedInfo>() {
                @Override
                public void onSuccess(TGroupWBAuthorizedInfo info) {
                    // The reply is delivered on the main thread and may come after the activity
                    // began finishing; the views are then left untouched.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    int currentUserId = CCAccountSDK.getInstance().getUserId();
                    int uid = info.getAuthorized();
                    if (mMicAndHandUpListFragment != null) {
                        mMicAndHandUpListFragment.setWBAuthorityOfDataList(uid);
                    }
                    // A matching id alone is not enough; only a registered user is granted
                    // drawing.
                    if (currentUserId == uid && CCAccountSDK.getInstance().isRegisterUser()) {
                        authorizedMyself(true);
                    }
                }

                @Override
                public void onFailure(Integer p1, String p2) {
                }
            }));
        }
    }

    /**
     * 显示WB标志
     *
     * @param userId
     */
    private void setWBFlagInWindow(int userId, int showFlag) {
        // Only the view in slot 0 of the main window gets a flag, and a userId of 0 or less never
        // matches.
        if (mainWindow.getChildAt(0) != null) {
            View v = mainWindow.getChildAt(0);
            if (v instanceof VideoVoiceView) {
                VideoVoiceView voiceView = (VideoVoiceView) v;
                final int uId = voiceView.getUserId();
                if (userId > 0 && uId == userId) {
                    voiceView.setWBFlagVisibility(showFlag);
                }
            }
        }
    }

    /**
     * 获得授权
     *
     * @param userId
     */
    private void obtainWBAuthority(int userId, String userName) {

        // 更新举手列表的白板权限
        updateMicAndHandUpForWBAuthority(userId, true);

        setWBFlagInWindow(userId, View.VISIBLE);

        // The drawer is opened before drawing is enabled; false marks this as a grant during the
        // session rather than the initial query.
        if ((CCAccountSDK.getInstance().getUserId() == userId) && CCAccountSDK.getInstance().isRegisterUser()) {
            if (!this.isDrawerOpened) {
                openDrawer(false);
            }

            authorizedMyself(false);
        }
    }

    /**
     * 丢失授权
     *
     * @param userId
     */
    private void lostWBAuthority(int userId, int endTextLength, String userName) {
        // 更新举手列表的白板权限
        updateMicAndHandUpForWBAuthority(userId, false);

        setWBFlagInWindow(userId, View.GONE);

        // Unlike the grant path, no registration check is made, so any matching user is torn down.
        if (CCAccountSDK.getInstance().getUserId() == userId) {
            processClickPrompt();
            deAuthorizedMyself();

            // The notice is only shown when endTextLength is positive; it is userName followed by
            // the end text.
            if (endTextLength > 0) {
                userName += getApplicationContext().getString(R.string.live_wb_end_text);
                ToastUtils.makeText(getApplicationContext(), userName, 0).show();
            }
        }
    }

    /**
     * 更新举手列表的白板权限
     *
     * @param wbUserId
     * @param canFiled
     */
    private void updateMicAndHandUpForWBAuthority(int wbUserId, boolean canFiled) {
        if (mMicAndHandUpListFragment != null) {
            mMicAndHandUpListFragment.changeWBAuthorityOfDataList(wbUserId, canFiled);
        }
    }

    /**
     * 授权自己
     *
     */
    private void authorizedMyself(boolean isFirst) {
        // Arms the one-time text tip, enables every adapter, then reapplies the last tool and
        // colour so drawing resumes as before.
        GroupStatusManager.getInstance().setFirstClickTextAfterWBAuthority(true);

        if (mControlFragment != null) {
            mControlFragment.obtainWBWriteAbility();
        }

        for (OnWBDrawAdapter wbDraw : getAllWBDrawAdapter()) {
            if (wbDraw != null) {
                wbDraw.openWBDraw(isFirst);
            }
        }

        setWBDrawOptions(getWBType(lastWBType), getWBColor(lastWBPalette));

        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.authorizeDraw(true);
        }
    }

    /**
     * 去授权自己
     *
     */
    private void deAuthorizedMyself() {
        // Any stroke in progress is cancelled before each adapter is closed, then the selection
        // returns to pen and blue and the control fragment is set to tool 0 so its selector
        // matches.
        GroupStatusManager.getInstance().setFirstClickTextAfterWBAuthority(false);

        // 关闭dialog
        if (isWbSelectDialogShowing()) {
            mWbSelectorDialog.dismiss();
        }

        // 更新视图
        if (mControlFragment != null)
            mControlFragment.lostWBWriteAbility();

        // 清理掉所有的view
        for (OnWBDrawAdapter wbDraw : getAllWBDrawAdapter()) {
            if (wbDraw != null) {
                wbDraw.cancelDraw();
                wbDraw.closeWBDraw();
            }
        }

        lastWBType = 0;
        lastWBPalette = 2;
        isWBPaletteMode = false;
        if (mControlFragment != null) {
            mControlFragment.processSelectorResource(0);
        }

        // 通知下层业务
        if (mLiveFragmentListener != null) {
            mLiveFragmentListener.authorizeDraw(false);
        }
    }

    private void setWBDrawOptions(WBPaintMode wbType, int wbColor) {
        Resources resources = getResources();
        // wbColor is a colour resource id from getWBColor; it is resolved here to the colour value
        // the adapters need.
        int realColor = resources.getColor(wbColor);

        for (OnWBDrawAdapter wbDraw : getAllWBDrawAdapter()) {
            if (wbDraw != null) {
                wbDraw.setDrawMode(wbType);
                wbDraw.setDrawColor(realColor);
                // Text size and stroke width are the same for every tool.
                wbDraw.setDrawTextSize(24);
                wbDraw.setDrawStrokeWidth(1.6f);
            }
        }
    }

    private void updateDrawText(String text) {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        if (wbDraw != null) {
            wbDraw.updateDrawText(text);
        }
    }

    private void finishDrawText() {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        if (wbDraw != null) {
            wbDraw.finishDrawText();
        }
    }

    private void cancelDraw() {
        OnWBDrawAdapter wbDraw = getCurrentWBDrawAdapter();
        if (wbDraw != null) {
            wbDraw.cancelDraw();
        }
    }

    /**
     * ppt is chosen only when course content exists and it is the top tool; otherwise white_board
     * when it is the top tool. Returns null unless one of them shows in the main window, so every
     * caller null-checks.
     */
    private OnWBDrawAdapter getCurrentWBDrawAdapter() {
        if (isPptOrWBShowing()) {

            if (mContentPresenter.getCourseContent() != null && currentTopToolId == WareFragment.Type.ppt) {
                // PPT
                if (wares.containsKey(WareFragment.Type.ppt.name())) {
                    return (OnWBDrawAdapter) wares.get(WareFragment.Type.ppt.name());
                }
            } else if (currentTopToolId == WareFragment.Type.white_board) {
                // 白板
                if (wares.containsKey(WareFragment.Type.white_board.name())) {
                    return (OnWBDrawAdapter) wares.get(WareFragment.Type.white_board.name());
                }
            }
        }

        return null;
    }

    /**
     * Holds at most two entries, ppt before whiteboard, and is empty when neither ware exists.
     */
    private List<OnWBDrawAdapter> getAllWBDrawAdapter() {
        List<OnWBDrawAdapter> wbDrawList = new ArrayList<>();
        if (wares.containsKey(WareFragment.Type.ppt.name())) {
            wbDrawList.add((OnWBDrawAdapter) wares.get(WareFragment.Type.ppt.name()));
        }

        if (wares.containsKey(WareFragment.Type.white_board.name())) {
            wbDrawList.add((OnWBDrawAdapter) wares.get(WareFragment.Type.white_board.name()));
        }

        return wbDrawList;
    }

    private WBPaintMode getWBType(int wbType) {
        // Unknown indices fall back to PEN.
        WBPaintMode wbPaintMode = WBPaintMode.PEN;
        switch (wbType) {
            case 0:
                wbPaintMode = WBPaintMode.PEN;
                break;
            case 1:
                wbPaintMode = WBPaintMode.LINE;
                break;
            case 2:
                wbPaintMode = WBPaintMode.RECT;
                break;
            case 3:
                wbPaintMode = WBPaintMode.OVAL;
                break;
            case 4:
                wbPaintMode = WBPaintMode.TEXT;
                break;
        }
        return wbPaintMode;
    }

    private int getWBColor(int wbColor) {
        // Unknown indices fall back to blue, the same as index 2.
        int color = R.color.live_wb_draw_color_blue;
        switch (wbColor) {
            case 0:
                color = R.color.live_wb_draw_color_black;
                break;
            case 1:
                color = R.color.live_wb_draw_color_green;
                break;
            case 2:
                color = R.color.live_wb_draw_color_blue;
                break;
            case 3:
                color = R.color.live_wb_draw_color_red;
                break;
            case 4:
                color = R.color.live_wb_draw_color_yellow;
                break;
        }
        return color;
    }

    private void biForClickPaintTools(int type) {

        // Unknown indices are reported as pencil.
        String strType = "pencil";
        switch (type) {
            case 0:
                strType = "pencil";
                break;
            case 1:
                strType = "line";
                break;
            case 2:
                strType = "square";
                break;
            case 3:
                strType = "circular";
                break;
            case 4:
                strType = "txt";
                break;
            case 5:
                strType = "revoked";
                break;
        }

        // Every orientation other than "portrait", null included, is reported as fullscreen.
        String scenceType = "portrait".equals(mCurrOrientation) ? "normal" : "fullscreen";

        HashMap<String, Object> map = new HashMap<>();
        map.put("groupid", mSubjectId);
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        map.put("tool_type", strType);
        map.put("dev_stu", "android");
        map.put("scence_type", scenceType);
        BIReportUtils.onEvent(getActivity(), "paint_tool", map);
    }

    private boolean isPptOrWBShowing() {
        // True only when content_main occupies slot 0 and the ppt or whiteboard parent view is
        // visible.
        return mainWindow.getChildAt(0) != null
                && mainWindow.getChildAt(0).getId() == R.id.content_main &&
                (
                        (wares.containsKey(WareFragment.Type.white_board.name())
                                && wares.get(WareFragment.Type.white_board.name()).getParentView().getVisibility() == View.VISIBLE)
                                ||
                                (wares.containsKey(WareFragment.Type.ppt.name())
                                        && wares.get(WareFragment.Type.ppt.name()).getParentView().getVisibility() == View.VISIBLE)
                );
    }

    private boolean isVrOnBigWindow() {
        if (!wares.containsKey(WareFragment.Type.relay_video.name())) {
            return false;
        }
        RelayVideoFragment fragment = (RelayVideoFragment) wares.get(WareFragment.Type.relay_video.name());
        // Only relay video type 2 counts, and only while its parent view is visible with
        // content_main in slot 0.
        return fragment.getRelayVideoType() == 2 &&
                mainWindow.getChildAt(0) != null
                && mainWindow.getChildAt(0).getId() == R.id.content_main &&
                wares.containsKey(WareFragment.Type.relay_video.name()) && wares.get(WareFragment.Type.relay_video.name()).getParentView().getVisibility() == View.VISIBLE;
    }

    private boolean isCourseOnBigWindow() {
        // The same test as hasContentWareInMainWindow: content_main occupies slot 0 of the main
        // window.
        return mainWindow.getChildAt(0) != null && mainWindow.getChildAt(0).getId() == R.id.content_main;
    }

    private boolean hasContentWareInMainWindow() {
        return mainWindow.getChildAt(0) != null && mainWindow.getChildAt(0).getId() == R.id.content_main;
    }
}
