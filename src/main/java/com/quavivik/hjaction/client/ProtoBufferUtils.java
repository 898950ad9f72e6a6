/*
 * Prepares protobuf parsing for the client. It initializes the command table, then registers the
 * extensions of each generated protocol class into the one registry held by
 * HJActionClientExtensionRegistry. HJActionSession.init calls it, so the whole set of
 * registrations is repeated on every init.
 */
package com.quavivik.hjaction.client;

import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;
import raltedor.pb.tgroup.flower.RalteDorTGroupFlower;
import raltedor.pb.tgroup.handup.RalteDorTGroupHandUp;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

import com.quavivik.hjaction.client.tcp.contrasts.CmdContrast;
import com.quavivik.hjaction.client.utils.HJActionClientExtensionRegistry;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.legality.PacketLegality;
import com.quavivik.pb.login.RalteDorLogin;
import com.quavivik.pb.login.PacketLogin;
import com.quavivik.pb.misc.PacketMisc;
import com.quavivik.pb.notice.PacketNotice;
import com.quavivik.pb.publicaccount.PacketPublicAccount;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.user.PacketUser;
import com.quavivik.pb.widget.PacketWidget;

/**
 * 初始化protobuf协议扩展注册
 */
public class ProtoBufferUtils {

    /**
     * Every call fetches the registry from the same singleton, so all protocol groups end up in
     * one shared registry. A generated protocol class left out of this list has its extensions
     * unknown to that registry.
     */
    public static void init() {
        //初始化命令对照表
        CmdContrast.init();
        //注册登录相关协议
        RalteDorLogin.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        //注册流程单相关协议
        RalteDorTGroupOperationFlow.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        //注册媒体相关协议
        RalteDorTGroupMedia.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        //注册视频相关协议
        RalteDorTGroupVideo.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        RalteDorTGroupMicList.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        RalteDorTGroupQuiz.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        RalteDorTGroupHandUp.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        RalteDorTGroupMicList.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        RalteDorTGroupPPT.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        RalteDorTGroupFlower.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        RalteDorTGroupWhiteBoard.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        // RalteDorOfficialAccountBase declares OfficialAccountRequestBase, the message that
        // HJActionSession's tcpRequest sends its official-account bodies through as extensions.
        RalteDorOfficialAccountBase.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        PacketPublicAccount.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        PacketTGroup.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        // PacketBase declares the Packet type that sendPacket and the body-case tcpRequest
        // exchange. The per-area Packet classes around it cover the buddy, user, misc, legality,
        // widget, notice and group payloads.
        PacketBase.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());

        PacketUser.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        PacketBuddy.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        PacketLogin.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        PacketLegality.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        PacketMisc.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        PacketWidget.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
        PacketNotice.registerAllExtensions(HJActionClientExtensionRegistry.getInstance().getRegistry());
    }


}
