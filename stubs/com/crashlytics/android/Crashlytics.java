package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-report kit: holds nothing and sends nothing.
 */
public class Crashlytics {
}
