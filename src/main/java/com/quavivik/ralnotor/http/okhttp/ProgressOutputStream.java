/*
 * Wraps an output stream and, after each write, tells a ProgressListener what fraction of a known
 * total has been written. The data is always forwarded before progress is reported.
 */
package com.quavivik.ralnotor.http.okhttp;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends OutputStream {
    private final OutputStream stream;
    private final ProgressRequestBody.ProgressListener listener;
    private long total;
    private long totalWritten;

    public ProgressOutputStream(OutputStream stream, ProgressRequestBody.ProgressListener listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        stream.write(buffer, offset, count);

        // A negative total means the length is unknown, so 0 is reported and no count is kept.
        if (total < 0) {
            listener.transferred(0);
            return;
        }

        // 部分数据写入时 count < buffer.length; 全部数据写入时 count = buffer.length
        if (count < buffer.length) {
            totalWritten += count;
        } else {
            totalWritten += buffer.length;
        }

        try {
            // For example, 512 written of 2048 reports 0.25. Listener exceptions are caught so
            // they cannot abort the write, but stream exceptions still propagate.
            listener.transferred(1.0f * totalWritten / total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        stream.write(oneByte);

        if (total < 0) {
            listener.transferred(0);
            return;
        }

        totalWritten += 1;
        try {
            listener.transferred(1.0f * totalWritten / total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (stream != null) {
            stream.flush();
        }
    }
}
