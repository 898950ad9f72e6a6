/*
 * Event-bus presenter for the group live screen. It links a VoiceGroupMessageComponent, computes
 * player content rectangles from the screen size and video resolution, vets some voice events
 * before they are posted and reports voice analytics. Registering a GroupLiveFragment also
 * combines the component and subscribes the presenter itself, and unregistering it reverses both;
 * initialize and destroy do the same without a fragment. On phones, getContentRect returns the
 * cached rectangles that formatResolution overwrites in place.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.report.VoiceBI;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.tablet.WindowSizeVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.module.tgroup.live.GroupLiveFragment;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.LockSmallWindowEvent;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.component.VoiceGroupMessageComponent;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.presenter.Event;
import com.quavivik.ralnotor.presenter.EventBusPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePresenter extends EventBusPresenter {
    private long mGroupId;
    private Context mContext;
    /**
     * Four cached rectangles filled by formatResolution; they stay empty until it runs.
     */
    private Rect portraitContent = new Rect();
    private Rect landscapeContent = new Rect();
    private Rect portraitSubContent = new Rect();
    private Rect landscapeSubContent = new Rect();

    public LivePresenter(Context context) {
        mContext = context;
        // The component is created here although its field is declared below.
        mVoiceMessageComponent = new VoiceGroupMessageComponent();
    }

    public VoiceGroupMessageComponent mVoiceMessageComponent;

    @Override
    public void register(Object context) {
        // The class must match exactly, so subclasses of GroupLiveFragment skip this step. The
        // nested register(this) re-enters this method with a LivePresenter, fails the check and
        // goes straight to super.register.
        if (context.getClass() == GroupLiveFragment.class) {
            mVoiceMessageComponent.combined(this);
            register(this);
        }
        super.register(context);
    }

    /**
     * Same as the fragment path without registering a fragment; pair it with destroy.
     */
    public void initialize() {
        mVoiceMessageComponent.combined(this);
        register(this);
    }

    public void destroy() {
        mVoiceMessageComponent.separate();
        unRegister(this);
    }

    @Override
    public void unRegister(Object context) {
        // Mirrors register: exact class match, and the nested call falls through to
        // super.unRegister.
        if (context.getClass() == GroupLiveFragment.class) {
            mVoiceMessageComponent.separate();
            unRegister(this);
        }
        super.unRegister(context);
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * resolution must hold width and height, and a zero width throws ArithmeticException. In
     * landscape the point axes are swapped, so contentWidth is always the portrait width. Example
     * with point 1080x1920 and resolution 1280x720: the portrait rectangle is 1080x607, the
     * landscape one 1920x1080, the landscape sub-rectangle 384x216 and the portrait sub-rectangle
     * 360x202, with integer division truncating.
     */
    public void formatResolution(Point point, int[] resolution, int rotation) {
        boolean flag;
        if (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            flag = true;
        } else {
            flag = false;
        }
        int width = resolution[0];
        int height = resolution[1];
        int contentWidth = flag ? point.y : point.x;
        int contentHeight = flag ? point.x : point.y;
        landscapeContent.set(0, 0, contentHeight, contentWidth);
        portraitContent.set(0, 0, contentWidth, height * contentWidth / width);
        int subWidth = contentHeight / 5;
        landscapeSubContent.set(0, 0, subWidth, height * subWidth / width);
        subWidth = contentWidth / 3;
        portraitSubContent.set(0, 0, subWidth, height * subWidth / width);
    }

    /**
     * Tablets get a new rectangle from the real window size, while phones get the shared cached
     * one, so a caller that edits it changes the cache. In landscape, multi-window mode caps the
     * height. In portrait the cap always applies, for example a 1200x1920 window gives min(900,
     * 853) = 853.
     */
    public Rect getContentRect(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (TabletDeviceManager.getInstance().isTablet()) {
                Rect rect = new Rect();
                WindowSizeVo windowSizeVo = LargeWindowUtils.getWindowRealSize(mContext);
                if (LargeWindowUtils.isInMultiWindowMode(mContext)) {
                    int width = windowSizeVo.getWidthPixels();
                    int height = Math.min(width * 3 / 4, windowSizeVo.getHeightPixels() * 4 / 9);
                    rect.set(0, 0, width, height);
                } else {
                    rect.set(0, 0, windowSizeVo.getWidthPixels(), windowSizeVo.getHeightPixels());
                }
                LogUtils.e("PlayerUtils", "width=" + windowSizeVo.getWidthPixels() + ",height=" + windowSizeVo.getHeightPixels());
                return rect;
            }
            return landscapeContent;
        } else {
            if (TabletDeviceManager.getInstance().isTablet()) {
                Rect rect = new Rect();
                WindowSizeVo windowSizeVo = LargeWindowUtils.getWindowRealSize(mContext);
                int width = windowSizeVo.getWidthPixels();
                int height = Math.min(width * 3 / 4, windowSizeVo.getHeightPixels() * 4 / 9);
                LogUtils.e("PlayerUtils", "width=" + width + ",height=" + height);
                rect.set(0, 0, width, height);
                return rect;
            }
            return portraitContent;
        }
    }

    @Deprecated
    private void lockSmallWindow(boolean show, WareFragment.Type type) {
        if (show) {
            postEvent(new LockSmallWindowEvent(8, type));
        } else {
            postEvent(new LockSmallWindowEvent(7, type));
        }
    }

    @Override
    public Object preEvent(Event event) {
        if (event instanceof VoiceEvent) {
            switch (event.getCode()) {
                case 4:
                    return checkLoginAndMember();
                case 8:
                    mVoiceMessageComponent
                            .getVoiceCacheByKey(((VoiceResourceInfo) event.getData()).key);
            }

        }

        return super.preEvent(event);
    }

    /**
     * Runs on a background thread, and only code 9 is handled.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVoice(VoiceEvent event) {
        switch (event.getCode()) {
            case 9:
                handleBI(event);
                break;
            default:
        }
    }

    private void handleBI(VoiceEvent event) {
        // groupId, chatMode and eventType are overwritten before logging, so the report always
        // receives a null eventType.
        VoiceBI voiceBI = (VoiceBI) event.getData();
        voiceBI.groupId = mGroupId;
        voiceBI.chatMode = 0;
        voiceBI.eventType = null;
        LogUtils.d("Voice Bi", "make voice bi:" + voiceBI.toJson());
        BIReportUtils.onEvent(getContext(), voiceBI.eventType, voiceBI.eventId, voiceBI.toJson());
    }

    /**
     * An unregistered user is sent to login and the method returns true. For a registered user,
     * identity defaults to 6 when self info or the user is missing. An identity of 5 or more posts
     * LiveEvent(4) and returns true, while for example identity 3 returns false.
     */
    private boolean checkLoginAndMember() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getContext(), false, null);
        } else {
            int identity = 6;
            GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mGroupId);
            UserInfo userInfo = groupSelfInfo != null ? groupSelfInfo.getUser() : null;
            identity = userInfo != null ? userInfo.getIdentity() : identity;
            if (identity >= 5) {
                postEvent(new LiveEvent(4));
            } else {
                return false;
            }
        }

        return true;
    }
}
