/*
 * Checks that a calibration video published to the test server shows up in the guide list
 * activity. The test signs in, publishes a video under a unique title, builds the activity with
 * window focus, waits until the title is listed, then asserts it.
 */
package com.oblenor.feature.device.view.activity;

import com.oblenor.app.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import app.device.model2.FirmwareFile;

import static org.junit.Assert.assertTrue;

/** Calibration videos: the guide list shows the videos the server offers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGuideListActivityTest {

    @Test
    public void listsTheCalibrationVideos() throws Exception {
        Cloud.signIn();
        // The unique suffix means a match can only be the video published here.
        String title = "Calibrate " + Cloud.unique();
        Cloud.state().publishCalibrateVideo(title, title.getBytes(StandardCharsets.UTF_8));

        DeviceGuideListActivity screen = Robolectric.buildActivity(DeviceGuideListActivity.class).setup().windowFocusChanged(true).get();

        Cloud.until(() -> listed(screen, title));
        assertTrue(listed(screen, title));
    }

    /**
     * Casts each guide video to FirmwareFile and compares titles; an empty list or no equal title
     * yields false.
     */
    private static boolean listed(DeviceGuideListActivity screen, String title) {
        for (Object video : screen.getGuideVideos()) {
            if (title.equals(((FirmwareFile) video).getTitle())) {
                return true;
            }
        }
        return false;
    }
}
