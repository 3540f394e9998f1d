/*
 * Static helpers that close streams quietly and store or load a single Java-serialized object in a
 * file. readObject and writeObject open a file stream, wrap it in an object stream and close both
 * in finally through closeIo, so on failure callers get null or nothing instead of an exception.
 */
package com.drabefen.sdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * @Description: IO 工具类。
 */
public final class IoUtils {

    /**
     * 工具类禁止实例化
     */
    private IoUtils() {
        // Throwing also stops reflective instantiation.
        throw new UnsupportedOperationException("Unsupported Operation");
    }

    /**
     * 关闭IO，避免资源浪费
     *
     * @param closeable 可关闭的 IO 对象，如 Stream、Reader
     */
    public static void closeIo(Closeable closeable) {
        // Null is ignored and an IOException from close is only printed, so this can be called on
        // a stream that never opened.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从磁盘上读取 Object 对象
     *
     * @param file 文件对象
     * @return Object，如果文件不存在或异常，返回 null
     */
    public static Object readObject(File file) {
        // A missing path or a directory returns null without opening anything.
        if (file.exists() && file.isFile()) {
            ObjectInputStream objectInputStream = null;
            FileInputStream fileInputStream = null;

            try {
                fileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fileInputStream);
                return objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeIo(objectInputStream);
                closeIo(fileInputStream);
            }
        }
        return null;
    }

    /**
     * 将内存中的 object 对象写到文件中，写出到磁盘
     *
     * @param object 对象
     * @param file 文件
     */
    public static void writeObject(Serializable object, File file) {
        ObjectOutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream truncates an existing file, so earlier content is replaced, and a
            // failure can leave the file empty or partial.
            fileOutputStream = new FileOutputStream(file);
            outputStream = new ObjectOutputStream(fileOutputStream); //包装流
            outputStream.writeObject(object);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIo(outputStream);
            closeIo(fileOutputStream);
        }
    }
}
