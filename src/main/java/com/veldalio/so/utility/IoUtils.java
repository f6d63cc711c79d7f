/*
 * Closes any number of streams in one call, as the finally blocks across these utilities do.
 */
package com.veldalio.so.utility;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流的关闭
 */
public class IoUtils {

    /**
     * 依次关闭，跳过 null；关闭时的异常只打印，不影响后面的流
     */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // The order of the arguments is the order of closing, so callers list the output before
        // the input when both belong to one transfer.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
