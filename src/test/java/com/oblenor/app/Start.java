/*
 * Runs the app's launch path under Robolectric as a JUnit class that can also start from main. The
 * server is started once before any test, so App's start-up calls made while Robolectric creates
 * it can reach it. The single test then launches SplashActivity and waits for whichever screen it
 * starts next.
 */
package com.oblenor.app;

import android.app.Activity;

import com.oblenor.feature.launcher.view.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;

/**
 * The program's start (README): the server stand-in, App created by Robolectric as the manifest
 * names it, the launcher SplashActivity and the screen it moves on to, each drawn to target/start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation, so the Robolectric runner and the BeforeClass
        // server start apply here just as under a build tool.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when every test passed and 1 otherwise, so a script calling main
        // can tell the outcome without reading the traces.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Before App is created, so its start-up calls reach the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        Screens.server();
    }

    @Test
    public void launcherMovesOnToItsFirstScreen() throws Exception {
        Activity splash = Screens.launch(SplashActivity.class);
        // This waits up to 15 seconds for the splash screen to start another activity. A null
        // result fails the assertion below.
        Activity first = Screens.next(splash, Duration.ofSeconds(15));
        assertNotNull("the splash screen started no other screen", first);
    }
}
