package com.cyrovik.mcc;

import com.cyrovik.mcc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (host's part only): starts the stand-in from stubs/, launches
 * MainActivity from the manifest's launcher intent, logs in through the login form with the
 * stand-in's account, and prints the texts on the screen that results.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        JobTestSupport support = new JobTestSupport();
        try {
            MainActivity main = support.logIn();
            // The dashboard's station states are awaited before its texts are read.
            support.waitForRequest("/api/stations/states.ds");
            // More than three texts means the dashboard has filled in beyond its frame.
            JobTestSupport.waitFor("the dashboard", () -> JobTestSupport.texts(main).size() > 3);
            System.out.println("Stand-in server: " + support.serverUrl());
            System.out.println("Screen of " + main.getClass().getSimpleName() + ":");
            for (String text : JobTestSupport.texts(main)) {
                System.out.println("  " + text);
            }
        } finally {
            // The stub is stopped even when logging in or waiting fails.
            support.stop();
        }
    }
}
