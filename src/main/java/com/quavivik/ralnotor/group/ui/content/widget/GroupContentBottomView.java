package com.quavivik.ralnotor.group.ui.content.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.group.object.GroupUserDotStatus;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.model.business.MessageVo;

/**
 * The bottom bar of a group's content page: the entry to the group chat with its unread count (a
 * red dot stays once unread messages were seen here, until the chat is opened) and, when the group
 * has a seller, the entry to a private chat with the seller. Opening either marks the bar for a
 * refresh when the page comes back.
 */
public class GroupContentBottomView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_SHOWN_COUNT = 99;

    private final TextView mChatView;
    private final TextView mUnreadView;
    private final View mRedDotView;
    private final TextView mSellerView;

    private long mGroupId;
    private Long mSellerUserId;
    private int mUnReadMsgCount;
    private boolean mNeedRefresh;
    private GroupUserDotStatus mUserDotStatus;
    private GroupContentBottomActionListener mListener;

    public GroupContentBottomView(Context context) {
        this(context, null);
    }

    public GroupContentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.cc_group_content_bottom_view, this);
        mChatView = findViewById(R.id.cc_group_content_bottom_chat);
        mUnreadView = findViewById(R.id.cc_group_content_bottom_unread);
        mRedDotView = findViewById(R.id.cc_group_content_bottom_dot);
        mSellerView = findViewById(R.id.cc_group_content_bottom_seller);
        mChatView.setOnClickListener(this);
        mSellerView.setOnClickListener(this);
        resetViewStatus();
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
        updateBottomMsgStatus();
    }

    public void setGroupBottomClickListener(GroupContentBottomActionListener listener) {
        mListener = listener;
    }

    public void setSellerUserId(Long sellerUserId) {
        mSellerUserId = sellerUserId;
        mSellerView.setVisibility(sellerUserId != null && sellerUserId > 0 ? VISIBLE : GONE);
    }

    public void updateBottomUserStatus(GroupUserDotStatus userDotStatus) {
        mUserDotStatus = userDotStatus;
        updateBottomMsgStatus();
    }

    public void updateUnreadMsgCount(int unReadMsgCount) {
        mUnReadMsgCount = Math.max(0, unReadMsgCount);
        updateBottomMsgStatus();
    }

    public void updateUnreadMsgCountChange(int unReadMsgChangeCount) {
        updateUnreadMsgCount(mUnReadMsgCount + unReadMsgChangeCount);
    }

    public int getUnReadMsgCount() {
        return mUnReadMsgCount;
    }

    public void clearUnreadMsgStatus() {
        updateUnreadMsgCount(0);
    }

    /**
     * Keeps the red dot of the group chat once its unread messages are cleared on this page.
     */
    public void saveGroupRedDot() {
        if (mGroupId > 0 && mUnReadMsgCount > 0) {
            GroupSpHelper.setSpIsGroupChatMessageRedDot(getContext(), mGroupId, true);
        }
    }

    /**
     * The count shows while there are unread messages (over 99 as "99+"); without them the saved
     * red dot shows instead.
     */
    public void updateBottomMsgStatus() {
        if (mUnReadMsgCount > 0) {
            mUnreadView.setText(mUnReadMsgCount > MAX_SHOWN_COUNT
                    ? getContext().getString(R.string.cc_group_content_bottom_unread_max, MAX_SHOWN_COUNT)
                    : String.valueOf(mUnReadMsgCount));
            mUnreadView.setVisibility(VISIBLE);
            mRedDotView.setVisibility(GONE);
        } else {
            mUnreadView.setVisibility(GONE);
            boolean dot = mGroupId > 0 && GroupSpHelper.isSpIsGroupChatMessageRedDot(getContext(), mGroupId);
            mRedDotView.setVisibility(dot ? VISIBLE : GONE);
        }
    }

    public boolean isNeedRefresh() {
        return mNeedRefresh;
    }

    public void resetNeedRefresh() {
        mNeedRefresh = false;
    }

    public void resetViewStatus() {
        mUnReadMsgCount = 0;
        mNeedRefresh = false;
        mUserDotStatus = null;
        setSellerUserId(null);
        mUnreadView.setVisibility(GONE);
        mRedDotView.setVisibility(GONE);
    }

    public void release() {
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (router == null || mGroupId <= 0) {
            return;
        }
        if (v == mChatView) {
            GroupSpHelper.setSpIsGroupChatMessageRedDot(getContext(), mGroupId, false);
            mNeedRefresh = true;
            router.gotoGroupInfoTab(getContext(), mGroupId);
        } else if (v == mSellerView && mSellerUserId != null && mSellerUserId > 0) {
            mNeedRefresh = true;
            router.gotoUserChatActivity(getContext(), mSellerUserId,
                    MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
        }
    }

    /**
     * What hosts the bar: the content page hands itself in.
     */
    public interface GroupContentBottomActionListener {
    }
}
