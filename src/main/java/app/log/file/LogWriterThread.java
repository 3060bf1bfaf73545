/*
 * Background consumer for FileLogWriter. Each loop makes sure the log directory and today's file
 * exist, prunes expired files, blocks on the queue for one entry, formats it and appends it to the
 * mapped buffer. It keeps one RandomAccessFile open and reopens it when the day's file changes.
 * When a line does not fit, it moves to the next part file and writes the line there. Errors are
 * printed, and the loop goes on with the next entry.
 */
package app.log.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import logmodel.LogEntity;

public final class LogWriterThread extends Thread {
    public final FileLogWriter owner;
    /**
     * Handle for writerFile; it is closed before a new file is opened, so only one handle is open
     * at a time.
     */
    public RandomAccessFile writer;
    private File writerFile;

    public LogWriterThread(FileLogWriter fileLogWriter, int i) {
        this(fileLogWriter);
    }

    private LogWriterThread(FileLogWriter owner) {
        this.owner = owner;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        LogEntity entity;
        super.run();
        while (true) {
            FileLogWriter fileLogWriter = this.owner;
            // The loop ends only when the owner is disabled. The check runs once per entry, so a
            // thread blocked in take sees the change only after the next entry arrives.
            if (fileLogWriter.enabled) {
                File directory = fileLogWriter.logDir;
                if (!directory.exists() || !directory.isDirectory()) {
                    directory.mkdirs();
                }
                String line = null;
                try {
                    // Recomputing the file on each pass also picks up a part created after an
                    // overflow, because getTodayFile resumes at the highest part number on disk.
                    File file = FileLogWriter.getTodayFile(fileLogWriter);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // Pruning runs once per entry, before the thread blocks on the queue.
                    FileLogWriter.clearExpired(fileLogWriter);
                    entity = (LogEntity) fileLogWriter.queue.take();
                    line = fileLogWriter.format(entity.level, entity);
                    // The file is opened once and reused until the day's file changes, when the
                    // old handle is closed and the new file is opened.
                    boolean remap = false;
                    if (this.writer == null || !file.equals(this.writerFile)) {
                        RandomAccessFile previous = this.writer;
                        if (previous != null) {
                            previous.close();
                            this.writer = null;
                            // Only a switch away from an open file forces a new mapping; on the
                            // first open no mapping is cached yet, so mapBuffer maps the file
                            // anyway.
                            remap = true;
                        }
                        this.writer = new RandomAccessFile(file, "rw");
                        this.writerFile = file;
                    }
                    ByteBuffer buffer = FileLogWriter.mapBuffer(fileLogWriter, this.writer, remap);
                    if (line != null && line.length() > 0 && buffer != null) {
                        int level = entity.level;
                        if (fileLogWriter.shouldWrite(level)) {
                            // A relative put that exceeds the remaining bytes throws
                            // BufferOverflowException without writing anything, so the whole line
                            // is retried in the next part.
                            buffer.put((line + "\n").getBytes(StandardCharsets.UTF_8));
                        }
                    }
                } catch (BufferOverflowException e) {
                    e.printStackTrace();
                    // The current file is full: continue in the next part file
                    try {
                        File nextFile = FileLogWriter.getNextFile(fileLogWriter);
                        if (!nextFile.exists()) {
                            nextFile.getParentFile().mkdirs();
                            nextFile.createNewFile();
                        }
                        RandomAccessFile old = this.writer;
                        if (old != null) {
                            old.close();
                            this.writer = null;
                        }
                        this.writer = new RandomAccessFile(nextFile, "rw");
                        this.writerFile = nextFile;
                        // createNew true forces a fresh mapping of the new file, positioned after
                        // any lines it already holds.
                        ByteBuffer nextBuffer = FileLogWriter.mapBuffer(fileLogWriter, this.writer, true);
                        if (nextBuffer != null && line != null) {
                            nextBuffer.put((line + "\n").getBytes(StandardCharsets.UTF_8));
                        }
                    } catch (BufferOverflowException | IOException e2) {
                        // A line longer than maxSize overflows here as well and is dropped once
                        // the trace is printed.
                        e2.printStackTrace();
                    }
                } catch (InterruptedException | IOException e) {
                    // An interrupt in take or a failed file operation skips the current entry, and
                    // the loop continues.
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }
}
