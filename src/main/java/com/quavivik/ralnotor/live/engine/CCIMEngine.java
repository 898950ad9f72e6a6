/*
 * Offers a quick-access entry point that sets up the live kit for chat and mounts a group chat
 * panel into a host activity. setup registers a feature shell with every optional feature off and
 * registers the module bridge. It then starts the kit engine and, when keepLive is false, runs an
 * auth connect before reporting to the caller. attachUI and detachUI add and remove the chat
 * fragment, and shutDown destroys the engine. Shared state lives in the BridgeServiceManager and
 * CCLiveKitEngine singletons.
 */
package com.quavivik.ralnotor.live.engine;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.core.CCCoreAppInfoDelegate;
import com.quavivik.ralnotor.live.CCLiveModuleBridge;
import com.quavivik.ralnotor.live.engine.shell.CCLAuthorizeShell;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.tgroup.im.iview.IChatPanel;
import com.quavivik.ralnotor.module.tgroup.live.GroupChatPanelFragment;

/**
 * 提供快速接入模式，仅做功能集成，UI集成
 */
public class CCIMEngine {

    /**
     * This is a base tag; attachUI appends the container id, so each container gets its own tag
     * (for example "im_chat_fragment" plus 42 for container 42).
     */
    private static final String IM_FRAGMENT_TAG = "im_chat_fragment";


    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * builds it only once, even when the first calls are concurrent.
     */
    private static class Holder {
        public static final CCIMEngine instance = new CCIMEngine();
    }

    public static CCIMEngine getInstance() {
        return Holder.instance;
    }

    /**
     * Registers the shell under its interface class so that other code can look it up through
     * BridgeServiceManager.
     */
    public void setAuthorizeShell(CCLAuthorizeShell shell) {
        BridgeServiceManager.getInstance().register(CCLAuthorizeShell.class, shell);
    }

    public void setup(Context context, CCCoreAppInfoDelegate delegate, boolean keepLive, SetupCallback setupCallback) {
        // All seven flags return false, which turns off flow, live count, user count, unread
        // count, society, share and reward features in this mode.
        BridgeServiceManager.getInstance().register(CCLiveEnableShell.class, new CCLiveEnableShell() {
            @Override
            public boolean flowEnable() {
                return false;
            }

            @Override
            public boolean liveCountEnabled() {
                return false;
            }

            @Override
            public boolean userCountEnabled() {
                return false;
            }

            @Override
            public boolean unreadCountEnabled() {
                return false;
            }

            @Override
            public boolean societyEnabled() {
                return false;
            }

            @Override
            public boolean shareEnabled() {
                return false;
            }

            @Override
            public boolean rewardEnabled() {
                return false;
            }
        });

        CCLiveKitEngine.getInstance().registerModuleBridge(new CCLiveModuleBridge());

        CCLiveKitEngine.getInstance().setupEngine(context, delegate, keepLive, new OnCCLiveSetupCallback() {
            @Override
            public void onSetupSuccess() {
                // When keepLive is false, engine setup alone does not report success: the auth
                // connect must also succeed, and its cancel and failure results go to the caller.
                // When keepLive is true, success is reported straight after setup.
                if (!keepLive) {
                    CCLiveKitEngine.getInstance().authConnect(context, new CCLiveKitEngine.OnAuthConnectCallback() {
                        @Override
                        public void onSuccess() {
                            setupCallback.onSuccess();
                        }

                        @Override
                        public void onCancel() {
                            setupCallback.onCancel();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            setupCallback.onFail(errorCode, errorMessage);
                        }
                    });
                } else {
                    setupCallback.onSuccess();
                }
            }

            @Override
            public void onSetupFailed(int errorCode, String errorMessage) {
                // setupCallback must be non-null, because every outcome calls it without a check.
                setupCallback.onFail(errorCode, errorMessage);
            }

            @Override
            public void onSetupCancel() {
                setupCallback.onCancel();
            }
        });
    }

    public IChatPanel attachUI(final FragmentActivity activity, final int containerId, long subjectId) {
        // The subject id goes on the host activity's intent rather than into fragment arguments,
        // so it replaces any earlier value under "extra_subject_id" for the whole activity.
        activity.getIntent().putExtra("extra_subject_id", subjectId);
        GroupChatPanelFragment chatPanelFragment = new GroupChatPanelFragment();
        // commitNow runs the transaction synchronously, so the fragment is attached before the
        // panel is returned. replace first removes any fragment already in that container.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, chatPanelFragment, IM_FRAGMENT_TAG + containerId)
                .commitNow();
        return chatPanelFragment;
    }

    public void detachUI(FragmentActivity activity, IChatPanel chatPanel) {
        // Only a GroupChatPanelFragment is removed; any other IChatPanel is ignored. Removal uses
        // commit, so unlike attachUI it is scheduled rather than immediate.
        if (chatPanel instanceof GroupChatPanelFragment) {
            activity.getSupportFragmentManager().beginTransaction()
                    .remove((GroupChatPanelFragment) chatPanel)
                    .commit();
        }
    }

    private int getGroupUnreadMessageCount(long groupId) {
        ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProviderProxy()
                .providerConversation(MessageVo.CATEGORY.GroupChat.getValue(),
                        MessageVo.DOMAIN.Group.getValue(), groupId);

        // A missing conversation counts as 0 unread messages instead of causing a null
        // dereference.
        return conversationVo != null ? conversationVo.getUnreadMessageCount() : 0;
    }

    public void shutDown(Context context) {
        CCLiveKitEngine.getInstance().destroyEngine(context);
    }

    /**
     * Receives the outcome of setup: engine setup failure or cancel, the auth connect result when
     * keepLive is false, or success.
     */
    public interface SetupCallback {
        void onSuccess();
        void onCancel();
        void onFail(int errorCode, String errorMessage);
    }
}
