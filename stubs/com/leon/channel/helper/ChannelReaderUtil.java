package com.leon.channel.helper;

import android.content.Context;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for VasDolly's channel reader (com.leon.channel:helper, which no registry serves): reads
 * the channel that the packer wrote into the installed APK's zip comment (the V1 layout: the
 * channel, its length as two little-endian bytes, then the magic "ltlovezh"). Channels written
 * into the V2 signing block are not read; an APK without a channel gives null.
 */
public final class ChannelReaderUtil {

    private static final byte[] MAGIC = "ltlovezh".getBytes(StandardCharsets.US_ASCII);
    private static final int END_OF_CENTRAL_DIRECTORY_SIZE = 22;

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] comment = zipComment(file);
            if (comment == null || comment.length < MAGIC.length + 2) {
                return null;
            }
            int magicAt = comment.length - MAGIC.length;
            for (int i = 0; i < MAGIC.length; i++) {
                if (comment[magicAt + i] != MAGIC[i]) {
                    return null;
                }
            }
            int length = (comment[magicAt - 2] & 0xff) | ((comment[magicAt - 1] & 0xff) << 8);
            int start = magicAt - 2 - length;
            if (start < 0) {
                return null;
            }
            return new String(comment, start, length, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The comment of the zip's end-of-central-directory record, searched from the file's end. */
    private static byte[] zipComment(RandomAccessFile file) throws java.io.IOException {
        long size = file.length();
        if (size < END_OF_CENTRAL_DIRECTORY_SIZE) {
            return null;
        }
        int maxComment = (int) Math.min(0xffff, size - END_OF_CENTRAL_DIRECTORY_SIZE);
        for (int commentLength = 0; commentLength <= maxComment; commentLength++) {
            long recordStart = size - END_OF_CENTRAL_DIRECTORY_SIZE - commentLength;
            file.seek(recordStart);
            if (file.read() == 0x50 && file.read() == 0x4b && file.read() == 0x05 && file.read() == 0x06) {
                file.seek(recordStart + 20);
                int declared = file.read() | (file.read() << 8);
                if (declared != commentLength) {
                    continue;
                }
                byte[] comment = new byte[commentLength];
                file.readFully(comment);
                return comment;
            }
        }
        return null;
    }
}
