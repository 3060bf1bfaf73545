/*
 * Tests the device name screen, opened by its route with the current name in the data query
 * parameter. A valid typed name enables the right button and comes back as RESULT_OK with the name
 * under key_name_id. An overlong name, or one containing a surrogate pair, disables the button and
 * shows the matching warning. open() builds the screen and asserts that it is prefilled with Den.
 */
package com.oblenor.feature.device.view.activity;

import android.app.Activity;
import android.view.View;

import com.oblenor.melvilia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.routes.RouteResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renaming a device by its route: the typed name goes back as the result; a too long or invalid name can't be saved. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNameActivityTest {

    @Test
    public void savesTheTypedName() {
        DeviceNameActivity screen = open();

        screen.getNicknameEdit().setText("Kitchen");
        assertTrue(screen.getRightButton().isEnabled());
        screen.getRightButton().performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Kitchen", shadow.getResultIntent().getStringExtra("key_name_id"));
    }

    @Test
    public void refusesATooLongOrInvalidName() {
        DeviceNameActivity screen = open();

        // This name is 15 characters and must be refused with the outside warning, while the
        // 7-character Kitchen was accepted.
        screen.getNicknameEdit().setText("Kitchen box two");
        assertFalse(screen.getRightButton().isEnabled());
        assertEquals(screen.getString(R.string.device_name_outside), screen.getWarnText().getText().toString());

        // The escape is a surrogate pair, one character outside the Basic Multilingual Plane.
        // Although the name is short, it must be refused with the invalid warning, which replaces
        // the length one.
        screen.getNicknameEdit().setText("Den \uD83D\uDE3A");
        assertFalse(screen.getRightButton().isEnabled());
        assertEquals(View.VISIBLE, screen.getWarnText().getVisibility());
        assertEquals(screen.getString(R.string.device_name_invalid), screen.getWarnText().getText().toString());
    }

    private static DeviceNameActivity open() {
        // The data query parameter carries the current name, which the screen prefills; the assert
        // below checks that before any test edits it.
        DeviceNameActivity screen = Robolectric.buildActivity(DeviceNameActivity.class,
                RouteResolver.toStation("melvilia://router/device/name?data=Den").createIntent(RuntimeEnvironment.getApplication()))
                .setup().get();
        assertEquals("Den", screen.getNicknameEdit().getText().toString());
        return screen;
    }
}
