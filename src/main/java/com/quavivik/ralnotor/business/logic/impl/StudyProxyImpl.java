/*
 * Keeps the locally stored study accounts and their conversations in step with a remote service,
 * and pulls the newest study message into each conversation. A sync starts in
 * getOfficialAccountList: the server's JSON account list is parsed, and then, on an executor
 * thread, the study table is pruned and upserted, study conversations are rebuilt or removed, and
 * a latest-message fetch is issued for each account that has a conversation. Both sync and push
 * notifications fetch messages through getStudyMessageFromServer. That method parses the JSON
 * payload with parseJsonData and turns each entry into a MessageVo through convertToMessageList
 * and the content, brief-text and type converters. Results go to the chat proxy, the
 * conversation's local index is advanced and the home screen is refreshed. The class keeps no
 * per-call state beyond its singleton; persistent state lives in the study DAO and the
 * conversation proxy.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.StudyProxy;
import com.quavivik.ralnotor.business.logic.object.RecentListItemVo;
import com.quavivik.ralnotor.business.logic.object.StudyItemInfo;
import com.quavivik.ralnotor.business.logic.object.StudyMessage;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.StudyVo;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.publicaccount.PacketPublicAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton implementation of StudyProxy. Each public entry point either reads the study DAO
 * directly or sends a request through the study service and finishes its work inside the service
 * callback.
 */
public class StudyProxyImpl implements StudyProxy {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static StudyProxy instance = null;
    /**
     * Zero-length array that serves only as the monitor guarding creation of instance.
     */
    private static byte[] lock = new byte[0];
    private final String TAG = StudyProxyImpl.class.getSimpleName();

    /**
     * Private so that the only way to obtain an instance is through getInstance.
     */
    private StudyProxyImpl() {

    }

    /**
     * The first null test skips locking once the singleton exists. The second test, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static StudyProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StudyProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Fetches the user's study account list and drives the whole sync. Conversations must be
     * rebuilt before getOfficialAccountMessage runs, because that step only fetches messages for
     * studies whose conversation already exists. callBack is reached only on the first-use path,
     * through syncStudyList2Server; on the other path, and on any failure, it is never invoked.
     */
    @Override
    public void getOfficialAccountList(final boolean isFirstUseDeleteConversation, final Set<Integer> recentStudyIds, final ProxyCallBack<Boolean> callBack) {
        LogUtils.d(TAG, "getOfficialAccountList");
        RalteDorOfficialAccountBase.AcquireOfficialAccountListRequest.Builder builder = RalteDorOfficialAccountBase.AcquireOfficialAccountListRequest.newBuilder();
        builder.setUserId(CCAccountSDK.getInstance().getUserId());

        RemoteServiceFactory.getInstance().getStudyService().getAcquireOfficialAccountList(builder.build(), new ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase>() {
            @Override
            public void onSuccess(final RalteDorOfficialAccountBase.OfficialAccountResponseBase data) {
                // A null response or a missing list extension ends the sync silently, and the
                // caller's callback is not told.
                if (data == null) {
                    return;
                }
                final RalteDorOfficialAccountBase.AcquireOfficialAccountListResponse response = data.getExtension(RalteDorOfficialAccountBase.listResponse);
                if (response == null) {
                    return;
                }
                // Parsing and all database and conversation writes run on the executor rather than
                // on the service callback's thread.
                HJExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String studyItemInfoList = response.getListJsonInfo();
                        LogUtils.d("studyItemInfoList = " + studyItemInfoList);
                        // Decodes the JSON array into StudyItemInfo objects through a Gson
                        // TypeToken. Each helper below guards against a null or empty list itself,
                        // so a bad payload simply makes them do nothing.
                        List<StudyItemInfo> studyVoList = (List<StudyItemInfo>) JSONUtils.fromJsonString(studyItemInfoList,
                                new TypeToken<List<StudyItemInfo>>() {
                                }.getType());

                        updateLocalStudy(studyVoList);
                        updateStudyConversation(isFirstUseDeleteConversation, studyVoList, recentStudyIds);
                        getOfficialAccountMessage(studyVoList);

                        // Only on the first-use path are the fetched study ids pushed into the
                        // user's recent list.
                        if (isFirstUseDeleteConversation) {
                            syncStudyList2Server(studyVoList, callBack);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d("getOfficialAccountList onFailure= " + result + " msg: " + resultMsg);
            }
        });
    }

    /**
     * Builds one recent-list entry of type 3 per study, in list order, and sends them in a single
     * request. A null or empty list sends nothing, so callBack is never invoked in that case.
     */
    private void syncStudyList2Server(List<StudyItemInfo> studyVoList, final ProxyCallBack<Boolean> callBack) {
        List<RecentListItemVo> addList = new ArrayList<>();
        if (studyVoList != null && studyVoList.size() > 0) {
            for (int i = 0, len = studyVoList.size(); i < len; ++i) {
                StudyItemInfo vo = studyVoList.get(i);
                RecentListItemVo recentVo = new RecentListItemVo();
                recentVo.setId(vo.getId());
                recentVo.setType(3);
                addList.add(recentVo);
            }
        }

        if (addList.size() > 0) {
            ProxyFactory.getInstance().getUserProxy().requestAddUserInfo2RecentList(addList, callBack);
        }
    }

    /**
     * Mirrors the server list into the study table. Stored ids missing from the server list are
     * deleted, and then every server entry is inserted or updated. Example: stored {1,2,5} and
     * server {2,5,7} gives a delete of [1] and an upsert of 2, 5 and 7. The early return means an
     * empty server list never wipes the table.
     */
    private void updateLocalStudy(List<StudyItemInfo> studyVoList) {
        if (studyVoList == null || studyVoList.size() == 0) {
            return;
        }
        List<StudyVo> studyList = convertToStudyList(studyVoList);
        List<Integer> studyIdList = new ArrayList<Integer>();
        if (studyList != null && studyList.size() > 0) {
            for (int i = 0, len = studyList.size(); i < len; ++i) {
                // Narrowed to int so that contains() compares boxed Integers, matching the ids
                // returned by getStudyIdList.
                studyIdList.add((int) studyList.get(i).getStudyId());
            }
        }

        List<Integer> allStudyIdList = DaoFactoryUtils.getStudyDao().getStudyIdList();
        List<Integer> removedStudyIdList = new ArrayList<Integer>();
        if (allStudyIdList != null && allStudyIdList.size() > 0) {
            if (studyIdList != null && studyIdList.size() > 0) {
                for (int i = 0, len = allStudyIdList.size(); i < len; ++i) {
                    int studyId = allStudyIdList.get(i);
                    if (!studyIdList.contains(studyId)) {
                        removedStudyIdList.add(studyId);
                    }
                }
            }
        }

        if (removedStudyIdList.size() > 0) {
            DaoFactoryUtils.getStudyDao().deleteStudyList(removedStudyIdList);
        }
        // Runs after the delete, so the table ends up holding exactly the server's studies.
        DaoFactoryUtils.getStudyDao().insertOrUpdate(studyList);
    }

    /**
     * Reconciles study-domain conversations with the server list. On first use every study gets a
     * conversation. Otherwise recentStudyIds decides which ones survive. Example: studies
     * {10,20,30} with recent {20}: all three are flagged deleted, 10 and 30 are really deleted,
     * and the conversation for 20 is upserted again from its StudyItemInfo.
     */
    private void updateStudyConversation(boolean isFirstUseDeleteConversation, List<StudyItemInfo> studyVoList, Set<Integer> recentStudyIds) {
        if (studyVoList == null || studyVoList.size() == 0) {
            return;
        }

        if (!isFirstUseDeleteConversation) {
            List<Long> removedStudyIdList = new ArrayList<Long>();
            List<ConversationVo> removedStudyList = new ArrayList<ConversationVo>();

            if (recentStudyIds != null && recentStudyIds.size() > 0) {
                List<StudyItemInfo> recentStudyList = new ArrayList<StudyItemInfo>();
                for (StudyItemInfo studyVo : studyVoList) {
                    if (recentStudyIds.contains(studyVo.getId())) {
                        recentStudyList.add(studyVo);
                    } else {
                        removedStudyIdList.add((long) studyVo.getId());
                    }

                    // A marker entry is added for every study, kept or not, so the kept studies
                    // are also flagged before being upserted again below.
                    ConversationVo cvo = new ConversationVo();
                    cvo.setSubjectDomain(MessageVo.DOMAIN.Study);
                    cvo.setCategory(MessageVo.CATEGORY.Study);
                    cvo.setSubjectId(studyVo.getId());
                    removedStudyList.add(cvo);
                }
                //先标址删除
                ProxyFactory.getInstance().getConversationProxy().updateConversationDeleteStatus(removedStudyList, 1);
                //再真正删除
                if (removedStudyIdList.size() > 0) {
                    ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.Study.getValue(),
                            MessageVo.DOMAIN.Study.getValue(), removedStudyIdList);
                }
                // Only the studies found in recentStudyIds are turned into conversations. If the
                // conversion yields null, the home screen is not refreshed.
                List<ConversationVo> convList = ProxyFactory.getInstance().getConversationProxy().convertToConversationListForStudy(recentStudyList);
                if (convList != null) {
                    ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(convList);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                }
            } else {
                // With no recent ids at all, every study-domain conversation is deleted.
                ProxyFactory.getInstance().getConversationProxy().deleteConversation(MessageVo.CATEGORY.Study.getValue(),
                        MessageVo.DOMAIN.Study.getValue());
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            }
        } else {
            // First-use path: a conversation is created or updated for every study from the
            // server, with no pruning.
            List<ConversationVo> convList = ProxyFactory.getInstance().getConversationProxy().convertToConversationListForStudy(studyVoList);

            if (convList != null) {
                ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(convList);
            }

            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
        }
    }

    /**
     * Requests the first-use messages and parses them with isFirstUse set. Each message therefore
     * gets the System source domain and the highest server message id already stored for its
     * sender, instead of the id in the payload. The list is reversed, so entries are handled from
     * the last payload item to the first. Each one goes to the chat proxy on its own.
     */
    @Override
    public void getAcquireOfficialAccountFirstUse() {
        LogUtils.d(TAG, "getAcquireOfficialAccountFirstUse");
        RalteDorOfficialAccountBase.AcquireOfficialAccountFirstUseRequest.Builder builder = RalteDorOfficialAccountBase.AcquireOfficialAccountFirstUseRequest.newBuilder();
        builder.setUserId(CCAccountSDK.getInstance().getUserId());

        ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase> callBack = new ServiceCallBack<RalteDorOfficialAccountBase.OfficialAccountResponseBase>() {
            @Override
            public void onSuccess(RalteDorOfficialAccountBase.OfficialAccountResponseBase data) {
                // A missing message extension ends the call without any further work.
                RalteDorOfficialAccountBase.OfficialAccountMsg accountMsg = data.getExtension(RalteDorOfficialAccountBase.msgResponse);
                if (accountMsg == null) {
                    return;
                }

                String studyMsgVoListString = accountMsg.getMsgJsonContent();
                LogUtils.d(TAG, "getAcquireOfficialAccountFirstUse: " + studyMsgVoListString);

                List<StudyMessage> studyMsgVoList = parseJsonData(studyMsgVoListString);
                List<MessageVo> messageVoList = convertToMessageList(studyMsgVoList, true);

                // convertToMessageList returns null for a null or empty parse result, so both of
                // those cases end here.
                if (messageVoList == null || messageVoList.size() == 0) {
                    return;
                }

                Collections.reverse(messageVoList);

                // Each message is wrapped in its own one-element list with its own callback. Every
                // successful handling updates the conversation and refreshes the home screen
                // separately.
                for (final MessageVo vo : messageVoList) {
                    List<MessageVo> convertMsgList = new ArrayList<MessageVo>();
                    convertMsgList.add(vo);
                    ProxyFactory.getInstance().getChatProxy().handleLastMessageList(convertMsgList, new ProxyCallBack<List<MessageVo>>() {
                        @Override
                        public void onSuccess(List<MessageVo> message) {
                            if (message != null && message.size() > 0) {
                                ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(message);
                                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                            }
                        }

                        @Override
                        public void onFailure(Integer resultCode, String msg) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.e(TAG, "getAcquireOfficialAccountFirstUse onFailure result = " + result + "; resultMsg = " + resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getStudyService().getAcquireOfficialAccountFirstUse(builder.build(), callBack);
    }

    /**
     * Reads straight from the study DAO with no network call.
     */
    @Override
    public List<StudyVo> listStudy() {
        return DaoFactoryUtils.getStudyDao().listStudy();
    }

    /**
     * Returns the stored study ids, the same list that updateLocalStudy compares against.
     */
    @Override
    public List<Integer> getStudyIdList() {
        return DaoFactoryUtils.getStudyDao().getStudyIdList();
    }

    /**
     * Delegates unchanged to getOfficialAccountList.
     */
    @Override
    public void handleRecentStudy(boolean isFirstUseDeleteConversation, Set<Integer> recentStudyIds, final ProxyCallBack<Boolean> callBack) {
        getOfficialAccountList(isFirstUseDeleteConversation, recentStudyIds, callBack);
    }

    /**
     * Sends the read position with no callback, so the outcome is not reported. lastMsgId is cast
     * to int to fit the request field.
     */
    @Override
    public void updateLastReadMsgId(int accountid, long lastMsgId) {
        RalteDorOfficialAccountBase.OfficialAccountMsgUpdateStatus.Builder builder = RalteDorOfficialAccountBase.OfficialAccountMsgUpdateStatus.newBuilder();
        builder.setOfficialAccountId(accountid);
        builder.setLatestReadMsgId((int) lastMsgId);

        RemoteServiceFactory.getInstance().getStudyService().setAcquireOfficialAccountMsgUpdateStatus(builder.build());
    }

    /**
     * Sends a disturb-setting change. The request is nested: the setting request is an extension
     * of a public-account request, which is placed in the outer packet. On success, callBack
     * receives the allow value the server echoes back, and only afterwards is the stored study
     * updated. A caller that reads the DAO inside onSuccess may therefore still see the old value.
     */
    @Override
    public void updateDisturbSetting(final boolean disturbSetting, final long accountId, final ProxyCallBack<Boolean> callBack) {
        PacketPublicAccount.PublicAccountDisturbSettingReq.Builder publicAccountDisturbSettingReqBuilder = PacketPublicAccount.PublicAccountDisturbSettingReq.newBuilder();
        publicAccountDisturbSettingReqBuilder.setUserId(CCAccountSDK.getInstance().getUserId());
        publicAccountDisturbSettingReqBuilder.setAccountId((int) accountId);
        publicAccountDisturbSettingReqBuilder.setAllowDisturb(disturbSetting);

        PacketPublicAccount.PublicAccountDisturbSettingReq req = publicAccountDisturbSettingReqBuilder.build();

        PacketBase.PublicAccountRequest.Builder builder = PacketBase.PublicAccountRequest.newBuilder();
        builder.setExtension(PacketPublicAccount.publicAccountDisturbSettingReq, req);

        PacketBase.PublicAccountRequest request = builder.build();

        PacketBase.Packet.Builder packetBuilder = PacketBase.Packet.newBuilder();
        packetBuilder.setPublicaccountReq(request);

        RemoteServiceFactory.getInstance().getStudyService().updateDisturbSetting(packetBuilder.build(), new ServiceCallBack<PacketBase.Packet>() {
            @Override
            public void onSuccess(PacketBase.Packet data) {
                // A missing packet, response or extension is reported as failure code -1 with an
                // empty message.
                if (data == null || data.getPublicaccountRsp() == null || data.getPublicaccountRsp().getExtension(PacketPublicAccount.publicAccountDisturbSettingRsp) == null) {
                    LogUtils.d(TAG, "the response is null");
                    if (callBack != null) {
                        callBack.onFailure(-1, "");
                    }
                    return;
                }

                PacketPublicAccount.PublicAccountDisturbSettingRsp response = data.getPublicaccountRsp().getExtension(PacketPublicAccount.publicAccountDisturbSettingRsp);
                // A ret of 0 means success. Any other ret is passed to the caller unchanged as the
                // failure code.
                if (response.getRet() == 0) {
                    if (callBack != null) {
                        callBack.onSuccess(response.getAllowDisturb());
                    }

                    // A study that is not in the table receives no local update, although the
                    // caller has already been told of success.
                    StudyVo studyVo = DaoFactoryUtils.getStudyDao().findStudy(accountId);
                    if (studyVo != null) {
                        studyVo.setDisturb(response.getAllowDisturb());
                        DaoFactoryUtils.getStudyDao().updateStudy(studyVo);
                    }
                } else if (callBack != null) {
                    callBack.onFailure(response.getRet(), "");
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                if (callBack != null) {
                    callBack.onFailure(result, resultMsg);
                }
            }
        });
    }

    /**
     * Applies a disturb-setting change pushed by the server. Notifications without the disturb
     * extension, and those for studies that are not stored locally, are ignored with no UI
     * refresh.
     */
    @Override
    public void handleDisturbSettingNotify(PacketBase.PublicAccountNotify accountNotify) {
        if (!accountNotify.hasExtension(PacketPublicAccount.publicAccountDisturbSettingNtf)) {
            return;
        }

        PacketPublicAccount.PublicAccountDisturbSettingNtf disturbSettingNtf = accountNotify.getExtension(PacketPublicAccount.publicAccountDisturbSettingNtf);

        LogUtils.d(TAG, "handleDisturbSettingNotify studyId: " + disturbSettingNtf.getAccountId() + " allowDisturb : " + disturbSettingNtf.getAllowDisturb());
        StudyVo studyVo = DaoFactoryUtils.getStudyDao().findStudy(disturbSettingNtf.getAccountId());
        if (studyVo != null) {
            studyVo.setDisturb(disturbSettingNtf.getAllowDisturb());

            DaoFactoryUtils.getStudyDao().updateStudy(studyVo);

            // The DAO write comes first, so the refresh and the observers read the new setting.
            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            ProxyFactory.getInstance().getUINotifyProxy().notifyStudyDisturbSettingChangeObservers(studyVo);
        }
    }

    /**
     * Handles a push saying a study has new messages. The local position is the higher of the
     * conversation's last local index and its read index. Example: last local 40, read 42 and
     * latest 45 give localIndex 42 and count 3, so a fetch runs; a latest of 42 or less fetches
     * nothing. Studies without a conversation are ignored.
     */
    @Override
    public void handleMessageResponseNotify(PacketBase.PublicAccountNotify accountNotify) {
        if (!accountNotify.hasExtension(PacketPublicAccount.publicAccountMsgNtf)) {
            return;
        }

        PacketPublicAccount.PublicAccountMsgNtf msgNtf = accountNotify.getExtension(PacketPublicAccount.publicAccountMsgNtf);
        LogUtils.d(TAG, "handleMessageResponseNotify studyId: " + msgNtf.getAccountId());

        ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProxy().getConversion(MessageVo.CATEGORY.Study.getValue(),
                msgNtf.getAccountId(), MessageVo.DOMAIN.Study.getValue());

        if (conversationVo == null) {
            return;
        }

        long localIndex = conversationVo.getLastLocalIdIndex() > conversationVo.getReadMsgIdIndex() ? conversationVo.getLastLocalIdIndex() : conversationVo.getReadMsgIdIndex();

        long count = msgNtf.getLatestMsgId() - localIndex;

        if (count > 0) {
            // Disturb defaults to true. It becomes false only when the same notify also carries a
            // disturb extension whose allow value is false.
            boolean disturb = accountNotify.hasExtension(PacketPublicAccount.publicAccountDisturbSettingNtf);
            if (disturb) {
                PacketPublicAccount.PublicAccountDisturbSettingNtf disturbSettingNtf = accountNotify.getExtension(PacketPublicAccount.publicAccountDisturbSettingNtf);
                disturb = disturbSettingNtf != null ? disturbSettingNtf.getAllowDisturb() : true;
            } else {
                disturb = true;
            }
            // fromNotify is true, so the fetched message stays unread and may raise a system
            // notification.
            getMessageFromServer(localIndex, msgNtf.getLatestMsgId(), (int) msgNtf.getAccountId(), count, disturb, true);
        }
    }

    /**
     * Returns the stored row, or whatever the DAO gives for an unknown id.
     */
    @Override
    public StudyVo getStudyVoById(long studyId) {
        return DaoFactoryUtils.getStudyDao().findStudy(studyId);
    }

    /**
     * Decides, for each study from the server, whether to fetch its latest message. Studies
     * without a conversation are skipped. A fetch runs when the server reports unread messages,
     * when the gap between its last index and the local index is positive, or when the
     * conversation has no local index yet. Example: local 7, server 10 and msgCount 0 give count
     * 3, a fetch, and disturb false.
     */
    private void getOfficialAccountMessage(List<StudyItemInfo> studyVoList) {
        if (studyVoList == null || studyVoList.size() == 0) {
            return;
        }

        // Loaded once, then searched linearly for each study.
        List<ConversationVo> voList = ProxyFactory.getInstance().getConversationProxy().listConversation(MessageVo.CATEGORY.Study.getValue(), MessageVo.DOMAIN.Study.getValue());

        for (int i = 0; i < studyVoList.size(); i++) {
            StudyItemInfo vo = studyVoList.get(i);
            ConversationVo conversationVo = getConversationVoBySubjectId(voList, vo.getId());

            if (conversationVo != null) {
                long recentIndexId = conversationVo.getLastLocalIdIndex();
                LogUtils.d(TAG, "getOfficialAccountMessage: recentIndexId=" + recentIndexId + " vo.getLastMsgIdIndex()=" + vo.getLastMsgIdIndex());
                long count = vo.getLastMsgIdIndex() - recentIndexId;
                boolean isFirstPull = (vo.getMsgCount() == 0);
                // True when the conversation has never recorded a local index, which is -1 or
                // lower.
                boolean lastMsgId = conversationVo.getLastLocalIdIndex() <= -1;
                if (vo.getMsgCount() > 0 || count > 0 || lastMsgId) {
                    // fromNotify is false here, so getMessageFromServer marks the message read and
                    // never raises a notification, whatever disturb value is passed.
                    getMessageFromServer(recentIndexId, vo.getLastMsgIdIndex(), vo.getId(), count,
                            vo.isDisturb() && !isFirstPull, false);
                }
            }
        }
    }

    /**
     * Fetches study messages in a given id range. The user id is the registered id for registered
     * users and the anonymous id otherwise. The ids are narrowed to int for the request. On
     * success the callback always receives a non-null list, possibly empty. A response missing its
     * packet, body or extension is reported as failure code 0.
     */
    @Override
    public void getStudyMessageFromServer(final long fromMessageId, final long toMessageId, final int accountId,
            int count, final ServiceCallBack<List<MessageVo>> serviceCallBack) {
        PacketPublicAccount.PublicAccountMsgReq.Builder publicAccountMsgReqBuilder = PacketPublicAccount.PublicAccountMsgReq.newBuilder();

        final boolean isRegistered = CCAccountSDK.getInstance().isRegisterUser();
        int anonymousId = CCAccountDataManager.getInstance().getAnonymousId();
        int userId = 0;
        if (isRegistered) {
            userId = CCAccountDataManager.getInstance().getRegisterId();
        } else {
            userId = anonymousId;
        }

        publicAccountMsgReqBuilder.setUserId(userId);
        publicAccountMsgReqBuilder.setFromMsgId((int) fromMessageId);
        publicAccountMsgReqBuilder.setToMsgId((int) toMessageId);
        publicAccountMsgReqBuilder.setAccountId(accountId);
        publicAccountMsgReqBuilder.setCount(count);

        PacketPublicAccount.PublicAccountMsgReq publicAccountMsgReq = publicAccountMsgReqBuilder.build();

        PacketBase.PublicAccountRequest.Builder builder = PacketBase.PublicAccountRequest.newBuilder();
        builder.setExtension(PacketPublicAccount.publicAccountMsgReq, publicAccountMsgReq);

        PacketBase.PublicAccountRequest request = builder.build();

        PacketBase.Packet.Builder packetBuilder = PacketBase.Packet.newBuilder();
        packetBuilder.setPublicaccountReq(request);

        ServiceCallBack<PacketBase.Packet> callBack = new ServiceCallBack<PacketBase.Packet>() {
            @Override
            public void onSuccess(PacketBase.Packet data) {
                if (data == null || data.getPublicaccountRsp() == null || data.getPublicaccountRsp().getExtension(PacketPublicAccount.publicAccountMsgRsp) == null) {
                    LogUtils.d(TAG, "the response is null");
                    serviceCallBack.onFailure(0, "the response is null");
                    return;
                }

                PacketPublicAccount.PublicAccountMsgRsp response = data.getPublicaccountRsp().getExtension(PacketPublicAccount.publicAccountMsgRsp);
                String result = response.getMsgContent();
                LogUtils.d(TAG, "getStudyMessageFromServer = " + result);
                // A zero count or an empty body both count as success with no messages, not as a
                // failure.
                if (response.getNum() == 0 || TextUtils.isEmpty(result)) {
                    serviceCallBack.onSuccess(new ArrayList<MessageVo>());
                } else {
                    List<StudyMessage> studyMessageList = parseJsonData(result);
                    // If the JSON cannot be parsed, convertToMessageList returns null, and the
                    // caller still gets an empty list.
                    List<MessageVo> messageList = convertToMessageList(studyMessageList, false);
                    if (messageList != null && messageList.size() != 0) {
                        serviceCallBack.onSuccess(messageList);
                    } else {
                        serviceCallBack.onSuccess(new ArrayList<MessageVo>());
                    }
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.e(TAG, "result = " + result + "; resultMsg = " + resultMsg);
                serviceCallBack.onFailure(result, resultMsg);
            }
        };

        RemoteServiceFactory.getInstance().getStudyService().getAcquireOfficialAccountMessage(packetBuilder.build(), callBack);
    }

    /**
     * Fetches the newest message for one study and folds it into the conversation list. Because
     * getStudyMessageFromServer never passes null on success, result can be sized without a null
     * check.
     */
    private void getMessageFromServer(final long recentIndexId, final long toMessageId, final int studyId, long count,
            final boolean disturb, final boolean fromNotify) {
        // only the latest message is requested when there are new ones
        int ncount = (int) count;

        // A count of 0 or less passes through unchanged. This happens when
        // getOfficialAccountMessage fetches only because of unread messages or a missing local
        // index.
        if (count >= 1) {
            ncount = 1;
        }

        getStudyMessageFromServer(recentIndexId, toMessageId, studyId, ncount, new ServiceCallBack<List<MessageVo>>() {

            @Override
            public void onSuccess(List<MessageVo> result) {
                if (result.size() <= 0) {
                    return;
                }

                // After reversing, the last element is the first entry of the server's list, and
                // that entry becomes the conversation's latest message.
                Collections.reverse(result);

                //更新会话列表
                MessageVo vo = result.get(result.size() - 1);

                // During sync the message is marked read; from a push it stays unread.
                if (!fromNotify) {
                    vo.setReadStatus(MessageVo.READSTATUS.Read);
                }

                List<MessageVo> convertMsgList = new ArrayList<MessageVo>();
                convertMsgList.add(vo);

                ProxyFactory.getInstance().getChatProxy().handleLastMessageList(convertMsgList, new ProxyCallBack<List<MessageVo>>() {
                    @Override
                    public void onSuccess(List<MessageVo> message) {
                        if (message != null && message.size() > 0) {
                            //需要刷新
                            ProxyFactory.getInstance().getConversationProxy().updateConversationMessage(message);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Integer resultCode, String msg) {
                    }
                });

                // The local index jumps to toMessageId even when the gap was larger than one. The
                // next gap check in handleMessageResponseNotify or getOfficialAccountMessage
                // therefore starts from there, and skipped messages are not fetched again.
                updateConversationToMessageId(toMessageId, studyId);

                if (ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(vo.getCategory().getValue(), vo.getSubjectDomain().getValue(), (int) vo.getSubjectId())) {//当前打开对应的聊天页面,则需要将对应的会话列表的未读数目置为0
                    ProxyFactory.getInstance().getConversationProxy().resetConversationUnreadCount(vo.getCategory().getValue(), vo.getSubjectDomain().getValue(), vo.getSubjectId());
                } else {
                    // A system notification is raised only for pushed messages, with disturb
                    // allowed, while that chat is not open.
                    if (disturb && fromNotify) {
                        handleMessageNotification(vo);
                    }
                }

                 /*
				 * 需要刷新会话列表
				 */
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();

                // Every fetched message is reported, not only the one handed to the chat proxy.
                biReportMsgReceived(result);
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
            }
        });

    }

    /**
     * Reloads the stored conversation and moves its local index forward. If no conversation
     * exists, nothing is written.
     */
    private void updateConversationToMessageId(long toMessageId, int studyId) {
        ConversationVo conversation = ProxyFactory.getInstance().getConversationProxy().getConversion(MessageVo.CATEGORY.Study.getValue(),
                studyId, MessageVo.DOMAIN.Study.getValue());
        if (conversation != null) {
            conversation.setLastLocalIdIndex(toMessageId);
            ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversation);
        }
    }

    /**
     * Suppressed while a group is live, or when no notification processor is registered.
     */
    private void handleMessageNotification(MessageVo message) {
        if (!GroupStatusManager.getInstance().isGroupLive() && LogicContext.getInstance().getNotificationProcessor() != null) {
            LogicContext.getInstance().getNotificationProcessor().showNotification(message);
        }
    }

    /**
     * Linear search that returns the first conversation whose subject id matches. Returns null
     * when the list is null or has no match.
     */
    private ConversationVo getConversationVoBySubjectId(List<ConversationVo> cvoList, long studyId) {
        if (cvoList == null) {
            return null;
        }

        for (ConversationVo vo : cvoList) {
            if (vo.getSubjectId() == studyId) {
                return vo;
            }
        }

        return null;
    }

    /**
     * Turns a JSON array payload into StudyMessage objects, in array order. Returns null when the
     * payload is not an array, or when any element throws. The partial list is assigned only after
     * the loop, so one bad element drops the whole batch. Missing fields take defaults: 0 for ids
     * and time, null for text, and -1 for tpl_type. msg_time is scaled from seconds, so 1500
     * becomes 1500000.
     */
    private List<StudyMessage> parseJsonData(String dataString) {
        List<StudyMessage> studyMsgVoList = null;

        JSONArray msgArray = JSONUtils.getJSONArray(dataString, null);
        if (msgArray != null) {
            try {
                List<StudyMessage> parsedList = new ArrayList<StudyMessage>();

                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject msgJson = msgArray.getJSONObject(i);
                    StudyMessage studyMsgVo = new StudyMessage();

                    studyMsgVo.setFromId(JSONUtils.getInt(msgJson, "from_id", 0));    //发送者ID
                    studyMsgVo.setContent(JSONUtils.getString(msgJson, "content", null));    //内容体
                    studyMsgVo.setServerMsgId(JSONUtils.getInt(msgJson, "msg_id", 0));    //服务器消息ID
                    studyMsgVo.setMsgTime(JSONUtils.getLong(msgJson, "msg_time", 0) * 1000);    //消息服务器时间(毫秒)
                    studyMsgVo.setTplType(JSONUtils.getInt(msgJson, "tpl_type", -1));    //消息模版
                    studyMsgVo.setButtonText(JSONUtils.getString(msgJson, "button_text", null));

                    parsedList.add(studyMsgVo);
                }
                studyMsgVoList = parsedList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return studyMsgVoList;
    }

    /**
     * Maps each StudyItemInfo to a StudyVo row, one for one and in the same order, copying type,
     * id, name, the three avatar URLs and the disturb flag. A null input gives null; an empty
     * input gives an empty list.
     */
    private List<StudyVo> convertToStudyList(List<StudyItemInfo> studyVoList) {
        if (studyVoList == null) {
            return null;
        }

        List<StudyVo> dbStudyVoList = new ArrayList<StudyVo>();

        for (StudyItemInfo vo : studyVoList) {
            StudyVo dbStudyVo = new StudyVo();

            int accountType = vo.getType();

            dbStudyVo.setStudyType(accountType);
            dbStudyVo.setStudyId(vo.getId());
            dbStudyVo.setStudyName(vo.getName());
            dbStudyVo.setStudyAvatar(vo.getHeadUrl());
            dbStudyVo.setSquareHeadUrl(vo.getSquareHeadUrl());
            dbStudyVo.setSquareGapHeadUrl(vo.getSquareGapHeadUrl());

            dbStudyVo.setDisturb(vo.isDisturb());

            dbStudyVoList.add(dbStudyVo);
        }

        return dbStudyVoList;
    }

    /**
     * Builds the MessageVo list stored for study messages, one per entry and in order. A null or
     * empty input gives null. The sender id fills the from, to and subject ids alike. Every
     * message is marked sent and starts unread. The first-use branch differs only in its System
     * source domain and in taking the server id from the local store.
     */
    private List<MessageVo> convertToMessageList(List<StudyMessage> studyMessageList, boolean isFirstUse) {
        if (studyMessageList == null || studyMessageList.size() == 0) {
            return null;
        }

        List<MessageVo> messageVoList = new ArrayList<MessageVo>();
        for (StudyMessage studyMessage : studyMessageList) {
            MessageVo messageVo = new MessageVo();

            if (isFirstUse) {
                messageVo.setFromDomain(MessageVo.DOMAIN.System);
                messageVo.setFromId(studyMessage.getFromId());

                // One store lookup per message: the highest server id already held for this
                // sender's study conversation.
                long maxId = ProxyFactory.getInstance().getMessageProxy().getMaxServerMsgId(MessageVo.CATEGORY.Study.getValue(), MessageVo.DOMAIN.Study.getValue(),
                        studyMessage.getFromId());
                messageVo.setServerMsgId(maxId);

                messageVo.setReadStatus(MessageVo.READSTATUS.UnRead);
            } else {
                messageVo.setFromDomain(MessageVo.DOMAIN.Study);
                messageVo.setFromId(studyMessage.getFromId());

                messageVo.setServerMsgId(studyMessage.getServerMsgId());

                messageVo.setReadStatus(MessageVo.READSTATUS.UnRead);//默认设置为未读
            }

            messageVo.setToDomain(MessageVo.DOMAIN.Study);
            messageVo.setToId(studyMessage.getFromId());

            messageVo.setSubjectDomain(MessageVo.DOMAIN.Study);//此为发送域
            messageVo.setSubjectId(studyMessage.getFromId());//自己设置为subjectId

            messageVo.setCategory(MessageVo.CATEGORY.Study);

            messageVo.setContent(convertContent(studyMessage.getContent(), studyMessage.getTplType()));
            messageVo.setContentType(convertContentType(studyMessage.getTplType()));
            messageVo.setCreateTime(studyMessage.getMsgTime());
            messageVo.setSendStatus(MessageVo.SENDSTATUS.Succ);
            messageVo.setBriefText(convertBriefText(studyMessage.getContent(), studyMessage.getTplType()));
            messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

            messageVo.setButtonText(studyMessage.getButtonText());

            messageVoList.add(messageVo);
        }

        return messageVoList;
    }

    // maps the server template type to the local message content type
    private int convertContentType(int tplType) {
        // Protobuf valueOf(int) returns null for a number the enum does not define, so unknown
        // template types map to the unknown content type. Known types without a case here fall to
        // the default branch and keep their own enum number.
        RalteDorOfficialAccountBase.OfficialAccountMsgContentType officialAccountMsgContentType = RalteDorOfficialAccountBase.OfficialAccountMsgContentType.valueOf(tplType);
        if (officialAccountMsgContentType == null) {
            return Constant.CONTENT_TYPE_UNKNOWN;
        }

        switch (officialAccountMsgContentType) {
            case OFFICIAL_MSG_NOTIFICATION:
                return Constant.CONTENT_TYPE_NOTIFICATION;
            case OFFICIAL_MSG_TEXT:
                return Constant.CONTENT_TYPE_TEXT;
            case OFFICIAL_MSG_IMAGE:
                return Constant.CONTENT_TYPE_IMAGE;
            case OFFICIAL_MSG_HYBRID_TEXT:
                return Constant.CONTENT_TYPE_HYBIRDTEXT;
            case OFFICIAL_MSG_HYBRID_SINGLE_PIC_TEXT:
                return Constant.CONTENT_TYPE_HYBIRDSINGLEPICTEXT;
            case OFFICIAL_MSG_HYBRID_PIC_TEXT:
                return Constant.CONTENT_TYPE_HYBIRDPICTEXT;
            default:
                return officialAccountMsgContentType.getNumber();
        }
    }

    /**
     * Extracts the displayable body: the txt field for text, the img field for images, and the raw
     * content for every other known type. An unknown template type gives null. A parse exception
     * leaves the raw content in place, because returnContent starts as content.
     */
    private String convertContent(String content, int tplType) {
        String returnContent = content;

        RalteDorOfficialAccountBase.OfficialAccountMsgContentType officialAccountMsgContentType = RalteDorOfficialAccountBase.OfficialAccountMsgContentType.valueOf(tplType);
        if (officialAccountMsgContentType == null) {
            return null;
        }

        switch (officialAccountMsgContentType) {
            case OFFICIAL_MSG_TEXT:
                try {
                    returnContent = JSONUtils.getString(content, "txt", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case OFFICIAL_MSG_IMAGE:
                try {
                    returnContent = JSONUtils.getString(content, "img", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                returnContent = content;
                break;
        }

        return returnContent;
    }

    /**
     * Derives the preview line shown in the conversation list. Hybrid picture-text reads
     * major.title. Single-picture and hybrid text read title, text reads txt, and image reads img.
     * A notification keeps the raw content. Defined types without a case, and unknown ones, give
     * null. When major is absent, or a parse throws, the raw content is kept.
     */
    private String convertBriefText(String content, int tplType) {
        String briefText = content;

        RalteDorOfficialAccountBase.OfficialAccountMsgContentType officialAccountMsgContentType = RalteDorOfficialAccountBase.OfficialAccountMsgContentType.valueOf(tplType);
        if (officialAccountMsgContentType == null) {
            return null;
        }

        switch (officialAccountMsgContentType) {

            case OFFICIAL_MSG_HYBRID_PIC_TEXT:
                try {
                    JSONObject majorJSONObject = JSONUtils.getJSONObject(content, "major", null);
                    if (majorJSONObject != null) {
                        briefText = JSONUtils.getString(majorJSONObject, "title", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case OFFICIAL_MSG_HYBRID_SINGLE_PIC_TEXT:
                try {
                    briefText = JSONUtils.getString(content, "title", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case OFFICIAL_MSG_TEXT:
                try {
                    briefText = JSONUtils.getString(content, "txt", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case OFFICIAL_MSG_IMAGE:
                try {
                    briefText = JSONUtils.getString(content, "img", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case OFFICIAL_MSG_NOTIFICATION:

                break;
            case OFFICIAL_MSG_HYBRID_TEXT:
                try {
                    briefText = JSONUtils.getString(content, "title", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                briefText = null;
                break;
        }

        return briefText;
    }

    /**
     * Sends one report event per message, carrying its server id, its subject id and a type label.
     * Images and any unlisted content type are reported as text, mixed picture types as pictext,
     * and hybrid text as textcard.
     */
    private void biReportMsgReceived(List<MessageVo> vo) {
        if (vo == null) {
            return;
        }

        for (MessageVo message : vo) {
            String type = "text";

            switch (message.getContentType()) {
                case Constant.CONTENT_TYPE_TEXT:
                    type = "text";
                    break;
                case Constant.CONTENT_TYPE_HYBIRDSINGLEPICTEXT:
                case Constant.CONTENT_TYPE_HYBIRDPICTEXT:
                    type = "pictext";
                    break;
                case Constant.CONTENT_TYPE_HYBIRDTEXT:
                    type = "textcard";
                    break;
                case Constant.CONTENT_TYPE_IMAGE:
                default:
                    type = "text";
                    break;
            }
            BIReportHammer.create()
                    .buildEvent(LogicContext.getInstance().getContext(), "broadcastmsg_received")
                    .addExtData("msgid", String.valueOf(message.getServerMsgId()))
                    .addExtData("studyid", String.valueOf(message.getSubjectId()))
                    .addExtData("msgtype", type)
                    .commit();
        }
    }
}
