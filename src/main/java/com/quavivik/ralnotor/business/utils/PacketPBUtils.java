/*
 * Wraps one protobuf extension value in one of several PacketBase request envelopes. Each method
 * creates a fresh lite builder, sets the extension named by the GeneratedExtension descriptor to
 * the given value, and builds the message. buildTGroupRequest also sets a group id, and
 * buildWidgetRequest also sets a common-info item. The generic parameter T ties the value's type
 * to the extension's declared message type, so a mismatched pair fails at compile time rather than
 * at runtime.
 */
package com.quavivik.ralnotor.business.utils;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.quavivik.pb.PacketBase;

public class PacketPBUtils {

    /**
     * A group id of 0 that callers can pass to buildTGroupRequest.
     */
    public static final int DEFAULT_GROUP_ID = 0;

    public static <T extends MessageLite> PacketBase.TGroupRequest buildTGroupRequest(
            int groupId, GeneratedMessageLite.GeneratedExtension<PacketBase.TGroupRequest, T> type, T value) {
        // A new builder per call means no state is shared between requests, so concurrent callers
        // do not interfere.
        PacketBase.TGroupRequest.Builder build = PacketBase.TGroupRequest.newBuilder();
        build.setGroupId(groupId);
        build.setExtension(type, value);
        // build() throws UninitializedMessageException if the envelope declares required fields
        // that are still unset.
        return build.build();
    }

    /**
     * Has no field besides the extension, so the extension alone makes up the request.
     */
    public static <T extends MessageLite> PacketBase.UserInfoRequest buildUserInfoRequest(GeneratedMessageLite.GeneratedExtension<PacketBase.UserInfoRequest, T> type, T value) {
        PacketBase.UserInfoRequest.Builder build = PacketBase.UserInfoRequest.newBuilder();
        build.setExtension(type, value);
        return build.build();
    }

    public static <T extends MessageLite> PacketBase.BuddyRequest buildBuddyRequest(GeneratedMessageLite.GeneratedExtension<PacketBase.BuddyRequest, T> type, T value) {
        PacketBase.BuddyRequest.Builder build = PacketBase.BuddyRequest.newBuilder();
        build.setExtension(type, value);
        return build.build();
    }

    public static <T extends MessageLite> PacketBase.MiscRequest buildMicsRequest(GeneratedMessageLite.GeneratedExtension<PacketBase.MiscRequest, T> type, T value) {
        PacketBase.MiscRequest.Builder build = PacketBase.MiscRequest.newBuilder();
        build.setExtension(type, value);
        return build.build();
    }

    public static <T extends MessageLite> PacketBase.LegalityRequest buildLegalityRequest(GeneratedMessageLite.GeneratedExtension<PacketBase.LegalityRequest, T> type, T value) {
        PacketBase.LegalityRequest.Builder build = PacketBase.LegalityRequest.newBuilder();
        build.setExtension(type, value);
        return build.build();
    }

    /**
     * setCommonInfo on a generated lite builder throws NullPointerException for null, so
     * commonInfo must be non-null.
     */
    public static <T extends MessageLite> PacketBase.WidgetRequest buildWidgetRequest(GeneratedMessageLite.GeneratedExtension<PacketBase.WidgetRequest, T> type, T value, PacketBase.WidgetCommonItem commonInfo) {
        PacketBase.WidgetRequest.Builder build = PacketBase.WidgetRequest.newBuilder();
        build.setCommonInfo(commonInfo);
        build.setExtension(type, value);
        return build.build();
    }

    /**
     * Same pattern as the other single-extension builders, for the notice envelope.
     */
    public static <T extends MessageLite> PacketBase.NoticeRequest buildNoticeRequest(GeneratedMessageLite.GeneratedExtension<PacketBase.NoticeRequest, T> type, T value) {
        PacketBase.NoticeRequest.Builder build = PacketBase.NoticeRequest.newBuilder();
        build.setExtension(type, value);
        return build.build();
    }
}
