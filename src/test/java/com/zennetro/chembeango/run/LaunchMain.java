package com.zennetro.chembeango.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Entry point of the start command (see the README): runs LaunchApp under Robolectric. */
public class LaunchMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
