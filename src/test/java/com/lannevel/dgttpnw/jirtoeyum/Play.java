/*
 * Lets someone play the game from typed commands instead of running it as a test. main runs this
 * class through JUnit so the Robolectric runner builds the Android host first, then prints each
 * failure's trace to standard error and exits with 0 or 1. play() reads standard input one line at
 * a time, splits each line into words and passes the command to the matching Host method. When
 * input runs out it calls host.finish().
 */
package com.lannevel.dgttpnw.jirtoeyum;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the game in its host, Robolectric, and plays it from commands on standard input, one a
 * line: tap X Y, back, tilt X, wait MS, screen. End of input finishes the game. Not a test: the
 * runner only gives it the host.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Play {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Play.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Host host = new Host();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // Trimming first means a blank line splits to a single empty word, which the empty
            // case skips. Without the trim, leading spaces would give an empty first word and lose
            // the command.
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "tap":
                        host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                        break;
                    case "back":
                        host.back();
                        break;
                    case "tilt":
                        host.tilt(Float.parseFloat(words[1]));
                        break;
                    case "wait":
                        host.waitFor(Long.parseLong(words[1]));
                        break;
                    case "screen":
                        for (String shown : host.screen()) System.out.println(shown);
                        break;
                    case "":
                        break;
                    default:
                        System.out.println("unknown command: " + line);
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println("bad or missing number: " + line);
            }
        }
        // This is reached only at end of input. Any other exception ends play() before this point
        // and makes main exit with 1.
        host.finish();
    }

}
