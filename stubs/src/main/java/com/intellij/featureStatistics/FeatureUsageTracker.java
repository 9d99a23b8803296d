// Stand-in for the IntelliJ Platform (no registry serves it): only what the plug-in calls.
package com.intellij.featureStatistics;

/** Usage statistics: the stand-in collects none. */
public class FeatureUsageTracker {
    private static final FeatureUsageTracker INSTANCE = new FeatureUsageTracker();

    public static FeatureUsageTracker getInstance() {
        return INSTANCE;
    }

    public void triggerFeatureUsed(String featureId) {
    }
}
