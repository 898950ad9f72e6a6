package com.quavivik.hjaction.client.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.google.protobuf.MessageLite;
import com.quavivik.hjaction.client.HJActionCommandCallback;
import com.quavivik.hjaction.client.HJActionNotificationListener;
import com.quavivik.hjaction.client.ProtoBufferUtils;
import com.quavivik.hjaction.client.tcp.contrasts.CmdContrast;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.user.PacketUser;
import com.quavivik.raltedor.NativeClient;
import com.quavivik.raltedor.NativeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.tgroup.base.RalteDorTGroupBase.TGroupCommandBase;
import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

/**
 * The native library that carries the packets is absent, so NativeClient refuses to send; what the
 * native side would deliver is handed to NativeClient through onNativeContent, as the library does.
 */
@RunWith(RobolectricTestRunner.class)
public class HJActionNativeTcpClientTest {

    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    @Before
    public void initTables() {
        // what HJActionSession.init does before the first command
        CmdContrast.init();
        ProtoBufferUtils.init();
    }

    @Test
    public void commandGetsTheAnswerThatTheNativeSideDelivers() throws Exception {
        HJActionNativeTcpClient client = HJActionNativeTcpClient.getInstance();
        HJActionCommandCallback callback = new HJActionCommandCallback() {
            @Override
            public <T extends MessageLite> void onResult(T result) {
                received.add(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                received.add(errorCode);
            }
        };
        try {
            // the card list request (sub command 34311) is sent with sequence number 0
            client.sendCommand(12, 34311, RalteDorTGroupOperationFlow.cardListRequest,
                    RalteDorTGroupOperationFlow.TGroupCardListRequest.getDefaultInstance(), 77, callback);
            fail("no native library: NativeClient.sendRequest must refuse");
        } catch (IllegalStateException expected) {
            // the callback stays registered for the answer
        }

        TGroupCommandBase answer = TGroupCommandBase.newBuilder().setSequenceNo(0).setGroupId(77).setUnitId(5).build();
        NativeClient.getInstance().onNativeContent(1, 12, 34312, answer.toByteArray(), 0);

        Object result = received.poll(10, TimeUnit.SECONDS);
        assertEquals(answer, result);
    }

    @Test
    public void groupAvatarAnswerIsReadAsTheResponse() throws Exception {
        HJActionCommandCallback callback = new HJActionCommandCallback() {
            @Override
            public <T extends MessageLite> void onResult(T result) {
                received.add(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                received.add(errorCode);
            }
        };
        try {
            // setting a group's avatar: command 8, sub command 29, answered by 30
            HJActionNativeTcpClient.getInstance().sendCommand(8, 29,
                    RalteDorIMGroup.SetGroupAvatarRequest.newBuilder().setGroupId(77).setAvatar("a.png").build(), callback);
            fail("no native library: NativeClient.sendRequest must refuse");
        } catch (IllegalStateException expected) {
            // the callback stays registered for the answer
        }

        RalteDorIMGroup.SetGroupAvatarResponse answer =
                RalteDorIMGroup.SetGroupAvatarResponse.newBuilder().setSuccess(true).setGroupId(77).build();
        NativeClient.getInstance().onNativeContent(1, 8, 30, answer.toByteArray(), 0);

        assertEquals(answer, received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void packetNotificationReachesTheListener() throws Exception {
        HJActionNativeTcpClient client = HJActionNativeTcpClient.getInstance();
        client.registerNotificationListener(new HJActionNotificationListener() {
            @Override
            public <T extends MessageLite> void onNotify(int cmd, int subCmd, T notification) {
                received.add(notification);
            }

            @Override
            public <T extends PacketBase.Packet> void onNotifyByPacketPB(int cmd, int subCmd, T packet) {
                received.add(packet);
            }

            @Override
            public <T extends NativeMessage> void onNotify(T message) {
                received.add(message);
            }
        });
        PacketBase.Packet notify = PacketBase.Packet.newBuilder()
                .setUserinfoNotify(PacketBase.UserInfoNotify.newBuilder().setExtension(PacketUser.addFollowNtf,
                        PacketUser.UserInfoAddFollowNotify.newBuilder().setToUserFansCount(3).build()))
                .build();

        NativeClient.getInstance().onNativeContent(1, 13, 1, notify.toByteArray(), 1);

        PacketBase.Packet packet = (PacketBase.Packet) received.poll(10, TimeUnit.SECONDS);
        assertNotNull(packet);
        assertEquals(PacketBase.Packet.BodyCase.USERINFO_NOTIFY, packet.getBodyCase());
        assertEquals(true, packet.getUserinfoNotify().hasExtension(PacketUser.addFollowNtf));
    }
}
