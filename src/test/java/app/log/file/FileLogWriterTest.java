package app.log.file;

import android.util.Log;

import com.oblenor.lib.log.LogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.logging2.LogTreeBuilder;
import app.logging2.TreeFactory;
import logmodel.LogEntity;
import registry.CacheRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's log file: LogUtil through the tree App installs into the daily part files. */
@RunWith(RobolectricTestRunner.class)
public class FileLogWriterTest {
    private final File dir = new File(System.getProperty("java.io.tmpdir"), "logtest-" + System.nanoTime());

    @After
    public void tearDown() {
        CacheRegistry.tree = null;
    }

    /** As App.onProcessStart sets it up: INFO and above reach the file, with the placeholders filled. */
    @Test
    public void logUtilWritesFormattedLinesAtInfoAndAbove() throws Exception {
        LogTreeBuilder builder = new LogTreeBuilder();
        builder.tag = "uni";
        builder.trees = new ArrayList<>();
        FileLogWriter writer = new FileLogWriter(dir.getPath());
        builder.trees.add(writer);
        builder.notifyListeners = true;
        builder.minLevel = Log.INFO;
        CacheRegistry.tree = TreeFactory.createTree("Android", builder.build());

        LogUtil.d("hidden {}", "debug");
        LogUtil.i("process【{}】start packagename:{}", "main", "com.oblenor.melvilia");

        String text = waitForText(writer, 0, "start packagename");
        assertTrue(text, text.contains("process【main】start packagename:com.oblenor.melvilia"));
        assertFalse(text, text.contains("hidden"));
    }

    /** A full part file continues in the next part; files older than the kept days are deleted. */
    @Test
    public void fullPartOverflowsToNextAndExpiredFilesAreCleared() throws Exception {
        dir.mkdirs();
        File old = new File(dir, "log_2020-01-01_part0.txt");
        File other = new File(dir, "notes.txt");
        Files.write(old.toPath(), new byte[] {1});
        Files.write(other.toPath(), new byte[] {1});

        FileLogWriter writer = new FileLogWriter(dir.getPath(), 200, 3);
        for (int i = 0; i < 4; i++) {
            LogEntity entity = new LogEntity(Log.INFO);
            entity.message = "entry " + i + " with enough text to fill the small part file";
            writer.write(Log.INFO, entity);
        }

        String next = waitForText(writer, 1, "entry 3");
        assertTrue(next, next.contains("entry 3"));
        assertTrue(new String(Files.readAllBytes(writer.getLogFile(0, writer.expireTime).toPath()), StandardCharsets.UTF_8).contains("entry 0"));
        assertFalse(old.exists());
        assertTrue(other.exists());
        assertEquals(200, writer.getLogFile(0, writer.expireTime).length());
    }

    /** After a restart, new lines follow those today's part file already holds. */
    @Test
    public void restartAppendsToTodaysPart() throws Exception {
        dir.mkdirs();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Files.write(new File(dir, "log_" + today + "_part0.txt").toPath(), "line before the restart\n".getBytes(StandardCharsets.UTF_8));

        FileLogWriter writer = new FileLogWriter(dir.getPath());
        LogEntity entity = new LogEntity(Log.INFO);
        entity.message = "line after";
        writer.write(Log.INFO, entity);

        String text = waitForText(writer, 0, "line after");
        assertTrue(text.startsWith("line before the restart\n") && text.contains("line after"));
    }

    /** The day's file carries the local date, also at an hour when the UTC date is another. */
    @Test
    public void todaysFileCarriesTheLocalDate() {
        TimeZone saved = TimeZone.getDefault();
        // a zone whose date differs from the UTC date at this moment
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour < 12 ? "GMT-12:00" : "GMT+14:00"));
        try {
            FileLogWriter writer = new FileLogWriter(dir.getPath());
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            assertEquals("log_" + today + "_part0.txt", FileLogWriter.getTodayFile(writer).getName());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static String waitForText(FileLogWriter writer, int part, String expected) throws Exception {
        String text = "";
        for (int i = 0; i < 100 && !text.contains(expected); i++) {
            Thread.sleep(50);
            File file = writer.getLogFile(part, writer.expireTime);
            if (file.exists()) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        return text;
    }
}
