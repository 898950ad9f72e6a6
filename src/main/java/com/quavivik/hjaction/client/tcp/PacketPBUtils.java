/*
 * Places a request message into the matching request slot of a Packet builder's body, chosen by
 * the given body case. It returns the same builder so calls can chain.
 */
package com.quavivik.hjaction.client.tcp;

import com.google.protobuf.MessageLite;
import com.quavivik.pb.PacketBase;

public class PacketPBUtils {

    /**
     * 增加请求对象。
     */
    public static <T extends MessageLite> PacketBase.Packet.Builder addRequestForPBPacket(
            PacketBase.Packet.Builder builder, PacketBase.Packet.BodyCase requestCase,
            T request) {
        // A null builder returns null rather than throwing.
        if (builder == null) {
            return null;
        }

        // request must be of the type matching requestCase or the cast throws ClassCastException;
        // a null requestCase throws NullPointerException from the switch. Setting one body slot
        // replaces any set before, since body is a oneof.
        switch (requestCase) {
            case TGROUP_REQUEST:
                builder.setTgroupRequest((PacketBase.TGroupRequest) request);
                break;

            // user info module
            case USERINFO_REQUEST:
                builder.setUserinfoRequest((PacketBase.UserInfoRequest) request);
                break;

            // buddy module
            case BUDDY_REQUEST:
                builder.setBuddyRequest((PacketBase.BuddyRequest) request);
                break;

            case MISC_REQUEST:
                builder.setMiscRequest((PacketBase.MiscRequest) request);
                break;

            case LEGALITY_REQUEST:
                builder.setLegalityRequest((PacketBase.LegalityRequest) request);
                break;

            case WIDGET_REQUEST:
                builder.setWidgetRequest((PacketBase.WidgetRequest) request);
                break;

            case NOTICE_REQUEST:
                builder.setNoticeRequest((PacketBase.NoticeRequest) request);
                break;

            // Any other case, including response cases, leaves the builder unchanged and ignores
            // request.
            default:
                break;
        }
        return builder;
    }

}
