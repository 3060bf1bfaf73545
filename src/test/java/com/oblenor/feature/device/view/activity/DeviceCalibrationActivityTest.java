/*
 * Opens DeviceCalibrationActivity from the intent the route resolver builds for its route. The
 * test waits up to 5 for the video view to point at the bundled raw video, checks that resource is
 * readable, and then confirms that the confirm button finishes the activity.
 */
package com.oblenor.feature.device.view.activity;

import com.oblenor.app.Cloud;
import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import app.routes.RouteResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feeder's bowl calibration guide, opened by its route: it plays the bundled calibration video; confirm closes it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCalibrationActivityTest {

    @Test
    public void playsTheCalibrationVideo() throws Exception {
        DeviceCalibrationActivity page = Robolectric.buildActivity(DeviceCalibrationActivity.class,
                RouteResolver.toStation("melvilia://router/catcang/bowlCalibration").createIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        // Builds the android.resource path from the package and raw resource id, the form the
        // video view is expected to receive.
        String video = "android.resource://" + page.getPackageName() + "/" + R.raw.device_calibration_video;

        Cloud.until(() -> video.equals(shadowOf(page.videoView).getVideoPath()), 5);
        assertEquals(video, shadowOf(page.videoView).getVideoPath());
        try (InputStream in = page.getResources().openRawResource(R.raw.device_calibration_video)) {
            // Reading one byte proves the raw resource exists and is not empty.
            assertTrue(in.read() >= 0);
        }

        page.confirmButton.performClick();
        assertTrue(page.isFinishing());
    }
}
