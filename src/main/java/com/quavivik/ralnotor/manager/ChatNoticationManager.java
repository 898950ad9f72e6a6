package com.quavivik.ralnotor.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.SchemeActivity;
import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.business.study.object.StudyContentVo;
import com.quavivik.ralnotor.business.study.object.StudySubContentVo;
import com.quavivik.ralnotor.business.tgroup.live.model.GroupFileVo;
import com.quavivik.ralnotor.model.business.GroupTopicVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecordCardVo;
import com.quavivik.ralnotor.model.business.ShareVo;
import com.quavivik.ralnotor.model.business.StudyVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.AccountHolder;
import common.AnalyticsAgent;
import common.AppContextHolder;
import common.AppStatus;
import common.JsonUtils;
import common.MessageContentParser;
import common.MessageTextUtils;
import common.MiuiNotificationHelper;
import common.NotificationHelper;
import common.NotifySettings;
import common.ProxyFactory;
import common.SchemeUrlBuilder;
import common.UserNameFormatter;
import common.VibrateUtils;

public class ChatNoticationManager {
    private static byte[] lock = new byte[0];

    public enum NotifyType {
        CHAT,
        SUMMON_FANS,
        PROGRAM_START,
        PROGRAMME_START,
        ILLEGAL_NOTIFICATION
    }

    private static final String clearAction = "notification.clear.action";
    private static final String clickAction = "notification.click_action";
    private static final String chatCategory = "notification.category.chat";
    private static final String typeKey = "notification_type";
    private static final String subjectIdKey = "notification_subject_id";
    private static final String fromIdKey = "notification_from_id";
    private static final String groupIdKey = "group_id";
    private static final String categoryKey = "notification_category";
    private static final String subjectDomainKey = "notification_subject_domain";
    private static final String fromDomainKey = "notification_from_domain";
    private static final String studyNameKey = "study_name";
    private static final String messageIdKey = "message_id";
    private static final String studyDigestKey = "study_digest";
    private static final String senderIdKey = "sender_id";

    private final static int minNotifyIntervalMs = 3000;

    private Context context;
    private long lastNotifyTime = 0;
    private ClickActionReceiver clickReceiver = null;
    private ClearNotificationReceiver clearReceiver = null;

    private String programIdKey = "program_id";

    private Map<Integer, Integer> unreadCounts = new ConcurrentHashMap<>();
    private Gson gson = new Gson();
    private SparseArray<List<MessageVo>> pendingMessages = new SparseArray<>();


    private static volatile ChatNoticationManager instance = null;

    public static ChatNoticationManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ChatNoticationManager();
                }
            }
        }
        return instance;
    }

    public void registerReceivers(Context context) {
        this.context = context;

        if (this.clickReceiver == null) {
            this.clickReceiver = new ClickActionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(clickAction);
            filter.addCategory(chatCategory);

            if (this.clickReceiver.getDebugUnregister()) {
                context.unregisterReceiver(this.clickReceiver);
            }

            ChatNotificationManager.registerNotExported(context, this.clickReceiver, filter);
        }

        if (this.clearReceiver == null) {
            this.clearReceiver = new ClearNotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(clearAction);

            if (this.clearReceiver.getDebugUnregister()) {
                context.unregisterReceiver(this.clickReceiver);
            }

            ChatNotificationManager.registerNotExported(context, this.clearReceiver, filter);
        }
    }

    @Deprecated
    public void notifyMessage(MessageVo vo) {
        notifyMessage(vo, 1);
    }

    public void notifyMessage(MessageVo vo, int unreadCount) {
        showChatNotification(vo, unreadCount);
    }

    public void showCallFollowerNotification(CallFollowerNtfVo vo) {
        NotificationCompat.Builder builder = NotificationHelper.instance.createBuilder(context, true);
        String name = vo.getFollowingName() == null ? vo.getGroupName() : vo.getFollowingName();
        builder.setContentText(String.format(context.getString(R.string.call_follow_ntf_tip), name, vo.getContent()));
        builder.setContentIntent(callFollowerIntent(vo));
        builder.setDeleteIntent(clearIntent(vo.getGroupId()));
        postNotification(context, vo.getFollowingId(), builder.build());
    }

    public void showProgramNotification(ProgramNtfVo vo) {
        NotificationCompat.Builder builder = NotificationHelper.instance.createBuilder(context, true);
        if (vo.isCharge()) {
            builder.setContentText(String.format(context.getString(R.string.logic_charge_group_program_start_ntf_tip), vo.getGroupName()));
        } else {
            builder.setContentText(String.format(context.getString(R.string.logic_program_start_ntf_tip_notification), vo.getCourseName()));
        }
        builder.setContentIntent(programIntent(vo));
        builder.setDeleteIntent(clearIntent(vo.getGroupId()));
        postNotification(context, vo.getGroupId(), builder.build());
    }

    public void showIllegalNotification(int groupId,String content) {
        Intent intent = new Intent(clickAction);
        intent.putExtra(typeKey, NotifyType.ILLEGAL_NOTIFICATION.ordinal());
        intent.putExtra(groupIdKey, groupId);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, groupId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = NotificationHelper.instance.createBuilder(context, true);
        builder.setContentText(content)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(clearIntent(groupId));

        postNotification(context, groupId, builder.build());
    }


    public void showProgrammeStartNotification(ProgrammeStartNtfVo vo) {
        NotificationCompat.Builder builder = NotificationHelper.instance.createBuilder(context, true);
        builder.setContentText(String.format(context.getString(R.string.logic_programme_start_ntf_tip), vo.getContentName()));
        builder.setContentIntent(programmeIntent(vo));
        builder.setDeleteIntent(clearIntent(vo.getGroupId()));
        postNotification(context, vo.getGroupId(), builder.build());
    }


    private void postNotification(Context context, int id, Notification notification) {
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            MiuiNotificationHelper.getInstance().show(context, id, notification);
        } else {
            NotificationHelper.instance.show(id, notification);
        }
    }


    private synchronized int removeRecalledMessages(MessageVo vo) {
        int subjectId = (int) vo.getSubjectId();
        List<MessageVo> pendings = pendingMessages.get(subjectId);
        if (pendings != null && pendings.size() >= 1) {
            int reduceCount = 0;
            Iterator<MessageVo> it = pendings.iterator();

            while (it.hasNext()) {
                MessageVo pending = it.next();
                if (vo.getServerMsgId() == pending.getServerMsgId() && pending.getFromDomain() == MessageVo.DOMAIN.User) {
                    it.remove();
                    reduceCount--;
                }
            }
            return reduceCount;
        }
        return 0;
    }

    private void showChatNotification(MessageVo vo, int pendingCount) {
        int subjectId = (int) vo.getSubjectId();

        NotificationCompat.Builder builder = NotificationHelper.instance.createDefaultBuilder(context);
        if (vo.getProperty() == MessageVo.PROPERTY.Recall && "recall".equals(vo.getNotificationType())) {
            pendingCount = removeRecalledMessages(vo);
            if (pendingCount >= 0) {
                return;
            }
            List<MessageVo> pendings = pendingMessages.get(subjectId);
            if (pendings.size() == 0) {
                cancelNotification(subjectId);
                return;
            }
            vo = pendings.get(pendings.size() - 1);
        } else {
            List<MessageVo> pendings = pendingMessages.get(subjectId);
            if (pendings == null) {
                pendings = new ArrayList<>();
                pendings.add(vo);
                pendingMessages.put(subjectId, pendings);
            } else {
                pendings.add(vo);
            }
        }

        // get previous unread count
        if (unreadCounts.get(subjectId) != null) {
            int previousPendingCount = unreadCounts.get(subjectId);
            unreadCounts.remove(subjectId);
            unreadCounts.put(subjectId, previousPendingCount + pendingCount);
        } else {
            unreadCounts.put(subjectId, pendingCount);
        }

        if (vo.getSubjectDomain() == MessageVo.DOMAIN.User) {
            UserInfoVo user = (UserInfoVo) vo.getFromObject();
            setMessageContent(vo, builder, UserNameFormatter.getDisplayName(user.getUserId(), user.getUserName(), user.getNickName(), user.getMarkName(), ""));

            builder.setContentIntent(chatIntent(subjectId, MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue(), vo.getFromDomain().getValue(), vo.getFromId()));
        } else if (vo.getSubjectDomain() == MessageVo.DOMAIN.Group) {
            // skip unknown groups and groups whose notify status is -1
            GroupVo groupVo = ProxyFactory.getInstance().getGroupProxy().getGroup(vo.getSubjectId());
            if (groupVo == null || groupVo.getNotifyStatus() == -1) {
                return;
            }
            setMessageContent(vo, builder, groupVo.getGroupName());
            builder.setContentIntent(chatIntent(subjectId, MessageVo.DOMAIN.Group.getValue(), vo.getCategory().getValue(), vo.getFromDomain().getValue(), vo.getFromId()));
        } else if (vo.getSubjectDomain() == MessageVo.DOMAIN.Study) {
            StudyVo studyVo = ProxyFactory.getInstance().getStudyProxy().getStudy(vo.getSubjectId());
            if (studyVo == null || !studyVo.isDisturb()) {
                return;
            }

            String digest = "";
            if(vo.getContentType()== 1 || vo.getContentType()== 2){
                setStudyContent(studyVo, vo, builder, vo.getContent());
                digest = vo.getContent();
            }else if(vo.getContentType()== 7 || vo.getContentType()== 8){
                StudySubContentVo content = gson.fromJson(vo.getContent(), new TypeToken<StudySubContentVo>(){}.getType());
                if (content == null) {
                    return;
                }
                setStudyContent(studyVo, vo, builder, content.getTitle());
                digest = content.getTitle();
            }else if(vo.getContentType()== 9){
                StudyContentVo content = gson.fromJson(vo.getContent(), new TypeToken<StudyContentVo>(){}.getType());
                if (content == null || content.getMajor()==null) {
                    return;
                }
                setStudyContent(studyVo, vo, builder, content.getMajor().getTitle());
                digest = content.getMajor().getTitle();
            }

            builder.setContentIntent(studyIntent((int) studyVo.getStudyId(), studyVo.getStudyName(), String.valueOf(vo.getServerMsgId()), digest));
        }

        if (new Date().getTime() - lastNotifyTime >= minNotifyIntervalMs &&
                !AppStatus.getInstance().isAlertMuted() &&
                !AppStatus.getInstance().isAlertBlocked()) {

            applyRingerDefaults(builder);
            lastNotifyTime = new Date().getTime();
        }

        builder.setDeleteIntent(clearIntent(subjectId));
        postNotificationWithCount(context, subjectId, builder.build(), pendingCount);
    }

    private void postNotificationWithCount(Context context, int id, Notification notification, int noticedCount) {
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            MiuiNotificationHelper.getInstance().showWithBadge(context, id, notification, noticedCount);
        } else {
            NotificationHelper.instance.show(id, notification);
        }
    }

    private void setMessageContent(MessageVo vo, NotificationCompat.Builder builder, String title) {
        int subjectId = (int) vo.getSubjectId();

        UserInfoVo user = (UserInfoVo) vo.getFromObject();
        String fromName = "";
        String markName = "";
        if (user != null) {
            markName = ProxyFactory.getInstance().getGroupMemberProxy().getMemberNickName(vo.getSubjectId(), user.getUserId());
            fromName = UserNameFormatter.getDisplayName(user.getUserId(), user.getUserName(), user.getNickName(), user.getMarkName(), markName);
        }

        int pendingCount = -1;
        if (unreadCounts.get(subjectId) != null) {
            pendingCount = unreadCounts.get(subjectId);
        }

        // 没有信息则直接返回
        if (pendingCount == -1) {
            return;
        }
        if (vo.getContentType() == 4) {
            if (pendingCount == 1) {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, context.getResources().getString(R.string.logic_content_type_image)));
            } else {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(pendingCount), fromName, context.getResources().getString(R.string.logic_content_type_image)));
            }
            builder.setTicker(context.getResources().getString(R.string.logic_content_type_image));
        } else if (vo.getContentType() == 1) {
            if (vo.getCategory() == MessageVo.CATEGORY.GroupNotice) {
                builder.setContentText(context.getResources().getString(R.string.group_new_notice));
            } else if (pendingCount == 1) {
                builder.setContentText(MessageTextUtils.formatText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, vo.getContent()), context));
            } else {
                builder.setContentText(MessageTextUtils.formatText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(pendingCount), fromName, vo.getContent()), context));
            }
            builder.setTicker(MessageTextUtils.formatText(vo.getContent(), context));
        } else if (vo.getContentType() == 10) {
            RecordCardVo recordCardVo = JsonUtils.fromJson(vo.getContent(), RecordCardVo.class);
            if (recordCardVo != null) {
                if (recordCardVo.getLiveType() == 1) {
                    if (pendingCount == 1) {
                        builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                fromName, context.getResources().getString(R.string.logic_record_finish_name, recordCardVo.getName())));
                    } else {
                        builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                String.valueOf(pendingCount), fromName, context.getResources().getString(R.string.logic_record_finish_name, recordCardVo.getName())));
                    }
                    builder.setTicker(context.getResources().getString(R.string.logic_record_finish_name_ticker));
                } else if (recordCardVo.getLiveType() == 0) {
                    if (pendingCount == 1) {
                        builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple,
                                fromName, context.getResources().getString(R.string.logic_record_preview_name, recordCardVo.getName())));
                    } else {
                        builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                                String.valueOf(pendingCount), fromName, context.getResources().getString(R.string.logic_record_preview_name, recordCardVo.getName())));
                    }
                    builder.setTicker(context.getResources().getString(R.string.logic_record_preview_name_ticker));
                }
            }
        } else if (vo.getContentType() == 12) {
            RichText text = MessageContentParser.parseRichText(vo);
            if (pendingCount == 1) {
                if(text!=null){
                    builder.setContentText(MessageTextUtils.formatText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, text.getDisplayContent()), context));
                    builder.setTicker(MessageTextUtils.formatText(text.getDisplayContent(), context));
                }
            } else {
                if(text!=null) {
                    builder.setContentText(MessageTextUtils.formatText(context.getResources().getString(R.string.logic_notify_message,
                            String.valueOf(pendingCount), fromName, text.getDisplayContent()), context));
                    builder.setTicker(MessageTextUtils.formatText(text.getDisplayContent(), context));
                }
            }
        } else if (vo.getContentType() == 3) {
            if (pendingCount == 1) {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, context.getResources().getString(R.string.logic_content_type_voice)));
            } else {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(pendingCount), fromName, context.getResources().getString(R.string.logic_content_type_voice)));
            }
            builder.setTicker(context.getResources().getString(R.string.logic_content_type_voice));
        } else if (vo.getContentType() == 18) {
            if (pendingCount == 1) {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, MessageTextUtils.getNotifyText(context, vo.getContent())));
            } else {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(pendingCount), fromName, MessageTextUtils.getNotifyText(context, vo.getContent())));
            }
            builder.setTicker(MessageTextUtils.getNotifyText(context, vo.getContent()));

        } else if (vo.getContentType() == 19) {
            if (pendingCount == 1) {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, context.getResources().getString(R.string.logic_emoji)));
            } else {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(pendingCount), fromName, context.getResources().getString(R.string.logic_emoji)));
            }
            builder.setTicker(context.getResources().getString(R.string.logic_emoji));
        } else if (vo.getContentType() == 22) {
            GroupFileVo file = MessageContentParser.parseGroupFile(vo);
            if (file != null) {
                if (pendingCount == 1) {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, String.format(context.getResources().getString(R.string.logic_file), file.getFilename())));
                } else {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                            String.valueOf(pendingCount), fromName, String.format(context.getResources().getString(R.string.logic_file), file.getFilename())));
                }
                builder.setTicker(context.getResources().getString(R.string.logic_file_name));
            }
        } else if (vo.getContentType() == 24) {
            ShareVo shareVo = MessageContentParser.parseShare(vo);
            if (shareVo != null) {
                if (pendingCount == 1) {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, context.getResources().getString(R.string.logic_share_name, shareVo.getShareTitle())));
                } else {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                            String.valueOf(pendingCount), fromName, context.getResources().getString(R.string.logic_share_name, shareVo.getShareTitle())));
                }
                builder.setTicker(context.getResources().getString(R.string.logic_share_name_ticker));
            }
        } else if (vo.getContentType() == 20) {
            GroupTopicVo groupTopicVo = MessageContentParser.parseGroupTopic(vo);
            if (groupTopicVo != null) {
                if (pendingCount == 1) {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, context.getResources().getString(R.string.logic_topic_name, groupTopicVo.getTitle())));
                } else {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                            String.valueOf(pendingCount), fromName, context.getResources().getString(R.string.logic_topic_name, groupTopicVo.getTitle())));
                }
                builder.setTicker(context.getResources().getString(R.string.logic_topic_name_ticker));
            }
        } else if (vo.getContentType() == 21 || vo.getContentType() == 26) {
            GroupTopicVo groupTopicVo = MessageContentParser.parseGroupTopic(vo);
            if (groupTopicVo != null) {
                if (pendingCount == 1) {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, fromName, context.getResources().getString(R.string.logic_exercise_name, groupTopicVo.getTitle())));
                } else {
                    builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                            String.valueOf(pendingCount), fromName, context.getResources().getString(R.string.logic_exercise_name, groupTopicVo.getTitle())));
                }
                builder.setTicker(context.getResources().getString(R.string.logic_exercise_name_ticker));
            }
        } else if(vo.getContentType()== 25){

            if (pendingCount == 1) {
                builder.setContentText(vo.getContent());
            } else {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(pendingCount), fromName, vo.getContent()));
            }
            builder.setTicker(vo.getContent());
        }

        builder.setContentTitle(title);
    }

    private void setSimpleContent(MessageVo vo, NotificationCompat.Builder builder) {
        builder.setContentText(context.getResources().getString(R.string.logic_notify_study_message_simple, vo.getContent()));
        builder.setTicker(vo.getContent());
        builder.setContentTitle(vo.getBriefText());
    }

    private void setStudyContent(StudyVo studyVo, MessageVo vo, NotificationCompat.Builder builder, String digest) {
        int subjectId = (int) vo.getSubjectId();

        int pendingCount = -1;
        if (unreadCounts.get(subjectId) != null) {
            pendingCount = unreadCounts.get(subjectId);
        }

        // 没有信息则直接返回
        if (pendingCount == -1) {
            return;
        }

        if(vo.getContentType()==2){
            if (pendingCount == 1) {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, studyVo.getStudyName(), context.getResources().getString(R.string.logic_content_type_image)));
            } else {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(pendingCount), studyVo.getStudyName(), context.getResources().getString(R.string.logic_content_type_image)));
            }
        }else {
            if (pendingCount == 1) {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message_simple, studyVo.getStudyName(), digest));
            } else {
                builder.setContentText(context.getResources().getString(R.string.logic_notify_message,
                        String.valueOf(pendingCount), studyVo.getStudyName(), digest));
            }
        }

        builder.setTicker(digest);
        builder.setContentTitle(studyVo.getStudyName());
    }

    private PendingIntent chatIntent(int subjectId, int subjectDomain, int category, int fromDomain, long fromId) {
        Intent intent = new Intent(clickAction);
        intent.addCategory(chatCategory);
        intent.putExtra(typeKey, NotifyType.CHAT.ordinal());
        intent.putExtra(subjectIdKey, subjectId);
        intent.putExtra(subjectDomainKey, subjectDomain);
        intent.putExtra(categoryKey, category);
        intent.putExtra(fromDomainKey, fromDomain);
        intent.putExtra(fromIdKey, fromId);

        return PendingIntent.getBroadcast(context, subjectId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent studyIntent(int subjectId, String studyName, String messageId, String digest) {
        Intent intent = new Intent(clickAction);
        intent.addCategory(chatCategory);
        intent.putExtra(typeKey, NotifyType.CHAT.ordinal());
        intent.putExtra(studyNameKey, studyName);
        intent.putExtra(messageIdKey, messageId);
        intent.putExtra(studyDigestKey, digest);
        intent.putExtra(subjectIdKey, subjectId);
        intent.putExtra(subjectDomainKey, MessageVo.DOMAIN.Study.getValue());
        intent.putExtra(categoryKey, MessageVo.CATEGORY.Study.getValue());

        return PendingIntent.getBroadcast(context, subjectId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent callFollowerIntent(CallFollowerNtfVo vo) {
        Intent intent = new Intent(clickAction);
        intent.putExtra(typeKey, NotifyType.SUMMON_FANS.ordinal());
        intent.putExtra(groupIdKey, vo.getGroupId());
        intent.putExtra(senderIdKey, vo.getFollowingId());

        return PendingIntent.getBroadcast(context, vo.getGroupId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent programIntent(ProgramNtfVo vo) {
        Intent intent = new Intent(clickAction);
        intent.putExtra(typeKey, NotifyType.PROGRAM_START.ordinal());
        intent.putExtra(groupIdKey, vo.getGroupId());
        intent.putExtra(programIdKey, vo.getProgramId());

        return PendingIntent.getBroadcast(context, vo.getGroupId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent programmeIntent(ProgrammeStartNtfVo vo) {
        Intent intent = new Intent(clickAction);
        intent.putExtra(typeKey, NotifyType.PROGRAMME_START.ordinal());
        intent.putExtra(groupIdKey, vo.getGroupId());
        intent.putExtra(programIdKey, vo.getContentId());

        return PendingIntent.getBroadcast(context, vo.getGroupId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent clearIntent(int subjectId) {
        Intent intent = new Intent(clearAction);
        intent.putExtra(subjectIdKey, subjectId);
        return PendingIntent.getBroadcast(context, subjectId, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancelNotification(int subjectId) {
        if (context != null) {
            NotificationHelper.instance.cancel(subjectId);
            if (unreadCounts.containsKey(subjectId)) {
                unreadCounts.remove(subjectId);
            }
            if (pendingMessages.get(subjectId) != null) {
                pendingMessages.remove(subjectId);
            }
        }
    }

    public void cancelAll() {
        if (context != null) {
            Iterator<Integer> it = unreadCounts.keySet().iterator();
            int id = 0;
            while (it.hasNext()) {
                id = it.next();
                NotificationHelper.instance.cancel(id);

                if (unreadCounts.containsKey(id)) {
                    unreadCounts.remove(id);
                }
            }
            pendingMessages.clear();
        }
    }

    /**
     * 通知根据手机设置触发
     */
    private void applyRingerDefaults(NotificationCompat.Builder builder) {
        AudioManager audio = (AudioManager) context.getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                if (NotifySettings.getInstance().isVibrateEnabled()) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (NotifySettings.getInstance().isSoundEnabled() && !AppStatus.getInstance().isForeground()) {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                if (NotifySettings.getInstance().isVibrateEnabled()) {
                    VibrateUtils.vibrate(context, 200);
                }
                break;
        }
    }

    class ClickActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null) {
                return;
            }

            int typeValue = intent.getIntExtra(typeKey, -1);
            switch (NotifyType.values()[typeValue]) {
                case CHAT:
                    int subjectId = intent.getIntExtra(subjectIdKey, -1);
                    int subjectDomain = intent.getIntExtra(subjectDomainKey, -1);
                    int category = intent.getIntExtra(categoryKey, -1);
                    int fromDomain = intent.getIntExtra(fromDomainKey, -1);
                    long fromId = intent.getLongExtra(fromIdKey, -1);
                    String studyName = intent.getStringExtra(studyNameKey);
                    String messageId = intent.getStringExtra(messageIdKey);
                    String digest = intent.getStringExtra(studyDigestKey);
                    if (unreadCounts.containsKey(subjectId)) {
                        unreadCounts.remove(subjectId);
                    }
                    if (pendingMessages.get(subjectId) != null) {
                        pendingMessages.remove(subjectId);
                    }
                    NotificationHelper.instance.cancel(subjectId);

                    onChatClick(context, subjectId, subjectDomain, category, fromDomain, fromId, studyName, messageId, digest);
                    break;
                case SUMMON_FANS:
                    int groupId = intent.getIntExtra(groupIdKey, -1);
                    int senderId = intent.getIntExtra(senderIdKey, -1);
                    onSummonFansClick(context, groupId, senderId);
                    break;
                case PROGRAM_START:
                    int g = intent.getIntExtra(groupIdKey, -1);
                    String programId = intent.getStringExtra(programIdKey);
                    onProgramStartClick(context, g, programId);
                    break;
                case PROGRAMME_START:
                    int gr = intent.getIntExtra(groupIdKey, -1);
                    String pId = intent.getStringExtra(programIdKey);
                    onProgrammeStartClick(context, gr, pId);
                    break;
                case ILLEGAL_NOTIFICATION:
                    int g_id = intent.getIntExtra(groupIdKey, -1);
                    onIllegalClick(context,g_id);
                    break;
            }
        }
    }

    class ClearNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || context == null) {
                return;
            }

            int subjectId = intent.getIntExtra(subjectIdKey, -1);
            unreadCounts.remove(subjectId);
            pendingMessages.remove(subjectId);
        }
    }

    private void onSummonFansClick(Context context, int groupId, int senderId) {
        notifyUnreadChanged();
        openGroupChat(context, groupId);
        trackSummonFansClick(context, groupId, senderId);
    }

    private void onChatClick(Context context, int subjectId, int subjectDomain, int category, int fromDomain, long fromId, String studyName, String messageId, String digest) {
        notifyUnreadChanged();

        if (category == MessageVo.CATEGORY.Study.getValue()) {
            trackStudyClick(context, String.valueOf(subjectId), studyName, messageId, digest);
        }

        if(subjectId>0 && subjectDomain>0) {
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(subjectId));
            params.put("domain", String.valueOf(subjectDomain));

            String url = SchemeUrlBuilder.getInstance().buildUrl("imchat", params);
            Intent intent = new Intent(AppContextHolder.getInstance().getContext(), SchemeActivity.class);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void onProgramStartClick(Context context, int groupId, String programId) {
        notifyUnreadChanged();
        trackProgramStartClick(context, programId, groupId);
        openGroupChat(context, groupId);
    }

    private void onProgrammeStartClick(Context context, int groupId, String programId) {
        notifyUnreadChanged();
        trackProgrammeStartClick(context, programId, groupId);
        openGroupChat(context, groupId);
    }

    private void onIllegalClick(Context context, int groupId) {
        notifyUnreadChanged();
        openGroupChat(context, groupId);
    }

    private void notifyUnreadChanged() {
        // let unread observers refresh
        if (AppStatus.getInstance().isForeground()) {
            ProxyFactory.getInstance().getMessageProxy().getUnreadObservable().notifyObservers();
        }
    }

    private void openGroupChat(Context context, int groupId) {
        if (groupId > 0) {
            Uri data = Uri.parse(String.format("exampleapp://chat.example/groupchat?id=%d", groupId));
            Intent intent = new Intent(AppContextHolder.getInstance().getContext(), SchemeActivity.class);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void trackStudyClick(Context context, String studyId, String studyName, String messageId, String digest) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("studyid", studyId);
        data.put("studyname", studyName);
        data.put("msgdigest", digest);
        data.put("msgid", messageId);

        AnalyticsAgent.onEvent(context, "osnotify_click_studymsg", data);
    }

    private void trackSummonFansClick(Context context, int groupId, int senderId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userid", AccountHolder.getInstance().getUserId());
        data.put("groupid", groupId);
        data.put("senderid", senderId);
        data.put("source", "android");

        AnalyticsAgent.onEvent(context, "ralnotor_playon_open_pushmsg", data);
    }

    private void trackProgramStartClick(Context context, String programId, int groupId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userid", AccountHolder.getInstance().getUserId());
        data.put("groupid", groupId);
        data.put("programid", programId);
        data.put("dev_type", "app_push");
        data.put("attend_time", System.currentTimeMillis());

        AnalyticsAgent.onEvent(context, "Attend_Class", data);
    }

    private void trackProgrammeStartClick(Context context, String programId, long groupId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userid", AccountHolder.getInstance().getUserId());
        data.put("groupid", groupId);
        data.put("programid", programId);
        data.put("dev_type", "app_push");
        data.put("attend_time", System.currentTimeMillis());
        data.put("method", "subs");

        AnalyticsAgent.onEvent(context, "Attend_Class", data);
    }

}
