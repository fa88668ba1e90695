/*
 * Stores one boolean in the app's default shared preferences, recording whether feedback has been
 * given. The value outlives the process, and one lazily created instance is used throughout.
 */
package com.Mironix.UnicornPhotoFilters.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Remembers in the app's preferences whether feedback was given, so the sheet that asks for it is
 * offered only until then, also after a restart.
 */
public class FeedbackPrompter {
    private static FeedbackPrompter instance;

    private FeedbackPrompter() {
    }

    public static FeedbackPrompter getInstance() {
        if (instance == null) {
            instance = new FeedbackPrompter();
        }
        return instance;
    }

    /**
     * Reads false when the key has never been written, so a fresh install counts as no feedback
     * given.
     */
    public boolean isFeedbackGiven(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("feedbackGiven", false);
    }

    public void setFeedbackGiven(Context context, boolean given) {
        // apply writes the change to disk in the background, while reads in this process see the
        // new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("feedbackGiven", given).apply();
    }
}
