package com.quavivik.ralnotor.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.activity.SchemeActivity;
import com.quavivik.ralnotor.activity.TrampolineActivity;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.business.study.object.StudyContentVo;
import com.quavivik.ralnotor.business.study.object.StudySubContentVo;
import com.quavivik.ralnotor.business.tgroup.live.model.GroupFileVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.VibratorUtil;
import com.quavivik.ralnotor.model.business.GroupTopicVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.ralnotor.model.business.ShareVo;
import com.quavivik.ralnotor.model.business.StudyVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.module.notification.CCNotificationManager;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.SchemeConfig;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.shortcutbadger.ShortcutBadgerManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息通知管理类
 */
public class ChatNotificationManager
{
    /**
     * Action of the click broadcast used below API 31. The receiver registered in init listens for
     * exactly this string.
     */
    public static final String NOTIFICATION_CLICK_ACTION = "notification.click_action";

    /**
     * Minimum gap in milliseconds between two sound or vibration alerts, measured against
     * lastNotificationTime.
     */
    private static final int NOTIFICATION_DURATION = 3000;

    private static volatile ChatNotificationManager instance = null;

    private static final byte[] lock = new byte[0];

    private Context context;

    /**
     * Time of the last notification that actually got sound or vibration. It is shared by all
     * conversations, so a burst of messages from different chats alerts only once.
     */
    private long lastNotificationTime = 0;

    private NotificationClickBroadcastReceiver notificatiClickReceiver = null;
    private NotificationClearBroadcastReceiver notificatiClearReceiver = null;

    public final static String NOTIFICATION_CLEAR_ACTION = "notification.clear.action";
    private final static String NOTIFICATION_CHAT_CATEGORY = "notification.category.chat";

    /**
     * Unread count per subject id, which is also the notification id. A missing key means nothing
     * is pending for that subject.
     */
    private final Map<Integer, Integer> mCacheNotifyNum;

    private final Gson mGson;

    /**
     * Messages currently summed up by each subject's notification. They are used to find recalled
     * messages and to choose what to show after a recall.
     */
    private final Map<Integer, CopyOnWriteArrayList<MessageVo>> mCacheNotifyMessage;

	public final static String NOTIFICATION_TYPE = "notification_type";
	public final static String NOTIFICATION_SUBJECT_ID = "notification_subject_id";
	public final static String NOTIFICATION_SUBJECT_DOMAIN = "notification_subject_domain";
	public final static String NOTIFICATION_CATEGORY = "notification_category";
	public final static String NOTIFICATION_FROM_DOMAIN = "notification_from_domain";
	public final static String NOTIFICATION_FROM_ID = "notification_from_id";
    public final static String STUDY_NAME = "study_name";
    public final static String MESSAGE_ID = "message_id";
    public final static String STUDY_DIGEST = "study_digest";
    public final static String GROUP_ID = "group_id";
    public final static String SENDER_ID = "sender_id";
    public final static String NOTIFICATION_ACTION = "notification_action";
    public final static String PROGRAM_ID = "program_id";

    /**
     * Ordinals are written into PendingIntent extras and read back by
     * NotificationClickBroadcastReceiver. Reordering or inserting values changes where
     * notifications that are already posted lead when tapped.
     */
    public enum NotifyType
    {
        CHAT,
        SUMMON_FANS,
        PROGRAM_START,
        PROGRAMME_START,
        ILLEGAL_NOTIFICATION,
    }
	
	/**
	 * Double-checked locking. It relies on instance being volatile, so a second thread never sees
	 * a partly built object.
	 */
	public static ChatNotificationManager getInstance()
    {
        if(instance == null)
        {
            synchronized (lock)
            {
                if(instance == null)
                {
                    instance = new ChatNotificationManager();
                }
            }
        }
        
        return instance;
    };
    
    public ChatNotificationManager()
    {
    	mGson = new Gson();
    	mCacheNotifyNum = new ConcurrentHashMap<>();
    	mCacheNotifyMessage = new ConcurrentHashMap<>();
    }
    
    /**
     * Must run before any show call, because every builder and PendingIntent uses this context.
     * Each receiver is created and registered only once; later calls only replace the context.
     */
    public void init(Context context)
    {
        this.context = context;

        if(notificatiClickReceiver == null)
        {
            notificatiClickReceiver = new NotificationClickBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(NOTIFICATION_CLICK_ACTION);
            filter.addCategory(NOTIFICATION_CHAT_CATEGORY);
            if (notificatiClickReceiver.getDebugUnregister()) context.unregisterReceiver(notificatiClickReceiver);
            // Registered as not exported, so only broadcasts sent from this app, such as the
            // notification PendingIntents below, reach it.
            registerNotExported(context, notificatiClickReceiver, filter);
        }

        if(notificatiClearReceiver == null)
        {
            notificatiClearReceiver = new NotificationClearBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(NOTIFICATION_CLEAR_ACTION);
            if (notificatiClearReceiver.getDebugUnregister()) context.unregisterReceiver(notificatiClickReceiver);
            registerNotExported(context, notificatiClearReceiver, filter);
        }
    }
    
    /**
     * Registers a receiver that only this app's own broadcasts reach (not exported from Android 13,
     * where the flag exists).
     */
    static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Deprecated
    public void showNotification(MessageVo messageVo)
    {
        // Counts the message as one new unread item.
        showNotification(messageVo, 1);
    }
    
    /**
     * incrementNum is added to the subject's unread count. A recall message ignores it and uses
     * the number of removed messages instead.
     */
    public void showNotification(MessageVo messageVo, int incrementNum)
    {
        showChatNotification(messageVo, incrementNum);
    }

    public void showCallFollowNotification(CallFollowerNtfVo ntfVo)
    {
        NotificationCompat.Builder builder = CCNotificationManager.INSTANCE.createNotificationCompatBuilder(context, true);
        String userName = ntfVo.getFollowingName();
        // Falls back to the group name when no following name is set.
        if(userName == null)
        {
            userName = ntfVo.getGroupName();
        }

        String notifyText = String.format(context.getString(R.string.call_follow_ntf_tip), userName, ntfVo.getContent());

        builder.setContentText(notifyText);

        builder.setContentIntent(getPendingGroupIntent(ntfVo));
        builder.setDeleteIntent(getPendingClearIntent(ntfVo.getGroupId()));
        // Posted under the following user's id, while the tap and delete intents use the group id
        // as request code.
        handleNonChatNotification(context, ntfVo.getFollowingId(), builder.build());
    }

    public void showProgramStartNotification(ProgramNtfVo ntfVo)
    {
        NotificationCompat.Builder builder = CCNotificationManager.INSTANCE.createNotificationCompatBuilder(context, true);

        String notifyText = "";
        // Charged groups show the group name; others show the course name.
        if(ntfVo.isCharge())
        {
            notifyText = String.format(context.getString(R.string.logic_charge_group_program_start_ntf_tip), ntfVo.getGroupName());
        }
        else
        {
            notifyText = String.format(context.getString(R.string.logic_program_start_ntf_tip_notification), ntfVo.getCourseName());
        }

        builder.setContentText(notifyText);

        builder.setContentIntent(getPendingProgramStartIntent(ntfVo));
        builder.setDeleteIntent(getPendingClearIntent((int) ntfVo.getGroupId()));
        handleNonChatNotification(context, (int) ntfVo.getGroupId(), builder.build());
    }

    public void showIllegalNotification(int groupId, String notifyText)
    {
        PendingIntent pendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S)
        {
            Intent intent = new Intent(NOTIFICATION_CLICK_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.ILLEGAL_NOTIFICATION.ordinal());
            intent.putExtra(GROUP_ID, groupId);
            // The group id is the request code, so each group keeps its own PendingIntent.
            pendingIntent = PendingIntent.getBroadcast(context, groupId, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            Intent intent = new Intent(context, TrampolineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.ILLEGAL_NOTIFICATION.ordinal());
            intent.putExtra(GROUP_ID, groupId);
            pendingIntent = PendingIntent.getActivity(context, groupId, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationCompat.Builder builder = CCNotificationManager.INSTANCE.createNotificationCompatBuilder(context, true);

        builder.setContentText(notifyText);
        builder.setContentIntent(pendingIntent);
        builder.setDeleteIntent(getPendingClearIntent(groupId));
        // The group id is also the notification id, so a later notice for the same group replaces
        // this one.
        handleNonChatNotification(context, groupId, builder.build());
    }

    public void showProgrammeStartNotification(ProgrammeStartNtfVo ntfVo)
    {
        NotificationCompat.Builder builder = CCNotificationManager.INSTANCE.createNotificationCompatBuilder(context, true);

        String notifyText = String.format(context.getString(R.string.logic_programme_start_ntf_tip), ntfVo.getContentName());

        builder.setContentText(notifyText);

        builder.setContentIntent(getPendingProgrammeStartIntent(ntfVo));
        builder.setDeleteIntent(getPendingClearIntent(ntfVo.getGroupId()));
        handleNonChatNotification(context, ntfVo.getGroupId(), builder.build());
    }

    // 处理小米ShortcutBadger
    private void handleNonChatNotification(Context context, int notificationId, Notification notification)
    {
        // Non-chat notifications use group or user ids as notification ids. These share one id
        // space with chat subject ids, so equal values replace each other.
        if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi"))
        {
            ShortcutBadgerManager.getInstance().handleNonChatNotification(context, notificationId, notification);
        }
        else
        {
            CCNotificationManager.INSTANCE.notify(notificationId, notification);
        }
    }

	/**
	 * Removes the recalled message from the subject's cache and returns minus the number removed,
	 * e.g. -1 for one match. Only cached entries whose sender domain is User match. Returns 0 when
	 * the cache is empty or nothing matches.
	 */
	private int recallMessageInNotificationCount(MessageVo messageVo)
	{
		int subjectId = (int) (messageVo.getSubjectId());
		int decrement = 0;
		CopyOnWriteArrayList<MessageVo> messageVos = mCacheNotifyMessage.get(subjectId);
		if (messageVos == null || messageVos.size() < 1) return 0;
		// Removing while looping is allowed here because a CopyOnWriteArrayList iterator walks a
		// snapshot.
		for (MessageVo mv : messageVos)
		{
			if(messageVo.getServerMsgId() == mv.getServerMsgId() && mv.getFromDomain() == MessageVo.DOMAIN.User)
			{
				messageVos.remove(mv);
				decrement--;
			}
		}
		return decrement;
	}
    
    /**
     * Updates the cache and count for the subject, then builds and posts one notification per
     * subject id. The newest cached message decides the text.
     */
    private void showChatNotification(MessageVo messageVo, int incrementNum)
    {
        int subjectId = (int) (messageVo.getSubjectId());

        NotificationCompat.Builder builder = CCNotificationManager.INSTANCE.createChatNotificationCompatBuilder(context);

		// A recall is handled only when both the property and the notification type mark it as
		// one.
		if (messageVo.getProperty() == MessageVo.PROPERTY.Recall && "recall".equals(messageVo.getNotificationType()))
		{
			incrementNum = recallMessageInNotificationCount(messageVo);
			// Nothing was removed, so the recalled message was never shown and the notification
			// stays as it is.
			if (incrementNum >= 0) return;
			CopyOnWriteArrayList<MessageVo> messageVos = mCacheNotifyMessage.get(subjectId);
			// The recall removed the last shown message, so the notification and its count are
			// dropped entirely.
			if (messageVos == null || messageVos.size() == 0)
			{
				cancelNotification(subjectId);
				return;
			}
			else
			{
				// Redraws from the newest remaining message. incrementNum stays negative, so the
				// count drops, e.g. 3 pending with one recalled gives 2.
				messageVo = messageVos.get(messageVos.size() - 1);
			}
		}
		else
		{
			// Every non-recall message is appended, even when the domain checks below then skip
			// the notification.
			CopyOnWriteArrayList<MessageVo> messageVos = mCacheNotifyMessage.get(subjectId);
			if (messageVos == null)
			{
				messageVos = new CopyOnWriteArrayList<>();
				messageVos.add(messageVo);
				mCacheNotifyMessage.put(subjectId, messageVos);
			}
			else
			{
				messageVos.add(messageVo);
			}
		}


        // The count accumulates: a cached 2 with incrementNum 3 becomes 5. It must be stored
        // before the show helpers run, because they read it back from the map.
        if(mCacheNotifyNum.get(subjectId) != null)
        {
            int notifyNum = mCacheNotifyNum.get(subjectId);
            mCacheNotifyNum.remove(subjectId);
            mCacheNotifyNum.put(subjectId, notifyNum + incrementNum);
        }
        else
        {
            mCacheNotifyNum.put(subjectId, incrementNum);
        }

        // Set only for study messages, where it goes into the tap intent for reporting.
        String studyDigest = "";
        if(messageVo.getSubjectDomain() == MessageVo.DOMAIN.User) // 单聊
        {
            UserInfoVo fromUserVo = (UserInfoVo) messageVo.getFromObject();

            showChatNotificationMsg(messageVo, builder, LogicVoConvertUtils.getUserShowName(fromUserVo.getUserId(), fromUserVo.getUserName(), fromUserVo.getNickName(), fromUserVo.getMarkName(), ""));
            builder.setContentIntent(getPendingChatIntent(subjectId, MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue(), messageVo.getFromDomain().getValue(), messageVo.getFromId()));
        }
        else if(messageVo.getSubjectDomain() == MessageVo.DOMAIN.Group) // 群聊
        {
            GroupVo groupVo = ProxyFactory.getInstance()
                    .getTGroupProviderProxy()
                    .providerLiteGroupVo(messageVo.getSubjectId());

            // The count and cached message were already stored above, so a filtered group keeps
            // them until its notification is cancelled.
            if((groupVo == null) || (groupVo.getNotifyStatus() == -1)) // 过滤停房间的群，禁止接收消息的群
            {
                return;
            }

            showChatNotificationMsg(messageVo, builder, groupVo.getGroupName());

            builder.setContentIntent(getPendingChatIntent(subjectId, MessageVo.DOMAIN.Group.getValue(), messageVo.getCategory().getValue(), messageVo.getFromDomain().getValue(), messageVo.getFromId()));
        }
        else if(messageVo.getSubjectDomain() == MessageVo.DOMAIN.Study)
        {
            StudyVo studyVo = ProxyFactory.getInstance().getStudyProxy().getStudyVoById(messageVo.getSubjectId());
            // Returns without notifying when the study is missing or isDisturb is false.
            if(studyVo == null || !studyVo.isDisturb())
            {
                return;
            }

            // Types 1 and 2 carry plain content. Types 7, 8 and 9 carry JSON, and its title is
            // shown instead. Any other type gets no text but is still posted with the tap intent.
            if(messageVo.getContentType() == Constant.CONTENT_TYPE_TEXT || messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGE)
            {
                showStudyNotificationMsg(studyVo, messageVo, builder, messageVo.getContent());
                studyDigest = messageVo.getContent();
            }
            else if(messageVo.getContentType() == Constant.CONTENT_TYPE_HYBIRDTEXT
                    || messageVo.getContentType() == Constant.CONTENT_TYPE_HYBIRDSINGLEPICTEXT)
            {
                // Gson returns null for empty content, which skips the notification; malformed
                // JSON throws instead.
                StudySubContentVo subContentVo = mGson.fromJson(messageVo.getContent(), new TypeToken<StudySubContentVo>(){}.getType());
                if(subContentVo == null)
                {
                    return;
                }

                showStudyNotificationMsg(studyVo, messageVo, builder, subContentVo.getTitle());
                studyDigest = subContentVo.getTitle();
            }
            else if(messageVo.getContentType() == Constant.CONTENT_TYPE_HYBIRDPICTEXT)
            {
                StudyContentVo studyContentVo = mGson.fromJson(messageVo.getContent(), new TypeToken<StudyContentVo>(){}.getType());
                // Also requires the major part, whose title becomes the text.
                if(studyContentVo == null || studyContentVo.getMajor() == null)
                {
                    return;
                }

                showStudyNotificationMsg(studyVo, messageVo, builder, studyContentVo.getMajor().getTitle());
                studyDigest = studyContentVo.getMajor().getTitle();
            }

            // The study id is narrowed to int and used both as request code and as subject id.
            builder.setContentIntent(getPendingStudyIntent((int) studyVo.getStudyId(),
                    studyVo.getStudyName(),
                    String.valueOf(messageVo.getServerMsgId()),
                    studyDigest));
        }

		Date date = new Date();
        long currentTime = date.getTime();

        // 未超过通知间隔，不震动/声音提示
        if(((currentTime - lastNotificationTime) < NOTIFICATION_DURATION))
        {
            // do nothing
        }
        else
        {
            // Alerts are also skipped while a live group is hung or third-party media is playing.
            // lastNotificationTime advances only when an alert is applied. For example, an alert
            // at 0 ms is followed by silence at 2500 ms and another alert at 3000 ms.
            if (!GroupStatusManager.getInstance().isLiveInHang() && !GroupStatusManager.getInstance().isThirdMediaPlayed())
            {
                setAlarmParams(builder);
                lastNotificationTime = currentTime;
            }
        }

        // The delete intent uses the subject id as request code, like the tap intent.
        builder.setDeleteIntent(getPendingClearIntent(subjectId));
        // The subject id is the notification id, so each conversation has one notification that is
        // replaced on every update.
        handleChatNotification(context, subjectId, builder.build(), incrementNum);
    }

    // 处理小米ShortcutBadger
    private void handleChatNotification(Context context, int subjectId, Notification notification, int count)
    {
        // The Xiaomi route also passes the count change, which is negative after a recall, for the
        // launcher badge.
        if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi"))
        {
            ShortcutBadgerManager.getInstance().handleNotification(context, subjectId, notification, count);
        }
        else
        {
            CCNotificationManager.INSTANCE.notify(subjectId, notification);
        }
    }

    /**
     * Sets text, ticker and title for user and group chats. A cached count of exactly 1 uses the
     * short format without a number; any other count is prefixed to the text. Content types not
     * listed below get only the title.
     */
    private void showChatNotificationMsg(MessageVo messageVo, NotificationCompat.Builder builder, String groupOrContactName)
    {
        int subjectId = (int) (messageVo.getSubjectId());
        UserInfoVo fromUserVo = (UserInfoVo) messageVo.getFromObject();
        String fromUserName = "";

        if (fromUserVo != null)
        {
            // The subject id is passed as the group id for the card lookup, also for single chats.
            String groupCardName = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(messageVo.getSubjectId(), fromUserVo.getUserId());
            fromUserName = LogicVoConvertUtils.getUserShowName(fromUserVo.getUserId(), fromUserVo.getUserName(), fromUserVo.getNickName(), fromUserVo.getMarkName(), groupCardName);
        }

        // A missing count maps to -1. A stored -1 is treated the same way and leaves the builder
        // untouched, title included.
        int notifyNum = mCacheNotifyNum.get(subjectId) != null ? mCacheNotifyNum.get(subjectId) : -1;

        // 过滤屏蔽未读消息的房间
        if(notifyNum == -1)
            return;

        if (messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL)
        {
            if (notifyNum == 1)
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                       fromUserName,
                                                                       context.getResources().getString(R.string.logic_content_type_image)));
            }
            else
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                       String.valueOf(notifyNum),
                                                                       fromUserName,
                                                                       context.getResources().getString(R.string.logic_content_type_image)));
            }
            builder.setTicker(context.getResources().getString(R.string.logic_content_type_image));
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_TEXT)
        {
            // Group notices show fixed text whatever the count is, while the ticker still shows
            // the raw content.
            if(messageVo.getCategory() == MessageVo.CATEGORY.GroupNotice)
            {
                builder.setContentText(context.getResources().getString(R.string.group_new_notice));
            }
            else
            {
                if (notifyNum == 1)
                {
                    builder.setContentText(ChatEmoUtilsV2.showNotifyEmoticonMessage(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                                                                  fromUserName,
                                                                                                                  messageVo.getContent()), context));
                }
                else
                {
                    builder.setContentText(ChatEmoUtilsV2.showNotifyEmoticonMessage(context.getResources().getString(R.string.logic_notify_message,
                                                                                                                  String.valueOf(notifyNum),
                                                                                                                  fromUserName,
                                                                                                                  messageVo.getContent()), context));
                }
            }
            builder.setTicker(ChatEmoUtilsV2.showNotifyEmoticonMessage(messageVo.getContent(),context));
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_GROUPRECORD)
        {
            RecordCardVo recordCardVo = JSONUtils.fromJsonString(messageVo.getContent(), RecordCardVo.class);
            // A card that fails to parse, or a live type other than 0 or 1, sets no text or
            // ticker.
            if (recordCardVo != null)
            {
                if (recordCardVo.getLiveType() == 1)
                {
                    if (notifyNum == 1)
                    {
                        builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                               fromUserName,
                                                                               context.getResources().getString(R.string.logic_record_finish_name,
                                                                                                               recordCardVo.getName())));
                    }
                    else
                    {
                        builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                               String.valueOf(notifyNum),
                                                                               fromUserName,
                                                                               context.getResources().getString(R.string.logic_record_finish_name,
                                                                                                               recordCardVo.getName())));
                    }
                    builder.setTicker(context.getResources().getString(R.string.logic_record_finish_name_ticker));
                }
                else if (recordCardVo.getLiveType() == 0)
                {
                    if (notifyNum == 1)
                    {
                        builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                               fromUserName,
                                                                               context.getResources().getString(R.string.logic_record_preview_name,
                                                                                                               recordCardVo.getName())));
                    }
                    else
                    {
                        builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                               String.valueOf(notifyNum),
                                                                               fromUserName,
                                                                               context.getResources().getString(R.string.logic_record_preview_name,
                                                                                                               recordCardVo.getName())));
                    }
                    builder.setTicker(context.getResources().getString(R.string.logic_record_preview_name_ticker));
                }
            }
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT)
        {
            // A null rich text leaves both text and ticker unset.
            RichText richText = ChatUtils.getRichText(messageVo);
            if (notifyNum == 1)
            {
                if(richText != null)
                {
                    builder.setContentText(ChatEmoUtilsV2.showNotifyEmoticonMessage(
                            context.getResources().getString(R.string.logic_notify_message_simple,
                                                            fromUserName,
                                                            richText.getDisplayContent()),
                            context));
                    builder.setTicker(ChatEmoUtilsV2.showNotifyEmoticonMessage(richText.getDisplayContent(), context));
                }
            }
            else
            {
                if(richText != null)
                {
                    builder.setContentText(ChatEmoUtilsV2.showNotifyEmoticonMessage(
                            context.getResources().getString(R.string.logic_notify_message,
                                                            String.valueOf(notifyNum),
                                                            fromUserName,
                                                            richText.getDisplayContent()),
                            context));
                    builder.setTicker(ChatEmoUtilsV2.showNotifyEmoticonMessage(richText.getDisplayContent(), context));
                }
            }
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_VOICE)
        {
            if (notifyNum == 1)
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                       fromUserName,
                                                                       context.getResources().getString(R.string.logic_content_type_voice)));
            }
            else
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                       String.valueOf(notifyNum),
                                                                       fromUserName,
                                                                       context.getResources().getString(R.string.logic_content_type_voice)));
            }
            builder.setTicker(context.getResources().getString(R.string.logic_content_type_voice));
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE)
        {
            if (notifyNum == 1)
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                       fromUserName,
                                                                       ChatEmoUtilsV2.getStickerHint(context, messageVo.getContent())));
            }
            else
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                       String.valueOf(notifyNum),
                                                                       fromUserName,
                                                                       ChatEmoUtilsV2.getStickerHint(context, messageVo.getContent())));
            }
            builder.setTicker(ChatEmoUtilsV2.getStickerHint(context,messageVo.getContent()));
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL)
        {
            if (notifyNum == 1)
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                       fromUserName,
                                                                       context.getResources().getString(R.string.logic_emoji)));
            }
            else
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                       String.valueOf(notifyNum),
                                                                       fromUserName,
                                                                       context.getResources().getString(R.string.logic_emoji)));
            }
            builder.setTicker(context.getResources().getString(R.string.logic_emoji));
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_GROUP_FILE)
        {
            GroupFileVo groupFileVo = ChatUtils.getGroupFileVo(messageVo);
            if (groupFileVo != null)
            {
                if (notifyNum == 1)
                {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                           fromUserName,
                                                                           String.format(context.getResources()
                                                                                                .getString(R.string.logic_file),
                                                                                         groupFileVo.getFilename())));
                }
                else
                {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                           String.valueOf(notifyNum),
                                                                           fromUserName,
                                                                           String.format(context.getResources()
                                                                                                .getString(R.string.logic_file),
                                                                                         groupFileVo.getFilename())));
                }
                builder.setTicker(context.getResources().getString(R.string.logic_file_name));
            }
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_SHARE)
        {
            ShareVo shareVo = ChatUtils.getShareResource(messageVo);
            if (shareVo != null)
            {
                if (notifyNum == 1)
                {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                           fromUserName,
                                                                           context.getResources().getString(R.string.logic_share_name,
                                                                                                           shareVo.getShareTitle())));
                }
                else
                {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                           String.valueOf(notifyNum),
                                                                           fromUserName,
                                                                           context.getResources().getString(R.string.logic_share_name,
                                                                                                           shareVo.getShareTitle())));
                }
                builder.setTicker(context.getResources().getString(R.string.logic_share_name_ticker));
            }
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_EXERCISE
        || messageVo.getContentType() == Constant.CONTENT_TYPE_ASSINGMENT_BEIYAN)
        {
            GroupTopicVo groupTopicVo = ChatUtils.getTopicVO(messageVo);
            if (groupTopicVo != null)
            {
                if (notifyNum == 1)
                {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                           fromUserName,
                                                                           context.getResources().getString(R.string.logic_exercise_name,
                                                                                                           groupTopicVo.getTitle())));
                }
                else
                {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                           String.valueOf(notifyNum),
                                                                           fromUserName,
                                                                           context.getResources().getString(R.string.logic_exercise_name,
                                                                                                           groupTopicVo.getTitle())));
                }
                builder.setTicker(context.getResources().getString(R.string.logic_exercise_name_ticker));
            }
        }
        else if (messageVo.getContentType() == Constant.CONTENT_TYPE_TOPIC)
        {
            GroupTopicVo groupTopicVo = ChatUtils.getTopicVO(messageVo);
            if (groupTopicVo != null)
            {
                if (notifyNum == 1)
                {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                                                           fromUserName,
                                                                           context.getResources().getString(R.string.logic_topic_name,
                                                                                                           groupTopicVo.getTitle())));
                }
                else
                {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                                                           String.valueOf(notifyNum),
                                                                           fromUserName,
                                                                           context.getResources().getString(R.string.logic_topic_name,
                                                                                                           groupTopicVo.getTitle())));
                }
                builder.setTicker(context.getResources().getString(R.string.logic_topic_name_ticker));
            }
        }
        else if(messageVo.getContentType() == Constant.CONTENT_TYPE_SYSTEM)
        {
            // A single message of this type shows its raw content without the sender's name.
            if (notifyNum == 1)
            {
                builder.setContentText(messageVo.getContent());
            }
            else
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(notifyNum),
                        fromUserName,
                        messageVo.getContent()));
            }
            builder.setTicker(messageVo.getContent());
        }
        // The title is set last, so every branch above still gets it, including those that set
        // nothing.
        builder.setContentTitle(groupOrContactName);
    }

    private void showGroupInviteNotificationMsg(MessageVo messageVo, NotificationCompat.Builder builder)
    {
        builder.setContentText(context.getResources().getString(R.string.logic_notify_study_message_simple,
                             messageVo.getContent()));
        builder.setTicker(messageVo.getContent());
        builder.setContentTitle(messageVo.getBriefText());
    }

    /**
     * 显示学习通知消息
     * @param studyVo
     * @param messageVo
     * @param builder
     * @param content
     */
    private void showStudyNotificationMsg(StudyVo studyVo, MessageVo messageVo, NotificationCompat.Builder builder, String content)
    {
        // Study version of the text: the study name stands where the sender's name would be.
        int subjectId = (int) (messageVo.getSubjectId());

        // Same -1 rule as in showChatNotificationMsg.
        int notifyNum = mCacheNotifyNum.get(subjectId) != null ? mCacheNotifyNum.get(subjectId) : -1;

        // 过滤屏蔽未读消息的房间
        if(notifyNum == -1)
            return;

        // Type 2 shows the image label, while the ticker below still uses the given content.
        if(messageVo.getContentType() == Constant.CONTENT_TYPE_IMAGE)
        {
            if(notifyNum == 1)
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                        studyVo.getStudyName(),
                        context.getResources().getString(R.string.logic_content_type_image)));
            }
            else
            {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(notifyNum),
                        studyVo.getStudyName(),
                        context.getResources().getString(R.string.logic_content_type_image)));
            }
        }
        else if(notifyNum == 1)
        {
            builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                    studyVo.getStudyName(),
                    content));
        }
        else
        {
            builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                    String.valueOf(notifyNum),
                    studyVo.getStudyName(),
                    content));
        }
        builder.setTicker(content);
        builder.setContentTitle(studyVo.getStudyName());
    }
    
    /**
     * Below API 31 a tap sends the click broadcast handled by the receiver. From API 31 a
     * notification tap cannot start an activity through a broadcast receiver, so
     * TrampolineActivity is opened directly with the same extras. Both paths use FLAG_IMMUTABLE,
     * which API 31 requires for PendingIntents.
     */
    private PendingIntent getPendingChatIntent(int subjectId, int subjectDomain, int category, int fromDomain, long fromId)
    {
        PendingIntent pendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S)
        {
            Intent intent = new Intent(NOTIFICATION_CLICK_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.CHAT.ordinal());
            intent.addCategory(NOTIFICATION_CHAT_CATEGORY);
            intent.putExtra(NOTIFICATION_SUBJECT_ID, subjectId);
            intent.putExtra(NOTIFICATION_SUBJECT_DOMAIN, subjectDomain);
            intent.putExtra(NOTIFICATION_CATEGORY, category);
            intent.putExtra(NOTIFICATION_FROM_DOMAIN, fromDomain);
            intent.putExtra(NOTIFICATION_FROM_ID, fromId);
            // The subject id is the request code. PendingIntents are matched by request code and
            // intent, ignoring extras, and without FLAG_UPDATE_CURRENT an existing match keeps its
            // first extras.
            pendingIntent = PendingIntent.getBroadcast(context, subjectId, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            Intent intent = new Intent(context, TrampolineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.CHAT.ordinal());
            intent.addCategory(NOTIFICATION_CHAT_CATEGORY);
            intent.putExtra(NOTIFICATION_SUBJECT_ID, subjectId);
            intent.putExtra(NOTIFICATION_SUBJECT_DOMAIN, subjectDomain);
            intent.putExtra(NOTIFICATION_CATEGORY, category);
            intent.putExtra(NOTIFICATION_FROM_DOMAIN, fromDomain);
            intent.putExtra(NOTIFICATION_FROM_ID, fromId);
            pendingIntent = PendingIntent.getActivity(context, subjectId, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        return pendingIntent;
    }

    /**
     * 学习通知点击的PendingIntent
     * @param studyId
     * @param studyName
     * @param messageId
     * @param studyDigest
     * @return
     */
    private PendingIntent getPendingStudyIntent(int studyId, String studyName, String messageId, String studyDigest)
    {
        // Uses the CHAT type, so the receiver's CHAT branch handles study taps. The study id
        // travels as the subject id, and the Study category triggers the click report.
        PendingIntent pendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S)
        {
            Intent intent = new Intent(NOTIFICATION_CLICK_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.CHAT.ordinal());
            intent.addCategory(NOTIFICATION_CHAT_CATEGORY);
            intent.putExtra(STUDY_NAME, studyName);
            intent.putExtra(MESSAGE_ID, messageId);
            intent.putExtra(STUDY_DIGEST, studyDigest);
            intent.putExtra(NOTIFICATION_SUBJECT_ID, studyId);
            intent.putExtra(NOTIFICATION_SUBJECT_DOMAIN, MessageVo.DOMAIN.Study.getValue());
            intent.putExtra(NOTIFICATION_CATEGORY, MessageVo.CATEGORY.Study.getValue());
            pendingIntent = PendingIntent.getBroadcast(context, studyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            Intent intent = new Intent(context, TrampolineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.CHAT.ordinal());
            intent.addCategory(NOTIFICATION_CHAT_CATEGORY);
            intent.putExtra(STUDY_NAME, studyName);
            intent.putExtra(MESSAGE_ID, messageId);
            intent.putExtra(STUDY_DIGEST, studyDigest);
            intent.putExtra(NOTIFICATION_SUBJECT_ID, studyId);
            intent.putExtra(NOTIFICATION_SUBJECT_DOMAIN, MessageVo.DOMAIN.Study.getValue());
            intent.putExtra(NOTIFICATION_CATEGORY, MessageVo.CATEGORY.Study.getValue());
            pendingIntent = PendingIntent.getActivity(context, studyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        return pendingIntent;
    }

    /**
     * Tap intent for summon-fans notices. The group id is the request code, and the following
     * user's id travels as the sender id.
     */
    private PendingIntent getPendingGroupIntent(CallFollowerNtfVo ntfVo)
    {
        PendingIntent pendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S)
        {
            Intent intent = new Intent(NOTIFICATION_CLICK_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.SUMMON_FANS.ordinal());
            intent.putExtra(GROUP_ID, ntfVo.getGroupId());
            intent.putExtra(SENDER_ID, ntfVo.getFollowingId());
            pendingIntent = PendingIntent.getBroadcast(context, ntfVo.getGroupId(), intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            Intent intent = new Intent(context, TrampolineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.SUMMON_FANS.ordinal());
            intent.putExtra(GROUP_ID, ntfVo.getGroupId());
            intent.putExtra(SENDER_ID, ntfVo.getFollowingId());
            pendingIntent = PendingIntent.getActivity(context, ntfVo.getGroupId(), intent, PendingIntent.FLAG_IMMUTABLE);
        }

        return pendingIntent;
    }

    private PendingIntent getPendingProgramStartIntent(ProgramNtfVo ntfVo)
    {
        PendingIntent pendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S)
        {
            Intent intent = new Intent(NOTIFICATION_CLICK_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.PROGRAM_START.ordinal());
            intent.putExtra(GROUP_ID, ntfVo.getGroupId());
            intent.putExtra(PROGRAM_ID, ntfVo.getProgramId());
            pendingIntent = PendingIntent.getBroadcast(context, (int) ntfVo.getGroupId(), intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            Intent intent = new Intent(context, TrampolineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.PROGRAM_START.ordinal());
            intent.putExtra(GROUP_ID, ntfVo.getGroupId());
            intent.putExtra(PROGRAM_ID, ntfVo.getProgramId());
            pendingIntent = PendingIntent.getActivity(context, (int) ntfVo.getGroupId(), intent, PendingIntent.FLAG_IMMUTABLE);
        }

        return pendingIntent;
    }

    private PendingIntent getPendingProgrammeStartIntent(ProgrammeStartNtfVo ntfVo)
    {
        PendingIntent pendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S)
        {
            Intent intent = new Intent(NOTIFICATION_CLICK_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.PROGRAMME_START.ordinal());
            intent.putExtra(GROUP_ID, ntfVo.getGroupId());
            // The content id travels under PROGRAM_ID, so the receiver reads both start types with
            // one key.
            intent.putExtra(PROGRAM_ID, ntfVo.getContentId());
            pendingIntent = PendingIntent.getBroadcast(context, ntfVo.getGroupId(), intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            Intent intent = new Intent(context, TrampolineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(NOTIFICATION_TYPE, NotifyType.PROGRAMME_START.ordinal());
            intent.putExtra(GROUP_ID, ntfVo.getGroupId());
            intent.putExtra(PROGRAM_ID, ntfVo.getContentId());
            pendingIntent = PendingIntent.getActivity(context, ntfVo.getGroupId(), intent, PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }
    
    /**
     * Carries no subject id, and the clear receiver drops every cached notification, not just this
     * one. The id only serves as request code.
     */
    private PendingIntent getPendingClearIntent(int groupId)
    {
        PendingIntent pendingIntent = null;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S)
        {
            Intent intent = new Intent(NOTIFICATION_CLEAR_ACTION);
            pendingIntent = PendingIntent.getBroadcast(context, groupId, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            Intent intent = new Intent(context, TrampolineActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 31 the clear action travels as an extra for TrampolineActivity to act on.
            intent.putExtra(NOTIFICATION_ACTION, NOTIFICATION_CLEAR_ACTION);
            intent.setAction(NOTIFICATION_CLEAR_ACTION);
            pendingIntent = PendingIntent.getActivity(context, groupId, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        return pendingIntent;
    }
    
    /**
     * Does nothing until init has set the context. Removing the count and cache makes the next
     * message start from its own increment.
     */
    public void cancelNotification(int subjectId)
    {
        if(context != null)
        {
            CCNotificationManager.INSTANCE.cancel(subjectId);
            mCacheNotifyNum.remove(subjectId);
            if (mCacheNotifyMessage.get(subjectId) != null)
            {
                mCacheNotifyMessage.remove(subjectId);
            }
        }
    }
    
    public void cancelNotification()
    {
        if(context != null)
        {
            // ConcurrentHashMap allows removing keys while iterating over them. Only subjects that
            // have a count are cancelled.
            for (Integer subjectId : mCacheNotifyNum.keySet())
            {
                CCNotificationManager.INSTANCE.cancel(subjectId);
                mCacheNotifyNum.remove(subjectId);
            }
            mCacheNotifyMessage.clear();
        }
    }
    
    /**
     * Adds sound or vibration according to the ringer mode and the user's settings.
     */
    private void setAlarmParams(NotificationCompat.Builder builder)
    {
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode)
        {
            // In normal mode, sound plays only when the setting is on and no group is live.
            // Vibration is fired at once through VibratorUtil rather than through the
            // notification.
            case AudioManager.RINGER_MODE_NORMAL:
                if(SPDefaultContext.getInstance().getSettingSound())
                {
                    if(!GroupStatusManager.getInstance().isGroupLive())
                    {
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                    }
                }
    
                if(SPDefaultContext.getInstance().getSettingShake())
                {
                    VibratorUtil.vibrate(context, 200);
                }
                break;
                
            case AudioManager.RINGER_MODE_SILENT:
                break;
                
            // In vibrate mode the notification's default vibration is used, and only when the
            // shake setting is on.
            case AudioManager.RINGER_MODE_VIBRATE:
                if(SPDefaultContext.getInstance().getSettingShake())
                {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
                break;
        }
    }

    /**
     * Handles taps below API 31. It is registered in init.
     */
    class NotificationClickBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent == null || context == null)
            {
                return;
            }
    
            int notifyType = intent.getIntExtra(NOTIFICATION_TYPE, -1);
            // The type comes from an intent extra. Values outside the enum are logged and dropped
            // rather than indexing values() out of range.
            if (notifyType < 0 || notifyType >= NotifyType.values().length)
            {
                LogUtils.e("NotificationClickBroadcastReceiver", "invalid notificationType= " + notifyType);
                return;
            }

            switch (NotifyType.values()[notifyType])
            {
                case CHAT:
                    // Missing extras default to -1, and onChatClicked then opens nothing.
                    int subjectId = intent.getIntExtra(NOTIFICATION_SUBJECT_ID, -1);
                    int subjectDomain = intent.getIntExtra(NOTIFICATION_SUBJECT_DOMAIN, -1);
                    int category = intent.getIntExtra(NOTIFICATION_CATEGORY, -1);
                    int fromDomain = intent.getIntExtra(NOTIFICATION_FROM_DOMAIN, -1);
                    long fromId = intent.getLongExtra(NOTIFICATION_FROM_ID, -1);
                    String studyName = intent.getStringExtra(STUDY_NAME);
                    String messageId = intent.getStringExtra(MESSAGE_ID);
                    String studyDigest = intent.getStringExtra(STUDY_DIGEST);
                    // Clearing the count and cache before opening means the next message starts a
                    // fresh count.
                    mCacheNotifyNum.remove(subjectId);
                    if (mCacheNotifyMessage.get(subjectId) != null)
                    {
                        mCacheNotifyMessage.remove(subjectId);
                    }
                    CCNotificationManager.INSTANCE.cancel(subjectId);
                    onChatClicked(context, subjectId, subjectDomain, category, fromDomain, fromId, studyName, messageId, studyDigest);
                    break;
                case SUMMON_FANS:
                    int groupId = intent.getIntExtra(GROUP_ID, -1);
                    int senderId = intent.getIntExtra(SENDER_ID, -1);
                    onSummonFansClicked(context, groupId, senderId);
                    break;
                case PROGRAM_START:
                    groupId = (int) intent.getLongExtra(GROUP_ID, -1);
                    String programId = String.valueOf(intent.getIntExtra(PROGRAM_ID, -1));
                    onProgramStartClicked(context, groupId, programId);
                    break;
                case PROGRAMME_START:
                    groupId = intent.getIntExtra(GROUP_ID, -1);
                    programId = String.valueOf(intent.getIntExtra(PROGRAM_ID, -1));
                    onProgrammeStartClicked(context, groupId, programId);
                    break;
                case ILLEGAL_NOTIFICATION:
                    groupId = intent.getIntExtra(GROUP_ID, -1);
                    onIllegalNotificationClicked(context, groupId);
                    break;
            }
        }
    }
    
    /**
     * Reacts to the dismissal of any notification posted here by cancelling all of them and
     * clearing both caches.
     */
    class NotificationClearBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent == null || context == null)
            {
                return;
            }
            
            // Cancels before clearing, because the ids come from the count map.
            for (Integer subjectId : mCacheNotifyNum.keySet())
            {
                CCNotificationManager.INSTANCE.cancel(subjectId);
            }
            
            mCacheNotifyNum.clear();
            mCacheNotifyMessage.clear();
        }
    }

    private void onSummonFansClicked(Context context, int groupId, int senderId)
    {
        makeGroupIntoHang();
        gotoGroupChat(context, groupId);
        biReportOnOpenPushMsg(context, groupId, senderId);
    }

    /**
     * Opens the conversation only when the subject id and domain are both positive.
     */
    private void onChatClicked(Context context, int subjectId, int subjectDomain, int category, int fromDomain, long fromId, String studyName, String messageId, String studyDigest)
    {
        makeGroupIntoHang();
        if(category == MessageVo.CATEGORY.Study.getValue())
        {
            biReportClickStudyMsg(context, String.valueOf(subjectId), studyName, messageId, studyDigest);
        }
        if(subjectId > 0 && subjectDomain > 0)
        {
            // The scheme carries only id and domain. Category and sender matter here only for the
            // study report.
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(subjectId));
            params.put("domain", String.valueOf(subjectDomain));
            String url = CCSchemeSDK.getInstance().generateScheme("imchat", params);

            Intent intent = new Intent(SystemContext.getInstance().getContext(),
                    SchemeActivity.class);
            intent.setData(Uri.parse(url));
            // Required because the context comes from a receiver, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void onProgramStartClicked(Context context, int groupId, String programId)
    {
        makeGroupIntoHang();
        biReportProgramStartPushMsg(context, programId, groupId);
        gotoGroupChat(context, groupId);
    }

    private void onProgrammeStartClicked(Context context, int groupId, String programId)
    {
        makeGroupIntoHang();
        biReportProgrammeStartPushMsg(context, programId, groupId);
        gotoGroupChat(context, groupId);
    }

    /**
     * If a group is live, notifies the leave-with-hang observers before another screen opens.
     */
    private void makeGroupIntoHang()
    {
        if (GroupStatusManager.getInstance().isGroupLive())
        {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLeaveWithHangObservable().notifyObservers();
        }
    }

    private void gotoGroupChat(Context context, int groupId)
    {
        // A -1 from a missing extra opens nothing.
        if(groupId > 0)
        {
            Uri uri = Uri.parse(String.format("%s://%s/groupchat?id=%d", SchemeConfig.SCHEME, SchemeConfig.HOST, groupId));

            Intent intent = new Intent(SystemContext.getInstance().getContext(),
                    SchemeActivity.class);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

    // 点击房间违规通知
    private void onIllegalNotificationClicked(Context context, int groupId)
    {
        makeGroupIntoHang();

        gotoGroupChat(context, groupId);
    }

    private void biReportClickStudyMsg(Context context, String studyId, String studyName, String messageId, String studyDigest)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("studyid", studyId);
        map.put("studyname", studyName);
        map.put("msgdigest", studyDigest);
        map.put("msgid", messageId);
        BIReportUtils.onEvent(context, "osnotify_click_studymsg", map);
    }

    private void biReportOnOpenPushMsg(Context context, int groupId, int senderId)
    {
        HashMap<String, Object> mapValue = new HashMap<String, Object>();
        mapValue.put("userid", CCAccountSDK.getInstance().getUserId());
        mapValue.put("groupid", groupId);
        mapValue.put("senderid", senderId);
        mapValue.put("source", "android");

        BIReportUtils.onEvent(context, "ralnotor_playon_open_pushmsg", mapValue);
    }

    private void biReportProgramStartPushMsg(Context context, String programId, int groupId)
    {
        HashMap<String, Object> mapValue = new HashMap<String, Object>();
        mapValue.put("userid", CCAccountSDK.getInstance().getUserId());
        mapValue.put("groupid", groupId);
        mapValue.put("programid", programId);
        mapValue.put("dev_type", "app_push");
        // The click time in milliseconds.
        mapValue.put("attend_time", System.currentTimeMillis());

        BIReportUtils.onEvent(context, "Attend_Class", mapValue);
    }

    /**
     * groupId is widened to long here. "method" marks these subscription pushes apart inside the
     * shared Attend_Class event.
     */
    private void biReportProgrammeStartPushMsg(Context context, String programId, long groupId)
    {
        HashMap<String, Object> mapValue = new HashMap<String, Object>();
        mapValue.put("userid", CCAccountSDK.getInstance().getUserId());
        mapValue.put("groupid", groupId);
        mapValue.put("programid", programId);
        mapValue.put("dev_type", "app_push");
        mapValue.put("attend_time", System.currentTimeMillis());
        mapValue.put("method", "subs");

        BIReportUtils.onEvent(context, "Attend_Class", mapValue);
    }
}
