/*
 * Appends each loggable line to a file in a configured folder, prefixed with a millisecond
 * timestamp, the priority and the tag. Once the file grows past the size limit it is rolled over
 * to a single backup. All three handleMsg entries filter by the LogTree minimum priority and end
 * in one synchronized write, which opens the file in append mode for each line.
 */
package com.drabefen.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines to a file; when the file passes the length limit it becomes the backup file
 * and a new one is started.
 */
public class LogCacheTree extends LogTree implements HandleLog {

    public static class LogCacheConfig {
        public String logFileDir;
        public String curWriteFile;
        public String backupFile;
        public int maxLogFileLength;
        public int maxLogMemoryCacheSize;
    }

    private final LogCacheConfig config;
    /**
     * SimpleDateFormat is not thread-safe; here it is used only inside the synchronized write.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public LogCacheTree(int level, LogCacheConfig config) {
        super(level, true);
        this.config = config;
    }

    @Override
    public void handleMsg(int priority, String tag, String body) {
        if (isLoggable(priority)) {
            write(priority, tag, body);
        }
    }

    @Override
    public void handleMsg(int priority, String tag, String body, Throwable throwable) {
        if (isLoggable(priority)) {
            write(priority, tag, body + "\n" + LogHelper.getStackTraceString(throwable));
        }
    }

    @Override
    public void handleMsg(String classname, LogData logData) {
        // Goes through the three-argument form so the priority filter still applies; classname is
        // not written.
        handleMsg(logData.priority, logData.tag, logData.body);
    }

    private synchronized void write(int priority, String tag, String body) {
        // With no folder or file name set, lines are dropped without error.
        if (config == null || config.logFileDir == null || config.curWriteFile == null) {
            return;
        }
        File dir = new File(config.logFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File cur = new File(dir, config.curWriteFile);
        // Rollover needs both a positive limit and a backup name. For example, with a limit of
        // 1000 a file of 1001 bytes replaces the old backup before this line is written, so only
        // one earlier generation is kept.
        if (config.maxLogFileLength > 0 && cur.length() > config.maxLogFileLength && config.backupFile != null) {
            File backup = new File(dir, config.backupFile);
            backup.delete();
            cur.renameTo(backup);
        }
        try (Writer w = new FileWriter(cur, true)) {
            w.write(timeFormat.format(new Date()) + " " + priority + "/" + tag + ": " + body + "\n");
        } catch (IOException ignored) {
            // a log that cannot be written is dropped
        }
    }
}
