package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.commonreply.ui.view.CommonReplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel under a chat's input box ("+"): a grid of actions (picture, camera, mic queue,
 * feedback, mobile live, message filter, quick replies), four to a row, each shown by a
 * {@link ChatPanelMenuItemView}. The room's powers turn actions off or hide them
 * ({@link #updateChatPanel}); a muted user cannot send pictures or replies. A tap on an action that
 * is on goes to the {@link OnChatPanelListener}; the filter action toggles; the quick reply action
 * can open the list of the user's quick replies in place of the grid.
 */
public class ChatPanelView extends FrameLayout {

    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_MIC = 2;
    public static final int TYPE_FEEDBACK = 3;
    public static final int TYPE_MOBILE_LIVE = 4;
    public static final int TYPE_FILTER = 5;
    public static final int TYPE_COMMON_REPLY = 6;

    private static final int COLUMNS = 4;

    public interface OnChatPanelListener {
        void selectPhoto();

        void takePhoto();

        void onMic();

        void gotoFeedback();

        void onPrepareLive();

        void onFilter(boolean isFilter);

        void onCommonReply();

        void onSendReply(String words);
    }

    /** An action of the panel: its kind, its name and icon (and those while selected), its state. */
    public static class ChatPanelInfoVo {
        private final int type;
        private final int name;
        private final int imgSource;
        private final int selectName;
        private final int selectImgSource;
        private boolean isSelect;
        private boolean isVisible = true;
        private boolean isEnabled = true;
        private boolean isDarkMode;
        private int filterColor = R.color.live_chat_panel_dark_icon;
        private int darkColor = R.color.live_chat_panel_dark_text;
        private int normalColor = R.color.live_chat_panel_text;
        private int disableColor = R.color.live_chat_panel_text_disable;

        public ChatPanelInfoVo(int type, int name, int imgSource) {
            this(type, name, imgSource, 0, 0);
        }

        public ChatPanelInfoVo(int type, int name, int imgSource, int selectName, int selectImgSource) {
            this.type = type;
            this.name = name;
            this.imgSource = imgSource;
            this.selectName = selectName;
            this.selectImgSource = selectImgSource;
        }

        public int getType() {
            return type;
        }

        public int getName() {
            return name;
        }

        public int getImgSource() {
            return imgSource;
        }

        public int getSelectName() {
            return selectName;
        }

        public int getSelectImgSource() {
            return selectImgSource;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setVisible(boolean visible) {
            isVisible = visible;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }

        public boolean isDarkMode() {
            return isDarkMode;
        }

        public void setDarkMode(boolean darkMode) {
            isDarkMode = darkMode;
        }

        public int getFilterColor() {
            return filterColor;
        }

        public void setFilterColor(int filterColor) {
            this.filterColor = filterColor;
        }

        public int getDarkColor() {
            return darkColor;
        }

        public void setDarkColor(int darkColor) {
            this.darkColor = darkColor;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public void setNormalColor(int normalColor) {
            this.normalColor = normalColor;
        }

        public int getDisableColor() {
            return disableColor;
        }

        public void setDisableColor(int disableColor) {
            this.disableColor = disableColor;
        }
    }

    private final List<ChatPanelInfoVo> infoList;
    private final GridLayout grid;
    private CommonReplyView commonReplyView;
    private OnChatPanelListener listener;
    private boolean isSupportPicture = true;
    private boolean isSupportCamera = true;
    private boolean isAllowMic = true;
    private boolean isSupportArticle;
    private boolean isSupportPostAssignment;
    private boolean isSupportFilter;
    private boolean isSupportShowFeedback;
    private boolean isShowMobileLive;
    private boolean isSupportMobileLive;
    private boolean isMute;

    public ChatPanelView(Context context, List<ChatPanelInfoVo> infoList) {
        this(context, infoList, null);
    }

    /** The actions are the caller's list (kept, not copied: the caller refills it and updates). */
    public ChatPanelView(Context context, List<ChatPanelInfoVo> infoList, OnChatPanelListener listener) {
        super(context);
        this.infoList = infoList == null ? new ArrayList<ChatPanelInfoVo>() : infoList;
        this.listener = listener;
        grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        grid.setPadding(0, padding, 0, padding);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateChatPanel();
    }

    public void setChatPanelListener(OnChatPanelListener listener) {
        this.listener = listener;
    }

    public void setIsSupportPicture(boolean isSupportPicture) {
        this.isSupportPicture = isSupportPicture;
    }

    public void setIsSupportCamera(boolean isSupportCamera) {
        this.isSupportCamera = isSupportCamera;
    }

    public void setIsAllowMic(boolean isAllowMic) {
        this.isAllowMic = isAllowMic;
    }

    public void setIsSupportArticle(boolean isSupportArticle) {
        this.isSupportArticle = isSupportArticle;
    }

    public void setIsSupportPostAssignment(boolean isSupportPostAssignment) {
        this.isSupportPostAssignment = isSupportPostAssignment;
    }

    public void setIsSupportFilter(boolean isSupportFilter) {
        this.isSupportFilter = isSupportFilter;
    }

    public void setIsSupportShowFeedback(boolean isSupportShowFeedback) {
        this.isSupportShowFeedback = isSupportShowFeedback;
    }

    public void setShowMobileLive(boolean isShowMobileLive) {
        this.isShowMobileLive = isShowMobileLive;
    }

    public void setIsSupportMobileLive(boolean isSupportMobileLive) {
        this.isSupportMobileLive = isSupportMobileLive;
    }

    /** A muted user cannot send pictures, photos or quick replies. */
    public void setMute(boolean isMute) {
        this.isMute = isMute;
        if (isMute) {
            hideCommonReplyView();
        }
        updateChatPanel();
    }

    /** The actions in the dark theme's colours (or the light one's again). */
    public void setDarkMode(boolean darkMode) {
        for (ChatPanelInfoVo info : infoList) {
            info.setDarkMode(darkMode);
        }
        updateChatPanel();
    }

    /** The actions again from the list and the flags: which show, which are on. */
    public void updateChatPanel() {
        grid.removeAllViews();
        for (final ChatPanelInfoVo info : infoList) {
            applyFlags(info);
            if (!info.isVisible()) {
                continue;
            }
            ChatPanelMenuItemView item = new ChatPanelMenuItemView(getContext());
            item.setChatPanelInfoVo(info);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(info);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(item, params);
        }
    }

    private void applyFlags(ChatPanelInfoVo info) {
        switch (info.getType()) {
            case TYPE_PICTURE:
                info.setEnabled(isSupportPicture && !isMute);
                break;
            case TYPE_CAMERA:
                info.setEnabled(isSupportCamera && !isMute);
                break;
            case TYPE_MIC:
                info.setEnabled(isAllowMic);
                break;
            case TYPE_FEEDBACK:
                info.setVisible(isSupportShowFeedback);
                break;
            case TYPE_MOBILE_LIVE:
                info.setVisible(isShowMobileLive);
                info.setEnabled(isSupportMobileLive);
                break;
            case TYPE_FILTER:
                info.setVisible(isSupportFilter);
                break;
            case TYPE_COMMON_REPLY:
                info.setEnabled(!isMute);
                break;
            default:
                break;
        }
    }

    private void onItemClick(ChatPanelInfoVo info) {
        if (!info.isEnabled() || listener == null) {
            return;
        }
        switch (info.getType()) {
            case TYPE_PICTURE:
                listener.selectPhoto();
                break;
            case TYPE_CAMERA:
                listener.takePhoto();
                break;
            case TYPE_MIC:
                listener.onMic();
                break;
            case TYPE_FEEDBACK:
                listener.gotoFeedback();
                break;
            case TYPE_MOBILE_LIVE:
                listener.onPrepareLive();
                break;
            case TYPE_FILTER:
                info.setSelect(!info.isSelect());
                updateChatPanel();
                listener.onFilter(info.isSelect());
                break;
            case TYPE_COMMON_REPLY:
                listener.onCommonReply();
                break;
            default:
                break;
        }
    }

    /** The user's quick replies in place of the actions; a tap on one sends it (onSendReply). */
    public void showCommonReplyView() {
        if (commonReplyView == null) {
            commonReplyView = new CommonReplyView(getContext());
            commonReplyView.setOnSendListener(new kotlin.jvm.functions.Function1<String, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(String reply) {
                    if (listener != null) {
                        listener.onSendReply(reply);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            });
            addView(commonReplyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!commonReplyView.isInitialized()) {
            commonReplyView.initialize();
        }
        commonReplyView.setVisibility(VISIBLE);
        grid.setVisibility(INVISIBLE);
    }

    public void hideCommonReplyView() {
        if (commonReplyView != null) {
            commonReplyView.setVisibility(GONE);
        }
        grid.setVisibility(VISIBLE);
    }

    public boolean isCommonReplyViewShowing() {
        return commonReplyView != null && commonReplyView.getVisibility() == VISIBLE;
    }

    /** Lets go of the quick replies' subscriptions (the chat is going away). */
    public void release() {
        if (commonReplyView != null) {
            commonReplyView.release();
        }
    }
}
