package com.drararia.analytics.network;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p/> Stream简单工具类
 */
public class StreamUtils {

    /**
     * 输入拷贝到输出
     *
     * @param in  InputStream
     * @param out OutputStream
     * @throws IOException
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Both caller streams are wrapped and then closed in the finally block, so after copy
        // returns neither in nor out can be used again, even when the copy fails.
        InputStream bufferedIn = null;
        OutputStream bufferedOut = null;
        try {
            bufferedIn = new BufferedInputStream(in);
            bufferedOut = new BufferedOutputStream(out);
            byte[] buffer = new byte[1024 * 100];
            int c = -1;
            // read returns -1 only at end of stream, so c is always 0 or more inside the loop.
            // Only the first c bytes of the 100 KB buffer are written.
            while ((c = bufferedIn.read(buffer)) != -1) {
                bufferedOut.write(buffer, 0, c);
            }
            // The buffered output has to be flushed before close, so the last partial buffer
            // reaches out.
            bufferedOut.flush();
        } finally {
            closeQuietly(bufferedIn);
            closeQuietly(bufferedOut);
        }
    }


    /**
     * 写入
     *
     * @param data byte[]
     * @param out  OutputStream
     */
    public static void write(byte[] data, OutputStream out) throws IOException {
        // out is always closed, even on success, so the caller cannot write more to it. An
        // IOException is passed on to the caller.
        try {
            out.write(data);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 安全关闭
     *
     * @param in InputStream
     */
    public static void closeQuietly(InputStream in) {
        // A null stream is ignored. A failing close is only printed.
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 安全关闭
     *
     * @param out OutputStream
     */
    public static void closeQuietly(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
