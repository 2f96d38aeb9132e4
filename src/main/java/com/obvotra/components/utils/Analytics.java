package com.obvotra.components.utils;

/**
 * Usage events. No analytics service is bundled: events go to the log.
 */
public class Analytics {

    public static void trackEvent(String category, String action, String label) {
        Log2.info("Analytics", category + "/" + action + "/" + label);
    }

    public static void sendEvent(String category, String action, String label) {
        trackEvent(category, action, label);
    }

    public static void sendTimedEvent(String category, long value, String name, String label) {
        Log2.info("Analytics", category + "/" + name + "/" + label + " " + value);
    }
}
