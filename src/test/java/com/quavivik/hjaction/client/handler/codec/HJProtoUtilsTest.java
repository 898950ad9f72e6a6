package com.quavivik.hjaction.client.handler.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavivik.hjaction.client.proto.LoginChkBestAp;
import com.quavivik.hjaction.client.proto.LoginChkBestApRes;
import com.quavivik.hjaction.client.proto.LoginEchoPing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HJProtoUtilsTest {

    @Test
    public void echoPingIsFramedAndUnframed() throws Exception {
        byte[] frame = HJProtoUtils.decoderData(new LoginEchoPing((short) 7, 1700000000123L, (short) 3));

        ByteBuffer head = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(20, frame.length);
        assertEquals(16, head.getInt());
        assertEquals(HJCmd.CMD_LOGIN, head.getShort());
        assertEquals(HJCmd.SCMD_LOGIN_ECHO_PING, head.getShort());

        LoginEchoPing ping = HJProtoUtils.encoderData(frame);
        assertEquals(7, ping.getSeq());
        assertEquals(1700000000123L, ping.getTimestamp());
        assertEquals(3, ping.getIdc());
    }

    @Test
    public void bestApAnswerIsReadAndBadFramesGiveNull() throws Exception {
        byte[] request = HJProtoUtils.decoderData(new LoginChkBestAp());
        assertEquals(8, request.length);

        byte[] extra = "ap=1".getBytes();
        ByteBuffer frame = ByteBuffer.allocate(4 + 4 + 3 + extra.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(4 + 3 + extra.length).putShort(HJCmd.CMD_LOGIN).putShort(HJCmd.SCMD_LOGIN_CHK_BEST_AP_RES)
                .put((byte) 1).putShort((short) extra.length).put(extra);
        LoginChkBestApRes res = HJProtoUtils.encoderData(frame.array());
        assertEquals(true, res.isNeedPing());
        assertEquals("ap=1", res.getExtra());

        // a length prefix longer than the bytes that follow, and a command nobody decodes
        assertNull(HJProtoUtils.encoderData(Arrays.copyOf(frame.array(), frame.array().length - 1)));
        byte[] unknown = frame.array().clone();
        unknown[4] = 9;
        assertNull(HJProtoUtils.encoderData(unknown));
        assertArrayEquals(new byte[] {4, 0, 0, 0, 1, 0, 18, 0}, request);
    }
}
