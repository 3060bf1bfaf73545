/*
 * Checks App start-up in the main process. The application must report the main process name. Its
 * log files must show a SecurityException before onMainProcessCreate start, and the set-up must
 * reach its end marker. The log directory is re-read in a loop, because the end marker may not be
 * written yet when the test starts.
 */
package com.oblenor.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.support.AppInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** App's own start in the main process, with the native stand-in loaded: its verify refuses. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void refusedVerifyIsLoggedAndTheMainProcessSetUpGoesOn() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("com.oblenor.melvilia", app.currentProcessName);

        String log = "";
        // Up to 100 reads 50 ms apart, about 5 s, stopping once the end marker shows.
        for (int i = 0; i < 100 && !log.contains("onMainProcessCreate end"); i++) {
            Thread.sleep(50);
            log = readLogs(new File(AppInfo.getLogFilePath()));
        }
        assertTrue(log, log.contains("SecurityException"));
        // indexOf answers -1 for a missing marker, so this also fails when the start marker is
        // absent; it requires the exception to come first.
        assertTrue(log, log.indexOf("onMainProcessCreate start") > log.indexOf("SecurityException"));
        assertTrue(log, log.contains("onMainProcessCreate end"));
    }

    private static String readLogs(File dir) throws Exception {
        StringBuilder text = new StringBuilder();
        // listFiles answers null for a missing or unreadable directory; the log is then empty and
        // the assertions report that.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }
}
