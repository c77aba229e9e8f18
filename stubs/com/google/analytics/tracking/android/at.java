// Stand-in for the Google Analytics v3 log level.
package com.google.analytics.tracking.android;

public enum at {
    VERBOSE
}
