package com.quavivik.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.quavivik.hjaction.client.ProtoBufferUtils;
import com.quavivik.hjaction.client.utils.HJActionClientExtensionRegistry;
import com.quavivik.pb.buddy.PacketBuddy;
import com.quavivik.pb.misc.PacketMisc;
import com.quavivik.pb.publicaccount.PacketPublicAccount;
import com.quavivik.pb.tgroup.PacketTGroup;
import com.quavivik.pb.user.PacketUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import raltedor.pb.im.base.RalteDorBase;
import raltedor.pb.im.buddy.RalteDorIMBuddy;
import raltedor.pb.im.discuss.RalteDorIMDiscuss;
import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.im.userinfo.RalteDorIMUserInfo;
import raltedor.pb.officialaccount.base.RalteDorOfficialAccountBase;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.miclist.RalteDorTGroupMicList;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;
import raltedor.pb.tgroup.ppt.RalteDorTGroupPPT;
import raltedor.pb.tgroup.quiz.RalteDorTGroupQuiz;
import raltedor.pb.tgroup.setting.RalteDorTGroupSetting;
import raltedor.pb.tgroup.video.RalteDorTGroupVideo;
import raltedor.pb.tgroup.whiteboard.RalteDorTGroupWhiteBoard;

/**
 * A message of each generated outer class goes through its bytes and back: the PacketPB envelope
 * with the extensions that ProtoBufferUtils registers, the group commands with their module's
 * extension, and the plain IM messages through their parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtoMessagesRoundTripTest {

    private static PacketBase.Packet viaPacketRegistry(PacketBase.Packet packet) throws InvalidProtocolBufferException {
        ProtoBufferUtils.init();
        return PacketBase.Packet.parseFrom(packet.toByteArray(), HJActionClientExtensionRegistry.getInstance().getRegistry());
    }

    @Test
    public void packetEnvelopeKeepsHeaderBodyAndExtensions() throws Exception {
        PacketTGroup.TGroupAcCommitAnswerNtf ntf = PacketTGroup.TGroupAcCommitAnswerNtf.newBuilder()
                .setOperatorid(7).setTheOption(2)
                .addOptions(PacketTGroup.TGroupAcCommitAnswerNtf.OptionItem.newBuilder().setId(1).setAcc("a"))
                .build();
        PacketBase.Packet packet = PacketBase.Packet.newBuilder()
                .setCommonHeader(PacketBase.CommonHeader.newBuilder().setSeqNo(42).setMoreData(true))
                .setTgroupNotify(PacketBase.TGroupNotify.newBuilder().setExtension(PacketTGroup.acCommitAnswerNtf, ntf))
                .build();

        PacketBase.Packet parsed = viaPacketRegistry(packet);

        assertEquals(packet, parsed);
        assertEquals(PacketBase.Packet.BodyCase.TGROUP_NOTIFY, parsed.getBodyCase());
        assertEquals(12, parsed.getBodyCase().getNumber());
        assertEquals(42, parsed.getCommonHeader().getSeqNo());
        assertEquals("a", parsed.getTgroupNotify().getExtension(PacketTGroup.acCommitAnswerNtf).getOptions(0).getAcc());
    }

    @Test
    public void packetModulesRoundTrip() throws Exception {
        PacketBase.Packet[] packets = {
            PacketBase.Packet.newBuilder().setBuddyResponse(PacketBase.BuddyResponse.newBuilder().setExtension(PacketBuddy.historyMsgsRsp,
                    PacketBuddy.BuddyHistoryMsgsRsp.newBuilder().setBuddyId(3).addMsgs(PacketBuddy.BuddyHistoryMsgsRsp.MsgItem.getDefaultInstance()).build())).build(),
            PacketBase.Packet.newBuilder().setMiscRequest(PacketBase.MiscRequest.newBuilder().setExtension(PacketMisc.reportFakeClientInfoReq,
                    PacketMisc.MiscReportFakeClientInfoReq.newBuilder().setClientVersion("7.15.0").setBehaviorBitmask(5).build())).build(),
            PacketBase.Packet.newBuilder().setPublicaccountRsp(PacketBase.PublicAccountResponse.newBuilder().setExtension(PacketPublicAccount.publicAccountMsgRsp,
                    PacketPublicAccount.PublicAccountMsgRsp.newBuilder().setMsgContent("[1]").setNum(1).build())).build(),
            PacketBase.Packet.newBuilder().setUserinfoRequest(PacketBase.UserInfoRequest.newBuilder().setExtension(PacketUser.myStickersReq,
                    PacketUser.UserInfoMyStickersReq.newBuilder().setAverMin(1).setAverMax(9).build())).build(),
        };
        for (PacketBase.Packet packet : packets) {
            PacketBase.Packet parsed = viaPacketRegistry(packet);
            assertEquals(packet, parsed);
            assertTrue(parsed.toString(), parsed.getBodyCase() != PacketBase.Packet.BodyCase.BODY_NOT_SET);
        }
        assertEquals(5, viaPacketRegistry(packets[1]).getMiscRequest().getExtension(PacketMisc.reportFakeClientInfoReq).getBehaviorBitmask());
    }

    @Test
    public void groupCommandsRoundTripWithTheirExtension() throws Exception {
        ExtensionRegistryLite registry = ExtensionRegistryLite.newInstance();
        RalteDorTGroupOperationFlow.registerAllExtensions(registry);
        RalteDorTGroupMedia.registerAllExtensions(registry);
        RalteDorTGroupVideo.registerAllExtensions(registry);
        RalteDorTGroupMicList.registerAllExtensions(registry);
        RalteDorTGroupQuiz.registerAllExtensions(registry);
        RalteDorTGroupPPT.registerAllExtensions(registry);
        RalteDorTGroupWhiteBoard.registerAllExtensions(registry);
        RalteDorTGroupSetting.registerAllExtensions(registry);
        TGroupCommandBase[] commands = {
            TGroupCommandBase.newBuilder().setSequenceNo(1).setExtension(RalteDorTGroupOperationFlow.baseInfoResponse,
                    RalteDorTGroupOperationFlow.TGroupBaseInfoResponse.newBuilder().setRetCode(0).setJson("{}").build()).build(),
            TGroupCommandBase.newBuilder().setSequenceNo(2).setExtension(RalteDorTGroupMedia.recordInfoResponse,
                    RalteDorTGroupMedia.TGroupRecordInfoResponse.newBuilder().setRetCode(1).setJson("{\"a\":1}").build()).build(),
            TGroupCommandBase.newBuilder().setSequenceNo(3).setExtension(RalteDorTGroupVideo.vsUsableTimeResponse,
                    RalteDorTGroupVideo.TGroupVsUsableTimeResponse.newBuilder().setAvaliableTime(600).build()).build(),
            TGroupCommandBase.newBuilder().setGroupId(9).setExtension(RalteDorTGroupMicList.micTimeoutNotify,
                    RalteDorTGroupMicList.TGroupMicTimeoutNotify.newBuilder().setUserId(5).setJson("[]").build()).build(),
            TGroupCommandBase.newBuilder().setGroupId(9).setExtension(RalteDorTGroupQuiz.answerCardStatusNotify,
                    RalteDorTGroupQuiz.TGroupAnswerCardStatusNotify.newBuilder().setStatus(2).build()).build(),
            TGroupCommandBase.newBuilder().setGroupId(9).setExtension(RalteDorTGroupPPT.pptWbUseLaserPenNotify,
                    RalteDorTGroupPPT.TGroupPptWbUseLaserPenNotify.newBuilder().setPage(4).setJson("{}").build()).build(),
            TGroupCommandBase.newBuilder().setGroupId(9).setExtension(RalteDorTGroupWhiteBoard.wbUseLaserPenNotify,
                    RalteDorTGroupWhiteBoard.TGroupWbUseLaserPenNotify.newBuilder().setWbId(8).build()).build(),
            TGroupCommandBase.newBuilder().setGroupId(9).setExtension(RalteDorTGroupSetting.setReceiveMediaRequest,
                    RalteDorTGroupSetting.TGroupSetReceiveMediaRequest.newBuilder().setRecvMediaMask(3).build()).build(),
        };
        for (TGroupCommandBase command : commands) {
            TGroupCommandBase parsed = TGroupCommandBase.parseFrom(command.toByteArray(), registry);
            assertEquals(command, parsed);
        }
        assertEquals(600, TGroupCommandBase.parseFrom(commands[2].toByteArray(), registry)
                .getExtension(RalteDorTGroupVideo.vsUsableTimeResponse).getAvaliableTime());
    }

    @Test
    public void officialAccountRequestRoundTrips() throws Exception {
        ExtensionRegistryLite registry = ExtensionRegistryLite.newInstance();
        RalteDorOfficialAccountBase.registerAllExtensions(registry);
        RalteDorOfficialAccountBase.OfficialAccountRequestBase request = RalteDorOfficialAccountBase.OfficialAccountRequestBase.newBuilder()
                .setSequenceNo(11).setExtension(RalteDorOfficialAccountBase.updateStatus,
                        RalteDorOfficialAccountBase.OfficialAccountMsgUpdateStatus.newBuilder().setOfficialAccountId(4).setLatestReadMsgId(99).build())
                .build();
        RalteDorOfficialAccountBase.OfficialAccountRequestBase parsed =
                RalteDorOfficialAccountBase.OfficialAccountRequestBase.parseFrom(request.toByteArray(), registry);
        assertEquals(request, parsed);
        assertEquals(99, parsed.getExtension(RalteDorOfficialAccountBase.updateStatus).getLatestReadMsgId());
    }

    @Test
    public void imMessagesRoundTripThroughTheirParsers() throws Exception {
        RalteDorIMBuddy.BuddyInfoResponse buddy = RalteDorIMBuddy.BuddyInfoResponse.newBuilder().setBuddyId(6)
                .setStatus(RalteDorBase.UserOnlineStatus.ONLINE_STATUS_BUSY).build();
        RalteDorIMBuddy.BuddyInfoResponse buddyParsed = RalteDorIMBuddy.BuddyInfoResponse.parser().parseFrom(buddy.toByteArray());
        assertEquals(buddy, buddyParsed);
        assertEquals(3, buddyParsed.getStatus().getNumber());

        RalteDorIMDiscuss.RequestOfflineMessageAction discuss = RalteDorIMDiscuss.RequestOfflineMessageAction.newBuilder().setDiscussId(2).setCount(20).build();
        assertEquals(discuss, RalteDorIMDiscuss.RequestOfflineMessageAction.parser().parseFrom(discuss.toByteArray()));
        RalteDorIMGroup.SetUserCardSetResponse group = RalteDorIMGroup.SetUserCardSetResponse.newBuilder().setGroupId(1).setUserId(2).build();
        assertEquals(group, RalteDorIMGroup.SetUserCardSetResponse.parser().parseFrom(group.toByteArray()));
        RalteDorIMUserInfo.UserInfoUserInfoResponse user = RalteDorIMUserInfo.UserInfoUserInfoResponse.newBuilder().setRetCode(0).setJson("{\"nick\":\"n\"}").build();
        assertEquals(user, RalteDorIMUserInfo.UserInfoUserInfoResponse.parser().parseFrom(user.toByteArray()));
    }
}
