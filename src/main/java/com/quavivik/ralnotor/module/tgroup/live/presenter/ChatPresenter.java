/*
 * Handles voice events for a one-to-one chat screen. In preEvent it runs a login check or a voice
 * cache lookup before the parent sees the event. Voice report events that arrive on a background
 * thread are passed on to the reporting utility. Registering a UserChatActivity also attaches the
 * voice message component and registers the presenter itself, and unregistering undoes both.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import android.content.Context;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.report.VoiceBI;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.component.VoiceMessageComponent;
import com.quavivik.ralnotor.presenter.Event;
import com.quavivik.ralnotor.presenter.EventBusPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatPresenter extends EventBusPresenter {

    private Context mContext;

    public VoiceMessageComponent mVoiceMessageComponent;

    @Override
    public void register(Object owner) {
        // The check compares the exact class, so a subclass of UserChatActivity neither attaches
        // the component nor registers the presenter.
        if (owner.getClass() == UserChatActivity.class) {
            mVoiceMessageComponent.combined(this);
            register(this);
        }
        super.register(owner);
    }

    @Override
    public void unRegister(Object owner) {
        // This mirrors register: the component is detached and the presenter unregistered before
        // the owner itself.
        if (owner.getClass() == UserChatActivity.class) {
            mVoiceMessageComponent.separate();
            unRegister(this);
        }
        super.unRegister(owner);
    }

    public ChatPresenter(Context context) {
        this.mContext = context;
        mVoiceMessageComponent = new VoiceMessageComponent();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Object preEvent(Event event) {

        if (event instanceof VoiceEvent) {
            int code = event.getCode();
            // Code 4 returns a Boolean and skips the parent preEvent. It is true when the user is
            // not registered and a login screen was opened, and false otherwise.
            if (code == 4) {
                return checkLoginAndMember();
            } else if (code == 8) {
                // Code 8 data must be a VoiceResourceInfo. After its cached voice is looked up,
                // the event still falls through to the parent.
                VoiceResourceInfo voiceResourceInfo = (VoiceResourceInfo) event.getData();
                mVoiceMessageComponent.getVoiceCacheByKey(voiceResourceInfo.key);
            }
        }
        return super.preEvent(event);
    }

    private boolean checkLoginAndMember() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getContext(), false, null);
            return true;
        }

        return false;
    }

    /**
     * This runs off the main thread. Only code 9 events are reported, and their data must be a
     * VoiceBI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVoice(VoiceEvent event) {
        if (event.getCode() == 9) {
            handleBI(event);
        }
    }

    private void handleBI(VoiceEvent event) {
        VoiceBI voiceBI = (VoiceBI) event.getData();
        // The record gets chat mode 1 and has its event type cleared before it is logged and sent
        // as JSON.
        voiceBI.chatMode = 1;
        voiceBI.eventType = null;
        LogUtils.d("Voice Bi", "make voice bi:" + voiceBI.toJson());
        BIReportUtils.onEvent(getContext(), voiceBI.eventType, voiceBI.eventId, voiceBI.toJson());
    }

}
