package com.state;

/**
 * Stand-in for the statistics library's point event names, which no registry serves.
 */
public enum Event {
    sdkVistPage, sdkClickPage
}
