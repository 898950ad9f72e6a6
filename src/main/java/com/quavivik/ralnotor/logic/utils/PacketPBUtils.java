/*
 * Wraps a protobuf lite payload in one of five request containers by setting it as an extension of
 * that container, then builds the request. The GeneratedExtension type parameter ties the payload
 * type T to its container, so passing an extension declared for a different request type fails at
 * compile time. Only the TGroupRequest builder sets a field besides the extension: the group id.
 */
package com.quavivik.ralnotor.logic.utils;

import com.google.protobuf.GeneratedMessageLite.GeneratedExtension;
import com.quavivik.pb.PacketBase.BuddyRequest;
import com.quavivik.pb.PacketBase.LegalityRequest;
import com.quavivik.pb.PacketBase.MiscRequest;
import com.quavivik.pb.PacketBase.TGroupRequest;
import com.quavivik.pb.PacketBase.UserInfoRequest;

import com.google.protobuf.MessageLite;

/**
 * 协议buffer 生成请求对象工具类
 */
public class PacketPBUtils {
    
    public static <T extends MessageLite> TGroupRequest buildTGroupRequest(int groupID, GeneratedExtension<TGroupRequest, T> extension, T msg) {
        // Group id and payload are set on the same builder, so both always travel in one request.
        return TGroupRequest.newBuilder().setGroupId(groupID).setExtension(extension, msg).build();
        
    }

    public static <T extends MessageLite> UserInfoRequest buildUserInfoRequest(GeneratedExtension<UserInfoRequest, T> extension, T msg) {
        UserInfoRequest.Builder req = UserInfoRequest.newBuilder().setExtension(extension, msg);
        return req.build();
    }

    public static <T extends MessageLite> BuddyRequest buildBuddyRequest(GeneratedExtension<BuddyRequest, T> extension, T msg) {
        BuddyRequest.Builder req = BuddyRequest.newBuilder().setExtension(extension, msg);
        return req.build();
    }

    public static <T extends MessageLite> MiscRequest buildMicsRequest(GeneratedExtension<MiscRequest, T> extension, T msg) {
        MiscRequest.Builder req = MiscRequest.newBuilder().setExtension(extension, msg);
        return req.build();
    }

    public static <T extends MessageLite> LegalityRequest buildLegalityRequest(GeneratedExtension<LegalityRequest, T> extension, T msg) {
        LegalityRequest.Builder req = LegalityRequest.newBuilder().setExtension(extension, msg);
        return req.build();
    }

}
