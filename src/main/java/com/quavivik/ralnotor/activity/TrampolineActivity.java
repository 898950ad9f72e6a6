/*
 * Turns a notification tap or dismissal into a broadcast inside the app, then closes at once so
 * the activity never stays on screen. If the "notification_action" extra equals the clear action,
 * that action is broadcast again. Otherwise "notification_type" is read as an ordinal of
 * ChatNotificationManager.NotifyType. The extras that belong to that type are copied into a
 * "notification.click_action" broadcast sent only to this app's package. Missing or out-of-range
 * input ends in finish() without sending anything.
 */
package com.quavivik.ralnotor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.manager.ChatNotificationManager;

/**
 * 中转类
 */
public class TrampolineActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // With no intent there is nothing to relay, so the activity closes before it reads any
        // extras.
        if (null == intent) {
            finish();
            return;
        }

        String action = intent.getStringExtra("notification_action");

        if ("notification.clear.action".equals(action)) {
            Intent broadCastIntent = new Intent("notification.clear.action");
            sendBroadcast(broadCastIntent);
        } else {

            // When the extra is absent it defaults to -1, and the range check below rejects that
            // value.
            int typeValue = intent.getIntExtra("notification_type", -1);

            // The type arrives as an enum ordinal, so this bound check stops values() from
            // throwing ArrayIndexOutOfBoundsException. For example, -1, or a value equal to the
            // number of constants, just closes the activity. Reordering the NotifyType constants
            // changes which type a stored ordinal selects.
            if (typeValue < 0 || typeValue >= ChatNotificationManager.NotifyType.values().length) {
                finish();
                return;
            }

            ChatNotificationManager.NotifyType type = ChatNotificationManager.NotifyType.values()[typeValue];

            switch (type) {
                case CHAT:
                    int subjectId = intent.getIntExtra("notification_subject_id", -1);
                    int subjectDomain = intent.getIntExtra("notification_subject_domain", -1);
                    int category = intent.getIntExtra("notification_category", -1);
                    int fromDomian = intent.getIntExtra("notification_from_domain", -1);
                    long fromId = intent.getLongExtra("notification_from_id", -1);
                    String studyName = intent.getStringExtra("study_name");
                    String messageId = intent.getStringExtra("message_id");
                    String studyDigest = intent.getStringExtra("study_digest");

                    // Every case builds a new intent with the same action and limits it to this
                    // package with setPackage(getPackageName()). Each one writes the type back as
                    // its ordinal, next to only the extras for that type.
                    Intent chatIntent = new Intent("notification.click_action");
                    chatIntent.setPackage(getPackageName());
                    chatIntent.putExtra("notification_type", ChatNotificationManager.NotifyType.CHAT.ordinal());
                    chatIntent.putExtra("notification_subject_id", subjectId);
                    chatIntent.putExtra("notification_subject_domain", subjectDomain);
                    chatIntent.putExtra("notification_category", category);
                    chatIntent.putExtra("notification_from_domain", fromDomian);
                    chatIntent.putExtra("notification_from_id", fromId);
                    chatIntent.putExtra("study_name", studyName);
                    chatIntent.putExtra("message_id", messageId);
                    chatIntent.putExtra("study_digest", studyDigest);


                    sendBroadcast(chatIntent);

                    break;
                case SUMMON_FANS:
                    int groupId = intent.getIntExtra("group_id", -1);

                    int sender_id = intent.getIntExtra("sender_id", -1);

                    Intent summonFansIntent = new Intent("notification.click_action");
                    summonFansIntent.setPackage(getPackageName());
                    summonFansIntent.putExtra("notification_type", ChatNotificationManager.NotifyType.SUMMON_FANS.ordinal());
                    summonFansIntent.putExtra("group_id", groupId);
                    summonFansIntent.putExtra("sender_id", sender_id);

                    sendBroadcast(summonFansIntent);

                    break;
                case PROGRAM_START:
                    // In this case group_id is read as a long, while the other cases read it as an
                    // int. Bundle returns the -1 default when the stored type does not match, so
                    // each sender must use the type this case expects.
                    long gid = intent.getLongExtra("group_id", -1);
                    int pid = intent.getIntExtra("program_id", -1);

                    Intent programIntent = new Intent("notification.click_action");
                    programIntent.setPackage(getPackageName());
                    programIntent.putExtra("notification_type", ChatNotificationManager.NotifyType.PROGRAM_START.ordinal());
                    programIntent.putExtra("group_id", gid);
                    programIntent.putExtra("program_id", pid);
                    sendBroadcast(programIntent);
                    break;

                case PROGRAMME_START:
                    int topicId = intent.getIntExtra("group_id", -1);
                    int programmeId = intent.getIntExtra("program_id", -1);

                    Intent programmeIntent = new Intent("notification.click_action");
                    programmeIntent.setPackage(getPackageName());
                    programmeIntent.putExtra("notification_type", ChatNotificationManager.NotifyType.PROGRAMME_START.ordinal());
                    programmeIntent.putExtra("group_id", topicId);
                    programmeIntent.putExtra("program_id", programmeId);
                    sendBroadcast(programmeIntent);
                    break;

                case ILLEGAL_NOTIFICATION:
                    int id = intent.getIntExtra("group_id", -1);

                    Intent illegalIntent = new Intent("notification.click_action");
                    illegalIntent.setPackage(getPackageName());
                    illegalIntent.putExtra("notification_type", ChatNotificationManager.NotifyType.ILLEGAL_NOTIFICATION.ordinal());
                    illegalIntent.putExtra("group_id", id);
                    sendBroadcast(illegalIntent);
                    break;
                // A constant with no case here broadcasts nothing but still reaches finish()
                // below.
                default:
                    break;
            }

        }
        // Every path that did not return early ends here, so the activity closes after at most one
        // broadcast.
        finish();
    }
}
